/*
 * Connects the six view fields of a ShopGoodsAdapter.ViewHolder to views under a source, and later
 * releases them. bind resolves each ID through the Finder and casts the view to the field's type.
 * unbind nulls the same six fields, so both lists must change together when a field is added or
 * removed.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public  class ShopGoodsAdapter$ViewHolder$$ViewBinder<T extends ShopGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the ID is absent, so every layout
        // bound here needs all six IDs.
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.dec, "field 'dec'");
        target.dec = finder.castView(view, R.id.dec, "field 'dec'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.tv_sale_num, "field 'tvSaleNum'");
        target.tvSaleNum = finder.castView(view, R.id.tv_sale_num, "field 'tvSaleNum'");
        view = finder.findRequiredView(source, R.id.tv_origin_price, "field 'tvOriginPrice'");
        target.tvOriginPrice = finder.castView(view, R.id.tv_origin_price, "field 'tvOriginPrice'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.name = null;
        target.dec = null;
        target.price = null;
        target.tvSaleNum = null;
        target.tvOriginPrice = null;
    }
}
