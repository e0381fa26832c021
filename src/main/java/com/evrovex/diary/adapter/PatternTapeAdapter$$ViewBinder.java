/*
 * Fills the four view fields of a PatternTapeAdapter from a view hierarchy and clears them again.
 * bind looks each field up by its resource id through the Finder, which requires the view to be
 * present, and casts it to the field's type. unbind sets the same four fields back to null so the
 * views are no longer held.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class PatternTapeAdapter$$ViewBinder<T extends PatternTapeAdapter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rlItem = finder.castView((View) finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'"), R.id.rl_item, "field 'rlItem'");
    target.iv = finder.castView((View) finder.findRequiredView(source, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
    target.download = finder.castView((View) finder.findRequiredView(source, R.id.download, "field 'download'"), R.id.download, "field 'download'");
    target.progressbar = finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'"), R.id.progressbar, "field 'progressbar'");
  }

  @Override
  public void unbind(T target) {
    target.rlItem = null;
    target.iv = null;
    target.download = null;
    target.progressbar = null;
  }
}
