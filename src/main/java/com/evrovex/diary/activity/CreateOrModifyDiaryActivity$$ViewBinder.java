/*
 * Binds the views of a diary-editing activity's layout to that activity's fields, and routes
 * clicks on six of them to its onViewClick method, following ButterKnife's ViewBinder contract.
 * bind looks up each ID in the given source through the Finder, casts the view to the type of the
 * field it feeds, and stores it on the target. unbind sets every field that bind filled back to
 * null. The two methods share no state of their own. The only shared state is the target's fields.
 * bind has to run after the layout holding these IDs exists in source, and unbind after the target
 * has finished using the views.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * The target's fields and onViewClick are read and written directly, so they cannot be private.
 * Because this class sits in the activity's package, package-private access is enough. Typing on T
 * lets the same binder fill a subclass of the activity.
 */
public class CreateOrModifyDiaryActivity$$ViewBinder<T extends com.evrovex.diary.activity.CreateOrModifyDiaryActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Runs straight down the ID list with no branching: each step fetches a required view, then
   * casts it and stores it. Fields are set one at a time, so a failure partway through leaves
   * earlier fields set and later ones null. For example, if R.id.save were absent, the fifteen
   * fields from mBack through mBottomFloorTv would already hold views, while mSave and everything
   * after it would stay null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local serves every lookup. Each click listener below is attached right after its own
    // lookup, before the next assignment replaces this value. Moving a setOnClickListener call
    // further down would attach it to the wrong view.
    View view;
    // findRequiredView throws instead of returning null when the ID is not found in source. The
    // quoted text is used only in that error message, and it names the field, so it has to keep
    // matching the field this lookup feeds.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    // castView's return type is inferred from the field being assigned, so the cast is to that
    // field's declared type. A layout view of some other type fails here with an error naming the
    // field, rather than a bare ClassCastException later.
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.add_page, "field 'mAddPage'");
    target.mAddPage = finder.castView(view, R.id.add_page, "field 'mAddPage'");
    view = finder.findRequiredView(source, R.id.delete_page, "field 'mDelPage'");
    target.mDelPage = finder.castView(view, R.id.delete_page, "field 'mDelPage'");
    // The top_floor, next_floor, up_floor and bottom_floor IDs each come as a trio: the bare ID
    // plus its _img and _tv IDs. That gives three fields per group and twelve in all, bound in the
    // same order for each group.
    view = finder.findRequiredView(source, R.id.top_floor, "field 'mTopFloor'");
    target.mTopFloor = finder.castView(view, R.id.top_floor, "field 'mTopFloor'");
    view = finder.findRequiredView(source, R.id.top_floor_img, "field 'mTopFloorImg'");
    target.mTopFloorImg = finder.castView(view, R.id.top_floor_img, "field 'mTopFloorImg'");
    view = finder.findRequiredView(source, R.id.top_floor_tv, "field 'mTopFloorTv'");
    target.mTopFloorTv = finder.castView(view, R.id.top_floor_tv, "field 'mTopFloorTv'");
    view = finder.findRequiredView(source, R.id.next_floor, "field 'mNextFloor'");
    target.mNextFloor = finder.castView(view, R.id.next_floor, "field 'mNextFloor'");
    view = finder.findRequiredView(source, R.id.next_floor_img, "field 'mNextFloorImg'");
    target.mNextFloorImg = finder.castView(view, R.id.next_floor_img, "field 'mNextFloorImg'");
    view = finder.findRequiredView(source, R.id.next_floor_tv, "field 'mNextFloorTv'");
    target.mNextFloorTv = finder.castView(view, R.id.next_floor_tv, "field 'mNextFloorTv'");
    view = finder.findRequiredView(source, R.id.up_floor, "field 'mUpFloor'");
    target.mUpFloor = finder.castView(view, R.id.up_floor, "field 'mUpFloor'");
    view = finder.findRequiredView(source, R.id.up_floor_img, "field 'mUpFloorImg'");
    target.mUpFloorImg = finder.castView(view, R.id.up_floor_img, "field 'mUpFloorImg'");
    view = finder.findRequiredView(source, R.id.up_floor_tv, "field 'mUpFloorTv'");
    target.mUpFloorTv = finder.castView(view, R.id.up_floor_tv, "field 'mUpFloorTv'");
    view = finder.findRequiredView(source, R.id.bottom_floor, "field 'mBottomFloor'");
    target.mBottomFloor = finder.castView(view, R.id.bottom_floor, "field 'mBottomFloor'");
    view = finder.findRequiredView(source, R.id.bottom_floor_img, "field 'mBottomFloorImg'");
    target.mBottomFloorImg = finder.castView(view, R.id.bottom_floor_img, "field 'mBottomFloorImg'");
    view = finder.findRequiredView(source, R.id.bottom_floor_tv, "field 'mBottomFloorTv'");
    target.mBottomFloorTv = finder.castView(view, R.id.bottom_floor_tv, "field 'mBottomFloorTv'");
    view = finder.findRequiredView(source, R.id.save, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.save, "field 'mSave'");
    // Lookups go through source, whatever the Finder treats it as. The binder itself never holds
    // source after bind returns; only the target's fields keep the views.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.bg_view, "field 'mBgView'");
    target.mBgView = finder.castView(view, R.id.bg_view, "field 'mBgView'");
    // Field names do not always echo the ID. R.id.body feeds mBgBody, R.id.view feeds
    // mLaceParentLayout, and R.id.rect feeds rectView, so search by ID, not by field name, when
    // changing the layout.
    view = finder.findRequiredView(source, R.id.body, "field 'mBgBody'");
    target.mBgBody = finder.castView(view, R.id.body, "field 'mBgBody'");
    view = finder.findRequiredView(source, R.id.head_image, "field 'mHeadImage'");
    target.mHeadImage = finder.castView(view, R.id.head_image, "field 'mHeadImage'");
    view = finder.findRequiredView(source, R.id.foot_image, "field 'mFootImage'");
    target.mFootImage = finder.castView(view, R.id.foot_image, "field 'mFootImage'");
    view = finder.findRequiredView(source, R.id.custom_bg_layout, "field 'mCustomBgView'");
    target.mCustomBgView = finder.castView(view, R.id.custom_bg_layout, "field 'mCustomBgView'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.base_line_view, "field 'mBaseLineView'");
    target.mBaseLineView = finder.castView(view, R.id.base_line_view, "field 'mBaseLineView'");
    view = finder.findRequiredView(source, R.id.bottom_indicator, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.bottom_indicator, "field 'mScrollIndicatorView'");
    // This description also mentions onViewClick because the same view gets a click listener,
    // while the castView call on the next line uses field-only text. The longer text appears only
    // if the ID is missing from source.
    view = finder.findRequiredView(source, R.id.diary_text_bottom_layout, "field 'mDiaryTextBottomLayout' and method 'onViewClick'");
    target.mDiaryTextBottomLayout = finder.castView(view, R.id.diary_text_bottom_layout, "field 'mDiaryTextBottomLayout'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs its re-enable
    // task, and that gate is shared by all such listeners. A rapid burst of taps across any of the
    // six wired views therefore produces a single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view itself, so onViewClick receives calls from all six wired IDs and
        // has to tell them apart by v. The anonymous listener keeps a reference to target for as
        // long as the view holds it.
        target.onViewClick(v);
      }
    });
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
    view = finder.findRequiredView(source, R.id.diary_text_confirm, "field 'mDiaryTextConfirm'");
    target.mDiaryTextConfirm = finder.castView(view, R.id.diary_text_confirm, "field 'mDiaryTextConfirm'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.color_layout, "field 'mColorLayout'");
    target.mColorLayout = finder.castView(view, R.id.color_layout, "field 'mColorLayout'");
    view = finder.findRequiredView(source, R.id.text_color_recyclerview, "field 'mColorRecyclerView'");
    target.mColorRecyclerView = finder.castView(view, R.id.text_color_recyclerview, "field 'mColorRecyclerView'");
    // recycler_new_vip, recycler_paster_vip and recycler_bg_vip are each separate required IDs.
    // All three must exist in the layout's hierarchy whatever their visibility, since a hidden
    // view is still found but a missing one throws.
    view = finder.findRequiredView(source, R.id.recycler_new_vip, "field 'mVipColorRecycler'");
    target.mVipColorRecycler = finder.castView(view, R.id.recycler_new_vip, "field 'mVipColorRecycler'");
    view = finder.findRequiredView(source, R.id.mFontRecyclerView, "field 'mFontRecyclerView'");
    target.mFontRecyclerView = finder.castView(view, R.id.mFontRecyclerView, "field 'mFontRecyclerView'");
    view = finder.findRequiredView(source, R.id.view, "field 'mLaceParentLayout'");
    target.mLaceParentLayout = finder.castView(view, R.id.view, "field 'mLaceParentLayout'");
    view = finder.findRequiredView(source, R.id.page_layout, "field 'mPageLayout'");
    target.mPageLayout = finder.castView(view, R.id.page_layout, "field 'mPageLayout'");
    view = finder.findRequiredView(source, R.id.floor_layout, "field 'mFloorLayout'");
    target.mFloorLayout = finder.castView(view, R.id.floor_layout, "field 'mFloorLayout'");
    view = finder.findRequiredView(source, R.id.func_layout, "field 'mFuncLayout'");
    target.mFuncLayout = finder.castView(view, R.id.func_layout, "field 'mFuncLayout'");
    view = finder.findRequiredView(source, R.id.func_size_layout, "field 'mFuncSizeLayout'");
    target.mFuncSizeLayout = finder.castView(view, R.id.func_size_layout, "field 'mFuncSizeLayout'");
    // mSeekBar, mSbFuncColorAlpha, mSbTapeSize and mSeekBarPic come from four separate IDs, and
    // each is cast on its own. Changing one widget's type in the layout therefore needs only that
    // one field's type changed to match.
    view = finder.findRequiredView(source, R.id.seekbar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seekbar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.iv_func_size_collapse, "field 'mIvFuncSizeCollapse'");
    target.mIvFuncSizeCollapse = finder.castView(view, R.id.iv_func_size_collapse, "field 'mIvFuncSizeCollapse'");
    view = finder.findRequiredView(source, R.id.func_line_mode_layout, "field 'mFuncLineModeLayout'");
    target.mFuncLineModeLayout = finder.castView(view, R.id.func_line_mode_layout, "field 'mFuncLineModeLayout'");
    view = finder.findRequiredView(source, R.id.iv_mode_curve, "field 'mIvModeCurve'");
    target.mIvModeCurve = finder.castView(view, R.id.iv_mode_curve, "field 'mIvModeCurve'");
    view = finder.findRequiredView(source, R.id.iv_mode_straight, "field 'mIvModeStraight'");
    target.mIvModeStraight = finder.castView(view, R.id.iv_mode_straight, "field 'mIvModeStraight'");
    view = finder.findRequiredView(source, R.id.func_color_layout, "field 'mFuncColorLayout'");
    target.mFuncColorLayout = finder.castView(view, R.id.func_color_layout, "field 'mFuncColorLayout'");
    view = finder.findRequiredView(source, R.id.sb_func_color_alpha, "field 'mSbFuncColorAlpha'");
    target.mSbFuncColorAlpha = finder.castView(view, R.id.sb_func_color_alpha, "field 'mSbFuncColorAlpha'");
    view = finder.findRequiredView(source, R.id.img_lace_alpha, "field 'mLaceAlphaImg'");
    target.mLaceAlphaImg = finder.castView(view, R.id.img_lace_alpha, "field 'mLaceAlphaImg'");
    view = finder.findRequiredView(source, R.id.tv_lace_alpha, "field 'mLaceAlphaTv'");
    target.mLaceAlphaTv = finder.castView(view, R.id.tv_lace_alpha, "field 'mLaceAlphaTv'");
    view = finder.findRequiredView(source, R.id.iv_func_color_collapse, "field 'mIvFuncColorCollapse'");
    target.mIvFuncColorCollapse = finder.castView(view, R.id.iv_func_color_collapse, "field 'mIvFuncColorCollapse'");
    view = finder.findRequiredView(source, R.id.rv_func_color, "field 'mRvFuncColor'");
    target.mRvFuncColor = finder.castView(view, R.id.rv_func_color, "field 'mRvFuncColor'");
    view = finder.findRequiredView(source, R.id.func_edit_layout, "field 'mFuncEditLayout'");
    target.mFuncEditLayout = finder.castView(view, R.id.func_edit_layout, "field 'mFuncEditLayout'");
    // R.id.edit and R.id.confirm are short, generic IDs. If the layout ever held two views with
    // one of these IDs, the Finder's lookup would return just one of them, with no error.
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.ll_func_item, "field 'mLLFuncItem'");
    target.mLLFuncItem = finder.castView(view, R.id.ll_func_item, "field 'mLLFuncItem'");
    view = finder.findRequiredView(source, R.id.iv_func_edit_size, "field 'mIvFuncEditSize'");
    target.mIvFuncEditSize = finder.castView(view, R.id.iv_func_edit_size, "field 'mIvFuncEditSize'");
    view = finder.findRequiredView(source, R.id.iv_func_line_mode, "field 'mIvFuncLineMode'");
    target.mIvFuncLineMode = finder.castView(view, R.id.iv_func_line_mode, "field 'mIvFuncLineMode'");
    view = finder.findRequiredView(source, R.id.iv_func_color, "field 'mIvFuncColor'");
    target.mIvFuncColor = finder.castView(view, R.id.iv_func_color, "field 'mIvFuncColor'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mFuncConfirm'");
    target.mFuncConfirm = finder.castView(view, R.id.confirm, "field 'mFuncConfirm'");
    view = finder.findRequiredView(source, R.id.ll_func_tape_size, "field 'mLLFuncTapeSize'");
    target.mLLFuncTapeSize = finder.castView(view, R.id.ll_func_tape_size, "field 'mLLFuncTapeSize'");
    view = finder.findRequiredView(source, R.id.iv_func_tape_size, "field 'mIvFuncTapeSize'");
    target.mIvFuncTapeSize = finder.castView(view, R.id.iv_func_tape_size, "field 'mIvFuncTapeSize'");
    view = finder.findRequiredView(source, R.id.sb_tape_size, "field 'mSbTapeSize'");
    target.mSbTapeSize = finder.castView(view, R.id.sb_tape_size, "field 'mSbTapeSize'");
    view = finder.findRequiredView(source, R.id.tv_tape_size_confirm, "field 'mTvTapeSizeConfirm'");
    target.mTvTapeSizeConfirm = finder.castView(view, R.id.tv_tape_size_confirm, "field 'mTvTapeSizeConfirm'");
    view = finder.findRequiredView(source, R.id.tv_del_size, "field 'mDelSizeTV'");
    target.mDelSizeTV = finder.castView(view, R.id.tv_del_size, "field 'mDelSizeTV'");
    view = finder.findRequiredView(source, R.id.tv_add_size, "field 'mAddSizeTV'");
    target.mAddSizeTV = finder.castView(view, R.id.tv_add_size, "field 'mAddSizeTV'");
    view = finder.findRequiredView(source, R.id.tv_save_draft, "field 'mSaveDraftTV'");
    target.mSaveDraftTV = finder.castView(view, R.id.tv_save_draft, "field 'mSaveDraftTV'");
    view = finder.findRequiredView(source, R.id.alpha_color_layout, "field 'mAlphaColorLayout'");
    target.mAlphaColorLayout = finder.castView(view, R.id.alpha_color_layout, "field 'mAlphaColorLayout'");
    view = finder.findRequiredView(source, R.id.alpha_divider, "field 'mAlphaDivider'");
    // Assigned straight from the lookup without castView, since the field accepts a plain View.
    // The same holds for mRlColor, mTextNewAttributeLl, mGravityLl and mEditMoreBarView, so those
    // five can fail only when the view is absent, never on type.
    target.mAlphaDivider = view;
    view = finder.findRequiredView(source, R.id.ll_bottom_transparency_layout, "field 'mBottomTransparencyLayout'");
    target.mBottomTransparencyLayout = finder.castView(view, R.id.ll_bottom_transparency_layout, "field 'mBottomTransparencyLayout'");
    view = finder.findRequiredView(source, R.id.rv_color, "field 'mRvColor'");
    target.mRvColor = finder.castView(view, R.id.rv_color, "field 'mRvColor'");
    view = finder.findRequiredView(source, R.id.rl_color, "field 'mRlColor'");
    target.mRlColor = view;
    view = finder.findRequiredView(source, R.id.recycler_paster_vip, "field 'mVipPasterRecycler'");
    target.mVipPasterRecycler = finder.castView(view, R.id.recycler_paster_vip, "field 'mVipPasterRecycler'");
    view = finder.findRequiredView(source, R.id.delete_bg, "field 'mDeleteBg'");
    target.mDeleteBg = finder.castView(view, R.id.delete_bg, "field 'mDeleteBg'");
    view = finder.findRequiredView(source, R.id.bg_color_layout, "field 'mBgColorLayout'");
    target.mBgColorLayout = finder.castView(view, R.id.bg_color_layout, "field 'mBgColorLayout'");
    view = finder.findRequiredView(source, R.id.iv_bg_color_collapse, "field 'mIvBgColorCollapse'");
    target.mIvBgColorCollapse = finder.castView(view, R.id.iv_bg_color_collapse, "field 'mIvBgColorCollapse'");
    view = finder.findRequiredView(source, R.id.rv_bg_color, "field 'mRvBgColor'");
    target.mRvBgColor = finder.castView(view, R.id.rv_bg_color, "field 'mRvBgColor'");
    view = finder.findRequiredView(source, R.id.recycler_bg_vip, "field 'mVipBgRecycler'");
    target.mVipBgRecycler = finder.castView(view, R.id.recycler_bg_vip, "field 'mVipBgRecycler'");
    view = finder.findRequiredView(source, R.id.seekBarPic, "field 'mSeekBarPic'");
    target.mSeekBarPic = finder.castView(view, R.id.seekBarPic, "field 'mSeekBarPic'");
    view = finder.findRequiredView(source, R.id.tv_diary_pic_confirm, "field 'mDiaryPicConfirm'");
    target.mDiaryPicConfirm = finder.castView(view, R.id.tv_diary_pic_confirm, "field 'mDiaryPicConfirm'");
    view = finder.findRequiredView(source, R.id.line_between_layout, "field 'mLineBetweenLayout'");
    target.mLineBetweenLayout = finder.castView(view, R.id.line_between_layout, "field 'mLineBetweenLayout'");
    view = finder.findRequiredView(source, R.id.shadow_color_recyclerview, "field 'mShadowColorRecyclerview'");
    target.mShadowColorRecyclerview = finder.castView(view, R.id.shadow_color_recyclerview, "field 'mShadowColorRecyclerview'");
    view = finder.findRequiredView(source, R.id.bold_img, "field 'mBoldImg'");
    target.mBoldImg = finder.castView(view, R.id.bold_img, "field 'mBoldImg'");
    view = finder.findRequiredView(source, R.id.print_layout, "field 'mPrintLayout'");
    target.mPrintLayout = finder.castView(view, R.id.print_layout, "field 'mPrintLayout'");
    view = finder.findRequiredView(source, R.id.print_mode, "field 'mPrintModeLayout'");
    target.mPrintModeLayout = finder.castView(view, R.id.print_mode, "field 'mPrintModeLayout'");
    view = finder.findRequiredView(source, R.id.print_mode_img, "field 'mPrintModeIV'");
    target.mPrintModeIV = finder.castView(view, R.id.print_mode_img, "field 'mPrintModeIV'");
    view = finder.findRequiredView(source, R.id.add_page_img, "field 'mAddPageImg'");
    target.mAddPageImg = finder.castView(view, R.id.add_page_img, "field 'mAddPageImg'");
    view = finder.findRequiredView(source, R.id.del_page_img, "field 'mDelPageImg'");
    target.mDelPageImg = finder.castView(view, R.id.del_page_img, "field 'mDelPageImg'");
    // This ID shares its spelling with the field, as do mFontRecyclerView, mHintLayoutRL,
    // mUpGlideHintIV and mFontLibHintIV. The two remain separate names, one from the layout
    // resources and one on the activity.
    view = finder.findRequiredView(source, R.id.mTopFontDownloadLL, "field 'mTopFontDownloadLL'");
    target.mTopFontDownloadLL = finder.castView(view, R.id.mTopFontDownloadLL, "field 'mTopFontDownloadLL'");
    view = finder.findRequiredView(source, R.id.iv_font_download_close, "field 'mFontDownloadCloseIV'");
    target.mFontDownloadCloseIV = finder.castView(view, R.id.iv_font_download_close, "field 'mFontDownloadCloseIV'");
    view = finder.findRequiredView(source, R.id.top_font_download_recyclerView, "field 'mFontDownloadRV'");
    target.mFontDownloadRV = finder.castView(view, R.id.top_font_download_recyclerView, "field 'mFontDownloadRV'");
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
    // The revoke and restore groups each bind a bare ID plus its _img and _text IDs, six fields in
    // all. The order matches the floor trios above, and that order matters only for which fields
    // are already set if a later lookup throws.
    view = finder.findRequiredView(source, R.id.revoke, "field 'mRevokeLayout'");
    target.mRevokeLayout = finder.castView(view, R.id.revoke, "field 'mRevokeLayout'");
    view = finder.findRequiredView(source, R.id.revoke_img, "field 'mRevokeImg'");
    target.mRevokeImg = finder.castView(view, R.id.revoke_img, "field 'mRevokeImg'");
    view = finder.findRequiredView(source, R.id.revoke_text, "field 'mRevokeText'");
    target.mRevokeText = finder.castView(view, R.id.revoke_text, "field 'mRevokeText'");
    view = finder.findRequiredView(source, R.id.restore, "field 'mRestoreLayout'");
    target.mRestoreLayout = finder.castView(view, R.id.restore, "field 'mRestoreLayout'");
    view = finder.findRequiredView(source, R.id.restore_img, "field 'mRestoreImg'");
    target.mRestoreImg = finder.castView(view, R.id.restore_img, "field 'mRestoreImg'");
    view = finder.findRequiredView(source, R.id.restore_text, "field 'mRestoreText'");
    target.mRestoreText = finder.castView(view, R.id.restore_text, "field 'mRestoreText'");
    // R.id.hintLayoutRL and R.id.mHintLayoutRL are different IDs bound to different fields,
    // mPrintHintLayoutRL and mHintLayoutRL. Swapping them would bind the wrong views with no
    // error, as long as both views fit the field types.
    view = finder.findRequiredView(source, R.id.hintLayoutRL, "field 'mPrintHintLayoutRL'");
    target.mPrintHintLayoutRL = finder.castView(view, R.id.hintLayoutRL, "field 'mPrintHintLayoutRL'");
    view = finder.findRequiredView(source, R.id.tuceng_layout, "field 'mTucengLayout'");
    target.mTucengLayout = finder.castView(view, R.id.tuceng_layout, "field 'mTucengLayout'");
    view = finder.findRequiredView(source, R.id.tuceng_img, "field 'mTucengImg'");
    target.mTucengImg = finder.castView(view, R.id.tuceng_img, "field 'mTucengImg'");
    view = finder.findRequiredView(source, R.id.draft_hintLayoutRL, "field 'mDraftHintLayout'");
    target.mDraftHintLayout = finder.castView(view, R.id.draft_hintLayoutRL, "field 'mDraftHintLayout'");
    view = finder.findRequiredView(source, R.id.all_select_hintLayout, "field 'mAllSelectHintLayout'");
    target.mAllSelectHintLayout = finder.castView(view, R.id.all_select_hintLayout, "field 'mAllSelectHintLayout'");
    view = finder.findRequiredView(source, R.id.texiao_layout, "field 'mTexiaoLayout'");
    target.mTexiaoLayout = finder.castView(view, R.id.texiao_layout, "field 'mTexiaoLayout'");
    view = finder.findRequiredView(source, R.id.fallingview, "field 'mFallingView'");
    target.mFallingView = finder.castView(view, R.id.fallingview, "field 'mFallingView'");
    view = finder.findRequiredView(source, R.id.rl_load, "field 'mLoadBg'");
    target.mLoadBg = finder.castView(view, R.id.rl_load, "field 'mLoadBg'");
    view = finder.findRequiredView(source, R.id.tuceng_text, "field 'mTucengText'");
    target.mTucengText = finder.castView(view, R.id.tuceng_text, "field 'mTucengText'");
    view = finder.findRequiredView(source, R.id.rect, "field 'rectView'");
    target.rectView = finder.castView(view, R.id.rect, "field 'rectView'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.save_loading, "field 'mSaveLoading'");
    target.mSaveLoading = finder.castView(view, R.id.save_loading, "field 'mSaveLoading'");
    view = finder.findRequiredView(source, R.id.img_transparency, "field 'mTransparency'");
    target.mTransparency = finder.castView(view, R.id.img_transparency, "field 'mTransparency'");
    view = finder.findRequiredView(source, R.id.texiao_img, "field 'mEffectImg'");
    target.mEffectImg = finder.castView(view, R.id.texiao_img, "field 'mEffectImg'");
    view = finder.findRequiredView(source, R.id.del_transparency, "field 'mDelTransparency'");
    target.mDelTransparency = finder.castView(view, R.id.del_transparency, "field 'mDelTransparency'");
    view = finder.findRequiredView(source, R.id.add_transparency, "field 'mAddTransparency'");
    target.mAddTransparency = finder.castView(view, R.id.add_transparency, "field 'mAddTransparency'");
    view = finder.findRequiredView(source, R.id.tv_text_transparency, "field 'mTvTransparency'");
    target.mTvTransparency = finder.castView(view, R.id.tv_text_transparency, "field 'mTvTransparency'");
    // From here to the letter pair, five more views are wired to onViewClick: mGravityImg, both
    // space controls and both letter controls. Together with mDiaryTextBottomLayout that makes six
    // listeners.
    view = finder.findRequiredView(source, R.id.img_gravity, "field 'mGravityImg' and method 'onViewClick'");
    target.mGravityImg = finder.castView(view, R.id.img_gravity, "field 'mGravityImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // del_space and add_space surround tv_space_value, and the del_letter, add_letter and
    // tv_letter_value trio below repeats that shape. In each trio only the two outer IDs get
    // listeners; the value fields are just stored.
    view = finder.findRequiredView(source, R.id.del_space, "field 'mDelSpaceImg' and method 'onViewClick'");
    target.mDelSpaceImg = finder.castView(view, R.id.del_space, "field 'mDelSpaceImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_space, "field 'mAddSpaceImg' and method 'onViewClick'");
    target.mAddSpaceImg = finder.castView(view, R.id.add_space, "field 'mAddSpaceImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // No listener is attached here, so taps on this view never reach onViewClick through this
    // binder.
    view = finder.findRequiredView(source, R.id.tv_space_value, "field 'mSpaceValueTv'");
    target.mSpaceValueTv = finder.castView(view, R.id.tv_space_value, "field 'mSpaceValueTv'");
    view = finder.findRequiredView(source, R.id.del_letter, "field 'mDelLetterImg' and method 'onViewClick'");
    target.mDelLetterImg = finder.castView(view, R.id.del_letter, "field 'mDelLetterImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_letter, "field 'mAddLetterImg' and method 'onViewClick'");
    target.mAddLetterImg = finder.castView(view, R.id.add_letter, "field 'mAddLetterImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_letter_value, "field 'mLetterValueTv'");
    target.mLetterValueTv = finder.castView(view, R.id.tv_letter_value, "field 'mLetterValueTv'");
    // The last three lookups also skip castView. Once bind returns normally, every one of the 131
    // fields is non-null, because every lookup is required and throws on absence.
    view = finder.findRequiredView(source, R.id.ll_text_new_attribute, "field 'mTextNewAttributeLl'");
    target.mTextNewAttributeLl = view;
    view = finder.findRequiredView(source, R.id.ll_gravity, "field 'mGravityLl'");
    target.mGravityLl = view;
    view = finder.findRequiredView(source, R.id.ll_edit_more, "field 'mEditMoreBarView'");
    target.mEditMoreBarView = view;
  }

  /**
   * Sets every field that bind assigned back to null, in the same order. It changes only the
   * target's fields, not the views or the listeners attached to them, and it looks nothing up, so
   * it runs the same whether or not the layout is still present.
   */
  @Override
  public void unbind(T target) {
    // After this runs, any use of these fields by the target throws a NullPointerException, so
    // unbind belongs after the last code that touches the views. Calling bind again refills them
    // all.
    target.mBack = null;
    target.mAddPage = null;
    target.mDelPage = null;
    target.mTopFloor = null;
    target.mTopFloorImg = null;
    target.mTopFloorTv = null;
    target.mNextFloor = null;
    target.mNextFloorImg = null;
    target.mNextFloorTv = null;
    target.mUpFloor = null;
    target.mUpFloorImg = null;
    target.mUpFloorTv = null;
    target.mBottomFloor = null;
    target.mBottomFloorImg = null;
    target.mBottomFloorTv = null;
    target.mSave = null;
    target.mScrollView = null;
    target.mBgView = null;
    target.mBgBody = null;
    target.mHeadImage = null;
    target.mFootImage = null;
    target.mCustomBgView = null;
    target.mRootView = null;
    target.mBaseLineView = null;
    target.mScrollIndicatorView = null;
    // mDiaryTextBottomLayout and the five other click-wired fields are cleared like the rest.
    // Clearing a field removes no listener from its view.
    target.mDiaryTextBottomLayout = null;
    target.mDiaryTextLayout = null;
    target.mDiaryTextKeyboard = null;
    target.mDiaryTextFont = null;
    target.mDiaryTextColor = null;
    target.mDiaryTextDelSize = null;
    target.mDiaryTextAddSize = null;
    target.mDiaryTextConfirm = null;
    target.mBottomLayout = null;
    target.mColorLayout = null;
    target.mColorRecyclerView = null;
    target.mVipColorRecycler = null;
    target.mFontRecyclerView = null;
    target.mLaceParentLayout = null;
    target.mPageLayout = null;
    target.mFloorLayout = null;
    target.mFuncLayout = null;
    target.mFuncSizeLayout = null;
    target.mSeekBar = null;
    target.mIvFuncSizeCollapse = null;
    target.mFuncLineModeLayout = null;
    target.mIvModeCurve = null;
    target.mIvModeStraight = null;
    target.mFuncColorLayout = null;
    target.mSbFuncColorAlpha = null;
    target.mLaceAlphaImg = null;
    target.mLaceAlphaTv = null;
    target.mIvFuncColorCollapse = null;
    target.mRvFuncColor = null;
    target.mFuncEditLayout = null;
    target.mEdit = null;
    target.mLLFuncItem = null;
    target.mIvFuncEditSize = null;
    target.mIvFuncLineMode = null;
    target.mIvFuncColor = null;
    target.mFuncConfirm = null;
    target.mLLFuncTapeSize = null;
    target.mIvFuncTapeSize = null;
    target.mSbTapeSize = null;
    target.mTvTapeSizeConfirm = null;
    target.mDelSizeTV = null;
    target.mAddSizeTV = null;
    target.mSaveDraftTV = null;
    target.mAlphaColorLayout = null;
    target.mAlphaDivider = null;
    target.mBottomTransparencyLayout = null;
    target.mRvColor = null;
    target.mRlColor = null;
    target.mVipPasterRecycler = null;
    target.mDeleteBg = null;
    target.mBgColorLayout = null;
    target.mIvBgColorCollapse = null;
    target.mRvBgColor = null;
    target.mVipBgRecycler = null;
    target.mSeekBarPic = null;
    target.mDiaryPicConfirm = null;
    target.mLineBetweenLayout = null;
    target.mShadowColorRecyclerview = null;
    target.mBoldImg = null;
    target.mPrintLayout = null;
    target.mPrintModeLayout = null;
    target.mPrintModeIV = null;
    target.mAddPageImg = null;
    target.mDelPageImg = null;
    target.mTopFontDownloadLL = null;
    target.mFontDownloadCloseIV = null;
    target.mFontDownloadRV = null;
    target.mBottomErrorTV = null;
    target.mBottomFontDownloadErrorRL = null;
    target.mFontDownloadErrorCloseIV = null;
    target.mHintLayoutRL = null;
    target.mUpGlideHintIV = null;
    target.mFontLibHintIV = null;
    target.mRevokeLayout = null;
    target.mRevokeImg = null;
    target.mRevokeText = null;
    target.mRestoreLayout = null;
    target.mRestoreImg = null;
    target.mRestoreText = null;
    target.mPrintHintLayoutRL = null;
    target.mTucengLayout = null;
    target.mTucengImg = null;
    target.mDraftHintLayout = null;
    target.mAllSelectHintLayout = null;
    target.mTexiaoLayout = null;
    target.mFallingView = null;
    target.mLoadBg = null;
    target.mTucengText = null;
    target.rectView = null;
    target.mTitleLayout = null;
    target.mSaveLoading = null;
    target.mTransparency = null;
    target.mEffectImg = null;
    target.mDelTransparency = null;
    target.mAddTransparency = null;
    target.mTvTransparency = null;
    target.mGravityImg = null;
    target.mDelSpaceImg = null;
    target.mAddSpaceImg = null;
    target.mSpaceValueTv = null;
    target.mDelLetterImg = null;
    target.mAddLetterImg = null;
    target.mLetterValueTv = null;
    target.mTextNewAttributeLl = null;
    target.mGravityLl = null;
    // Last of the 131 fields. A field added to bind needs a matching line here, or it keeps its
    // view after unbind.
    target.mEditMoreBarView = null;
  }
}
