/*
 * Generated Butter Knife binder: bind finds the required R.id.name view in the source and casts it
 * into the holder's name field, and unbind sets that field back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

// Generated code from Butter Knife. Do not modify!
public class DiaryLaceCategoryAdapter$ViewHolder$$ViewBinder<T extends DiaryLaceCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
