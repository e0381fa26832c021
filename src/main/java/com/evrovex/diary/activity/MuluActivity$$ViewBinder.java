/*
 * Looks up the close button, count label and list view by id in the given source, casts each and
 * stores it on the activity, failing if one is absent; unbind clears those three fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MuluActivity$$ViewBinder<T extends MuluActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.mulu_num, "field 'mMuluNum'");
    target.mMuluNum = finder.castView(view, R.id.mulu_num, "field 'mMuluNum'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  /**
   * Only the field references are dropped here; the views themselves and any listeners set on them
   * are left as they are.
   */
  @Override public void unbind(T target) {
    target.mClose = null;
    target.mMuluNum = null;
    target.mRecyclerView = null;
  }
}
