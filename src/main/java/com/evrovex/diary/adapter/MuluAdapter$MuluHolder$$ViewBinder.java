/*
 * Finds the title, line and page views of a MuluAdapter.MuluHolder row by id and stores them in
 * its fields, then clears them on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MuluAdapter$MuluHolder$$ViewBinder<T extends MuluAdapter.MuluHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the row layout. castView converts the
        // view to the field's declared type.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = finder.castView(view, R.id.line, "field 'line'");
        view = finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = finder.castView(view, R.id.page, "field 'page'");
    }

    /**
     * Nulls each field bound above, so the holder no longer holds the row's views.
     */
    @Override public void unbind(T target) {
        target.title = null;
        target.line = null;
        target.page = null;
    }
}
