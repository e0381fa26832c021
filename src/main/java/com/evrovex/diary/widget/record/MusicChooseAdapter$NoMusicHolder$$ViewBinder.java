/*
 * Binds the no-music image and its selection mark into a NoMusicHolder by id, casting each to
 * ImageView; unbind nulls both fields.
 */
package com.evrovex.diary.widget.record;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MusicChooseAdapter$NoMusicHolder$$ViewBinder<T extends MusicChooseAdapter.NoMusicHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both views must exist in the layout under these ids; otherwise the quoted field names
        // label the failure.
        view = (View) finder.findRequiredView(source, R.id.no_music, "field 'mMoMusic'");
        target.mMoMusic = (ImageView) finder.castView(view, R.id.no_music, "field 'mMoMusic'");
        view = (View) finder.findRequiredView(source, R.id.no_select, "field 'mSelect'");
        target.mSelect = (ImageView) finder.castView(view, R.id.no_select, "field 'mSelect'");
    }

    @Override
    public void unbind(T target) {
        target.mMoMusic = null;
        target.mSelect = null;
    }
}
