/*
 * Finds the three views of a background row by resource id, casts each to its declared widget type
 * and stores it in the matching holder field. Unbind sets those same fields back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ManagerBrandStickerAdapter$MyViewHolder$$ViewBinder<T extends ManagerBrandStickerAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each widget reference is fetched once here and reused for every later bind of this row, so
    // lookups by id are not repeated per scroll.
    view = finder.findRequiredView(source, R.id.iv_sticker, "field 'ivSticker'");
    target.ivSticker = (ImageView) finder.castView(view, R.id.iv_sticker, "field 'ivSticker'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = (ImageView) finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = (RelativeLayout) finder.castView(view, R.id.rl_item, "field 'rlItem'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views once the binding is
    // released.
    target.ivSticker = null;
    target.ivSelect = null;
    target.rlItem = null;
    target.mTitleTv = null;
  }
}
