/*
 * Looks up the five views of AddMusicActivity's layout by resource id and stores them in the
 * activity's package-visible fields, so the activity can use them right after ButterKnife.bind;
 * unbind clears the same fields again.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class AddMusicActivity$$ViewBinder<T extends AddMusicActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is required: findRequiredView fails with the quoted field description when the id is
   * missing from the layout, and castView converts the found view to the declared type of the
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.right_text, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Setting the fields to null drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mConfirm = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
