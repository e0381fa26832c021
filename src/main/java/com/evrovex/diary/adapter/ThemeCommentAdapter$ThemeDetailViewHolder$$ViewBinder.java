/*
 * Binds the theme header's image, description and diary grid into
 * ThemeCommentAdapter.ThemeDetailViewHolder through ButterKnife, and nulls all three on unbind.
 * The adapter fills these views from the theme bean when it binds position 0.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.GridViewOnScrollView;

public class ThemeCommentAdapter$ThemeDetailViewHolder$$ViewBinder<T extends ThemeCommentAdapter.ThemeDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = (TextView) finder.castView(view, R.id.desc, "field 'desc'");
    // gridview must be a GridViewOnScrollView in theme_detail_top, or castView fails; the adapter
    // gives it a ThemeDiaryAdapter over the theme's diary list.
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = (GridViewOnScrollView) finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.desc = null;
    target.gridview = null;
  }
}
