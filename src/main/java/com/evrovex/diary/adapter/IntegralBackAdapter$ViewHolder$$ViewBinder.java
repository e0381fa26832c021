/*
 * Binds the nine views of an IntegralBackAdapter row to the matching fields of its ViewHolder, and
 * clears them again. ButterKnife.bind in the holder's constructor leads here. bind looks up each
 * view id in source and then casts it to the field's declared type. unbind sets the same nine
 * fields back to null, so the holder stops referencing its views.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class IntegralBackAdapter$ViewHolder$$ViewBinder<T extends IntegralBackAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted field
        // description is what its error names, so a layout missing any of these ids breaks binding
        // at once rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'");
        // castView infers the target type from the field it is assigned to, so an id whose view is
        // not a LinearLayout here fails at bind time.
        target.mBgLayout = finder.castView(view, R.id.bg_layout, "field 'mBgLayout'");
        view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
        target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
        view = finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'");
        target.ivNew = finder.castView(view, R.id.iv_new, "field 'ivNew'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.download, "field 'download'");
        target.download = finder.castView(view, R.id.download, "field 'download'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.already_exchange, "field 'already_exchange'");
        target.already_exchange = finder.castView(view, R.id.already_exchange, "field 'already_exchange'");
        // The description string names the holder field exactly as spelled there, while the id is
        // not_exchange.
        view = finder.findRequiredView(source, R.id.not_exchange, "field 'not_exchnage'");
        target.not_exchnage = finder.castView(view, R.id.not_exchange, "field 'not_exchnage'");
        view = finder.findRequiredView(source, R.id.integral_num, "field 'integral_num'");
        target.integral_num = finder.castView(view, R.id.integral_num, "field 'integral_num'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind assigned.
        target.mBgLayout = null;
        target.imageview = null;
        target.ivNew = null;
        target.title = null;
        target.download = null;
        target.progressBar = null;
        target.already_exchange = null;
        target.not_exchnage = null;
        target.integral_num = null;
    }
}
