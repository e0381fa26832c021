/*
 * Connects the HomeTabActivity fields to views in the inflated layout and later clears them again.
 * bind looks up each required view by id in the given source through the Finder, then casts it to
 * the field's declared type. unbind sets the same six fields back to null.
 */
package com.evrovex.diary.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.LikeAnimView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * It is typed on T so that any HomeTabActivity subclass can use it. It writes the activity's
 * fields directly, so those fields must not be private.
 */
public class HomeTabActivity$$ViewBinder<T extends com.evrovex.diary.activity.HomeTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted label only names the field in the error raised when a required view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragment'");
    target.fragment = (FrameLayout) finder.castView(view, R.id.fragment_container, "field 'fragment'");

    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'indicator'");
    target.indicator = (MagicIndicator) finder.castView(view, R.id.moretab_indicator, "field 'indicator'");

    view = finder.findRequiredView(source, R.id.home_btn_edit, "field 'btnEdit'");
    target.btnEdit = (ImageView) finder.castView(view, R.id.home_btn_edit, "field 'btnEdit'");

    view = finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'");
    target.mLikeAnimView = (LikeAnimView) finder.castView(view, R.id.like_view, "field 'mLikeAnimView'");

    view = finder.findRequiredView(source, R.id.nav_view, "field 'mNavigationView'");
    target.mNavigationView = (NavigationView) finder.castView(view, R.id.nav_view, "field 'mNavigationView'");

    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
  }

  @Override
  public void unbind(T target) {
    // Any field added to bind needs a matching line here, so that no view reference outlives the
    // binding.
    target.fragment = null;
    target.indicator = null;
    target.btnEdit = null;
    target.mLikeAnimView = null;
    target.mNavigationView = null;
    target.mDrawerLayout = null;
  }
}
