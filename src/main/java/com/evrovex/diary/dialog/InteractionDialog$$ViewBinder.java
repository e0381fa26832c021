/*
 * Generated Butter Knife binder for InteractionDialog: the required img_close view is stored as a
 * plain View without a cast, fl_exit_ad is cast to FrameLayout, and unbind resets both fields to
 * null.
 */
package com.evrovex.diary.dialog;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

// Generated code from Butter Knife. Do not modify!
public class InteractionDialog$$ViewBinder<T extends InteractionDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_close, "field 'mCloseView'");
    target.mCloseView = view;
    view = finder.findRequiredView(source, R.id.fl_exit_ad, "field 'flExitAd'");
    target.flExitAd = finder.castView(view, R.id.fl_exit_ad, "field 'flExitAd'");
  }

  @Override public void unbind(T target) {
    target.mCloseView = null;
    target.flExitAd = null;
  }
}
