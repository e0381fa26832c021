/*
 * Connects FontDetailActivity to its layout. bind finds each required view by id, casts it into
 * the activity's field and attaches click handling; unbind clears those fields. The left arrow,
 * right arrow and back views all send clicks to the one onViewClicked method, which tells them
 * apart by view id.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class FontDetailActivity$$ViewBinder<T extends FontDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the binding target and appears in the error raised when the layout
    // lacks this view.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.mArrowLeftIV, "field 'mArrowLeftIV' and method 'onViewClicked'");
    target.mArrowLeftIV = finder.castView(view, R.id.mArrowLeftIV, "field 'mArrowLeftIV'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // does not step the pager twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mArrowRightIV, "field 'mArrowRightIV' and method 'onViewClicked'");
    target.mArrowRightIV = finder.castView(view, R.id.mArrowRightIV, "field 'mArrowRightIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view gets only a click handler and no field, which is why unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mViewPager = null;
    target.mArrowLeftIV = null;
    target.mArrowRightIV = null;
  }
}
