package com.evrovex.diary.activity;
import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.RectView;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;
import java.util.Collections;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener,
        View.OnClickListener, RectView.EndListener {

    @Bind(R.id.alpha_color_layout)
    CardView mAlphaColorLayout;
    @Bind(R.id.bg_color_layout)
    CardView mBgColorLayout;
    @Bind(R.id.bg_view)
    FrameLayout mBgView;
    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @Bind(R.id.color_layout)
    LinearLayout mColorLayout;
    private Context mContext;
    private View mCurrentView;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    private DiaryBgItem mDiaryBgItem;
    @Bind(R.id.diary_text_bottom_layout)
    LinearLayout mDiaryTextBottomLayout;
    @Bind(R.id.floor_layout)
    LinearLayout mFloorLayout;
    @Bind(R.id.mFontRecyclerView)
    LRecyclerView mFontRecyclerView;
    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.bottom_indicator)
    ScrollIndicatorView mScrollIndicatorView;
    @Bind(R.id.tuceng_img)
    ImageView mTucengImg;
    private int mWidth;
    private boolean mIsShowTuceng;
    @ColorInt
    private int mCustomBgColor;

    /**
     * Sorts the caller's list in place to read the smallest value. An empty list throws
     * IndexOutOfBoundsException, and a null element makes the sort throw NullPointerException.
     */
    public float getMinValue(List<Float> list){
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * 判断日记是否已经改变
     */
    private Boolean diaryIsChanged() {

        // The diary counts as unchanged only when all four are empty. If reading the data or laces
        // throws, the error is reported and the method falls through to true.
        try {
            if (mDiaryBgItem == null
                    && getDiaryData().length() == 0
                    && getLaces().length() == 0
                    && mCustomBgColor == 0) {
                return false;
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }

        return true;
    }

    private void clickScreen() {
        mIsShowTuceng = false;
        mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
        // Closing the text panel also hides the font list and the colour row that belong to it.
        if (mDiaryTextBottomLayout.getVisibility() == View.VISIBLE) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            clearSelectUI();
            mFontRecyclerView.setVisibility(View.GONE);
            mColorLayout.setVisibility(View.GONE);
        }

        mScrollIndicatorView.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        mAlphaColorLayout.setVisibility(View.GONE);
        mBgColorLayout.setVisibility(View.GONE);

        //将贴纸层重新插入到位置1
        mBgView.removeView(mCustomBgView);
        // The sticker layer is re-inserted at index 1, above the child at index 0. It must be
        // removed first, because addView throws IllegalStateException for a view that already has
        // a parent.
        mBgView.addView(mCustomBgView, 1);

        //重新设置贴纸的高度和中心点
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            // Every child here must be a DiaryBaseView, or the cast throws ClassCastException.
            DiaryBaseView diaryBaseView = (DiaryBaseView) mCustomBgView.getChildAt(i);
            diaryBaseView.setViewHeight();
            // Both coordinates are scaled by mWidth. For example, imageX 0.5 and imageY 0.25 with
            // mWidth 1080 give the centre (540, 270).
            diaryBaseView.setCenterPoint(new PointF(diaryBaseView.getImageX() * mWidth, diaryBaseView.getImageY() * mWidth));
        }

        // 取消编辑状态
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) mRootView.getChildAt(i);
                diaryBaseView.setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) mRootView.getChildAt(i);
                diaryBaseTextView.setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) mRootView.getChildAt(i);
                laceLayout.setEditable(false);
            }
        }

        // 取消编辑状态
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            if (mCustomBgView.getChildAt(i) instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) mCustomBgView.getChildAt(i);
                diaryBaseView.setEditable(false);
            } else if (mCustomBgView.getChildAt(i) instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) mCustomBgView.getChildAt(i);
                diaryBaseTextView.setEditable(false);
            } else if (mCustomBgView.getChildAt(i) instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) mCustomBgView.getChildAt(i);
                laceLayout.setEditable(false);
            }
        }

        // Cleared only after every item is set non-editable, so no view stays selected.
        mCurrentView = null;
    }
}
