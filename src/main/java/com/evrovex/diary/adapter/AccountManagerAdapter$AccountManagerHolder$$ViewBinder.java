/*
 * Connects an AccountManagerHolder to its item view: bind looks up the title, img, name and bind
 * views by id and stores each, cast to the field's type, and unbind clears all four fields.
 * findRequiredView fails with an error naming the field when an id is absent, so the layout must
 * contain all four views.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class AccountManagerAdapter$AccountManagerHolder$$ViewBinder<T extends AccountManagerAdapter.AccountManagerHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.bind, "field 'bind'");
    target.bind = finder.castView(view, R.id.bind, "field 'bind'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.img = null;
    target.name = null;
    target.bind = null;
  }
}
