/*
 * Hosts four tabbed child pages in a ViewPager driven by a ScrollIndicatorView, and shows the
 * user's point score above them. When the view is created, init builds the children and the tab
 * titles and picks the start page from the "child_key" argument; initData then subscribes to the
 * RxBus and loads the score. The score is fetched through weekSign and fetched again on each
 * IntegralChangeEvent, and mScoreSub keeps at most one score request alive. The static
 * mCurrentItem is shared with the nested adapter, which uses it to style the selected tab.
 */
package com.evrovex.diary.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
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

public class SearchMarketExchangeFragment extends LazyFragment implements View.OnClickListener {

    @Bind(R.id.scroll_layout)
    ScrollIndicatorView mScrollIndicatorView;
    @Bind(R.id.mPager)
    ViewPager mViewPager;
    @Bind(R.id.integral)
    TextView integral;
    @Bind(R.id.integral_earn)
    TextView integral_earn;
    @Bind(R.id.more)
    ImageView more;
    private IndicatorViewPager mIndicatorViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private SearchIntegralStickerFragment mStickerFragment;
    private SearchIntergralBackFragment mBackFragment;
    private SearchIntegralFontFragment mFontFragment;
    private SearchIntegralEffectFragment mEffectFragment;
    private List<String> tabList = new ArrayList<>();
    private String mIntentChildKey;
    private IndicatorViewPager.IndicatorFragmentPagerAdapter mAdapter;
    /**
     * Static so the static nested adapter can read the selected page; init resets it to 0 and the
     * page-change listener updates it.
     */
    private static int mCurrentItem = 0;
    private boolean mIsFromEdit;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_exange, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    public static SearchMarketExchangeFragment newInstance() {
        Bundle bundle = new Bundle();
        SearchMarketExchangeFragment fragment = new SearchMarketExchangeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private Subscription mIntegralSub, mSearchTextSub, mScoreSub;
    private String mSearchText;
    @Override
    protected void initData() {
        initRxBus();
        // Loads the score once right away, because IntegralChangeEvent only triggers later
        // reloads.
        getIntegral();

        String search = SPUtils.getString("search_text", "");
        Log.e("gxy", "shop exchange = "+ search);
        mSearchText = search;
    }

    private void initRxBus() {
        // Each IntegralChangeEvent fetches the score again through the event overload of
        // getIntegral.
        mIntegralSub = RxBus.getInstance().toObserverable(IntegralChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::getIntegral);

        mSearchTextSub = RxBus.getInstance().toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSearchChange);
    }

    private void onSearchChange(SearchTextChangeEvent event) {
        Log.e("gxy", "exchange = "+ event.search);
        mSearchText = event.search;
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound indicator and pager. Each child's
     * arguments bundle gets the parent's from_edit flag when the child's factory created a bundle.
     */
    protected void init() {
        // Resets the shared selected-tab index so a new view starts with the first tab
        // highlighted.
        mCurrentItem = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIntentChildKey = bundle.getString("child_key");
            mIsFromEdit = bundle.getBoolean("from_edit", false);
        }
        mStickerFragment = SearchIntegralStickerFragment.newInstance("", false);
        Bundle bundleSticker = mStickerFragment.getArguments();
        if (bundleSticker != null) {
            bundleSticker.putBoolean("from_edit", mIsFromEdit);
        }

        mBackFragment = SearchIntergralBackFragment.newInstance(false);
        Bundle bundleBg = mBackFragment.getArguments();
        if (bundleBg != null) {
            bundleBg.putBoolean("from_edit", mIsFromEdit);
        }

        mFontFragment = SearchIntegralFontFragment.newInstance();
        Bundle bundleFont = mFontFragment.getArguments();
        if (bundleFont != null) {
            bundleFont.putBoolean("from_edit", mIsFromEdit);
        }

        mEffectFragment = SearchIntegralEffectFragment.newInstance();
        Bundle bundleEffect = mEffectFragment.getArguments();
        if (bundleEffect != null) {
            bundleEffect.putBoolean("from_edit", mIsFromEdit);
        }

        // fragmentList and tabList must stay in the same order, because the adapter pairs tab n
        // with page n. Clearing them first avoids duplicates if init runs again on the same
        // instance.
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

        DrawableBar colorBar = new DrawableBar(getActivity(), R.drawable.market_tab_select_bg);
        mScrollIndicatorView.setScrollBar(colorBar);
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mAdapter = new MyPagerAdapter(getActivity(), getChildFragmentManager(), this, fragmentList, tabList);
        mIndicatorViewPager.setAdapter(mAdapter);
        // Records the new page and redraws the tabs so the selected one gets the highlighted
        // background and white text.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
            mCurrentItem = currentItem;
            mAdapter.notifyDataSetChanged();
        });

        // Maps child_key to a page: "paster" gives 0, "bg" 1, "font" 2 and "effect" 3; an empty or
        // unknown key opens the first page.
        if (!TextUtils.isEmpty(mIntentChildKey)) {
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
     * For a logged-in user, the more icon and the earn text both open MyIntegralActivity;
     * otherwise they start the login flow. Only the earn path also records the
     * "diary_market_score" analytics event.
     */
    @Override
    @OnClick({R.id.integral_earn, R.id.more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more:
                if (Utils.isNotLogin()) {
                    LoginUtils loginUtils = new LoginUtils(mContext);
                    loginUtils.login(mContext);
                } else {
                    startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                }
                break;
            case R.id.integral_earn:
                if (Utils.isNotLogin()) {
                    LoginUtils loginUtils = new LoginUtils(mContext);
                    loginUtils.login(mContext);
                } else {
                    MobclickAgent.onEvent(getActivity(), "diary_market_score");
                    startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the parent fragment only through a WeakReference. Once that fragment has been
     * collected, getCount returns 0 and the other callbacks return null.
     */
    static class MyPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter
    {
        private List<Fragment> fragmentList;
        private List<String> tabList;
        private Context context;
        private WeakReference<Fragment> mFragment;

        public MyPagerAdapter(Context context, FragmentManager fragmentManager, Fragment fragment , List<Fragment> fragmentList, List<String> tabList)
        {
            super(fragmentManager);
            this.mFragment = new WeakReference<Fragment>(fragment);
            this.fragmentList = fragmentList;
            this.tabList = tabList;
            this.context = context;
        }

        @Override
        public int getCount()
        {
            if (mFragment.get() == null) {
                return 0;
            } else {
                return tabList.size();
            }
        }

        /**
         * Reuses convertView when one is given. Every tab except the first gets a 35dp left
         * margin, and the tab matching mCurrentItem gets the selected background and white text.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container)
        {
            if (mFragment.get() == null) {
                return null;
            }

            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.integral_exchange_tab, container, false);
            }

            // The view is cast directly, so the root of the integral_exchange_tab layout must be a
            // TextView.
            TextView textView = (TextView) convertView;
            LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (position == 1 || position == 2 || position == 3) {
                marginParams.setMargins(DensityUtil.dip2px(35), 0, 0, 0);
            }

            textView.setText(tabList.get(position));
            textView.setLayoutParams(marginParams);
            if (mCurrentItem == position) {
                textView.setBackgroundResource(R.drawable.market_tab_select_bg);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.diary_text64));
                textView.setBackgroundResource(R.drawable.market_tab_bg);
            }
            return convertView;
        }

        /**
         * Returns the fragment instances built in init rather than creating a new one for each
         * position.
         */
        @Override
        public Fragment getFragmentForPage(int position)
        {
            if (mFragment.get() == null) {
                return null;
            }
            return fragmentList.get(position);
        }
    }

    /**
     * Does the same work as the no-argument overload below; it takes the event only to fit the
     * RxBus subscriber and does not read its contents.
     */
    private void getIntegral(IntegralChangeEvent event) {
        // An empty saved user id skips the request and shows 0.
        if ("".equals(SPUtils.getUserId())) {
            integral.setText("0");
        } else {
            // Cancels any score request still in flight, so only the latest response sets the
            // text.
            if (mScoreSub != null && !mScoreSub.isUnsubscribed()) {
                mScoreSub.unsubscribe();
            }
            mScoreSub = RetrofitHelper.getCenterServiceApi().weekSign()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integralEntity -> {
                    // A response without data leaves the previous text in place, while a failure
                    // resets it to 0.
                    if (integralEntity.data != null) {
                    integral.setText("" + integralEntity.data.score);
                    }
                    }, throwable -> {
                    integral.setText("0");
                    throwable.printStackTrace();
                    });
        }
    }
    /**
     * Fetches the score through weekSign and writes data.score into the integral view; initData
     * calls it once.
     */
    private void getIntegral() {
        if ("".equals(SPUtils.getUserId())) {
            integral.setText("0");
        } else {
            if (mScoreSub != null && !mScoreSub.isUnsubscribed()) {
                mScoreSub.unsubscribe();
            }
            mScoreSub = RetrofitHelper.getCenterServiceApi().weekSign()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integralEntity -> {
                        if (integralEntity.data != null) {
                            integral.setText("" + integralEntity.data.score);
                        }
                    }, throwable -> {
                        integral.setText("0");
                        throwable.printStackTrace();
                    });
        }
    }
    /**
     * Stops the bus subscriptions and any pending score request so that none of them update views
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIntegralSub != null && !mIntegralSub.isUnsubscribed()) {
            mIntegralSub.unsubscribe();
        }
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
        if (mScoreSub != null && !mScoreSub.isUnsubscribed()) {
            mScoreSub.unsubscribe();
        }

    }
}
