/*
 * Wires the style dialog's grid, empty layout, confirm text and close image from their ids into
 * the activity's fields. findRequiredView fails for any id the finder cannot locate. unbind clears
 * all four fields again.
 */
package com.evrovex.diary.activity.shop;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ShopGoodStyleDialogActivity$$ViewBinder<T extends ShopGoodStyleDialogActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mGridView = finder.castView(finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
        target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        target.mConfirm = finder.castView(finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'"), R.id.confirm, "field 'mConfirm'");
        target.mClose = finder.castView(finder.findRequiredView(source, R.id.close, "field 'mClose'"), R.id.close, "field 'mClose'");
    }

    @Override
    public void unbind(T target) {
        target.mGridView = null;
        target.mEmptyLayout = null;
        target.mConfirm = null;
        target.mClose = null;
    }
}
