/*
 * Copies the views with ids recyclerview and empty_layout from the bound source into a
 * ByDateFragment's package-visible fields, failing if either view is missing. unbind sets both
 * fields back to null.
 */
package com.evrovex.diary.fragment;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ByDateFragment$$ViewBinder<T extends ByDateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'"), R.id.recyclerview, "field 'mRecyclerview'");
        target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerview = null;
        target.mEmptyLayout = null;
    }
}
