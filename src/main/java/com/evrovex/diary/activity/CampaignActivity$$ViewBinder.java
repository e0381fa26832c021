/*
 * Connects CampaignActivity's recycler view and empty layout to its fields and routes back-button
 * clicks, with repeat taps dropped, to onClick. findRequiredView throws if either id is missing
 * from the layout.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class CampaignActivity$$ViewBinder<T extends CampaignActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.square_recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.square_recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // The back button is not stored in a field; it only gets a listener.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two bound fields are cleared; the listener stays on the back button.
    target.mRecyclerview = null;
    target.mEmptyLayout = null;
  }
}
