/*
 * Binds the views of the web page screen to fields of a WebViewActivity and sends clicks on the
 * back, share, close and floating back buttons to its single onViewClicked handler. unbind clears
 * the same nine fields that bind sets.
 */
package com.evrovex.diary.widget.webview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

/**
 * Generic over T so that a subclass of WebViewActivity can reuse this binder. It writes the
 * activity's package-visible fields directly instead of going through setters.
 */
public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, which fails with the quoted field text when the
   * id is missing from the layout. The view is then cast to the field's type, and any listener is
   * attached to the view that was just found.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
    target.mTitleBarLayout = (RelativeLayout) finder.castView(view, R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
    view = (View) finder.findRequiredView(source, R.id.back, "field 'mIvback' and method 'onViewClicked'");
    target.mIvback = (ImageView) finder.castView(view, R.id.back, "field 'mIvback'");
    // DebouncingOnClickListener drops taps that come too close together, so a double tap reaches
    // onViewClicked once. All four buttons share that handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_share, "field 'mShare' and method 'onViewClicked'");
    target.mShare = (ImageView) finder.castView(view, R.id.iv_share, "field 'mShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = (ImageView) finder.castView(view, R.id.close, "field 'mIvClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.title, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.webview_container, "field 'mViewParent'");
    target.mViewParent = (ViewGroup) finder.castView(view, R.id.webview_container, "field 'mViewParent'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.iv_float_back, "field 'mIvFloatBack' and method 'onViewClicked'");
    target.mIvFloatBack = (ImageView) finder.castView(view, R.id.iv_float_back, "field 'mIvFloatBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Drops the references set in bind so the activity no longer points at its views. The click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitleBarLayout = null;
    target.mIvback = null;
    target.mShare = null;
    target.mIvClose = null;
    target.mTvTitle = null;
    target.mProgressBar = null;
    target.mViewParent = null;
    target.mEmptyLayout = null;
    target.mIvFloatBack = null;
  }
}
