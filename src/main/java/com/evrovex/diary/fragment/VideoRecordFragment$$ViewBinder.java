/*
 * Finds the view with id video_record in the source, casts it to VideoRecordView and stores it in
 * the target's mVideoRecordView; unbind sets that field back to null.
 */
package com.evrovex.diary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.record.VideoRecordView;

public class VideoRecordFragment$$ViewBinder<T extends VideoRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_record, "field 'mVideoRecordView'");
    target.mVideoRecordView = (VideoRecordView) finder.castView(view, R.id.video_record, "field 'mVideoRecordView'");
  }

  @Override public void unbind(T target) {
    target.mVideoRecordView = null;
  }
}
