/*
 * Finds the FrameLayout cell and its picture in a vip sticker pack row and stores them on the
 * holder; unbind clears both references.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryVipStickerPackAdapter$TemplateContentHolder$$ViewBinder<T extends DiaryVipStickerPackAdapter.TemplateContentHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView checks that rl_item really is a FrameLayout, since the holder field is typed
        // that way rather than as a plain View.
        target.mItemView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_item, "field 'mItemView'"), R.id.rl_item, "field 'mItemView'");
        target.imageview = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pic, "field 'imageview'"), R.id.pic, "field 'imageview'");
    }

    @Override
    public void unbind(T target) {
        target.mItemView = null;
        target.imageview = null;
    }

}
