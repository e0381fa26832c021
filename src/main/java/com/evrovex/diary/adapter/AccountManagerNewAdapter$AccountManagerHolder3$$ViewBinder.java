/*
 * Wires up the views of one account row's holder. bind looks up each required view in source by
 * its resource id, casts it to the holder field's type and stores it. unbind clears the same six
 * fields so the holder stops referencing the views.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class AccountManagerNewAdapter$AccountManagerHolder3$$ViewBinder<T extends AccountManagerNewAdapter.AccountManagerHolder3> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails and names the quoted field when the id is absent from the layout, so
    // every id here must exist in the inflated row.
    view = finder.findRequiredView(source, R.id.manager_user_title, "field 'title'");
    target.title = finder.castView(view, R.id.manager_user_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.manager_user_white_top_bg, "field 'white_top_bg'");
    target.white_top_bg = finder.castView(view, R.id.manager_user_white_top_bg, "field 'white_top_bg'");
    view = finder.findRequiredView(source, R.id.manager_user_img, "field 'img'");
    target.img = finder.castView(view, R.id.manager_user_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.manager_user_name, "field 'name'");
    target.name = finder.castView(view, R.id.manager_user_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.manager_user_loginstatus, "field 'status'");
    target.status = finder.castView(view, R.id.manager_user_loginstatus, "field 'status'");
    // item is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.ll_item, "field 'item'");
    target.item = view;
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.white_top_bg = null;
    target.img = null;
    target.name = null;
    target.status = null;
    target.item = null;
  }
}
