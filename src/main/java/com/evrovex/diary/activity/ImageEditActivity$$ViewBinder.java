/*
 * Assigns the six view fields of an ImageEditActivity: bind finds each required view by id in the
 * source, casts it and stores it, and unbind nulls the same six fields. No click listeners are
 * attached here, since the activity sets its own in initView.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ImageEditActivity$$ViewBinder<T extends ImageEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mBack = finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    // mFinish is bound to the right_text view.
    target.mFinish = finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'mFinish'"), R.id.right_text, "field 'mFinish'");
    target.mImage = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'");
    target.mPhotoFrame = finder.castView((View) finder.findRequiredView(source, R.id.photo_frame, "field 'mPhotoFrame'"), R.id.photo_frame, "field 'mPhotoFrame'");
    target.mCutPic = finder.castView((View) finder.findRequiredView(source, R.id.cutpic, "field 'mCutPic'"), R.id.cutpic, "field 'mCutPic'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mFinish = null;
    target.mImage = null;
    target.mPhotoFrame = null;
    target.mCutPic = null;
  }
}
