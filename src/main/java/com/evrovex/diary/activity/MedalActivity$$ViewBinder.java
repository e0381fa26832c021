/*
 * Connects the five views of the medal screen to the activity's fields and releases them again.
 * bind looks up each view by id in the given source and casts it to the field's type. If the
 * layout lacks a view, the lookup fails with the quoted field name. unbind sets the same five
 * fields back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MedalActivity$$ViewBinder<T extends com.evrovex.diary.activity.MedalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webView, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestion'");
    target.mQuestion = finder.castView(view, R.id.question, "field 'mQuestion'");
  }

  /**
   * This only clears the references; the click listeners the activity set stay on their views.
   */
  @Override public void unbind(T target) {
    target.mWebview = null;
    target.mProgressBar = null;
    target.mTitle = null;
    target.mBack = null;
    target.mQuestion = null;
  }
}
