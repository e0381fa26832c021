/*
 * Binds FontsLibActivity's four view fields to views found by id in the given source, and clears
 * them again on unbind. bind looks each id up with findRequiredView, whose description text names
 * the field in any error, then casts the view to that field's type. unbind nulls the same four
 * fields so the activity no longer holds those views.
 */
package com.evrovex.diary.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class FontsLibActivity$$ViewBinder<T extends FontsLibActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.colorbar, "field 'mColorBar'");
    target.mColorBar = finder.castView(view, R.id.colorbar, "field 'mColorBar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTabLayout = null;
    target.mColorBar = null;
    target.mViewPager = null;
  }
}
