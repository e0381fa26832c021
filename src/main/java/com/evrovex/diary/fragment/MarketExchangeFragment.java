/*
 * Shows the points market screen: a scrolling tab indicator over a ViewPager with four child pages
 * (sticker, background, font, effect), plus the user's point total and two buttons. initViews
 * inflates and binds the layout, then calls init, which builds the child pages, tab titles and
 * adapter and picks the starting page from the child_key argument. initData subscribes to
 * point-change events and fetches the score. The static mCurrentItem is written by the page-change
 * listener and read by the adapter to style tabs. onDestroy releases both subscriptions.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketExchangeFragment extends LazyFragment implements View.OnClickListener {

    //滚动导航布局
    @Bind(R.id.scroll_layout)
    ScrollIndicatorView mScrollIndicatorView;
    @Bind(R.id.mPager)
    ViewPager mViewPager;
    // 积分显示
    @Bind(R.id.integral)
    TextView integral;
    //赚取积分
    @Bind(R.id.integral_earn)
    TextView integral_earn;
    //更多积分
    @Bind(R.id.more)
    ImageView more;

    /**
     * Static, so it is shared by every instance and by the static adapter, which reads it to
     * decide which tab gets the selected style; init resets it to 0.
     */
    private static int mCurrentItem;//当前选中
    private IndicatorViewPager.IndicatorFragmentPagerAdapter mAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private IndicatorViewPager mIndicatorViewPager;
    private IntergralBackFragment mBackFragment;
    private IntegralEffectFragment mEffectFragment;
    private IntegralFontFragment mFontFragment;
    private IntegralStickerFragment mStickerFragment;
    /**
     * Tab key read from the child_key argument; init uses it to choose the first page shown.
     */
    private String mIntentChildKey;
    /**
     * from_edit flag passed on to the background, font and effect pages; the sticker page always
     * receives false.
     */
    private boolean mIsFromEdit;
    private Subscription mIntegralSub;
    /**
     * Each score fetch replaces this reference, and onDestroy unsubscribes whichever request it
     * holds at that time.
     */
    private Subscription mWeekSignSub;

    /**
     * The arguments start empty, so init finds no child_key and opens the first tab unless the
     * caller fills the bundle before the fragment is created.
     */
    public static MarketExchangeFragment newInstance() {
        Bundle args = new Bundle();
        MarketExchangeFragment fragment = new MarketExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_market_exange, container, false);
        ButterKnife.bind(this, v);
        // init must run after ButterKnife.bind because it configures the bound indicator and
        // pager, which are null before binding.
        init();
        return v;
    }

    @Override
    protected void initData() {
        // The bus subscription refreshes the score on later point changes; getIntegral loads the
        // first value.
        initRxBus();
        getIntegral();
    }

    protected void init() {
        // Reset because the field is static and may still hold the tab chosen in an earlier
        // instance.
        mCurrentItem = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIntentChildKey = bundle.getString("child_key");
            mIsFromEdit = bundle.getBoolean("from_edit", false);
        }
        mStickerFragment = IntegralStickerFragment.newInstance("", false);
        Bundle stickerArgs = mStickerFragment.getArguments();
        // The page arguments are edited after newInstance; the null checks skip the flag for a
        // page that was created without a bundle.
        if (stickerArgs != null) {
            stickerArgs.putBoolean("from_edit", false);
        }
        mBackFragment = IntergralBackFragment.newInstance(false);
        Bundle backArgs = mBackFragment.getArguments();
        if (backArgs != null) {
            backArgs.putBoolean("from_edit", mIsFromEdit);
        }
        mFontFragment = IntegralFontFragment.newInstance();
        Bundle fontArgs = mFontFragment.getArguments();
        if (fontArgs != null) {
            fontArgs.putBoolean("from_edit", mIsFromEdit);
        }
        mEffectFragment = IntegralEffectFragment.newInstance();
        Bundle effectArgs = mEffectFragment.getArguments();
        if (effectArgs != null) {
            effectArgs.putBoolean("from_edit", mIsFromEdit);
        }
        // Both lists are cleared before refilling so a repeated init does not add duplicates; the
        // adapter keeps these same list objects, and entry i in fragmentList pairs with title i in
        // tabList.
        fragmentList.clear();
        fragmentList.add(mStickerFragment);
        fragmentList.add(mBackFragment);
        fragmentList.add(mFontFragment);
        fragmentList.add(mEffectFragment);
        tabList.clear();
        tabList.add(getResources().getString(R.string.sticker));
        tabList.add(getResources().getString(R.string.background));
        tabList.add(getResources().getString(R.string.font));
        tabList.add(getResources().getString(R.string.special_effect));
        mScrollIndicatorView.setSplitAuto(false);
        DrawableBar drawableBar = new DrawableBar(getActivity(), R.drawable.market_tab_select_bg);
        mScrollIndicatorView.setScrollBar(drawableBar);
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        // The child fragment manager makes the pages children of this fragment, and the adapter
        // holds this fragment only through a weak reference.
        mAdapter = new MyPagerAdapter(getActivity(), getChildFragmentManager(), this, fragmentList, tabList);
        mIndicatorViewPager.setAdapter(mAdapter);
        // On each page change the static index is updated and the adapter is notified, so the tabs
        // are rebuilt with the new selected style.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItemPosition, currentItemPosition) -> {
            mCurrentItem = currentItemPosition;
            mAdapter.notifyDataSetChanged();
        });
        //初始化加载tab
        if (!TextUtils.isEmpty(mIntentChildKey)) {
            // Example: child_key "font" opens page 2, the font tab; an unknown key falls back to
            // page 0, the same as an empty key.
            switch (mIntentChildKey) {
                case "paster":
                    mViewPager.setCurrentItem(0);
                    break;
                case "bg":
                    mViewPager.setCurrentItem(1);
                    break;
                case "font":
                    mViewPager.setCurrentItem(2);
                    break;
                case "effect":
                    mViewPager.setCurrentItem(3);
                    break;
                default:
                    mViewPager.setCurrentItem(0);
                    break;
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Static nested class, so it holds no hidden reference to the fragment; once the weak
     * reference is cleared it reports zero pages and returns null views and pages.
     */
    static class MyPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private WeakReference<Fragment> mFragment;
        private List<Fragment> fragmentList;
        private List<String> tabList;
        private Context context;

        public MyPagerAdapter(Context context, FragmentManager fragmentManager, Fragment fragment, List<Fragment> fragmentList, List<String> tabList) {
            super(fragmentManager);
            mFragment = new WeakReference<>(fragment);
            this.fragmentList = fragmentList;
            this.tabList = tabList;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (mFragment.get() == null) {
                return 0;
            }
            return tabList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (mFragment.get() == null) {
                return null;
            }
            // Reuses convertView when one is given, else inflates the tab layout, whose root must
            // be a TextView for the cast to work.
            TextView tabView = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(R.layout.integral_exchange_tab, container, false) : convertView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Positions 1 to 3 get a 16dp left margin to space the tabs apart; position 0 sits
            // flush at the start.
            if (position == 1 || position == 2 || position == 3) {
                lp.setMargins(DensityUtil.dip2px(16f), 0, 0, 0);
            }
            tabView.setText(tabList.get(position));
            tabView.setLayoutParams(lp);
            // Compares with the static mCurrentItem, so the highlight follows the last page-change
            // event. For example, after a swipe to page 1, only tab 1 gets the white text and
            // selected background.
            if (mCurrentItem == position) {
                tabView.setBackgroundResource(R.drawable.market_tab_select_bg);
                tabView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                tabView.setTextColor(ContextCompat.getColor(context, R.color.diary_text64));
                tabView.setBackgroundResource(R.drawable.market_tab_bg);
            }
            return tabView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (mFragment.get() == null) {
                return null;
            }
            // getCount bounds positions by tabList's size, so this relies on fragmentList having
            // the same length.
            return fragmentList.get(position);
        }
    }

    @Override
    @OnClick({R.id.integral_earn, R.id.more})
    public void onClick(View v) {
        // Both buttons send a logged-out user to login. Only integral_earn also records the
        // diary_market_score analytics event before opening MyIntegralActivity.
        switch (v.getId()) {
            case R.id.integral_earn:
                if (Utils.isNotLogin()) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    MobclickAgent.onEvent(getActivity(), "diary_market_score");
                    startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                }
                break;
            case R.id.more:
                if (Utils.isNotLogin()) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                }
                break;
        }
    }

    private void initRxBus() {
        // Events are delivered on the main thread because the handler writes to the integral
        // TextView; the event itself is passed in but not read.
        mIntegralSub = RxBus.getInstance().toObserverable(IntegralChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getIntegral);
    }

    private void getIntegral(IntegralChangeEvent event) {
        // An empty user id is treated as logged out and shows 0 without a network call.
        if ("".equals(SPUtils.getUserId())) {
            integral.setText("0");
        } else {
            // The request runs on the io scheduler and the result is handled on the main thread. A
            // response with null data leaves the text unchanged, and any error shows 0.
            mWeekSignSub = RetrofitHelper.getCenterServiceApi().weekSign()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(weekSign -> {
                        if (weekSign.data != null) {
                            integral.setText("" + weekSign.data.score);
                        }
                    }, throwable -> {
                        integral.setText("0");
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * Same logic as the event overload, used for the first load from initData.
     */
    private void getIntegral() {
        if ("".equals(SPUtils.getUserId())) {
            integral.setText("0");
        } else {
            mWeekSignSub = RetrofitHelper.getCenterServiceApi().weekSign()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(weekSign -> {
                        if (weekSign.data != null) {
                            integral.setText("" + weekSign.data.score);
                        }
                    }, throwable -> {
                        integral.setText("0");
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * The bus subscription and the latest score request are released here, so events after
     * destruction no longer trigger a fetch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initData ran, and isUnsubscribed skips a
        // subscription that has already ended.
        if (mIntegralSub != null && !mIntegralSub.isUnsubscribed()) {
            mIntegralSub.unsubscribe();
        }
        if (mWeekSignSub != null && !mWeekSignSub.isUnsubscribed()) {
            mWeekSignSub.unsubscribe();
        }
    }
}
