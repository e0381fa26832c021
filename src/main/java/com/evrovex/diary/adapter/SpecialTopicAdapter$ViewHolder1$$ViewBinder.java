/*
 * Binds the two views of a SpecialTopicAdapter.ViewHolder1 by resource id. bind looks each one up
 * in the source, casts it to the field's type and stores it on the holder. unbind clears both
 * fields again.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SpecialTopicAdapter$ViewHolder1$$ViewBinder<T extends SpecialTopicAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.rlItem = null;
    target.iv = null;
  }
}
