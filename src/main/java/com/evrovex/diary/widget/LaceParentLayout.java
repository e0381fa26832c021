/*
 * A touch surface that, while lace mode is on, takes every touch event, stops its ancestors from
 * intercepting the gesture, and forwards each event to the registered listener. Outside lace mode
 * it falls back to default View handling. Setting the mode also copies the flag into the global
 * Constants.LACE_MODE.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrovex.diary.constants.Constants;

public class LaceParentLayout extends View {
	private boolean mInLaceMode = false;
	private OnLaceTouchListener mOnLaceTouchListener;

	public LaceParentLayout(Context context) {
		this(context, null);
	}

	public LaceParentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LaceParentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mInLaceMode) {
			// Keeps ancestors from intercepting the rest of the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			// The listener must be set before lace mode is turned on, or this call throws.
			mOnLaceTouchListener.laceTouch(event);
			// Consuming the event keeps the later events of the gesture coming here.
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	public interface OnLaceTouchListener {
		void laceTouch(MotionEvent event);
	}

	public void setOnLaceTouchListener(OnLaceTouchListener onLaceTouchListener) {
		mOnLaceTouchListener = onLaceTouchListener;
	}

	public void setInLaceMode(boolean inLaceMode) {
		mInLaceMode = inLaceMode;
		Constants.LACE_MODE = inLaceMode;
	}
}
