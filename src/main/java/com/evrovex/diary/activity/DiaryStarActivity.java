/*
 * Shows a tabbed pager with one page per tag fetched from the server. onCreate binds the views,
 * wires the listeners and an initially empty pager adapter, then requests the tags. A successful,
 * non-empty reply arrives on the main thread, replaces the tag list in place, rebuilds the tab
 * strip and refreshes the adapter. The tab navigator and the static MyAdapter both read mTagList,
 * so tab count and page count match. EmptyLayout shows the loading, no-data and error states, and
 * tapping it retries when a network is available.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.DiaryStarFragment;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryStarTagEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.evrovex.diary.widget.indicator.ScaleTransitionPagerTitleView;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 达人日记（星）
 */
public class DiaryStarActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "DiaryStarActivity";

    /**
     * Set to this in onCreate and used later by toasts, intents and the tab navigator built in the
     * async callback.
     */
    private Context mContext;

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.gonglue)
    ImageView mGonglue;
    @Bind(R.id.divider)
    ImageView divider;

    @Bind(R.id.scrollIndicatorView)
    MagicIndicator mScrollIndicatorView;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Created once in initView; the getTags callback calls notifyDataSetChanged on it, so initView
     * has to run before getTags.
     */
    private MyAdapter mMyAdapter;
    /**
     * The one pending tag request; replaced by each getTags call and cancelled in onDestroy.
     */
    private Subscription mSubscription;
    /**
     * Held per instance, so a load in one instance does not change the tags another instance sees.
     * MyAdapter, a static class, reads it through its activity reference.
     */
    private ArrayList<DiaryStarTagEntity.DataBean> mTagList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_star);
        // Must follow setContentView so the ids exist, and precede initView, which dereferences
        // the bound fields.
        ButterKnife.bind(this);
        mContext = this;

        initView();

        getTags();
    }

    private void initView() {
        divider.setVisibility(View.GONE);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setOnLayoutClickListener(v -> {
            // Without a network the tap only shows a toast and the current state stays; otherwise
            // the tags are requested again.
            if (!Utils.isNetworkAvailable(mContext)) {
                CustomToask.showToast(getString(R.string.net_useless));
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getTags();
            }
        });

        mTitle.setText(getString(R.string.home_horizontal2));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mViewPager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Starts with zero pages because mTagList is still empty; the activity is passed so the
        // adapter can hold it weakly.
        mMyAdapter = new MyAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mMyAdapter);

        mBack.setOnClickListener(this);
        mGonglue.setOnClickListener(this);
    }

    private void getTags() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Cancels an earlier request, for example one still running when the retry layout is
        // tapped, so only the latest reply updates the list.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = RetrofitHelper.getCenterServiceApi().getStarTag()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only reCode "0" counts as success; any other code shows the error state. A
                    // null or empty data list shows the no-data state instead of clearing the
                    // tabs.
                    if ("0".equals(result.reCode)) {
                        if (result.data != null && result.data.size() > 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                            // The list is refilled before initIndicator and notifyDataSetChanged
                            // run, so the rebuilt tabs and the pager both see the new count.
                            mTagList.clear();
                            mTagList.addAll(result.data);
                            initIndicator();
                            mMyAdapter.notifyDataSetChanged();
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    // Any failure from the request or its mapping lands here and shows the same
                    // error state as a bad reCode.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than back and gonglue fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.gonglue:
                // Opens a web view screen, passing the page address and a localized title as the
                // "html" and "title" extras.
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.app.example/app/darengonglue.html");
                intent.putExtra("title", getString(R.string.star_gonglue));
                startActivity(intent);
                break;
        }
    }

    private void initIndicator() {
        // A new navigator is built on every successful load, so tab titles always come from the
        // current mTagList.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode makes the tabs share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read at call time, so the count follows the list as it stands when the navigator
                // asks.
                return mTagList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab shows its tag's value, padded by 12 dp on each side. Because index is
                // captured as final, each tab's listener jumps to its own page.
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(mTagList.get(index).value);
                scaleTransitionPagerTitleView.setGravity(Gravity.CENTER);
                scaleTransitionPagerTitleView.setPadding(DensityUtil.dip2px(12), 0, DensityUtil.dip2px(12), 0);
                scaleTransitionPagerTitleView.setTextSize(21);
                scaleTransitionPagerTitleView.setMinScale(0.7f);
                com.evrovex.diary.utils.Utils.setZHFont(mContext, scaleTransitionPagerTitleView);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#4A4A4A"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#404040"));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                        mMyAdapter.notifyDataSetChanged();
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
                // The indicator is a drawable sized 45 by 15 dp, converted to pixels by
                // DensityUtil.dip2px.
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(15));
                indicator.setDrawableWidth(DensityUtil.dip2px(45));

                return indicator;
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        // Links the strip to the pager so swiping pages moves the tab selection.
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar styling is reapplied on every resume, not just once in onCreate.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(DiaryStarActivity.this);
        StatusBarUtil.setWindowStatusBarColor(DiaryStarActivity.this, R.color.white);
        // Paired with onPageEnd in onPause, using the class name as the page name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a late reply from touching views or the adapter after the activity
        // is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Holds the activity only weakly and reads its mTagList on each call, so notifyDataSetChanged
     * is needed after the list changes. Once the activity is collected, getCount returns 0 and the
     * other methods return null.
     */
    static class MyAdapter extends FragmentPagerAdapter {

        private WeakReference<Activity> mActivity;

        public MyAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            mActivity = new WeakReference(activity);
        }

        @Override
        public Fragment getItem(int i) {
            Activity activity = mActivity.get();
            // Builds a page from the tag key at position i; for example, i = 2 uses the third
            // tag's key.
            return activity != null ? DiaryStarFragment.newInstance(((DiaryStarActivity) activity).mTagList.get(i).key) : null;
        }

        @Override
        public int getCount() {
            Activity activity = mActivity.get();
            return activity != null ? ((DiaryStarActivity) activity).mTagList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Activity activity = mActivity.get();
            // Page titles use the same value field as the tab strip, so both show the same text.
            return activity != null ? ((DiaryStarActivity) activity).mTagList.get(position).value : null;
        }
    }
}
