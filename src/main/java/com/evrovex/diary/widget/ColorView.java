/*
 * Draws a colour swatch as a circle sized to the smaller side of the view. The colour comes either
 * from a colour resource id or from a colour string, and both paths set the same two paints.
 * Unselected, the swatch is a filled disc. Selected, it becomes an outline ring with a smaller
 * filled dot inside. Some colours also get a soft shadow, drawn in a software layer.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.DensityUtil;

public class ColorView extends View {

    private Paint paint = new Paint();
    private Paint mBorderPaint = new Paint();
    private int mWidth;
    private int strokeWidth = DensityUtil.dip2px(2);
    private boolean isSelected;
    private int width, height;
    private float scale = 0.6f;

    public ColorView(Context context) {
        super(context);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Half of the smaller side, e.g. 40 by 50 gives 20, so the circle always fits inside the
        // view.
        mWidth = w > h ? h / 2 : w / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        // If dip2px(2) gives 4 and mWidth is 20, the ring is drawn at radius 16 and the inner dot
        // at (20-4-1)*0.6 = 9, leaving a visible gap between them.
        if (isSelected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((float) strokeWidth);
            if (paint.getColor() == R.color.pure_bg1 || paint.getColor() == R.color.flu_pen_4 || paint.getColor() == R.color.text_color_array3 || paint.getColor() == R.color.paint_brush7) {
                setLayerType(LAYER_TYPE_SOFTWARE, paint);//只能关闭硬件加速
                paint.setShadowLayer(DensityUtil.dip2px(1), 0, 0, getContext().getResources().getColor(R.color.sticker_item_bg));
            }
            mBorderPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width / 2, height / 2, (mWidth - strokeWidth - 1) * scale, mBorderPaint);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.drawCircle(width / 2, height / 2, mWidth - strokeWidth, paint);
    }

    /**
     * Takes a colour resource id, not a colour value. The four listed ids get a shadow, which
     * needs a software layer. Any other id clears the shadow and removes the layer.
     */
    public void setColor(int color) {
        paint.setColor(this.getContext().getResources().getColor(color));
        mBorderPaint.setColor(this.getContext().getResources().getColor(color));
        if (color == R.color.pure_bg1 || color == R.color.flu_pen_4 || color == R.color.text_color_array3 || color == R.color.paint_brush7) {
            setLayerType(LAYER_TYPE_SOFTWARE, paint);
            paint.setShadowLayer(DensityUtil.dip2px(1), 0, 0, getContext().getResources().getColor(R.color.sticker_item_bg));
        } else {
            paint.clearShadowLayer();
            setLayerType(LAYER_TYPE_NONE, null);
        }
        invalidate();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The shadow
     * check is an exact, case-sensitive match, so "#FFFFFF" gets no shadow.
     */
    public void setStringColor(String color) {
        paint.setColor(Color.parseColor(color));
        mBorderPaint.setColor(Color.parseColor(color));
        if (color.equals("#ffffff")) {
            setLayerType(LAYER_TYPE_SOFTWARE, paint);
            paint.setShadowLayer(DensityUtil.dip2px(1), 0, 0, getContext().getResources().getColor(R.color.sticker_item_bg));
        } else {
            paint.clearShadowLayer();
            setLayerType(LAYER_TYPE_NONE, null);
        }
        invalidate();
    }

    /**
     * Stores the flag that onDraw reads to choose between the ring-and-dot look and the plain
     * filled disc, then redraws.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        invalidate();
    }
}
