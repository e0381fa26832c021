/*
 * Binds the activity's view pager and tab indicator fields to the views with those ids when bound,
 * and sets both back to null when unbound.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ChooseNotePicActivity$$ViewBinder<T extends ChooseNotePicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails at bind time if the layout lacks this id.
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'");
    target.mIndicator = finder.castView((View) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'"), R.id.indicator, "field 'mIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
