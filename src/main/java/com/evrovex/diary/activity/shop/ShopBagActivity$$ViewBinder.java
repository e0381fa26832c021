/*
 * Connects ShopBagActivity's layout to its fields and click handler. bind looks up each view by id
 * in source, casts it to the field's type and stores it on the target. Five of the views (edit
 * text, settle, header check box, delete, back) get a debouncing listener that forwards the click
 * to onViewClicked. The back view is only wired for clicks and has no field, and unbind clears the
 * ten fields so the activity keeps no view references after teardown.
 */
package com.evrovex.diary.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class ShopBagActivity$$ViewBinder<T extends ShopBagActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be set right after its own
        // lookup, before view is reassigned.
        View view;
        // findRequiredView fails when the id is absent, and the description string names the field
        // in that error, so a layout missing any of these ids breaks binding.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'mTvEdit' and method 'onViewClicked'");
        target.mTvEdit = finder.castView(view, R.id.right_text, "field 'mTvEdit'");
        // Each clickable view gets its own DebouncingOnClickListener, which lets one click through
        // and drops rapid repeats. It then passes the clicked view to onViewClicked, which
        // switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.price_layout, "field 'mPriceLayout'");
        target.mPriceLayout = finder.castView(view, R.id.price_layout, "field 'mPriceLayout'");
        view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice'");
        target.mTvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'mTvTotalPrice'");
        view = finder.findRequiredView(source, R.id.tv_settle, "field 'mTvSettle' and method 'onViewClicked'");
        target.mTvSettle = finder.castView(view, R.id.tv_settle, "field 'mTvSettle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_checked, "field 'mIvChecked' and method 'onViewClicked'");
        target.mIvChecked = finder.castView(view, R.id.iv_checked, "field 'mIvChecked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onViewClicked'");
        target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // back is looked up only to attach the click listener; nothing is stored on the target.
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners set in bind stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mTvEdit = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mPriceLayout = null;
        target.mTvTotalPrice = null;
        target.mTvSettle = null;
        target.mIvChecked = null;
        target.mTvDelete = null;
    }
}
