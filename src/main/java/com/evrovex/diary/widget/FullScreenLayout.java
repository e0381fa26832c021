/*
 * A RelativeLayout whose size and measure hooks only forward to the superclass, so it lays out
 * just like a plain RelativeLayout.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FullScreenLayout extends RelativeLayout {
	public FullScreenLayout(Context context) {
		super(context);
	}

	public FullScreenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Size changes get no extra handling.
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the given specs unchanged.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
