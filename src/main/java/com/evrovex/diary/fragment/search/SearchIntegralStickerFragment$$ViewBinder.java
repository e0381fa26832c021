/*
 * Connects SearchIntegralStickerFragment's recyclerView and mEmptyLayout fields to the views with
 * ids recyclerview and empty_layout in an inflated layout, and clears them again on unbind.
 */
package com.evrovex.diary.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class SearchIntegralStickerFragment$$ViewBinder<T extends SearchIntegralStickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Both lookups are required, so a layout lacking either id fails at bind time.
    target.recyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'"), R.id.recyclerview, "field 'recyclerView'");
    target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // With the fields null, the fragment's recyclerView != null checks in late network callbacks
    // skip the UI work.
    target.recyclerView = null;
    target.mEmptyLayout = null;
  }
}
