/*
 * Binds the image, name and num views of one drop-down row in the folder list onto a ViewHolder,
 * casting each to its field's type. unbind sets the three fields back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ChooseTopicImgActivity$ImageFileAdapter$ViewHolder$$ViewBinder<T extends ChooseTopicImgActivity.ImageFileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id is looked up in the inflated row passed as source, not in the activity, so each
    // recycled row gets its own three views.
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.num = null;
  }
}
