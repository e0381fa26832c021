/*
 * Binds the five views of a member row to the matching fields of `DelMemberAdapter.UserViewHolder`
 * and clears them again later. Each view is looked up by id in `source` and then cast to the
 * field's type. The quoted field name is passed along so that a failed lookup or cast can name the
 * field it was meant for. `unbind` sets the same fields back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DelMemberAdapter$UserViewHolder$$ViewBinder<T extends DelMemberAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` is used for every field, so each of these ids must exist in the row
    // layout.
    view = finder.findRequiredView(source, R.id.top_bg, "field 'top_bg'");
    target.top_bg = (ImageView) finder.castView(view, R.id.top_bg, "field 'top_bg'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'user_layout'");
    target.user_layout = (LinearLayout) finder.castView(view, R.id.user_layout, "field 'user_layout'");
    view = finder.findRequiredView(source, R.id.selected, "field 'selected'");
    target.selected = (ImageView) finder.castView(view, R.id.selected, "field 'selected'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = (ImageView) finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = (TextView) finder.castView(view, R.id.tv_username, "field 'username'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the holder from keeping references to views after unbinding.
    target.top_bg = null;
    target.user_layout = null;
    target.selected = null;
    target.userimg = null;
    target.username = null;
  }
}
