/*
 * Connects the activity's layout to its fields and click handling. bind looks up each required
 * view in source by resource id, casts it where the field needs a narrower type, and stores it on
 * target. Six views (back arrow, up arrow, custom text, both search icons and the go-now button)
 * get a listener that forwards to target.onViewClicked. unbind sets the same thirteen fields back
 * to null. ButterKnife.bind(this) in the activity's onCreate runs bind, so every id must exist in
 * the inflated layout or findRequiredView throws.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class DiaryBgActivity$$ViewBinder<T extends com.evrovex.diary.activity.DiaryBgActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so an error for a missing view
    // points at each place that depends on it.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.iv_back, "field 'mBack'");
    // The debouncing listener drops a repeat tap that arrives before the first one is handled, so
    // a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.bg_img, "field 'mBgImg'");
    target.mBgImg = finder.castView(view, R.id.bg_img, "field 'mBgImg'");
    view = finder.findRequiredView(source, R.id.up_arrow, "field 'mUpArrow' and method 'onViewClicked'");
    target.mUpArrow = finder.castView(view, R.id.up_arrow, "field 'mUpArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
    target.mBottomScrollIndicatorView = finder.castView(view, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.group_high_praise_unlock, "field 'mHighPraiseUnlock'");
    target.mHighPraiseUnlock = finder.castView(view, R.id.group_high_praise_unlock, "field 'mHighPraiseUnlock'");
    view = finder.findRequiredView(source, R.id.iv_classic, "field 'mUnlockIv'");
    target.mUnlockIv = finder.castView(view, R.id.iv_classic, "field 'mUnlockIv'");
    view = finder.findRequiredView(source, R.id.tv_custom, "field 'mTvCustom' and method 'onViewClicked'");
    target.mTvCustom = finder.castView(view, R.id.tv_custom, "field 'mTvCustom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mTopTitleView is a plain View, so it is stored without castView; the two search icons below
    // are stored the same way.
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopTitleView'");
    target.mTopTitleView = view;
    view = finder.findRequiredView(source, R.id.img_template_top_search, "field 'mTopSearchView' and method 'onViewClicked'");
    target.mTopSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_template_search, "field 'mTemplateSearchView' and method 'onViewClicked'");
    target.mTemplateSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_go_now has no field; only its click is bound, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_go_now, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind every bound field is null, so no code may touch these views until bind runs
    // again.
    target.mBack = null;
    target.mTitle = null;
    target.mBgImg = null;
    target.mUpArrow = null;
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.mBottomScrollIndicatorView = null;
    target.mHighPraiseUnlock = null;
    target.mUnlockIv = null;
    target.mTvCustom = null;
    target.mTopTitleView = null;
    target.mTopSearchView = null;
    target.mTemplateSearchView = null;
  }
}
