/*
 * Assigns the no_more text view of a footer row to FootViewHolder.no_more in bind, casting it to
 * the field's type, and sets it back to null in unbind.
 */
package com.evrovex.diary.adapter;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class RecyZanAdapter$FootViewHolder$$ViewBinder<T extends RecyZanAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.no_more = finder.castView(finder.findRequiredView(source, R.id.no_more, "field 'no_more'"), R.id.no_more, "field 'no_more'");
    }

    @Override
    public void unbind(T target) {
        target.no_more = null;
    }
}
