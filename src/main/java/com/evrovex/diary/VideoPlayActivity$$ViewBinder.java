/*
 * Connects the video activity's layout to its fields. bind looks up the close button and the
 * player view, casts them into the target's fields and routes close taps to the target's onClick.
 * unbind clears both fields.
 */
package com.evrovex.diary;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.widget.DiaryVideoPlayer;

public class VideoPlayActivity$$ViewBinder<T extends com.evrovex.diary.VideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.<View>findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.<ImageView>castView(view, R.id.close, "field 'mClose'");
    // The debouncing listener drops taps that arrive in quick succession, so a burst of taps
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mPlayerView = finder.<DiaryVideoPlayer>castView(finder.<View>findRequiredView(source, R.id.video_view, "field 'mPlayerView'"), R.id.video_view, "field 'mPlayerView'");
  }

  @Override public void unbind(T target) {
    target.mClose = null;
    target.mPlayerView = null;
  }
}
