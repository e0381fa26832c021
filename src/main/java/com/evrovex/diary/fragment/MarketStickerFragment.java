/*
 * Hosts the sticker market as a tab strip over a pager, with one MarketStickerChildFragment per
 * category. requestData fetches the category tags, fills tagBeanList, and builds a fresh
 * MyPagerAdapter and IndicatorViewPager over it, optionally jumping to the tab whose key came in
 * as "child_key". The static mCurrentItem is shared with the static adapter so the tabs can
 * restyle the selected one. When a settled page's category has isclassic "1", an unlock banner
 * asks the user to rate the app in the store; returning from the store records that in preferences
 * and hides the banner.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketStickerEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketStickerFragment extends LazyFragment {
    /**
     * Static so the static MyPagerAdapter can read the selected tab index; it is reset to 0 in
     * initViews and updated by the indicator listener, and all instances share it.
     */
    private static int mCurrentItem;
    private IndicatorViewPager mIndicatorViewPager;
    private IndicatorViewPager.IndicatorFragmentPagerAdapter mAdapter;
    private String mType;
    private String mTypeName;
    @Bind(R.id.top_recycle)
    ScrollIndicatorView scroll_recycle;
    @Bind(R.id.mPager)
    ViewPager mViewPager;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.rl_high_praise_unlock)
    RelativeLayout mUnlockLayout;

    private int mPageNum = 1;
    private int mCount = 36;
    private final String needTag = "yes";
    private final String noNeedTag = "no";
    private String source = "0";
    /**
     * Shared by reference with MyPagerAdapter and read by the page listener; requestData clears
     * and refills it in place.
     */
    private ArrayList<MarketStickerEntity.TagBean> tagBeanList = new ArrayList<>();
    /**
     * Preferences holding the "haoping" flag, which becomes true once the user has come back from
     * the store screen.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private String mIntentChildKey;
    private boolean mIsFromEdit; // 是否从编辑页跳转而来
    private boolean mIsClickHaoPing = false;

    public static MarketStickerFragment newInstance() {
        Bundle bundle = new Bundle();
        MarketStickerFragment fragment = new MarketStickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_sticker, container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIntentChildKey = arguments.getString("child_key");
            mIsFromEdit = arguments.getBoolean("from_edit", false);
        }
        mPrefs = PrefUtils.getHaopingPrefs(getContext());
        mEditor = mPrefs.edit();
        // Resets the shared selection, since a previous instance may have left it on another
        // index.
        mCurrentItem = 0;
        initRecyclerView();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updates the banner only when a page is fully settled, including the first one
                // laid out.
                if (positionOffset == 0) {
                    initHighPraiseUI(tagBeanList.get(position).isclassic);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Both callbacks index tagBeanList by page position, so they rely on pages
                // existing only after requestData has filled the list.
                initHighPraiseUI(tagBeanList.get(position).isclassic);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    @Override
    protected void initData() {
        requestData();
    }

    /**
     * Despite its name, this only makes the empty-state layout a retry button: a tap with no
     * network just shows a toast, and otherwise it refetches only while no tags have been loaded.
     */
    private void initRecyclerView () {
        if (!isAdded() || mEmptyLayout == null) {
            return;
        }
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!Utils.isNetworkAvailable()) {
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            mPageNum = 1;
            // When tags are already loaded, the tap does nothing beyond resetting mPageNum.
            if (tagBeanList == null || tagBeanList.size() == 0) {
                requestData();
            }
        });
    }

    private void requestData() {
        RetrofitHelper.getMarketApi()
                .getStickerList(SPUtils.getUserId(), mType,needTag, source, mPageNum, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mStickerListEntity -> {
                    // The response can arrive after the fragment is detached or its views are
                    // unbound; in that case nothing is touched.
                    if (!isAdded() || mViewPager == null || scroll_recycle == null) {
                        return;
                    }
                    tagBeanList.clear();
                    tagBeanList.addAll(mStickerListEntity.getTag());
                    // Each successful response builds a new adapter and indicator binding over the
                    // refilled list, using the child fragment manager so the category pages are
                    // nested in this fragment.
                    mAdapter = new MyPagerAdapter(getChildFragmentManager(), this, tagBeanList, getActivity());
                    mIndicatorViewPager = new IndicatorViewPager(scroll_recycle, mViewPager);
                    mIndicatorViewPager.setAdapter(mAdapter);
                    // Recording the new index and notifying the adapter makes getViewForTab run
                    // again, which restyles the selected and unselected tabs.
                    mIndicatorViewPager.setOnIndicatorPageChangeListener((preItemPosition, selectItemPosition) -> {
                        mCurrentItem = selectItemPosition;
                        mAdapter.notifyDataSetChanged();
                    });

                    // Jumps to the tab whose key equals child_key: with keys a, b, c and child_key
                    // b, index becomes 1; an unknown key leaves the pager on the first tab.
                    if (!TextUtils.isEmpty(mIntentChildKey) && tagBeanList != null && tagBeanList.size() > 0) {
                        int index = 0;
                        boolean isExist = false;
                        for (int j = 0; j < tagBeanList.size(); j++) {
                            if (TextUtils.equals(tagBeanList.get(j).getKey(), mIntentChildKey)) {
                                index = j;
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist) {
                            mIndicatorViewPager.setCurrentItem(index, true);
                        }
                    }
                }, throwable -> {
                    if (isAdded() && mEmptyLayout != null) {
                        // Shows the network-error state, which the retry tap set up in
                        // initRecyclerView can act on.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    static class MyPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Weakly held host; once it has been collected, the adapter reports no pages and builds no
         * tabs or pages.
         */
        private WeakReference<Fragment> mFragment;
        private ArrayList<MarketStickerEntity.TagBean> tagBeanList;
        private Context context;

        public MyPagerAdapter(FragmentManager fragmentManager, Fragment fragment, ArrayList<MarketStickerEntity.TagBean> tagBeanList, Context context) {
            super(fragmentManager);
            mFragment = new WeakReference<>(fragment);
            this.tagBeanList = tagBeanList;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (mFragment.get() == null) {
                return 0;
            }
            return tagBeanList.size();
        }

        @Override
        public View getViewForTab(int index, View convertView, ViewGroup container) {
            if (mFragment.get() == null) {
                return null;
            }
            // A recycled tab view is reused; only a missing one is inflated.
            TextView tabItem = (TextView) convertView;
            if (tabItem == null) {
                tabItem = (TextView) LayoutInflater.from(context).inflate(R.layout.integral_exchange_tab, container, false);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Tabs after the first get a 14 dp left margin, converted to pixels, to space them
            // apart.
            if (index != 0) {
                layoutParams.setMargins(DensityUtil.dip2px(14), 0, 0, 0);
            }
            tabItem.setText(tagBeanList.get(index).getValue());
            tabItem.setLayoutParams(layoutParams);
            if (mCurrentItem == index) {
                tabItem.setBackgroundResource(R.drawable.market_tab_select_bg);
                tabItem.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                tabItem.setTextColor(ContextCompat.getColor(context, R.color.diary_text64));
                tabItem.setBackgroundResource(R.drawable.market_tab_bg);
            }
            return tabItem;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (mFragment.get() == null) {
                return null;
            }

            // Each page gets a new child fragment carrying that tag's key and display name.
            return MarketStickerChildFragment.newInstance(tagBeanList.get(position).getKey(), tagBeanList.get(position).getValue());
        }
    }

    private void initHighPraiseUI(String isClassic) {
        // The banner shows only for categories flagged "1" whose unlock has not yet been recorded;
        // every other case hides it.
        if ("1".equals(isClassic)) {
            // 1 好评界面显示
            if (!mPrefs.getBoolean("haoping", false)) {
                // 需要显示好评
                mUnlockLayout.setVisibility(View.VISIBLE);
            } else {
                mUnlockLayout.setVisibility(View.GONE);
            }
        } else {
            mUnlockLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_go_now})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_now:
                mIsClickHaoPing = true;
                jumpToMarket();
                break;
        }
    }

    private void jumpToMarket() {
        try {
            // Opens this app's listing through a market URI; request code 100 is matched in
            // onActivityResult.
            String marketUrl = "market://details?id=" + getContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            CustomToask.showToast(getString(R.string.jump_market_fail));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the store screen counts, whatever resultCode says; commit writes the
        // flag synchronously, so later checks in initHighPraiseUI see it.
        if (requestCode == 100) {
            mUnlockLayout.setVisibility(View.GONE);
            mEditor.putBoolean("haoping", true);
            mEditor.commit();
        }
    }
}
