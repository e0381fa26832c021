/*
 * Looks up the cancel text, the title label and the list view by id in the given source, casts
 * each and stores it on the activity; unbind sets the same three fields back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MyAttentionActivity$$ViewBinder<T extends MyAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.my_attention, "field 'mMyAttention'");
    target.mMyAttention = finder.castView(view, R.id.my_attention, "field 'mMyAttention'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  /**
   * Clears only the fields. The views, and the listener the activity sets on the cancel text, stay
   * untouched.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mMyAttention = null;
    target.mRecyclerView = null;
  }
}
