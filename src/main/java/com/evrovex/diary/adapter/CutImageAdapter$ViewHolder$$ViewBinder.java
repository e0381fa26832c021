/*
 * Binds the two views of a CutImageAdapter row holder. bind looks up root_layout and pic by id in
 * the source view, casts each to its widget type and stores it on the holder. unbind clears both
 * fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class CutImageAdapter$ViewHolder$$ViewBinder<T extends CutImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both views are required; the quoted field name labels the lookup if the id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
        target.root_layout = (RelativeLayout) finder.castView(view, R.id.root_layout, "field 'root_layout'");
        view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
        target.pic = (ImageView) finder.castView(view, R.id.pic, "field 'pic'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the holder's references to the row's views once it is unbound.
        target.root_layout = null;
        target.pic = null;
    }
}
