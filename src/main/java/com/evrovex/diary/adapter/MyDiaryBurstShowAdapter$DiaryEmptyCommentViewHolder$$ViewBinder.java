/*
 * Stores the root_layout view found in source into the empty-comment holder on bind and nulls it
 * on unbind; the adapter hides and shrinks this view.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MyDiaryBurstShowAdapter$DiaryEmptyCommentViewHolder$$ViewBinder<T extends MyDiaryBurstShowAdapter.DiaryEmptyCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
  }

  @Override public void unbind(T target) {
    target.root_layout = null;
  }
}
