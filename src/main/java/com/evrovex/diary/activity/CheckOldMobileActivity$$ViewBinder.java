/*
 * Connects CheckOldMobileActivity's views to its fields and sends their clicks to its onClick
 * method. bind looks up each required view by id, casts it into its field, and gives the three
 * clickable views a debounced listener. unbind clears the fields again, so the fields can only be
 * used between bind and unbind.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class CheckOldMobileActivity$$ViewBinder<T extends com.evrovex.diary.activity.CheckOldMobileActivity>
	implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
		target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
		view = finder.findRequiredView(source, R.id.mobile, "field 'mMobileTv'");
		target.mMobileTv = finder.castView(view, R.id.mobile, "field 'mMobileTv'");
		view = finder.findRequiredView(source, R.id.code_et, "field 'mCodeEt'");
		target.mCodeEt = finder.castView(view, R.id.code_et, "field 'mCodeEt'");
		// get_code is both stored in a field and given a listener. The description string is only
		// used in the error raised when the view is missing from the layout.
		view = finder.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onClick'");
		target.mGetCode = finder.castView(view, R.id.get_code, "field 'mGetCode'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
		target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// back gets a click listener but no field, so unbind has nothing of it to clear.
		view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	/**
	 * Only the fields are nulled; the listeners stay attached to their views.
	 */
	@Override
	public void unbind(T target) {
		target.mTitle = null;
		target.mMobileTv = null;
		target.mCodeEt = null;
		target.mGetCode = null;
		target.mNext = null;
	}
}
