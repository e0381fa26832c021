/*
 * Shows the background shop: a row of tabs above a pager, with one tab and one child page for each
 * tag fetched from the market API. initViews binds the views and hooks the pager scroll listener,
 * and initData starts the tag request. The response builds the pager adapter, which makes a
 * MarketBgChildFragment for each tag. Tags marked classic show an unlock banner until the user has
 * tapped through to the app store, and the return from that trip stores a preference flag that
 * keeps the banner hidden. The selected tab index lives in a static field, which the adapter reads
 * to style the tabs.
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
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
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

/**
 * 背景商店
 */

public class MarketBackgroundFragment extends LazyFragment{

    private static final String TAG = "MarketBackgroundFragment";

    @Bind(R.id.top_recycle)
    ScrollIndicatorView scroll_recycle;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.mPager)
    ViewPager mViewPager;
    @Bind(R.id.rl_high_praise_unlock)
    RelativeLayout mUnlockLayout;

    private IndicatorViewPager.IndicatorFragmentPagerAdapter mAdapter;
    private IndicatorViewPager mIndicatorViewPager;

    /**
     * Key of the tag whose page opens first after loading. It is read from the child_key argument
     * and is null when that argument is absent.
     */
    private String mIntentChildKey;
    /**
     * Passed unchanged to every child page.
     */
    private boolean mIsFromEdit;

    /**
     * Index of the selected tab. It is static so the nested adapter can read it without a fragment
     * reference; every instance shares it, and initViews resets it to 0.
     */
    private static int mCurrentItem;
    /**
     * Holds the haoping flag; the editor below writes it in onActivityResult.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    private int mPageNum = 1; //请求的页码
    private int mCount = 24; //每页显示的内容条数
    /**
     * needTag and source are sent unchanged with every tag request.
     */
    private String needTag = "yes";
    private String source = "1";

    /**
     * The adapter keeps this same list object, so clearing or refilling it changes what an
     * existing adapter reports.
     */
    private ArrayList<MarketBackgroundEntity.TagBean> tagBeanList = new ArrayList<>();

    private boolean mIsClickHaoPing = false; //是否点击了好评按钮去应用市场

    public MarketBackgroundFragment() {
    }

    /**
     * Arguments start empty, so child_key and from_edit keep their defaults unless a caller adds
     * them to this bundle.
     */
    public static MarketBackgroundFragment newInstance() {
        Bundle args = new Bundle();
        MarketBackgroundFragment fragment = new MarketBackgroundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_market_background, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        mPrefs = PrefUtils.getHaopingPrefs(getContext());
        mEditor = mPrefs.edit();
        // Reset on every view creation so the first tab is the highlighted one until the indicator
        // reports a change.
        mCurrentItem = 0;
        if (bundle != null) {
            mIntentChildKey = bundle.getString("child_key");
            mIsFromEdit = bundle.getBoolean("from_edit", false);
        }
        initRecyclerView();
        //page选择滑动事件处理
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the page at the left edge here. While dragging from page 2 to
                // page 3, the banner follows page 2 until page 3 fully takes the left edge.
                MarketBackgroundEntity.TagBean tagBean = tagBeanList.get(position);

                // 处理 "高端精选"
                String classicTag = tagBean.getIsclassic();

                initHighPraiseUI(classicTag);
            }

            @Override
            public void onPageSelected(int position) {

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

    private void initRecyclerView(){
        // When offline, a tap on the error cover only shows a toast.
        mEmptyLayout.setOnLayoutClickListener(v -> {//重新加载
            if (!Utils.isNetworkAvailable()) {
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            // The page number goes back to 1 even when no request follows. Tags are asked for
            // again only when none are held, which is the case after a failed load clears the
            // list.
            mPageNum = 1;
            if (tagBeanList == null || tagBeanList.size() == 0) {
                requestData();
            }
        });
    }

    private void requestData(){
        RetrofitHelper.getMarketApi().getBackgroundList(SPUtils.getUserId(), "", needTag, source, mPageNum, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entityBackgroundEntity -> {
                    // A retry that loads hides the error cover an earlier failure left over the pager.
                    if (mEmptyLayout != null) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                    // The clear happens before the empty check, so an empty response also empties
                    // the list the current adapter reads, yet builds no new adapter.
                    tagBeanList.clear();
                    tagBeanList.addAll(entityBackgroundEntity.getTag());
                    if(tagBeanList.size() == 0){
                        return;
                    }

                    // Each non-empty response builds a new adapter and indicator for the same
                    // views. The adapter uses the child fragment manager, so the pages nest under
                    // this fragment.
                    mAdapter = new MyPagerAdapter(getChildFragmentManager(), this, tagBeanList, getActivity(), mIsFromEdit);
                    mIndicatorViewPager = new IndicatorViewPager(scroll_recycle, mViewPager);
                    mIndicatorViewPager.setAdapter(mAdapter);
                    // Storing the new index and redrawing the tabs is what moves the selected
                    // style, since getViewForTab compares each position with mCurrentItem.
                    mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
                        mCurrentItem = currentItem;
                        mAdapter.notifyDataSetChanged();
                    });
                    if(!TextUtils.isEmpty(mIntentChildKey)){
                        if(tagBeanList != null && tagBeanList.size() > 0){
                            boolean switchPage = false;
                            int position = 0;
                            // The loop runs to the end, so if two tags share the key the later one
                            // wins. For example, keys a, b, a with child key a select position 2.
                            for(int i= 0; i < tagBeanList.size(); i++){
                                if(TextUtils.equals(tagBeanList.get(i).getKey(), mIntentChildKey)){
                                    position = i;
                                    switchPage = true;
                                }
                            }
                            if(switchPage){
                                // Without a match the pager stays on the first tab.
                                mIndicatorViewPager.setCurrentItem(position, true);
                            }
                        }
                    }
                }, throwable -> {
                    // A failed load leaves no tags shown, even those of an earlier view, so the
                    // retry asks for them again.
                    tagBeanList.clear();
                    if (mEmptyLayout != null) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * 处理 "高端精选"
     * @param classicTag
     */
    private void initHighPraiseUI(String classicTag) {
        // Only the string "1" counts as classic; null or any other value hides the banner.
        if ("1".equals(classicTag)) {
            // The flag defaults to false, so a classic page shows the banner until
            // onActivityResult has stored true.
            if (!mPrefs.getBoolean("haoping", false)) {
                mUnlockLayout.setVisibility(View.VISIBLE);
            } else {
                mUnlockLayout.setVisibility(View.GONE);
            }
        } else {
            mUnlockLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_go_now)
    public void onViewClick(View view) {
        // Only tv_go_now is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.tv_go_now:
                mIsClickHaoPing = true;
                jumpToMarket();
                break;
        }
    }

    private void jumpToMarket() {
        try {
            // The market scheme points at this app's own package.
            String uri = "market://details?id=" + getContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            // Request code 100 is the one onActivityResult checks. With no app to handle the
            // market link, the start throws and the catch shows a toast instead.
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            CustomToask.showToast(getString(R.string.jump_market_fail));
        }
    }

    /**
     * Supplies one tab view and one child fragment for each tag. The outer fragment is held only
     * through a weak reference; once it is collected, the adapter reports no pages, no tab views
     * and no fragments.
     */
    static class MyPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private ArrayList<MarketBackgroundEntity.TagBean> tagBeanList;

        private WeakReference<Fragment> mFragment;
        private boolean mIsFromEdit;
        private Context context;

        public MyPagerAdapter(FragmentManager adapterFragmentManager, Fragment mMarketJourneyFragment, ArrayList<MarketBackgroundEntity.TagBean> tagBeans, Context context, boolean isFromEdit) {
            super(adapterFragmentManager);
            mFragment = new WeakReference<>(mMarketJourneyFragment);
            this.tagBeanList = tagBeans;
            this.context = context;
            this.mIsFromEdit = isFromEdit;
        }

        @Override
        public int getCount() {
            if(mFragment.get() == null){
                return 0;
            }
            return tagBeanList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if(mFragment.get() == null){
                return null;
            }
            // A recycled tab is reused as it is and only restyled. A new one is inflated from the
            // tab layout, whose root must be a TextView for the cast to succeed.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(context).inflate(R.layout.integral_exchange_tab, container, false);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tab but the first gets a 14 dp left margin, which spaces the tabs apart
            // without a gap before the first one.
            if(position != 0){
                layoutParams.setMargins(DensityUtil.dip2px(14.0F), 0, 0, 0);
            }
            textView.setText(tagBeanList.get(position).getValue());
            textView.setLayoutParams(layoutParams);

            // Reads the static index, so the styling is current only after notifyDataSetChanged
            // runs in the indicator listener.
            if (MarketBackgroundFragment.mCurrentItem == position) {
                textView.setBackgroundResource(R.drawable.market_tab_select_bg);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.diary_text64));
                textView.setBackgroundResource(R.drawable.market_tab_bg);
            }

            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if(mFragment.get() == null){
                return null;
            }
            // Each call makes a new child fragment, carrying the tag key, its display value and
            // the edit flag as arguments.
            return MarketBgChildFragment.newInstance(tagBeanList.get(position).getKey(), tagBeanList.get(position).getValue(), mIsFromEdit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) { // 此时是从应用市场返回
            // Any result counts, whatever resultCode comes back. commit writes the flag at once,
            // so the banner stays hidden on later views too.
            mUnlockLayout.setVisibility(View.GONE);
            mEditor.putBoolean("haoping", true);
            mEditor.commit();
        }
    }
}
