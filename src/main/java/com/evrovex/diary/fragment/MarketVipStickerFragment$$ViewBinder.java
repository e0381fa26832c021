/*
 * Puts the three views that MarketVipStickerFragment needs into its fields when a view tree is
 * bound, and clears them again on unbind.
 */
package com.evrovex.diary.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MarketVipStickerFragment$$ViewBinder<T extends MarketVipStickerFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each required lookup fails at bind time, with the quoted field name in the message, if
        // the layout lacks the id; the field is never left silently null.
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        target.mRefreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these are null, and the fragment's network callback checks mRecyclerView
        // for null to tell that its views are gone.
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mRefreshLayout = null;
    }
}
