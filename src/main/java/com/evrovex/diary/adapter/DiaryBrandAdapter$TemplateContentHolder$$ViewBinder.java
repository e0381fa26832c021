/*
 * Fills a brand-strip holder's item container and its image by resource id, casting each into its
 * field. `unbind` nulls both fields so the holder drops its view references.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryBrandAdapter$TemplateContentHolder$$ViewBinder<T extends DiaryBrandAdapter.TemplateContentHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_item, "field 'mItemView'");
        target.mItemView = finder.castView(view, R.id.rl_item, "field 'mItemView'");
        view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
        target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
    }

    @Override
    public void unbind(T target) {
        target.mItemView = null;
        target.imageview = null;
    }
}
