/*
 * Finds the three views of a font cell by id in the given source and stores them in the matching
 * ViewHolder fields, then clears those fields on unbind. The quoted field names appear only in the
 * error thrown when an id is missing from the layout or its view has another type.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryNewFontAdapter$ViewHolder$$ViewBinder<T extends DiaryNewFontAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    public DiaryNewFontAdapter$ViewHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.imageview = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pic, "field \'imageview\'"), R.id.pic, "field \'imageview\'");
        target.download = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.download, "field \'download\'"), R.id.download, "field \'download\'");
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field \'progressBar\'"), R.id.progressbar, "field \'progressBar\'");
    }

    public void unbind(T target) {
        // Nulling the fields lets the views be released while the holder object lives on.
        target.imageview = null;
        target.download = null;
        target.progressBar = null;
    }
}
