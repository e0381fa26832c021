/*
 * Binds each view field of MessageListActivity to its layout view by id, and clears those fields
 * again on unbind. Bind must run after the layout is set. Every lookup is required, so a missing
 * id or a view of another type fails during bind rather than showing up later as a null field.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SelectedEditText;

public class MessageListActivity$$ViewBinder<T extends com.evrovex.diary.activity.MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView and castView pair finds the id in source and casts the view to the
    // field's type. The quoted field text is used only in the error raised when the view is absent
    // or has the wrong type.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = (XRecyclerView) finder.castView(view, R.id.recyclerview, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    target.mSendCommentLayout = (RelativeLayout) finder.castView(view, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEditText'");
    target.mEditText = (SelectedEditText) finder.castView(view, R.id.edittext, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = (TextView) finder.castView(view, R.id.send, "field 'mSend'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field bound above so the activity no longer holds its views. The fields must not
    // be used again until bind runs.
    target.mBack = null;
    target.mTitle = null;
    target.mXRecyclerView = null;
    target.mEmptyLayout = null;
    target.mSendCommentLayout = null;
    target.mEditText = null;
    target.mSend = null;
  }
}
