/*
 * Finds each view of MusicEditDialog by resource id in the inflated layout, casts it and stores it
 * in the matching field, and routes clicks on the close and next icons to the dialog's onClick.
 * unbind clears the same eight fields, so the order of bind and unbind is tied to the dialog's
 * view lifecycle.
 */
package com.evrovex.diary.widget.record;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class MusicEditDialog$$ViewBinder<T extends com.evrovex.diary.widget.record.MusicEditDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field in that error, so a renamed layout id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.start_time, "field 'mStartTime'");
    target.mStartTime = finder.castView(view, R.id.start_time, "field 'mStartTime'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTime'");
    target.mEndTime = finder.castView(view, R.id.end_time, "field 'mEndTime'");
    view = finder.findRequiredView(source, R.id.wave_view, "field 'mWaveView'");
    target.mWaveView = finder.castView(view, R.id.wave_view, "field 'mWaveView'");
    view = finder.findRequiredView(source, R.id.scroll_bar, "field 'mScrollBar'");
    target.mScrollBar = finder.castView(view, R.id.scroll_bar, "field 'mScrollBar'");
    view = finder.findRequiredView(source, R.id.music_select_bg, "field 'mMusicSelectBg'");
    target.mMusicSelectBg = finder.castView(view, R.id.music_select_bg, "field 'mMusicSelectBg'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.castView(view, R.id.iv_close, "field 'mClose'");
    // A debouncing listener drops clicks that arrive in quick succession, so a double tap on close
    // or next reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.iv_next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_crop_layout, "field 'mBottomCropLayout'");
    target.mBottomCropLayout = finder.castView(view, R.id.bottom_crop_layout, "field 'mBottomCropLayout'");
  }

  /**
   * Called through ButterKnife.unbind in the dialog's onDestroyView; nulling the fields stops the
   * dialog from holding the destroyed view tree.
   */
  @Override
  public void unbind(T target) {
    target.mStartTime = null;
    target.mEndTime = null;
    target.mWaveView = null;
    target.mScrollBar = null;
    target.mMusicSelectBg = null;
    target.mClose = null;
    target.mNext = null;
    target.mBottomCropLayout = null;
  }
}
