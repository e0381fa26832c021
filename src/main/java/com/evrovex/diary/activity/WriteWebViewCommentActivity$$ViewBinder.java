/*
 * Butter Knife binder for the comment-writing screen: it looks up five views by id, casts each to
 * the matching field type in the target activity, and sets those fields back to null on unbind.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class WriteWebViewCommentActivity$$ViewBinder<T extends WriteWebViewCommentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, so the layout must contain back,
   * title, right_text, content and words_num; the quoted field name only labels that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSendComment'");
    target.mSendComment = finder.castView(view, R.id.right_text, "field 'mSendComment'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.words_num, "field 'mWordsNum'");
    target.mWordsNum = finder.castView(view, R.id.words_num, "field 'mWordsNum'");
  }

  /**
   * Drops every view reference held by the activity so the views can be released after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mSendComment = null;
    target.mContent = null;
    target.mWordsNum = null;
  }
}
