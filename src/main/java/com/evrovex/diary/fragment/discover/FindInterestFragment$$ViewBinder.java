/*
 * Binds the recycler, empty layout and refresh layout that FindInterestFragment uses to its fields
 * once its view is inflated, and clears those fields again on unbind.
 */
package com.evrovex.diary.fragment.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class FindInterestFragment$$ViewBinder<T extends com.evrovex.diary.fragment.discover.FindInterestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, when the id is missing from the
    // inflated layout, so a layout without any one of these three ids fails at bind time.
    view = finder.findRequiredView(source, R.id.recycler_find_interest_group, "field 'mFindInterestRecycler'");
    target.mFindInterestRecycler = finder.castView(view, R.id.recycler_find_interest_group, "field 'mFindInterestRecycler'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the three references lets the old view tree be collected after the fragment's view
    // is gone.
    target.mFindInterestRecycler = null;
    target.mEmptyLayout = null;
    target.mRefreshLayout = null;
  }
}
