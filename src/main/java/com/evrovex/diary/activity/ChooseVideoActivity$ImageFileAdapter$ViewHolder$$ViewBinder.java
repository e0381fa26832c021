/*
 * Fills a folder row's ViewHolder with its thumbnail ImageView and its two TextViews, name and
 * num, looking each one up by id under the inflated row and failing if any is missing.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ChooseVideoActivity$ImageFileAdapter$ViewHolder$$ViewBinder<T extends ChooseVideoActivity.ImageFileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  /**
   * Sets the three holder fields back to null.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.num = null;
  }
}
