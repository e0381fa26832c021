/*
 * Fills the three @Bind view fields of DiaryVipStickerFragment from an inflated view and clears
 * them again on unbind; ButterKnife.bind(this, view) in that fragment reaches this class.
 */
package com.evrovex.diary.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiaryVipStickerFragment$$ViewBinder<T extends DiaryVipStickerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails at bind time if the layout lacks the id, so each field is
        // non-null after bind.
        target.mRecyclerView = finder.castView((RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.mEmptyLayout = finder.castView((EmptyLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        target.mRefreshLayout = finder.castView((SmartRefreshLayout) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the fragment release its views; code in the fragment checks
        // these fields for null before using them.
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mRefreshLayout = null;
    }
}
