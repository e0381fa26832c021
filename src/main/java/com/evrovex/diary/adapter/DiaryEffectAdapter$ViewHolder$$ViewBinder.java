/*
 * Binds the eight view fields of DiaryEffectAdapter.ViewHolder by id from an effect item's layout
 * and sets all of them back to null on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.special_anim.FallingView;

public class DiaryEffectAdapter$ViewHolder$$ViewBinder<T extends DiaryEffectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, so a layout missing any of these ids fails
    // binding with a message naming the field from the description string.
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.fallingview, "field 'fallingview'");
    target.fallingview = finder.castView(view, R.id.fallingview, "field 'fallingview'");
    // Two fields are named apart from their ids: llNotExchange comes from not_exchange and
    // tvIntegralNum from integral_num, and the error text uses the field names.
    view = finder.findRequiredView(source, R.id.not_exchange, "field 'llNotExchange'");
    target.llNotExchange = finder.castView(view, R.id.not_exchange, "field 'llNotExchange'");
    view = finder.findRequiredView(source, R.id.rl_exchange, "field 'rlExchange'");
    target.rlExchange = finder.castView(view, R.id.rl_exchange, "field 'rlExchange'");
    view = finder.findRequiredView(source, R.id.integral_num, "field 'tvIntegralNum'");
    target.tvIntegralNum = finder.castView(view, R.id.integral_num, "field 'tvIntegralNum'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
  }

  /**
   * Clears every field bound above, so the holder keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.root_view = null;
    target.image = null;
    target.name = null;
    target.fallingview = null;
    target.llNotExchange = null;
    target.rlExchange = null;
    target.tvIntegralNum = null;
    target.tvDesc = null;
  }
}
