/*
 * Wires the six view fields of PrivateChatActivity to their layout views and clears them again.
 * bind looks up each id in the given source and casts the view to the field's type. unbind sets
 * every field back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;

public class PrivateChatActivity$$ViewBinder<T extends PrivateChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails here rather than leaving
    // a null field. The quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mMore'");
    target.mMore = (ImageView) finder.castView(view, R.id.iv_title_right, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = (XRecyclerView) finder.castView(view, R.id.xrecyclerview, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (EditText) finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = (ImageView) finder.castView(view, R.id.send, "field 'mSend'");
  }

  /**
   * After unbind the activity must not touch these views, since every field is null.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mMore = null;
    target.mXRecyclerView = null;
    target.mContent = null;
    target.mSend = null;
  }
}
