/*
 * Connects the activity's seven view fields to the views in its content layout. bind looks up each
 * view by its resource id in the given source, casts it to the field's declared type and stores it
 * on the target. unbind sets the same seven fields back to null. The quoted field name is passed
 * with each lookup and cast so the library can name the field when it reports a failure.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class ThemeDetailActivity$$ViewBinder<T extends com.evrovex.diary.activity.ThemeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when ButterKnife.bind is called for the activity, so setContentView must come first.
   * Every id here must exist in that layout and must hold the widget type it is cast to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.xrecyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    target.mSendCommentLayout = (RelativeLayout) finder.castView(view, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEdittext'");
    target.mEdittext = (EditText) finder.castView(view, R.id.edittext, "field 'mEdittext'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = (TextView) finder.castView(view, R.id.send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Clears the same set of fields that bind fills, so the activity no longer holds its widgets
   * through them. Any use of these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mRecyclerView = null;
    target.mSendCommentLayout = null;
    target.mEdittext = null;
    target.mSend = null;
    target.mEmptyLayout = null;
  }
}
