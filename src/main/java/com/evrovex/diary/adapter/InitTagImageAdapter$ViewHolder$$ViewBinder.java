/*
 * Fills and clears the four view fields of an InitTagImageAdapter.ViewHolder. bind finds each view
 * by id in the source and casts it to the field's type, failing with the quoted field name if an
 * id is missing. unbind sets the same four fields to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class InitTagImageAdapter$ViewHolder$$ViewBinder<T extends InitTagImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every id bound here must exist in the select_tag_item layout.
        view = finder.findRequiredView(source, R.id.img_layout, "field 'img_layout'");
        target.img_layout = finder.castView(view, R.id.img_layout, "field 'img_layout'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.select, "field 'select'");
        target.select = finder.castView(view, R.id.select, "field 'select'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
    }

    @Override
    public void unbind(T target) {
        // Once these are cleared, the holder must be bound again before its views are used.
        target.img_layout = null;
        target.image = null;
        target.select = null;
        target.name = null;
    }
}
