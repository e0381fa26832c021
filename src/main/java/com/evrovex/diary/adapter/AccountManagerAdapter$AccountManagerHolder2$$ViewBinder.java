/*
 * Connects an AccountManagerHolder2 to its item view the same way, adding the white_top_bg image
 * shown as a separator between rows. bind stores all five views, each required and cast to its
 * field type. unbind sets every field back to null so the holder no longer keeps the views.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class AccountManagerAdapter$AccountManagerHolder2$$ViewBinder<T extends AccountManagerAdapter.AccountManagerHolder2>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.white_top_bg, "field 'white_top_bg'");
    target.white_top_bg = finder.castView(view, R.id.white_top_bg, "field 'white_top_bg'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.bind, "field 'bind'");
    target.bind = finder.castView(view, R.id.bind, "field 'bind'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.white_top_bg = null;
    target.img = null;
    target.name = null;
    target.bind = null;
  }
}
