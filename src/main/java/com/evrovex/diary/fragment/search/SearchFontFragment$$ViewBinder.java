/*
 * Connects SearchFontFragment's three view fields to views in an inflated layout and clears them
 * again. bind looks up each id in the source, casts the view to the field's type and assigns it;
 * the quoted field name is used in the error ButterKnife raises when a required id is absent.
 * unbind sets the same three fields to null.
 */
package com.evrovex.diary.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class SearchFontFragment$$ViewBinder<T extends com.evrovex.diary.fragment.search.SearchFontFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.font_recyclerView, "field 'mRecyclerView'"), R.id.font_recyclerView, "field 'mRecyclerView'");
    target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    target.mLabelsView = (LabelsView) finder.castView((View) finder.findRequiredView(source, R.id.labels_font_hot, "field 'mLabelsView'"), R.id.labels_font_hot, "field 'mLabelsView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mLabelsView = null;
  }
}
