/*
 * Binds ShopFontFragment's list, empty-state layout and hot-label view by id, and clears them on
 * unbind. findRequiredView fails with the quoted field name when an id is missing, and castView
 * fails on a view of another type, so the layout must contain all three. Nulling the fields lets
 * the fragment's null checks detect a destroyed view.
 */
package com.evrovex.diary.fragment.market;

import android.view.View;

import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class ShopFontFragment$$ViewBinder<T extends ShopFontFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.font_recyclerView, "field 'mRecyclerView'"), R.id.font_recyclerView, "field 'mRecyclerView'");
        target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        target.mLabelsView = (LabelsView) finder.castView((View) finder.findRequiredView(source, R.id.labels_font_hot, "field 'mLabelsView'"), R.id.labels_font_hot, "field 'mLabelsView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mLabelsView = null;
    }
}
