/*
 * Makes a RelativeLayout that lays out its children in a square whose side is its own measured
 * width.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareItemView extends RelativeLayout {
    public SquareItemView(Context context) {
        super(context);
    }

    public SquareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getDefaultSize yields the spec size under AT_MOST or EXACTLY and 0 when unspecified; the
     * first setMeasuredDimension only feeds getMeasuredWidth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);

        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);


        // The width becomes an exact spec reused for height, so a 300 pixel width spec gives a 300
        // by 300 layout.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
