/*
 * Looks up the four views of a sticker tag row by their resource ids and stores them in the
 * holder's fields, then clears those fields again on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryStickerTagAdapter$TemplateContentHolder$$ViewBinder<T extends DiaryStickerTagAdapter.TemplateContentHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // rl_item is kept as a plain View, so no cast check is made; findRequiredView is given the
        // quoted field name for its error message if the id is missing from the row.
        target.mItemView = (View) finder.findRequiredView(source, R.id.rl_item, "field 'mItemView'");
        target.imageview = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_pic, "field 'imageview'"), R.id.img_pic, "field 'imageview'");
        target.mNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'"), R.id.tv_name, "field 'mNameTv'");
        target.mStatusImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_sticker_status, "field 'mStatusImg'"), R.id.img_sticker_status, "field 'mStatusImg'");
    }

    @Override
    public void unbind(T target) {
        target.mItemView = null;
        target.imageview = null;
        target.mNameTv = null;
        target.mStatusImg = null;
    }

}
