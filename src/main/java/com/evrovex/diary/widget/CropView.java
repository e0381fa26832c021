package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * The cut-out shape of an ImageCutView, kept off screen and drawn into a bitmap: the shape picture
 * stretched over the view's size. The view lays itself out at each size change so a snapshot
 * always has the current size. A new shape starts 300px wide at its own aspect ratio, as the
 * frame of ImageCutView.setCropView does.
 */
public class CropView extends View {

    private static final int START_WIDTH = 300;

    private Drawable mShape;
    private int mWidth;
    private int mHeight;

    public CropView(Context context) {
        super(context);
    }

    public void setImage(int resId) {
        mShape = ContextCompat.getDrawable(getContext(), resId);
        if (mShape != null && mShape.getIntrinsicWidth() > 0 && mShape.getIntrinsicHeight() > 0) {
            setView(START_WIDTH, (int) (START_WIDTH / ((float) mShape.getIntrinsicWidth() / mShape.getIntrinsicHeight())));
        } else {
            invalidate();
        }
    }

    /** Grows or shrinks the view by scale on both sides. */
    public void setParams(float scale) {
        setView((int) (mWidth * scale), (int) (mHeight * scale));
    }

    public void setView(int width, int height) {
        mWidth = Math.max(0, width);
        mHeight = Math.max(0, height);
        measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        layout(0, 0, mWidth, mHeight);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShape != null) {
            mShape.setBounds(0, 0, getWidth(), getHeight());
            mShape.draw(canvas);
        }
    }
}
