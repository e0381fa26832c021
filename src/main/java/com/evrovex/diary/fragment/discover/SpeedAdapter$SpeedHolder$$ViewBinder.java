/*
 * Binds the speed_text view into SpeedHolder.mSpeedText on bind and clears it on unbind; the
 * lookup fails if the item layout lacks that id.
 */
package com.evrovex.diary.fragment.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SpeedAdapter$SpeedHolder$$ViewBinder<T extends com.evrovex.diary.fragment.discover.SpeedAdapter.SpeedHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.speed_text, "field 'mSpeedText'");
    target.mSpeedText = finder.castView(view, R.id.speed_text, "field 'mSpeedText'");
  }

  @Override
  public void unbind(T target) {
    target.mSpeedText = null;
  }
}
