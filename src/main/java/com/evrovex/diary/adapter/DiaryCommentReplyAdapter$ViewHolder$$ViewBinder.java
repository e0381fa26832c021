/*
 * Wires the single TextView field of DiaryCommentReplyAdapter.ViewHolder to the view with id
 * content in a row's layout when binding, and sets that field back to null on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryCommentReplyAdapter$ViewHolder$$ViewBinder<T extends DiaryCommentReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.content = null;
  }
}
