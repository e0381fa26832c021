/*
 * Binds DiaryFontsActivity's four annotated view fields to views found by id in the given source,
 * and clears them again on unbind.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class DiaryFontsActivity$$ViewBinder<T extends DiaryFontsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when an id is absent. castView
        // checks that the view fits the field's type.
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'mFontGridView'");
        target.mFontGridView = finder.castView(view, R.id.gridview, "field 'mFontGridView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind(T target) {
        // Once the fields are nulled, any later use of them by the activity sees null.
        target.mBack = null;
        target.mTitle = null;
        target.mFontGridView = null;
        target.mEmptyLayout = null;
    }
}
