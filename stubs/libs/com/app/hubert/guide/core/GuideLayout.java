// Stand-in for NewbieGuide's overlay view: fills the window with the page's background colour,
// cuts the highlighted views out of it, places each highlight's guide layout beside its view and
// shows the page's own layout. A tap on a highlight with a click listener goes to that listener;
// any other tap moves the guide on.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws one guide page as an overlay. onDraw fills a layer with the page's background and clears a
 * circle of diameter max(width, height) over each highlighted view whatever its shape, whereas
 * NewbieGuide cuts rectangle, oval and round-rectangle highlights in their own shapes. onLayout
 * puts each relative guide layout on its gravity side of the highlight, clamped inside the
 * overlay. A tap goes to the first highlight under it that has a click listener; otherwise it
 * moves the Controller on to the next page.
 */
class GuideLayout extends FrameLayout {

    private final GuidePage mPage;
    private final Controller mController;
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<View, HighLight> mGuideViews = new HashMap<>();

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        mPage = page;
        mController = controller;
        setWillNotDraw(false);
        setClickable(true);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        LayoutInflater inflater = LayoutInflater.from(context);
        if (page.getLayoutRes() != 0) {
            inflater.inflate(page.getLayoutRes(), this, true);
        }
        for (HighLight highLight : page.getHighLights()) {
            RelativeGuide relativeGuide = highLight.getOptions().relativeGuide;
            if (relativeGuide != null) {
                View guide = inflater.inflate(relativeGuide.layoutRes, this, false);
                addView(guide, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                mGuideViews.put(guide, highLight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<View, HighLight> entry : mGuideViews.entrySet()) {
            View guide = entry.getKey();
            RectF rect = entry.getValue().getRectF(this);
            int w = guide.getMeasuredWidth();
            int h = guide.getMeasuredHeight();
            float x;
            float y;
            switch (entry.getValue().getOptions().relativeGuide.gravity) {
                case Gravity.LEFT:
                    x = rect.left - w;
                    y = rect.centerY() - h / 2f;
                    break;
                case Gravity.RIGHT:
                    x = rect.right;
                    y = rect.centerY() - h / 2f;
                    break;
                case Gravity.BOTTOM:
                    x = rect.centerX() - w / 2f;
                    y = rect.bottom;
                    break;
                default:
                    // TOP and CENTER_HORIZONTAL: above the highlight, centred on it.
                    x = rect.centerX() - w / 2f;
                    y = rect.top - h;
                    break;
            }
            int gl = (int) Math.max(0, Math.min(x, getWidth() - w));
            int gt = (int) Math.max(0, Math.min(y, getHeight() - h));
            guide.layout(gl, gt, gl + w, gt + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(mPage.getBackgroundColor());
        for (HighLight highLight : mPage.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            if (rect.width() > 0 && rect.height() > 0) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f, mClearPaint);
            }
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (HighLight highLight : mPage.getHighLights()) {
                View.OnClickListener listener = highLight.getOptions().onClickListener;
                if (listener != null && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                    listener.onClick(highLight.getView());
                    return true;
                }
            }
            mController.showNextPage();
        }
        return true;
    }
}
