/*
 * Wires the interest-group chooser's views and click handling into the activity's fields, and
 * clears those fields again on unbind. bind looks up each view by id and casts it to the field's
 * type. Taps on the send text and on back both reach the same onViewClick method, so the
 * activity's switch on view id decides what each tap does. Every lookup is required, so the layout
 * must contain all seven ids.
 */
package com.evrovex.diary.activity.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.BaseEditText;

public class ChooseInterestGroupActivity$$ViewBinder<T extends ChooseInterestGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.recycler_recommend, "field 'mRecommendRecycler'");
    target.mRecommendRecycler = finder.castView(view, R.id.recycler_recommend, "field 'mRecommendRecycler'");
    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'mRecommendView'");
    target.mRecommendView = view;
    view = finder.findRequiredView(source, R.id.recycler_tag, "field 'mTagRecycler'");
    target.mTagRecycler = finder.castView(view, R.id.recycler_tag, "field 'mTagRecycler'");
    view = finder.findRequiredView(source, R.id.et_interest_group, "field 'mBaseEditText'");
    target.mBaseEditText = finder.castView(view, R.id.et_interest_group, "field 'mBaseEditText'");
    // right_text is both stored as mSendTopic and given a click listener, so its description
    // mentions the field and the method.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSendTopic' and method 'onViewClick'");
    target.mSendTopic = finder.castView(view, R.id.right_text, "field 'mSendTopic'");
    // The debouncing listener collapses rapid repeated taps into one call, so a double tap does
    // not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_relative, "field 'mRelativeRecycler'");
    target.mRelativeRecycler = finder.castView(view, R.id.recycler_relative, "field 'mRelativeRecycler'");
    // back is bound only for its click, so it has no field.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * unbind clears only the fields; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mRecommendRecycler = null;
    target.mRecommendView = null;
    target.mTagRecycler = null;
    target.mBaseEditText = null;
    target.mSendTopic = null;
    target.mRelativeRecycler = null;
  }
}
