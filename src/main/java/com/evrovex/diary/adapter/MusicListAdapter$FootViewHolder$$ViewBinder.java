/*
 * Finds the no_more text view of a MusicListAdapter footer row by id and stores it in the holder,
 * nulling it on unbind. findRequiredView fails if the id is absent.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MusicListAdapter$FootViewHolder$$ViewBinder<T extends MusicListAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
        target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
    }

    @Override public void unbind(T target) {
        target.no_more = null;
    }
}
