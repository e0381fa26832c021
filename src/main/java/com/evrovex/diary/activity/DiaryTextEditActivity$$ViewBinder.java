/*
 * Connects DiaryTextEditActivity's view fields to the views in its inflated layout, and hooks five
 * of those views to its onViewClick handler. bind looks up each id in source through the finder,
 * casts the view to the field's type and stores it on target. For the gravity, spacing and letter
 * controls, bind also installs a debounced click listener that passes the clicked view to
 * target.onViewClick. unbind later drops the stored references by setting every field that bind
 * filled back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

/**
 * The type bound T lets bind and unbind write the activity's fields directly. Those fields
 * therefore cannot be private, because this class reaches them from the same package.
 */
public class DiaryTextEditActivity$$ViewBinder<T extends DiaryTextEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so each id must exist in source. A missing id
   * fails with an exception whose message quotes the description string, such as field 'mConfirm'.
   * castView fails the same way if the found view does not match the field's declared type.
   * Because an exception ends bind at once, any fields after the failing one stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each click listener must be attached right after its own
    // lookup, before the next findRequiredView overwrites view.
    View view;
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tx_layout, "field 'mTxLayout'");
    target.mTxLayout = finder.castView(view, R.id.tx_layout, "field 'mTxLayout'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.diary_text_bottom_layout, "field 'mDiaryTextBottomLayout'");
    target.mDiaryTextBottomLayout = finder.castView(view, R.id.diary_text_bottom_layout, "field 'mDiaryTextBottomLayout'");
    view = finder.findRequiredView(source, R.id.diary_text_layout, "field 'mDiaryTextLayout'");
    target.mDiaryTextLayout = finder.castView(view, R.id.diary_text_layout, "field 'mDiaryTextLayout'");
    view = finder.findRequiredView(source, R.id.diary_text_keyboard, "field 'mDiaryTextKeyboard'");
    target.mDiaryTextKeyboard = finder.castView(view, R.id.diary_text_keyboard, "field 'mDiaryTextKeyboard'");
    view = finder.findRequiredView(source, R.id.diary_text_font, "field 'mDiaryTextFont'");
    target.mDiaryTextFont = finder.castView(view, R.id.diary_text_font, "field 'mDiaryTextFont'");
    view = finder.findRequiredView(source, R.id.diary_text_color, "field 'mDiaryTextColor'");
    target.mDiaryTextColor = finder.castView(view, R.id.diary_text_color, "field 'mDiaryTextColor'");
    view = finder.findRequiredView(source, R.id.diary_text_delsize, "field 'mDiaryTextDelSize'");
    target.mDiaryTextDelSize = finder.castView(view, R.id.diary_text_delsize, "field 'mDiaryTextDelSize'");
    view = finder.findRequiredView(source, R.id.diary_text_addsize, "field 'mDiaryTextAddSize'");
    target.mDiaryTextAddSize = finder.castView(view, R.id.diary_text_addsize, "field 'mDiaryTextAddSize'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.font_layout, "field 'mFontLayout'");
    target.mFontLayout = finder.castView(view, R.id.font_layout, "field 'mFontLayout'");
    view = finder.findRequiredView(source, R.id.font_recyclerview, "field 'mFontRecyclerView'");
    target.mFontRecyclerView = finder.castView(view, R.id.font_recyclerview, "field 'mFontRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_del_size, "field 'mDelSizeTV'");
    target.mDelSizeTV = finder.castView(view, R.id.tv_del_size, "field 'mDelSizeTV'");
    view = finder.findRequiredView(source, R.id.tv_add_size, "field 'mAddSizeTV'");
    target.mAddSizeTV = finder.castView(view, R.id.tv_add_size, "field 'mAddSizeTV'");
    view = finder.findRequiredView(source, R.id.bold_img, "field 'mBoldImg'");
    target.mBoldImg = finder.castView(view, R.id.bold_img, "field 'mBoldImg'");
    view = finder.findRequiredView(source, R.id.color_layout, "field 'mColorLayout'");
    target.mColorLayout = finder.castView(view, R.id.color_layout, "field 'mColorLayout'");
    view = finder.findRequiredView(source, R.id.text_color_recyclerview, "field 'mTextColorRecyclerview'");
    target.mTextColorRecyclerview = finder.castView(view, R.id.text_color_recyclerview, "field 'mTextColorRecyclerview'");
    // The id recycler_new_vip does not match the field name. The description string uses the field
    // name, so a lookup failure reports mVipColorRecycler rather than the id.
    view = finder.findRequiredView(source, R.id.recycler_new_vip, "field 'mVipColorRecycler'");
    target.mVipColorRecycler = finder.castView(view, R.id.recycler_new_vip, "field 'mVipColorRecycler'");
    view = finder.findRequiredView(source, R.id.shadow_color_recyclerview, "field 'mShadowColorRecyclerview'");
    target.mShadowColorRecyclerview = finder.castView(view, R.id.shadow_color_recyclerview, "field 'mShadowColorRecyclerview'");
    view = finder.findRequiredView(source, R.id.tv_bottom_error_hint, "field 'mBottomErrorTV'");
    target.mBottomErrorTV = finder.castView(view, R.id.tv_bottom_error_hint, "field 'mBottomErrorTV'");
    view = finder.findRequiredView(source, R.id.rl_bottom_font_download_error, "field 'mBottomFontDownloadErrorRL'");
    target.mBottomFontDownloadErrorRL = finder.castView(view, R.id.rl_bottom_font_download_error, "field 'mBottomFontDownloadErrorRL'");
    view = finder.findRequiredView(source, R.id.iv_font_download_error_close, "field 'mFontDownloadErrorCloseIV'");
    target.mFontDownloadErrorCloseIV = finder.castView(view, R.id.iv_font_download_error_close, "field 'mFontDownloadErrorCloseIV'");
    view = finder.findRequiredView(source, R.id.mHintLayoutRL, "field 'mHintLayoutRL'");
    target.mHintLayoutRL = finder.castView(view, R.id.mHintLayoutRL, "field 'mHintLayoutRL'");
    view = finder.findRequiredView(source, R.id.mUpGlideHintIV, "field 'mUpGlideHintIV'");
    target.mUpGlideHintIV = finder.castView(view, R.id.mUpGlideHintIV, "field 'mUpGlideHintIV'");
    view = finder.findRequiredView(source, R.id.mFontLibHintIV, "field 'mFontLibHintIV'");
    target.mFontLibHintIV = finder.castView(view, R.id.mFontLibHintIV, "field 'mFontLibHintIV'");
    view = finder.findRequiredView(source, R.id.del_transparency, "field 'mDelTransparency'");
    target.mDelTransparency = finder.castView(view, R.id.del_transparency, "field 'mDelTransparency'");
    view = finder.findRequiredView(source, R.id.add_transparency, "field 'mAddTransparency'");
    target.mAddTransparency = finder.castView(view, R.id.add_transparency, "field 'mAddTransparency'");
    view = finder.findRequiredView(source, R.id.tv_transparency, "field 'mTvTransparency'");
    target.mTvTransparency = finder.castView(view, R.id.tv_transparency, "field 'mTvTransparency'");
    // The description names both the field and the method, so if img_gravity is missing, the error
    // shows that the field and the onViewClick hookup both depended on it.
    view = finder.findRequiredView(source, R.id.img_gravity, "field 'mGravityImg' and method 'onViewClick'");
    target.mGravityImg = finder.castView(view, R.id.img_gravity, "field 'mGravityImg'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap on one of these controls reaches onViewClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Passing the clicked view itself lets the one shared handler tell the gravity, del/add
          // space and del/add letter controls apart.
          target.onViewClick(p0);
        }
        });
    view = finder.findRequiredView(source, R.id.del_space, "field 'mDelSpaceImg' and method 'onViewClick'");
    target.mDelSpaceImg = finder.castView(view, R.id.del_space, "field 'mDelSpaceImg'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
        });
    view = finder.findRequiredView(source, R.id.add_space, "field 'mAddSpaceImg' and method 'onViewClick'");
    target.mAddSpaceImg = finder.castView(view, R.id.add_space, "field 'mAddSpaceImg'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
        });
    // The space value text view is only stored and gets no listener. Of the space controls, only
    // the del and add images react to taps.
    view = finder.findRequiredView(source, R.id.tv_space_value, "field 'mSpaceValueTv'");
    target.mSpaceValueTv = finder.castView(view, R.id.tv_space_value, "field 'mSpaceValueTv'");
    view = finder.findRequiredView(source, R.id.del_letter, "field 'mDelLetterImg' and method 'onViewClick'");
    target.mDelLetterImg = finder.castView(view, R.id.del_letter, "field 'mDelLetterImg'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
        });
    view = finder.findRequiredView(source, R.id.add_letter, "field 'mAddLetterImg' and method 'onViewClick'");
    target.mAddLetterImg = finder.castView(view, R.id.add_letter, "field 'mAddLetterImg'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
        });
    // Like the space value view, the letter value view is display-only here, with no click hookup.
    view = finder.findRequiredView(source, R.id.tv_letter_value, "field 'mLetterValueTv'");
    target.mLetterValueTv = finder.castView(view, R.id.tv_letter_value, "field 'mLetterValueTv'");
    // These two containers are stored without castView, so the fields take a plain View and no
    // type check can fail. Only the presence of the id is required.
    view = finder.findRequiredView(source, R.id.ll_text_new_attribute, "field 'mTextNewAttributeLl'");
    target.mTextNewAttributeLl = view;
    view = finder.findRequiredView(source, R.id.ll_gravity, "field 'mGravityLl'");
    target.mGravityLl = view;
  }

  /**
   * Clears, in the same order, each reference that bind set, so the activity stops holding its
   * views after unbinding. The click listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mConfirm = null;
    target.mBack = null;
    target.mTxLayout = null;
    target.mText = null;
    target.mContent = null;
    target.mDiaryTextBottomLayout = null;
    target.mDiaryTextLayout = null;
    target.mDiaryTextKeyboard = null;
    target.mDiaryTextFont = null;
    target.mDiaryTextColor = null;
    target.mDiaryTextDelSize = null;
    target.mDiaryTextAddSize = null;
    target.mBottomLayout = null;
    target.mFontLayout = null;
    target.mFontRecyclerView = null;
    target.mDelSizeTV = null;
    target.mAddSizeTV = null;
    target.mBoldImg = null;
    target.mColorLayout = null;
    target.mTextColorRecyclerview = null;
    target.mVipColorRecycler = null;
    target.mShadowColorRecyclerview = null;
    target.mBottomErrorTV = null;
    target.mBottomFontDownloadErrorRL = null;
    target.mFontDownloadErrorCloseIV = null;
    target.mHintLayoutRL = null;
    target.mUpGlideHintIV = null;
    target.mFontLibHintIV = null;
    target.mDelTransparency = null;
    target.mAddTransparency = null;
    target.mTvTransparency = null;
    // The five clickable controls are cleared like the rest. Code that reads these fields after
    // unbind sees null.
    target.mGravityImg = null;
    target.mDelSpaceImg = null;
    target.mAddSpaceImg = null;
    target.mSpaceValueTv = null;
    target.mDelLetterImg = null;
    target.mAddLetterImg = null;
    target.mLetterValueTv = null;
    target.mTextNewAttributeLl = null;
    target.mGravityLl = null;
  }
}
