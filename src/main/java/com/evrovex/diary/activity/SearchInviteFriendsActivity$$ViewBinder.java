/*
 * Connects the invite-search screen's search box, result list and empty-state view to fields of a
 * SearchInviteFriendsActivity, and forwards debounced clicks on the cancel view to onClick. unbind
 * clears those three fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class SearchInviteFriendsActivity$$ViewBinder<T extends SearchInviteFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSearchEt = finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'mSearchEt'"), R.id.et_search, "field 'mSearchEt'");
    target.mXRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'"), R.id.xrecyclerview, "field 'mXRecyclerView'");
    target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    View view;
    // Cancel has no field, only a click listener, so unbind leaves it alone.
    view = (View) finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mSearchEt = null;
    target.mXRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
