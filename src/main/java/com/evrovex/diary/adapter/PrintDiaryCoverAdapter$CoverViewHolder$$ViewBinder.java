/*
 * Fills the cover image and row container fields of a PrintDiaryCoverAdapter row holder by
 * resource id, requiring both views to exist and casting them to their field types. unbind sets
 * both fields back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class PrintDiaryCoverAdapter$CoverViewHolder$$ViewBinder<T extends PrintDiaryCoverAdapter.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivCover = finder.castView((View) finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'"), R.id.iv_cover, "field 'ivCover'");
    target.rlItem = finder.castView((View) finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'"), R.id.rl_item, "field 'rlItem'");
  }

  @Override
  public void unbind(T target) {
    target.ivCover = null;
    target.rlItem = null;
  }
}
