/*
 * Generated ButterKnife binder that attaches the single more_user view of the trailing "more" row
 * holder and clears it on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class HomeRecommendUserAdapter$AttentionMoreHolder$$ViewBinder<T extends HomeRecommendUserAdapter.AttentionMoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the quoted description if the layout lacks more_user.
    view = finder.findRequiredView(source, R.id.more_user, "field 'more_user'");
    target.more_user = finder.castView(view, R.id.more_user, "field 'more_user'");
  }

  @Override public void unbind(T target) {
    target.more_user = null;
  }
}
