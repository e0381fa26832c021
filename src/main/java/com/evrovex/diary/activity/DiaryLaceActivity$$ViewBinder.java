/*
 * Connects DiaryLaceActivity's annotated fields to the views of its inflated layout, wires two
 * click handlers, and clears those references again on unbind. bind must run after the layout is
 * set. Every lookup is required, and the description string names the field in the error raised
 * when an id is absent or the view has the wrong type.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DiaryLaceActivity$$ViewBinder<T extends DiaryLaceActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mBack' and method 'onViewClicked'");
		target.mBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mBack'");
		// Back and up-arrow clicks both go through a debouncing listener, so rapid repeat taps
		// collapse into one onViewClicked call, which switches on the view id to tell them apart.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
		target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");

		view = (View) finder.findRequiredView(source, R.id.bg_img, "field 'mBgImg'");
		target.mBgImg = (ImageView) finder.castView(view, R.id.bg_img, "field 'mBgImg'");

		view = (View) finder.findRequiredView(source, R.id.up_arrow, "field 'mUpArrow' and method 'onViewClicked'");
		target.mUpArrow = (ImageView) finder.castView(view, R.id.up_arrow, "field 'mUpArrow'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = (View) finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
		target.mScrollIndicatorView = (MagicIndicator) finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");

		view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
		target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");

		view = (View) finder.findRequiredView(source, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
		target.mBottomScrollIndicatorView = (ScrollIndicatorView) finder.castView(view, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
		// The top layout needs no cast because its field is a plain View.
		target.mTopTitleView = (View) finder.findRequiredView(source, R.id.top_layout, "field 'mTopTitleView'");
	}

	@Override
	public void unbind(T target) {

		// Nulling each reference lets the views be released once the activity is torn down. The
		// target must not touch these fields after unbind.
		target.mBack = null;
		target.mTitle = null;
		target.mBgImg = null;
		target.mUpArrow = null;
		target.mScrollIndicatorView = null;
		target.mViewPager = null;
		target.mBottomScrollIndicatorView = null;
		target.mTopTitleView = null;
	}
}
