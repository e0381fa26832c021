/*
 * Binds the cut overlay, the source image and the finish and cancel labels of the BgCutActivity
 * layout into its fields. No click listeners are attached here; BgCutActivity registers itself as
 * the listener for both labels in initView.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class BgCutActivity$$ViewBinder<T extends com.evrovex.diary.activity.BgCutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageCutView, "field 'mBgImageCutView'");
    target.mBgImageCutView = finder.castView(view, R.id.imageCutView, "field 'mBgImageCutView'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
  }

  @Override
  public void unbind(T target) {
    target.mBgImageCutView = null;
    target.mImage = null;
    target.mFinish = null;
    target.mCancel = null;
  }
}
