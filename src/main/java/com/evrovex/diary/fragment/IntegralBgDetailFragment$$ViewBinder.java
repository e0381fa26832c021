package com.evrovex.diary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * Binds five views; only not_exchange also gets a click listener, which goes to onClick.
 * findRequiredView fails if an id is missing from the layout, and castView checks the view's type.
 */
public class IntegralBgDetailFragment$$ViewBinder<T extends IntegralBgDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mPicture = finder.castView(finder.findRequiredView(source, R.id.picture, "field 'mPicture'"), R.id.picture, "field 'mPicture'");
    target.mNumIndex = finder.castView(finder.findRequiredView(source, R.id.num_index, "field 'mNumIndex'"), R.id.num_index, "field 'mNumIndex'");
    target.mIntegral = finder.castView(finder.findRequiredView(source, R.id.integral, "field 'mIntegral'"), R.id.integral, "field 'mIntegral'");
    target.mAlreadyExChange = finder.castView(finder.findRequiredView(source, R.id.already_exchange, "field 'mAlreadyExChange'"), R.id.already_exchange, "field 'mAlreadyExChange'");
    view = finder.findRequiredView(source, R.id.not_exchange, "field 'mNotExchange' and method 'onClick'");
    target.mNotExchange = finder.castView(view, R.id.not_exchange, "field 'mNotExchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPicture = null;
    target.mNumIndex = null;
    target.mIntegral = null;
    target.mAlreadyExChange = null;
    target.mNotExchange = null;
  }
}
