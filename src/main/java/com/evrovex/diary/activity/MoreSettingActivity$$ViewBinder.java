/*
 * Wires MoreSettingActivity's layout. Three views are stored in fields, and ten clickable views
 * each get a DebouncingOnClickListener that forwards the click to target.onClick, which then
 * switches on the view id. Every lookup uses findRequiredView, so a missing id makes bind fail at
 * once.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class MoreSettingActivity$$ViewBinder<T extends MoreSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Only these three views are kept in fields, because initView and the click handlers update
    // their text or background later.
    view = finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    view = finder.findRequiredView(source, R.id.version_code, "field 'mVersionCode'");
    target.mVersionCode = finder.castView(view, R.id.version_code, "field 'mVersionCode'");
    view = finder.findRequiredView(source, R.id.recommend_switch, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.recommend_switch, "field 'mSwitch'");
    // The debouncing listener drops a further click until the main thread re-enables clicks after
    // the current one. Its flag is shared by every such listener, so two quick taps, even on
    // different rows, run only the first handler.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each clickable row is found but never stored, since the only thing it needs is the
    // forwarding listener.
    view = finder.findRequiredView(source, R.id.language, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_material, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_black_management, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_joinqq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_about_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_about_shouzhang, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.check_version, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the row that toggles the note switch. mSwitch is only the icon that shows the switch
    // state.
    view = finder.findRequiredView(source, R.id.recommend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the three stored fields are cleared. The click listeners stay on their views, since no
   * field refers to them.
   */
  @Override
  public void unbind(T target) {
    target.cacheSize = null;
    target.mVersionCode = null;
    target.mSwitch = null;
  }
}
