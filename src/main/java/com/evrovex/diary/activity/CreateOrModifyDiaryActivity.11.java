package com.evrovex.diary.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.bean.common.ColorBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.ACache;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryImageView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.LaceParentLayout;
import com.evrovex.diary.widget.RectView;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.io.File;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

/**
 * This screen creates or edits a diary page. It manages the background (solid colour or image
 * head, body and foot), the editable item views, lace mode, undo and redo, and the bottom function
 * panels.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements
        OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    /**
     * This is the last solid colour applied. It is saved into the revoke entry before a new colour
     * replaces it.
     */
    @ColorInt private int mCustomBgColor;

    private boolean mIsShowTuceng;

    @Bind(R.id.func_layout) LinearLayout mFuncLayout;

    @Bind(R.id.func_edit_layout) LinearLayout mFuncEditLayout;

    @Bind(R.id.diary_text_bottom_layout) LinearLayout mDiaryTextBottomLayout;

    @Bind(R.id.alpha_color_layout) CardView mAlphaColorLayout;

    @Bind(R.id.bg_color_layout) CardView mBgColorLayout;

    @Bind(R.id.func_size_layout)
    CardView mFuncSizeLayout;

    @Bind(R.id.func_line_mode_layout)
    CardView mFuncLineModeLayout;

    @Bind(R.id.func_color_layout)
    CardView mFuncColorLayout;

    @Bind(R.id.floor_layout) LinearLayout mFloorLayout;

    @Bind(R.id.tuceng_img) ImageView mTucengImg;

    @Bind(R.id.custom_bg_layout) FrameLayout mCustomBgView;

    @Bind(R.id.foot_image) ImageView mFootImage;

    @Bind(R.id.head_image) ImageView mHeadImage;

    @Bind(R.id.body) LinearLayout mBgBody;

    @Bind(R.id.root_view) FrameLayout mRootView;

    @Bind(R.id.view) LaceParentLayout mLaceParentLayout;

    @Bind(R.id.bottom_indicator) ScrollIndicatorView mScrollIndicatorView;

    @Bind(R.id.iv_func_edit_size) ImageView mIvFuncEditSize;

    @Bind(R.id.iv_func_line_mode) ImageView mIvFuncLineMode;

    @Bind(R.id.iv_func_color) ImageView mIvFuncColor;

    @Bind(R.id.iv_mode_straight) ImageView mIvModeStraight;

    @Bind(R.id.iv_mode_curve) ImageView mIvModeCurve;

    @Bind(R.id.rv_bg_color) RecyclerView mRvBgColor;

    @Bind(R.id.rv_color) RecyclerView mRvColor;

    @Bind(R.id.rv_func_color) RecyclerView mRvFuncColor;

    private Context mContext;

    private int mCurrentLineMode;

    private int mCurrentLaceMode;

    private Bitmap mHeadBitmap;

    private Bitmap mBodyBitmap;

    private Bitmap mFootBitmap;

    /**
     * This is the total height the body tiles must cover.
     */
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;

    private boolean mIsUseLace = false;

    /**
     * These are the undo and redo stacks that drive the button states in setRevokeAndRestoreImg.
     */
    private List<BaseViewProperty> mRevokeList;

    private List<BaseViewProperty> mRestoreList;

    private boolean mIsArtist;

    private ACache mACache;

    /**
     * This is null whenever a solid colour is the current background.
     */
    private DiaryBgItem mDiaryBgItem;
    private View mCurrentView;

    /**
     * Ends all editing. Images live under mCustomBgView, while text, base views and lace layouts
     * live under mRootView. It also collapses the layer list and every bottom panel and leaves
     * lace mode.
     */
    private void clearUI() {
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View view = mCustomBgView.getChildAt(i);
            if (view instanceof DiaryImageView) {
                DiaryImageView imageView = (DiaryImageView) view;
                imageView.setEditable(false);
            }
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                DiaryBaseTextView textView = (DiaryBaseTextView) view;
                textView.setEditable(false);
            } else if (view instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) view;
                diaryBaseView.setEditable(false);
            } else if (view instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) view;
                laceLayout.setEditable(false);
            }
        }

        // Nothing stays selected after this, so later edits must pick a view again.
        mCurrentView = null;
        mIsShowTuceng = false;
        // Visibility is derived from mIsShowTuceng, so the two cannot drift apart.
        mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));

        mFuncLayout.setVisibility(View.GONE);
        mDiaryTextBottomLayout.setVisibility(View.GONE);
        mAlphaColorLayout.setVisibility(View.GONE);
        mBgColorLayout.setVisibility(View.GONE);

        mScrollIndicatorView.setVisibility(View.VISIBLE);

        // The parent layout, mIsUseLace and the global Constants.LACE_MODE must all be reset
        // together so lace mode does not persist in one place only.
        mLaceParentLayout.setInLaceMode(false);
        mIsUseLace = false;
        Constants.LACE_MODE = false;
    }

    /**
     * The revoke button's state is derived from the revoke list, and the restore button is enabled
     * only when the restore list has entries.
     */
    private void setRevokeAndRestoreImg() {
        if (mRevokeList.size() > 0) {
            // a single entry of type 19 alone cannot be revoked
            if (mRevokeList.size() == 1 && mRevokeList.get(0).getType() == 19) {
                setRevokeImg(false);
            } else {
                setRevokeImg(true);
            }
        } else {
            setRevokeImg(false);
        }

        boolean flag = mRestoreList.size() > 0;
        setRestoreImg(flag);
    }

    /**
     * function picks the palette: 0 is mRvColor, 1 is mRvBgColor and 2 is mRvFuncColor. Any other
     * value does nothing. colorInt is compared with each entry's resolved resource colour. Every
     * entry that matches is selected, and when none match the palette ends up with nothing
     * selected.
     */
    private void setPaletteUI(int function, @ColorInt int colorInt) {
        switch (function) {
            case 0: {
                // The palette is skipped until its adapter has been set.
                if (mRvColor.getAdapter() != null && mRvColor.getAdapter() instanceof BaseQuickAdapter) {
                    //noinspection unchecked
                    List<ColorBean> colorBeanList = ((BaseQuickAdapter) mRvColor.getAdapter()).getData();
                    for (ColorBean colorBean : colorBeanList) {
                        colorBean.setSelected(false);
                        if (colorInt == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvColor.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mRvColor.getAdapter().notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                if (mRvBgColor.getAdapter() != null && mRvBgColor.getAdapter() instanceof BaseQuickAdapter) {
                    //noinspection unchecked
                    List<ColorBean> colorBeanList = ((BaseQuickAdapter) mRvBgColor.getAdapter()).getData();
                    for (ColorBean colorBean : colorBeanList) {
                        colorBean.setSelected(false);
                        if (colorInt == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvBgColor.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mRvBgColor.getAdapter().notifyDataSetChanged();
                }
                break;
            }
            case 2: {
                if (mRvFuncColor.getAdapter() != null && mRvFuncColor.getAdapter() instanceof BaseQuickAdapter) {
                    //noinspection unchecked
                    List<ColorBean> colorBeanList = ((BaseQuickAdapter) mRvFuncColor.getAdapter()).getData();
                    for (ColorBean colorBean : colorBeanList) {
                        colorBean.setSelected(false);
                        if (colorInt == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvFuncColor.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mRvFuncColor.getAdapter().notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 设置背景
     */
    private void setBg(final DiaryBgItem diaryBgItem, @ColorInt int colorInt, boolean isSave) {
        // A non-transparent colour takes priority over diaryBgItem. Color.TRANSPARENT means "no
        // solid colour", so that value can never be applied as a real background.
        if (colorInt != Color.TRANSPARENT) {
            mDiaryBgItem = null;
            // The revoke entry has to capture the old colour and the custom background children
            // before removeAllViews clears them, or undo would have nothing to restore.
            RevokeProperty property = null;
            // When isSave is false the background is only repainted: no views are removed, no
            // draft is saved and no type 15 change is reported.
            if (isSave) {
                property = new RevokeProperty();
                property.setCustomBgColor(mCustomBgColor);
                property.setCustomBgList(getCustomBgList());
                mCustomBgView.removeAllViews();
            }
            setCustomColorBg(colorInt);
            if (isSave) {
                // Drafts are not saved in artist mode, but the change is still reported so it can
                // be undone.
                if (!mIsArtist) {
                    saveStepDraft();
                }
                diaryChangeListener(mBgBody, 15, property);
            }
        } else if (diaryBgItem != null) {
            // A background item with no body image falls back to the default background, even if
            // it has a head or foot image.
            if (TextUtils.isEmpty(diaryBgItem.bodyImageSign)) {
                initBg();
            } else {
                String headPath = diaryBgItem.headImageSign;
                String bodyPath = diaryBgItem.bodyImageSign;
                String footPath = diaryBgItem.footImageSign;
                // The head and foot are cleared before loading, so a missing or empty path leaves
                // them blank instead of showing the previous image.
                mHeadImage.setImageBitmap(null);
                if (!TextUtils.isEmpty(headPath) && new File(FileConstants.DIARY_SD_DOWNLOAD + headPath).exists()) {
                    setHeadBitmap(FileConstants.DIARY_SD_DOWNLOAD + headPath);
                }

                if (!TextUtils.isEmpty(bodyPath) && new File(FileConstants.DIARY_SD_DOWNLOAD + bodyPath).exists()) {
                    mBodyBitmap = Utils.getLocalBitmap(mACache, (FileConstants.DIARY_SD_DOWNLOAD + bodyPath));
                }
                if (mBodyBitmap != null) {
                    showBody();
                }

                mFootImage.setImageBitmap(null);
                if (!TextUtils.isEmpty(footPath) && new File(FileConstants.DIARY_SD_DOWNLOAD + footPath).exists()) {
                    setFootBitmap(FileConstants.DIARY_SD_DOWNLOAD + footPath);
                }
            }
        }
    }

    /**
     * 代码设置纯色背景
     */
    private void setCustomColorBg(@ColorInt int colorInt) {
        // Color.TRANSPARENT resets to the default background instead of painting a transparent
        // one.
        if (colorInt != Color.TRANSPARENT) {
            mDiaryBgItem = null;
            mCustomBgColor = colorInt;
            // Both bitmaps are only colour swatches; their size sets the aspect ratio the views
            // are scaled to. At 1080 px wide the 750x517 head becomes 1080 x 744 and the 750x66
            // body tile becomes 1080 x 95.
            Bitmap headBitmap = Bitmap.createBitmap(750, 517, Bitmap.Config.ARGB_8888);
            headBitmap.eraseColor(colorInt);
            Bitmap bodyBitmap = Bitmap.createBitmap(750, 66, Bitmap.Config.ARGB_8888);
            bodyBitmap.eraseColor(colorInt);

            setCustomColorBgHeader(headBitmap);
            setCustomColorBgBody(bodyBitmap);
            // The footer reuses the head bitmap instance, so the header and footer always get the
            // same colour and the same height.
            setCustomColorBgFooter(headBitmap);
        } else {
            initBg();
        }
    }

    /**
     * 设置纯色背景在上
     */
    private void setCustomColorBgHeader(Bitmap bitmap) {
        if (bitmap != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeadImage.getLayoutParams();
            params.width = DiaryApplication.getWidth();
            mHeadBitmap = bitmap;
            // The height follows the bitmap's aspect ratio at the full app width, so the image is
            // never distorted.
            float ratio = (float) mHeadBitmap.getWidth() / mHeadBitmap.getHeight();
            params.height = (int) (params.width / ratio);
            mHeadImage.setLayoutParams(params);
            mHeadImage.setImageBitmap(mHeadBitmap);
        }
    }

    /**
     * 设置纯色背景在中间
     */
    private void setCustomColorBgBody(Bitmap bitmap) {
        if (bitmap != null) {
            mBodyBitmap = bitmap;
            // The old tiles are dropped first, so calling this again replaces the tiles rather
            // than stacking new ones under them.
            mBgBody.removeAllViews();
            float ratio = (float) mBodyBitmap.getWidth() / mBodyBitmap.getHeight();
            int width = DiaryApplication.getWidth();
            int height = (int) (width / ratio);
            // This rounds up so the tiles cover the whole of mBgHeight. With tiles 95 px high and
            // mBgHeight 1000, that is 10 full tiles plus a remainder of 50, so 11 tiles, and the
            // last one runs past the end.
            int count = mBgHeight / height;
            if (mBgHeight % height != 0) {
                count += 1;
            }

            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(mBodyBitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
                mBgBody.addView(imageView);
            }
        }
    }

    /**
     * 设置纯色背景在下
     */
    private void setCustomColorBgFooter(Bitmap bitmap) {
        if (bitmap != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFootImage.getLayoutParams();
            params.width = DiaryApplication.getWidth();
            mFootBitmap = bitmap;
            float ratio = (float) mFootBitmap.getWidth() / mFootBitmap.getHeight();
            params.height = (int) (params.width / ratio);
            mFootImage.setLayoutParams(params);
            mFootImage.setImageBitmap(mFootBitmap);
        }
    }

    /**
     * type 0 has no line-mode control, type 1 shows all three controls, and type 2 hides the whole
     * edit row. function -1 closes every panel, 0 is size, 1 is line mode and 2 is colour.
     * Choosing a function toggles its own panel and closes the others.
     */
    private void setFuncSelectedUI(int type, int function) {
        mFuncLayout.setVisibility(View.VISIBLE);
        mFuncEditLayout.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                mIvFuncLineMode.setVisibility(View.GONE);
                mFuncLineModeLayout.setVisibility(View.GONE);
                switch (function) {
                    case 0:
                        if (mFuncSizeLayout.getVisibility() == View.GONE) {
                            mFuncSizeLayout.setVisibility(View.VISIBLE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_selected);
                        } else {
                            mFuncSizeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        }

                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        break;
                    // Type 0 has no case for function 1, so that call only makes the bar visible.
                    case 2:
                        if (mFuncColorLayout.getVisibility() == View.GONE) {
                            mFuncColorLayout.setVisibility(View.VISIBLE);
                        } else {
                            mFuncColorLayout.setVisibility(View.GONE);
                        }

                        mFuncSizeLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_selected);
                        break;
                }
                break;
            case 1:
                mIvFuncLineMode.setVisibility(View.VISIBLE);
                // The colour control is offered only when mCurrentLaceMode is 2.
                if (mCurrentLaceMode == 2) {
                    mIvFuncColor.setVisibility(View.VISIBLE);
                } else {
                    mIvFuncColor.setVisibility(View.GONE);
                }
                switch (function) {
                    case -1:
                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        initBottomFuncLayout();
                        break;
                    case 0:
                        if (mFuncSizeLayout.getVisibility() == View.GONE) {
                            mFuncSizeLayout.setVisibility(View.VISIBLE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_selected);
                        } else {
                            mFuncSizeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        }

                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        // mCurrentLineMode 0 means curve and any other value means straight. The
                        // line-mode button always shows the icon for the current mode.
                        if (mCurrentLineMode == 0) {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                        } else {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        }
                        break;
                    case 1:
                        if (mFuncLineModeLayout.getVisibility() == View.GONE) {
                            mFuncLineModeLayout.setVisibility(View.VISIBLE);
                            if (mCurrentLineMode == 0) {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_current_selected);
                            } else {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_current_selected);
                            }
                        } else {
                            mFuncLineModeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                            if (mCurrentLineMode == 0) {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                            } else {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                            }
                        }

                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        if (mCurrentLineMode == 0) {
                            mIvModeCurve.setImageResource(R.mipmap.lace_mode_curve_selected);
                            mIvModeStraight.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        } else {
                            mIvModeCurve.setImageResource(R.mipmap.lace_mode_curve_unselected);
                            mIvModeStraight.setImageResource(R.mipmap.lace_mode_straight_selected);
                        }
                        break;
                    case 2:
                        if (mFuncColorLayout.getVisibility() == View.GONE) {
                            mFuncColorLayout.setVisibility(View.VISIBLE);
                            mIvFuncColor.setImageResource(R.mipmap.lace_color_selected);
                        } else {
                            mFuncColorLayout.setVisibility(View.GONE);
                            mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        }

                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        if (mCurrentLineMode == 0) {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                        } else {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        }
                        break;
                }
                break;
            case 2:
                mFuncEditLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The default case closes every panel but leaves the button icons unchanged.
     */
    private void closeFuncItemLayout(int function) {
        switch (function) {
            case 0:
                mFuncSizeLayout.setVisibility(View.GONE);
                mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                break;
            case 1:
                mFuncLineModeLayout.setVisibility(View.GONE);
                break;
            case 2:
                mFuncColorLayout.setVisibility(View.GONE);
                mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                break;
            default:
                mFuncSizeLayout.setVisibility(View.GONE);
                mFuncLineModeLayout.setVisibility(View.GONE);
                mFuncColorLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the outer bar is hidden. The inner panels keep their visibility and show again with it.
     */
    private void closeFunctionLayout() {
        mFuncLayout.setVisibility(View.GONE);
    }
}
