/*
 * Connects an InviteFriendsActivity to its layout: bind finds the title and recycler view by id
 * and stores them in the activity's fields, and routes clicks on the back view to the activity's
 * onClick; unbind nulls the two fields again.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;

public class InviteFriendsActivity$$ViewBinder<T extends InviteFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain title, recyclerView and back.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // The debouncing listener ignores repeat taps that arrive in quick succession, so a burst of
    // taps on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the bound fields are cleared; the click listener stays on the back view.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mRecyclerView = null;
  }
}
