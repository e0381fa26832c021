/*
 * Fills a MusicHolder's seven view fields from a row layout and clears them again. bind looks up
 * each view by id in the source, casts it to the field's type and assigns it to the target; unbind
 * nulls the same fields so the holder no longer references those views.
 */
package com.evrovex.diary.widget.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.CircleProgressBar;

public class MusicChooseAdapter$MusicHolder$$ViewBinder<T extends MusicChooseAdapter.MusicHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id fails with the quoted field name in the message,
        // and a view of the wrong class fails in castView.
        view = (View) finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
        target.mEditLayout = (RelativeLayout) finder.castView(view, R.id.edit_layout, "field 'mEditLayout'");
        view = (View) finder.findRequiredView(source, R.id.music_name, "field 'mMusicName'");
        target.mMusicName = (TextView) finder.castView(view, R.id.music_name, "field 'mMusicName'");
        view = (View) finder.findRequiredView(source, R.id.music_type, "field 'mMusicType'");
        target.mMusicType = (TextView) finder.castView(view, R.id.music_type, "field 'mMusicType'");
        view = (View) finder.findRequiredView(source, R.id.download, "field 'mDownLoad'");
        target.mDownLoad = (ImageView) finder.castView(view, R.id.download, "field 'mDownLoad'");
        // The progress bar is cast to the project's CircleProgressBar, so the layout's progressbar
        // view must be of that class.
        view = (View) finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
        target.mProgressBar = (CircleProgressBar) finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
        view = (View) finder.findRequiredView(source, R.id.music_play, "field 'mMusicPlay'");
        target.mMusicPlay = (ImageView) finder.castView(view, R.id.music_play, "field 'mMusicPlay'");
        view = (View) finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
        target.mRootLayout = (RelativeLayout) finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind assigned, in the same order.
        target.mEditLayout = null;
        target.mMusicName = null;
        target.mMusicType = null;
        target.mDownLoad = null;
        target.mProgressBar = null;
        target.mMusicPlay = null;
        target.mRootLayout = null;
    }
}
