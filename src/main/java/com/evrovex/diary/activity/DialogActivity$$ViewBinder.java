/*
 * Binds the message dialog's content text, title and confirm button onto the activity's fields,
 * and clears them on unbind. Each lookup uses findRequiredView, so a missing id fails during bind.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DialogActivity$$ViewBinder<T extends com.evrovex.diary.activity.DialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
  }

  /**
   * Clearing the three fields lets the destroyed views be released.
   */
  @Override
  public void unbind(T target) {
    target.content = null;
    target.title = null;
    target.confirm = null;
  }
}
