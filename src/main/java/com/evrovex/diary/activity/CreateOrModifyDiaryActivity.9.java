package com.evrovex.diary.activity;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.TextColorAdapter;
import com.evrovex.diary.adapter.TextShadowAdapter;
import com.evrovex.diary.adapter.TextShadowItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.login.LekuRegisterActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.InteractionAdEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.LaceParentLayout;
import com.evrovex.diary.widget.LaceSeekbar;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.dialog.BindMobileNewDialog;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.evrovex.diary.widget.dialog.NetDialog;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import java.util.ArrayList;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener
		, View.OnClickListener, RectView.EndListener {
	@Bind(R.id.revoke)
	LinearLayout mRevokeLayout;
	@Bind(R.id.restore)
	LinearLayout mRestoreLayout;
	@Bind(R.id.root_view)
	FrameLayout mRootView;
	@Bind(R.id.bottom_layout)
	RelativeLayout mBottomLayout;
	@Bind(R.id.bottom_indicator)
	ScrollIndicatorView mScrollIndicatorView;
	@Bind(R.id.mFontRecyclerView)
	LRecyclerView mFontRecyclerView;
	@Bind(R.id.color_layout)
	LinearLayout mColorLayout;
	@Bind(R.id.diary_text_bottom_layout)
	LinearLayout mDiaryTextBottomLayout;
	@Bind(R.id.floor_layout)
	LinearLayout mFloorLayout;
	@Bind(R.id.del_transparency)
	ImageView mDelTransparency;
	@Bind(R.id.tv_text_transparency)
	TextView mTvTransparency;
	@Bind(R.id.add_transparency)
	ImageView mAddTransparency;
	@Bind(R.id.bg_color_layout)
	CardView mBgColorLayout;
	@Bind(R.id.mTopFontDownloadLL)
	LinearLayout mTopFontDownloadLL;
	@Bind(R.id.rl_bottom_font_download_error)
	RelativeLayout mBottomFontDownloadErrorRL;
	@Bind(R.id.all_select_hintLayout)
	RelativeLayout mAllSelectHintLayout;
	@Bind(R.id.draft_hintLayoutRL)
	RelativeLayout mDraftHintLayout;
	@Bind(R.id.bold_img)
	ImageView mBoldImg;
	@Bind(R.id.edit)
	TextView mEdit;
	@Bind(R.id.func_color_layout)
	CardView mFuncColorLayout;
	@Bind(R.id.func_line_mode_layout)
	CardView mFuncLineModeLayout;
	@Bind(R.id.func_size_layout)
	CardView mFuncSizeLayout;
	@Bind(R.id.mHintLayoutRL)
	RelativeLayout mHintLayoutRL;
	@Bind(R.id.iv_func_color)
	ImageView mIvFuncColor;
	@Bind(R.id.iv_func_edit_size)
	ImageView mIvFuncEditSize;
	@Bind(R.id.iv_func_line_mode)
	ImageView mIvFuncLineMode;
	@Bind(R.id.iv_func_tape_size)
	ImageView mIvFuncTapeSize;
	@Bind(R.id.hintLayoutRL)
	RelativeLayout mPrintHintLayoutRL;
	@Bind(R.id.sb_tape_size)
	LaceSeekbar mSbTapeSize;
	@Bind(R.id.seekbar)
	LaceSeekbar mSeekBar;
	@Bind(R.id.tuceng_img)
	ImageView mTucengImg;
	@Bind(R.id.rect)
	public RectView rectView;
	private int ALL_SELECT_STATUS = 0x0000;
	@Bind(R.id.view)
	LaceParentLayout mLaceParentLayout;

	private int index;
	private Context mContext;
	private View mCurrentView;
	private View[] children;
	private int mWidth;
	private int mPage = 1;
	private int DEFAULT_MAX_PAGE = 16;
	private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();
	private TextColorAdapter mTextColorAdapter;
	private TextShadowAdapter mTextShadowAdapter;
	private boolean mHasNet;
	private List<BaseViewProperty> mRevokeList;
	private List<BaseViewProperty> mRestoreList;
	private BottomConfirmDialog mConfirmDialog;
	private int mCurrentLineMode;
	private String mCurrentPenType;
	private boolean mIsShowFontLibImg;
	private boolean mIsShowSaveDraftToast;
	private LoadingDialog mLoadingDialog;
	private boolean mIsUseLace = false;
	private boolean mLaceIsEdit = false;
	private boolean mIsPrintMode;
	private boolean mIsShowTuceng;
	private boolean mIsArtist;
	private int mCurrentFuncSelectedMode;
	private int mCurrentFuncSelectedItem;
	private boolean mIsInLaceEdit;
	private boolean mIsRequestFont;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				if (diaryIsChanged()) {
					mConfirmDialog = new BottomConfirmDialog(mContext,
							getString(R.string.is_save_draft), getString(R.string.no), getString(R.string.yes));
					mConfirmDialog.show();
					mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
						@Override
						public void doConfirm() {
							// Without a user id, confirming starts login and leaves the dialog
							// open; nothing is saved.
							if (TextUtils.isEmpty(SPUtils.getUserId())) {
								LoginUtils loginUtils = new LoginUtils(mContext);
								loginUtils.login(mContext);
							} else {
								mIsShowSaveDraftToast = true;
								mConfirmDialog.dismiss();
								// The step draft is deleted before the screenshot-based save
								// starts. Closing without saving deletes it as well.
								delStepDraft();
								mLoadingDialog = LoadingDialog.newInstance().setText(getString(R.string.saving));
								mLoadingDialog.show(getSupportFragmentManager());
								screenShots(true);
							}
						}

						@Override
						public void doCancel() {
							mConfirmDialog.dismiss();
							delStepDraft();
							RxBus.getInstance().post(new InteractionAdEvent());
							finish();
						}
					});
				} else {
					finish();
				}
				break;
			case R.id.revoke:
				// The bounce plays only when there is something to undo other than a single
				// type-19 entry. revoke() below runs either way.
				if (mRevokeList.size() > 0 && !(mRevokeList.size() == 1 && mRevokeList.get(0).getType() == 19)) {
					AnimatorSet animatorSet = new AnimatorSet();
					ObjectAnimator width0 = ObjectAnimator.ofFloat(mRevokeLayout, "scaleX", 1.0f, 0.8f, 1.2f, 1.0f);
					ObjectAnimator width1 = ObjectAnimator.ofFloat(mRevokeLayout, "scaleY", 1.0f, 0.8f, 1.2f, 1.0f);
					animatorSet.playTogether(width0, width1);
					animatorSet.setDuration(500).start();
				}
				revoke();
				break;
			case R.id.restore:
				// The bounce plays only when the redo list is non-empty. restore() below runs
				// either way.
				if (mRestoreList.size() > 0) {
					AnimatorSet animatorSet = new AnimatorSet();
					ObjectAnimator width0 = ObjectAnimator.ofFloat(mRestoreLayout, "scaleX", 1.0f, 0.8f, 1.2f, 1.0f);
					ObjectAnimator width1 = ObjectAnimator.ofFloat(mRestoreLayout, "scaleY", 1.0f, 0.8f, 1.2f, 1.0f);
					animatorSet.playTogether(width0, width1);
					animatorSet.setDuration(500).start();
				}
				restore();
				break;
			case R.id.save:
                // The permission check runs on every save tap, before the login check.
                CreateOrModifyDiaryActivityPermissionsDispatcher.getPermissionWithCheck(CreateOrModifyDiaryActivity.this);
				if (TextUtils.isEmpty(SPUtils.getUserId())) {
					LoginUtils loginUtils = new LoginUtils(mContext);
					loginUtils.login(mContext);
				} else {
					rectView.setVisibility(View.GONE);
					// Saving needs a network connection. Artists go through commitTemp; other
					// users must have a bound mobile number, or are sent to registration with
					// request code 0x01.
					if (mHasNet) {
						if (mIsArtist) {
							commitTemp();
						} else {
							if (Constants.IS_BIND_MOBILE == true) {
								save();
							} else {
								BindMobileNewDialog bindMobileNewDialog = new BindMobileNewDialog(this);
								bindMobileNewDialog.setOnConfirmClickListener(new BindMobileNewDialog.OnConfirmClickListener() {
									@Override
									public void onConfirmClick() {
										Intent intent = new Intent(mContext, LekuRegisterActivity.class);
										intent.putExtra("type", "release_bind");
										startActivityForResult(intent, 0X01);
									}
								});
								bindMobileNewDialog.show();
							}
						}
					} else {
						new NetDialog(mContext).show();
					}
				}
				break;
			//图层
			case R.id.up_floor:
				// Every layer operation switches the shared lace flag off.
				Constants.LACE_MODE = false;
				if (mCurrentView != null) {
					children = new View[mRootView.getChildCount()];
					for (int i = 0; i < mRootView.getChildCount(); i++) {
						children[i] = mRootView.getChildAt(i);
					}
					View oldView = mCurrentView;
					for (int i = 0; i < children.length; i++) {
						if (oldView == children[i]) {
							index = i;
						}
					}
					// Records the layer change (type 7) with the target position.
					changeIndex((View) mCurrentView, 7, index + 1);
					// Only moves when the view is not already the topmost child; index then tracks
					// the new position.
					if (index + 1 <= children.length - 1) {
						mRootView.removeView(oldView);
						// Removing first shrinks the child list, so re-adding at index + 1 lands
						// just above the former upper neighbour. Example: [A, B, C] with B at 1
						// gives [A, C] after removal and [A, C, B] after the add.
						mRootView.addView(oldView, index + 1);
						if (oldView instanceof DiaryBaseTextView) {
							DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) oldView;
							// Both stored coordinates are multiplied by mWidth, so X and Y are
							// fractions of the page width. Example: imageX 0.5 on a 1080 px wide
							// page gives x = 540.
							diaryBaseTextView.setCenterPoint(new PointF(diaryBaseTextView.getImageX() *
									mWidth, diaryBaseTextView.getImageY() * mWidth));
							diaryBaseTextView.setZ_Index(index + 1);
						} else if (oldView instanceof DiaryBaseView) {
							DiaryBaseView diaryBaseView = (DiaryBaseView) oldView;
							diaryBaseView.setViewHeight();
							diaryBaseView.setCenterPoint(new PointF(diaryBaseView.getImageX() *
									mWidth, diaryBaseView.getImageY() * mWidth));
							diaryBaseView.setZ_Index(index + 1);
						} else if (oldView instanceof LaceLayout) {
							LaceLayout diaryBaseView = (LaceLayout) oldView;
							diaryBaseView.setZ_index(index + 1);
						}
						index = index + 1;
					}
					setFloorImg();
				}
				break;
			case R.id.next_floor:
				Constants.LACE_MODE = false;
				if (mCurrentView != null) {
					children = new View[mRootView.getChildCount()];
					for (int i = 0; i < mRootView.getChildCount(); i++) {
						children[i] = mRootView.getChildAt(i);
					}
					View oldView = mCurrentView;
					for (int i = 0; i < children.length; i++) {
						if (oldView == children[i]) {
							index = i;
						}
					}
					changeIndex((View) mCurrentView, 7, index - 1);
					// Only moves when the view is not already the bottom child.
					if (index > 0) {
						mRootView.removeView(oldView);
						// Mirror of moving up. Example: [A, B, C] with B at 1 gives [A, C] after
						// removal and [B, A, C] after adding at 0.
						mRootView.addView(oldView, index - 1);
						if (oldView instanceof DiaryBaseTextView) {
							DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) oldView;
							diaryBaseTextView.setCenterPoint(new PointF(diaryBaseTextView.getImageX() *
									mWidth, diaryBaseTextView.getImageY() * mWidth));
							diaryBaseTextView.setZ_Index(index - 1);
						} else if (oldView instanceof DiaryBaseView) {
							DiaryBaseView diaryBaseView = (DiaryBaseView) oldView;
							diaryBaseView.setViewHeight();
							diaryBaseView.setCenterPoint(new PointF(diaryBaseView.getImageX() *
									mWidth, diaryBaseView.getImageY() * mWidth));
							diaryBaseView.setZ_Index(index - 1);
						} else if (oldView instanceof LaceLayout) {
							LaceLayout diaryBaseView = (LaceLayout) oldView;
							diaryBaseView.setZ_index(index - 1);
						}
						index = index - 1;
					}
					setFloorImg();
				}
				break;
			case R.id.bottom_floor:
				Constants.LACE_MODE = false;
				if (mCurrentView != null) {
					// Sending to the back always places the view at position 0 with z index 0.
					changeIndex((View) mCurrentView, 7, 0);
					mRootView.removeView((View) mCurrentView);
					mRootView.addView((View) mCurrentView, 0);
					if (mCurrentView instanceof DiaryBaseTextView) {
						DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) mCurrentView;
						diaryBaseTextView.setCenterPoint(new PointF(diaryBaseTextView.getImageX() *
								mWidth, diaryBaseTextView.getImageY() * mWidth));
						diaryBaseTextView.setZ_Index(0);
					} else if (mCurrentView instanceof DiaryBaseView) {
						DiaryBaseView diaryBaseView = (DiaryBaseView) mCurrentView;
						diaryBaseView.setViewHeight();
						diaryBaseView.setCenterPoint(new PointF(diaryBaseView.getImageX() *
								mWidth, diaryBaseView.getImageY() * mWidth));
						diaryBaseView.setZ_Index(0);
					} else if (mCurrentView instanceof LaceLayout) {
						LaceLayout diaryBaseView = (LaceLayout) mCurrentView;
						diaryBaseView.setZ_index(0);
					}
					setFloorImg();
				}
				break;
			case R.id.top_floor:
				Constants.LACE_MODE = false;
				if (mCurrentView != null) {
					// bringToFront moves the view to the end of the child list, so its z index is
					// childCount - 1.
					changeIndex((View) mCurrentView, 7, mRootView.getChildCount() - 1);
					((View) mCurrentView).bringToFront();
					if (mCurrentView instanceof DiaryBaseTextView) {
						((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
					} else if (mCurrentView instanceof DiaryBaseView) {
						((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
					} else if (mCurrentView instanceof LaceLayout) {
						((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);
					}
					setFloorImg();
				}
				break;
			case R.id.diary_text_confirm:
				// Confirming text editing closes the text tools and the layer panel and clears the
				// selection.
				mDiaryTextBottomLayout.setVisibility(View.GONE);
				clearSelectUI();
				mScrollIndicatorView.setVisibility(View.VISIBLE);
				mBottomLayout.setVisibility(View.GONE);
				if (mCurrentView instanceof DiaryBaseTextView) {
					((DiaryBaseTextView) mCurrentView).setEditable(false);
				}
				mIsShowTuceng = false;
				mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
				mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
				mCurrentView = null;
				break;
			case R.id.diary_text_font:
				selectFontUI();
				// The font list is requested at most once per activity instance; later taps only
				// toggle the panel.
				if (!mIsRequestFont) {
					mIsRequestFont = true;
					getMyFontList();
				}
				if (mFontRecyclerView.getVisibility() == View.VISIBLE) {
					mBottomLayout.setVisibility(View.GONE);
					mColorLayout.setVisibility(View.GONE);
					mFontRecyclerView.setVisibility(View.GONE);
				} else if (mFontRecyclerView.getVisibility() == View.GONE) {
					mBottomLayout.setVisibility(View.VISIBLE);
					mColorLayout.setVisibility(View.GONE);
					mFontRecyclerView.setVisibility(View.VISIBLE);
					// The hint is shown after a 500 ms delay rather than at once.
					DiaryApplication.mApplication.postDelay(() -> setHintUI(), 500);
				}
				break;
			case R.id.diary_text_color:
				selectColorUI();
				if (mColorLayout.getVisibility() == View.VISIBLE) {
					mBottomLayout.setVisibility(View.GONE);
					mColorLayout.setVisibility(View.GONE);
					mFontRecyclerView.setVisibility(View.GONE);
				} else if (mColorLayout.getVisibility() == View.GONE) {
					mBottomLayout.setVisibility(View.VISIBLE);
					mColorLayout.setVisibility(View.VISIBLE);
					mFontRecyclerView.setVisibility(View.GONE);
				}
				if (mCurrentView instanceof DiaryBaseTextView) {
					int fontColor = ((DiaryBaseTextView) mCurrentView).getFontColor();
					mTextColorAdapter.setTextColor(fontColor);
					mTextColorAdapter.notifyDataSetChanged();

					int shadowColor = ((DiaryBaseTextView) mCurrentView).getShadowColor();
					// Entry 0 stands for "no shadow" and matches only a shadow color of 0. Every
					// other entry matches when its color resource resolves to the view's shadow
					// color.
					for (int i = 0; i < mShadowList.size(); i++) {
						if (i == 0) {
							mShadowList.get(i).isUsed = shadowColor == 0;
						} else {
							mShadowList.get(i).isUsed = shadowColor == getResources()
									.getColor(mShadowList.get(i).color);
						}
					}
					mTextShadowAdapter.notifyDataSetChanged();

					boolean isBold = ((DiaryBaseTextView) mCurrentView).getIsBold();
					mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_click) :
							getResources().getDrawable(R.mipmap.bold));
					setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
				}
				break;
			case R.id.print_mode:
				mIsPrintMode = !mIsPrintMode;
				GuideUtils.showHint((Activity) mContext, R.layout.guide_tip_print_shadow);
				showPrintMode();
				break;
			case R.id.bg_view:
				clickScreen();
				break;
			case R.id.all_select_hintLayout:
				mAllSelectHintLayout.setVisibility(View.GONE);
				// The multi-select hint is turned off for good through the "show_multi_choose"
				// preference.
				SPUtils.put("show_multi_choose", false);
				break;
			case R.id.hintLayoutRL:
				SharedPreferences.Editor editor = PrefUtils.getPrintModePrefs(mContext).edit();
				editor.putBoolean("print_mode", true);
				// commit writes the preference synchronously before the hint is hidden.
				editor.commit();
				mPrintHintLayoutRL.setVisibility(View.GONE);
				break;
			case R.id.add_page:
				// 页数不超过 DEFAULT_MAX_PAGE
				if (mPage < DEFAULT_MAX_PAGE) {
					addPage();
					diaryChangeListener(mRootView, 17, new RevokeProperty());
				} else {
					CustomToask.showToastOnTime(getString(R.string.no_page), 800);
				}
				break;
			case R.id.delete_page:
				// 最多删减到一页
				if (mPage > 1) {
					delPage();
					diaryChangeListener(mRootView, 18, new RevokeProperty());
				}
				break;
			case R.id.bold_img:
				if (mCurrentView instanceof DiaryBaseTextView) {
					// The bold state is captured before toggling so the type-13 change record
					// holds the value to go back to.
					RevokeProperty property = new RevokeProperty();
					property.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
					boolean isBold = !((DiaryBaseTextView) mCurrentView).getIsBold();
					mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_click) :
							getResources().getDrawable(R.mipmap.bold));
					((DiaryBaseTextView) mCurrentView).setIsBold(isBold);
					diaryChangeListener(mCurrentView, 13, property);
				}
				break;
			case R.id.del_transparency:
				// The label text is the only record of the current value, so it must stay in the
				// form "NN%" or Integer.valueOf throws. Steps are 10 points and the value never
				// drops below 10. Example: "70%" becomes "60%" and setTextTransparency gets (70,
				// 60).
				int alpha = Integer.valueOf(mTvTransparency.getText().toString().split("%")[0]);
				Log.d("测试", alpha + "del");
				if (alpha > 10) {
					int i = alpha - 10;
					mTvTransparency.setText(i + "%");
					mAddTransparency.setImageResource(R.mipmap.diary_text_add_transparency);
					setTextTransparency(alpha, i);
				} else {
					mDelTransparency.setImageResource(R.mipmap.diary_text_transparency_del);
				}
				break;

			case R.id.add_transparency:
				int trans = Integer.valueOf(mTvTransparency.getText().toString().split("%")[0]);
				Log.d("测试", trans + "add");
				if (trans < 100) {
					int i = trans + 10;
					mTvTransparency.setText(i + "%");
					mDelTransparency.setImageResource(R.mipmap.diary_text_del_transparency);
					// Reaching 100 swaps in the other add icon, since no further increase is
					// accepted.
					if (i == 100) {
						mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
					}
					// i - 10 equals the value before the step, so the call gets (old, new) in the
					// same order as the decrease branch.
					setTextTransparency(i - 10, i);
				} else {
					mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
				}
				break;
			case R.id.tv_diary_pic_confirm:
				clickAlphaConfirm();
				break;
			case R.id.iv_bg_color_collapse:
				mBgColorLayout.setVisibility(View.GONE);
				break;
			case R.id.texiao_layout:
				Intent texiaoIntent = new Intent(mContext, TexiaoActivity.class);
				startActivityForResult(texiaoIntent, 0x08);
				break;
			case R.id.diary_text_delsize:
				break;
			case R.id.diary_text_keyboard:
				//唤出键盘编辑
				Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
				if (mCurrentView instanceof DiaryBaseTextView) {
					intent.putExtra("content", ((DiaryBaseTextView) mCurrentView).getContent());
					intent.putExtra("fontColor", ((DiaryBaseTextView) mCurrentView).getFontColor());
					intent.putExtra("alpha", ((DiaryBaseTextView) mCurrentView).getTextAlpha());
					intent.putExtra("fontSize", ((DiaryBaseTextView) mCurrentView).getFontSize());
					intent.putExtra("fontType", ((DiaryBaseTextView) mCurrentView).getFontType());
					intent.putExtra("shadowColor", ((DiaryBaseTextView) mCurrentView).getShadowColor());
					intent.putExtra("isBold", ((DiaryBaseTextView) mCurrentView).getIsBold());
					intent.putExtra("alignment", ((DiaryBaseTextView) mCurrentView).getGravity());
					intent.putExtra("lineSpacing", ((DiaryBaseTextView) mCurrentView).getSpace());
					intent.putExtra("letterSpacing", ((DiaryBaseTextView) mCurrentView).getLetter());
				}
				intent.putExtra("isArtist", mIsArtist);
				startActivityForResult(intent, 0x06);
				break;
			case R.id.tv_save_draft:
				if (diaryIsChanged()) {
					if (TextUtils.isEmpty(SPUtils.getUserId())) {
						LoginUtils loginUtils = new LoginUtils(mContext);
						loginUtils.login(mContext);
					} else {
						// Guards against showing the loading dialog and starting a save while the
						// activity is closing.
						if (!isFinishing()) {
							rectView.setVisibility(View.GONE);
							delStepDraft();
							mIsShowSaveDraftToast = true;
							mLoadingDialog = LoadingDialog.newInstance().setText(getString(R.string.saving));
							mLoadingDialog.show(getSupportFragmentManager());
							screenShots(true);
						}
					}
				}
				break;
			case R.id.mHintLayoutRL:
				mHintLayoutRL.setVisibility(View.GONE);
				// The font-library hint flag is persisted and the scroll listener dropped only
				// while that hint is in use.
				if (mIsShowFontLibImg) {
					SPUtils.put("show_font_lib", false);
					mFontRecyclerView.setLScrollListener(null);
				}
				break;
			case R.id.draft_hintLayoutRL:
				mDraftHintLayout.setVisibility(View.GONE);
				SPUtils.put("show_draft_tip", false);
				break;
			case R.id.tuceng_layout:
				// The layer panel never opens when nothing is selected or when the selection is
				// the background view.
				if (mCurrentView == null || mCurrentView instanceof DiaryBaseView && ((DiaryBaseView) mCurrentView).getIsBg()) {
					return;
				}
				mIsShowTuceng = !mIsShowTuceng;
				mTucengImg.setImageDrawable(mIsShowTuceng ? getResources().getDrawable(R.mipmap.tuceng_pressed) :
						getResources().getDrawable(R.mipmap.tuceng));
				mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
				int[] locations = new int[2];
				v.getLocationOnScreen(locations);
				int left = locations[0];
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFloorLayout.getLayoutParams();
				// The panel's left margin comes from the tapped view's screen x: it sits 100 dp to
				// the left of it and 34 dp from the top.
				lp.leftMargin = left - DensityUtil.dip2px(100);
				lp.topMargin = DensityUtil.dip2px(34);
				mFloorLayout.setLayoutParams(lp);
				break;
			case R.id.iv_func_edit_size:
				if (!mIsInLaceEdit) {
					// Item indices used by setFuncSelectedUI: 0 size, 1 line mode, 2 color. None
					// of them can be picked while lace editing.
					mCurrentFuncSelectedItem = 0;
					setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
				}
				break;
			case R.id.iv_func_line_mode:
				if (!mIsInLaceEdit) {
					mCurrentFuncSelectedItem = 1;
					setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
				}
				break;
			case R.id.iv_func_color:
				// The color item cannot be picked while the pen type is "rainbow". mCurrentPenType
				// must be non-null here.
				if (!mIsInLaceEdit && !mCurrentPenType.equals("rainbow")) {
					mCurrentFuncSelectedItem = 2;
					setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
				}
				break;
			case R.id.iv_func_size_collapse:
				closeFuncItemLayout(0);
				break;
			case R.id.iv_func_color_collapse:
				closeFuncItemLayout(2);
				break;
			case R.id.iv_mode_curve:
				// Line mode 0 draws curves and 1 draws straight lines; either choice reselects
				// item 1.
				mCurrentLineMode = 0; // 画曲线
				mCurrentFuncSelectedItem = 1;
				setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
				break;
			case R.id.iv_mode_straight:
				mCurrentLineMode = 1; // 画直线
				mCurrentFuncSelectedItem = 1;
				setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
				break;
			case R.id.confirm:
			case R.id.tv_tape_size_confirm:
				mIsInLaceEdit = false;
				// -1 means no function item is selected.
				mCurrentFuncSelectedItem = -1;
				initBottomFuncLayout();
				Rect bounds2 = mSeekBar.getProgressDrawable().getBounds();
				// Each replacement progress drawable takes over the bounds of the one it replaces.
				// The same swap is repeated for both seek bars in every branch below.
				mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
				mSeekBar.getProgressDrawable().setBounds(bounds2);
				Rect bounds3 = mSbTapeSize.getProgressDrawable().getBounds();
				mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
				mSbTapeSize.getProgressDrawable().setBounds(bounds3);
				mIvFuncTapeSize.setImageResource(R.mipmap.lace_edit_size_unselected);
				mSbTapeSize.setCanSeek(true);
				mLaceParentLayout.setInLaceMode(false);
				mIsUseLace = false;
				Constants.LACE_MODE = false;
				closeFunctionLayout();
				if (mCurrentView instanceof LaceLayout) {
					((LaceLayout) mCurrentView).setEditable(false);
				}
				// Confirming leaves lace editing entirely: lace drawing off, the current view
				// released and the layer panel closed.
				mCurrentView = null;
				mTucengImg.setImageResource(R.mipmap.tuceng);
				mIsShowTuceng = false;
				mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
				break;
			case R.id.edit:
				// Entering edit stops lace drawing, grays out and locks both seek bars, and
				// selects the topmost child. Leaving edit turns lace drawing back on and makes
				// every child non-editable.
				mLaceIsEdit = !mLaceIsEdit;
				mIsInLaceEdit = mLaceIsEdit;
				initBottomFuncLayout();
				if (mLaceIsEdit) {
					mEdit.setText(getString(R.string.cancel));
					mIvFuncTapeSize.setImageResource(R.mipmap.lace_unable_edit_icon);
					mFuncSizeLayout.setVisibility(View.GONE);
					mFuncLineModeLayout.setVisibility(View.GONE);
					mFuncColorLayout.setVisibility(View.GONE);
					Rect bounds1 = mSeekBar.getProgressDrawable().getBounds();
					mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_gray));
					mSeekBar.getProgressDrawable().setBounds(bounds1);
					Rect bounds4 = mSbTapeSize.getProgressDrawable().getBounds();
					mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_gray));
					mSbTapeSize.getProgressDrawable().setBounds(bounds4);
					mIsUseLace = false;
					Constants.LACE_MODE = false;
					mSeekBar.setCanSeek(false);
					mSbTapeSize.setCanSeek(false);
					//选中最上层并设为可编辑
					if (mRootView.getChildCount() > 0) {
						// The last child is the topmost layer, so it becomes the selected,
						// editable view.
						View last = mRootView.getChildAt(mRootView.getChildCount() - 1);
						mCurrentView = last;
						if (last instanceof DiaryBaseView) {
							((DiaryBaseView) last).setEditable(true);
						} else if (last instanceof DiaryBaseTextView) {
							((DiaryBaseTextView) last).setEditable(true);
						} else if (last instanceof LaceLayout) {
							((LaceLayout) last).setEditable(true);
						}
					}
					setFloorImg();
				} else {
					rectView.setVisibility(View.GONE);
					ALL_SELECT_STATUS = 1;
					mEdit.setText(getString(R.string.edit));
					mIvFuncTapeSize.setImageResource(R.mipmap.lace_edit_size_unselected);
					Rect bounds1 = mSeekBar.getProgressDrawable().getBounds();
					mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
					mSeekBar.getProgressDrawable().setBounds(bounds1);
					Rect bounds = mSbTapeSize.getProgressDrawable().getBounds();
					mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
					mSbTapeSize.getProgressDrawable().setBounds(bounds);
					mIsUseLace = true;
					Constants.LACE_MODE = true;
					mIvFuncEditSize.setClickable(true);
					mIvFuncLineMode.setClickable(true);
					mIvFuncColor.setClickable(true);
					mSeekBar.setCanSeek(true);
					mSbTapeSize.setCanSeek(true);
					for (int i = 0; i < mRootView.getChildCount(); i++) {
						View view = mRootView.getChildAt(i);
						if (view instanceof DiaryBaseView) {
							((DiaryBaseView) view).setEditable(false);
						} else if (view instanceof DiaryBaseTextView) {
							((DiaryBaseTextView) view).setEditable(false);
						} else if (view instanceof LaceLayout) {
							((LaceLayout) view).setEditable(false);
						}
					}
				}
				break;
			case R.id.ll_edit_more:
				showEditMore();
				break;
			case R.id.iv_font_download_close:
				mTopFontDownloadLL.setVisibility(View.GONE);
				break;
			case R.id.rl_bottom_font_download_error:
				intentH5();
				break;
			case R.id.iv_font_download_error_close:
				mBottomFontDownloadErrorRL.setVisibility(View.GONE);
				break;
		}
	}

}
