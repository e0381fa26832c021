/*
 * Binds the single image view of a picture-slice holder by id and clears it on unbind; a missing
 * view, or one with this id that is not an ImageView, makes bind throw.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryBurstShowAdapter$DiaryBurstViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.DiaryBurstViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
  }
}
