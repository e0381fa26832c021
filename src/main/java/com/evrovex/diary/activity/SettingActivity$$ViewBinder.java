/*
 * Connects SettingActivity's layout to the activity. bind looks up each view by id inside source
 * through the given finder, stores five of them in the activity's fields and gives thirteen of
 * them a click listener that forwards to the one target.onClick. unbind clears those five fields
 * again. bind must run after the activity's content view exists, because every lookup is required
 * and fails when its id is missing.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * The type parameter lets the same binder fill fields on SettingActivity or on any subclass of it.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused. It holds each looked-up view just long enough to store it in a
   * field and attach its listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error. mBack needs no cast because the field is declared as a
    // plain View.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = view;
    // DebouncingOnClickListener drops taps that follow too closely on an earlier one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          // Every listener forwards to the same target.onClick, which tells the rows apart by view
          // id.
          target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.account_and_safe, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          // Rows bound only for clicks, like this one, are not kept in any field, so unbind has
          // nothing to clear for them.
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.user_tucao, "field 'mTucaoLayout' and method 'onClick'");
    // castView casts to the field's declared RelativeLayout type and raises an error naming the
    // field when the view has another type.
    target.mTucaoLayout = finder.castView(view, R.id.user_tucao, "field 'mTucaoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // The two red-dot images are only stored in fields; they get no click listener.
    target.mBinRedPoint = finder.castView((View) finder.findRequiredView(source, R.id.bin_red_point, "field 'mBinRedPoint'"), R.id.bin_red_point, "field 'mBinRedPoint'");
    target.mMoreRedPoint = finder.castView((View) finder.findRequiredView(source, R.id.more_red_point, "field 'mMoreRedPoint'"), R.id.more_red_point, "field 'mMoreRedPoint'");
    view = finder.findRequiredView(source, R.id.login_out, "field 'mLoginOut' and method 'onClick'");
    target.mLoginOut = finder.castView(view, R.id.login_out, "field 'mLoginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.modify_pwd, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    ((View) finder.findRequiredView(source, R.id.rl_material_management, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    ((View) finder.findRequiredView(source, R.id.bin_layout, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    ((View) finder.findRequiredView(source, R.id.more_setting_layout, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    ((View) finder.findRequiredView(source, R.id.rl_FAQ, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    ((View) finder.findRequiredView(source, R.id.guli_us, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    ((View) finder.findRequiredView(source, R.id.user_recommend, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    ((View) finder.findRequiredView(source, R.id.diary_title, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    ((View) finder.findRequiredView(source, R.id.about_version, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
  }

  /**
   * Clears only the five stored fields; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTucaoLayout = null;
    target.mBinRedPoint = null;
    target.mMoreRedPoint = null;
    target.mLoginOut = null;
  }
}
