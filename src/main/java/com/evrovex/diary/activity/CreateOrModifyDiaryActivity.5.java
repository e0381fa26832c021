package com.evrovex.diary.activity;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.TextColorAdapter;
import com.evrovex.diary.adapter.TextShadowAdapter;
import com.evrovex.diary.adapter.TextShadowItem;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.ArithUtil;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.GridItemDecoration;
import com.evrovex.diary.widget.LaceSeekbar;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.SpacesItemsDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import java.text.DecimalFormat;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

/**
 * 创建或编辑日记
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    /**
     * Scroll step, in pixels between two scroll events, above which an open alpha panel is closed.
     */
    private static final int MIN_SCROLL_DISTANCE;
    @Bind(R.id.add_page)
    LinearLayout mAddPage;
    @Bind(R.id.tv_add_size)
    TextView mAddSizeTV;
    @Bind(R.id.alpha_color_layout)
    CardView mAlphaColorLayout;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.bg_color_layout)
    CardView mBgColorLayout;
    @Bind(R.id.bg_view)
    FrameLayout mBgView;
    @Bind(R.id.bold_img)
    ImageView mBoldImg;
    @Bind(R.id.bottom_floor)
    LinearLayout mBottomFloor;
    @Bind(R.id.rl_bottom_font_download_error)
    RelativeLayout mBottomFontDownloadErrorRL;
    @Bind(R.id.text_color_recyclerview)
    RecyclerView mColorRecyclerView;
    private Context mContext;
    private View mCurrentView; // 当前view
    @Bind(R.id.delete_page)
    LinearLayout mDelPage;
    @Bind(R.id.tv_del_size)
    TextView mDelSizeTV;
    @Bind(R.id.tv_diary_pic_confirm)
    TextView mDiaryPicConfirm;
    @Bind(R.id.diary_text_addsize)
    ImageView mDiaryTextAddSize;
    @Bind(R.id.diary_text_color)
    ImageView mDiaryTextColor;
    @Bind(R.id.diary_text_confirm)
    TextView mDiaryTextConfirm;
    @Bind(R.id.diary_text_delsize)
    ImageView mDiaryTextDelSize;
    @Bind(R.id.diary_text_font)
    ImageView mDiaryTextFont;
    @Bind(R.id.diary_text_keyboard)
    ImageView mDiaryTextKeyboard;
    @Bind(R.id.draft_hintLayoutRL)
    RelativeLayout mDraftHintLayout;
    @Bind(R.id.edit)
    TextView mEdit;
    @Bind(R.id.texiao_img)
    ImageView mEffectImg;
    @Bind(R.id.floor_layout)
    LinearLayout mFloorLayout;
    @Bind(R.id.iv_font_download_close)
    ImageView mFontDownloadCloseIV;
    @Bind(R.id.iv_font_download_error_close)
    ImageView mFontDownloadErrorCloseIV;
    @Bind(R.id.func_color_layout)
    CardView mFuncColorLayout;
    @Bind(R.id.confirm)
    TextView mFuncConfirm;
    @Bind(R.id.func_layout)
    LinearLayout mFuncLayout;
    @Bind(R.id.func_line_mode_layout)
    CardView mFuncLineModeLayout;
    @Bind(R.id.func_size_layout)
    CardView mFuncSizeLayout;
    @Bind(R.id.mHintLayoutRL)
    RelativeLayout mHintLayoutRL;
    @Bind(R.id.iv_bg_color_collapse)
    ImageView mIvBgColorCollapse;
    @Bind(R.id.iv_func_color)
    ImageView mIvFuncColor;
    @Bind(R.id.iv_func_color_collapse)
    ImageView mIvFuncColorCollapse;
    @Bind(R.id.iv_func_edit_size)
    ImageView mIvFuncEditSize;
    @Bind(R.id.iv_func_line_mode)
    ImageView mIvFuncLineMode;
    @Bind(R.id.iv_func_size_collapse)
    ImageView mIvFuncSizeCollapse;
    @Bind(R.id.iv_mode_curve)
    ImageView mIvModeCurve;
    @Bind(R.id.iv_mode_straight)
    ImageView mIvModeStraight;
    @Bind(R.id.next_floor)
    LinearLayout mNextFloor;
    private Animation mOperatingAnim;
    @Bind(R.id.hintLayoutRL)
    RelativeLayout mPrintHintLayoutRL;
    @Bind(R.id.print_mode)
    LinearLayout mPrintModeLayout;
    @Bind(R.id.restore)
    LinearLayout mRestoreLayout;
    @Bind(R.id.revoke)
    LinearLayout mRevokeLayout;
    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.save)
    ImageView mSave;
    @Bind(R.id.tv_save_draft)
    ImageView mSaveDraftTV;
    @Bind(R.id.sb_func_color_alpha)
    IndicatorSeekBar mSbFuncColorAlpha;
    @Bind(R.id.sb_tape_size)
    LaceSeekbar mSbTapeSize;
    @Bind(R.id.bottom_indicator)
    ScrollIndicatorView mScrollIndicatorView;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.seekbar)
    LaceSeekbar mSeekBar;
    @Bind(R.id.shadow_color_recyclerview)
    RecyclerView mShadowColorRecyclerview;
    @Bind(R.id.texiao_layout)
    LinearLayout mTexiaoLayout;
    private TextColorAdapter mTextColorAdapter;

    /**
     * Wires every control of the editor, starts the rotating effect icon and builds the colour,
     * shadow and tab widgets. Bound views must already be injected and mContext, mColors,
     * mShadowColors and mShadowImgs set before this runs.
     */
    private void initView() {
        mFuncSizeLayout.setOnClickListener(this);
        mFuncLineModeLayout.setOnClickListener(this);
        mFuncColorLayout.setOnClickListener(this);
        mPrintModeLayout.setOnClickListener(this);
        mPrintHintLayoutRL.setOnClickListener(this);
        mTucengLayout.setOnClickListener(this);
        mFloorLayout.setOnClickListener(this);
        mDraftHintLayout.setOnClickListener(this);
        mTexiaoLayout.setOnClickListener(this);
        mBgColorLayout.setOnClickListener(this);
        mFuncLayout.setOnClickListener(this);
        mAlphaColorLayout.setOnClickListener(this);
        //自定义动画
        mOperatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        mEffectImg.startAnimation(mOperatingAnim);
        // Keeps the flag in step with the animation just started. onScroll reads it to decide
        // whether to stop or restart the animation.
        mEffectStarted = true;

        mTextColorAdapter = new TextColorAdapter(mContext, mColors);
        // Three spans laid out horizontally: colours fill three rows and scroll sideways.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 3);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColorRecyclerView.setLayoutManager(layoutManager);
        mColorRecyclerView.setAdapter(mTextColorAdapter);
        mColorRecyclerView.addItemDecoration(new GridItemDecoration(mContext, true, mContext.getResources().getDrawable(R.drawable.color_divider)));
        mTextColorAdapter.setOnColorClickListenet(new TextColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(int color) {
                // The adapter hands back a colour resource id, not a colour value, so it is
                // resolved here first.
                int textColor = ContextCompat.getColor(mContext, color);
                mTextColorAdapter.setTextColor(textColor);
                if (mVipFontColorAdapter != null) {
                    // Clears the selection in the VIP palette so that only one palette shows a
                    // chosen colour.
                    mVipFontColorAdapter.setTextColor("");
                    mVipFontColorAdapter.notifyDataSetChanged();
                }

                if (mCurrentView instanceof DiaryBaseTextView) {
                    // The old colour and alpha are captured before setFontColor, so that undo of
                    // change type 11 restores both.
                    RevokeProperty property = new RevokeProperty();
                    property.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
                    property.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                    ((DiaryBaseTextView) mCurrentView).setFontColor(textColor);
                    diaryChangeListener(mCurrentView, 11, property);
                }

                mTextColorAdapter.notifyDataSetChanged();
            }
        });

        // 第一项为无阴影
        mShadowList.add(new TextShadowItem(0, R.mipmap.no_shadow, true));

        // Both mShadowColors and mShadowImgs must hold at least 13 entries. The list gets 14 items
        // in all, so adapter position p maps to array index p - 1.
        for (int i = 0; i < 13; i++) {
            mShadowList.add(new TextShadowItem(mShadowColors[i], mShadowImgs[i], false));
        }
        mTextShadowAdapter = new TextShadowAdapter(mContext, mShadowList);
        mTextShadowAdapter.setOnClickListener(new TextShadowAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Single selection: only the clicked position ends up marked used, and every other
                // item is cleared in the same pass.
                for (int i = 0; i < mShadowList.size(); i++) {
                    if (i == position) {
                        mShadowList.get(i).isUsed = true;
                        // Position 0 is the "no shadow" item. Its color field is 0, not a resource
                        // id, so it is not passed to ContextCompat and the shadow is set to 0
                        // directly.
                        if (i != 0) {
                            int shadowColor = ContextCompat.getColor(mContext, mShadowList.get(i).color);

                            if (mCurrentView instanceof DiaryBaseTextView) {
                                RevokeProperty property = new RevokeProperty();
                                // The old shadow colour is saved before it is overwritten so that
                                // change type 12 can be undone.
                                property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                                ((DiaryBaseTextView) mCurrentView).setShadowColor(shadowColor);
                                diaryChangeListener(mCurrentView, 12, property);
                            }
                        } else {
                            if (mCurrentView instanceof DiaryBaseTextView) {
                                RevokeProperty property = new RevokeProperty();
                                property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                                ((DiaryBaseTextView) mCurrentView).setShadowColor(0);
                                diaryChangeListener(mCurrentView, 12, property);
                            }
                        }
                    } else {
                        mShadowList.get(i).isUsed = false;
                    }
                }
                mTextShadowAdapter.notifyDataSetChanged();
            }
        });
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShadowColorRecyclerview.setLayoutManager(manager);
        // 10 dp gap between shadow items.
        mShadowColorRecyclerview.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(10)));
        mShadowColorRecyclerview.setAdapter(mTextShadowAdapter);

        TabAdapter adapter = new TabAdapter();
        //切换tab
        mScrollIndicatorView.setAdapter(adapter);
        mScrollIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // 画师没有模板tab
                if (mIsArtist) {
                    switch (select) {
                        case 0:
                            onClickTabImage();
                            break;
                        case 1:
                            onClickTabBackground();
                            break;
                        case 2:
                            onClickTabText();
                            break;
                        case 3:
                            onClickTabBrush();
                            break;
                        case 4:
                            onClickTabSticker();
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (select) {
                        case 0:
                            onClickTabImage();
                            break;
                        case 1:
                            onClickTabTemplate();
                            break;
                        case 2:
                            onClickTabBackground();
                            break;
                        case 3:
                            onClickTabText();
                            break;
                        case 4:
                            onClickTabBrush();
                            break;
                        case 5:
                            onClickTabSticker();
                            break;
                        default:
                            break;
                    }
                }
            }
        });


        mBack.setOnClickListener(this);
        mAddPage.setOnClickListener(this);
        mDelPage.setOnClickListener(this);
        mTopFloor.setOnClickListener(this);
        mNextFloor.setOnClickListener(this);
        mUpFloor.setOnClickListener(this);
        mBottomFloor.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mBgView.setOnClickListener(this);

        mDiaryTextKeyboard.setOnClickListener(this);
        mDiaryTextFont.setOnClickListener(this);
        mDiaryTextColor.setOnClickListener(this);
        mDiaryTextConfirm.setOnClickListener(this);
        mFuncConfirm.setOnClickListener(this);
        mTvTapeSizeConfirm.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mSaveDraftTV.setOnClickListener(this);
        mDiaryPicConfirm.setOnClickListener(this);
        mBoldImg.setOnClickListener(this);
        mRevokeLayout.setOnClickListener(this);
        mRestoreLayout.setOnClickListener(this);
        mFontDownloadCloseIV.setOnClickListener(this);//字体下载中
        mFontDownloadErrorCloseIV.setOnClickListener(this);
        mBottomFontDownloadErrorRL.setOnClickListener(this);
        mHintLayoutRL.setOnClickListener(this);

        mIvFuncEditSize.setOnClickListener(this);
        mIvFuncSizeCollapse.setOnClickListener(this);
        mIvFuncLineMode.setOnClickListener(this);
        mIvModeStraight.setOnClickListener(this);
        mIvModeCurve.setOnClickListener(this);
        mIvFuncColor.setOnClickListener(this);
        mIvFuncColorCollapse.setOnClickListener(this);
        mIvBgColorCollapse.setOnClickListener(this);

        // 两个尺寸进度条保持同步，最小为1
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DecimalFormat decimalFormat = null;
                // Progress is held at 1 or more on both bars. A value of 0 gives the fixed scale
                // 0.1.
                if (progress < 1) {
                    mSeekBar.setProgress(1);
                    mSbTapeSize.setProgress(1);
                    decimalFormat = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(decimalFormat.format(0.10));
                } else {
                    // Setting the other bar fires its listener once. That listener writes the same
                    // value back, which leaves the progress unchanged, so the two bars do not keep
                    // calling each other.
                    mSeekBar.setProgress(progress);
                    mSbTapeSize.setProgress(progress);
                    decimalFormat = new DecimalFormat("0.0");
                    // The scale is progress / 20 rounded to one decimal, e.g. 30 gives 1.5 and 10
                    // gives 0.5.
                    mLaceScale = Double.parseDouble(decimalFormat.format(progress / 20.0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Mirror of the mSeekBar listener. Any change to the clamping or the scale formula must be
        // made in both.
        mSbTapeSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DecimalFormat decimalFormat = null;
                if (progress < 1) {
                    mSbTapeSize.setProgress(1);
                    mSeekBar.setProgress(1);
                    decimalFormat = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(decimalFormat.format(0.10));
                } else {
                    mSbTapeSize.setProgress(progress);
                    mSeekBar.setProgress(progress);
                    decimalFormat = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(decimalFormat.format(progress / 20.0));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSbFuncColorAlpha.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Alpha is the percentage as a fraction with two decimals, e.g. 45 gives 0.45.
                mLacePenAlpha = Float.parseFloat(decimalFormat.format(seekParams.progress / 100f));
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        //文字库的缩小按钮
        mDiaryTextDelSize.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new property is built for every touch event. Only the ACTION_DOWN call records
                // the font size before it changes.
                final RevokeProperty property = new RevokeProperty();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (mCurrentView instanceof DiaryBaseTextView) {
                        property.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                    }

                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                        float fontSize = ArithUtil.subFloat(((DiaryBaseTextView) mCurrentView).getFontSize(), 1);

                        // The lower limit is checked on the rounded size, e.g. 10.4 - 1 = 9.4
                        // rounds to 9, so the size is left as is and a toast is shown.
                        if (Math.round(fontSize) < 10) {
                            CustomToask.showToast(getString(R.string.mined));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(fontSize);
                            mDelSizeTV.setText("" + Math.round(fontSize));
                            mDelSizeTV.setVisibility(View.VISIBLE);
                        }
                    }

                    mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_selected);
                    // Returning true on ACTION_DOWN keeps this view receiving the rest of the
                    // gesture, including ACTION_UP.
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        // At 10 or below the shrink icon switches to its disabled image.
                        if (((DiaryBaseTextView) mCurrentView).getFontSize() <= 10) {
                            mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_not);
                        } else {
                            mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        }
                    }

                    mDelSizeTV.setVisibility(View.GONE);
                    // Change type 14 is recorded once per press, on release.
                    diaryChangeListener(mCurrentView, 14, property);
                }

                return false;
            }
        });
        //文字库的放大按钮
        mDiaryTextAddSize.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final RevokeProperty property = new RevokeProperty();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        property.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                    }

                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        float fontSize = ArithUtil.addFloat(((DiaryBaseTextView) mCurrentView).getFontSize(), 1);
                        // The upper limit is checked on the rounded size, e.g. 99.6 + 1 = 100.6
                        // rounds to 101, so the size is left unchanged.
                        if (Math.round(fontSize) > 100) {
                            CustomToask.showToast(getString(R.string.maxed));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(fontSize);
                            mAddSizeTV.setText("" + Math.round(fontSize));
                            mAddSizeTV.setVisibility(View.VISIBLE);
                        }
                    }

                    mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_selected);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // At 100 or above the enlarge icon switches to its disabled image.
                    if (mCurrentView != null && ((DiaryBaseTextView) mCurrentView).getFontSize() >= 100) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_not);

                    } else {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                    }

                    mAddSizeTV.setVisibility(View.GONE);
                    diaryChangeListener(mCurrentView, 14, property);
                }
                return false;
            }
        });
        // This runs on every layout pass of the root view, not just once, so showSaveDraftUI is
        // called again whenever the layout changes.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showSaveDraftUI();
            }
        });
        // 滑动到底部时显示打印提示
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) { // 移动
                    View scrollView = (View) v;
                    // The bottom is reached only when scroll offset plus visible height exactly
                    // equals the content height. The hint check runs only during ACTION_MOVE.
                    if (scrollView.getScrollY() + scrollView.getHeight() == mScrollView.getChildAt(0).getMeasuredHeight()) {
                        GuideUtils.showHint((Activity) mContext, R.layout.guide_tip_print);
                    }
                }
                // Returns false so the scroll view still handles the touch itself.
                return false;
            }
        });

        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int l, int scrollY, int oldl, int oldScrollY) {
                // Only jumps larger than MIN_SCROLL_DISTANCE close an open alpha panel, so small
                // scrolls leave it open.
                if (Math.abs(scrollY - oldScrollY) > MIN_SCROLL_DISTANCE) {
                    if (mAlphaColorLayout.getVisibility() == View.VISIBLE) {
                        clickAlphaConfirm();
                    }
                }
                // 特效图标被遮挡时停止动画，露出时重新开启
                if (Utils.isCover(mEffectImg)) {
                    if (mEffectStarted) {
                        mEffectStarted = false;
                        mEffectImg.clearAnimation();
                        Logger.e("========动效== 关闭");
                    }
                } else {
                    // Restarts only if the animation was loaded and is not already running.
                    if (mOperatingAnim != null && !mEffectStarted) {
                        Logger.e("========动效== 开启");
                        mEffectStarted = true;
                        mEffectImg.startAnimation(mOperatingAnim);
                    }
                }
            }
        });
        // Runs after all listeners are attached.
        initRv();
    }
}
