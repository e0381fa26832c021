/*
 * Wires PhotoCutActivity's view fields to views in its inflated layout, and clears them again
 * later. bind runs one lookup and one cast per field, assigning 31 fields in all. unbind sets the
 * same 31 fields back to null. The binder holds no state of its own, so the target must be bound
 * before its fields are read, and unbinding leaves every field null until bind runs again. Each
 * description string is used only in ButterKnife's error message, which names the field.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

/**
 * Because of the bound type parameter, the same binder also accepts any subclass of
 * PhotoCutActivity as its target.
 */
public class PhotoCutActivity$$ViewBinder<T extends PhotoCutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view into the cast on the
    // next line.
    View view;
    // findRequiredView throws if the id is not present under source, so a layout missing any of
    // these views fails at bind time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.image_cut_layout, "field 'mImageCutLayout'");
    // castView throws if the found view is not of the field's declared type, for example if
    // image_cut_layout were not a LinearLayout. The field name in the message points to the
    // mismatch.
    target.mImageCutLayout = finder.castView(view, R.id.image_cut_layout, "field 'mImageCutLayout'");
    view = finder.findRequiredView(source, R.id.cut_recyclerview, "field 'mCutRecyclerView'");
    target.mCutRecyclerView = finder.castView(view, R.id.cut_recyclerview, "field 'mCutRecyclerView'");
    view = finder.findRequiredView(source, R.id.image_view_layout, "field 'mImageViewLayout'");
    target.mImageViewLayout = finder.castView(view, R.id.image_view_layout, "field 'mImageViewLayout'");
    view = finder.findRequiredView(source, R.id.imageCutView, "field 'mImageCutView'");
    target.mImageCutView = finder.castView(view, R.id.imageCutView, "field 'mImageCutView'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.person_image, "field 'mPersonImage'");
    target.mPersonImage = finder.castView(view, R.id.person_image, "field 'mPersonImage'");
    view = finder.findRequiredView(source, R.id.free_cut_layout, "field 'mFreeCutLayout'");
    target.mFreeCutLayout = finder.castView(view, R.id.free_cut_layout, "field 'mFreeCutLayout'");
    view = finder.findRequiredView(source, R.id.free_cut_imageview, "field 'mFreeCutImageView'");
    target.mFreeCutImageView = finder.castView(view, R.id.free_cut_imageview, "field 'mFreeCutImageView'");
    view = finder.findRequiredView(source, R.id.image_free_layout, "field 'mImageFreeLayout'");
    target.mImageFreeLayout = finder.castView(view, R.id.image_free_layout, "field 'mImageFreeLayout'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.pic_cut, "field 'mPicCut'");
    target.mPicCut = finder.castView(view, R.id.pic_cut, "field 'mPicCut'");
    view = finder.findRequiredView(source, R.id.free_cut, "field 'mFreeCut'");
    target.mFreeCut = finder.castView(view, R.id.free_cut, "field 'mFreeCut'");
    view = finder.findRequiredView(source, R.id.pic_person_cut, "field 'mPersonCut'");
    target.mPersonCut = finder.castView(view, R.id.pic_person_cut, "field 'mPersonCut'");
    view = finder.findRequiredView(source, R.id.revoke_layout, "field 'mRevokeLayout'");
    target.mRevokeLayout = finder.castView(view, R.id.revoke_layout, "field 'mRevokeLayout'");
    // Icon views and their labels are bound separately, because the activity recolours the text
    // and swaps the image independently to show enabled or selected states.
    view = finder.findRequiredView(source, R.id.revoke_img, "field 'mRevokeImg'");
    target.mRevokeImg = finder.castView(view, R.id.revoke_img, "field 'mRevokeImg'");
    view = finder.findRequiredView(source, R.id.revoke, "field 'mRevoke'");
    target.mRevoke = finder.castView(view, R.id.revoke, "field 'mRevoke'");
    view = finder.findRequiredView(source, R.id.restore_layout, "field 'mRestoreLayout'");
    target.mRestoreLayout = finder.castView(view, R.id.restore_layout, "field 'mRestoreLayout'");
    view = finder.findRequiredView(source, R.id.restore_img, "field 'mRestoreImg'");
    target.mRestoreImg = finder.castView(view, R.id.restore_img, "field 'mRestoreImg'");
    view = finder.findRequiredView(source, R.id.restore, "field 'mRestore'");
    target.mRestore = finder.castView(view, R.id.restore, "field 'mRestore'");
    view = finder.findRequiredView(source, R.id.reset_layout, "field 'mResetLayout'");
    target.mResetLayout = finder.castView(view, R.id.reset_layout, "field 'mResetLayout'");
    view = finder.findRequiredView(source, R.id.reset, "field 'mReset'");
    target.mReset = finder.castView(view, R.id.reset, "field 'mReset'");
    view = finder.findRequiredView(source, R.id.cuttx_layout, "field 'mCutLayout'");
    target.mCutLayout = finder.castView(view, R.id.cuttx_layout, "field 'mCutLayout'");
    view = finder.findRequiredView(source, R.id.cut_img, "field 'mCutImg'");
    target.mCutImg = finder.castView(view, R.id.cut_img, "field 'mCutImg'");
    view = finder.findRequiredView(source, R.id.cut, "field 'mCut'");
    target.mCut = finder.castView(view, R.id.cut, "field 'mCut'");
    view = finder.findRequiredView(source, R.id.tumo_layout, "field 'mTumoLayout'");
    target.mTumoLayout = finder.castView(view, R.id.tumo_layout, "field 'mTumoLayout'");
    view = finder.findRequiredView(source, R.id.tumo_img, "field 'mTumoImg'");
    target.mTumoImg = finder.castView(view, R.id.tumo_img, "field 'mTumoImg'");
    view = finder.findRequiredView(source, R.id.tumo, "field 'mTumo'");
    target.mTumo = finder.castView(view, R.id.tumo, "field 'mTumo'");
    view = finder.findRequiredView(source, R.id.rubble_layout, "field 'mRubbleLayout'");
    target.mRubbleLayout = finder.castView(view, R.id.rubble_layout, "field 'mRubbleLayout'");
    view = finder.findRequiredView(source, R.id.rubble_img, "field 'mRubbleImg'");
    target.mRubbleImg = finder.castView(view, R.id.rubble_img, "field 'mRubbleImg'");
    view = finder.findRequiredView(source, R.id.rubble, "field 'mRubble'");
    target.mRubble = finder.castView(view, R.id.rubble, "field 'mRubble'");
  }

  /**
   * Call this only after bind. Afterwards the activity no longer references any of its views, and
   * any later access to these fields finds null.
   */
  @Override
  public void unbind(T target) {
    // Fields are cleared without reading them, so calling unbind twice just assigns null again.
    target.mImageCutLayout = null;
    target.mCutRecyclerView = null;
    target.mImageViewLayout = null;
    target.mImageCutView = null;
    target.mImage = null;
    target.mPersonImage = null;
    target.mFreeCutLayout = null;
    target.mFreeCutImageView = null;
    target.mImageFreeLayout = null;
    target.mNext = null;
    target.mCancel = null;
    target.mPicCut = null;
    target.mFreeCut = null;
    target.mPersonCut = null;
    target.mRevokeLayout = null;
    target.mRevokeImg = null;
    target.mRevoke = null;
    target.mRestoreLayout = null;
    target.mRestoreImg = null;
    target.mRestore = null;
    target.mResetLayout = null;
    target.mReset = null;
    target.mCutLayout = null;
    target.mCutImg = null;
    target.mCut = null;
    target.mTumoLayout = null;
    target.mTumoImg = null;
    target.mTumo = null;
    target.mRubbleLayout = null;
    target.mRubbleImg = null;
    target.mRubble = null;
  }
}
