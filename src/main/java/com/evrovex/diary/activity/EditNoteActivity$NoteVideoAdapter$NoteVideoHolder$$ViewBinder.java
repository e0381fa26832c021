/*
 * Binds a video note item's picture, play icon and root layout into NoteVideoHolder's fields by
 * resource id, and unbind nulls the same three fields. No click listeners are attached here; a
 * missing or mistyped view fails at bind time.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class EditNoteActivity$NoteVideoAdapter$NoteVideoHolder$$ViewBinder<T extends EditNoteActivity.NoteVideoAdapter.NoteVideoHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.note_pic, "field 'mNotePic'");
    target.mNotePic = finder.castView(view, R.id.note_pic, "field 'mNotePic'");
    view = finder.findRequiredView(source, R.id.video_play, "field 'mPlayView'");
    target.mPlayView = finder.castView(view, R.id.video_play, "field 'mPlayView'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the holder drop its view references once an item is unbound.
    target.mNotePic = null;
    target.mPlayView = null;
    target.mRootLayout = null;
  }
}
