/*
 * Connects the CropVideoActivity layout to its five view fields and routes clicks on next and back
 * to the activity's onClick. Views are found with findRequiredView, which fails with an error
 * naming the quoted member if an id is missing, and each is cast to its field's type. unbind
 * clears only the fields.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.DiaryVideoPlayer;
import com.evrovex.diary.widget.video.base.widget.HorizontalListView;
import com.evrovex.diary.widget.video.base.widget.VideoSliceSeekBar;

public class CropVideoActivity$$ViewBinder<T extends CropVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_player, "field 'mVideoPlayer'");
    target.mVideoPlayer = finder.castView(view, R.id.video_player, "field 'mVideoPlayer'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.slice_seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.slice_seek_bar, "field 'mSeekBar'");
    // One lookup serves both the field and the click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    // The debouncing listener ignores rapid repeated clicks before passing a click on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    // Back has no field, only a click binding, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mVideoPlayer = null;
    target.mBottomLayout = null;
    target.mSeekBar = null;
    target.mNext = null;
    target.mListView = null;
  }
}
