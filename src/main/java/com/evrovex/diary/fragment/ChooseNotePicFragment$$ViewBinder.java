/*
 * Binds the fifteen view fields of ChooseNotePicFragment to views found by id in a source, and
 * clears them again. bind() must run before the fragment reads any of these fields, and unbind()
 * reverses every assignment that bind() made.
 */
package com.evrovex.diary.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.NoClickToolbar;

/**
 * T may be any subclass of ChooseNotePicFragment, so one binder serves every subclass that
 * inherits these fields.
 */
public class ChooseNotePicFragment$$ViewBinder<T extends ChooseNotePicFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
     * with a message that names the field. It does not fail later with a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView casts the found view to the declared type of the field. A layout that puts a
        // different widget under the same id fails at this point.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.rl_layout, "field 'mRlLayout'");
        target.mRlLayout = finder.castView(view, R.id.rl_layout, "field 'mRlLayout'");
        view = (View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
        target.mCollapsingToolbarLayout = finder.castView(view,
                R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
        view = (View) finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
        target.mCoordinatorLayout = finder.castView(view, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
        view = (View) finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppBarLayout'");
        view = (View) finder.findRequiredView(source, R.id.blank_view, "field 'mBlankView'");
        // mBlankView, mTransparentBg and mLineView are declared as plain View, so the found view
        // is stored without a cast.
        target.mBlankView = view;
        view = (View) finder.findRequiredView(source, R.id.transparent_bg, "field 'mTransparentBg'");
        target.mTransparentBg = view;
        view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = (View) finder.findRequiredView(source, R.id.choose_file, "field 'mChooseFile'");
        target.mChooseFile = finder.castView(view, R.id.choose_file, "field 'mChooseFile'");
        view = (View) finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
        target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
        view = (View) finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
        target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.rv_album_items, "field 'mRvAlbumItems'");
        target.mRvAlbumItems = finder.castView(view, R.id.rv_album_items, "field 'mRvAlbumItems'");
        view = (View) finder.findRequiredView(source, R.id.pre_img, "field 'mPreImg'");
        target.mPreImg = finder.castView(view, R.id.pre_img, "field 'mPreImg'");
        view = (View) finder.findRequiredView(source, R.id.view_line, "field 'mLineView'");
        target.mLineView = view;
    }

    /**
     * Nulls the same fifteen fields that bind() set, so the fragment stops holding views from a
     * layout that has been torn down. Any later access to them before the next bind() sees null.
     */
    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mRlLayout = null;
        target.mCollapsingToolbarLayout = null;
        target.mCoordinatorLayout = null;
        target.mAppBarLayout = null;
        target.mBlankView = null;
        target.mTransparentBg = null;
        target.mBack = null;
        target.mChooseFile = null;
        target.mArrow = null;
        target.mFinish = null;
        target.mRecyclerView = null;
        target.mRvAlbumItems = null;
        target.mPreImg = null;
        target.mLineView = null;
    }
}
