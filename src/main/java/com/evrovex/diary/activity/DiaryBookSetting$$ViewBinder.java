/*
 * Connects the diary book settings screen's views to the fields and click handler of
 * DiaryBookSetting. bind looks up each view by id from the source, casts it to the field's
 * declared type and stores it on the target. It also attaches a click listener that forwards to
 * target.onViewClicked on the back, title-right, name, cover, status and save views. unbind clears
 * the fifteen view fields that bind filled.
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
 * Works for any DiaryBookSetting subtype and writes its fields directly, so those fields must stay
 * non-private; renaming or retyping one there needs the matching change here.
 */
public class DiaryBookSetting$$ViewBinder<T extends DiaryBookSetting> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its description string when the id is missing from the
   * inflated layout, so every id used here must exist in activity_diary_book_setting or binding
   * stops.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // lookup, before the variable is overwritten by the next one.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // This view is both a stored field and a click source, so its description names both.
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mTitleRightIV' and method 'onViewClicked'");
    target.mTitleRightIV = finder.castView(view, R.id.iv_title_right, "field 'mTitleRightIV'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // runs onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
    target.tvDiaryBookName = finder.castView(view, R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_name_default, "field 'tvDiaryBookNameDefault'");
    target.tvDiaryBookNameDefault = finder.castView(view, R.id.tv_diary_book_name_default, "field 'tvDiaryBookNameDefault'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_cover_name, "field 'tvDiaryBookCoverName'");
    target.tvDiaryBookCoverName = finder.castView(view, R.id.tv_diary_book_cover_name, "field 'tvDiaryBookCoverName'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_cover_default, "field 'tvDiaryBookCoverDefault'");
    target.tvDiaryBookCoverDefault = finder.castView(view, R.id.tv_diary_book_cover_default, "field 'tvDiaryBookCoverDefault'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_status_name, "field 'tvDiaryBookStatusName'");
    target.tvDiaryBookStatusName = finder.castView(view, R.id.tv_diary_book_status_name, "field 'tvDiaryBookStatusName'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_status_default, "field 'tvDiaryBookStatusDefault'");
    target.tvDiaryBookStatusDefault = finder.castView(view, R.id.tv_diary_book_status_default, "field 'tvDiaryBookStatusDefault'");
    // No cast is needed here because vBackground is declared as a plain View.
    view = finder.findRequiredView(source, R.id.v_background, "field 'vBackground'");
    target.vBackground = view;
    view = finder.findRequiredView(source, R.id.cover_layout, "field 'mCoverLayout'");
    target.mCoverLayout = finder.castView(view, R.id.cover_layout, "field 'mCoverLayout'");
    view = finder.findRequiredView(source, R.id.cover_img, "field 'mCoverImg'");
    target.mCoverImg = finder.castView(view, R.id.cover_img, "field 'mCoverImg'");
    view = finder.findRequiredView(source, R.id.blur_img, "field 'mBlurImg'");
    target.mBlurImg = finder.castView(view, R.id.blur_img, "field 'mBlurImg'");
    view = finder.findRequiredView(source, R.id.diary_book_name, "field 'mTvDiaryBookName'");
    target.mTvDiaryBookName = finder.castView(view, R.id.diary_book_name, "field 'mTvDiaryBookName'");
    view = finder.findRequiredView(source, R.id.tv_diary_count, "field 'mDiaryCount'");
    target.mDiaryCount = finder.castView(view, R.id.tv_diary_count, "field 'mDiaryCount'");
    view = finder.findRequiredView(source, R.id.tv_public, "field 'mDiaryPublic'");
    target.mDiaryPublic = finder.castView(view, R.id.tv_public, "field 'mDiaryPublic'");
    // From here on the views are click targets only; no field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_diary_book_name, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_diary_book_cover, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_diary_book_status, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_save, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners attached in bind stay on their views and still hold
   * the target.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mTitleRightIV = null;
    target.tvDiaryBookName = null;
    target.tvDiaryBookNameDefault = null;
    target.tvDiaryBookCoverName = null;
    target.tvDiaryBookCoverDefault = null;
    target.tvDiaryBookStatusName = null;
    target.tvDiaryBookStatusDefault = null;
    target.vBackground = null;
    target.mCoverLayout = null;
    target.mCoverImg = null;
    target.mBlurImg = null;
    target.mTvDiaryBookName = null;
    target.mDiaryCount = null;
    target.mDiaryPublic = null;
  }
}
