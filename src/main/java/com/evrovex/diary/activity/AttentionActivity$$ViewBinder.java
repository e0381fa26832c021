/*
 * Connects the four views of an AttentionActivity to its fields and releases them again. bind
 * finds each view by its resource id in the given source and casts it into the matching field.
 * unbind sets the same four fields to null, so bind must run before the activity uses them.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class AttentionActivity$$ViewBinder<T extends AttentionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required, and the quoted text names the field in the error raised when the
        // id is not found.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mXRecyclerView'");
        target.mXRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mXRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views once it is unbound.
        target.mBack = null;
        target.mTitle = null;
        target.mXRecyclerView = null;
        target.mEmptyLayout = null;
    }
}
