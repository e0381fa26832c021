/*
 * Fills ShopColorFragment's list and empty-state fields from its inflated layout by id and clears
 * them again. bind fails with the quoted field name when a view is missing or has another type.
 * unbind nulls both fields so the fragment's null checks can detect a destroyed view.
 */
package com.evrovex.diary.fragment.market;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class ShopColorFragment$$ViewBinder<T extends ShopColorFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
    }
}
