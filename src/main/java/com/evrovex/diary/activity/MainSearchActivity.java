/*
 * Runs the search screen: a text field drives a three-page ViewPager of search fragments, a tab
 * strip bound to that pager, a list of related suggestions fetched over the network, and an
 * optional banner. The order of the tabs depends on the "type" extra: with FROM_DISCOVER the
 * interest-group page comes first, and otherwise it comes last. Page changes with text present,
 * the keyboard search action and picking a suggestion each post a SearchEvent on RxBus carrying
 * the default-order index. The listeners share the state in mCurrItem, isSearch and
 * mRelativeSubscription. onCreate reads mType before initUI because the tabs, the pages and the
 * lookup rules all branch on it.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.ad.BannerAdManager;
import com.evrovex.diary.adapter.discover.RecommendInterestGroupAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.fragment.SearchDiaryFragment;
import com.evrovex.diary.fragment.SearchUserFragment;
import com.evrovex.diary.fragment.discover.SearchInterestFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchEvent;
import com.evrovex.diary.widget.BaseEditText;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainSearchActivity extends SwipeBackActivity {

    /**
     * Value of the "type" intent extra that switches the screen to the discover tab order.
     */
    public  final static String FROM_DISCOVER = "discover";

    @Bind(R.id.ad_history_container)
    ViewGroup mAdHisContainer;
    @Bind(R.id.et_search)
    public BaseEditText mSearchEt;
    @Bind(R.id.img_delete_all)
    View mDeleteAllView;
    @Bind(R.id.tv_cancel)
    TextView mCancelTv;
    @Bind(R.id.search_scroll_indicator)
    MagicIndicator mSearchScrollIndicatorView;
    @Bind(R.id.search_mPager)
    ViewPager mViewPager;
    @Bind(R.id.recycler_relative)
    RecyclerView mRelativeRecycler;

    /**
     * Tab titles. Their length sets both the tab count and the page count, and their order must
     * match MyAdapter.getItem for the same mType.
     */
    private String[] mTabs = null;
    private MyAdapter adapter;
    /**
     * Index of the selected page in display order, not default order; only onPageSelected updates
     * it.
     */
    private int mCurrItem = 0;
    /**
     * Backing list shared with mRelativeInterestGroupAdapter; it is cleared and refilled in place
     * so the adapter keeps the same reference.
     */
    private List<String> mRelativeDatas = new ArrayList<>();
    private RecommendInterestGroupAdapter mRelativeInterestGroupAdapter;
    private String mSearchText;
    private String mType;
    /**
     * Raised just before a programmatic setText so that afterTextChanged skips the related lookup
     * once.
     */
    private boolean isSearch;
    /**
     * The related-group request in flight; at most one is kept, and cancelRelativeLookup
     * unsubscribes it and clears it.
     */
    private Subscription mRelativeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            mType = getIntent().getStringExtra("type");
        }

        // The adapter is created before initUI because both initViewPager and the tab title views
        // use it.
        adapter = new MyAdapter(getSupportFragmentManager());
        initUI();
        initAd();
    }

    /**
     * Clearing the text fires afterTextChanged, which hides the delete icon and the related list.
     * Cancel hides the keyboard and closes the screen.
     */
    @OnClick({R.id.img_delete_all, R.id.tv_cancel})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_delete_all:
                mSearchEt.setText("");
                break;
            case R.id.tv_cancel:
                Utils.hideKeyBoard(mSearchEt);
                finish();
                break;
        }
    }

    private void initUI() {
        mRelativeRecycler.setVisibility(View.GONE);
        // Discover order is interest group, works, user; the default order is works, user,
        // interest group. MyAdapter.getItem mirrors both orders.
        if (FROM_DISCOVER.equals(mType)) {
            mTabs = new String[]{"兴趣组", getString(R.string.works), getString(R.string.user)};
        } else {
            mTabs = new String[]{getString(R.string.works), getString(R.string.user), "兴趣组"};
        }

        // The hint comes from a stored preference and falls back to the search_content_or_user
        // string.
        mSearchEt.setHint(SPUtils.getString("home_search_hint", this.getResources().getString(R.string.search_content_or_user)));

        initViewPager();
        editTextChangeListener();
        initIndicator();
        setRelativeRecycler();
    }

    /**
     * Fills the field from outside the activity. It raises isSearch so the resulting text change
     * does not open the related list, then moves the cursor to the end. text must not be null,
     * because its length is read.
     */
    public void setEditText(String text) {
        isSearch = true;
        mSearchEt.setText(text);
        mSearchEt.setSelection(text.length());
    }

    /**
     * 编辑栏文字改变监听
     */
    private void editTextChangeListener() {
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the trimmed text under value_main_search, an empty value
                // included.
                SPUtils.put("value_main_search", mSearchEt.getText().toString().trim());

                // Empty text cancels any pending lookup, so a late response cannot show the list
                // again.
                if (TextUtils.isEmpty(s.toString())) {
                    //搜索框为空时
                    cancelRelativeLookup();
                    mDeleteAllView.setVisibility(View.GONE);
                    mRelativeRecycler.setVisibility(View.GONE);
                } else {
                    mDeleteAllView.setVisibility(View.VISIBLE);
                    // Consumes the flag from a programmatic setText, so an injected or chosen term
                    // does not reopen the related list.
                    if (isSearch) {
                        isSearch = false;
                        return;
                    }
                    // Related suggestions load only while the interest-group page is shown:
                    // display index 0 in discover order and 2 otherwise. Each keystroke starts a
                    // new request, and getRelativeData cancels the previous one.
                    if (FROM_DISCOVER.equals(mType)) {
                        if (mCurrItem == 0) {
                            mRelativeRecycler.setVisibility(View.VISIBLE);
                            getRelativeData(s.toString());
                        }
                    } else {
                        if (mCurrItem == 2) {
                            mRelativeRecycler.setVisibility(View.VISIBLE);
                            getRelativeData(s.toString());
                        }
                    }
                }

            }
        });

        // The search action returns true to consume the event; other actions return false so the
        // system handles them.
        mSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideKeyBoard(mSearchEt);
                mSearchText = mSearchEt.getText().toString().trim();
                mRelativeRecycler.setVisibility(View.GONE);
                // Empty input shows a toast and posts no event.
                if (mSearchText.length() == 0) {
                    CustomToask.showToast(getString(R.string.please_input_search_content));
                    return true;
                }
                if (FROM_DISCOVER.equals(mType)) {
                    // Converts the display index to the default-order index: in discover order
                    // page 0 becomes 2, page 1 becomes 0 and page 2 becomes 1. The % 3 leaves
                    // these values unchanged.
                    int currItem = (mCurrItem - 1) < 0 ? 2 : mCurrItem - 1;
                    RxBus.getInstance().post(new SearchEvent(currItem % 3));
                } else {
                    // In default order the display index already serves as the event index.
                    RxBus.getInstance().post(new SearchEvent(mCurrItem));
                }

                // Keys off the default-order index; the interest group tab logs nothing.
                switch (FROM_DISCOVER.equals(mType) ? (mCurrItem + 2) % 3 : mCurrItem) {
                    case 0:
                        MobclickAgent.onEvent(mContext, "search_words_diary", mSearchText);
                        break;
                    case 1:
                        MobclickAgent.onEvent(mContext, "search_words_username", mSearchText);
                        break;
                }
                return true;
            }
            return false;
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // A limit of two offscreen pages keeps all three fragments attached, so switching tabs
        // does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new position is stored first so the index conversion below uses it.
                // Switching pages also drops any related lookup still in flight.
                mCurrItem = position;
                cancelRelativeLookup();
                // A tab switch with non-empty text posts the search again for the new page's
                // default-order index.
                if (!mSearchEt.getText().toString().trim().isEmpty()) {
                    if (FROM_DISCOVER.equals(mType)) {
                        int currItem = (mCurrItem - 1) < 0 ? 2 : mCurrItem - 1;
                        RxBus.getInstance().post(new SearchEvent(currItem % 3));
                    } else {
                        RxBus.getInstance().post(new SearchEvent(mCurrItem));
                    }
                }

                // Position 1 is the works page in discover order and the user page otherwise; the
                // keyboard is hidden when either is selected.
                if (1 == position) {
                    Utils.hideKeybord(MainSearchActivity.this);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(adapter);
    }


    /**
     * 初始化Indicator
     */
    private void initIndicator() {

        final CommonNavigator commonNavigator = new CommonNavigator(DiaryApplication.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from mTabs, the same source as MyAdapter.getCount, so tabs
                // and pages line up.
                return mTabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return getCommonPagerTitleView(mViewPager, adapter, context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {


                return getCustomIndicator();
            }

        });

        mSearchScrollIndicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mSearchScrollIndicatorView, mViewPager);
    }

    /**
     * Builds one tab from the home_search layout. Selection shows the title bold at 19sp in the
     * darker grey, and deselection restores 16sp normal text in the lighter grey. Clicking a tab
     * moves the pager to that tab's index.
     */
    private CommonPagerTitleView getCommonPagerTitleView(final ViewPager mPager, final FragmentPagerAdapter mAdapter, Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        View customLayout = LayoutInflater.from(context).inflate(R.layout.home_search, null);
        final TextView titleText = (TextView) customLayout.findViewById(R.id.tab_name);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(mTabs[index]);
        commonPagerTitleView.setContentView(customLayout);
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                titleText.setTextColor(Color.parseColor("#333333"));
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                titleText.setTextSize(19);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.setTextSize(16);
                titleText.setTextColor(Color.parseColor("#666666"));
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        commonPagerTitleView.setOnClickListener(v -> {
            mPager.setCurrentItem(index);
            mAdapter.notifyDataSetChanged();
        });
        return commonPagerTitleView;
    }


    /**
     * The indicator draws the shop_colorbar image sized 20dp by 5dp, converted to pixels through
     * DensityUtil.dip2px.
     */
    private IPagerIndicator getCustomIndicator() {
        CommonPagerIndicator indicator = new CommonPagerIndicator(mContext);
        indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
        indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.shop_colorbar));
        indicator.setDrawableHeight(DensityUtil.dip2px(5));
        indicator.setDrawableWidth(DensityUtil.dip2px(20));
        return indicator;
    }

    /**
     * Returns a fresh fragment for each position through the fragment's newInstance; the position
     * order must match mTabs for the same mType.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            if (FROM_DISCOVER.equals(mType)) {
                if (position == 0) {
                    return SearchInterestFragment.newInstance();
                } else if (position == 1) {
                    return SearchDiaryFragment.newInstance();
                } else {
                    return SearchUserFragment.newInstance();
                }
            } else {
                if (position == 0) {
                    return SearchDiaryFragment.newInstance();
                } else if (position == 1) {
                    return SearchUserFragment.newInstance();
                } else {
                    return SearchInterestFragment.newInstance();
                }
            }
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position];
        }
    }

    /**
     * Shows a search banner in mAdHisContainer only when the online parameter ad_search is exactly
     * "true", the network is available and the stored is_vip flag is not set. The tt_search and
     * gdt_search preferences, each defaulting to 50, go to Utils.checkAdChannel. A result of 0
     * picks the TT banner, and any other result picks the GDT banner.
     */
    private void initAd() {
        String ad = DiaryApplication.sOnlineParamMap.get("ad_search");
        if ("true".equals(ad) && com.evrovex.diary.lib.Utils.isNetworkAvailable() && !SPUtils.getBoolean("is_vip", false)) {
            int tt = (int) SPUtils.get("tt_search", 50);
            int gdt = (int) SPUtils.get("gdt_search", 50);
            if (Utils.checkAdChannel(tt, gdt) == 0) {//字节
                BannerAdManager.showTTBannerForSearch(this, mAdHisContainer, "YOUR_TT_SEARCH_AD_ID");
            } else {
                BannerAdManager.showGDTBannerForSearch(this, mAdHisContainer, "YOUR_GDT_SEARCH_AD_ID");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar styling is applied again on every resume. Page timing for analytics starts
        // here and ends in onPause.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late response from touching views after the activity is
        // destroyed.
        cancelRelativeLookup();
        mSearchEt.clearFocus();
        mSearchEt = null;
    }

    private void setRelativeRecycler() {
        // The adapter holds mRelativeDatas directly, so getRelativeData only has to refill that
        // list and notify.
        mRelativeInterestGroupAdapter = new RecommendInterestGroupAdapter(R.layout.item_recom_interest_group, mRelativeDatas);
        mRelativeRecycler.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRelativeRecycler.setAdapter(mRelativeInterestGroupAdapter);

        mRelativeInterestGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a suggestion hides the list and the keyboard. It then sets isSearch so
                // the setText below loads no new suggestions, and posts a search for the current
                // page converted to default order.
                mRelativeRecycler.setVisibility(View.GONE);
                Utils.hideKeyBoard(mSearchEt);
                mSearchText = mRelativeDatas.get(position);
                isSearch = true;
                mSearchEt.setText(mSearchText);
                if (mSearchText.length() == 0) {
                    CustomToask.showToast(getString(R.string.please_input_search_content));
                }
                if (FROM_DISCOVER.equals(mType)) {
                    int currItem = (mCurrItem - 1) < 0 ? 2 : mCurrItem - 1;
                    RxBus.getInstance().post(new SearchEvent(currItem % 3));
                } else {
                    RxBus.getInstance().post(new SearchEvent(mCurrItem));
                }
            }
        });
    }

    /**
     * Does nothing when no request is pending, so it can be called before any lookup has started.
     */
    private void cancelRelativeLookup() {
        if (mRelativeSubscription != null) {
            mRelativeSubscription.unsubscribe();
            mRelativeSubscription = null;
        }
    }

    /**
     * Sends the text as an encrypted request body under the key content. Any earlier request is
     * cancelled before the new one starts, so only the newest response updates the list.
     */
    private void getRelativeData(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);

        cancelRelativeLookup();
        mRelativeSubscription = RetrofitHelperNew.getDiscoverApi().getRelativenterestGroup(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestEntity -> {
                    // Suggestions appear only for busCode "0" with a non-empty group list. An
                    // empty list, any other code or an error hides the list.
                    if ("0".equals(requestEntity.getBusCode())) {
                        if (requestEntity.getGroupList() != null && requestEntity.getGroupList().size() > 0) {
                            mRelativeDatas.clear();
                            mRelativeDatas.addAll(requestEntity.getGroupList());
                            mRelativeInterestGroupAdapter.notifyDataSetChanged();
                            mRelativeRecycler.setVisibility(View.VISIBLE);
                        } else {
                            mRelativeRecycler.setVisibility(View.GONE);
                        }
                    } else {
                        mRelativeRecycler.setVisibility(View.GONE);
                    }
                }, e -> {
                    mRelativeRecycler.setVisibility(View.GONE);
                    e.printStackTrace();
                });
    }
}
