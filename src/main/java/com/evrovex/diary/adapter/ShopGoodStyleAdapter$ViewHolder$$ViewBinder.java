/*
 * Binds the three views of a goods-style item, the background layout, the image and the name, by
 * resource id, and nulls them on unbind. All three ids are required in the item layout.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ShopGoodStyleAdapter$ViewHolder$$ViewBinder<T extends ShopGoodStyleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_layout, "field 'bg_layout'");
    target.bg_layout = finder.castView(view, R.id.bg_layout, "field 'bg_layout'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.bg_layout = null;
    target.image = null;
    target.name = null;
  }
}
