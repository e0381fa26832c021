/*
 * Connects PurchasedTemplateActivity to its layout. bind looks up the scroll indicator, pager and
 * title views by ID and casts each into the matching target field. It routes back-view clicks
 * through a debouncing listener to onViewClicked, which ignores repeat clicks in quick succession.
 * findRequiredView fails when an ID is missing, and the description string names the field or
 * method. unbind clears the three fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class PurchasedTemplateActivity$$ViewBinder<T extends com.evrovex.diary.activity.PurchasedTemplateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_indicator, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scroll_indicator, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    // The back view is wired but not stored, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.mTitleTv = null;
  }
}
