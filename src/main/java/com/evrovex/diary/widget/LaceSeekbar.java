/*
 * A seek bar whose touch input can be switched off. While mCanSeek is false, onTouchEvent returns
 * false without calling the superclass, so touches neither move the thumb nor get consumed.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LaceSeekbar extends AppCompatSeekBar {
	private boolean mCanSeek = true;

	public LaceSeekbar(Context context) {
		super(context);
	}

	public LaceSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LaceSeekbar(Context context, AttributeSet attrs) {
		// Passes the platform seekBarStyle as the default style attribute.
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public void setCanSeek(boolean canSeek) {
		mCanSeek = canSeek;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mCanSeek) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}
}
