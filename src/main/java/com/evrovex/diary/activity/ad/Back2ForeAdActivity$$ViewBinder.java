/*
 * Butter Knife binder for the ad screen: it finds four views by id, casts each to its field type
 * in the target activity, and clears those fields on unbind.
 */
package com.evrovex.diary.activity.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class Back2ForeAdActivity$$ViewBinder<T extends Back2ForeAdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id, so the welcome layout must provide welcome,
   * ad_container, skip_view and logo.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome, "field 'mWelcome'");
    target.mWelcome = finder.castView(view, R.id.welcome, "field 'mWelcome'");
    view = finder.findRequiredView(source, R.id.ad_container, "field 'adContainer'");
    target.adContainer = finder.castView(view, R.id.ad_container, "field 'adContainer'");
    view = finder.findRequiredView(source, R.id.skip_view, "field 'skipView'");
    target.skipView = finder.castView(view, R.id.skip_view, "field 'skipView'");
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo, "field 'mLogo'");
  }

  /**
   * Releases the four view references held by the activity.
   */
  @Override public void unbind(T target) {
    target.mWelcome = null;
    target.adContainer = null;
    target.skipView = null;
    target.mLogo = null;
  }
}
