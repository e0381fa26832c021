/*
 * Generated ButterKnife binder for SpeedHolder: bind looks up the required R.id.speed_text view in
 * the source, casts it to TextView and stores it in mSpeedText, and unbind sets that field back to
 * null.
 */
package com.evrovex.diary.widget.record;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ControlView$SpeedAdapter$SpeedHolder$$ViewBinder<T extends ControlView.SpeedAdapter.SpeedHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.speed_text, "field 'mSpeedText'");
		target.mSpeedText = (TextView) finder.castView(view, R.id.speed_text, "field 'mSpeedText'");
	}

	@Override
	public void unbind(T target) {
		target.mSpeedText = null;
	}
}
