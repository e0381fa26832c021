/*
 * Previews a list of diaries in a ViewPager and returns the one the user picks to the caller.
 * onCreate reads the full list ("all_diary") and the starting diary ("curr_diary") from the intent
 * and closes with a toast if either is missing. Otherwise it builds one preview fragment per diary
 * and opens on the page whose diaryId matches the starting diary. mCurrItem and mCurrDiary track
 * the shown page and are updated by the page listener, and setSelectUI hides the left or right
 * arrow at the ends of the list. Tapping select puts mCurrDiary in the "selectDiary" extra of the
 * result and finishes.
 */
package com.evrovex.diary.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.SelectDiaryPreviewFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectTasteDiaryActivity extends SwipeBaseActivity {

    @Bind(R.id.viewPager)                   ViewPager mViewPager;           // 预览图片
    @Bind(R.id.iv_select)                   ImageView mSelectIV;            // 选择图片
    @Bind(R.id.iv_preview_left)             ImageView mPreviewLeftIV;       // 向左
    @Bind(R.id.iv_preview_right)            ImageView mPreviewRightIV;      // 向右

    /**
     * Index of the shown page. It stays at its default 0 when the starting diary is not found in
     * the list.
     */
    private int mCurrItem;
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();
    private DiaryListEntity.DataBean mCurrDiary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_taste_diary);
        ButterKnife.bind(this);
        changeStatusBar();

        // getExtras returns true when data is missing, so true here means abort.
        if (getExtras()){
            CustomToask.showToast(getResources().getString(R.string.select_data_null));
            finish();
            return;
        }
        initView();
        setSelectUI();
    }

    /**
     * 获取传过来的值
     */
    private boolean getExtras() {
        mListData = (List<DiaryListEntity.DataBean>) getIntent().getSerializableExtra("all_diary");
        mCurrDiary = (DiaryListEntity.DataBean) getIntent().getSerializableExtra("curr_diary");

        // Either extra being absent counts as missing; an empty list is not rejected here.
        return (mListData == null || mCurrDiary == null);
    }

    private void initView() {
        // FragmentPagerAdapter asks getItem for a position only when it has no fragment for it
        // yet, so each diary's preview is created once and then reused.
        PagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mListData.size();
            }

            @Override
            public Fragment getItem(int position) {
                return SelectDiaryPreviewFragment.newInstance(mListData.get(position));
            }
        };
        mViewPager.setAdapter(adapter);
        // The page is set before the listener is attached at the next line, so onPageSelected does
        // not fire for the first page. getCurrentItem has already set mCurrItem, and onCreate
        // calls setSelectUI for it.
        mViewPager.setCurrentItem(getCurrentItem());
        mViewPader(adapter);
    }

    private int getCurrentItem() {

        // Entries that are null or have an empty diaryId are skipped. For ids [a, b, c] with
        // current b, the match is at i = 1, so mCurrItem = 1 and page 1 opens.
        for (int i = 0; i < mListData.size(); i++) {
            DiaryListEntity.DataBean diary = mListData.get(i);
            if (diary != null && !TextUtils.isEmpty(diary.diaryId) &&  diary.diaryId.equals(mCurrDiary.diaryId)) {
                mCurrItem = i;
                return mCurrItem;
            }
        }
        // No match opens the first page.
        return 0;
    }

    private void mViewPader(PagerAdapter adapter) {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                mCurrItem = position;
                // Keeps mCurrDiary in step with the page, so select returns the diary that is on
                // screen.
                mCurrDiary = mListData.get(mCurrItem);
                setSelectUI();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 记载页面时初始化相关 UI
     */
    private void setSelectUI() {

        mPreviewLeftIV.setVisibility(View.VISIBLE);
        mPreviewRightIV.setVisibility(View.VISIBLE);
        // With a single diary, 0 is also size - 1, so both arrows are hidden.
        if (mCurrItem == 0) {
            mPreviewLeftIV.setVisibility(View.GONE);
        }

        if (mCurrItem == mListData.size() - 1) {
            mPreviewRightIV.setVisibility(View.GONE);
        }

        // The select icon is reset to unselected each time a page is shown.
        mSelectIV.setImageResource(R.mipmap.no_selected_gray_circle_big);

    }
    private void changeStatusBar() {
        // The translucent status bar flag is only available from KitKat (API 19).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing is keyed by the class name and pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @OnClick({R.id.iv_back, R.id.iv_select, R.id.iv_preview_left, R.id.iv_preview_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_back:      // 返回
                finish();
                break;

            case R.id.iv_preview_left:
                // The guards stop stepping past either end. setCurrentItem then fires
                // onPageSelected, which updates mCurrItem, mCurrDiary and the arrows.
                if (mCurrItem == 0) return;
                mViewPager.setCurrentItem(mCurrItem -1);
                break;

            case R.id.iv_preview_right:
                if (mCurrItem == mListData.size() -1) return;
                mViewPager.setCurrentItem(mCurrItem + 1);
                break;

            case R.id.iv_select:
                mSelectIV.setImageResource(R.mipmap.selected_green_circle_big);

                // 传参
                getIntent().putExtra("selectDiary", mCurrDiary);
                // The extra goes onto the launching intent itself, which is then returned as the
                // result data with result code 0.
                setResult(0, getIntent());
                finish();

                break;
        }
    }

}
