package com.evrovex.diary.widget.video.effects.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stack of pages, one per editor tab: only the active child is shown.
 */
public class ViewStack extends FrameLayout {

    public ViewStack(Context context) {
        super(context);
    }

    public ViewStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the child at index and hides the others; an index out of range hides them all. */
    public void setActiveIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
