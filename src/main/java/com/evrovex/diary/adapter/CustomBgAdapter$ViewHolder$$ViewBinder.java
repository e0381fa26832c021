/*
 * Connects the single image view of a custom background item to CustomBgAdapter.ViewHolder's
 * imageview field, and unbind clears that field to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class CustomBgAdapter$ViewHolder$$ViewBinder<T extends CustomBgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
  }

  @Override public void unbind(T target) {
    target.imageview = null;
  }
}
