/*
 * Full-screen pager for previewing diaries and choosing which ones to print for a goods item.
 * onCreate reads the full diary list, the current selection and the diary to open from the intent,
 * then builds the pager and starts it on that diary's page. Swiping or the arrow buttons change
 * mCurrItem and mCurrDiary, and these drive the selection badge and arrow visibility. Tapping
 * select toggles the current diary in mSelectList, refusing an addition whose pages would exceed
 * the goods item's maximum. Confirm posts the list on the RxBus and closes the screen.
 */
package com.evrovex.diary.activity.shop;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.SelectDiaryPreviewFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.network.entity.GoodsDetailEntity;
import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.DiarySelectPreviewConfirmEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打印商品选择日记的预览界面
 */
public class SelectDiaryPreviewActivity extends SwipeBaseActivity {

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Bind(R.id.tv_select)
    TextView mSelectTV;
    @Bind(R.id.tv_select_count)
    TextView mSelectCountTV;

    @Bind(R.id.iv_preview_left)
    ImageView mPreviewLeftIV;
    @Bind(R.id.iv_preview_right)
    ImageView mPreviewRightIV;

    @Bind(R.id.tv_confirm)
    TextView mConfirm;
    @Bind(R.id.back_layout)
    LinearLayout mBackLayout;

    /**
     * Filled from the "all_diary" extra; the pager shows one page per entry in this order.
     */
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>(); // 所有数据
    /**
     * The order of this list is the selection order, and each diary's 1-based position in it is
     * the number shown on the select badge.
     */
    private List<ShopBgItemDetailBean.DiaryBean> mSelectList = new ArrayList<>(); // 选择列表数据

    private int mCurrItem;// 当前item位置

    private DiaryListEntity.DataBean mCurrDiary; // 当前数据

    /**
     * Optional; when it is null no page limit is enforced.
     */
    private GoodsDetailEntity mGoodsDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeStatusBar();
        setContentView(R.layout.activity_select_diary_preview);
        ButterKnife.bind(this);
        // getExtras returns true when a required extra is missing, so the screen shows a toast and
        // closes before any view setup that would read the null lists.
        if (getExtras()) {
            CustomToask.showToast(getResources().getString(R.string.select_data_null));
            finish();
            return;
        }
        initView();
        // Count must be set before the first frame because the pager's page listener only fires on
        // later page changes.
        setSelectCount();
        setSelectUI();
    }

    private void setSelectCount() {
        String strSelect = getResources().getString(R.string.selected);
        String strDiary = getResources().getString(R.string.num_diary);
        // The count comes straight from the list size, so with three diaries selected the label
        // reads the "selected" text, then 3, then the diary suffix.
        mSelectCountTV.setText(strSelect + mSelectList.size() + strDiary);

        if (mSelectList.size() > 0) {
            mConfirm.setText(getResources().getString(R.string.confirm) + "(" + mSelectList.size() + ")");
        } else {
            mConfirm.setText(getResources().getString(R.string.confirm));
        }
    }

    /**
     * Returns true, meaning failure, when any of "all_diary", "select_diary" or "curr_diary" is
     * absent; "goodsDetails" may be missing. The selection is copied into mSelectList, so later
     * edits never touch the caller's list.
     */
    private boolean getExtras() {
        mListData = (List) getIntent().getSerializableExtra("all_diary");
        List<ShopBgItemDetailBean.DiaryBean> selectDiary = (List<ShopBgItemDetailBean.DiaryBean>) getIntent().getSerializableExtra("select_diary");
        if (selectDiary != null) {
            mSelectList.addAll(selectDiary);
        }
        mCurrDiary = (DiaryListEntity.DataBean) getIntent().getSerializableExtra("curr_diary");
        mGoodsDetails = (GoodsDetailEntity) getIntent().getSerializableExtra("goodsDetails");
        return (mListData != null && selectDiary != null && mCurrDiary != null) ? false : true;
    }

    private void initView() {
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mListData.size();
            }

            @Override
            public Fragment getItem(int position) {
                return SelectDiaryPreviewFragment.newInstance(mListData.get(position));
            }
        };
        // The page must be set after the adapter is attached, otherwise setCurrentItem has no
        // pages to move to.
        mViewPager.setAdapter(mAdapter);
        int currItem = getCurrentItem();
        mViewPager.setCurrentItem(currItem);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both fields are updated before setSelectUI so the arrows and the badge reflect
                // the newly shown diary.
                mCurrItem = position;
                mCurrDiary = mListData.get(position);
                setSelectUI();
            }
        });
    }

    /**
     * 刷新左右切换按钮和当前日记的选中状态
     */
    private void setSelectUI() {
        mPreviewLeftIV.setVisibility(View.VISIBLE);
        mPreviewRightIV.setVisibility(View.VISIBLE);
        if (mCurrItem == 0) {
            mPreviewLeftIV.setVisibility(View.GONE);
        }
        // With a single diary both checks match and both arrows are hidden.
        if (mCurrItem == mListData.size() - 1) {
            mPreviewRightIV.setVisibility(View.GONE);
        }
        int position = isContainsCurrDiary();
        if (position != -1) {
            mSelectTV.setBackgroundResource(R.drawable.circle_diary_select_bg);
            // If the current diary is the second one selected, position is 1 and the badge shows
            // "2".
            mSelectTV.setText(position + 1 + "");
        } else {
            mSelectTV.setText("");
            mSelectTV.setBackgroundResource(R.drawable.circle_diary_unselect_bg);
        }
    }

    /**
     * 判断是否包含当前日记
     *
     * @return 当前日记在选择列表中的位置，不包含时为-1
     */
    private int isContainsCurrDiary() {
        for (int i = 0; i < mSelectList.size(); i++) {
            ShopBgItemDetailBean.DiaryBean diaryBean = mSelectList.get(i);
            // Diaries are matched by id only; a selected entry with an empty id never matches
            // anything.
            if (diaryBean != null && mCurrDiary != null && !TextUtils.isEmpty(diaryBean.diaryid) && diaryBean.diaryid.equals(mCurrDiary.diaryId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Also stores the found index in mCurrItem. If the diary is not in the list it falls back to
     * page 0, and mCurrItem keeps its default of 0. mCurrDiary is non-null here because getExtras
     * rejected a missing one.
     */
    private int getCurrentItem() {
        for (int i = 0; i < mListData.size(); i++) {
            DiaryListEntity.DataBean databean = mListData.get(i);
            if (databean != null && !TextUtils.isEmpty(databean.diaryId) && databean.diaryId.equals(mCurrDiary.diaryId)) {
                mCurrItem = i;
                return i;
            }
        }
        return 0;
    }

    /**
     * 全屏显示，隐藏状态栏
     */
    private void changeStatusBar() {
        // The flag is only set from KitKat upward; older versions keep their status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @OnClick({R.id.back_layout, R.id.iv_back, R.id.tv_select, R.id.iv_preview_left, R.id.iv_preview_right, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select:
                selectListener();
                break;
            case R.id.iv_preview_left:
                // The guards mirror the hidden arrows, so a tap that arrives on the first or last
                // page does nothing.
                if (mCurrItem != 0) {
                    mViewPager.setCurrentItem(mCurrItem - 1);
                }
                break;
            case R.id.iv_preview_right:
                if (mCurrItem != mListData.size() - 1) {
                    mViewPager.setCurrentItem(mCurrItem + 1);
                }
                break;
            case R.id.tv_confirm:
                // The event carries the edited selection; back and close finish without posting
                // it.
                RxBus.getInstance().post(new DiarySelectPreviewConfirmEvent(mSelectList));
                finish();
                break;
        }
    }

    private void selectListener() {
        if (isContainsCurrDiary() != -1) { // 包含，取消选中
            cancelSelect();
        } else { //不包含，则判断是否可以添加
            // A selection entry is built from the current diary's id, render image and page size,
            // and this size is what the page-limit check uses.
            ShopBgItemDetailBean.DiaryBean diaryBean = new ShopBgItemDetailBean.DiaryBean(mCurrDiary.diaryId, mCurrDiary.renderimg, mCurrDiary.page_width, mCurrDiary.page_height);
            boolean outRange = checkDiaryPageCount(diaryBean);
            if (outRange) {
                CustomToask.showToast(getResources().getString(R.string.out_print_range));
                return;
            }
            mSelectList.add(diaryBean);
        }
        // Both refreshes run after a removal or addition, but are skipped by the early return when
        // the limit is exceeded.
        setSelectUI();
        setSelectCount();
    }

    private void cancelSelect() {
        Iterator<ShopBgItemDetailBean.DiaryBean> iterator = mSelectList.iterator();
        while (iterator.hasNext()) {
            ShopBgItemDetailBean.DiaryBean diaryBean = iterator.next();
            // Removes only the first entry whose id matches and stops, so any later duplicate
            // stays in the list.
            if (diaryBean != null && mCurrDiary != null && !TextUtils.isEmpty(diaryBean.diaryid) && diaryBean.diaryid.equals(mCurrDiary.diaryId)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * 校验页数是否超过商品限制
     *
     * @param diaryBean 待添加的日记
     * @return 超过限制时为true
     */
    public boolean checkDiaryPageCount(ShopBgItemDetailBean.DiaryBean diaryBean) {
        // The page count needs h greater than zero; a diary whose scaled width truncates to 0
        // would divide by zero.
        if (mGoodsDetails == null) {
            return false;
        }
        int h = (int) (diaryBean.diarywidth * Utils.getPrintDiaryPageScale());
        // Pages per diary are height divided by h, plus one more when the remainder is over 2. If
        // the scale gives h = 150, a height of 320 yields 2 full pages and a remainder of 20, so 3
        // pages; a remainder of 2 or less adds nothing.
        int currDiaryPageCount = getPrintDiaryPage() + (diaryBean.diaryheight / h + (diaryBean.diaryheight % h > 2 ? 1 : 0));//已选日记加上当前日记共占多少页面
        // Exactly reaching maxnum is still allowed; only a count above it is out of range.
        if (currDiaryPageCount > mGoodsDetails.data.maxnum) {
            return true;
        }
        return false;
    }

    private int getPrintDiaryPage() {
        // Sums pages over a copy of the selection, using the same per-diary rule as
        // checkDiaryPageCount, so both calculations agree.
        List<ShopBgItemDetailBean.DiaryBean> tmp = new ArrayList<>();
        tmp.addAll(mSelectList);
        int currDiaryPageCount = 0;
        for (ShopBgItemDetailBean.DiaryBean diaryBean : tmp) {
            int h = (int) (diaryBean.diarywidth * Utils.getPrintDiaryPageScale());
            currDiaryPageCount += diaryBean.diaryheight / h;//当前日记占用整页数
            if (diaryBean.diaryheight % h > 2) {//余数有超过2个单位, 则多占一页
                currDiaryPageCount += 1;
            }
        }
        return currDiaryPageCount;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the class name, and each start here is paired with the end call in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
