/*
 * Connects the points exchange fragment to its layout. bind finds the tab indicator, view pager,
 * points text, earn text and more icon by id and stores them on the target, and unbind sets all
 * five fields to null.
 */
package com.evrovex.diary.fragment.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class SearchMarketExchangeFragment$$ViewBinder<T extends SearchMarketExchangeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mScrollIndicatorView = finder.castView(finder.findRequiredView(source, R.id.scroll_layout, "field 'mScrollIndicatorView'"), R.id.scroll_layout, "field 'mScrollIndicatorView'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'"), R.id.mPager, "field 'mViewPager'");
    target.integral = finder.castView(finder.findRequiredView(source, R.id.integral, "field 'integral'"), R.id.integral, "field 'integral'");
    View view = finder.findRequiredView(source, R.id.integral_earn, "field 'integral_earn' and method 'onClick'");
    target.integral_earn = finder.castView(view, R.id.integral_earn, "field 'integral_earn'");
    // The earn view and the more view both forward clicks to target.onClick through
    // DebouncingOnClickListener, which drops repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View moreView = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = finder.castView(moreView, R.id.more, "field 'more'");
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.integral = null;
    target.integral_earn = null;
    target.more = null;
  }
}
