/*
 * Binds NiteWriterPenAdapter.MyViewHolder's rlItem, iv and mVipImg fields to their views by id,
 * and nulls them again on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class NiteWriterPenAdapter$MyViewHolder$$ViewBinder<T extends NiteWriterPenAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, when the id is absent, so a layout
    // without these views fails at bind time.
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.img_vip, "field 'mVipImg'");
    target.mVipImg = finder.castView(view, R.id.img_vip, "field 'mVipImg'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the holder's references to the views.
    target.rlItem = null;
    target.iv = null;
    target.mVipImg = null;
  }
}
