/*
 * Binds the thumbnail item's two image views, pic and frame_select, to a FrameImageAdapter
 * ViewHolder's fields, failing when either id is missing. unbind nulls both fields.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class PhotoFrameActivity$FrameImageAdapter$ViewHolder$$ViewBinder<T extends PhotoFrameActivity.FrameImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.frame_select, "field 'frame_select'");
    target.frame_select = finder.castView(view, R.id.frame_select, "field 'frame_select'");
  }

  @Override public void unbind(T target) {
    target.pic = null;
    target.frame_select = null;
  }
}
