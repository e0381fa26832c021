/*
 * Finds the root_layout, select, name and music views of a MusicListAdapter.MusicHolder row by id
 * and assigns them to its fields. unbind clears all four.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MusicListAdapter$MusicHolder$$ViewBinder<T extends MusicListAdapter.MusicHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing any of these ids fails during binding.
        view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
        target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
        view = finder.findRequiredView(source, R.id.select, "field 'select'");
        target.select = finder.castView(view, R.id.select, "field 'select'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.music, "field 'music'");
        target.music = finder.castView(view, R.id.music, "field 'music'");
    }

    @Override public void unbind(T target) {
        target.root_layout = null;
        target.select = null;
        target.name = null;
        target.music = null;
    }
}
