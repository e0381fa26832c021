/*
 * Runs the market screen: a banner, category tabs over a ViewPager, and a search mode that shows
 * hot words and history and then a second pager of search results. initViews inflates and binds
 * the layout, wires the listeners in initView and reads the type, index and child-key arguments.
 * initData starts the banner and category requests, and the category response builds the main
 * pager through init. A search stores its text in mSearchText and SPUtils, rebuilds the search
 * pager through initSearch and posts a SearchTextChangeEvent. JumpEvents from RxBus move either
 * pager to a category, and onDestroy drops that subscription.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialManagementActivity;
import com.evrovex.diary.activity.PurchasedTemplateActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.adapter.pageadapter.ShopPageAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.KeyWordBean;
import com.evrovex.diary.bean.MarketIconBean;
import com.evrovex.diary.bean.ShopCateBean;
import com.evrovex.diary.fragment.search.SearchFontFragment;
import com.evrovex.diary.fragment.search.SearchHandPickFragment;
import com.evrovex.diary.fragment.search.SearchMarketBackgroundFragment;
import com.evrovex.diary.fragment.search.SearchMarketExchangeFragment;
import com.evrovex.diary.fragment.search.SearchMarketTemplateFragment;
import com.evrovex.diary.fragment.search.SearchMarketVipColorFragment;
import com.evrovex.diary.fragment.search.SearchShopLaceFragment;
import com.evrovex.diary.fragment.search.SearchShopStickerFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.ShopBannerDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.SearchUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.JumpEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.ShopBannerView;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.evrovex.diary.widget.popup_window.MarketManagePopup;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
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

public class MainShopNewFragment extends LazyFragment {
    /**
     * Values for the "type" argument. Only TYPE_FROM_EDIT is compared, so any other value,
     * TYPE_FROM_MARKET included, takes the market branch in initViews.
     */
    public static final int TYPE_FROM_MARKET = 0;
    public static final int TYPE_FROM_EDIT = 1;
    public static final String TYPE = "type";
    @Bind(R.id.smooth_app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.scroll_indicator)
    MagicIndicator mScrollIndicatorView;
    @Bind(R.id.mPager)
    ViewPager mViewPager;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.shopBannerView)
    ShopBannerView mShopBannerView;
    @Bind(R.id.cl_content)
    View mContentView;
    @Bind(R.id.ll_search_tips)
    View mSearchTipsView;
    @Bind(R.id.ll_search_end)
    View mSearchEndView;
    @Bind(R.id.ll_manage)
    View mManageLL;
    @Bind(R.id.tv_manage)
    View mManageTv;
    @Bind(R.id.img_back)
    View mBackImg;
    @Bind(R.id.labels_hot_search)
    LabelsView mLabelsView;
    @Bind(R.id.labels_history_search)
    LabelsView mHistoryLabelsView;
    @Bind(R.id.tv_vip)
    TextView mVipTv;
    @Bind(R.id.tv_cancel)
    TextView mCancelTv;
    @Bind(R.id.et_search)
    EditText mSearchEt;
    @Bind(R.id.search_scroll_indicator)
    MagicIndicator mSearchScrollIndicatorView;
    @Bind(R.id.search_mPager)
    ViewPager mSearchViewPager;
    @Bind(R.id.img_print)
    ImageView mPrintImg;
    @Bind(R.id.img_shop)
    ImageView mShopImg;
    @Bind(R.id.img_activity)
    ImageView mDiaryActivityImg;
    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.img_delete_all)
    View mDeleteAllView;
    @Bind(R.id.rl_hot_search)
    View mHotSearchView;
    @Bind(R.id.rl_history_search)
    View mHistorySearchView;
    @Bind(R.id.ll_three)
    View mThreeLL;
    @Bind(R.id.tv_print)
    TextView mPrintTv;
    @Bind(R.id.tv_shop)
    TextView mShopTv;
    @Bind(R.id.tv_activity)
    TextView mActivityTv;

    /**
     * Hot keywords from the last successful getHotWord, in the same order as the labels in
     * mLabelsView; null until the first success.
     */
    private List<KeyWordBean> keywordList;
    /**
     * Search categories, built by initSearch from tabList; null until the first search.
     */
    private ArrayList<ShopCateBean> tabSearchList;
    private ArrayList<ShopBannerDetailBean> mBannerList = new ArrayList<>();
    /**
     * Categories for the main pager. ShopPageAdapter and the main indicator receive this list by
     * reference, so clearing and refilling it in getShopCateList is seen by both before init
     * rebuilds them.
     */
    private List<ShopCateBean> tabList = new ArrayList<>();
    private ShopPageAdapter mAdapter;
    private SearchPageAdapter mSearchPageAdapter;
    private Subscription mSubscription;
    /**
     * SearchPageAdapter.getItem reads this when it creates a page, so it has to be set before
     * initSearch is called.
     */
    private String mSearchText;
    private String mChildKey;
    /**
     * Not changed anywhere in this class, so every banner request asks for page 1 with
     * BANNER_COUNT items.
     */
    private int bannerPage = 1;
    private static int BANNER_COUNT = 10;
    private int mType;
    private int mIndex;
    private boolean isFromEdit;
    /**
     * Set to true once initSearch has run.
     */
    boolean isInitSearch = false;

    /**
     * The index is stored under "id", which initViews reads as the tab the main pager opens on;
     * without a child key, mChildKey ends up null.
     */
    public static MainShopNewFragment newInstance(int type, int index) {
        Bundle args = new Bundle();
        MainShopNewFragment fragment = new MainShopNewFragment();
        args.putInt(TYPE, type);
        args.putInt("id", index);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Same as the two-argument form, plus a child key that init passes on to ShopPageAdapter.
     */
    public static MainShopNewFragment newInstance(int type, int index, String childKey) {
        Bundle args = new Bundle();
        MainShopNewFragment fragment = new MainShopNewFragment();
        args.putInt(TYPE, type);
        args.putInt("id", index);
        args.putString("child_key", childKey);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Inflates and binds the layout, sets up the listeners, then applies the arguments. For the
     * edit type it shows the back button, hides the manage label and calls initData right here;
     * the market branch does not call initData from this method.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_shop_new, container, false);
        // Binding has to come before initView, which reads the bound fields straight away.
        ButterKnife.bind(this, view);
        initView();
        // With no arguments, mType and mIndex stay 0 and the back and manage views keep the
        // visibility set in the layout.
        if (getArguments() != null) {
            mType = getArguments().getInt(TYPE);
            mIndex = getArguments().getInt("id");
            mChildKey = getArguments().getString("child_key");
            if (mType == TYPE_FROM_EDIT) {
                // init reads isFromEdit only inside the category response, which
                // observeOn(mainThread) delivers after this method returns, so setting the flag on
                // the next line is still in time.
                initData();
                isFromEdit = true;
                mBackImg.setVisibility(View.VISIBLE);
                mManageTv.setVisibility(View.GONE);
            } else {
                isFromEdit = false;
                mBackImg.setVisibility(View.GONE);
                mManageTv.setVisibility(View.VISIBLE);
            }
        }
        // Enters search mode on touch, the same way the ll_search click does. It returns false so
        // the EditText still handles the event and takes focus and cursor. The listener runs for
        // each MotionEvent of a gesture, so one tap can request hot words more than once.
        mSearchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.showKeyboard(mSearchEt);
                mShopBannerView.stopAutoPlay();
                mSearchTipsView.setVisibility(View.VISIBLE);
                mSearchEndView.setVisibility(View.GONE);
                mManageLL.setVisibility(View.GONE);
                getHotWord();
                showSearchHistory();
                mCancelTv.setVisibility(View.VISIBLE);
                mVipTv.setVisibility(View.GONE);
                mSearchEt.setCursorVisible(true);
                mDeleteAllView.setVisibility(View.GONE);
                return false;
            }
        });
        return view;
    }

    /**
     * Sizes the banner to the application width and the banner height from ImageUtils, then places
     * the three-icon row at the banner height plus 26dp. The cast on the row's layout params
     * requires its parent to be a FrameLayout.
     */
    private void initView() {
        ViewGroup.LayoutParams layoutParams = mShopBannerView.getLayoutParams();
        layoutParams.width = DiaryApplication.getWidth();
        layoutParams.height = (int) ImageUtils.getBannerHeight();
        mShopBannerView.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mThreeLL.getLayoutParams();
        lp.topMargin = (int) (ImageUtils.getBannerHeight() + DensityUtil.dip2px(26));
        mThreeLL.setLayoutParams(lp);
        // History from the main_market_history store. The history section is shown only when at
        // least one entry exists.
        List<String> strings = SearchUtils.getSearchHistory(mContext, "main_market_history");
        if (strings != null && strings.size() > 0) {
            mHistorySearchView.setVisibility(View.VISIBLE);
            mHistoryLabelsView.setLabels(strings);
        } else {
            mHistorySearchView.setVisibility(View.GONE);
        }
        // Each icon bean is matched by icon type to one of three slots (print, material,
        // evaluation). If the list holds two beans of the same type, the later one overwrites the
        // earlier one's text and image.
        if (DiaryApplication.sMarketIconBeans != null && DiaryApplication.sMarketIconBeans.size() > 0) {
            for (MarketIconBean marketIconBean : DiaryApplication.sMarketIconBeans) {
                if ("print".equals(marketIconBean.getIconType())) {
                    mPrintTv.setText(marketIconBean.getIconName());
                    ImageUtils.showFrame(mContext, marketIconBean.getImgNormal(), mPrintImg);
                }
                if ("material".equals(marketIconBean.getIconType())) {
                    mShopTv.setText(marketIconBean.getIconName());
                    ImageUtils.showFrame(mContext, marketIconBean.getImgNormal(), mShopImg);
                }
                if ("evaluation".equals(marketIconBean.getIconType())) {
                    mActivityTv.setText(marketIconBean.getIconName());
                    ImageUtils.showFrame(mContext, marketIconBean.getImgNormal(), mDiaryActivityImg);
                }
            }
        }
        mSearchEt.setCursorVisible(false);
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The offset is negative or zero and reaches minus the total scroll range when the bar
            // is fully collapsed; with a range of 300 px, an offset of -300 picks the first color
            // and -299 picks the second.
            if (Math.abs(verticalOffset) == mAppBarLayout.getTotalScrollRange()) {
                //完全折叠
                mScrollIndicatorView.setBackgroundColor(Color.parseColor("#FFDAEE"));
            } else {
                mScrollIndicatorView.setBackgroundColor(Color.parseColor("#E6F5FF"));
            }
        });
        // Outline providers exist only from Lollipop on. Removing the app bar's outline and giving
        // the collapsing layout a bounds outline moves the shadow source to the inner layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setOutlineProvider(null);
            mCollapsingToolbarLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        // retry from the empty layout: offline only toasts, and data is requested again only while
        // no banner or no category has been loaded yet
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(mContext)) {
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // If banners loaded but categories failed, both requests are sent again, so the banner
            // list is reloaded as well.
            if (mBannerList.size() == 0 || tabList.size() == 0) {
                getBannerList();
                getShopCateList();
            }
        });

        // Only IME_ACTION_SEARCH is handled. Returning true consumes the action, including the
        // case of empty trimmed text, which just shows a toast.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyBoard(mSearchEt);
                    String msg = mSearchEt.getText().toString().trim();
                    if (msg.length() == 0) {
                        CustomToask.showToast(getString(R.string.please_input_search_content));
                        return true;
                    }
                    // Order matters: the history is saved and the result panel shown first, and
                    // mSearchText is set before initSearch because the pages it creates read it.
                    // The event posted last carries the text to pages that already exist.
                    SearchUtils.saveSearchHistory(getContext(), msg, "main_market_history");
                    mSearchTipsView.setVisibility(View.GONE);
                    mSearchEndView.setVisibility(View.VISIBLE);
                    mSearchText = msg;
                    SPUtils.put("key_hot", false);
                    SPUtils.put("search_text", mSearchText);
                    initSearch();
                    RxBus.getInstance().post(new SearchTextChangeEvent(msg));
                    return true;
                }
                return false;
            }
        });
        // A history label runs the same search as typing its text, with key_hot false, and also
        // copies the text into the box with the cursor at its end.
        mHistoryLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                SearchUtils.saveSearchHistory(getContext(), label.getText().toString(), "main_market_history");
                mSearchTipsView.setVisibility(View.GONE);
                mSearchEndView.setVisibility(View.VISIBLE);
                mSearchText = label.getText().toString();
                SPUtils.put("key_hot", false);
                SPUtils.put("search_text", mSearchText);
                mSearchEt.setText(mSearchText);
                mSearchEt.setSelection(mSearchText.length());
                initSearch();
                Utils.hideKeyBoard(mSearchEt);
                RxBus.getInstance().post(new SearchTextChangeEvent(label.getText().toString()));
            }
        });
        // Hot-word search. key_hot is true, and search_text comes from keywordList at the clicked
        // position rather than from the label text. This works because getHotWord builds the
        // labels from keywordList in the same order.
        mLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                SearchUtils.saveSearchHistory(getContext(), label.getText().toString(), "main_market_history");
                mSearchTipsView.setVisibility(View.GONE);
                mSearchEndView.setVisibility(View.VISIBLE);
                mSearchText = label.getText().toString();
                SPUtils.put("key_hot", true);
                SPUtils.put("search_text", keywordList.get(position).getKeyword());
                mSearchEt.setText(mSearchText);
                mSearchEt.setSelection(mSearchText.length());
                initSearch();
                Utils.hideKeyBoard(mSearchEt);
                RxBus.getInstance().post(new SearchTextChangeEvent(label.getText().toString()));
            }
        });
        // Shows the clear-all button only while the box holds text. Setting the text to "" from
        // code passes through here too and hides it.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    mDeleteAllView.setVisibility(View.GONE);
                } else {
                    mDeleteAllView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts the banner and category requests, then subscribes to JumpEvents. Each call replaces
     * mSubscription with a new subscription.
     */
    @Override
    protected void initData() {
        getBannerList();
        getShopCateList();
        initRxBus();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        mShopBannerView.startAutoPlay();
        StatusBarUtil.setWindowStatusBarColor(getActivity(), R.color.status_bar_shop);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unsubscribes the JumpEvent stream, provided one was created and is still active.
     */
    @Override
    public void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Unlike initView, this hands the list to the labels even when it is null or empty, so old
     * labels are replaced while the section is hidden.
     */
    private void showSearchHistory() {
        List<String> strings = SearchUtils.getSearchHistory(mContext, "main_market_history");
        mHistorySearchView.setVisibility(strings != null && strings.size() > 0 ? View.VISIBLE : View.GONE);
        mHistoryLabelsView.setLabels(strings);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        mShopBannerView.stopAutoPlay();
    }


    /**
     * One handler for every id the view binder routes here, told apart by view id. Ids not listed
     * fall through to default and do nothing.
     */
    @OnClick({R.id.img_back, R.id.img_delete_all, R.id.rl_shop, R.id.tv_cancel,
            R.id.tv_vip, R.id.rl_print, R.id.ll_manage, R.id.ll_search,
            R.id.rl_diary_test, R.id.img_delete})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                ((Activity) mContext).finish();
                break;
            case R.id.rl_shop:
                // Material and print both open ShopHomeActivity; only the "type" extra differs.
                Intent intent1 = new Intent(mContext, ShopHomeActivity.class);
                intent1.putExtra("type", "material");
                startActivity(intent1);
                break;
            case R.id.rl_print:
                Intent intent2 = new Intent(mContext, ShopHomeActivity.class);
                intent2.putExtra("type", "print");
                startActivity(intent2);
                break;
            case R.id.ll_manage:

                // The popup's two rows open the purchased-template and material-management
                // screens. It shows below mManageLL, shifted 142dp to the left, on a transparent
                // background.
                MarketManagePopup popup = new MarketManagePopup(mContext);
                popup.findViewById(R.id.rl_purchased).setOnClickListener(v -> {
                    startActivity(new Intent(mContext, PurchasedTemplateActivity.class));
                });
                popup.findViewById(R.id.rl_material_management).setOnClickListener(v -> {
                    startActivity(new Intent(mContext, MaterialManagementActivity.class));
                });
                popup.setPopupGravity(Gravity.BOTTOM);
                popup.setOffsetX(-DensityUtil.dip2px(142));
                popup.setBackgroundColor(getResources().getColor(R.color.transparent));
                popup.showPopupWindow(mManageLL);
                break;
            case R.id.tv_cancel:
                // Leaves search mode. Auto-play, the manage view and the VIP label come back, both
                // search panels are hidden, and the text, cursor and mSearchText are cleared.
                mShopBannerView.startAutoPlay();
                mManageLL.setVisibility(View.VISIBLE);
                mCancelTv.setVisibility(View.GONE);
                mVipTv.setVisibility(View.VISIBLE);
                Utils.hideKeyBoard(mSearchEt);
                mSearchTipsView.setVisibility(View.GONE);
                mSearchEndView.setVisibility(View.GONE);
                mSearchEt.setText("");
                mSearchEt.setCursorVisible(false);
                mSearchText = "";
                break;
            case R.id.ll_search:
                // Enters search mode: the tips panel is shown, the result panel hidden, hot words
                // requested again and history reloaded.
                Utils.showKeyboard(mSearchEt);
                mSearchTipsView.setVisibility(View.VISIBLE);
                mSearchEndView.setVisibility(View.GONE);
                mManageLL.setVisibility(View.GONE);
                getHotWord();
                showSearchHistory();
                mCancelTv.setVisibility(View.VISIBLE);
                mVipTv.setVisibility(View.GONE);
                mSearchEt.setCursorVisible(true);
                mDeleteAllView.setVisibility(View.GONE);
                break;
            case R.id.tv_vip:
                startActivity(new Intent(mContext, VipActivity.class));
                break;
            case R.id.img_delete_all:
                // Clears the box; the TextWatcher then hides this button.
                mSearchEt.setText("");
                break;
            case R.id.img_delete:
                // Clears the stored history and loads the now cleared list into the labels.
                // mHistorySearchView itself stays visible until showSearchHistory runs again.
                SearchUtils.clearSearchHistory(mContext, "main_market_history");
                mHistoryLabelsView.setLabels(SearchUtils.getSearchHistory(mContext, "main_market_history"));
                break;
            case R.id.rl_diary_test:
                Intent intent4 = new Intent(getActivity(), X5WebViewActivity.class);
                // Uses the third icon bean's html when more than two beans are loaded; otherwise a
                // fixed address is passed.
                intent4.putExtra("html", DiaryApplication.sMarketIconBeans != null && DiaryApplication.sMarketIconBeans.size() > 2 ? DiaryApplication.sMarketIconBeans.get(2).getHtml() : "https://h5.notebook.example/diary/evaluation/home");
                intent4.putExtra("title", "手帐测评活动");
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after every category response, whether from the server or the fallback list. It builds
     * a new ShopPageAdapter over tabList and sets up the indicator before the adapter, then opens
     * the tab given by mIndex. ViewPager clamps an index past the end to the last page.
     */
    private void init() {
        mAdapter = new ShopPageAdapter(getChildFragmentManager(), getActivity(), tabList, mChildKey, isFromEdit);
        initIndicator();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(mIndex);
    }

    /**
     * getCount reads tabList whenever the navigator asks, and getTitleView renames the "choice"
     * category before building its title. ViewPagerHelper.bind forwards the pager's scroll and
     * selection to the indicator.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(DiaryApplication.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                if ("choice".equals(tabList.get(index).getCate())) {
                    tabList.get(index).setCateName("精选");
                }
                return getCommonPagerTitleView(mViewPager, mAdapter, context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return getCustomIndicator();
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    /**
     * Builds the search tabs from tabList without "color" and "brush". With the seven-entry
     * fallback list, brush is dropped and six tabs remain. A new adapter is created for each
     * search. FragmentPagerAdapter still reuses fragments already in the child FragmentManager for
     * the same pager and position, so getItem passes search_text only to pages created fresh.
     */
    private void initSearch() {
        tabSearchList = new ArrayList<>();
        tabSearchList.clear();
        for (ShopCateBean shopCateBean : tabList) {
            if (!"color".equals(shopCateBean.getCate()) && !"brush".equals(shopCateBean.getCate())) {
                // The beans are added by reference, so both lists share the same ShopCateBean
                // objects, and a rename in one indicator changes the bean for both.
                tabSearchList.add(shopCateBean);
            }
        }
        isInitSearch = true;
        mSearchPageAdapter = new SearchPageAdapter(getChildFragmentManager(), getActivity(), tabSearchList, "", false);
        initSearchIndicator();
        mSearchViewPager.setAdapter(mSearchPageAdapter);
        mSearchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mSearchViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mSearchViewPager.setCurrentItem(0);
    }

    /**
     * Same navigator setup as the main indicator, but "choice" gets a different fixed name.
     * Because the beans are shared with tabList, this rename also changes what the main indicator
     * shows when it next builds its titles.
     */
    private void initSearchIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(DiaryApplication.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabSearchList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                if ("choice".equals(tabSearchList.get(index).getCate())) {
                    tabSearchList.get(index).setCateName("全部");
                }
                return getCommonPagerTitleView(mSearchViewPager, mSearchPageAdapter, context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return getCustomIndicator();
            }
        });

        // Fixed to the color the main indicator uses when the app bar is fully collapsed.
        mSearchScrollIndicatorView.setBackgroundColor(Color.parseColor("#FFDAEE"));

        mSearchScrollIndicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mSearchScrollIndicatorView, mSearchViewPager);
    }

    /**
     * Inflates one tab title from market_tab with the image hidden. Selection turns the text bold
     * in one color, deselection turns it normal in another. A click moves the given pager to this
     * index and notifies its adapter.
     */
    private CommonPagerTitleView getCommonPagerTitleView(ViewPager viewPager, FragmentPagerAdapter adapter, Context context, int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        View diyView = LayoutInflater.from(context).inflate(R.layout.market_tab, null);
        final ImageView imageView = (ImageView) diyView.findViewById(R.id.tab_img);
        final TextView textView = (TextView) diyView.findViewById(R.id.tab_name);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        // the pager passed in tells which tab list the title belongs to
        if (viewPager == mViewPager) {
            textView.setText(tabList.get(index).getCateName());
        } else {
            textView.setText(tabSearchList.get(index).getCateName());
        }
        commonPagerTitleView.setContentView(diyView);
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                textView.setTextColor(Color.parseColor("#FF77B4"));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                textView.setTextColor(Color.parseColor("#737373"));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        commonPagerTitleView.setOnClickListener(v -> {
            viewPager.setCurrentItem(index);
            adapter.notifyDataSetChanged();
        });
        return commonPagerTitleView;
    }

    private IPagerIndicator getCustomIndicator() {
        // Each call builds a new indicator, since each navigator needs its own. The y offset 8 is
        // passed as is, while height and width are converted from dp (5 and 25).
        CommonPagerIndicator indicator = new CommonPagerIndicator(mContext);
        indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
        indicator.setYOffset(8);
        indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.shop_colorbar));
        indicator.setDrawableHeight(DensityUtil.dip2px(5));
        indicator.setDrawableWidth(DensityUtil.dip2px(25));
        return indicator;
    }

    /**
     * Requests the banners. Because a map keeps one value per key, the second put replaces the
     * first and the request is sent with type "market". A non-empty result replaces mBannerList,
     * fills the banner and hides the empty layout. An empty result shows NODATA, and a failure
     * shows NETWORK_ERROR and is reported through MobclickAgent.
     */
    private void getBannerList() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "material");
        params.put("page", bannerPage);
        params.put("pageSize", BANNER_COUNT);
        params.put("type", "market");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);

        RetrofitHelperNew.getShopApi().getBannerList(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(shopBannerNewEntity -> {
                    if (shopBannerNewEntity.getBannerList() != null && shopBannerNewEntity.getBannerList().size() > 0) {
                        mBannerList.clear();
                        mBannerList.addAll(shopBannerNewEntity.getBannerList());
                        if (mBannerList.size() == 0) {
                            mShopBannerView.setVisibility(View.GONE);
                        } else {
                            mShopBannerView.setVisibility(View.VISIBLE);
                            mShopBannerView.setData((Activity) mContext, mBannerList);
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    MobclickAgent.reportError(mContext, throwable);
                });
    }

    /**
     * Requests the categories with an empty encrypted body. Both the success path and the fallback
     * refill tabList and call init; a failure only sets NETWORK_ERROR and leaves tabList and the
     * pager as they were. The empty layout state is whatever the banner or category response that
     * arrives last wrote.
     */
    private void getShopCateList() {
        Map<String, Object> params = new HashMap<>();
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi().getShopCate(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(shopCateEntity -> {
                    // A server list is used only when busCode is "0" and the list is non-empty;
                    // any other response falls through to the fixed category list below.
                    if ("0".equals(shopCateEntity.getBusCode()) && shopCateEntity.getCateList() != null && shopCateEntity.getCateList().size() > 0) {
                        tabList.clear();
                        tabList.addAll(shopCateEntity.getCateList());
                        init();
                    } else {
                        // fall back to the built-in categories
                        tabList.clear();
                        tabList.add(new ShopCateBean("choice", "精选"));
                        tabList.add(new ShopCateBean("paster", "贴纸"));
                        tabList.add(new ShopCateBean("template", "模版"));
                        tabList.add(new ShopCateBean("brush", "画笔"));
                        tabList.add(new ShopCateBean("bg", "背景"));
                        tabList.add(new ShopCateBean("font", "字体"));
                        tabList.add(new ShopCateBean("score", "积分兑换"));
                        init();
                    }

                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    MobclickAgent.reportError(mContext, throwable);
                });
    }

    /**
     * Requests hot words. On success keywordList is replaced and the labels are rebuilt in the
     * same order. An unusable response hides the hot section but keeps the old keywordList, and a
     * failure shows the no-network toast.
     */
    private void getHotWord() {
        Map<String, Object> params = new HashMap<>();
        params.put("cate", "market");
        params.put("type", "hotword");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi().getHotList(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(hotWordEntity -> {
                    if ("0".equals(hotWordEntity.getBusCode()) && hotWordEntity.getKeywordList() != null && hotWordEntity.getKeywordList().size() > 0) {
                        keywordList = hotWordEntity.getKeywordList();
                        List<String> objects = new ArrayList<>();
                        for (int i = 0; i < hotWordEntity.getKeywordList().size(); i++) {
                            objects.add(hotWordEntity.getKeywordList().get(i).getKeyword());
                        }
                        mHotSearchView.setVisibility(View.VISIBLE);
                        mLabelsView.setLabels(objects);
                    } else {
                        mHotSearchView.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Pager adapter for search results. Each page's fragment is picked by the category string and
     * given the child key, the edit flag and the current mSearchText. The activity is held weakly;
     * once it is gone the adapter reports zero pages, null items and null titles.
     */
    class SearchPageAdapter extends FragmentPagerAdapter {
        private WeakReference<Activity> mActivity;
        private String mIntentChildKey;
        private List<ShopCateBean> searchList;
        private boolean mIsFromEdit;

        public SearchPageAdapter(FragmentManager fm, Activity activity, List<ShopCateBean> data, String intentChildKey, boolean isFromEdit) {
            super(fm);
            mActivity = new WeakReference<>(activity);
            searchList = data;
            mIntentChildKey = intentChildKey;
            mIsFromEdit = isFromEdit;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (mActivity.get() != null) {
                // Any category without its own case, including one the server adds later, gets the
                // hand-pick search page.
                switch (searchList.get(position).getCate()) {
                    case "choice":
                        fragment = SearchHandPickFragment.newInstance();
                        // The extras are written into whatever Bundle newInstance attached. A
                        // fragment created without arguments receives none of them.
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putString("child_key", mIntentChildKey);
                            fragment.getArguments().putBoolean("from_edit", mIsFromEdit);
                            fragment.getArguments().putString("search_text", mSearchText);
                        }
                        return fragment;
                    case "paster":
                        fragment = SearchShopStickerFragment.newInstance();
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putString("child_key", mIntentChildKey);
                            fragment.getArguments().putBoolean("from_edit", mIsFromEdit);
                            fragment.getArguments().putString("search_text", mSearchText);
                        }
                        return fragment;
                    case "template":
                        fragment = SearchMarketTemplateFragment.newInstance();
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putString("child_key", mIntentChildKey);
                            fragment.getArguments().putString("search_text", mSearchText);
                            fragment.getArguments().putBoolean("from_edit", mIsFromEdit);
                        }
                        return fragment;
                    case "brush":
                        fragment = SearchShopLaceFragment.newInstance();
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putString("child_key", mIntentChildKey);
                            fragment.getArguments().putString("search_text", mSearchText);
                            fragment.getArguments().putBoolean("from_edit", mIsFromEdit);
                        }
                        return fragment;
                    case "color":
                        fragment = SearchMarketVipColorFragment.newInstance();
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putString("child_key", mIntentChildKey);
                            fragment.getArguments().putString("search_text", mSearchText);
                            fragment.getArguments().putBoolean("from_edit", mIsFromEdit);
                        }
                        return fragment;
                    case "bg":
                        fragment = SearchMarketBackgroundFragment.newInstance();
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putString("child_key", mIntentChildKey);
                            fragment.getArguments().putString("search_text", mSearchText);
                            fragment.getArguments().putBoolean("from_edit", mIsFromEdit);
                        }
                        return fragment;
                    case "font":
                        fragment = SearchFontFragment.newInstance();
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putString("child_key", mIntentChildKey);
                            fragment.getArguments().putBoolean("from_edit", mIsFromEdit);
                            fragment.getArguments().putString("search_text", mSearchText);
                        }
                        return fragment;
                    case "score":
                        fragment = SearchMarketExchangeFragment.newInstance();
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putString("child_key", mIntentChildKey);
                            fragment.getArguments().putBoolean("from_edit", mIsFromEdit);
                            fragment.getArguments().putString("search_text", mSearchText);
                        }
                        return fragment;
                    default:
                        fragment = SearchHandPickFragment.newInstance();
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putString("child_key", mIntentChildKey);
                            fragment.getArguments().putBoolean("from_edit", mIsFromEdit);
                            fragment.getArguments().putString("search_text", mSearchText);
                        }
                        return fragment;
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Zero once the activity has been collected, so the pager shows no pages instead of
            // calling getItem.
            int count = 0;
            if (mActivity.get() != null) {
                count = searchList.size();
            }
            return count;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            if (mActivity.get() != null) {
                title = searchList.get(position).getCateName();
            }
            return title;
        }
    }

    /**
     * Moves a pager to the tab whose category equals the event's category. isSearchState picks the
     * search pager and tabSearchList, otherwise the main pager and tabList. If two tabs share a
     * category, the loop goes through both and the later index wins; with no match, the pager
     * stays where it is.
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(JumpEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(jumpEvent -> {
            // Returns without acting once the bound fields have been cleared, since both pagers
            // would be null then.
            if (mViewPager == null) {
                return;
            }
            if (jumpEvent.isSearchState()) {
                if (tabSearchList != null && tabSearchList.size() > 0) {
                    for (int i = 0; i < tabSearchList.size(); i++) {
                        if (TextUtils.equals(jumpEvent.getCate(), tabSearchList.get(i).getCate())) {
                            mSearchViewPager.setCurrentItem(i);
                        }
                    }
                }
            } else {
                if (tabList != null && tabList.size() > 0) {
                    for (int i = 0; i < tabList.size(); i++) {
                        if (TextUtils.equals(jumpEvent.getCate(), tabList.get(i).getCate())) {
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            }
        });
    }
}
