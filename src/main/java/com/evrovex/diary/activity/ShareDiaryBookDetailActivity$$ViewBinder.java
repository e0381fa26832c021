/*
 * Connects the detail screen's four view fields to the views in its inflated layout and clears
 * them again. bind looks up each id in the source, casts it to the field's type and stores it on
 * the target; unbind sets the same four fields back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

public class ShareDiaryBookDetailActivity$$ViewBinder<T extends ShareDiaryBookDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted text names the field in the error raised if the id
    // is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (SViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'");
    target.mFixedIndicatorView = (FixedIndicatorView) finder.castView(view, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'");
    view = finder.findRequiredView(source, R.id.add_diary, "field 'mAddDiary'");
    target.mAddDiary = (ImageView) finder.castView(view, R.id.add_diary, "field 'mAddDiary'");
    view = finder.findRequiredView(source, R.id.white_fg, "field 'mWhiteFg'");
    target.mWhiteFg = (ImageView) finder.castView(view, R.id.white_fg, "field 'mWhiteFg'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any handler that still reaches these fields will find null.
    target.mViewPager = null;
    target.mFixedIndicatorView = null;
    target.mAddDiary = null;
    target.mWhiteFg = null;
  }
}
