/*
 * Binds the three views of a font list row into a DiaryFontAdapter.ViewHolder: bind finds each
 * required view by id in the source and casts it onto the matching field, and unbind clears those
 * fields again.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryFontAdapter$ViewHolder$$ViewBinder<T extends DiaryFontAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
        target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
        view = finder.findRequiredView(source, R.id.download, "field 'download'");
        target.download = finder.castView(view, R.id.download, "field 'download'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    }

    /**
     * Setting the fields to null drops the holder's references to the row views once the binding
     * is released.
     */
    @Override
    public void unbind(T target) {
        target.imageview = null;
        target.download = null;
        target.progressBar = null;
    }
}
