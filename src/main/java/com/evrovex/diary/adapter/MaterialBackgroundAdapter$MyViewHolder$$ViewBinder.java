/*
 * Attaches a MaterialBackgroundAdapter.MyViewHolder to its item layout. bind looks up the
 * background image, the selection mark and the item container by id and assigns them to
 * ivBackground, ivSelect and llItem. It fails with the quoted field name if an id is missing.
 * unbind clears all three references.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MaterialBackgroundAdapter$MyViewHolder$$ViewBinder<T extends MaterialBackgroundAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.iv_background, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  @Override public void unbind(T target) {
    target.ivBackground = null;
    target.ivSelect = null;
    target.llItem = null;
  }
}
