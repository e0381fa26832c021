/*
 * Binds the RecyclerView that shows related diaries inside its row holder and clears it on unbind;
 * the id must resolve to a RecyclerView, or the cast in bind throws.
 */
package com.evrovex.diary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryBurstShowAdapter$RelatedDiaryViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.RelatedDiaryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.xrecyclerview, "field 'xrecyclerview'");
    target.xrecyclerview = finder.castView(view, R.id.xrecyclerview, "field 'xrecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.xrecyclerview = null;
  }
}
