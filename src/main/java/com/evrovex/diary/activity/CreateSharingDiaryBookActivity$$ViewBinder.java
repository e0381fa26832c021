/*
 * Connects the activity's view fields to views in its layout by id, and sends taps on five views
 * to the activity's onClick. For each field, bind looks up a required view in source, casts it to
 * the field's type and assigns it, attaching listeners where a click is also wanted. unbind later
 * sets the eleven view fields back to null. bind can only succeed once the layout containing every
 * id is in place, because each lookup is required.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

@SuppressWarnings({ "unchecked"})
public class CreateSharingDiaryBookActivity$$ViewBinder<T extends CreateSharingDiaryBookActivity> implements ButterKnife.ViewBinder<T> {
  // findRequiredView fails when the id is missing from source, and the description string names
  // the field or method in that failure message.
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleTV = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleTV'"), R.id.title, "field 'mTitleTV'");
    // One local is reused for each view that needs both a field assignment and a click listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onClick'");
    target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
    // The debouncing listener ignores a click that arrives right after another, so a double tap on
    // confirm does not call onClick twice and send two create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBgIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_bg, "field 'mBgIV'"), R.id.iv_bg, "field 'mBgIV'");
    target.mCoverIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIV'"), R.id.iv_cover, "field 'mCoverIV'");
    target.mRecyclerViewTheme = finder.castView((View) finder.findRequiredView(source, R.id.mRecyclerViewTheme, "field 'mRecyclerViewTheme'"), R.id.mRecyclerViewTheme, "field 'mRecyclerViewTheme'");
    target.mSharingDiaryBookNameTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_sharing_diary_book_name, "field 'mSharingDiaryBookNameTV'"), R.id.tv_sharing_diary_book_name, "field 'mSharingDiaryBookNameTV'");
    target.mDiaryCountTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_diary_count, "field 'mDiaryCountTV'"), R.id.tv_diary_count, "field 'mDiaryCountTV'");
    target.mPermissionTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_permission, "field 'mPermissionTV'"), R.id.tv_permission, "field 'mPermissionTV'");
    target.mNameTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mNameTV'"), R.id.tv_name, "field 'mNameTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_member_visible, "field 'mMemberVisibleTV' and method 'onClick'");
    target.mMemberVisibleTV = finder.castView(view, R.id.tv_member_visible, "field 'mMemberVisibleTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_all_visible, "field 'mAllVisibleTV' and method 'onClick'");
    target.mAllVisibleTV = finder.castView(view, R.id.tv_all_visible, "field 'mAllVisibleTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back and ll_name have no field, so they are looked up only to attach the click listener.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  // Only the field references are cleared here, while the click listeners set in bind stay on the
  // views.
  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mTitleRightTV = null;
    target.mBgIV = null;
    target.mCoverIV = null;
    target.mRecyclerViewTheme = null;
    target.mSharingDiaryBookNameTV = null;
    target.mDiaryCountTV = null;
    target.mPermissionTV = null;
    target.mNameTV = null;
    target.mMemberVisibleTV = null;
    target.mAllVisibleTV = null;
  }
}
