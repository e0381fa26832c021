/*
 * Connects the video row holder's three fields to their layout views for ButterKnife, and clears
 * them on unbind. findRequiredView fails if an id is missing from the row layout, and the quoted
 * field name identifies which one in that error. castView converts the found view to the field's
 * declared type.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class VideoAdapter$VideoHolder$$ViewBinder<T extends com.evrovex.diary.adapter.VideoAdapter.VideoHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.video_img, "field 'mVideoImg'");
        target.mVideoImg = finder.castView(view, R.id.video_img, "field 'mVideoImg'");
        view = finder.findRequiredView(source, R.id.time, "field 'mVideoTime'");
        target.mVideoTime = finder.castView(view, R.id.time, "field 'mVideoTime'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
        target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the holder drop its references to the row's views.
        target.mVideoImg = null;
        target.mVideoTime = null;
        target.mRootLayout = null;
    }
}
