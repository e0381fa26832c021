/*
 * Fills a BlackHolder's avatar, user name and remove button fields from its row view, and nulls
 * all three on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class BlackAdapter$BlackHolder$$ViewBinder<T extends BlackAdapter.BlackHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field name if the id is absent, and castView
    // casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    // The tv_username id fills the field named username, so the error text names username rather
    // than the id.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.remove_black, "field 'remove_black'");
    target.remove_black = finder.castView(view, R.id.remove_black, "field 'remove_black'");
  }

  @Override public void unbind(T target) {
    target.user_img = null;
    target.username = null;
    target.remove_black = null;
  }
}
