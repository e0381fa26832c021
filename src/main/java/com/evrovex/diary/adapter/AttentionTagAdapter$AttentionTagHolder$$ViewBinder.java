/*
 * Fills an AttentionTagHolder's tvTag and ivTag from its row view, and nulls both again on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class AttentionTagAdapter$AttentionTagHolder$$ViewBinder<T extends AttentionTagAdapter.AttentionTagHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if source has no view with that id;
    // castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'ivTag'");
    target.ivTag = finder.castView(view, R.id.iv_tag, "field 'ivTag'");
  }

  @Override public void unbind(T target) {
    target.tvTag = null;
    target.ivTag = null;
  }
}
