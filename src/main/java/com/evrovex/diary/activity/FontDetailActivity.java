/*
 * Shows a full-screen, swipeable pager of font detail pages built from a serialized list passed in
 * the intent. A title shows the current font's description, and arrow buttons step between pages.
 * The intent type decides which entity class the list holds and which fragment renders each item.
 * The pager adapter, the page listener and the arrow handlers all share mFontList and mCurrIndex.
 * A bus subscription closes the screen after a yearly VIP payment event, and onDestroy releases
 * it.
 */
package com.evrovex.diary.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.fragment.FontDetailFragment;
import com.evrovex.diary.fragment.IntegralFontDetailFragment;
import com.evrovex.diary.fragment.MarketFontDetailFragment;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.network.entity.IntegralFontEntity;
import com.evrovex.diary.network.entity.MarketTempDetailEntity;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.VipYearPaySuccessEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FontDetailActivity  extends BaseFragmentActivity {

    @Bind(R.id.title) TextView mTitleTV;
    @Bind(R.id.mViewPager) ViewPager mViewPager;
    @Bind(R.id.mArrowLeftIV) ImageView mArrowLeftIV;
    @Bind(R.id.mArrowRightIV) ImageView mArrowRightIV;

    /**
     * Read from the "intent_type" extra: 3 and 4 select market fonts, 8 selects integral fonts,
     * and any other value (default 2) selects the user's own fonts.
     */
    private int mIntentType;
    private boolean isFromEdit;
    /**
     * Index of the page in view, kept in step by onPageSelected and the arrow handlers, and read
     * by setArrowUI.
     */
    private int mCurrIndex;
    /**
     * Holds elements of one of three entity types depending on mIntentType, hence the wildcard
     * type and the casts wherever items are read.
     */
    private List<?> mFontList = new ArrayList<>();
    private Subscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_font_detail);
        // Views must be bound before initData, which writes to mTitleTV and mViewPager.
        ButterKnife.bind(this);
        initData();
        initRxBus();
    }

    private void initRxBus() {
        // The null check stops a second call from adding another subscription.
        if (mSubscription == null) {
            mSubscription = RxBus.getInstance().toObserverable(VipYearPaySuccessEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(vipYearPaySuccessEvent -> {
                        // Unsubscribing first means a repeated event cannot post a second refresh
                        // while finish is still pending.
                        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                            mSubscription.unsubscribe();
                        }
                        RxBus.getInstance().post(new RefreshEvent(false));
                        finish();
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where no payment event arrived, so the callback cannot run after the
        // activity is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    protected void initData() {
        mIntentType = getIntent().getIntExtra("intent_type", 2);
        isFromEdit = getIntent().getBooleanExtra("is_from_edit", true);

        Utils.setZHFont(this, mTitleTV);

        mCurrIndex = getIntent().getIntExtra("position", 0);
        // The title is set here only when starting at index 0; for any other start index it is set
        // by onPageSelected when setCurrentItem moves the pager.
        if (mIntentType == 4
                || mIntentType == 3) {
            //商城字体数据
            mFontList = (List<?>) getIntent().getSerializableExtra("font_list");
            if (mFontList != null && mFontList.size() > 0 && mCurrIndex == 0) {
                mTitleTV.setText(((MarketTempDetailEntity.DataBeanX.FontListBean) mFontList.get(0)).desc);
            }
        } else if (mIntentType == 8) {
            mFontList = (List<?>) getIntent().getSerializableExtra("font_list");
            if (mFontList != null && mFontList.size() > 0 && mCurrIndex == 0) {
                mTitleTV.setText(((IntegralFontEntity.DataBean.FontListBean) mFontList.get(0)).getDesc());
            }
        } else {
            //自己的字体  数据
            mFontList = (List<?>) getIntent().getSerializableExtra("font_list");
            if (mFontList != null && mFontList.size() > 0 && mCurrIndex == 0) {
                mTitleTV.setText(((FontListEntity.DataBean) mFontList.get(0)).desc);
            }
        }

        // getItem casts by the same intent-type rules as above, so every element of mFontList must
        // match the type chosen by mIntentType or the cast fails.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if ((mIntentType == 3)
                        || (mIntentType == 4)) {
                    //商城字体进到这里
                    return MarketFontDetailFragment.newInstance((MarketTempDetailEntity.DataBeanX.FontListBean) mFontList.get(position), position);
                } else if (mIntentType == 8) {
                    return IntegralFontDetailFragment.newInstance((IntegralFontEntity.DataBean.FontListBean) mFontList.get(position), position);
                }
                //自己的字体  进到这里
                return FontDetailFragment.newInstance((FontListEntity.DataBean)mFontList.get(position),isFromEdit);
            }

            @Override
            public int getCount() {
                return mFontList.size();
            }

        });

        // Registered before setCurrentItem below, so that a jump to a non-zero start index fires
        // onPageSelected and sets the title.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrIndex = position;
                setArrowUI();
                // The title is chosen by the element's runtime class, not by mIntentType; an
                // element of none of the three types leaves the title unchanged.
                if (mFontList.get(position) instanceof FontListEntity.DataBean) {
                    mTitleTV.setText(((FontListEntity.DataBean) mFontList.get(position)).desc);
                } else if (mFontList.get(position) instanceof MarketTempDetailEntity.DataBeanX.FontListBean) {
                    mTitleTV.setText(((MarketTempDetailEntity.DataBeanX.FontListBean) mFontList.get(position)).desc);
                } else if (mFontList.get(position) instanceof IntegralFontEntity.DataBean.FontListBean) {
                    mTitleTV.setText(((IntegralFontEntity.DataBean.FontListBean) mFontList.get(position)).getDesc());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Arrows are refreshed after the jump so they match the start index.
        mViewPager.setCurrentItem(mCurrIndex);
        setArrowUI();
    }

    /**
     * Hides the left arrow on the first page and the right arrow on the last. With 3 fonts: index
     * 0 shows only the right arrow, 1 shows both, and 2 shows only the left. With a single font,
     * both are hidden.
     */
    private void setArrowUI() {
        if (mCurrIndex == 0) {
            mArrowLeftIV.setVisibility(View.GONE);
        } else {
            mArrowLeftIV.setVisibility(View.VISIBLE);
        }

        if (mCurrIndex == mFontList.size() - 1) {
            mArrowRightIV.setVisibility(View.GONE);
        } else {
            mArrowRightIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exposes the intent type read in initData; it stays 0 until initData runs.
     */
    public int getIntentType() {
        return mIntentType;
    }

    @OnClick({R.id.back, R.id.mArrowLeftIV, R.id.mArrowRightIV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.mArrowLeftIV:
                onClickLeftArrow();
                break;
            case R.id.mArrowRightIV:
                onClickRightArrow();
                break;
            default:
                break;
        }
    }

    private void onClickRightArrow() {
        // Steps only while a next page exists. mCurrIndex and the arrows are updated before the
        // pager moves, and onPageSelected then repeats both with the same index.
        if (mCurrIndex < mFontList.size() -1) {
            mCurrIndex++;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrIndex);
        }
    }

    private void onClickLeftArrow() {
        // Mirrors the right arrow, stopping at index 0.
        if (mCurrIndex > 0) {
            mCurrIndex--;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start to Umeng analytics under the class name; onPause reports the matching
        // page end.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
