/*
 * Looks up the picture and num_index views in the source, casts them to ImageView and TextView,
 * and stores them in mPicture and mNumIndex; unbind sets both fields back to null.
 */
package com.evrovex.diary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class VipBgDetailFragment$$ViewBinder<T extends VipBgDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture, "field 'mPicture'");
    target.mPicture = (ImageView) finder.castView(view, R.id.picture, "field 'mPicture'");
    view = finder.findRequiredView(source, R.id.num_index, "field 'mNumIndex'");
    target.mNumIndex = (TextView) finder.castView(view, R.id.num_index, "field 'mNumIndex'");
  }

  @Override public void unbind(T target) {
    target.mPicture = null;
    target.mNumIndex = null;
  }
}
