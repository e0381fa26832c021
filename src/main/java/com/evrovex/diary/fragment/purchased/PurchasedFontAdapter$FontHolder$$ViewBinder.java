/*
 * Copies the five views of one purchased-font grid cell from its item view into the holder's
 * fields. bind throws if an id is missing and casts each view to its field type; unbind nulls
 * every field. The holder's constructor relies on this having run, because it hides two of these
 * views right after binding.
 */
package com.evrovex.diary.fragment.purchased;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class PurchasedFontAdapter$FontHolder$$ViewBinder<T extends PurchasedFontAdapter.FontHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.iv = finder.castView((View) finder.findRequiredView(source, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
        target.iv_new = finder.castView((View) finder.findRequiredView(source, R.id.iv_new, "field 'iv_new'"), R.id.iv_new, "field 'iv_new'");
        target.font_name = finder.castView((View) finder.findRequiredView(source, R.id.font_name, "field 'font_name'"), R.id.font_name, "field 'font_name'");
        target.tv_font_desc = finder.castView((View) finder.findRequiredView(source, R.id.tv_font_desc, "field 'tv_font_desc'"), R.id.tv_font_desc, "field 'tv_font_desc'");
        target.mPayPriceTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_price, "field 'mPayPriceTv'"), R.id.tv_pay_price, "field 'mPayPriceTv'");
    }

    /**
     * Leaves the holder with no view references; using its fields after this gives null.
     */
    @Override
    public void unbind(T target) {
        target.iv = null;
        target.iv_new = null;
        target.font_name = null;
        target.tv_font_desc = null;
        target.mPayPriceTv = null;
    }
}
