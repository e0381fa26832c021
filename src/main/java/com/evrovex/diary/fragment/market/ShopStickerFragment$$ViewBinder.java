/*
 * Copies the four views of the sticker shop fragment from its inflated layout into the fragment's
 * fields, and clears them again. bind looks up each id, throws if the view is absent, and casts it
 * to the field's type. unbind sets every field back to null, so the fragment holds no view
 * references once its view is gone.
 */
package com.evrovex.diary.fragment.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopStickerFragment$$ViewBinder<T extends ShopStickerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        target.mLabelsView = finder.castView((View) finder.findRequiredView(source, R.id.labels_sticker_hot, "field 'mLabelsView'"), R.id.labels_sticker_hot, "field 'mLabelsView'");
        target.mRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    /**
     * Called when the fragment's views are released; after this, any code that touches these
     * fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mLabelsView = null;
        target.mRefreshLayout = null;
    }
}
