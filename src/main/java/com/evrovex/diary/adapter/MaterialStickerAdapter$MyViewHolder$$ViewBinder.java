/*
 * Attaches a MaterialStickerAdapter.MyViewHolder to its item layout. bind looks up the sticker
 * image, the selection mark and the item container by id and assigns them to ivSticker, ivSelect
 * and rlItem. It fails with the quoted field name if an id is missing. unbind clears the three
 * references.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MaterialStickerAdapter$MyViewHolder$$ViewBinder<T extends MaterialStickerAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_sticker, "field 'ivSticker'");
    target.ivSticker = finder.castView(view, R.id.iv_sticker, "field 'ivSticker'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
  }

  @Override public void unbind(T target) {
    target.ivSticker = null;
    target.ivSelect = null;
    target.rlItem = null;
  }
}
