/*
 * Shows a shop screen with a banner carousel and a paged goods grid, in one of two looks chosen by
 * the "type" argument. With "material" it shows the main shop title bar and a "more" popup; any
 * other type shows the print title bar, the jingxuan section and, unless opened from the shop, a
 * bottom bar. initViews binds the views, reads the arguments and configures the layout, then
 * starts the banner and first goods requests. Goods pages are loaded by pull-to-refresh,
 * load-more, the empty-layout retry and payment events from RxBus, all sharing the page counter.
 * Navigation taps disable their trigger, and mWidgetRefreshRun re-enables these widgets one second
 * later.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.shop.MyCouponsActivity;
import com.evrovex.diary.activity.shop.MyOrderActivity;
import com.evrovex.diary.activity.shop.ShopBagNewActivity;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.adapter.ShopGoodsAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.interfaceListener.IOnFocusListener;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.ShopBannerDetailBean;
import com.evrovex.diary.network.newentity.ShopGoodsDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.rx.PayEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.GridViewOnScrollView;
import com.evrovex.diary.widget.PrintBannerView;
import com.evrovex.diary.widget.popup_window.ShopMenuMorePopup;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrintFragment extends LazyFragment implements IOnFocusListener {
    private Context mContext;

    /**
     * Page size sent with each banner request.
     */
    private static int BANNER_COUNT = 10;
    /**
     * Goods page size. A reply shorter than this marks the last page: 119 items ends load-more,
     * while 120 leaves it open.
     */
    private static int COUNT = 120;
    /**
     * Delay in milliseconds before mWidgetRefreshRun re-enables the widgets that a navigation tap
     * disabled.
     */
    private final long REFRESH_WIDGET_DELAY = 1000;
    /**
     * Value of the "type" argument. "material" selects the main shop look, and the value is also
     * sent with goods requests and passed to the goods adapter and to the order and cart screens.
     */
    private String mType;
    /**
     * True only when the two-argument factory was given true; outside material mode it hides the
     * bottom bar.
     */
    private boolean isShopToPrint;

    /**
     * The view fields below are filled by ButterKnife.bind in initViews and are null before that
     * call.
     */
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.back)
    ImageView mBackView;
    @Bind(R.id.shopBannerView)
    PrintBannerView mShopBannerView;
    @Bind(R.id.ll_jingxuan)
    LinearLayout mJingtXuanLayout;
    @Bind(R.id.rl_shop_content)
    View mShopContentView;
    @Bind(R.id.shopbag_layout)
    LinearLayout mShopBagLayout;
    @Bind(R.id.order_layout)
    LinearLayout mOrderLayout;
    @Bind(R.id.quan_layout)
    LinearLayout mQuanLayout;
    @Bind(R.id.gridView)
    GridViewOnScrollView mGridView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.no_more)
    TextView mNoMore;
    @Bind(R.id.ll_shop_bottom)
    View mBottomView;
    @Bind(R.id.img_red_point)
    View mRedPointView;
    @Bind(R.id.title_layout)
    View mPrintTitleLayout;
    @Bind(R.id.title_main_shop_layout)
    View mMainShopTitleLayout;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Page numbers start at 1. bannerPage never changes here; page returns to 1 on refresh or
     * payment and grows by one on load-more.
     */
    private int bannerPage = 1;
    private int page = 1;

    /**
     * mGoodsList is the same list object handed to ShopGoodsAdapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ShopBannerDetailBean> mBannerList = new ArrayList<>();
    private ArrayList<ShopGoodsDetailBean> mGoodsList = new ArrayList<>();
    private ShopGoodsAdapter mShopGoodsAdapter;

    /**
     * Used both as the Bundle key and as the Intent extra name for the flag marking that the
     * screen was opened from the shop.
     */
    public static final String TYPE_SHOP_TO_PRINT = "shop_to_print";

    /**
     * Payment subscription on RxBus, released in onDestroy.
     */
    private Subscription mSubscription;
    /**
     * Top offset of the jingxuan layout, recorded shortly after a window focus change in coupon
     * mode.
     */
    private int mDistance = 0;

    /**
     * Stores only the type, so isShopToPrint later reads as false because the flag key is absent
     * from the Bundle.
     */
    public static PrintFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        PrintFragment fragment = new PrintFragment();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PrintFragment newInstance(String type, boolean isShopToPrint) {
        Bundle bundle = new Bundle();
        PrintFragment fragment = new PrintFragment();
        bundle.putString("type", type);
        bundle.putBoolean(TYPE_SHOP_TO_PRINT, isShopToPrint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_print, viewGroup, false);
        // Binding must come first because initView and the mode checks below use the bound fields.
        // The arguments are read before initView because it branches on mType and isShopToPrint.
        // getArguments is assumed non-null, so the fragment must be created through newInstance.
        ButterKnife.bind(this, view);
        mContext = getContext();
        mType = getArguments().getString("type");
        isShopToPrint = getArguments().getBoolean(TYPE_SHOP_TO_PRINT);
        initView();
        if ("material".equals(mType)) {
            initStatusBar();
            // In material mode the red dot over the more button stays visible until the popup is
            // opened once, which stores is_first as false.
            if (SPUtils.getBoolean("is_first", true)) {
                mRedPointView.setVisibility(View.VISIBLE);
            } else {
                mRedPointView.setVisibility(View.GONE);
            }
        } else {
            mRedPointView.setVisibility(View.GONE);
        }
        // Requests start only after initView has set the adapter, so every response finds a grid
        // to update; the payment subscription follows.
        initData();
        initRxBus();
        return view;
    }

    private void initView() {
        // Sizes the banner to the full screen width, with height equal to width divided by
        // 2.45098039215686 and then truncated. A 1080-pixel width gives about 440.6, so the height
        // becomes 440.
        ViewGroup.LayoutParams mLayoutParams = mShopBannerView.getLayoutParams();
        float bannerHeight = DiaryApplication.getWidth() / 2.45098039215686F;
        mLayoutParams.width = DiaryApplication.getWidth();
        mLayoutParams.height = (int) bannerHeight;
        mShopBannerView.setLayoutParams(mLayoutParams);

        // Load-more advances the page before requesting it; if the request fails, getGoodsList
        // steps the page back.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page = page + 1;
            getGoodsList();
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, which makes the next successful reply clear the
                // list before adding items.
                page = 1;
                getGoodsList();
            }
        });

        // Material mode hides the print-only chrome and shows the main shop title. On KitKat and
        // later the content area also gets a 12dp top margin.
        if ("material".equals(mType)) {
            mBottomView.setVisibility(View.GONE);
            mPrintTitleLayout.setVisibility(View.INVISIBLE);
            mMainShopTitleLayout.setVisibility(View.VISIBLE);
            mJingtXuanLayout.setVisibility(View.GONE);
            mShopContentView.setBackgroundResource(R.color.white);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mShopContentView.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(12);
                mShopContentView.setLayoutParams(layoutParams);
            }
        } else {
            if (isShopToPrint) {
                mBottomView.setVisibility(View.GONE);
            } else {
                mBottomView.setVisibility(View.VISIBLE);
            }
            mPrintTitleLayout.setVisibility(View.VISIBLE);
            mMainShopTitleLayout.setVisibility(View.INVISIBLE);
            mJingtXuanLayout.setVisibility(View.VISIBLE);
            mShopContentView.setBackgroundResource(R.color.diary_text63);
            mRightText.setVisibility(View.VISIBLE);
        }

        // Retry from the empty or error layout. When offline it only shows a toast; when online it
        // shows loading and re-requests just the lists that are still empty, so a banner that
        // already loaded is not fetched again.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    if (mBannerList.size() == 0) {
                        getBannerList();
                    }
                    if (mGoodsList.size() == 0) {
                        getGoodsList();
                    }
                }
            }
        });

        // The adapter and the item click listener read the same mGoodsList, so a clicked grid
        // position indexes the list directly.
        mShopGoodsAdapter = new ShopGoodsAdapter(mContext, mGoodsList, mType);
        mGridView.setAdapter(mShopGoodsAdapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mGridView.setFocusable(false);
    }

    @Override
    protected void initData() {
        // The banner and goods requests run independently, and either may finish first.
        getBannerList();
        getGoodsList();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Banner autoplay runs only while the fragment is visible; onInvisible stops it. mContext
        // is cast to Activity, so the fragment must be hosted by an Activity.
        mShopBannerView.startAutoPlay();
        StatusBarUtil.transparencyBar((Activity) mContext);
        StatusBarUtil.StatusBarLightMode((Activity) mContext);
        StatusBarUtil.setWindowStatusBarColor((Activity) mContext, R.color.white);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        mShopBannerView.stopAutoPlay();
    }

    @OnClick({R.id.right_text, R.id.back, R.id.shopbag_layout, R.id.order_layout, R.id.quan_layout, R.id.rl_main_shop_more, R.id.tv_main_shop_print})
    public void onViewClicked(View view) {
        // Every @OnClick id arrives here. Each case that disables its view relies on the delayed
        // mWidgetRefreshRun to enable it again.
        switch (view.getId()) {
            case R.id.right_text:
                // Stays disabled until mWidgetRefreshRun runs a second later, so a double tap
                // cannot open the page twice.
                mRightText.setEnabled(false);
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.diary.example/app/printquestion.html");
                intent.putExtra("title", getString(R.string.my_question));
                startActivity(intent);
                DiaryApplication.mApplication.postDelay(mWidgetRefreshRun, REFRESH_WIDGET_DELAY);
                break;
            case R.id.back:
                ((Activity) mContext).finish();
                break;
            case R.id.shopbag_layout:
                intentShopCart();
                break;
            case R.id.order_layout:
                intentMyOrder();
                break;
            case R.id.quan_layout:
                mQuanLayout.setEnabled(false);
                // Without a stored user id the login flow opens instead of the coupons screen; the
                // button is re-enabled after the delay in both cases.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    startActivity(new Intent(mContext, MyCouponsActivity.class));
                }
                DiaryApplication.mApplication.postDelay(mWidgetRefreshRun, REFRESH_WIDGET_DELAY);
                break;
            case R.id.rl_main_shop_more:
                showPopup();
                // Opening the menu clears the first-run flag, so the red dot stays hidden on later
                // launches too.
                SPUtils.put("is_first", false);
                mRedPointView.setVisibility(View.GONE);
                break;
            case R.id.tv_main_shop_print:
                // Opens the shop home with type "print" and the shop-to-print flag set to true.
                Intent intent1 = new Intent(mContext, ShopHomeActivity.class);
                intent1.putExtra("type", "print");
                intent1.putExtra(TYPE_SHOP_TO_PRINT, true);
                startActivity(intent1);
                break;
        }
    }

    private void initRxBus() {
        // Receives payment results on the main thread. Only payType 2 with code "0" and payType 1
        // with code "9000" are acted on, and each of them reloads the goods from page 1; all other
        // events are ignored.
        mSubscription = RxBus.getInstance().toObserverable(PayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payEvent -> {
                    if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                        page = 1;
                        getGoodsList();
                    } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                        page = 1;
                        getGoodsList();
                    }
                });
    }

    private void getBannerList() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", mType);
        map.put("page", bannerPage);
        map.put("pageSize", BANNER_COUNT);
        map.put("type", "print");
        RequestBody body = JSONUtils.getEncryptRequestBody(map);

        // The request runs on the io scheduler and the result is delivered on the main thread,
        // because the callback updates views.
        RetrofitHelperNew.getShopApi().getBannerList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shopBannerNewEntity -> {
                    // A null or empty reply leaves the current banner and its visibility as they
                    // were. Errors are only reported to analytics.
                    if (shopBannerNewEntity.getBannerList() != null && shopBannerNewEntity.getBannerList().size() > 0) {
                        mBannerList.clear();
                        mBannerList.addAll(shopBannerNewEntity.getBannerList());
                        if (mBannerList.size() == 0) {
                            mShopBannerView.setVisibility(View.GONE);
                        } else {
                            mShopBannerView.setVisibility(View.VISIBLE);
                            mShopBannerView.setData((Activity) mContext, mBannerList);
                        }
                    }
                }, e -> MobclickAgent.reportError(mContext, e));
    }

    private void getGoodsList() {
        // The callback reads the page field when the reply arrives, not the value that was sent
        // with the request.
        Map<String, Object> map = new HashMap<>();
        map.put("type", mType);
        map.put("page", page);
        map.put("pageSize", COUNT);

        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().getGoodsList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(itemEntity -> {
                    if (itemEntity.getGoodsList() != null && itemEntity.getGoodsList().size() > 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                        // A reply for page 1 replaces the list; replies for later pages append to
                        // it.
                        if (page == 1) {
                            mGoodsList.clear();
                        }

                        if (itemEntity.getGoodsList().size() < COUNT) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }

                        mGoodsList.addAll(itemEntity.getGoodsList());
                        mShopGoodsAdapter.notifyDataSetChanged();
                    } else {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (page == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                    }
                }, e -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A failed load-more steps the counter back so the next attempt asks for the
                    // same page. Failing on page 3 leaves page 2, and the next load-more requests
                    // 3 again. The error layout is shown even when items are already listed.
                    if (page > 1) {
                        page = page - 1;
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    MobclickAgent.reportError(mContext, e);
                });
    }

    private void intentMyOrder() {
        // Disabled during navigation and re-enabled by mWidgetRefreshRun after
        // REFRESH_WIDGET_DELAY, whether the login flow or the order screen opened.
        mOrderLayout.setEnabled(false);
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            Intent intent = new Intent(mContext, MyOrderActivity.class);
            intent.putExtra("type", mType);
            startActivity(intent);
        }
        DiaryApplication.mApplication.postDelay(mWidgetRefreshRun, REFRESH_WIDGET_DELAY);
    }

    /**
     * Re-enables all five widgets that any navigation path may have disabled, whichever one was
     * tapped. It is posted through the application's postDelay.
     */
    Runnable mWidgetRefreshRun = new Runnable() {
        @Override
        public void run() {
            mRightText.setEnabled(true);
            mShopBagLayout.setEnabled(true);
            mOrderLayout.setEnabled(true);
            mQuanLayout.setEnabled(true);
            mGridView.setEnabled(true);
        }
    };

    private void intentShopCart() {
        // Same pattern as intentMyOrder: disable the button, open either login or the cart, then
        // schedule re-enabling.
        mShopBagLayout.setEnabled(false);
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            Intent intent = new Intent(mContext, ShopBagNewActivity.class);
            intent.putExtra("type", mType);
            startActivity(intent);
        }
        DiaryApplication.mApplication.postDelay(mWidgetRefreshRun, REFRESH_WIDGET_DELAY);
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pushes the main shop title below the status bar by the status bar's height. The cast
            // requires the title's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMainShopTitleLayout.getLayoutParams();
            layoutParams.topMargin = com.evrovex.diary.utils.Utils.getStatusHeight(mContext);
            mMainShopTitleLayout.setLayoutParams(layoutParams);
        }
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid is disabled to block a second item tap until mWidgetRefreshRun runs. The
            // position indexes mGoodsList directly, because the adapter is built on that same
            // list.
            mGridView.setEnabled(false);
            Intent intent = new Intent(mContext, X5WebViewActivity.class);
            intent.putExtra("html", mGoodsList.get(position).getLink());
            intent.putExtra("goods_id", mGoodsList.get(position).getGoodsCode());
            intent.putExtra("type", 1);
            intent.putExtra("fullScreen", 1);
            startActivity(intent);
            DiaryApplication.mApplication.postDelay(mWidgetRefreshRun, REFRESH_WIDGET_DELAY);
        }
    };

    private void showPopup() {
        // A new popup is built each time the menu opens, and each row's handler performs its
        // action and then dismisses it.
        ShopMenuMorePopup popUp = new ShopMenuMorePopup(mContext);
        popUp.getContentView().findViewById(R.id.rl_shop_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the same helper as the bottom bar, so this path also disables the cart
                // button for a second, and it logs an analytics event.
                intentShopCart();
                MobclickAgent.onEvent(mContext, "shop_cart");
                popUp.dismiss();
            }
        });

        popUp.getContentView().findViewById(R.id.rl_shop_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentMyOrder();
                MobclickAgent.onEvent(mContext, "shop_order");
                popUp.dismiss();
            }
        });

        popUp.getContentView().findViewById(R.id.rl_shop_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.diary.example/app/printcustom.html");
                intent.putExtra("title", getString(R.string.kefu));
                startActivity(intent);
                popUp.dismiss();
            }
        });

        popUp.getContentView().findViewById(R.id.img_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUp.dismiss();
            }
        });

        popUp.getContentView().findViewById(R.id.rl_shop_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VipActivity.class);
                startActivity(intent);
                popUp.dismiss();
            }
        });

        popUp.getContentView().findViewById(R.id.rl_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the quan_layout button, this coupon path disables no widget.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    startActivity(new Intent(mContext, MyCouponsActivity.class));
                }
                popUp.dismiss();
            }
        });

        // The popup fills the screen and is anchored to the top.
        popUp.setPopupWindowFullScreen(true);
        popUp.setPopupGravity(Gravity.TOP);
        popUp.showPopupWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean windowFocused) {
        // Only in coupon mode, the jingxuan layout's top is read into mDistance 200 ms after the
        // focus change.
        if ("coupon".equals(mType)) {
            new Handler().postDelayed(runnable, 200);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mDistance = mJingtXuanLayout.getTop();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the payment subscription so that later bus events no longer reach this
        // fragment.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
