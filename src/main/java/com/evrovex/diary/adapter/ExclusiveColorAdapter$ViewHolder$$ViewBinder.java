/*
 * Finds the required img_color view for an ExclusiveColorAdapter ViewHolder and casts it into
 * mBgView; unbind clears that reference again.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ExclusiveColorAdapter$ViewHolder$$ViewBinder<T extends ExclusiveColorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_color, "field 'mBgView'");
    target.mBgView = finder.castView(view, R.id.img_color, "field 'mBgView'");
  }

  @Override
  public void unbind(T target) {
    target.mBgView = null;
  }
}
