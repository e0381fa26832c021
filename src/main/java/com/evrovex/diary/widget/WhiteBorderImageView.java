/*
 * Draws the ImageView's picture first and then a white stroked rectangle on top, so the border
 * covers the outer edge of the image.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView framed by a white border (3dp) drawn over the picture's edges.
 */
public class WhiteBorderImageView extends AppCompatImageView {

    private static final float BORDER_DP = 3f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WhiteBorderImageView(Context context) {
        this(context, null);
    }

    public WhiteBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(BORDER_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps all of it inside
        // the view; for example, density 2 gives a 6 px stroke inset by 3 px.
        float half = mPaint.getStrokeWidth() / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
    }
}
