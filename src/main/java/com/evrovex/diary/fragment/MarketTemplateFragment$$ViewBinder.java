/*
 * Finds the tag indicator, the pager, the empty layout and the VIP tip image that
 * MarketTemplateFragment binds with @Bind, casts each to its field type and assigns it, then nulls
 * all four on unbind. Each id is required, so fragment_market_template must contain every one of
 * them.
 */
package com.evrovex.diary.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MarketTemplateFragment$$ViewBinder<T extends MarketTemplateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_recycle, "field 'scroll_recycle'");
    target.scroll_recycle = finder.castView(view, R.id.top_recycle, "field 'scroll_recycle'");
    view = finder.findRequiredView(source, R.id.mPager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.mPager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.img_year_vip_tips, "field 'mYearVipTipsImg'");
    target.mYearVipTipsImg = finder.castView(view, R.id.img_year_vip_tips, "field 'mYearVipTipsImg'");
  }

  /**
   * Releases the old views so the fragment stops referencing them after its view is gone.
   */
  @Override public void unbind(T target) {
    target.scroll_recycle = null;
    target.mPager = null;
    target.mEmptyLayout = null;
    target.mYearVipTipsImg = null;
  }
}
