/*
 * Looks up the views of CoverEditActivity's layout, casts each one to the type of its field and
 * stores it in the activity. The back and finish views also get click listeners that forward to
 * the activity's onClick. unbind clears the same six fields that bind sets.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.WhiteBorderImageView;

public class CoverEditActivity$$ViewBinder<T extends CoverEditActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout, and the description string
        // names the field and method for that error.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // The debouncing listener drops rapid repeat clicks before forwarding to target.onClick,
        // which tells the two buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onClick'");
        target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views have no handlers, so they are only looked up and cast. castView checks that
        // the view matches the declared field type.
        target.mCoverImage = finder.castView(finder.findRequiredView(source, R.id.cover_image, "field 'mCoverImage'"), R.id.cover_image, "field 'mCoverImage'");
        target.mSlider = finder.castView(finder.findRequiredView(source, R.id.indiator, "field 'mSlider'"), R.id.indiator, "field 'mSlider'");
        target.mThumbnailList = finder.castView(finder.findRequiredView(source, R.id.cover_thumbnail_list, "field 'mThumbnailList'"), R.id.cover_thumbnail_list, "field 'mThumbnailList'");
        target.mBottomImg = finder.castView(finder.findRequiredView(source, R.id.bottom, "field 'mBottomImg'"), R.id.bottom, "field 'mBottomImg'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the activity stop holding its views once they are unbound.
        target.mBack = null;
        target.mFinish = null;
        target.mCoverImage = null;
        target.mSlider = null;
        target.mThumbnailList = null;
        target.mBottomImg = null;
    }
}
