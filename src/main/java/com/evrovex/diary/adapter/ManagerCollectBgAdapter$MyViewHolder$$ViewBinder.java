package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

/**
 * Binds the three row views by id. findRequiredView fails with the quoted field name when the
 * layout lacks one of them.
 */
public class ManagerCollectBgAdapter$MyViewHolder$$ViewBinder<T extends ManagerCollectBgAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    target.ivBackground = (ImageView) finder.castView(view, R.id.iv_background, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = (ImageView) finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = (LinearLayout) finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  /**
   * Drops the view references when the holder is unbound.
   */
  @Override public void unbind(T target) {
    target.ivBackground = null;
    target.ivSelect = null;
    target.llItem = null;
  }
}
