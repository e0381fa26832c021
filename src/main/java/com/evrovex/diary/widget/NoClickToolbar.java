/*
 * Toolbar that reports every touch event as unhandled, so neither it nor any of its child views
 * ever receives a touch.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不响应任何触摸事件的Toolbar
 */
public class NoClickToolbar extends Toolbar {

    public NoClickToolbar(Context context) {
        super(context);
    }

    public NoClickToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoClickToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
