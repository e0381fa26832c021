/*
 * Binds the taste row's root LinearLayout and its RecyclerView by id, so the adapter can hide the
 * whole row or fill the horizontal list; unbind nulls both. Both ids must exist with those widget
 * types.
 */
package com.evrovex.diary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryBurstShowAdapter$TasteViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.TasteViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.root_view = null;
    target.recyclerView = null;
  }
}
