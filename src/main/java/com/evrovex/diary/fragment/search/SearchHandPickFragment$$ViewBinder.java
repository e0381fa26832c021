/*
 * Binds SearchHandPickFragment's recycler and empty-state fields to views in its inflated layout,
 * then releases them. bind finds each required id in the source, casts it to the field type and
 * assigns it, failing with the quoted field name if the id is missing; unbind resets both fields
 * to null.
 */
package com.evrovex.diary.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class SearchHandPickFragment$$ViewBinder<T extends com.evrovex.diary.fragment.search.SearchHandPickFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mVipExclusiveRecycler = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_vip_exclusive, "field 'mVipExclusiveRecycler'"), R.id.recycler_vip_exclusive, "field 'mVipExclusiveRecycler'");
    target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mVipExclusiveRecycler = null;
    target.mEmptyLayout = null;
  }
}
