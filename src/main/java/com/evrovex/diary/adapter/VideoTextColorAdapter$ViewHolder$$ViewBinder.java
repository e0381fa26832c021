/*
 * Connects the color swatch holder's two image views to their layout ids, and clears them on
 * unbind. findRequiredView fails with the quoted field name when an id is absent.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class VideoTextColorAdapter$ViewHolder$$ViewBinder<T extends com.evrovex.diary.adapter.VideoTextColorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.color, "field 'color'");
        target.color = finder.castView(view, R.id.color, "field 'color'");
        view = finder.findRequiredView(source, R.id.selected, "field 'selected'");
        target.selected = finder.castView(view, R.id.selected, "field 'selected'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the holder release the row's views.
        target.color = null;
        target.selected = null;
    }
}
