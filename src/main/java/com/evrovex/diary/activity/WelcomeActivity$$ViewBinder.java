/*
 * Fills the five view fields of a WelcomeActivity from its layout, and releases them again. bind
 * finds each id with findRequiredView, so every id must exist in the inflated layout. castView
 * then converts each view to its field's type, such as ViewGroup for the ad container and the
 * logo. The quoted field name appears in the error when a lookup fails. unbind nulls each field.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome, "field 'mWelcome'");
    target.mWelcome = finder.castView(view, R.id.welcome, "field 'mWelcome'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.ad_container, "field 'adContainer'");
    target.adContainer = finder.castView(view, R.id.ad_container, "field 'adContainer'");
    view = finder.findRequiredView(source, R.id.skip_view, "field 'skipView'");
    target.skipView = finder.castView(view, R.id.skip_view, "field 'skipView'");
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo, "field 'mLogo'");
  }

  @Override public void unbind(T target) {
    target.mWelcome = null;
    target.mImage = null;
    target.adContainer = null;
    target.skipView = null;
    target.mLogo = null;
  }
}
