/*
 * Wires the views of SharingDiaryBookSettingActivity's layout into its fields and routes clicks on
 * six views to the activity's single onClick. bind looks up each view by id in source through the
 * finder, casts it to the field's type and stores it. unbind clears the same thirteen fields. bind
 * must run before the activity reads any of these fields, and unbind only drops the field
 * references: the listeners stay attached to the views.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.RoundRectImageView;

public class SharingDiaryBookSettingActivity$$ViewBinder<T extends SharingDiaryBookSettingActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call throws, naming the quoted field or method, if the id is absent from
   * source, so every listed id must exist in the layout. castView likewise fails if the view is
   * not of the field's declared type. The one view local is reused for every lookup, so each
   * listener must be set before the next lookup overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mBgIV'");
    target.mBgIV = finder.castView(view, R.id.iv_bg, "field 'mBgIV'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIV'");
    target.mCoverIV = finder.castView(view, R.id.iv_cover, "field 'mCoverIV'");
    view = finder.findRequiredView(source, R.id.tv_sharing_diary_book_name, "field 'mSharingDiaryBookNameTV'");
    target.mSharingDiaryBookNameTV = finder.castView(view, R.id.tv_sharing_diary_book_name, "field 'mSharingDiaryBookNameTV'");
    view = finder.findRequiredView(source, R.id.tv_diary_count, "field 'mDiaryCountTV'");
    target.mDiaryCountTV = finder.castView(view, R.id.tv_diary_count, "field 'mDiaryCountTV'");
    view = finder.findRequiredView(source, R.id.tv_permission, "field 'mPermissionTV'");
    target.mPermissionTV = finder.castView(view, R.id.tv_permission, "field 'mPermissionTV'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_member_count, "field 'mMemberCountTV'");
    target.mMemberCountTV = finder.castView(view, R.id.tv_member_count, "field 'mMemberCountTV'");
    view = finder.findRequiredView(source, R.id.tv_permission_bottom, "field 'mPermissionBottomTV'");
    target.mPermissionBottomTV = finder.castView(view, R.id.tv_permission_bottom, "field 'mPermissionBottomTV'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.tv_name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.tv_cover, "field 'mCoverTV'");
    target.mCoverTV = finder.castView(view, R.id.tv_cover, "field 'mCoverTV'");
    view = finder.findRequiredView(source, R.id.ll_manage_layout, "field 'mManageLayoutLL'");
    target.mManageLayoutLL = finder.castView(view, R.id.ll_manage_layout, "field 'mManageLayoutLL'");
    // right_text is both stored in mCancelTv and given a click listener, which is why its
    // description names the field and the method together.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = finder.castView(view, R.id.right_text, "field 'mCancelTv'");
    // The debouncing listener ignores repeated clicks that arrive before it re-enables itself. It
    // forwards the clicked view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining five views get no field. They are looked up only to attach the same forwarding
    // listener, and a missing id still fails the whole bind.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_all_member, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_permission_manage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cover, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the thirteen fields bind assigned, so the activity stops referencing the views.
   * The click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mBgIV = null;
    target.mCoverIV = null;
    target.mSharingDiaryBookNameTV = null;
    target.mDiaryCountTV = null;
    target.mPermissionTV = null;
    target.mRecyclerView = null;
    target.mMemberCountTV = null;
    target.mPermissionBottomTV = null;
    target.mNameTV = null;
    target.mCoverTV = null;
    target.mManageLayoutLL = null;
    target.mCancelTv = null;
  }
}
