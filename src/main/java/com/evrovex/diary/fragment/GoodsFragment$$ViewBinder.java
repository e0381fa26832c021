/*
 * Fills the four view fields of GoodsFragment from the layout by resource id and sets them back to
 * null on unbind. findRequiredView fails with the given field description when a view is missing,
 * and castView converts the found view to the field's type.
 */
package com.evrovex.diary.fragment;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class GoodsFragment$$ViewBinder<T extends GoodsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.gridView, "field 'mRecyclerView'"), R.id.gridView, "field 'mRecyclerView'");
        target.mNoMore = finder.castView(finder.findRequiredView(source, R.id.no_more, "field 'mNoMore'"), R.id.no_more, "field 'mNoMore'");
        target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets later code, such as the ShopEvent handler in GoodsFragment,
        // detect unbound views by a null check.
        target.mRecyclerView = null;
        target.mNoMore = null;
        target.mRefreshLayout = null;
        target.mEmptyLayout = null;
    }
}
