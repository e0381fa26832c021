/*
 * Looks up the recycler view and empty layout by id in the given source and assigns them to the
 * fragment's fields, failing with the field name if either is missing or the wrong type; unbind
 * nulls both so the fragment's reply handlers can tell the views are gone.
 */
package com.evrovex.diary.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SearchShopLaceFragment$$ViewBinder<T extends SearchShopLaceFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
		target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
	}

	@Override public void unbind(T target) {
		target.mRecyclerView = null;
		target.mEmptyLayout = null;
	}
}
