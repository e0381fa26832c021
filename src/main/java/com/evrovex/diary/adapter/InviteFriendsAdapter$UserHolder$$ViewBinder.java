/*
 * Fills a UserHolder's six view fields from the source by resource id, finding each view and then
 * casting it to the field's declared type. unbind nulls all six so the holder drops its view
 * references. Every id must exist in the inflated row layout or binding fails.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class InviteFriendsAdapter$UserHolder$$ViewBinder<T extends InviteFriendsAdapter.UserHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    // The tv_username id feeds the field named username, and the quoted text names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.invite, "field 'invite'");
    target.invite = finder.castView(view, R.id.invite, "field 'invite'");
  }

  @Override public void unbind(T target) {
    target.userimg = null;
    target.username = null;
    target.sex = null;
    target.age = null;
    target.location = null;
    target.invite = null;
  }
}
