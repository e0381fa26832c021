/*
 * Wires MarketActivity's views and clicks for ButterKnife. bind looks up each required view by id
 * in source, casts it into the activity's field, and attaches a debouncing click listener that
 * forwards to target.onClick. back and material_layout get both a field and a listener,
 * scroll_indicator and mPager get fields only, and back_layout gets a listener only. unbind nulls
 * the four fields so the activity drops its view references, but the listeners stay on the views.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MarketActivity$$ViewBinder<T extends MarketActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from the layout; the
    // string describes what was being bound, for that error message.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.material_layout, "field 'material_layout' and method 'onClick'");
    target.material_layout = (LinearLayout) finder.castView(view, R.id.material_layout, "field 'material_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_indicator, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = (MagicIndicator) finder.castView(view, R.id.scroll_indicator, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.mPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.material_layout = null;
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
  }
}
