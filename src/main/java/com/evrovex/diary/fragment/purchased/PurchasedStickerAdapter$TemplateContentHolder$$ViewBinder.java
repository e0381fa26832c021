/*
 * Fills the five view fields of a PurchasedStickerAdapter.TemplateContentHolder from its item
 * view, looking each one up by resource id and casting it to the field's widget type, and unbind
 * sets them back to null. ButterKnife.bind in the holder's constructor drives bind, with the
 * quoted field name used to report an id the layout lacks.
 */
package com.evrovex.diary.fragment.purchased;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class PurchasedStickerAdapter$TemplateContentHolder$$ViewBinder<T extends PurchasedStickerAdapter.TemplateContentHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.template_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.template_layout, "field 'template_layout'"), R.id.template_layout, "field 'template_layout'");
        target.imageview = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pic, "field 'imageview'"), R.id.pic, "field 'imageview'");
        target.ivNew = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'"), R.id.iv_new, "field 'ivNew'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        // The price view is bound into mStatusTv, which the holder's constructor hides straight
        // after this binding.
        target.mStatusTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.price, "field 'mStatusTv'"), R.id.price, "field 'mStatusTv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the holder's references to the item views.
        target.template_layout = null;
        target.imageview = null;
        target.ivNew = null;
        target.title = null;
        target.mStatusTv = null;
    }
}
