/*
 * Binds right_viewPager as a ViewPager into mIndicatorViewPager and right_indicator as an
 * Indicator into mIndicator, so both are set before VipRightsFragment builds its
 * IndicatorViewPager from them; unbind sets both back to null.
 */
package com.evrovex.diary.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.shizhefei.view.indicator.Indicator;

public class VipRightsFragment$$ViewBinder<T extends VipRightsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.right_viewPager, "field 'mIndicatorViewPager'");
    target.mIndicatorViewPager = (ViewPager) finder.castView(view, R.id.right_viewPager, "field 'mIndicatorViewPager'");
    view = finder.findRequiredView(source, R.id.right_indicator, "field 'mIndicator'");
    target.mIndicator = (Indicator) finder.castView(view, R.id.right_indicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.mIndicatorViewPager = null;
    target.mIndicator = null;
  }
}
