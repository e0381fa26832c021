/*
 * Shows an exchange item's H5 page in a WebView and lets the user spend points on it. onCreate
 * reads the page URL and coupon id from the intent and closes at once if either is missing;
 * otherwise the WebView loads the page, and the exchange button stays hidden while a page loads.
 * Tapping exchange asks for confirmation, then posts couponid and userid to the integral API on an
 * IO thread and handles the reply on the main thread. A successful exchange swaps the WebView for
 * a result panel and broadcasts the spent score over RxBus.
 */
package com.evrovex.diary.activity.integral;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.IntegralExchangeEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.ScoreChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.dialog.DialogHint;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExchangePrintVolumeH5Activity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.tv_immediately_exchange)
    TextView mImmediatelyExchange;
    @Bind(R.id.ll_bottom_layout)
    LinearLayout mBottomLayoutLL;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.ll_exchange_success_layout)
    LinearLayout mExchangeSuccessLayoutLL;
    @Bind(R.id.tv_price)
    TextView mPriceTV;
    @Bind(R.id.tv_name)
    TextView mNameTV;
    @Bind(R.id.tv_price_coupon)
    TextView mPriceCouponTV;
    @Bind(R.id.tv_time)
    TextView mTimeTV;

    /**
     * Both values come from the intent extras in getExtras, and both must be non-empty before the
     * WebView is set up.
     */
    private String mH5Url;
    /**
     * Loading dialog for the page that is loading now; it is replaced on each page start.
     */
    private AlertDialog mDialog;
    private String mCouponid;

    /**
     * Copies the page's title into the header and keeps the previous title when the page reports
     * an empty one.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {
        //获取Web页中的title用来设置自己界面中的title
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (!TextUtils.isEmpty(title)) {
                mTitleTV.setText(title);
            }
        }
    };
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // A redirect or link can fire onPageStarted again before the last load finished, so
            // the older dialog is closed first to keep dialogs from stacking.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = DialogShower.showPending(ExchangePrintVolumeH5Activity.this);
            // The exchange button stays hidden until onPageFinished shows it, so it cannot be
            // tapped on a half-loaded page.
            mImmediatelyExchange.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            mDialog.dismiss();
            mImmediatelyExchange.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Shows the network error layout over the page; tapping it goes through the listener
            // set in initEmptyView to reload.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_print_volume);
        ButterKnife.bind(this);
        // getExtras returns true when data is missing, so the activity finishes before initWebView
        // can load an empty URL.
        if (getExtras()) {
            finish();
            return;
        }
        initWebView();
        initEmptyView();
    }

    private void initEmptyView() {
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the error layout stays visible and only a toast is shown;
                // otherwise the page reloads and the error layout is hidden.
                if (!Utils.isNetworkAvailable()) {
                    CustomToask.showNotNetworkToast();
                    return ;
                }
                mWebView.reload();
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 使页面自适应
        webSettings.setUseWideViewPort(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The Tencent WebSettings take the android.webkit constant value here, which blocks
            // HTTP resources on an HTTPS page from API 21 up.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.loadUrl(mH5Url);


    }

    private boolean getExtras() {
        Intent intent = getIntent();
        mH5Url = intent.getStringExtra("h5_url");
        mCouponid = intent.getStringExtra("coupon_id");

        if (TextUtils.isEmpty(mH5Url) || TextUtils.isEmpty(mCouponid)) {
            CustomToask.showToast(getString(R.string.data_error));
            return true;
        }
        return false;
    }


    /**
     * All four ids arrive here through the view binder; back and go-home both just close the page.
     */
    @OnClick({R.id.back, R.id.tv_go_home, R.id.tv_immediately_exchange,
        R.id.tv_immediately_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.tv_go_home://返回首页
                finish();
                break;
            case R.id.tv_immediately_exchange://立即兑换
                showExchangeDialog();
                break;
            case R.id.tv_immediately_use://立即使用
                // Use-now opens the shop home and closes this page, so pressing back does not
                // return to the finished exchange.
                startActivity(new Intent(this, ShopHomeActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void showExchangeDialog() {
        String message = getString(R.string.exchange_integral_hint_msg);
        // The request is sent only from the confirm callback.
        new DialogHint(ExchangePrintVolumeH5Activity.this, message, null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                exchangeRequest();
            }
        });
    }

    private void exchangeRequest() {
        // This pending dialog is local and separate from the page-load mDialog; it is dismissed on
        // both the success and the error path.
        final AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> params = new HashMap<>();
        params.put("couponid", mCouponid);
        params.put("userid", SPUtils.getUserId());
        RetrofitHelper.getIntegralApi().integralExchange(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(entity -> {
                dialog.dismiss();
                // The body is read only when reCode is "0" and data is present; any other reply
                // shows the server's reMsg.
                if ("0".equals(entity.reCode) && entity.data != null) {
                    // An empty couponid in an otherwise good reply is treated as not exchanged:
                    // only data.msg is shown and the page stays as it is.
                    if (TextUtils.isEmpty(entity.data.couponid)) {
                        CustomToask.showToast(entity.data.msg);
                    } else {
                        showExchangeSuccessUI(entity);
                        CustomToask.showToast(getString(R.string.exchange_success));
                        // The score is negated so listeners subtract it; for example, a score of
                        // 50 posts -50.
                        RxBus.getInstance().post(new ScoreChangeEvent(-entity.data.score));
                    }
                } else {
                    CustomToask.showToast(entity.reMsg);
                }
            }, e -> {
                dialog.dismiss();
                // Any error from the call is shown to the user as a lost network and sent to
                // Umeng.
                CustomToask.showNotNetworkToast();
                com.evrovex.diary.utils.Utils.sendUmengError(e);
            });
    }

    private void showExchangeSuccessUI(IntegralExchangeEntity entity) {
        mTitleTV.setText(getString(R.string.exchange_bear_fruit));
        mExchangeSuccessLayoutLL.setVisibility(View.VISIBLE);
        mBottomLayoutLL.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mImmediatelyExchange.setVisibility(View.GONE);

        // The price is divided by 100f before formatting, so a value of 1990 becomes 19.9. The
        // empty-string prefix makes the text a String whatever keepOneRadixPoint returns.
        mPriceTV.setText("" + com.evrovex.diary.utils.Utils.keepOneRadixPoint(entity.data.price / 100f));
        mNameTV.setText("【" + entity.data.desc + "】");
        mPriceCouponTV.setText(entity.data.name);

        String timeStr;
        // An empty validday shows the always-open text. Otherwise validday is parsed with the
        // yyyyMMdd pattern into milliseconds and reformatted by ms2YMD after the until label.
        if (TextUtils.isEmpty(entity.data.validday)) {
            timeStr = getString(R.string.always_open);
        } else {
            timeStr = getString(R.string.validity_date) + getString(R.string.until) + "："
            + DateUtils.ms2YMD(DateUtils.date2MS(entity.data.validday, "yyyyMMdd"));
        }
        mTimeTV.setText(timeStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired in onResume and onPause so Umeng times each visible
        // stretch under the class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
