/*
 * Shows templates one per page in a view pager: artist materials for the "art" type, market
 * templates for any other type. Both lists are copied from lists cached in DiaryResTempUtil.
 * initView reads the launch extras, copies the chosen list, attaches MyFragmentAdapter and moves
 * to the start position. Swipes and arrow clicks then update mCurrentPosition, refresh the arrows
 * in setArrowUI and notify the adapter. setArrowUI, getItem and getCount use the same test, the
 * "art" type with a non-empty mMidList, to pick the active list.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.MarketTempDetailFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.entity.ArtistMaterialEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.DiaryResTempUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板详情
 */
public class MarketTempDetailActivity extends SwipeBackActivity {
    private static final String TAG = MarketTempDetailActivity.class.getSimpleName();

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.arrowLeftIV)
    ImageView mArrowLeftIv;
    @Bind(R.id.arrowRightIV)
    ImageView mArrowRightIv;

    /**
     * Index of the shown page. It starts from the "position" extra and follows swipes and arrow
     * clicks.
     */
    private int mCurrentPosition;
    private MyFragmentAdapter mAdapter;
    private boolean noClick;
    private boolean mIsFromEdit;

    /**
     * Filled only in the "art" path. If it stays empty, an "art" screen falls back to the market
     * list in setArrowUI and the adapter.
     */
    private List<String> mMidList = new ArrayList<>();
    private ArrayList<MarketTemplateEntity.DataBean.TempListBean> mMarketTemplateList = new ArrayList<>();
    private ArrayList<ArtistMaterialEntity.DataBean.MattListBean> mArtistTemplateList = new ArrayList<>();

    private String mType = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_temp_detail);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // A missing extra gives 0, so the pager opens on the first page.
        mCurrentPosition = getIntent().getIntExtra("position", 0);
        mIsFromEdit = getIntent().getBooleanExtra("from_edit", false);

        try {
            mType = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Comes from the "noClick" extra and is passed unchanged to every page fragment.
        noClick = getIntent().getBooleanExtra("noClick", false);

        // The "art" type takes the shared artist list, which stays until the screen finishes.
        // mMidList holds each item's mid in the same order as mArtistTemplateList.
        if (!TextUtils.isEmpty(mType) && "art".equals(mType)) {
            mMidList.clear();
            mArtistTemplateList.clear();
            mArtistTemplateList.addAll(DiaryResTempUtil.getArtistTemplateList());

            for (int i = 0; i < mArtistTemplateList.size(); i++) {
                mMidList.add(mArtistTemplateList.get(i).mid);
            }
        } else {
            // The market list is copied only when the cache holds items; otherwise it stays empty
            // and the pager shows no pages.
            if (DiaryResTempUtil.getMarketTemplateList() != null && DiaryResTempUtil.getMarketTemplateList().size() > 0) {
                mMarketTemplateList.clear();
                mMarketTemplateList.addAll(DiaryResTempUtil.getMarketTemplateList());
            }
        }

        // The adapter is created after the lists are filled, so getCount sees their final sizes.
        mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps mCurrentPosition in step with swipes so the arrows match the shown page.
            @Override
            public void onPageSelected(int position) {
                try {
                    mCurrentPosition = position;
                    setArrowUI();
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(mCurrentPosition);
        mAdapter.notifyDataSetChanged();

        setArrowUI();
    }

    /**
     * Hides the left arrow at index 0 and the right arrow at the last index of the active list.
     * Example: 4 artist items at position 3 hide the right arrow; 5 market templates at position 0
     * hide only the left one.
     */
    private void setArrowUI() {
        if (mCurrentPosition == 0) {
            mArrowLeftIv.setVisibility(View.GONE);
        } else {
            mArrowLeftIv.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mType) && "art".equals(mType) && mMidList != null && mMidList.size() > 0) {
            if (mCurrentPosition == mArtistTemplateList.size() - 1) {
                mArrowRightIv.setVisibility(View.GONE);
            } else {
                mArrowRightIv.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCurrentPosition == mMarketTemplateList.size() - 1) {
                mArrowRightIv.setVisibility(View.GONE);
            } else {
                mArrowRightIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.back, R.id.arrowLeftIV, R.id.arrowRightIV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.arrowLeftIV:
                onClickLeftArrow();
                break;
            case R.id.arrowRightIV:
                onClickRightArrow();
                break;
            default:
                break;
        }
    }

    /**
     * Advances while the position is below the last index of either list. Each initView path fills
     * only one list, so the test follows the active one. Example: with 3 market templates,
     * positions 0 and 1 advance and position 2 stops.
     */
    private void onClickRightArrow() {
        if (mCurrentPosition < mMarketTemplateList.size() - 1 || mCurrentPosition < mArtistTemplateList.size() - 1) {
            mCurrentPosition++;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops at index 0, so the position never goes below the first page.
     */
    private void onClickLeftArrow() {
        if (mCurrentPosition > 0) {
            mCurrentPosition--;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both shared lists are cleared so a later launch does not reuse stale templates, but
        // not when the screen is only recreated, as on rotation, which reads them again.
        if (isFinishing()) {
            DiaryResTempUtil.clearMarketTemplateList();
            DiaryResTempUtil.clearArtistTemplateList();
        }
    }

    class MyFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Once the activity is gone, getItem returns null and getCount returns 0.
         */
        private WeakReference<Activity> mActivity;

        public MyFragmentAdapter(FragmentManager supportFragmentManager, Activity activity) {
            super(supportFragmentManager);
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Artist pages get a null entity and the mid at this position; market pages get the
         * template at this position and an empty string.
         */
        @Override
        public Fragment getItem(int position) {
            if (null != mActivity.get()) {
                if (!TextUtils.isEmpty(mType) && "art".equals(mType) && mMidList != null && mMidList.size() > 0) {
                    return MarketTempDetailFragment.newInstance(null, mMidList.get(position), noClick, position, mIsFromEdit);
                } else {
                    return MarketTempDetailFragment.newInstance(mMarketTemplateList.get(position), "", noClick, position, mIsFromEdit);
                }
            }
            return null;
        }

        /**
         * Returns the size of whichever list the "art" test selects, matching the list getItem
         * reads from.
         */
        @Override
        public int getCount() {
            if (null != mActivity.get()) {
                if (!TextUtils.isEmpty(mType) && "art".equals(mType) && mMidList != null && mMidList.size() > 0) {
                    return mArtistTemplateList.size();
                } else {
                    return mMarketTemplateList.size();
                }
            }
            return 0;
        }
    }
}
