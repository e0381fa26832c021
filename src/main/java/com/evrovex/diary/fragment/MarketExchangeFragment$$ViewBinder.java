/*
 * Binds the market exchange fragment's views. bind looks up each required view by id and casts it
 * into the matching field of the target. For the earn and more views it also adds a debounced
 * click listener that forwards to the fragment's onClick. unbind clears the same five fields.
 */
package com.evrovex.diary.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class MarketExchangeFragment$$ViewBinder<T extends MarketExchangeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_layout, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scroll_layout, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.integral, "field 'integral'");
    target.integral = finder.castView(view, R.id.integral, "field 'integral'");
    // The description names both the field and the handler, so a missing view reports which of the
    // two bindings failed.
    view = finder.findRequiredView(source, R.id.integral_earn, "field 'integral_earn' and method 'onClick'");
    target.integral_earn = finder.castView(view, R.id.integral_earn, "field 'integral_earn'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap does not open the points screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.integral = null;
    target.integral_earn = null;
    target.more = null;
  }
}
