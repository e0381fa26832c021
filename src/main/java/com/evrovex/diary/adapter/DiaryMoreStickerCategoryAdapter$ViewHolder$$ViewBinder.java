/*
 * Generated Butter Knife binder: the required R.id.name view is looked up and cast into the
 * holder's name field on bind, and that field is cleared to null on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

// Generated code from Butter Knife. Do not modify!
public class DiaryMoreStickerCategoryAdapter$ViewHolder$$ViewBinder<T extends DiaryMoreStickerCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
