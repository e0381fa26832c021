/*
 * Binds PutforwardInfoActivity's back image, progress bar and web view by ID into their fields,
 * failing if any is missing from the layout, and forwards debounced back clicks to onClick. The
 * activity configures the web view right after binding, so these fields must be set before its
 * onCreate continues. unbind sets all three back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class PutforwardInfoActivity$$ViewBinder<T extends com.evrovex.diary.activity.PutforwardInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webView, "field 'mWebview'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mProgressBar = null;
    target.mWebview = null;
  }
}
