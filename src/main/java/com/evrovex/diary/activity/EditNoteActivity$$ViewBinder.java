/*
 * Connects EditNoteActivity's thirteen view fields to its layout through ButterKnife and sends
 * clicks from five views to target.onClick. The release, save-draft and choose-taste views are
 * both stored in fields and given listeners. Back and the right arrow get only listeners. The
 * progress, upload, guide, list and title views are only stored. unbind nulls the thirteen fields
 * and leaves the listeners attached.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class EditNoteActivity$$ViewBinder<T extends EditNoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing release view reports both
    // uses. The listener is added to the same view instance that was cast into the field.
    view = finder.findRequiredView(source, R.id.release, "field 'mRelease' and method 'onClick'");
    target.mRelease = finder.castView(view, R.id.release, "field 'mRelease'");
    // The listener has to be set before view is reassigned by the next lookup, otherwise it would
    // land on the recycler view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field-only views are looked up and cast with no listener; a missing id or a type that does
    // not match the field fails here at bind time.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentEt'");
    target.mContentEt = finder.castView(view, R.id.content, "field 'mContentEt'");
    view = finder.findRequiredView(source, R.id.save_draft, "field 'mSaveDraft' and method 'onClick'");
    target.mSaveDraft = finder.castView(view, R.id.save_draft, "field 'mSaveDraft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
    target.mProgressText = finder.castView(view, R.id.progress_text, "field 'mProgressText'");
    view = finder.findRequiredView(source, R.id.upload_group, "field 'mUploadGroup'");
    target.mUploadGroup = finder.castView(view, R.id.upload_group, "field 'mUploadGroup'");
    view = finder.findRequiredView(source, R.id.not_edit, "field 'mTvNotEdit'");
    target.mTvNotEdit = finder.castView(view, R.id.not_edit, "field 'mTvNotEdit'");
    view = finder.findRequiredView(source, R.id.guide_layout, "field 'mGuideLayout'");
    target.mGuideLayout = finder.castView(view, R.id.guide_layout, "field 'mGuideLayout'");
    // The taste chooser is stored as a field and also clickable, so the activity can both change
    // it and react when it is tapped.
    view = finder.findRequiredView(source, R.id.choose_taste_layout, "field 'mChooseTasteLayout' and method 'onClick'");
    target.mChooseTasteLayout = finder.castView(view, R.id.choose_taste_layout, "field 'mChooseTasteLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.taste_recyclerView, "field 'mTasteRecyclerView'");
    target.mTasteRecyclerView = finder.castView(view, R.id.taste_recyclerView, "field 'mTasteRecyclerView'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.tv_note_title, "field 'mNoteTitleTv'");
    target.mNoteTitleTv = finder.castView(view, R.id.tv_note_title, "field 'mNoteTitleTv'");
    // Back and the right arrow are never stored, so unbind has nothing of theirs to clear; their
    // clicks reach the same onClick, which must tell views apart by id.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_arrow_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The five listeners set in bind stay on their views and still
    // reference the target until those views are discarded.
    target.mRelease = null;
    target.mRecyclerview = null;
    target.mContentEt = null;
    target.mSaveDraft = null;
    target.mProgressBar = null;
    target.mProgressText = null;
    target.mUploadGroup = null;
    target.mTvNotEdit = null;
    target.mGuideLayout = null;
    target.mChooseTasteLayout = null;
    target.mTasteRecyclerView = null;
    target.mBottomLayout = null;
    target.mNoteTitleTv = null;
  }
}
