/*
 * Binds ChooseVideoActivity's annotated view fields after setContentView. Each field is found by
 * its id with findRequiredView, which fails when the id is missing from the layout, and is then
 * cast to the field's type. The back, all_video and arrow views also get a debouncing click
 * listener that forwards to the activity's onClick. unbind only clears the six fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class ChooseVideoActivity$$ViewBinder<T extends ChooseVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // DebouncingOnClickListener ignores a tap that comes while one is already being handled, so a
    // fast double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all_video, "field 'mAllVideo' and method 'onClick'");
    target.mAllVideo = finder.castView(view, R.id.all_video, "field 'mAllVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mFileListView'");
    target.mFileListView = finder.castView(view, R.id.listview, "field 'mFileListView'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow' and method 'onClick'");
    target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Clears the references so the binder keeps no views alive once the activity releases its
   * bindings.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mAllVideo = null;
    target.mGridView = null;
    target.mFileListView = null;
    target.mArrow = null;
    target.mEmptyLayout = null;
  }
}
