/*
 * Connects X5WebViewWithCommentActivity to its layout through ButterKnife. bind looks up each view
 * by resource ID in source, casts it to the type of the matching target field and stores it there,
 * and for eight of the views also installs a click listener that forwards to target.onViewClicked.
 * unbind clears all eighteen fields so the activity no longer holds its views. bind must run
 * before the activity reads these fields, and the fields must not be private because they are
 * assigned directly.
 */
package com.evrovex.diary.widget.webview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class X5WebViewWithCommentActivity$$ViewBinder<T extends X5WebViewWithCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from source, and the quoted text names the
    // field in that error, so every bound ID must exist in the layout.
    view = finder.findRequiredView(source, R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
    // castView fails with the same field name if the view's class does not match the declared
    // field type.
    target.mTitleBarLayout = finder.castView(view, R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.back, "field 'mIvback' and method 'onViewClicked'");
    target.mIvback = finder.castView(view, R.id.back, "field 'mIvback'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so fast repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight clickable views share this single handler, so onViewClicked must tell them
        // apart by the view's ID.
        target.onViewClicked(v);
      }
    });
    // The close view follows the same pattern: bound to mIvClose and routed to the shared click
    // handler.
    view = finder.findRequiredView(source, R.id.close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = finder.castView(view, R.id.close, "field 'mIvClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    // This binds the layout's webView ID; it is a separate view, not a WebLayout.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    // The next five clickable views (write comment, join, look diary, bottom layout, send) all use
    // the same lookup, cast and shared listener.
    view = finder.findRequiredView(source, R.id.write_comment, "field 'mIvWriteComment' and method 'onViewClicked'");
    target.mIvWriteComment = finder.castView(view, R.id.write_comment, "field 'mIvWriteComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.join_act, "field 'mTvJoinAct' and method 'onViewClicked'");
    target.mTvJoinAct = finder.castView(view, R.id.join_act, "field 'mTvJoinAct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.look_diary, "field 'mTvLookDiary' and method 'onViewClicked'");
    target.mTvLookDiary = finder.castView(view, R.id.look_diary, "field 'mTvLookDiary'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The bottom layout is clickable as a whole, so taps on its non-clickable children also reach
    // onViewClicked with the layout's ID.
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout' and method 'onViewClicked'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The edit text and the send comment layout are bound without listeners; the activity reads or
    // toggles them itself.
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edittext, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.send, "field 'mTvSend' and method 'onViewClicked'");
    target.mTvSend = finder.castView(view, R.id.send, "field 'mTvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    target.mSendCommentLayout = finder.castView(view, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    // EmptyLayout and SmartRefreshLayout are project and library view types, so their IDs must
    // point at views of exactly those classes for the cast to succeed.
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    // The floating back button is the last clickable view and goes to the same handler as the
    // title bar's back button.
    view = finder.findRequiredView(source, R.id.iv_float_back, "field 'mIvFloatBack' and method 'onViewClicked'");
    target.mIvFloatBack = finder.castView(view, R.id.iv_float_back, "field 'mIvFloatBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBarLayout = null;
    target.mScrollView = null;
    target.mRecyclerView = null;
    target.mIvback = null;
    target.mIvClose = null;
    target.mTvTitle = null;
    target.mProgressBar = null;
    // After unbind the activity must not use these fields, since each one is null until bind runs
    // again.
    target.mWebView = null;
    target.mIvWriteComment = null;
    target.mTvJoinAct = null;
    target.mTvLookDiary = null;
    target.mBottomLayout = null;
    target.mEditText = null;
    target.mTvSend = null;
    target.mSendCommentLayout = null;
    target.mEmptyLayout = null;
    target.mRefreshLayout = null;
    target.mIvFloatBack = null;
  }
}
