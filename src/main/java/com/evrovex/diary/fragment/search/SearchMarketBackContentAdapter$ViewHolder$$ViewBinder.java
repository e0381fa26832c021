/*
 * Binds the row views of a SearchMarketBackContentAdapter.ViewHolder in the ButterKnife style.
 * bind looks up each id in the source view and casts it into one of ten holder fields, and unbind
 * clears the same ten fields. The holder's constructor starts this through ButterKnife.bind, so
 * every field is set before the adapter first touches the holder.
 */
package com.evrovex.diary.fragment.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SearchMarketBackContentAdapter$ViewHolder$$ViewBinder<T extends SearchMarketBackContentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout that lacks one of these ids fails here rather
     * than leaving a null field. The quoted field name is the text used in that failure message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mBgLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'"), R.id.bg_layout, "field 'mBgLayout'");
        target.imageview = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pic, "field 'imageview'"), R.id.pic, "field 'imageview'");
        target.choose = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.choose, "field 'choose'"), R.id.choose, "field 'choose'");
        target.ivNew = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'"), R.id.iv_new, "field 'ivNew'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.download = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.download, "field 'download'"), R.id.download, "field 'download'");
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'"), R.id.progressbar, "field 'progressBar'");
        target.transparent = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.transparent, "field 'transparent'"), R.id.transparent, "field 'transparent'");
        target.bottom_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'"), R.id.bottom_layout, "field 'bottom_layout'");
        target.price = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.price, "field 'price'"), R.id.price, "field 'price'");
    }

    /**
     * Sets every field bound in bind back to null, so the holder no longer holds on to views once
     * it is unbound.
     */
    @Override
    public void unbind(T target) {
        target.mBgLayout = null;
        target.imageview = null;
        target.choose = null;
        target.ivNew = null;
        target.title = null;
        target.download = null;
        target.progressBar = null;
        target.transparent = null;
        target.bottom_layout = null;
        target.price = null;
    }
}
