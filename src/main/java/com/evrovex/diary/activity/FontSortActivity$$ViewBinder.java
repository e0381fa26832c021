/*
 * Connects FontSortActivity to its layout. bind looks up the back icon, back layout, title and
 * recycler view by id, stores each in the activity's field, and sends clicks on both back views to
 * onViewClicked. unbind clears the four fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class FontSortActivity$$ViewBinder<T extends FontSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // Debounced, so a quick second tap is ignored rather than handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_layout, "field 'mBackLayout' and method 'onViewClicked'");
    target.mBackLayout = finder.castView(view, R.id.back_layout, "field 'mBackLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and list views get no click handler; they are only stored.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mBackLayout = null;
    target.mTitle = null;
    target.mRecyclerview = null;
  }
}
