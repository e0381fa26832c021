/*
 * Binds AccountManagerAndSafeActivity's views. The safety center row is stored in mSafeCenterRl
 * and also gets a click handler, while the account manager row and the back icon only get click
 * handlers. All three forward to onViewClick, which dispatches on view ID. unbind clears only the
 * stored field; the listeners stay attached.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class AccountManagerAndSafeActivity$$ViewBinder<T extends com.evrovex.diary.activity.AccountManagerAndSafeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_safe_center, "field 'mSafeCenterRl' and method 'onViewClick'");
    target.mSafeCenterRl = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's posted
    // re-enable runs, so a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_account_manager, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mSafeCenterRl = null;
  }
}
