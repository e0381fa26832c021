/*
 * Copies four views of a template list item into the matching MaterialTemplateAdapter.MyViewHolder
 * fields by resource id, and clears them again. The holder's constructor triggers bind through
 * ButterKnife.bind, and unbind drops the references.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MaterialTemplateAdapter$MyViewHolder$$ViewBinder<T extends com.evrovex.diary.adapter.MaterialTemplateAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // item layout, so the layout and the holder's @Bind ids must stay in step.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  @Override
  public void unbind(T target) {
    target.ivPic = null;
    target.ivSelect = null;
    target.tvTitle = null;
    target.llItem = null;
  }
}
