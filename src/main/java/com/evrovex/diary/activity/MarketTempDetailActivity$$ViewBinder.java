/*
 * Binds the template-detail screen's views to its fields. bind finds each required view by id,
 * casts it into the target's field, and gives the back button and both arrows click listeners that
 * all call the target's onViewClicked. unbind clears every bound field. bind needs the layout set
 * first, because each lookup fails if its view is absent.
 */
package com.evrovex.diary.activity;

import android.view.View;

import com.evrovex.diary.R;

public class MarketTempDetailActivity$$ViewBinder<T extends com.evrovex.diary.activity.MarketTempDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The clicked view is passed through, so onViewClicked can switch on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The pager is only stored; swipes are handled elsewhere by a page listener.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.arrowLeftIV, "field 'mArrowLeftIv' and method 'onViewClicked'");
    target.mArrowLeftIv = finder.castView(view, R.id.arrowLeftIV, "field 'mArrowLeftIv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arrowRightIV, "field 'mArrowRightIv' and method 'onViewClicked'");
    target.mArrowRightIv = finder.castView(view, R.id.arrowRightIV, "field 'mArrowRightIv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only fields are nulled here; the listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mViewPager = null;
    target.mArrowLeftIv = null;
    target.mArrowRightIv = null;
  }
}
