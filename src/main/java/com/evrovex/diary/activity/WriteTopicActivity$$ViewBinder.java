/*
 * Binds the views and click handler of WriteTopicActivity's layout to its fields, and clears those
 * fields again on unbind.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class WriteTopicActivity$$ViewBinder<T extends com.evrovex.diary.activity.WriteTopicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id fails with the quoted field description. Each found
   * view is cast to the declared type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSendTopic'");
    target.mSendTopic = finder.castView(view, R.id.right_text, "field 'mSendTopic'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.words_num, "field 'mWordsNum'");
    target.mWordsNum = finder.castView(view, R.id.words_num, "field 'mWordsNum'");
    view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.xrecyclerview, "field 'mXRecyclerView'");
    // img_add_pic is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.img_add_pic, "field 'mBottomLayout'");
    target.mBottomLayout = view;
    // Clicks on rl_add_pic go to onViewClicked through a debouncing listener, which drops rapid
    // repeat taps.
    view = finder.findRequiredView(source, R.id.rl_add_pic, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Nulls each bound field. The click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mSendTopic = null;
    target.mContent = null;
    target.mWordsNum = null;
    target.mXRecyclerView = null;
    target.mBottomLayout = null;
  }
}
