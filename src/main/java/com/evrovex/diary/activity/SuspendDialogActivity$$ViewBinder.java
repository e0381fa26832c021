/*
 * Binds the suspend dialog's four text views, content, title, confirm and appeal, by id into the
 * target's fields, failing through findRequiredView if any is missing from the layout; unbind sets
 * those four fields back to null. No click listeners are attached here, since the activity sets
 * its own.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SuspendDialogActivity$$ViewBinder<T extends SuspendDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.appeal, "field 'appeal'");
    target.appeal = finder.castView(view, R.id.appeal, "field 'appeal'");
  }

  @Override
  public void unbind(T target) {
    target.content = null;
    target.title = null;
    target.confirm = null;
    target.appeal = null;
  }
}
