/*
 * AppBarLayout subclass whose two overrides just call the superclass, so it behaves exactly like
 * AppBarLayout.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoConflictAppbarLayout extends AppBarLayout {

    public NoConflictAppbarLayout(Context context) {
        super(context);
    }

    public NoConflictAppbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
