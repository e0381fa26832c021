/*
 * Wires the two fields of CoverViewHolder to the views with ids iv_cover and rl_item in an item's
 * layout, failing through the finder if either is missing.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryCoverAdapter$CoverViewHolder$$ViewBinder<T extends DiaryCoverAdapter.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
  }

  /**
   * Drops both references so the holder no longer points at the item's views.
   */
  @Override public void unbind(T target) {
    target.ivCover = null;
    target.rlItem = null;
  }
}
