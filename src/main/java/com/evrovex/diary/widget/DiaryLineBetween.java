package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

/**
 * The dashed line that marks where one printed page of a diary ends and the next begins: it runs
 * across its parent at the height of the point set, from the point's x to the right edge.
 */
public class DiaryLineBetween extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF mPoint = new PointF();

    public DiaryLineBetween(Context context) {
        super(context);
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mPaint.setPathEffect(new DashPathEffect(new float[]{10f, 6f}, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setPoint(PointF point) {
        mPoint.set(point);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes all the room the parent offers, so the line can lie anywhere on the page.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize((int) mPoint.y + 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(mPoint.x, mPoint.y, getWidth(), mPoint.y, mPaint);
    }
}
