/*
 * Fills the date, amount, state and description text fields of a PutforwardRecordAdapter row
 * holder by resource id, requiring each view to exist and casting it to its field type. unbind
 * sets all four fields back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class PutforwardRecordAdapter$RecordHolder$$ViewBinder<T extends PutforwardRecordAdapter.RecordHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mDate = finder.castView((View) finder.findRequiredView(source, R.id.date, "field 'mDate'"), R.id.date, "field 'mDate'");
    target.mAmount = finder.castView((View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'"), R.id.amount, "field 'mAmount'");
    target.mState = finder.castView((View) finder.findRequiredView(source, R.id.state, "field 'mState'"), R.id.state, "field 'mState'");
    target.mPutforward = finder.castView((View) finder.findRequiredView(source, R.id.putforward, "field 'mPutforward'"), R.id.putforward, "field 'mPutforward'");
  }

  @Override
  public void unbind(T target) {
    target.mDate = null;
    target.mAmount = null;
    target.mState = null;
    target.mPutforward = null;
  }
}
