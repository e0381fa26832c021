/*
 * Wires NotificateAndChatContactActivity's tab indicator and view pager into its fields. Clicks on
 * the back and settings views both go to onViewClick through debounced listeners. The description
 * strings name what is missing if a required id is absent from the layout.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NotificateAndChatContactActivity$$ViewBinder<T extends NotificateAndChatContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabIndicator'");
    target.mTabIndicator = finder.castView(view, R.id.tabLayout, "field 'mTabIndicator'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    // The back and settings views only get listeners and are not stored in fields, so unbind
    // clears just the indicator and pager.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_settings, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTabIndicator = null;
    target.mViewPager = null;
  }
}
