/*
 * Fills a PurchasedTemplateAdapter row holder. templateLayout is taken as a plain View with no
 * cast, while the picture and title are cast to their field types. Each lookup requires the view
 * to exist, and unbind sets all three fields back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class PurchasedTemplateAdapter$ViewHolder$$ViewBinder<T extends PurchasedTemplateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.templateLayout = (View) finder.findRequiredView(source, R.id.template_layout, "field 'templateLayout'");
    target.ivPic = finder.castView((View) finder.findRequiredView(source, R.id.pic, "field 'ivPic'"), R.id.pic, "field 'ivPic'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'tvTitle'"), R.id.title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.templateLayout = null;
    target.ivPic = null;
    target.tvTitle = null;
  }
}
