/*
 * Wires the layout to InputMoneyActivity. bind stores each annotated view on the target by id and,
 * for clickable ones, installs a debouncing listener that forwards to onClick. Several ids are
 * looked up once and serve both as a field and as a click source. unbind nulls every stored field,
 * but listeners stay on their views.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class InputMoneyActivity$$ViewBinder<T extends InputMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the mBack field and its click listener; the quoted text names both
    // uses for the missing-view failure message.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account, "field 'mAccount' and method 'onClick'");
    target.mAccount = finder.castView(view, R.id.account, "field 'mAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // account and right_arrow both forward to onClick, so either opens the account editor.
    view = finder.findRequiredView(source, R.id.right_arrow, "field 'mRightArrow' and method 'onClick'");
    target.mRightArrow = finder.castView(view, R.id.right_arrow, "field 'mRightArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // input_amount is only stored; its text and focus listeners are added later by initView.
    view = finder.findRequiredView(source, R.id.input_amount, "field 'mInputAmount'");
    target.mInputAmount = finder.castView(view, R.id.input_amount, "field 'mInputAmount'");
    // The not_putforward_time view is stored as mPutForward and is also the submit control whose
    // click runs the amount checks.
    view = finder.findRequiredView(source, R.id.not_putforward_time, "field 'mPutForward' and method 'onClick'");
    target.mPutForward = finder.castView(view, R.id.not_putforward_time, "field 'mPutForward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all_money, "field 'mAllMoney'");
    target.mAllMoney = finder.castView(view, R.id.all_money, "field 'mAllMoney'");
    // all_put_forward is stored so initView can toggle its clickability and colour, and it is
    // clickable to fill in the whole balance.
    view = finder.findRequiredView(source, R.id.all_put_forward, "field 'mAllPutforward' and method 'onClick'");
    target.mAllPutforward = finder.castView(view, R.id.all_put_forward, "field 'mAllPutforward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These text views are stored only for styling and have no listeners.
    view = finder.findRequiredView(source, R.id.put_forward_info, "field 'mPutforwardInfo'");
    target.mPutforwardInfo = finder.castView(view, R.id.put_forward_info, "field 'mPutforwardInfo'");
    view = finder.findRequiredView(source, R.id.before_text, "field 'mBeforText'");
    target.mBeforText = finder.castView(view, R.id.before_text, "field 'mBeforText'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    // back_layout is not stored as a field; it only finishes the screen through onClick, like
    // back.
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Every field set in bind is cleared here, while the views keep their listeners.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mAccount = null;
    target.mRightArrow = null;
    target.mInputAmount = null;
    target.mPutForward = null;
    target.mAllMoney = null;
    target.mAllPutforward = null;
    target.mPutforwardInfo = null;
    target.mBeforText = null;
    target.mTitle = null;
    target.mRightText = null;
  }
}
