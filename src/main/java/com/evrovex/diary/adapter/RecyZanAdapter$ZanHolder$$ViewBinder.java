/*
 * Fills the view fields of a RecyZanAdapter.ZanHolder from a zan_item row and clears them again.
 * bind looks up each required view by id through the finder, using the quoted field text if one is
 * missing, and castView converts the typed fields. unbind nulls every field so the holder keeps no
 * view references after release.
 */
package com.evrovex.diary.adapter;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class RecyZanAdapter$ZanHolder$$ViewBinder<T extends RecyZanAdapter.ZanHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rootLayout = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.squareItemImage = finder.castView(finder.findRequiredView(source, R.id.square_item_image, "field 'squareItemImage'"), R.id.square_item_image, "field 'squareItemImage'");
        target.squareItemTitle = finder.castView(finder.findRequiredView(source, R.id.square_item_title, "field 'squareItemTitle'"), R.id.square_item_title, "field 'squareItemTitle'");
        target.squareItemAvatar = finder.castView(finder.findRequiredView(source, R.id.square_item_avatar, "field 'squareItemAvatar'"), R.id.square_item_avatar, "field 'squareItemAvatar'");
        target.squareItemUsername = finder.castView(finder.findRequiredView(source, R.id.square_item_username, "field 'squareItemUsername'"), R.id.square_item_username, "field 'squareItemUsername'");
        target.squareItemZan = finder.castView(finder.findRequiredView(source, R.id.square_item_zan, "field 'squareItemZan'"), R.id.square_item_zan, "field 'squareItemZan'");
        target.squareAixin = finder.castView(finder.findRequiredView(source, R.id.square_aixin, "field 'squareAixin'"), R.id.square_aixin, "field 'squareAixin'");
        target.zanLayout = finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout'");
        // imageLayout comes from the square_item_layout id. rootLayout, zanLayout and imageLayout
        // stay plain Views without a cast.
        target.imageLayout = finder.findRequiredView(source, R.id.square_item_layout, "field 'imageLayout'");
    }

    @Override
    public void unbind(T target) {
        target.rootLayout = null;
        target.squareItemImage = null;
        target.squareItemTitle = null;
        target.squareItemAvatar = null;
        target.squareItemUsername = null;
        target.squareItemZan = null;
        target.squareAixin = null;
        target.zanLayout = null;
        target.imageLayout = null;
    }
}
