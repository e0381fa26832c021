/*
 * Binds VipExclusiveBgDetailActivity's layout views to its fields and routes its taps. bind finds
 * each required view by id and casts it into the matching field. For back, download and the
 * service-statement text, bind attaches a debouncing listener that forwards to the activity's
 * onClick. unbind clears the five fields again.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class VipExclusiveBgDetailActivity$$ViewBinder<T extends VipExclusiveBgDetailActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error message.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.download, "field 'mDownload' and method 'onClick'");
    target.mDownload = finder.castView(view, R.id.download, "field 'mDownload'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'"), R.id.progressbar, "field 'mProgressBar'");
    // The service-statement view gets only a click listener and no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_service_statement, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to their views.
    target.mBack = null;
    target.mTitle = null;
    target.mViewPager = null;
    target.mDownload = null;
    target.mProgressBar = null;
  }
}
