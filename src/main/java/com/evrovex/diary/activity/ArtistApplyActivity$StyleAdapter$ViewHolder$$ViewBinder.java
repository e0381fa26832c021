/*
 * Binds the tv_style text view of each style grid item into ViewHolder.textView, and unbind clears
 * that single reference.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ArtistApplyActivity$StyleAdapter$ViewHolder$$ViewBinder<T extends com.evrovex.diary.activity.ArtistApplyActivity.StyleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.textView = finder.castView(finder.findRequiredView(source, R.id.tv_style, "field 'textView'"), R.id.tv_style, "field 'textView'");
    }

    @Override
    public void unbind(T target) {
        target.textView = null;
    }
}
