/*
 * Binds IntegralEffectFragment's recycler view and empty layout from the inflated view by id,
 * failing when either required view is absent, and clears both fields again on unbind.
 */
package com.evrovex.diary.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class IntegralEffectFragment$$ViewBinder<T extends com.evrovex.diary.fragment.IntegralEffectFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
        target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    }

    /**
     * Nulling both fields drops the fragment's references to views from a layout that is being
     * torn down.
     */
    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
    }
}
