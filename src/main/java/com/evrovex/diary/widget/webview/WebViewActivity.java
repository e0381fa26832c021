/*
 * Hosts an H5 page in a WebView built at runtime and turns special links in it into native
 * actions: opening app screens, sharing, saving images, cart and payment dialogs, mini-program
 * launches and APK downloads. onCreate reads the intent extras, then initParameter subscribes to
 * bus events for the entry type and either loads the given URL or first fetches the page details
 * with getH5Detail. Link navigations pass through shouldOverrideUrlLoading, which tries a fixed
 * chain of matchers and stops at the first that claims the URL. Payment results return through
 * RxBus PayEvents or through mHandler after the Alipay task ends on a worker thread.
 */
package com.evrovex.diary.widget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ArtistActivity;
import com.evrovex.diary.activity.ArtistApplyActivity;
import com.evrovex.diary.activity.CampaignActivity;
import com.evrovex.diary.activity.ChooseNotePicActivity;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.TopicSecondDetailActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.activity.shop.MyCouponsActivity;
import com.evrovex.diary.activity.shop.SelectDiaryActivity;
import com.evrovex.diary.activity.shop.ShopAllCommentActivity;
import com.evrovex.diary.activity.shop.ShopBagNewActivity;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.activity.shop.alipay.PayResult;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.dialog.ShopSpecificationDialog;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.JumpDetailEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.network.entity.MaterialWeixinPayEntity;
import com.evrovex.diary.network.entity.WeiXinPayCoupEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ShareUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CompleteOrderEvent;
import com.evrovex.diary.utils.rx.PayEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.dialog.DialogFontPay;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.dialog.DialogVipPay;
import com.evrovex.diary.widget.dialog.WebDownloadDialog;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * H5页面容器：加载网页，处理页面中的跳转、分享、支付和下载
 */

public class WebViewActivity extends SwipeBackActivity {
    /**
     * 支付宝支付业务
     */
    private static final int ALIPAY_PAY_FLAG = 1;
    /**
     * Message code used by gotoAliPay(info, goodId). For this code mHandler ignores the result map
     * and only closes the course dialog and steps the page back, with no toast and no PayEvent.
     */
    private static final int ALIPAY_NEW_PAY_FLAG = 11;

    /**
     * Default for mComType until the comtype extra or the server detail replaces it.
     */
    private static final String NOT_COMMENT = "0";
    private static final String COMMENT = "1";

    /**
     * Compared with the fullScreen extra. Any value other than FULLSCREEN behaves as not full
     * screen, which clears the window flag, shows the title bar and hides the floating back
     * button.
     */
    private static final int FULLSCREEN = 1;// 全屏
    private static final int NOT_FULLSCREEN = 0;// 非全屏

    /**
     * Category sent to getJumpDetail. CATE_ACT is the fallback when the intent carried no cate
     * extra.
     */
    private static final String CATE_THEME = "theme";// 主题
    private static final String CATE_ACT = "act";// 活动
    private static final String CATE_TOPIC = "topic";// 话题
    private static final String CATE_NOTIFY = "notify";

    /**
     * Values of the type extra held in mIntentType. initParameter uses them to pick which bus
     * event the page listens for, and any unknown value takes the common branch.
     */
    private static final int INTENT_TYPE_COMMON = 0;// 默认跳转浏览
    private static final int INTENT_TYPE_GOODS_DETAIL = 1;// 商详
    private static final int INTENT_TYPE_PAY_PRINT_COUPON = 2;//去支付并且使用代金券

    /**
     * These fields are filled by WebViewActivity$$ViewBinder during ButterKnife.bind in onCreate,
     * so nothing may touch them before that call.
     */
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.mTitleBarLayout)
    RelativeLayout mTitleBarLayout;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.webview_container)
    ViewGroup mViewParent;
    @Bind(R.id.title)
    TextView mTvTitle;
    @Bind(R.id.iv_share)
    ImageView mShare;
    @Bind(R.id.back)
    ImageView mIvback;
    @Bind(R.id.close)
    ImageView mIvClose;
    @Bind(R.id.iv_float_back)
    ImageView mIvFloatBack;

    /**
     * Created in initView and added to mViewParent. It stays null while the detail request is
     * pending, which is why the lifecycle, key and click handlers all check it first.
     */
    private WebView mWebView;
    private Context mContext;
    private int mFullScreenType;//是否全屏

    private String mTitle;
    /**
     * The page address. spliceParameter and the goods-detail branch of initParameter append query
     * text to it in place, so each call makes it longer.
     */
    private String mH5Url;
    /**
     * mPrice, mType, mDescribe, mGoodsid and mCoin are filled from goods_pay links by
     * showPlayDialog(String). They keep their values from link to link, so a later link that lacks
     * a key reuses the earlier value.
     */
    private String mPrice;
    private String mId;
    private String mCate;
    private String mType;
    private String mDescribe;
    private String mGoodsid;
    private String mCoin;
    private String mComType = NOT_COMMENT;
    private String mDiaryid;
    private String mPackageName;
    /**
     * Coin balance from getCoinCount. It stays 0 until that request succeeds and is handed to the
     * course payment dialog as the remaining coins.
     */
    private int mRemainCoin;
    private int mIntentType;// 类型(0: 正常 1:商详 默认0)
    /**
     * Goods id from the goods_id extra, appended to the URL of goods-detail pages. It is separate
     * from mGoodsid, which comes from payment links.
     */
    private String mGoodsId;//商品id
    /**
     * The course payment dialog from showCourseDialog. Payment callbacks dismiss it and step the
     * page back only while this field is non-null.
     */
    private DialogVipPay mDialogFontPay;

    /**
     * Subscriptions released in onDestroy so that bus and detail callbacks do not reach a
     * destroyed activity.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    private String mUsertype;

    private boolean mHasParticipatedAct;//是否参与过活动 ;0否1是
    private boolean mStartFromPush;//是否从推送跳转而来
    private WebDownloadDialog mWebDownloadDialog;
    private DownloadTask mDownloadTask;//下载任务
    private File mDownloadedFile;//要下载的文件
    /**
     * Starts as CANCELED. A completed download sets COMPLETED, which lets the next download click
     * for the same file install the cached copy instead of fetching again.
     */
    private EndCause mDownloadState = EndCause.CANCELED;//下载状态
    private boolean mStartFromMsg;// 从消息列表跳转过来
    /**
     * mShareUrl, mShareImg, mShareTitle and mShareBrief are set by share(url) from a share-course
     * link. shareAppWeb reads them when it builds the web card, including when the share button is
     * tapped later.
     */
    private String mShareUrl;
    private String mShareImg;
    private String mShareTitle;
    private String mShareBrief;
    /**
     * share
     */
    private SHARE_MEDIA[] mShareMedia = new SHARE_MEDIA[]{
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA};
    /**
     * Server detail for push launches or launches without a URL, stored by getH5Detail.
     */
    private JumpDetailEntity.DataBean mDetailBean;
    /**
     * Pending file-chooser callback. onActivityResult hands it the picked Uri or null, then clears
     * it so it is answered once.
     */
    private ValueCallback<Uri> mUploadFile;
    /**
     * Set in onResume so that getH5Detail can resume a WebView it builds after the activity has
     * already resumed.
     */
    private boolean activityResumed = false;
    /**
     * Held between onPause and onResume. onPause requests transient audio focus through it, and
     * onResume abandons that focus and drops the reference.
     */
    private AudioManager audioManager;
    /**
     * The listener does nothing on focus changes. It exists only to identify the request so
     * abandonAudioFocus can release the same one.
     */
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = focusChange -> {
    };
    /**
     * Specification dialog shared by addShopCar and buyNow. Each matching link replaces it with a
     * new instance.
     */
    private ShopSpecificationDialog dialog;

    /**
     * Opens the page screen: window setup, extras, layout binding, then page loading and the coin
     * balance request.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        try {
            // Build.VERSION.SDK holds the API level as a string, so it is parsed here. The catch
            // keeps a parse or window failure from aborting onCreate.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Extras must be read before setFullScreenFlag, which depends on mFullScreenType. That
        // must run before setContentView so the first layout already gets the window flags.
        getExtras();

        setFullScreenFlag();

        setContentView(R.layout.activity_x5_web_view);
        // Binding has to come before initParameter, which may use mEmptyLayout, mShare,
        // mTitleBarLayout and mViewParent.
        ButterKnife.bind(this);

        // mContext must be set before initParameter, because spliceParameter reads the version
        // code through it and the WebView setup uses it.
        mContext = this;

        initParameter();

        // The balance request runs alongside page loading. A course dialog opened before it
        // returns is shown 0 remaining coins.
        getCoinCount();
    }

    /**
     * 获取剩余秀币数量
     */
    private void getCoinCount() {
        // The request body is an empty parameter map encrypted by JSONUtils.
        Map<String, Object> params = new HashMap<>();
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi().getCoin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coinEntity -> {
                    // busCode "0" means success. Any other code shows the server message and
                    // leaves mRemainCoin unchanged.
                    if ("0".equals(coinEntity.getBusCode())) {
                        mRemainCoin = coinEntity.getMember().getCoin();
                    } else {
                        CustomToask.showToast(coinEntity.getBusMsg());
                    }
                }, throwable -> {
                    // Network failures are only logged, and the balance keeps its last value.
                    throwable.printStackTrace();
                });
    }

    /**
     * 获取地址栏传值
     */
    private void getExtras() {
        // Missing string extras stay null. For example, no html extra makes initParameter fetch
        // the page from the server.
        mTitle = getIntent().getStringExtra("title");
        mH5Url = getIntent().getStringExtra("html");
        mStartFromPush = getIntent().getBooleanExtra("startFromPush", false);
        mStartFromMsg = getIntent().getBooleanExtra("startFromMsg", false);
        mId = getIntent().getStringExtra("id");//帖子id，或者活动id
        mCate = getIntent().getStringExtra("cate");//帖子类别，或者活动
        mIntentType = getIntent().getIntExtra("type", INTENT_TYPE_COMMON);
        mFullScreenType = getIntent().getIntExtra("fullScreen", NOT_FULLSCREEN);
        // comtype overwrites the NOT_COMMENT default, and becomes null when the extra is absent.
        mComType = getIntent().getStringExtra("comtype");
        // isfinish is read as 0 or 1. Any non-zero value counts as having taken part.
        mHasParticipatedAct = getIntent().getIntExtra("isfinish", 0) != 0;
        mUsertype = getIntent().getStringExtra("usertype");
        mDiaryid = getIntent().getStringExtra("diaryid");
        mGoodsId = getIntent().getStringExtra("goods_id");
    }

    /**
     * 设置全屏
     */
    private void setFullScreenFlag() {
        // Clearing the flag in the else branch means only an explicit FULLSCREEN value hides the
        // status bar.
        if (mFullScreenType == FULLSCREEN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 参数拼接
     */
    private void spliceParameter() {
        StringBuilder sb = new StringBuilder(mH5Url);
        if (!mH5Url.contains("?")) {
            sb.append("?v=");
        } else {
            sb.append("&v=");
        }
        sb.append(Utils.getVersionCode(mContext)).append("&userid=")
                .append(SPUtils.getUserId()).append("&pkgname=").append(getPackageName());
        mH5Url = sb.toString();

    }

    /**
     * 各种跳转的类型判断
     */
    private void initParameter() {
        // A goods-detail page gets goodsid and userid appended here, and spliceParameter later
        // adds v, userid and pkgname. p?x=1 with goods 7 therefore ends as
        // p?x=1&goodsid=7&userid=34&v=12&userid=34&pkgname=....
        if (mIntentType == INTENT_TYPE_GOODS_DETAIL) {
            if (!TextUtils.isEmpty(mGoodsId)) {
                StringBuilder sb = new StringBuilder(mH5Url);
                //地址里不含参数
                if (mH5Url.contains("?")) {
                    sb.append("&goodsid=");
                } else {
                    sb.append("?goodsid=");
                }
                sb.append(mGoodsId).append("&userid=").append(SPUtils.getUserId());
                mH5Url = sb.toString();
            }
            // Any CompleteOrderEvent on the bus closes this page, so finishing an order leaves the
            // goods detail.
            Subscription subscription = RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(completeOrderEvent -> {
                        finish();
                    });
            mSubList.add(subscription);
        } else if (mIntentType == INTENT_TYPE_PAY_PRINT_COUPON) {
            // Coupon payment counts payType 2 with code "0", or payType 1 with code "9000", as
            // success and opens the coupon list. payType 1 is what mHandler posts after an Alipay
            // result. Other results are ignored and the page stays open.
            Subscription payCouponSubscription = RxBus.getInstance().toObserverable(PayEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(payEvent -> {
                        if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                            paySuccess();
                        } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                            paySuccess();
                        }
                    });
            mSubList.add(payCouponSubscription);
        } else {
            // On all other pages only a payType 1 success acts: it closes the course dialog and
            // steps the page back. The payType 2 success branch is empty.
            Subscription couresPaySubscription = RxBus.getInstance().toObserverable(PayEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(payEvent -> {
                        if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                        } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                            if (mDialogFontPay != null) {
                                mDialogFontPay.dismiss();
                                mWebView.goBack();
                            }
                        }
                    });
            mSubList.add(couresPaySubscription);
        }

        // Push launches and launches without a URL first load their address from the server.
        // Otherwise the URL is decorated and the page built at once. Both paths run initView
        // before initWebView, because initWebView configures the mWebView that initView creates.
        if (mStartFromPush || TextUtils.isEmpty(mH5Url)) {
            getH5Detail();
        } else {
            spliceParameter();
            initView();
            initWebView();
        }
    }

    /**
     * Handles share-course links. With no stored user id it starts login; otherwise it decodes the
     * link, reads the title, brief, img and url parameters into the share fields and opens the
     * share panel. It returns true whenever the pattern matched, even when only login was started.
     */
    private boolean share(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("share-course?")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                try {
                    // Decoding first turns encoded & and = back into separators so the splits
                    // below can see them.
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String[] split = url.split("share-course\\?");
                String[] split1 = split[1].split("&");
                if (split1.length == 0) {
                    return false;
                }
                for (String aSplit1 : split1) {
                    String[] prams = aSplit1.split("=");
                    switch (prams[0]) {
                        case "title"://分享标题
                            mShareTitle = prams[1];
                            break;
                        case "brief"://分享描述
                            mShareBrief = prams[1];
                            break;
                        case "img"://分享图片
                            mShareImg = prams[1];
                            break;
                        case "url"://分享url
                            mShareUrl = prams[1] + "=" + prams[2];
                            break;
                    }
                }
                // shareAppWeb loads mShareImg first and only shares once the image has arrived.
                shareAppWeb(Constants.DIARY_SHARE_CLASS);
            }
            return true;
        }
        return false;
    }

    /**
     * 初始化WebView设置
     */
    private void initWebView() {
        // Sets up the page: progress bar, link routing client, chrome client for progress, title
        // and fullscreen video, the APK download listener, WebSettings, and finally the first load
        // of mH5Url.
        WebView webView = new WebView(mContext);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The bar runs from 0 to 100 to match the values onProgressChanged receives.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.color_progressbar));
        // A link is claimed by returning true. The matchers run in the order below and the first
        // match wins, so a URL containing two patterns goes to the earlier one. For example, a
        // goods_pay link that also contains all_comment opens the comment list.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(url);
                if(intentAllComment(url)){
                    return true;
                }
                if (share(url)) {
                    return true;
                }
                if (intentPrint(url)) {
                    return true;
                }
                if (addShopCar(url)) {
                    return true;
                }
                if (intentShop(url)) {
                    return true;
                }
                if (buyNow(url)){
                    return true;
                }
                if (showPlayDialog(url)) {
                    return true;
                }
                // @jumphaoping opens the store page for this app, or for the package name after
                // @pkgname_ when one is given. If the store cannot be started, only a toast is
                // shown.
                if (url.contains("@jumphaoping")) {
                    String pkName = getPackageName();
                    if (url.contains("@pkgname_")) {
                        String[] split = url.split("@pkgname_");
                        pkName = split[1];
                    }
                    try {
                        String packageUrl = "market://details?id=" + pkName;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(packageUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                        CustomToask.showToast(getString(R.string.jump_market_fail));
                    }
                    return true;
                }
                //上传页面
                if (url.contains("@jumpcampaign@upload_id")) {
                    // The id is the text after the last underscore: ...@jumpcampaign@upload_id_42
                    // gives 42. It is only stored in mId; no screen opens.
                    String[] temp = url.split("_");
                    String requestId = temp[temp.length - 1];
                    mId = requestId;
                    return true;
                }
                //详情页面
                if (url.contains("@jumpcampaign@view_id")) {
                    // Uses the same last-underscore rule, then opens the campaign screen with that
                    // id.
                    String[] temp = url.split("_");
                    String requestId = temp[temp.length - 1];
                    Intent intent = new Intent(mContext, CampaignActivity.class);
                    intent.putExtra("campaign", requestId);
                    startActivity(intent);
                    return true;
                }
                //个人中心
                if (url.contains("://diaryuserid=")) {
                    // The user id is everything after ://diaryuserid=, including any further query
                    // text.
                    String[] temp = url.split(":\\/\\/diaryuserid=");
                    String requestId = temp[1];
                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", requestId);
                    startActivity(intent);
                    return true;
                }

                if(showPlayDialog(url)){
                    return true;
                }
                /**
                 * ://jumpshop
                 */
                if (url.contains("://jumpshop")) {
                    Intent intent = new Intent(mContext, ShopHomeActivity.class);
                    startActivity(intent);
                    return true;
                }
                /**
                 * ://jumpmarket?path=commodityList&type=paster
                 * type:paster,bg,temp,score
                 */
                if (url.contains("://jumpmarket")) {
                    // Without a query the market opens on its default tab. With one, type maps to
                    // the id extra (temp 2, paster 1, bg 5, score 7) and path is passed as
                    // child_key. Other types leave id unset.
                    Intent intent = new Intent(mContext, MarketNewActivity.class);
                    if (url.contains("://jumpmarket?")) {
                        Uri uri = Uri.parse(url);
                        String type = uri.getQueryParameter("type");
                        String path = uri.getQueryParameter("path");
                        switch (type) {
                            case "temp":
                                intent.putExtra("id", 2);
                                break;
                            case "paster":
                                intent.putExtra("id", 1);
                                break;
                            case "bg":
                                intent.putExtra("id", 5);
                                break;
                            case "score":
                                intent.putExtra("id", 7);
                                break;
                            default:
                                break;
                        }
                        intent.putExtra("child_key", path);
                    }
                    startActivity(intent);
                    return true;
                }
                /**
                 * 保存图片到本地
                 */
                if (url.contains("actImgUrl=")) {
                    CustomToask.showToast(getString(R.string.saving));
                    try {
                        ThreadPoolUtils.execute(() -> {
                            String[] split1 = url.split("actImgUrl=");
                            String[] split2 = split1[1].split(",");
                            String base64 = split2[1];
                            Bitmap bitmap = base64ToBitmap(base64);
                            if (bitmap != null) {
                                Utils.savePicture(bitmap);
                            } else {
                                CustomToask.showToastInThread(DiaryApplication.getContext().getString(R.string.save_fail));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToask.showToast(DiaryApplication.getContext().getString(R.string.save_fail));
                    }
                    return true;
                }

                /**
                 * 分享图片
                 */
                if (url.contains("actShareUrl=")) {
                    try {
                        String[] split1 = url.split("actShareUrl=");
                        String[] split2 = split1[1].split(",");
                        String base64 = split2[1];
                        shareApp(base64, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                // invite_friends shares an invitation page for the current user id. It uses the
                // configured share host when Constants.WX_DIARY_SHARE_HTML is non-empty, then
                // falls through to the final return true.
                if (url.contains("invite_friends")) {
                    String shareUrl =
                            "https://h5.sample-notes.example/app/invitejoin.html?id=" + SPUtils.getUserId();
                    if (!StringUtils.isEmpty(Constants.WX_DIARY_SHARE_HTML)) {
                        shareUrl = Constants.WX_DIARY_SHARE_HTML + "/app/invitejoin.html?id="
                                + SPUtils.getUserId();
                    }
                    String title = getString(R.string.share_title);
                    String summary = getString(R.string.share_diary4);
                    UMImage image = new UMImage(DiaryApplication.getContext(),
                            "http://wx4.sinaimg.cn/mw690/6271f952gy1fmhk4jsg0rj202t02saa2.jpg");
                    ShareUtils.shareHtml(WebViewActivity.this, shareUrl, title,
                            summary, image);
                } else if (url.startsWith("http")) {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        view.loadUrl(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (url.contains("//topiccode")) {
                    Intent intent = new Intent(mContext, TopicSecondDetailActivity.class);
                    String[] split = url.split("//topiccode=?");
                    String topicid = split[1];
                    intent.putExtra("topicid", topicid);
                    mContext.startActivity(intent);
                } else if (url.contains("://appletsid=")) {//跳转小程序
                    String wxKey = "YOUR_WECHAT_APP_ID";
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, wxKey);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    String[] split1 = url.split("://appletsid=");
                    String idStr = split1[1];
                    if (idStr.contains("&path=")) {
                        String[] split2 = idStr.split("&path=");
                        String appletsid = split2[0];
                        req.userName = appletsid;  // 填小程序原始id
                        if (split2.length >= 2 && !TextUtils.isEmpty(split2[1])) {
                            String appletspath = split2[1];
                            req.path = appletspath;    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        }
                    } else {
                        req.userName = idStr;
                    }
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    wxapi.sendReq(req);
                } else if (url.contains("timediary://postnotes")) {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        new LoginUtils(mContext).login(mContext);
                    } else {
                        Intent intent = new Intent(mContext, ChooseNotePicActivity.class);
                        mContext.startActivity(intent);
                    }
                } else if (url.contains("timediary://noteid=")) {// 跳转到我的日记详情
                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                    String[] split = url.split("noteid=");
                    String nid = split[1];
                    intent.putExtra("nid", nid);
                    mContext.startActivity(intent);
                } else if (url.contains("timediary://diaryid=")) {// 跳转到广场日记详情
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                    intent.putExtra("startFromPush", true);
                    String[] split = url.split("diaryid=");
                    String diaryid = split[1];
                    intent.putExtra("diaryid", diaryid);
                    startActivity(intent);
                } else if (url.contains("timediary://artistid=")) {// 画师id：跳转到画师的详情界面
                    String[] split = url.split(":\\/\\/artistid=");
                    String userId = split[1];
                    Intent intent = new Intent(WebViewActivity.this.mContext, ArtistActivity.class);
                    intent.putExtra("user_id", userId);
                    WebViewActivity.this.startActivity(intent);
                } else if (url.contains("timediary://tempid=")) {// 美化模板id：跳转到模板的详情界面
                    // The tempid is wrapped in a one-item list placed in DiaryResTempUtil, and the
                    // detail screen opens at position 0 of that list. The shared list therefore
                    // has to be set before startActivity.
                    String[] split = url.split(":\\/\\/tempid=");
                    String itemSn = split[1];
                    ArrayList<MarketTemplateEntity.DataBean.TempListBean> list = new ArrayList<>();
                    MarketTemplateEntity.DataBean.TempListBean tempListBean =
                            new MarketTemplateEntity.DataBean.TempListBean(itemSn);
                    list.add(tempListBean);
                    DiaryResTempUtil.clearArtistTemplateList();
                    DiaryResTempUtil.setMarketTemplateList(list);
                    Intent intent = new Intent(WebViewActivity.this.mContext, MarketTempDetailActivity.class);
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                } else if (url.contains("jumpapplyartist")) {
                    Intent intent = new Intent(WebViewActivity.this.mContext, ArtistApplyActivity.class);
                    WebViewActivity.this.startActivity(intent);
                } else if (intentVip(url)) {//跳去vip
                    return true;
                } else {
                    openApp(url);//打开三方APP
                }
                // All non-http branches above end here, so the WebView never tries to load those
                // schemes itself.
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // setBtnUI shows the close button once the page has history to go back to.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBtnUI(view);
                }
            }
        });
        /**
         * 设置  WebChromeClient 你就可以处理所有在网页上发生的动作了，比如 网页标题 网页icon 网页加载过程等。
         */
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            /**
             * alter() 中 url为网页链接
             * message 示提示信息
             * JsResult 处理JS的返回值 true or false
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts use the default WebChromeClient handling.
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //H5页面加载的进度
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and never shown again for later pages; below 100 only
                // its value is updated.
                if (newProgress == 100) {
                    // 网页加载完成
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    // 加载中
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            // 设置网页标题
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 设置app标题
                if (title != null && TextUtils.isEmpty(mTitle)) {
                    mTvTitle.setText(title);
                }
            }

            //播放网络视频是调用
            private View myVideoView;
            // myVideoView, myNormalView and mCallback are saved by onShowCustomView so that
            // onHideCustomView can put the page layout back in the player's place and tell the
            // WebView the player is gone.
            private View myNormalView;
            private CustomViewCallback mCallback;

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // The normal_view layout is removed from its parent and the player view is added
                // in its place, so the video fills that parent.
                RelativeLayout normalView = (RelativeLayout) findViewById(R.id.normal_view);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                mCallback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {

                if (mCallback != null) {
                    mCallback.onCustomViewHidden();
                    mCallback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }

            }

        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // The file name comes from Utils.getImage(url) and the file lives in the external
                // cache, so a second click on the same link finds the same file.
                String image = Utils.getImage(url);
                String filePath = getExternalCacheDir().getAbsolutePath() + File.separator + image;
                mDownloadedFile = new File(filePath);
                //存在并且下载完成
                if (mDownloadedFile.exists() && mDownloadState == EndCause.COMPLETED) {
                    mDownloadState = EndCause.CANCELED;
                    installApk(mDownloadedFile);
                } else {
                    if (mWebDownloadDialog == null) {
                        initDialog();
                    }
                    // setPassIfAlreadyCompleted(false) makes okdownload fetch again even when a
                    // finished file exists. Progress callbacks arrive at most every 30 ms.
                    mDownloadTask = new DownloadTask.Builder(url, getExternalCacheDir())
                            .setFilename(image)
                            .setMinIntervalMillisCallbackProcess(30)
                            .setPassIfAlreadyCompleted(false)
                            .build();
                    DownloadListener1 downloadListener1 = new DownloadListener1() {
                        @Override
                        public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                            mWebDownloadDialog
                                    .setText(getString(R.string.now_download))
                                    .show(getSupportFragmentManager());
                        }

                        @Override
                        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long total) {

                        }

                        @Override
                        public void progress(@NonNull DownloadTask task, long currentOffset, long total) {
                            // The fraction of bytes received is scaled to the bar's maximum: 512
                            // of 2048 bytes at max 100 sets 25. Callbacks after the dialog view is
                            // gone are dropped.
                            float percent = (float) currentOffset / total;
                            if (mWebDownloadDialog.getView() == null) {
                                return;
                            }
                            ProgressBar progressbar = (ProgressBar) mWebDownloadDialog.getView().findViewById(R.id.download_progressbar);
                            if (progressbar != null) {
                                progressbar.setProgress((int) (percent * progressbar.getMax()));
                            }
                        }

                        @Override
                        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

                        }

                        @Override
                        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                            if (realCause != null) {
                                realCause.printStackTrace();
                            }

                            // When the dialog has no view the end is ignored, so mDownloadState
                            // keeps its previous value.
                            if (mWebDownloadDialog.getView() == null) {
                                return;
                            }
                            TextView textView = (TextView) mWebDownloadDialog.getView().findViewById(R.id.tv_download_text);
                            if (textView != null) {
                                // Causes are compared by name. CANCELED dismisses at once,
                                // COMPLETED shows the finish text for 2 seconds and then installs,
                                // and any other cause resets the state and dismisses.
                                if (TextUtils.equals(EndCause.CANCELED.name(), cause.name())) {
                                    mDownloadState = EndCause.CANCELED;
                                    textView.setText(getString(R.string.download_cancel));
                                    mWebDownloadDialog.dismiss();
                                }

                                if (TextUtils.equals(EndCause.COMPLETED.name(), cause.name())) {
                                    mDownloadState = EndCause.COMPLETED;
                                    textView.setText(getString(R.string.download_finish));
                                    new Handler().postDelayed(() -> {
                                        mWebDownloadDialog.dismiss();
                                        installApk(mDownloadedFile);
                                    }, 2000);
                                }

                                if (!TextUtils.equals(EndCause.CANCELED.name(), cause.name()) && !TextUtils.equals(EndCause.COMPLETED.name(), cause.name())) {
                                    mDownloadState = EndCause.CANCELED;
                                    mWebDownloadDialog.dismiss();
                                }
                            }
                        }
                    };
                    mDownloadTask.enqueue(downloadListener1);
                }
            }
        });

        /**
         * WebView设置
         */
        WebSettings settings = mWebView.getSettings();

        // Pages are always fetched fresh rather than from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        settings.setAllowFileAccess(true);// 是否允许访问文件(如下载)
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(false);// 隐藏原生的缩放控件
        settings.setUseWideViewPort(true);//调整到适合webview大小
        /**
         * 设置新窗口的打开方式
         */
        settings.setSupportMultipleWindows(false);
        // Together with the wide viewport, this zooms the page out so its full width fits the
        // screen.
        settings.setLoadWithOverviewMode(true);
        /**
         * 解决网页所使用的类似 alter() 、confirm() 、promt() 方法等 Javascript 效果的弹出对话框显示
         * 子线程需要setJavaScriptEnabled();才可以通过
         */
        settings.setAppCacheEnabled(true); // 是否开启H5(APPCache)缓存功能
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);// 是否开启DOM存储接口
        settings.setJavaScriptEnabled(true);// 是否支持JS。
        settings.setGeolocationEnabled(true);// 开启定位
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON); //启用插件

        //保存表单数据
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        mWebView.setSaveEnabled(false);
        //不保存表单数据
        settings.setSaveFormData(false);

        // This later call replaces the ON set above, so plugins load on demand.
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // From API 21 mixed content is blocked by default. Compatibility mode lets an https page
        // load some http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Loading starts only after every client and setting is in place, so the first navigation
        // already goes through the URL matchers.
        mWebView.loadUrl(mH5Url);
    }


    /**
     * 支付成功
     */
    private void paySuccess() {
        // Called from the coupon-payment bus subscription. It opens the user's coupons and closes
        // this page.
        startActivity(new Intent(this, MyCouponsActivity.class));
        finish();
    }

    /**
     * Matches any URL containing all_comment. The goodsid query parameter is forwarded when
     * present, and the link is claimed whether or not the user is logged in.
     */
    private boolean intentAllComment(String url){
        if (!TextUtils.isEmpty(url) && url.contains("all_comment")){
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                Uri uri=Uri.parse(url);
                String goodsid=uri.getQueryParameter("goodsid");
                Intent intent=new Intent(this, ShopAllCommentActivity.class);
                if (!TextUtils.isEmpty(goodsid))
                intent.putExtra("goods_id",goodsid);
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * 分享
     *
     * @param imgBase64 分享的图片base64
     * @param isBase64  true base64  false imgBase64链接
     */
    private void shareApp(String imgBase64, boolean isBase64) {
        // isBase64 chooses between image bytes decoded from Base64 and an image address. The share
        // panel offers the platforms in mShareMedia, and toasts report success, failure or cancel.
        UMImage thumb;
        if (isBase64) {
            byte[] bytes = Base64.decode(imgBase64, Base64.DEFAULT);
            thumb = new UMImage(mContext, bytes);
        } else {
            thumb = new UMImage(mContext, imgBase64);
        }

        new ShareAction(this)
                .setDisplayList(mShareMedia)
                .withMedia(thumb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_success));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_cancel));
                    }
                })
                .open();
    }

    /**
     * Records the click with MobclickAgent, turns mShareImg into a full address and loads it with
     * Glide. The web card is built only in onResourceReady, so if the image fails to load nothing
     * is shared.
     */
    private void shareAppWeb(String url) {
        MobclickAgent.onEvent(mContext, "video_share_click");
        String fullPathUrl = Utils.getCorrectDiaryImageUrl(mShareImg, 0, 0, false);
        Glide.with(this).load(fullPathUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                UMImage thumb = new UMImage(mContext, bitmap);
                String title = mShareTitle;
                String brief = mShareBrief;

                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);
                web.setThumb(thumb);
                web.setDescription(brief);

                new ShareAction((Activity) mContext)
                        .withMedia(web)
                        .setListenerList(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA shareMedia) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA shareMedia) {
                                CustomToask.showToast(getString(R.string.share_success));
                            }

                            @Override
                            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA shareMedia) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        })
                        .open();
            }
        });
    }

    /**
     * Base64 --> Bitmap
     */
    private Bitmap base64ToBitmap(String base64) {
        // Returns null when the bytes are not a decodable image, which the save branch reports as
        // a failure. Base64.decode throws IllegalArgumentException on malformed input.
        byte[] bitmapArray;
        bitmapArray = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
    }

    /**
     * Hands the file to the package installer as a file Uri in a new task. Any failure to start it
     * is only logged.
     */
    private void installApk(File file) {
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading state, then requests the page for mId and mCate, falling back to act when
     * mCate is empty. On reCode "0" with data it takes the URL, title, comment type and share
     * address from the response and builds the page. Missing data shows a tappable empty state;
     * other codes and errors show a network error.
     */
    private void getH5Detail() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mSubList.add(RetrofitHelper.getHomeApi().getJumpDetail(mId, TextUtils.isEmpty(mCate) ? CATE_ACT : mCate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jumpDetailEntity -> {
                    if ("0".equals(jumpDetailEntity.reCode)) {
                        if (jumpDetailEntity.data != null) {
                            mDetailBean = jumpDetailEntity.data;
                            mComType = mDetailBean.comtype;
                            mH5Url = mDetailBean.html;
                            spliceParameter();
                            if (!TextUtils.isEmpty(mDetailBean.title)) {
                                mTitle = mDetailBean.title;
                            }
                            mTvTitle.setText(mTitle);
                            // Only an empty string keeps the previous global share address. Any
                            // other value, null included, replaces it for every later share.
                            if (!"".equals(mDetailBean.shareUrl)) {
                                Constants.DIARY_SHARE_CLASS = mDetailBean.shareUrl;
                            }
                            mHasParticipatedAct = mDetailBean.isfinish != 0;
                            initView();
                            initWebView();
                            // onResume may already have run while mWebView was null, so the new
                            // WebView is resumed here if the activity is already in the resumed
                            // state.
                            boolean readyTogo = (mWebView != null);
                            boolean lon = readyTogo & activityResumed;

                            if (lon) {
                                mWebView.onResume();
                                mWebView.resumeTimers();
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                }));
    }

    /**
     * Full-screen pages hide the title bar and use the floating back button instead; other pages
     * do the opposite.
     */
    private void setTitleBarUI() {
        if (mFullScreenType == FULLSCREEN) {
            mTitleBarLayout.setVisibility(View.GONE);
            mIvFloatBack.setVisibility(View.VISIBLE);
        } else {
            mTitleBarLayout.setVisibility(View.VISIBLE);
            mIvFloatBack.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the share button, sets up the title bar, hides the empty layout and adds a fresh
     * WebView that fills mViewParent.
     */
    private void initView() {
        mShare.setVisibility(View.GONE);
        setTitleBarUI();
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mWebView = new WebView(WebViewActivity.this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Back on the download dialog cancels the task, closes the dialog and deletes the partial
     * file. Every key is consumed, so the dialog's own key handling never runs.
     */
    private void initDialog() {
        mWebDownloadDialog = WebDownloadDialog.newInstance();
        mWebDownloadDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && mDownloadTask != null) {
                mDownloadTask.cancel();
                if (mWebDownloadDialog != null) {
                    mWebDownloadDialog.dismiss();
                }
                if (mDownloadedFile != null && mDownloadedFile.exists()) {
                    mDownloadedFile.delete();
                }
                CustomToask.showToast(getString(R.string.download_cancel));
            }
            return true;
        });
    }

    private boolean showPlayDialog(String url) {
        // 支付链接参数：type(coup代金券,font花字,bg背景,template模板,其他按课程处理)、price、describe、goodsid、coin
        try {
            String decode = URLDecoder.decode(url, "UTF-8");
            if (!TextUtils.isEmpty(decode) && decode.contains("goods_pay")) {
                String[] split = decode.split("&");
                if (split.length < 5) {
                    return true;
                }
                for (int i = 1; i < split.length; i++) {
                    String s = split[i];
                    String[] split1 = s.split("=");
                    // Pieces with no = or with more than one, such as describe=a=b, are skipped.
                    if (split1.length != 2) {
                        continue;
                    }
                    switch (split1[0]) {
                        case "type":
                            mType = split1[1];
                            break;
                        case "price":
                            mPrice = split1[1];
                            break;
                        case "coin":
                            mCoin = split1[1];
                            break;
                        case "describe":
                            mDescribe = split1[1];
                            break;
                        case "goodsid":
                            mGoodsid = split1[1];
                            break;
                    }
                }
                // A dialog opens only when type, price, describe and goodsid are all non-empty;
                // coin may be missing and then parses to -1. coup, font, bg and template use the
                // simple pay dialog, and any other type is treated as a course that can also be
                // paid with coins.
                if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mPrice)
                        && !TextUtils.isEmpty(mDescribe) && !TextUtils.isEmpty(mGoodsid)) {
                    if ("coup".equals(mType) || "font".equals(mType) || "bg".equals(mType) ||
                            "template".equals(mType)) {
                        showPlayDialog();
                    } else {
                        showCourseDialog(NumberUtils.parseInt(mCoin, -1), mRemainCoin);
                    }
                }
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showPlayDialog() {
        // A price that is not a number parses to -1. payType 1 starts the Alipay flow; payType 2
        // starts the WeChat flow only when ShareUtils.checkWeiXinInstalled returns true.
        new DialogFontPay(WebViewActivity.this, mDescribe, NumberUtils.parseInt(mPrice, -1), 0, 0, payType -> {
            if (payType == 1) {
                alipayPay();
            } else if (payType == 2) {
                if (ShareUtils.checkWeiXinInstalled()) {
                    weixinPay();
                }
            }
        }).setCanceledOnTouchOutside(false);
    }

    /**
     * The dialog is kept in mDialogFontPay so that later results can dismiss it. yuan receives the
     * coin price from the link, -1 when it is missing. payType 3 pays with coins.
     */
    private void showCourseDialog(int yuan, int remainCoin) {
        mDialogFontPay = new DialogVipPay(WebViewActivity.this,
                mTitle, NumberUtils.parseInt(mPrice, -1), yuan, remainCoin, new DialogVipPay.PayListener() {
            @Override
            public void onPay(int payType) {
                if (payType == 1) {
                    aliNewPay(mGoodsid);
                } else if (payType == 2) {
                    if (ShareUtils.checkWeiXinInstalled()) {
                        weixinNewPay(mGoodsid);
                    }
                } else if (payType == 3) {
                    payByCoin();
                }
            }
        });
        mDialogFontPay.setCanceledOnTouchOutside(false);
    }

    private void payByCoin() {
        // Shows a pending dialog while the encrypted goodsType/goodsCode request runs. On busCode
        // "0" the course dialog closes and the page steps back; other codes show the server
        // message.
        AlertDialog dialog1 = DialogShower.showPending(this);
        Map<String, Object> params = new HashMap<>();
        params.put("goodsType", mType);
        params.put("goodsCode", mGoodsid);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getShopApi().payByCoin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog1.dismiss();
                    if ("0".equals(entity.getBusCode())) {
                        if (mDialogFontPay != null) {
                            mDialogFontPay.dismiss();
                            mWebView.goBack();
                        }
                    } else {
                        CustomToask.showToast(entity.getBusMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Requests Alipay order info from the encrypted gid/gtype endpoint. reCode "0" without a param
     * shows a toast; other reCodes just close the pending dialog.
     */
    private void aliNewPay(String goodId) {
        AlertDialog dialog = DialogShower.showPending(WebViewActivity.this);
        Map<String, Object> params = new HashMap<>();
        params.put("gid", goodId);
        params.put("gtype", mType);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi().getAliPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aliPayEntity -> {
                    dialog.dismiss();
                    if ("0".equals(aliPayEntity.reCode)) {
                        if (aliPayEntity.data == null || TextUtils.isEmpty(aliPayEntity.data.param)) {
                            CustomToask.showToast(mContext.getString(R.string.get_pay_param_fail));
                            return;
                        }
                        gotoAliPay(aliPayEntity.data.param, goodId);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * The server returns the WeChat order as a JSON string in data.param. Its app, partner,
     * prepay, pkg, nonce, timestamp and sign values are copied onto the entity before
     * gotoWeiXinPay builds the request. A missing key throws JSONException, which is only logged.
     */
    private void weixinPay() {
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", mGoodsid);
        params.put("type", mType);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().weiXinPayCoup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weiXinPayEntity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", weiXinPayEntity.reCode)) {
                        if (weiXinPayEntity.data != null) {
                            if (TextUtils.equals("0", weiXinPayEntity.data.busCode)
                                    && !TextUtils.isEmpty(weiXinPayEntity.data.param)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(weiXinPayEntity.data.param);
                                    weiXinPayEntity.data.app = jsonObject.getString("app");
                                    weiXinPayEntity.data.partner = jsonObject.getString("partner");
                                    weiXinPayEntity.data.prepay = jsonObject.getString("prepay");
                                    weiXinPayEntity.data.pkg = jsonObject.getString("pkg");
                                    weiXinPayEntity.data.nonce = jsonObject.getString("nonce");
                                    weiXinPayEntity.data.timestamp = jsonObject.getString("timestamp");
                                    weiXinPayEntity.data.sign = jsonObject.getString("sign");
                                    gotoWeiXinPay(weiXinPayEntity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A busCode other than "0", or an empty param, shows busMsg
                                // instead of paying.
                                CustomToask.showToast(weiXinPayEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(weiXinPayEntity.reMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 调起微信支付
     */
    private void gotoWeiXinPay(WeiXinPayCoupEntity weiXinPayEntity) {
        //得到IWXAPI这个对象
        IWXAPI api = WXAPIFactory.createWXAPI(this, weiXinPayEntity.data.app);

        // sendReq only hands the request over to WeChat; this method does not wait for or see the
        // payment result.
        PayReq req = new PayReq();
        req.appId = weiXinPayEntity.data.app;
        req.partnerId = weiXinPayEntity.data.partner;
        req.prepayId = weiXinPayEntity.data.prepay;
        req.packageValue = weiXinPayEntity.data.pkg;
        req.nonceStr = weiXinPayEntity.data.nonce;
        req.timeStamp = weiXinPayEntity.data.timestamp;
        req.sign = weiXinPayEntity.data.sign;

        api.sendReq(req);

    }

    /**
     * Uses the same flow as weixinPay, but against the encrypted gid/gtype endpoint. An empty
     * goods id is rejected with a toast before any request is sent.
     */
    private void weixinNewPay(String goodId) {
        if (TextUtils.isEmpty(goodId)) {
            CustomToask.showToast("商品错误");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("gid", goodId);
        params.put("gtype", mType);
        AlertDialog dialog = DialogShower.showPending(this);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi().getWeixinPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weiXinPayEntity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", weiXinPayEntity.reCode)) {
                        if (weiXinPayEntity.data != null) {
                            if (TextUtils.equals("0", weiXinPayEntity.data.busCode)
                                    && !TextUtils.isEmpty(weiXinPayEntity.data.param)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(weiXinPayEntity.data.param);
                                    weiXinPayEntity.data.app = jsonObject.getString("app");
                                    weiXinPayEntity.data.partner = jsonObject.getString("partner");
                                    weiXinPayEntity.data.prepay = jsonObject.getString("prepay");
                                    weiXinPayEntity.data.pkg = jsonObject.getString("pkg");
                                    weiXinPayEntity.data.nonce = jsonObject.getString("nonce");
                                    weiXinPayEntity.data.timestamp = jsonObject.getString("timestamp");
                                    weiXinPayEntity.data.sign = jsonObject.getString("sign");
                                    gotoWeiXinPay(weiXinPayEntity, goodId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CustomToask.showToast(weiXinPayEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(weiXinPayEntity.reMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Builds the same PayReq as the coupon variant, then stores goodId in SPUtils under pay_coin
     * after the request has been sent.
     */
    private void gotoWeiXinPay(MaterialWeixinPayEntity weiXinPayEntity, String goodId) {
        //得到IWXAPI这个对象
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, weiXinPayEntity.data.app);

        PayReq req = new PayReq();
        req.appId = weiXinPayEntity.data.app;
        req.partnerId = weiXinPayEntity.data.partner;
        req.prepayId = weiXinPayEntity.data.prepay;
        req.packageValue = weiXinPayEntity.data.pkg;
        req.nonceStr = weiXinPayEntity.data.nonce;
        req.timeStamp = weiXinPayEntity.data.timestamp;
        req.sign = weiXinPayEntity.data.sign;
        api.sendReq(req);
        SPUtils.put("pay_coin", goodId);

    }

    /**
     * Requests Alipay order info for the coupon flow using goodsid and type. An empty or missing
     * param shows a toast, and the result later arrives in mHandler as ALIPAY_PAY_FLAG.
     */
    private void alipayPay() {
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", mGoodsid);
        params.put("type", mType);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().alipayPayCoup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aliPayEntity -> {
                    dialog.dismiss();
                    if ("0".equals(aliPayEntity.reCode)) {
                        if (aliPayEntity.data == null || TextUtils.isEmpty(aliPayEntity.data.param)) {
                            CustomToask.showToast(
                                    getString(R.string.get_pay_param_fail));
                            return;
                        }
                        gotoAliPay(aliPayEntity.data.param);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 跳转支付宝页面
     */
    private void gotoAliPay(final String info, String goodId) {
        // payV2 blocks until the Alipay screen returns, so it runs on the thread pool, and the
        // result map is sent to mHandler to be handled on the main thread. pay_coin is written
        // before payment starts.
        Runnable payRunnable = () -> {
            /* 构造PayTask 对象 */
            SPUtils.put("pay_coin", goodId);
            PayTask alipay = new PayTask((Activity) mContext);
            /* 调用pay 方法，传入订单信息，得到支付结果 */
            boolean showLoading = true;
            Map<String, String> result = alipay.payV2(info, showLoading);
            /* 构造Message 对象 */
            Message msg = new Message();
            msg.what = ALIPAY_NEW_PAY_FLAG;
            msg.obj = result;
            /* 通过Handler 发送消息 */
            mHandler.sendMessage(msg);
        };
        ThreadPoolUtils.execute(payRunnable);
    }

    /**
     * 跳转支付宝页面
     */
    private void gotoAliPay(final String info) {
        // Same worker-thread pattern, tagged ALIPAY_PAY_FLAG so that mHandler shows a toast and
        // posts a PayEvent.
        Runnable payRunnable = () -> {
            /* 构造PayTask 对象 */
            PayTask alipay = new PayTask(WebViewActivity.this);
            /* 调用pay 方法，传入订单信息，得到支付结果 */
            boolean showLoading = true;
            Map<String, String> result = alipay.payV2(info, showLoading);

            /* 构造Message 对象 */
            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            /* 通过Handler 发送消息 */
            mHandler.sendMessage(msg);
        };
        ThreadPoolUtils.execute(payRunnable);
    }


    /**
     * 支付宝支付结果回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // ALIPAY_PAY_FLAG shows the success toast only for resultStatus 9000, then posts
            // PayEvent(1, code) for the bus subscriber set up in initParameter.
            // ALIPAY_NEW_PAY_FLAG ignores the result and only closes the course dialog and steps
            // back.
            switch (msg.what) {
                case ALIPAY_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String payCode = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payCode, "9000")) {
                        // 该笔订单是否真实支付成功，需要
                        // 依赖服务端的异步通知。
                        CustomToask.showToast(
                                getString(R.string.pay_success));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        CustomToask.showToast(
                                getString(R.string.pay_fail));
                    }

                    // 支付结束后，通知支付结果
                    RxBus.getInstance().post(new PayEvent(ALIPAY_PAY_FLAG, payCode));
                    break;
                case ALIPAY_NEW_PAY_FLAG:
                    if (mDialogFontPay != null) {
                        mDialogFontPay.dismiss();
                        mWebView.goBack();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Back walks the page history first and refreshes the close button. The activity handles the
     * key itself only when there is no history or no WebView yet.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * mWebView.canGoBack()的作用是，是否存在后退
         * historylist,存在返回true并goBack()
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                setBtnUI(mWebView);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only request code 0 with RESULT_OK delivers the picked Uri, or null when no data came back.
     * RESULT_CANCELED (0) delivers null for any request code. In both cases the callback is
     * cleared so it is answered once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (mUploadFile != null) {
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    mUploadFile.onReceiveValue(result);
                    mUploadFile = null;
                }
            }
        } else {
            if (resultCode == 0) {
                if (mUploadFile != null) {
                    mUploadFile.onReceiveValue(null);
                    mUploadFile = null;
                }
            }
        }
    }

    /**
     * 释放WebView
     */
    @Override
    protected void onDestroy() {
        // The WebView is destroyed first, then any download is cancelled and every subscription in
        // mSubList is released before super.onDestroy runs.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

    // 打开已安装的三方APP 成功后返回true，否则返回false
    private boolean openApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // 当WebView 中的链接无法打开时启动相应应用
        try {
            if (!(url.startsWith("http") || url.startsWith("https") || url
                    .startsWith("ftp"))) {
                // 获取Intenty 的协议
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String scheme = uri.getScheme();
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (isInstall(intent)) {
                    startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    // 检测是否安装了应用
    private boolean isInstall(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
        // which is what startActivity with an implicit intent resolves to.
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * back steps within the page when it can and otherwise closes; close and the floating back
     * leave at once. share uses the fields set by the last share-course link.
     */
    @OnClick({R.id.back, R.id.iv_share, R.id.close, R.id.iv_float_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.close:
                finish();
                break;
            case R.id.iv_float_back:
                finish();
                break;
            case R.id.iv_share:
                shareAppWeb(Constants.DIARY_SHARE_CLASS);
                break;
            default:
                break;
        }
    }

    //设置UI变化
    private void setBtnUI(WebView webView) {
        // Close is shown only when there is history, because back then steps within the page
        // instead of closing it.
        if (webView.canGoBack()) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /**
     * Resuming also releases the audio focus taken in onPause. activityResumed is set even while
     * mWebView is still null, so that getH5Detail can resume the WebView it builds later.
     */
    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
            if (audioManager != null) {
                audioManager.abandonAudioFocus(mAudioFocusListener);
                audioManager = null;
            }
        }
        activityResumed = true;
        super.onResume();
    }

    /**
     * Pausing the WebView and its timers stops page scripts; WebView timers are shared by every
     * WebView in the process. Transient audio focus is then requested with the ignoring listener,
     * retried until it is granted or 10 attempts have been made.
     */
    @Override
    protected void onPause() {
        audioManager = (AudioManager) mContext.getSystemService(AUDIO_SERVICE);
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
            int i = 0;
            while (audioManager.requestAudioFocus(mAudioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (++i >= 10) {
                    break;
                }
            }
        }
        super.onPause();
    }

    private boolean intentPrint(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("print_goods_id?")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                String[] split = url.split("print_goods_id\\?");
                Intent intent = new Intent(this, SelectDiaryActivity.class);
                intent.putExtra("goods_id", split[1]);
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    private boolean intentVip(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("jumpvip?")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                Intent intent = new Intent(this, VipActivity.class);
                String[] split = url.split("unit=");
                intent.putExtra("unit", split[1]);
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Any URL containing jumpcart opens the cart for logged-in users and starts login otherwise;
     * the link is claimed in both cases.
     */
    private boolean intentShop(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("jumpcart")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                Intent intent = new Intent(this, ShopBagNewActivity.class);
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * The text after add-shopping-cart? is the goods id. addShopCar passes 0 to the specification
     * dialog, both in its constructor and in setType, while buyNow passes 1.
     */
    private boolean addShopCar(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("add-shopping-cart?")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                String[] prams = url.split("add-shopping-cart\\?");
                String goodsId = prams[1];
                dialog = new ShopSpecificationDialog(mContext, goodsId,0);
                dialog.setType(0);
                if (!dialog.isShowing()) {dialog.show();}
            }
            return true;
        }
        return false;
    }

    /**
     * The text after buy-now? is the goods id, opened in a new specification dialog with 1 in both
     * the constructor and setType. Without a user id, login starts instead.
     */
    private boolean buyNow(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("buy-now?")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                String[] prams = url.split("buy-now\\?");
                String goodsId = prams[1];
                dialog = new ShopSpecificationDialog(mContext, goodsId,1);
                dialog.setType(1);
                if (!dialog.isShowing()) {dialog.show();}
            }
            return true;
        }
        return false;
    }

}
