/*
 * Draws four dashed guide lines across the whole view along the bounding box of four corner points
 * supplied through setRectPoint. Lines appear only once corners exist and the flag is true; the
 * flag is read from the "base_line" preference at construction or set by setBaseLine. onDraw picks
 * the extreme corners with getMaxValue and getMinValue, which return indices, then maps them back
 * to Points with getPoint using the 0 to 3 numbering in the field diagram.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.DiaryConstants;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;

public class BaseLineView extends View {

    private Paint mPaint;
    /*
    *    -----------
    *    |0         1|
    *    |          |
    *    |2         3|
    *    -----------
    * */
    private boolean isBaseLine;
    private Point mLeftTop, mRightTop, mLeftBottom, mRightBottom;
    private int mPadding; //删除按钮宽度的一半


    public BaseLineView(Context context) {
        super(context);
        init();
    }

    public BaseLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.code_gray));
        mPaint.setStrokeWidth(1);  //设置画笔粗细
        mPaint.setStyle(Paint.Style.STROKE);
        float length = DensityUtil.dip2px(5);
        // Dash intervals are 5 dp on and 5 dp off, repeated along the line.
        PathEffect effect = new DashPathEffect(new float[]{length, length, length, length}, 0);
        mPaint.setPathEffect(effect);//设置画笔的路径效果

        isBaseLine = SPUtils.getBoolean("base_line", false);
        mPadding = getContext().getResources().getDrawable(R.mipmap.ic_f_delete_normal).getIntrinsicWidth() / 2;
    }

    /**
     * Only stores the flag; the lines change on the next redraw, such as the one setRectPoint
     * triggers with invalidate.
     */
    public void setBaseLine(boolean bool) {
        isBaseLine = bool;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only mLeftTop is checked here; the other three corners are read below without a null
        // check.
        if (mLeftTop == null || !isBaseLine) return;

        //查找最大值最小值的 point
        int maxX = getMaxValue(mLeftTop.x, mRightTop.x, mLeftBottom.x, mRightBottom.x);
        int minX = getMinValue(mLeftTop.x, mRightTop.x, mLeftBottom.x, mRightBottom.x);
        int maxY = getMaxValue(mLeftTop.y, mRightTop.y, mLeftBottom.y, mRightBottom.y);
        int minY = getMinValue(mLeftTop.y, mRightTop.y, mLeftBottom.y, mRightBottom.y);
        // Example: x values 10, 200, 5, 190 give minX index 2, so leftPoint is mLeftBottom and the
        // left line is drawn at x 5.
        Point leftPoint = getPoint(minX);
        Point rightPoint = getPoint(maxX);
        Point topPoint = getPoint(minY);
        Point bottomPoint = getPoint(maxY);

        //绘制基线
        Path path = new Path();
        path.moveTo(0, topPoint.y);
        path.lineTo(DiaryApplication.getWidth(), topPoint.y);
        canvas.drawPath(path, mPaint);
        // Resetting the path makes each drawPath stroke only one segment instead of redrawing the
        // earlier ones.
        path.reset();

        path.moveTo(0, bottomPoint.y);
        path.lineTo(DiaryApplication.getWidth(), bottomPoint.y);
        canvas.drawPath(path, mPaint);
        path.reset();

        path.moveTo(leftPoint.x, 0);
        // Vertical lines run down to DiaryConstants.HEIGHT_DIARY, the same height onMeasure
        // forces, while horizontal ones span DiaryApplication.getWidth().
        path.lineTo(leftPoint.x, DiaryConstants.HEIGHT_DIARY);
        canvas.drawPath(path, mPaint);
        path.reset();

        path.moveTo(rightPoint.x, 0);
        path.lineTo(rightPoint.x, DiaryConstants.HEIGHT_DIARY);
        canvas.drawPath(path, mPaint);
    }

    public void setRectPoint(Point leftTop, Point rightTop, Point leftBottom, Point rightBottom) {
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden, so the view always takes the application
        // width and the fixed diary height.
        setMeasuredDimension(DiaryApplication.getWidth(), DiaryConstants.HEIGHT_DIARY);
    }

    /**
     * Returns the index of the largest argument, not its value; strict comparison keeps the first
     * index on ties, so 4, 9, 9 returns 1. At least one argument is required or arr[0] throws.
     */
    public int getMaxValue(int... arr) {
        int redult = arr[0]; //用来记录数组中最大值
        int index = 0; //用来记录数组最大值的下标
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > redult) {
                redult = arr[i];
                index = i;
            }
        }
        return index;
    }

    //查找数组中最小值的下标
    public int getMinValue(int... arr) {
        int redult = arr[0]; //用来记录数组中最小值
        int index = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] < redult) {
                redult = arr[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * Maps 0 to 3 to the corners in the order of the field diagram; any other index falls back to
     * mLeftTop.
     */
    private Point getPoint(int index) {
        switch (index) {
            case 0:
                return mLeftTop;
            case 1:
                return mRightTop;
            case 2:
                return mLeftBottom;
            case 3:
                return mRightBottom;
            default:
                return mLeftTop;
        }
    }

    public Point getLeftTop() {
        return mLeftTop;
    }
}
