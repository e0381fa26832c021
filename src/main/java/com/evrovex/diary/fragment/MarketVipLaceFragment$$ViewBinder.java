/*
 * Connects a MarketVipLaceFragment to its inflated layout: bind finds the recycler list and the
 * empty-state view by id and casts them into the fragment's fields, and unbind clears both fields.
 */
package com.evrovex.diary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class MarketVipLaceFragment$$ViewBinder<T extends com.evrovex.diary.fragment.MarketVipLaceFragment>
        implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView throw.
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field \'mRecyclerView\'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field \'mRecyclerView\'");
        view = (View) finder.findRequiredView(source, R.id.empty_layout, "field \'mEmptyLayout\'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field \'mEmptyLayout\'");
    }


    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
    }


}
