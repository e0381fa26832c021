/*
 * Binds the message list screen. The recycler view goes into the activity's field, and clicks on
 * the back and settings views are routed to onViewClick through debouncing listeners, which ignore
 * a click that follows another too closely. Missing views fail with the quoted description. unbind
 * clears only the recycler field; the click listeners stay on their views.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class MessageListNewActivity$$ViewBinder<T extends com.evrovex.diary.activity.MessageListNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_message, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_message, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_settings, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
