/*
 * Fills the three views of one folder-list row (cover image, folder name, image count) from an
 * inflated row layout, and clears them again on unbind.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ChooseImgActivity$ImageFileAdapter$ViewHolder$$ViewBinder<T extends com.evrovex.diary.activity.ChooseImgActivity.ImageFileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three ids must exist in multi_image_file_item; a missing one fails binding with the
    // field name in the message.
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = (TextView) finder.castView(view, R.id.num, "field 'num'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.num = null;
  }
}
