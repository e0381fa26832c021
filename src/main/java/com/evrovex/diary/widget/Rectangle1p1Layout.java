package com.evrovex.diary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that is always square: its height is its width (ratio 1:1).
 */
public class Rectangle1p1Layout extends RelativeLayout {

    public Rectangle1p1Layout(Context context) {
        super(context);
    }

    public Rectangle1p1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rectangle1p1Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
