/*
 * Fills the five view fields of a cover-list view holder from a layout. `bind` looks up each
 * required view by its resource id in the source and casts it into the matching field. `unbind`
 * sets the same five fields back to null so the holder stops referencing those views.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryBookCoverAdapter$CoverViewHolder$$ViewBinder<T extends DiaryBookCoverAdapter.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is used to name the binding in the error raised when the id
        // is absent from the source or the view has a different type.
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
        target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
        view = finder.findRequiredView(source, R.id.rl_cover_layout, "field 'rlCoverLayout'");
        target.rlCoverLayout = finder.castView(view, R.id.rl_cover_layout, "field 'rlCoverLayout'");
        view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
        target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
        view = finder.findRequiredView(source, R.id.rl_plus, "field 'rl_plus'");
        target.rl_plus = finder.castView(view, R.id.rl_plus, "field 'rl_plus'");
        view = finder.findRequiredView(source, R.id.select_bg, "field 'select_bg'");
        target.select_bg = finder.castView(view, R.id.select_bg, "field 'select_bg'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields assigned in bind, so no view stays referenced after unbinding.
        target.ivCover = null;
        target.rlCoverLayout = null;
        target.rlItem = null;
        target.rl_plus = null;
        target.select_bg = null;
    }
}
