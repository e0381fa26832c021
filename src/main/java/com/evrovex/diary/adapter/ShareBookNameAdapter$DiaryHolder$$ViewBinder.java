/*
 * Binds the album-name TextView of a ShareBookNameAdapter.DiaryHolder by id and nulls it on
 * unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ShareBookNameAdapter$DiaryHolder$$ViewBinder<T extends ShareBookNameAdapter.DiaryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }
  @Override public void unbind(T target) {
    target.name = null;
  }
}
