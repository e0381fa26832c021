/*
 * Fills the five text and container fields of a PrintVolumeAdapter row holder. bind looks each one
 * up by its resource id through the Finder, which requires the view to be present, and casts it to
 * the field type. unbind sets all five fields back to null so the row views are no longer held.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class PrintVolumeAdapter$ViewHolder$$ViewBinder<T extends PrintVolumeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvPrintVolume = finder.castView((View) finder.findRequiredView(source, R.id.tv_print_volume, "field 'tvPrintVolume'"), R.id.tv_print_volume, "field 'tvPrintVolume'");
    target.tvIntegral = finder.castView((View) finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'"), R.id.tv_integral, "field 'tvIntegral'");
    target.llItem = finder.castView((View) finder.findRequiredView(source, R.id.ll_item, "field 'llItem'"), R.id.ll_item, "field 'llItem'");
  }

  @Override
  public void unbind(T target) {
    target.tvPrice = null;
    target.tvName = null;
    target.tvPrintVolume = null;
    target.tvIntegral = null;
    target.llItem = null;
  }
}
