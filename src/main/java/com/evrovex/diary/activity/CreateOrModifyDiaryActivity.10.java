package com.evrovex.diary.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.BaseLineView;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.popup_window.DiaryEditPopup;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements View.OnClickListener,
        RectView.EndListener, OnDiaryItemViewEventListener {

    @Bind(R.id.top_floor)
    LinearLayout mTopFloor;//顶部层
    @Bind(R.id.top_floor_img)
    ImageView mTopFloorImg;
    @Bind(R.id.top_floor_tv)
    TextView mTopFloorTv;

    @Bind(R.id.up_floor)
    LinearLayout mUpFloor;//上移一层的布局
    @Bind(R.id.up_floor_img)
    ImageView mUpFloorImg;
    @Bind(R.id.up_floor_tv)
    TextView mUpFloorTv;

    @Bind(R.id.bottom_floor)
    LinearLayout mBottomFloor;
    @Bind(R.id.bottom_floor_img)
    ImageView mBottomFloorImg;
    @Bind(R.id.bottom_floor_tv)
    TextView mBottomFloorTv;

    @Bind(R.id.next_floor)
    LinearLayout mNextFloor;
    @Bind(R.id.next_floor_img)
    ImageView mNextFloorImg;
    @Bind(R.id.next_floor_tv)
    TextView mNextFloorTv;

    @Bind(R.id.floor_layout)
    LinearLayout mFloorLayout;//层布局
    @Bind(R.id.root_view)
    FrameLayout mRootView;//根布局
    @Bind(R.id.rect)
    public RectView rectView;//全选

    @Bind(R.id.body)
    LinearLayout mBgBody;//画背投纸用的绘图

    @Bind(R.id.bg_view)
    FrameLayout mBgView;//背景布局

    @Bind(R.id.scrollView)
    MyScrollView mScrollView;

    @Bind(R.id.bottom_indicator)
    ScrollIndicatorView mScrollIndicatorView;//底部菜单布局

    @Bind(R.id.tuceng_img)
    ImageView mTucengImg; // 图层

    @Bind(R.id.add_letter)
    ImageView mAddLetterImg;
    @Bind(R.id.del_letter)
    ImageView mDelLetterImg;
    @Bind(R.id.tv_letter_value)
    TextView mLetterValueTv;

    @Bind(R.id.add_space)
    ImageView mAddSpaceImg;
    @Bind(R.id.del_space)
    ImageView mDelSpaceImg;
    @Bind(R.id.tv_space_value)
    TextView mSpaceValueTv;

    @Bind(R.id.img_gravity)
    ImageView mGravityImg;

    @Bind(R.id.add_page_img)
    ImageView mAddPageImg;
    @Bind(R.id.del_page_img)
    ImageView mDelPageImg;

    @Bind(R.id.all_select_hintLayout)
    RelativeLayout mAllSelectHintLayout;
    @Bind(R.id.alpha_color_layout)
    CardView mAlphaColorLayout;
    @Bind(R.id.base_line_view)
    BaseLineView mBaseLineView;
    @Bind(R.id.diary_text_bottom_layout)
    LinearLayout mDiaryTextBottomLayout;
    @Bind(R.id.ll_edit_more)
    View mEditMoreBarView;

    @Bind(R.id.iv_func_color)
    ImageView mIvFuncColor;
    @Bind(R.id.iv_func_edit_size)
    ImageView mIvFuncEditSize;
    @Bind(R.id.iv_func_line_mode)
    ImageView mIvFuncLineMode;

    private TextView mAllSelectTxt; // 全选文字标识
    private ImageView mAllSelectImg; // 全选按钮

    private Bitmap mBodyBitmap;
    private String mGravity = "left"; // 文本对齐默认居左，其他两个选项：中间、居右。

    private float mSpaceValue = 1.0f; // 文本行间距参数
    private float mLetterValue = 0f; //文字字间距参数
    private int mPage = 1;

    // 0：不可全选 1：可全选 2：全选中
    private int ALL_SELECT_STATUS = 0;
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;

    private int DEFAULT_MAX_PAGE = 16;

    private boolean isBaseLine; //是否显示基线
    private Context mContext;
    private boolean mLaceIsEdit = false; // 花边是否是编辑模式
    private View mCurrentView; // 当前选中的视图
    private boolean mIsShowTuceng; //是否显示图层
    private boolean mIsInLaceEdit; // 花边是否在编辑模式
    private int mCurrentLineMode; // 花边线条模式 0为曲线 其他为直线

    /**
     * Cycles ALL_SELECT_STATUS between 1 (can select all) and 2 (all selected); status 0 ignores
     * the call. It updates mAllSelectImg and mAllSelectTxt, which only exist once showEditMore has
     * built the popup, so it must only be reached from that popup's click handler.
     */
    private void allSelect() {
        // In lace mode, select-all works only while the lace is in edit mode.
        if (Constants.LACE_MODE && !mLaceIsEdit) return;

        if (ALL_SELECT_STATUS == 0) return;

        if (ALL_SELECT_STATUS == 1) {
            ALL_SELECT_STATUS = 2;

            // The scroll offset is read before the overlay is shown and re-applied afterwards, so
            // showing and resetting rectView leaves the page where it was.
            int scrollY = mScrollView.getScrollY();

            rectView.setVisibility(View.VISIBLE);
            rectView.setSwipe(false);
            rectView.initParams();

            mScrollView.scrollTo(0, scrollY);

            mAlphaColorLayout.setVisibility(View.GONE);

            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);

            mAllSelectImg.setImageResource(R.drawable.all_select_now);
            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));

            if ((Boolean) SPUtils.get("show_multi_choose", true)) {
                mAllSelectHintLayout.setVisibility(View.VISIBLE);
            }
            // Every item is made non-editable so that only the select-all overlay reacts to
            // touches.
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View child = mRootView.getChildAt(i);
                if (child instanceof DiaryBaseView) {
                    ((DiaryBaseView) child).setEditable(false);
                } else if(child instanceof LaceLayout){
                    ((LaceLayout)child).setEditable(false);
                } else if(child instanceof DiaryBaseTextView){
                    ((DiaryBaseTextView)child).setEditable(false);
                }
            }
            // With no current view, onViewClick and the other text controls do nothing until an
            // item is picked again.
            mCurrentView = null;

        } else if (ALL_SELECT_STATUS == 2) {
            ALL_SELECT_STATUS = 1;
            rectView.setVisibility(View.GONE);
        }
    }

    @OnClick({2131297002, R.id.del_space, R.id.add_space, R.id.del_letter, R.id.add_letter, R.id.img_gravity})
    public void onViewClick(View view) {
        // All of these buttons act on a selected text item; any other selection, or none, is
        // ignored.
        if(!(mCurrentView instanceof DiaryBaseTextView)){
            return;
        }
        switch (view.getId()) {
            case R.id.img_gravity:// modify the text gravity
                // Each case hands the value from before the change to diaryChangeListener (25
                // gravity, 26 line spacing, 27 letter spacing), so it must run before the field is
                // changed.
                RevokeProperty gravityProperty = new RevokeProperty();
                gravityProperty.setGravity(mGravity);
                diaryChangeListener(mCurrentView,25,gravityProperty);
                // Alignment cycles left -> center -> right -> left; any other stored value moves
                // to center.
                if ("left".equals(mGravity)) {
                    mGravity = "center";
                    ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
                } else if ("center".equals(mGravity)) {
                    mGravity = "right";
                    ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_right);
                } else if ("right".equals(mGravity)) {
                    mGravity = "left";
                    ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_left);
                } else {
                    mGravity = "center";
                    ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
                }
            break;
            case R.id.add_letter: // modify the letter between nearby words by increasing
                RevokeProperty letterProperty = new RevokeProperty();
                letterProperty.setLetter(mLetterValue);
                diaryChangeListener(mCurrentView, 27,letterProperty);
                String str = mLetterValueTv.getText().toString();
                // The current value is parsed from the label, e.g. "1.2x" gives 1.2, so the label
                // text must keep the "<number>x" form.
                float letterValue = Float.parseFloat(str.split("x")[0]);
                Log.d("测试",letterValue + "add");
                // The upper limit is about 2.0: 1.9 passes (190 < 195) and becomes 2.0, while 2.0
                // (200) does not. Float addition drifts, e.g. 1.1f + 0.1f is about 1.2000000477,
                // so the stored value is rounded to two decimals with Math.round(x * 100) / 100.
                if (letterValue * 100 < 195) { // 最大值设置为2.0
                    letterValue = letterValue + 0.1f; //让值保留2位小数
                    mLetterValue = letterValue;
                    float letterTempValue = mLetterValue;
                    mLetterValue = (float) Math.round(letterTempValue * 100) / 100;
                    mLetterValueTv.setText(mLetterValue + "x");
                    mDelLetterImg.setImageResource(R.mipmap.diary_text_del_transparency);
                    // Once the value reaches 2.0, the add icon switches to its disabled look.
                    if (Math.abs(letterValue - 2.0f) < 0.01) {
                        mAddLetterImg.setImageResource(R.mipmap.diary_text_transparency_add);
                    }
                } else {
                    mAddLetterImg.setImageResource(R.mipmap.diary_text_transparency_add);
                }
                ((DiaryBaseTextView) mCurrentView).setLetter(letterValue);
                break;
            case R.id.del_letter: // modify the letter between nearby words by decreasing
                RevokeProperty delLetter = new RevokeProperty();
                delLetter.setLetter(mLetterValue);
                diaryChangeListener(mCurrentView, 27,delLetter);
                String delTxt = mLetterValueTv.getText().toString();
                float delLetterValue = Float.parseFloat(delTxt.split("x")[0]);
                Log.d("测试",delLetterValue + "del");
                // The lower limit is about 1.0: 1.1 (110 > 105) drops to 1.0, and 1.0 goes no
                // lower.
                if (delLetterValue * 100 > 105) {
                    delLetterValue = delLetterValue - 0.1f;
                    mLetterValue = delLetterValue;
                    float delLetterTempValue = mLetterValue;
                    mLetterValue = (float) Math.round(delLetterTempValue * 100) / 100;
                    mLetterValueTv.setText(mLetterValue + "x");
                    mAddLetterImg.setImageResource(R.mipmap.diary_text_add_transparency);
                    // On API levels below 21 the label and field still change, but the value is
                    // not passed to the text view.
                    if (Build.VERSION.SDK_INT >= 21) {
                        ((DiaryBaseTextView) mCurrentView).setLetter(delLetterValue);
                    }
                } else {
                    mDelLetterImg.setImageResource(R.mipmap.diary_text_transparency_del);
                }
                break;
            case R.id.add_space: // modify the space between nearby rows by increasing
                RevokeProperty spaceProperty = new RevokeProperty();
                spaceProperty.setSpace(mSpaceValue);
                diaryChangeListener(mCurrentView, 26,spaceProperty);
                Log.d("测试",mSpaceValue + "add");
                // Line spacing stays between 0.8 and 1.8 in steps of 0.1. For example, 1.7 (170 <
                // 175) becomes 1.8, and at 1.8 only the icon changes.
                if (mSpaceValue * 100 < 175) { // 最大值设置为1.8
                    mSpaceValue = mSpaceValue + 0.1f; //让值保留2位小数
                    float spaceTempValue = mSpaceValue;
                    mSpaceValue = (float) Math.round(spaceTempValue * 100) / 100;
                    mSpaceValueTv.setText(mSpaceValue + "x");
                    mDelSpaceImg.setImageResource(R.mipmap.diary_text_del_transparency);
                    if (Math.abs(mSpaceValue - 1.8) < 0.01) {
                        mAddSpaceImg.setImageResource(R.mipmap.diary_text_transparency_add);
                    }
                } else {
                    mAddSpaceImg.setImageResource(R.mipmap.diary_text_transparency_add);
                }
                ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
                break;
            case R.id.del_space: // modify the space between nearby rows by decreasing
                RevokeProperty delSpace = new RevokeProperty();
                delSpace.setSpace(mSpaceValue);
                diaryChangeListener(mCurrentView, 26,delSpace);
                Log.d("测试",mSpaceValue + "del");
                // 0.9 (90 > 82) drops to 0.8. At 0.8 (80) this branch is skipped, and the delete
                // icon shows as disabled.
                if (mSpaceValue * 100 > 82) {
                    mSpaceValue = mSpaceValue - 0.1f;
                    float delSpaceTempValue = mSpaceValue;
                    mSpaceValue = (float) Math.round(delSpaceTempValue * 100) / 100;
                    if (Math.abs(mSpaceValue - 0.8) < 0.01) {
                        mDelSpaceImg.setImageResource(R.mipmap.diary_text_transparency_del);
                    }
                    mSpaceValueTv.setText(mSpaceValue + "x");
                    mAddSpaceImg.setImageResource(R.mipmap.diary_text_add_transparency);
                    ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
                } else {
                    mDelSpaceImg.setImageResource(R.mipmap.diary_text_transparency_del);
                }
                break;
            default:
                break;
        }

    }

    /**
     * A new popup is built every time, and the select-all fields are rebound to its views. The
     * base line flag is read back from SPUtils so the icon matches the saved state.
     */
    private void showEditMore() {
        final DiaryEditPopup popup = new DiaryEditPopup(mContext);
        //全选
        mAllSelectImg = (ImageView) popup.findViewById(R.id.all_select_img);
        mAllSelectTxt = (TextView) popup.findViewById(R.id.all_select_txt);

        //基线
        final ImageView baseLineView = (ImageView) popup.findViewById(R.id.img_base_line);
        isBaseLine = SPUtils.getBoolean("base_line", false);
        if (isBaseLine) {
            baseLineView.setImageResource(R.mipmap.ic_baseline_selected);
        } else {
            baseLineView.setImageResource(R.mipmap.ic_baseline_normal);
        }
        if (ALL_SELECT_STATUS == 2) {
            mAllSelectImg.setImageResource(R.drawable.all_select_now);
            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
        } else if (ALL_SELECT_STATUS == 1) {
            mAllSelectImg.setImageResource(R.drawable.all_select_click);
            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
        } else if (ALL_SELECT_STATUS == 0) {
            mAllSelectImg.setImageResource(R.drawable.all_select_not_click);
            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor6));
        }
        //显示全选布局
        popup.findViewById(R.id.all_select_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allSelect();
                popup.dismiss();
            }
        });
        //基线显示/隐藏
        popup.findViewById(R.id.ll_base_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is applied to the view right away and saved under "base_line", so
                // later popups show the same state.
                isBaseLine = !isBaseLine;
                if (mBaseLineView != null) {
                    mBaseLineView.setBaseLine(isBaseLine);
                }

                if (isBaseLine) {
                    baseLineView.setImageResource(R.mipmap.ic_baseline_selected);
                } else {
                    baseLineView.setImageResource(R.mipmap.ic_baseline_normal);
                }

                SPUtils.put("base_line", isBaseLine);
            }
        });

        popup.setPopupGravity(Gravity.BOTTOM);
        // The popup is shifted 65dp to the left of its anchor, mEditMoreBarView.
        popup.setOffsetX(-DensityUtil.dip2px(65f));
        popup.setBackgroundColor(getResources().getColor(R.color.transparent));
        popup.showPopupWindow(mEditMoreBarView);
    }

    /**
     * 文字透明度
     */
    private void setTextTransparency(int colorTransparency, int textTransparency) {
        // textTransparency is a percentage: 60 becomes an alpha of 0.6. The change record stores
        // the font color and colorTransparency / 100.
        if ((mCurrentView instanceof DiaryBaseTextView)) {
            ((DiaryBaseTextView) mCurrentView).setTextAlpha(textTransparency / 100f);
            ((DiaryBaseTextView) mCurrentView).setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            RevokeProperty property = new RevokeProperty();
            property.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            property.setFontAlpha(colorTransparency / 100f);
            diaryChangeListener(mCurrentView, 24,property);
        }
    }

    /**
     * Leaves alpha/colour editing, closes the layer panel and clears the selection, so setFloorImg
     * must not run again until a view is selected.
     */
    private void clickAlphaConfirm() {
        mIsInLaceEdit = false;
        mAlphaColorLayout.setVisibility(View.GONE);
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }
        mIsShowTuceng = false;
        mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
        mCurrentView = null;
    }

    private void initBottomFuncLayout() {
        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
        // mCurrentLineMode 0 is curve mode; any other value shows the straight-line icon. All lace
        // tool icons go back to their unselected look.
        if (mCurrentLineMode == 0) {
            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
        } else {
            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
        }
        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
    }

    /**
     * 设置图层图标
     */
    private void setFloorImg() {
        if (mIsShowTuceng) {
            mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng_pressed));
            mFloorLayout.setVisibility(View.VISIBLE);
        } else {
            mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
            mFloorLayout.setVisibility(View.GONE);
        }
        // The position among mRootView's children is the layer order: 0 is the bottom layer and
        // allCount - 1 is the top. mCurrentView must be non-null here. If it is not found, the
        // index stays 0 and it is treated as the bottom layer.
        int mainActivityLayoutIndex = 0;//mCurrentView 在整个view数组之中的index
        int allCount = mRootView.getChildCount();
        for (int i = 0; i < allCount; i++) {
            if (mCurrentView.equals(mRootView.getChildAt(i))) {
                mainActivityLayoutIndex = i;
                break;
            }
        }
        // Down and to-bottom are only clickable when something lies beneath the view.
        if (mainActivityLayoutIndex > 0) {
            mBottomFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor));
            mBottomFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mNextFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor));
            mNextFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mBottomFloor.setClickable(true);
            mNextFloor.setClickable(true);
        } else {
            mBottomFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor_unable));
            mBottomFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mNextFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor_unable));
            mNextFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mBottomFloor.setClickable(false);
            mNextFloor.setClickable(false);
        }

        // Up and to-top are only clickable when something lies above the view.
        if (mainActivityLayoutIndex < allCount - 1) {
            mTopFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.top_floor));
            mTopFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mUpFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.up_floor));
            mUpFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mTopFloor.setClickable(true);
            mUpFloor.setClickable(true);
        } else {
            mTopFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.top_floor_unable));
            mTopFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mUpFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.up_floor_unable));
            mUpFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mTopFloor.setClickable(false);
            mUpFloor.setClickable(false);
        }

    }

    private void setPageImg() {
        // mPage runs from 1 to DEFAULT_MAX_PAGE (16). The add and delete icons show disabled at
        // those bounds.
        if (mPage < DEFAULT_MAX_PAGE) {
            mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));
        } else {
            mAddPageImg.setBackground(getResources().getDrawable(R.mipmap.add_page_unable));
        }

        if (mPage > 1) {
            mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
        } else {
            mDelPageImg.setBackground(getResources().getDrawable(R.mipmap.del_page_unable));
        }

    }

    /**
     * 删除一页
     */
    private void delPage() {
        // The new height is based on the measured height of mBgView, so this relies on layout
        // having already run.
        mBgHeight = mBgView.getHeight() - Constants.DEFAULT_PAGE_HEIGHT;
        // This mirrors addPage. Every page added after a multiple of three pages (pages 4, 7, 10
        // ...) carries the extra P % D, where P is the print page height and D is
        // DEFAULT_PAGE_HEIGHT. Removing such a page takes that extra off again. For example, if D
        // were 1000 and P were 2300, page 4 would be 1300 tall.
        if ((mPage - 1) % 3 == 0) {
            mBgHeight -= Utils.getPrintDiaryPageHeight() % Constants.DEFAULT_PAGE_HEIGHT;
        }

        // mBgView and mBgBody must always have the same height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        lp.height = mBgHeight;
        mBgView.setLayoutParams(lp);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        rlp.height = mBgHeight;
        mBgBody.setLayoutParams(rlp);

        // The body drawing is cleared and, when a bitmap exists, redrawn at the new height.
        mBgBody.removeAllViews();
        if (mBodyBitmap != null) {
            showBody();
        }

        // mPage is lowered only after the height change, because the check above uses the count
        // from before the deletion.
        mPage--;

        if (mPage > 1) {
            mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
        } else {
            mDelPageImg.setBackground(getResources().getDrawable(R.mipmap.del_page_unable));
        }
        mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));

        addDiaryPrintSeparateLine();
        showPrintMode();
    }

    /**
     * 添加一页
     */
    private void addPage() {
        int height = Constants.DEFAULT_PAGE_HEIGHT;
        // mPage still holds the count before the new page is added. With 3 pages, the 4th page
        // gets the extra P % D height.
        if (mPage % 3 == 0) {
            height += Utils.getPrintDiaryPageHeight() % Constants.DEFAULT_PAGE_HEIGHT;
        }
        addDiaryPage(height);

        addDiaryPrintSeparateLine();
        showPrintMode();

        // The scroll is posted so it runs after the new page has been laid out; scrolling at once
        // would stop at the old bottom.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        mPage++;

        if (mPage < DEFAULT_MAX_PAGE) {
            mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));
        } else {
            mAddPageImg.setBackground(getResources().getDrawable(R.mipmap.add_page_unable));
        }
        mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
    }
}
