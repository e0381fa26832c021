/*
 * Binds the title TextView and the LabelsView of a ShopSpecificationAdapter.ViewHolder by view id
 * through ButterKnife, and clears them on unbind.
 */
package com.evrovex.diary.adapter.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;

public class ShopSpecificationAdapter$ViewHolder$$ViewBinder<T extends ShopSpecificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is missing, and
        // castView converts the view to the field's type.
        target.mTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.category, "field 'mTitleTv'"), R.id.category, "field 'mTitleTv'");
        target.mLabelsView = finder.castView((View) finder.findRequiredView(source, R.id.labels_shop, "field 'mLabelsView'"), R.id.labels_shop, "field 'mLabelsView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the holder drop its view references after unbinding.
        target.mTitleTv = null;
        target.mLabelsView = null;
    }
}
