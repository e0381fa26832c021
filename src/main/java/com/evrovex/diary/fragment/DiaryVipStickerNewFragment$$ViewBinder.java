/*
 * Fills the recycler_brand_name and empty_layout fields of DiaryVipStickerNewFragment from an
 * inflated view and clears them on unbind.
 */
package com.evrovex.diary.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public

class DiaryVipStickerNewFragment$$ViewBinder<T extends DiaryVipStickerNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public

void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is missing, so both fields are set after bind.
    target.mRecyclerViewName = finder.castView((RecyclerView) finder.findRequiredView(source, R.id.recycler_brand_name, "field 'mRecyclerViewName'"), R.id.recycler_brand_name, "field 'mRecyclerViewName'");
    target.mEmptyLayout = finder.castView((EmptyLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public

void unbind(T target) {
    // Nulling the fields releases the views; the response handler checks mRecyclerViewName for
    // null for this reason.
    target.mRecyclerViewName = null;
    target.mEmptyLayout = null;
  }
}
