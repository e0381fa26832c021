/*
 * Copies the views of one RecomHolder row into its fields: bind looks up each view by resource id
 * in the given source and casts it to the field's type, and unbind sets the same six fields back
 * to null so the holder stops referencing them.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class RecomDorenAdapter$RecomHolder$$ViewBinder<T extends RecomDorenAdapter.RecomHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id names the target field, so a view missing from the
   * layout is reported against that field instead of failing later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans'");
    target.tvFans = finder.castView(view, R.id.tv_fans, "field 'tvFans'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
  }

  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvFans = null;
    target.tvLike = null;
    target.ivSelect = null;
  }
}
