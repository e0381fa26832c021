/*
 * Binds the seven views of PhotoFrameActivity's layout to its fields, and later clears them. bind
 * looks up each id under source through the finder, then casts the view to the field's type; a
 * missing view makes the lookup fail, and the quoted field name appears in that error. unbind sets
 * the same seven fields back to null, so the activity no longer holds the views.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.lkllkllkl.transformativeimageview.TransformativeImageView;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.GridViewOnScrollView;

public class PhotoFrameActivity$$ViewBinder<T extends PhotoFrameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'mPhotoFrameLayout'");
    target.mPhotoFrameLayout = finder.castView(view, R.id.frame_layout, "field 'mPhotoFrameLayout'");
    view = finder.findRequiredView(source, R.id.transform_imageView, "field 'mTransformativeImageView'");
    target.mTransformativeImageView = finder.castView(view, R.id.transform_imageView, "field 'mTransformativeImageView'");
    view = finder.findRequiredView(source, R.id.frame_img, "field 'mFrameImg'");
    target.mFrameImg = finder.castView(view, R.id.frame_img, "field 'mFrameImg'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mTagRecyclerView'");
    target.mTagRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mTagRecyclerView'");
    view = finder.findRequiredView(source, R.id.frame_gridview, "field 'mFrameGridView'");
    target.mFrameGridView = finder.castView(view, R.id.frame_gridview, "field 'mFrameGridView'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.mPhotoFrameLayout = null;
    target.mTransformativeImageView = null;
    target.mFrameImg = null;
    target.mTagRecyclerView = null;
    target.mFrameGridView = null;
    target.mCancel = null;
    target.mNext = null;
  }
}
