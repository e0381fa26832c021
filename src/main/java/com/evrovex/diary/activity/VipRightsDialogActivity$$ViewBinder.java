/*
 * Binds VipRightsDialogActivity's pager field and routes taps on the close image, through a
 * debouncing listener, to onViewClick; unbind clears only the pager field.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class VipRightsDialogActivity$$ViewBinder<T extends VipRightsDialogActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewpager_wish_list, "field 'mViewPager'"), R.id.viewpager_wish_list, "field 'mViewPager'");
    // The close image is required but kept in no field, so only its listener refers to it.
    view = finder.findRequiredView(source, R.id.img_close, "method 'onViewClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onViewClick(view);
          }
        });
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}
