/*
 * Stores the imageView found by id in source into the slice holder's field on bind, and clears it
 * on unbind so the holder drops the view.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MyDiaryBurstShowAdapter$DiaryBurstViewHolder$$ViewBinder<T extends MyDiaryBurstShowAdapter.DiaryBurstViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
