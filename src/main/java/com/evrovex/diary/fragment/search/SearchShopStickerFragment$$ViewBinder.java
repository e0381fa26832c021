/*
 * Looks up the recycler view, empty layout and hot-labels view by id in the given source and
 * assigns each one to the fragment's matching field. A view that is missing or of the wrong type
 * fails with that field's name in the message.
 */
package com.evrovex.diary.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SearchShopStickerFragment$$ViewBinder<T extends SearchShopStickerFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
		target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
		view = finder.findRequiredView(source, R.id.labels_sticker_hot, "field 'mLabelsView'");
		target.mLabelsView = finder.castView(view, R.id.labels_sticker_hot, "field 'mLabelsView'");
	}

	/**
	 * Nulls all three fields, so the null check in the fragment's reply handler can tell that the
	 * views are gone.
	 */
	@Override public void unbind(T target) {
		target.mRecyclerView = null;
		target.mEmptyLayout = null;
		target.mLabelsView = null;
	}
}
