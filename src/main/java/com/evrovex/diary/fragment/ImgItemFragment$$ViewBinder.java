package com.evrovex.diary.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.chrisbanes.photoview.PhotoView;
import com.evrovex.diary.R;

/**
 * Binds mPreImg and sends its clicks to onClick. findRequiredView fails if the layout has no
 * pre_img. unbind clears the field so the view is not held.
 */
public class ImgItemFragment$$ViewBinder<T extends ImgItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pre_img, "field 'mPreImg' and method 'onClick'");
    target.mPreImg = finder.castView(view, R.id.pre_img, "field 'mPreImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPreImg = null;
  }
}
