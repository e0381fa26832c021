/*
 * Connects an AccountManagerHolder3 to a device row, whose ids carry a manager_user_ prefix while
 * the fields keep short names. The message string names the field, so a missing
 * manager_user_loginstatus view is reported as field 'status'. bind requires all five views and
 * unbind nulls them. The holder's constructor reads status right after this binding, so status
 * must already be set by then.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class AccountManagerAdapter$AccountManagerHolder3$$ViewBinder<T extends AccountManagerAdapter.AccountManagerHolder3>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.white_top_bg = null;
    target.img = null;
    target.name = null;
    target.status = null;
  }
}
