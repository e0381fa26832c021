/*
 * Shows a web page inside an X5 WebView with a native title bar and turns the page's special links
 * into native actions. onCreate reads the intent extras, and initParameter then takes one of two
 * paths. It either fetches the page details from the server through getH5Detail, or appends
 * version, user and package parameters to the given URL; either way, on success it runs initView
 * followed by initWebView. The WebView client's shouldOverrideUrlLoading is the main router:
 * helpers and substring checks open native screens, ask for login, show cart or payment dialogs,
 * share or save images, or launch other apps. Payments started from a pay link go through Alipay
 * or WeChat, and Alipay results come back as a PayEvent on RxBus, which coupon-print screens
 * observe. Rx subscriptions collect in mSubList and are released in onDestroy, together with the
 * WebView and any running download.
 */
package com.evrovex.diary.widget.webview;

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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ArtistActivity;
import com.evrovex.diary.activity.ArtistApplyActivity;
import com.evrovex.diary.activity.CampaignActivity;
import com.evrovex.diary.activity.ChooseNotePicActivity;
import com.evrovex.diary.activity.DevicesManagerActivity;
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
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.dialog.ShopSpecificationDialog;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.JumpDetailEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.network.entity.WeiXinPayCoupEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DiaryResTempUtil;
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
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通用WebViewActivity
 */
public class X5WebViewActivity extends BaseFragmentActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate. mViewParent receives the WebView
     * created in initView, and mEmptyLayout shows loading and error states while server details
     * load.
     */
    @Bind(R.id.mTitleBarLayout)
    RelativeLayout mTitleBarLayout;
    @Bind(R.id.back)
    ImageView mIvback;
    @Bind(R.id.close)
    ImageView mIvClose;
    @Bind(R.id.title)
    TextView mTvTitle;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.webview_container)
    ViewGroup mViewParent;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.iv_float_back)
    ImageView mIvFloatBack;

    /**
     * Created in initView, not by binding, so it stays null until a URL is known. The lifecycle,
     * key and click methods null-check it for that reason.
     */
    private X5WebView mWebView;
    /**
     * File-chooser callback, answered once in onActivityResult and then cleared.
     */
    private ValueCallback<Uri> mUploadFile;
    private Context mContext;
    private String mTitle;
    private String mH5Url;
    /**
     * Set from the "isfinish" extra and later from the server detail; any non-zero value counts as
     * true.
     */
    private boolean mHasParticipatedAct;//是否参与了活动
    private boolean mStartFromPush;
    private boolean mStartFromMsg;
    private String mId;
    private String mCate;
    /**
     * Holds INTENT_TYPE_COMMON (0), INTENT_TYPE_GOODS_DETAIL (1) or INTENT_TYPE_PAY_PRINT_COUPON
     * (2). initParameter uses it to choose which URL parameters to add and which RxBus event to
     * listen for.
     */
    private int mIntentType;//用于判断 进入页面传参时所用
    /**
     * Starts as NOT_COMMENT, but getExtras overwrites it with the "comtype" extra, which may be
     * null, and getH5Detail overwrites it again with the server value.
     */
    private String mComType = NOT_COMMENT;
    private ShopSpecificationDialog dialog;

    private static final String CATE_THEME = "theme";
    /**
     * CATE_ACT is the category sent with the detail request when no "cate" extra was given.
     */
    private static final String CATE_ACT = "act";
    private static final String CATE_TOPIC = "topic";
    private static final String CATE_NOTIFY = "notify";
    private JumpDetailEntity.DataBean mDetailBean;
    /**
     * mType, mPrice, mDescribe and mGoodsid are filled by showPlayDialog(String) from a pay link.
     * They are read by the payment dialog and by the Alipay and WeChat order requests, and they
     * keep their values from one link to the next.
     */
    private String mType;
    private String mPrice;
    private String mDescribe;
    private String mGoodsid;
    private String mUsertype;
    private String mDiaryid;
    private static final int INTENT_TYPE_GOODS_DETAIL = 1;
    private static final int INTENT_TYPE_PAY_PRINT_COUPON = 2;
    private static final int INTENT_TYPE_COMMON = 0;
    private static final String COMMENT = "1";//代表需要去评论
    private static final String NOT_COMMENT = "0";
    private static final int FULLSCREEN = 1;
    private static final int NOT_FULLSCREEN = 0;
    /**
     * Takes FULLSCREEN or NOT_FULLSCREEN from the "fullScreen" extra; both setFullScreenFlag and
     * setTitleBarUI read it.
     */
    private int mFullScreenType;//默认不全屏 1代表全屏
    /**
     * Goods id from the "goods_id" extra, appended to goods-detail URLs. It is separate from
     * mGoodsid, which comes from pay links.
     */
    private String mGoodsId;

    /**
     * Every subscription made here is added so that onDestroy can unsubscribe it; otherwise events
     * or responses could still reach a finished activity.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    //分享平台数组
    private SHARE_MEDIA[] mShareMedia = new SHARE_MEDIA[]{SHARE_MEDIA.QZONE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.SINA};
    /**
     * Outcome of the last download. Only COMPLETED lets the next download click install the cached
     * file directly; CANCELED also stands for "nothing usable yet".
     */
    private EndCause mDownloadState = EndCause.CANCELED;
    /**
     * mDownloadTask and mDownloadedFile describe the latest download; the dialog's back handling
     * and onDestroy both use them.
     */
    private DownloadTask mDownloadTask;
    private File mDownloadedFile;
    private WebDownloadDialog mWebDownloadDialog;

    /**
     * The steps run in a fixed order. Extras are read before setFullScreenFlag because it tests
     * mFullScreenType. Views are bound and mContext is set before initParameter, which touches
     * views and builds the URL using mContext.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent format and hardware acceleration are set on the window before any content
        // exists. The SDK level is parsed from the string field, and a parse failure is only
        // logged.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getExtras();
        setFullScreenFlag();//是否全屏
        setContentView(R.layout.activity_x5_web_view);
        ButterKnife.bind(this);
        mContext = this;

        initParameter();
    }

    private void getExtras() {
        // "html" is the page URL. When it is empty, or the screen came from a push, initParameter
        // fetches the URL from the server using "id" and "cate" instead.
        mTitle = getIntent().getStringExtra("title");
        mH5Url = getIntent().getStringExtra("html");
        mStartFromPush = getIntent().getBooleanExtra("startFromPush", false);
        mStartFromMsg = getIntent().getBooleanExtra("startFromMsg", false);
        mId = getIntent().getStringExtra("id");//参数id
        mCate = getIntent().getStringExtra("cate");//cate
        mIntentType = getIntent().getIntExtra("type", INTENT_TYPE_COMMON);//详情标识
        mFullScreenType = getIntent().getIntExtra("fullScreen", NOT_FULLSCREEN);
        mComType = getIntent().getStringExtra("comtype");
        // isfinish is an int extra mapped to a boolean: 0 or absent gives false, anything else
        // gives true.
        mHasParticipatedAct = getIntent().getIntExtra("isfinish", 0) != 0;//是否参加活动
        mUsertype = getIntent().getStringExtra("usertype");
        mDiaryid = getIntent().getStringExtra("diaryid");
        mGoodsId = getIntent().getStringExtra("goods_id");
    }

    /**
     * 设置全屏
     */
    private void setFullScreenFlag() {
        // Full-screen mode hides the status bar here, and setTitleBarUI swaps the title bar for
        // the floating back button.
        if (mFullScreenType == FULLSCREEN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Appends v (the app version code), userid and pkgname to mH5Url, using "?" or "&" depending
     * on whether a query already exists. For example, "page.html" becomes
     * "page.html?v=<code>&userid=<id>&pkgname=<package>", while "page.html?a=1" gets
     * "&v=<code>..." added. It changes mH5Url in place, and each load path calls it exactly once
     * before loading.
     */
    private void spliceParameter() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mH5Url);
        if (!mH5Url.contains("?")) {
            stringBuilder.append("?v=");
        } else {
            stringBuilder.append("&v=");
        }

        stringBuilder.append(Utils.getVersionCode(mContext));
        stringBuilder.append("&userid=");
        stringBuilder.append(SPUtils.getUserId());
        stringBuilder.append("&pkgname=").append(this.getPackageName());
        mH5Url = stringBuilder.toString();
    }

    /**
     * Goods-detail screens get goodsid and userid added to the URL and close on a
     * CompleteOrderEvent. Coupon-print screens listen for PayEvent and open the coupon list after
     * a successful payment. After that, the page is either fetched from the server or loaded
     * directly.
     */
    private void initParameter() {
        if (mIntentType == INTENT_TYPE_GOODS_DETAIL) {
            if (!TextUtils.isEmpty(mGoodsId)){
                // For example, "detail.html" with goods id 7 becomes
                // "detail.html?goodsid=7&userid=<id>". A URL that already contains "goodsid" keeps
                // its own value and only gets "&userid=<id>". spliceParameter later adds its
                // parameters on top.
                StringBuilder mStringBuilder = new StringBuilder();
                mStringBuilder.append(mH5Url);
                //拼接商品id参数
                if(!mH5Url.contains("goodsid")){
                    if(mH5Url.contains("?")){
                        mStringBuilder.append("&goodsid=");
                    }else {
                        mStringBuilder.append("?goodsid=");
                    }
                    mStringBuilder.append(mGoodsId);
                }
                mStringBuilder.append("&userid=");
                mStringBuilder.append(SPUtils.getUserId());
                mH5Url = mStringBuilder.toString();
            }

            // Any CompleteOrderEvent closes this screen; the subscription is kept in mSubList so
            // that onDestroy releases it.
            mSubList.add(RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                    finish();
            }));
        }else if(mIntentType == INTENT_TYPE_PAY_PRINT_COUPON){
            //支付结果的监听
            mSubList.add(RxBus.getInstance().toObserverable(PayEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                        // payType 2 is WeChat with success code "0", and payType 1 is Alipay with
                        // success code "9000", the status that the Alipay handler posts. Any other
                        // combination is ignored and the screen stays open.
                        if (event.payType == 2) {
                            if (TextUtils.equals("0", event.payCode)) {
                              //微信支付成功
                                paySuccess();
                            }
                        } else if (event.payType == 1) {
                            if (TextUtils.equals("9000", event.payCode)) {
                              //支付宝支付成功
                                paySuccess();
                            }
                        }
            }));
        }

        // A launch from a push always refetches the details, even when a URL was passed.
        if (mStartFromPush || TextUtils.isEmpty(mH5Url)){
            getH5Detail();
        }else {
            spliceParameter();
            initView();
            initWebView();//初始化webView
        }
    }

    private void initWebView() {
        new WebView(mContext).setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // The bar runs from 0 to 100 to match the progress values that onProgressChanged receives.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this,R.drawable.color_progressbar));
        // Returning true from this client stops the WebView from loading the URL itself.
        mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {

                // The checks run in order and the first match wins, so a URL that contains several
                // markers is handled by the earliest check. The helper methods go first.
                Logger.e(url);

                //跳转到全部评论
                if (intentAllComment(url)){
                    return true;
                }
                //跳转到打印页面
                if (intentPrint(url)){
                    return true;
                }
                //添加购物车
                if (addShopCar(url)){
                  return true;
                }
                //跳转到购物车
                if (intentShop(url)){
                  return true;
                }
              //立即购买
                if (buyNow(url)){
                  return true;
                }

                if (showPlayDialog(url)) {
                    return true;
                }

                if (url.contains("@jumphaoping")) {

                    String packageName = getPackageName();
                    if (url.contains("@pkgname_")) {
                        packageName = url.split("@pkgname_")[1];
                    }
                    try {
                        String marketUrl = "market://details?id=" + packageName;
                        Intent localIntent = new Intent("android.intent.action.VIEW");
                        localIntent.setData(Uri.parse(marketUrl));
                        startActivity(localIntent);
                    } catch (Exception e) {
                        CustomToask.showToast(getString(R.string.jump_market_fail));
                    }
                    return true;
                } else if (url.contains("@jumpcampaign@upload_id")) {

                    // Takes the text after the last "_" as the id; for example,
                    // "...@jumpcampaign@upload_id_42" gives "42". It is stored in mId, and no
                    // navigation happens.
                    String[] params = url.split("_");
                    mId = params[params.length - 1];
                    return true;
                } else if (url.contains("@jumpcampaign@view_id")) {

                    // Uses the same last-"_" extraction as above, but opens CampaignActivity with
                    // the id passed as "campaign".
                    String[] params = url.split("_");
                    String campaignId = params[params.length - 1];
                    Intent intent = new Intent(mContext, CampaignActivity.class);
                    intent.putExtra("campaign", campaignId);
                    startActivity(intent);
                    return true;
                } else if (url.contains("://diaryuserid=")) {

                    // The text after "://diaryuserid=" is passed on as the "userid" extra.
                    String[] userIds = url.split(":\\/\\/diaryuserid=");
                    String userId = userIds[1];
                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", userId);
                    startActivity(intent);
                    return true;
                } else if (showPlayDialog(url)) {
                    return true;
                } else if (url.contains("://jumpshop")) {//跳转主页

                    Intent in = new Intent(mContext, ShopHomeActivity.class);
                    startActivity(in);
                    return true;
                } else if (url.contains("://jumpmarket")) {
                    // A bare "://jumpmarket" opens the market with no extras. The query form maps
                    // type to an "id" extra (temp 2, paster 1, bg 5, score 7, anything else no id)
                    // and passes path as "child_key".
                    Intent in = new Intent(mContext, MarketNewActivity.class);
                    if (url.contains("://jumpmarket?")) {
                        Uri uri = Uri.parse(url);
                        String type = uri.getQueryParameter("type");
                        String path = uri.getQueryParameter("path");
                        switch (type) {
                            case "temp"://模版
                                in.putExtra("id", 2);
                                break;
                            case "paster"://贴纸
                                in.putExtra("id", 1);
                                break;
                            case "bg"://背景
                                in.putExtra("id", 5);
                                break;
                            case "score"://积分
                                in.putExtra("id", 7);
                                break;

                        }
                        in.putExtra("child_key", path);
                    }
                    startActivity(in);
                    return true;
                } else if (url.contains("actImgUrl=")) {
                    // Saving runs on a pool thread. The text after "actImgUrl=" is split at
                    // commas, and the part between the first and second comma is Base64-decoded
                    // into a bitmap. Failure toasts use showToastInThread because that code runs
                    // off the main thread.
                    CustomToask.showToast(getString(R.string.saving));

                    try {
                        ThreadPoolUtils.execute(() -> {
                            String str = url.split("actImgUrl=")[1];
                            String picBase64 = str.split(",")[1];
                            Bitmap bitmap = base64ToBitmap(picBase64);
                            if (bitmap != null) {
                                Utils.savePicture(bitmap);
                            } else {
                                CustomToask.showToastInThread(DiaryApplication.getContext()
                                        .getString(R.string.save_fail));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToask.showToast(DiaryApplication.getContext().
                                getString(R.string.save_fail));
                    }
                    return true;
                } else if (url.contains("actShareUrl=")) {
                    // Uses the same split as the save case, but the decoded image goes to the
                    // share panel. A malformed URL is only logged, and the link is consumed either
                    // way.
                    try {
                        String str = url.split("actShareUrl=")[1];
                        String picBase64 = str.split(",")[1];
                        shareApp(picBase64);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("invite_friends")){
                     //邀请好友
                    String imgUrl = "http://wx4.sinaimg.cn/mw690/6271f952gy1fmhk4jsg0rj202t02saa2.jpg";
                    UMImage umImage = new UMImage(DiaryApplication.getContext(), imgUrl);
                    String shareUrl = "https://h5.diary.example/app/invitejoin.html?id=" + SPUtils.getUserId();
                    if(!StringUtils.isEmpty(Constants.WX_DIARY_SHARE_HTML))
                        shareUrl = Constants.WX_DIARY_SHARE_HTML + "/app/invitejoin.html?id="+SPUtils.getUserId();
                    ShareUtils.shareHtml(X5WebViewActivity.this, shareUrl, getString(R.string.share_title), getString(R.string.share_diary4), umImage);
                    return true;
                }else if (url.startsWith("http")) {
                    com.tencent.smtt.sdk.WebView.HitTestResult hit = view.getHitTestResult();
                    if (!TextUtils.isEmpty(url) && hit == null) {
                        view.loadUrl(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);//不拦截
                } else if (url.contains("//topiccode")) {//拦截处理话题
                    Intent intent = new Intent(mContext, TopicSecondDetailActivity.class);
                    intent.putExtra("topicid", url.split("//topiccode=?")[1]);
                    mContext.startActivity(intent);

                } else if (url.contains("://appletsid=")) {//拦截处理小程序

                    IWXAPI api = WXAPIFactory.createWXAPI(mContext,"YOUR_WX_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    String str = url.split("://appletsid=")[1];
                    if (str.contains("&path=")) {
                        String[] paths =  str.split("&path=");
                        req.userName = paths[0];
                        if (paths.length >= 2 && !TextUtils.isEmpty(paths[1])) {
                            req.path = paths[1];
                        }
                    }else {
                        req.userName = str;
                    }

                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }else if (url.contains("timediary://postnotes")){
                        // Posting a note needs a logged-in user; without one, the login flow
                        // starts instead.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            new LoginUtils(mContext).login(mContext);
                        } else {
                            Intent intent  = new Intent(mContext, ChooseNotePicActivity.class);
                            mContext.startActivity(intent);
                        }
                }else if (url.contains("timediary://noteid=")){
                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                    intent.putExtra("nid",url.split("noteid=")[1]);
                    mContext.startActivity(intent);
                }else if (url.contains("timediary://diaryid=")){
                    // Opens the diary screen flagged as coming from a push, passing the text after
                    // "diaryid=" as its id.
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                    intent.putExtra("startFromPush", true);
                    intent.putExtra("diaryid", url.split("diaryid=")[1]);
                    startActivity(intent);
                }else if (url.contains("timediary://artistid=")){
                    String[] str = url.split(":\\/\\/artistid=");
                    String userId = str[1];
                    Intent intent = new Intent(mContext, ArtistActivity.class);
                    intent.putExtra("user_id", userId);
                    startActivity(intent);

                } else if (url.contains("timediary://tempid=")) {
                    // The value after "://tempid=" (held in a variable named userId) becomes a
                    // one-item template list. The static artist list is cleared and the market
                    // list replaced, so MarketTempDetailActivity shows this template at position
                    // 0.
                    String[] str = url.split(":\\/\\/tempid=");
                    String userId = str[1];
                    ArrayList<MarketTemplateEntity.DataBean.TempListBean> mTempList = new ArrayList<>();
                    mTempList.add(new MarketTemplateEntity.DataBean.TempListBean(userId));
                    DiaryResTempUtil.clearArtistTemplateList();
                    DiaryResTempUtil.setMarketTemplateList(mTempList);
                    Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                }else if (url.contains("jumpapplyartist")){
                    startActivity(new Intent(mContext, ArtistApplyActivity.class));
                }else if (intentVip(url)){
                  return true;
                } else if (url.contains("timediary://jumpimei")){
                    startActivity(new Intent(mContext, DevicesManagerActivity.class));
                }else {
                    // Any other scheme goes to openApp, which starts a matching installed app. If
                    // none matches, nothing happens, and the URL is still consumed below.
                    openApp(url);//尝试打开app
                }
                // Every non-http branch ends here, so the WebView never tries to load a custom
                // scheme itself.
                return true;
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);

                // After each page load on API 16 and above, the close button's visibility is
                // refreshed from the page history.
                if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 16) {
                    setBtnUI(view);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(com.tencent.smtt.sdk.WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden, and nothing here shows it again, so later loads in the
                // same screen run without a visible bar.
                if (newProgress == 100) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page's own title wins; the extra or server title is used only when the page
                // title is empty.
                if (!TextUtils.isEmpty(title)) {
                    mTvTitle.setText(title);
                } else {
                    if (!TextUtils.isEmpty(mTitle)) {
                        mTvTitle.setText(mTitle);
                    }
                }
            }


            // Holds the full-screen video state across onShowCustomView and onHideCustomView: the
            // replaced normal view, the video view, and the callback to notify on exit.
            View myNormalView;
            View myVideoView;
            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Swaps the normal_view layout for the video view inside the same parent;
                // onHideCustomView reverses the swap.
                RelativeLayout normalView = (RelativeLayout) findViewById(R.id.normal_view);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // The callback is set to null after use, so a second hide call does not notify the
                // player again.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

        });

        // The file name comes from Utils.getImage(url), and the file is stored in the external
        // cache directory. A file already present from a COMPLETED download is installed at once,
        // and the state is reset to CANCELED so the next click downloads again.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String urlStr, String s1, String s2, String s3, long l) {
                //开始下载
                String imageName  =  Utils.getImage(urlStr);
                String filePath = getExternalCacheDir().getAbsolutePath() + File.separator + imageName;
                mDownloadedFile = new File(filePath);

                if (mDownloadedFile.exists()
                        && mDownloadState == EndCause.COMPLETED) {
                    //如果已存在就直接安装
                    mDownloadState = EndCause.CANCELED;
                    installApk(mDownloadedFile);

                } else  {

                    // mWebDownloadDialog is first set by initView, so it is non-null once the
                    // WebView exists. initDialog then replaces it with a fresh dialog for this
                    // download. setPassIfAlreadyCompleted(false) makes the task fetch the file
                    // again even when a finished copy exists.
                    if(mWebDownloadDialog!=null) {
                        initDialog();
                        //开启异步下载
                        mDownloadTask = new DownloadTask.Builder(urlStr, getExternalCacheDir()).
                                setFilename(imageName).
                                //设置回调的频率，每30毫秒回调一次
                                        setMinIntervalMillisCallbackProcess(30).
                                        setPassIfAlreadyCompleted(false).
                                        build();

                        // The callbacks drive the dialog: taskStart shows it, progress fills its
                        // bar, and taskEnd records mDownloadState and closes it.
                        DownloadListener1 listener = new DownloadListener1() {
                            @Override
                            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

                                mWebDownloadDialog.
                                        setText(getString(R.string.now_download)).
                                        show(getSupportFragmentManager());
                            }

                            @Override
                            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                            }

                            @Override
                            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {

                                // Progress is the downloaded fraction scaled to the bar's maximum;
                                // for example, 512 of 1024 bytes with a max of 100 gives 50.
                                float percent = (float) currentOffset / totalLength;
                                if (mWebDownloadDialog.getView() != null) {
                                    ProgressBar pbDonwload = (ProgressBar) mWebDownloadDialog.getView().findViewById(R.id.download_progressbar);
                                    if (pbDonwload != null) {
                                        int max = pbDonwload.getMax();
                                        int progress = (int) (percent * max);
                                        pbDonwload.setProgress(progress);
                                    }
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
                                //下载结束
                                if (mWebDownloadDialog.getView() != null) {
                                    TextView tvDownloadText = (TextView) mWebDownloadDialog.getView().findViewById(R.id.tv_download_text);
                                    if (tvDownloadText != null) {
                                        if (TextUtils.equals(EndCause.CANCELED.name(), cause.name())) {
                                            //点击取消了
                                            mDownloadState = EndCause.CANCELED;
                                            tvDownloadText.setText(getString(R.string.download_cancel));
                                            mWebDownloadDialog.dismiss();
                                        }
                                        if (TextUtils.equals(EndCause.COMPLETED.name(), cause.name())) {
                                            mDownloadState = EndCause.COMPLETED;
                                            tvDownloadText.setText(getString(R.string.download_finish));
                                            Handler handler = new Handler();
                                            handler.postDelayed(() -> {
                                                //关闭弹窗之后再安装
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
                            }
                        };
                        mDownloadTask.enqueue(listener);
                    }
                }
            }
        });

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The page loads last, so the clients and settings above are in place for the first load.
        mWebView.loadUrl(mH5Url);
    }

    /**
     * Opens the coupon list and closes this screen. It is reached from the PayEvent subscription
     * on coupon-print screens.
     */
    private void paySuccess() {
        startActivity(new Intent(this, MyCouponsActivity.class));
        finish();
    }

    /**
     * Each intent helper returns true whenever the URL contains its marker, whether it navigated
     * or started login, which stops the router; false lets the next check run. For example,
     * "...print_goods_id?12" opens SelectDiaryActivity with goods_id "12".
     */
    private boolean intentPrint(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("print_goods_id?")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                Intent intent = new Intent(this, SelectDiaryActivity.class);
                intent.putExtra("goods_id", url.split("print_goods_id\\?")[1]);
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * A "jumpvip?" link needs a "unit=" part; everything after the first "unit=" becomes the
     * "unit" extra.
     */
    private boolean intentVip(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("jumpvip?")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                Intent intent = new Intent(this, VipActivity.class);
                intent.putExtra("unit", url.split("unit=")[1]);
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Any URL containing "jumpcart" opens the cart, asking for login first when needed.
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
     * The text after "add-shopping-cart?" goes to a new spec dialog in mode 0. If a dialog is
     * already showing, it is reused and only switched to that mode, so it keeps its original
     * parameters. buyNow does the same with mode 1.
     */
    private boolean addShopCar(String url) {
        if(!TextUtils.isEmpty(url) && url.contains("add-shopping-cart?")){
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                String temp = url.split("add-shopping-cart\\?")[1];
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new ShopSpecificationDialog(mContext, temp, 0);
                }
                dialog.setType(0);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            return true;
        }
        return false;
    }

    private boolean buyNow(String url) {
        if(!TextUtils.isEmpty(url) && url.contains("buy-now?")){
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                String temp = url.split("buy-now\\?")[1];
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new ShopSpecificationDialog(mContext, temp, 1);
                }
                dialog.setType(1);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * goodsid is read as a query parameter and passed on only when present.
     */
    private boolean intentAllComment(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("all_comment")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                Uri uri = Uri.parse(url);
               String goodsid =  uri.getQueryParameter("goodsid");
                Intent intent = new Intent(this, ShopAllCommentActivity.class);
                if(!TextUtils.isEmpty(goodsid))
                    intent.putExtra("goods_id", goodsid);
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * 分享Base64图片
     */
    private void shareApp(String picBase64) {
        byte[] decode = Base64.decode(picBase64, Base64.DEFAULT);
        UMImage image = new UMImage(mContext, decode);
        new ShareAction(X5WebViewActivity.this).setDisplayList(mShareMedia).withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        CustomToask.showToast(getString(R.string.share_success));
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        CustomToask.showToast(getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        CustomToask.showToast(getString(R.string.share_cancel));
                    }
                }).open();
    }

    /**
     * Returns null when the bytes cannot be decoded as an image, and the save path checks for
     * that; text that is not valid Base64 makes Base64.decode throw instead.
     */
    private Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Opens the system installer for the file through a file URI; a failure to start is only
     * logged.
     */
    private void installApk(File file) {
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading state, then requests details by mId and mCate, using CATE_ACT when mCate
     * is empty. On reCode "0" with data, it takes the URL, title, comment type and participation
     * flag from the response, splices the parameters and builds the WebView. Missing data shows
     * the no-data state; other codes or errors show the network error state.
     */
    private void getH5Detail() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mSubList.add(RetrofitHelper.getHomeApi().getJumpDetail(mId, TextUtils.isEmpty(mCate)?CATE_ACT:mCate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> {
                            if ("0".equals(result.reCode)) {
                                if (result.data != null) {
                                    mDetailBean = result.data;
                                    mComType = mDetailBean.comtype;
                                    mH5Url = mDetailBean.html;
                                    // Any shareUrl other than "" replaces the static
                                    // Constants.DIARY_SHARE_CLASS, which affects the whole app.
                                    if(!"".equals(mDetailBean.shareUrl))
                                        Constants.DIARY_SHARE_CLASS = mDetailBean.shareUrl;
                                    spliceParameter();
                                    if (!TextUtils.isEmpty(mDetailBean.title)) {
                                        mTitle = mDetailBean.title;
                                    }
                                    // The server title replaces mTitle only when it is non-empty;
                                    // otherwise the extra's title stays.
                                    mTvTitle.setText(mTitle);
                                    mHasParticipatedAct = mDetailBean.isfinish != 0;
                                    initView();
                                    initWebView();//初始化webView
                                    // The response can arrive after onResume already ran with no
                                    // WebView. In that case the new WebView is resumed here if the
                                    // activity has been resumed.
                                    if (activityResumed & mWebView != null) {
                                        mWebView.onResume();
                                        mWebView.resumeTimers();
                                    }
                                } else {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            }
                        }, (throwable) -> {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            throwable.printStackTrace();
                        }
                ));
    }

    /**
     * In full-screen mode only the floating back button shows; otherwise only the title bar shows.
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
     * Must run before initWebView, which configures the WebView created here. It also hides the
     * empty layout and makes the WebView fill the container.
     */
    private void initView() {
        setTitleBarUI();
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

        initDialog();

    }

    /**
     * Builds a new download dialog on each call. Its key listener consumes every key. Back cancels
     * a running task, dismisses the dialog, deletes the partial file and shows a toast; other keys
     * do nothing.
     */
    private void initDialog() {
        mWebDownloadDialog =  WebDownloadDialog.newInstance();
        mWebDownloadDialog.setOnKeyListener((dialog1, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mDownloadTask != null) {
                    mDownloadTask.cancel();
                    if (mWebDownloadDialog != null) {
                        mWebDownloadDialog.dismiss();
                    }
                    if (mDownloadedFile != null && mDownloadedFile.exists()) {
                        mDownloadedFile.delete();
                    }
                    CustomToask.showToast(getString(R.string.download_cancel));
                }
            }

            return true;
        });

    }

    /**
     * 解析H5链接中的支付参数（type、price、describe、goodsid）
     *
     * @param url H5链接
     * @return 是否为支付链接
     */
    private boolean showPlayDialog(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
            if (!TextUtils.isEmpty(url) && url.contains("goods_pay")) {
                String[] params = url.split("&");
                if (params != null && params.length >= 5) {
                    for (int i = 1; i < params.length; i++) {
                        String[] split = params[i].split("=");
                        if (split != null && split.length == 2) {
                            switch (split[0]) {
                                case "type":
                                    mType = split[1];
                                    break;
                                case "price":
                                    mPrice = split[1];
                                    break;
                                case "describe":
                                    mDescribe = split[1];
                                    break;
                                case "goodsid":
                                    mGoodsid = split[1];
                                    break;
                            }
                        }
                    }
                    // The dialog appears only when all four fields are non-empty. Because the
                    // fields persist, values from an earlier link can count here.
                    if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mPrice) && !TextUtils.isEmpty(mDescribe) && !TextUtils.isEmpty(mGoodsid)) {
                        showPlayDialog();
                    }
                }
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示支付窗口
     */
    private void showPlayDialog() {
        // The price is parsed to an int with -1 as the fallback argument. Pay type 1 starts Alipay
        // and 2 starts WeChat, the latter only if WeChat is installed. Touches outside the dialog
        // do not cancel it.
        new DialogFontPay(this,
                          mDescribe,
                          NumberUtils.parseInt(mPrice,-1),
                          0,
                          0,
                          payType -> {
                              if (payType == 1) {//支付宝支付
                                  alipayPay();
                              } else if (payType == 2) {//微信支付
                                  if (ShareUtils.checkWeiXinInstalled()) {
                                      weixinPay();
                                  }
                              }
                          }).setCanceledOnTouchOutside(false);
    }

    /**
     * 微信支付
     */
    private void weixinPay() {
        // Requests WeChat payment parameters for mGoodsid and mType while a pending dialog shows.
        // Success needs reCode "0", busCode "0" and a non-empty param JSON containing app,
        // partner, prepay, pkg, nonce, timestamp and sign. A missing key throws JSONException,
        // which is logged, and no payment starts. Other codes show the server's message.
        Map<String, String> param = new HashMap<>();
        param.put("goodsid", mGoodsid);
        param.put("type", mType);

        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi()
                      .weiXinPayCoup(param)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(data -> {
                          dialog.dismiss();
                          if (TextUtils.equals("0", data.reCode)) {
                              if (data.data != null) {
                                  if (TextUtils.equals("0", data.data.busCode) && !TextUtils.isEmpty(data.data.param)) {
                                      try {
                                          JSONObject json = new JSONObject(data.data.param);
                                          data.data.app = json.getString("app");
                                          data.data.partner = json.getString("partner");
                                          data.data.prepay = json.getString("prepay");
                                          data.data.pkg = json.getString("pkg");
                                          data.data.nonce = json.getString("nonce");
                                          data.data.timestamp = json.getString("timestamp");
                                          data.data.sign = json.getString("sign");
                                          gotoWeiXinPay(data);
                                      } catch (JSONException e) {
                                          e.printStackTrace();
                                      }
                                  } else {
                                      CustomToask.showToast(data.data.busMsg);
                                  }
                              }
                          } else {
                              CustomToask.showToast(data.reMsg);
                          }
                      }, throwable -> {
                          dialog.dismiss();
                          throwable.printStackTrace();
                          CustomToask.showNotNetworkToast();
                      });
    }

    /**
     * Builds the SDK pay request from the parsed fields, creating the API with the app id the
     * server returned.
     */
    private void gotoWeiXinPay(WeiXinPayCoupEntity entity) {

        IWXAPI api = WXAPIFactory.createWXAPI(this, entity.data.app);
        PayReq req = new PayReq();
        req.appId = entity.data.app;
        req.partnerId = entity.data.partner;
        req.prepayId = entity.data.prepay;
        req.packageValue = entity.data.pkg;
        req.nonceStr = entity.data.nonce;
        req.timeStamp = entity.data.timestamp;
        req.sign = entity.data.sign;

        api.sendReq(req);
    }

    /**
     * 支付宝支付
     */
    private void alipayPay() {
        // Uses the same request shape as weixinPay. On reCode "0" the param string goes to
        // gotoAliPay, and empty data shows a failure toast.
        Map<String, String> param = new HashMap<>();
        param.put("goodsid", mGoodsid);
        param.put("type", mType);

        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi()
                      .alipayPayCoup(param)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                              (entity) -> {
                                  dialog.dismiss();
                                  if ("0".equals(entity.reCode)) {
                                      if (entity.data == null || TextUtils.isEmpty(entity.data.param)) {
                                          CustomToask.showToast(getString(R.string.get_pay_param_fail));
                                          return;
                                      }

                                      //开始支付宝支付
                                      gotoAliPay(entity.data.param);
                                  }
                              }, (throwable) -> {
                                  dialog.dismiss();
                                  throwable.printStackTrace();
                                  CustomToask.showNotNetworkToast();
                              });
    }

    private static final int ALIPAY_PAY_FLAG = 1;
    /**
     * Created on the main thread along with the activity, so results posted from gotoAliPay's
     * worker thread are handled on the main thread. Status "9000" counts as success. Either way, a
     * PayEvent with type 1 and the status is posted, which the coupon-print subscription in
     * initParameter turns into paySuccess.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG:
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    result.getResult();// 同步返回需要验证的信息
                    String resultStatus = result.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        CustomToask.showToast(getString(R.string.pay_success));
                    } else {
                        CustomToask.showToast(getString(R.string.pay_fail));
                    }

                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付接入
     */
    private void gotoAliPay(String param) {
        // payV2 blocks until the payment UI returns, so it runs on a pool thread; its result map
        // is sent to mHandler tagged ALIPAY_PAY_FLAG.
        ThreadPoolUtils.execute(() -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(param, true);
            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }


    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Back steps through the WebView history first and refreshes the close button; with no
        // history left, the default back handling runs.
        if(keyCoder ==  KeyEvent.KEYCODE_BACK){
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                setBtnUI(mWebView);
                return true;
            }
            return super.onKeyDown(keyCoder, event);
        }
        return super.onKeyDown(keyCoder, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 0 is the file chooser. Its picked URI, or null on cancel, goes to mUploadFile,
        // which is then cleared so it answers only once. Other result codes leave the callback
        // pending.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0 && mUploadFile != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                mUploadFile.onReceiveValue(result);
                mUploadFile = null;
            }
        } else if (resultCode == RESULT_CANCELED && mUploadFile != null) {
            mUploadFile.onReceiveValue(null);
            mUploadFile = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView, stops any running download and unsubscribes every Rx subscription
        // before the base class tears down.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (mDownloadTask != null){
            mDownloadTask.cancel();
        }

        for (Subscription subscription:mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        super.onDestroy();
    }


    private boolean openApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (isInstall(intent)) {
                        startActivity(intent);
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            return false;
        }

        return false;
    }

    /**
     * Returns true when at least one activity accepts the intent under MATCH_DEFAULT_ONLY, the
     * filter that applies when implicit intents are started.
     */
    private boolean isInstall(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int size = list.size();
        if (size == 0) {
            return false;
        }
        return true;
    }

    @OnClick({R.id.back, R.id.close ,R.id.iv_float_back})
    public void onViewClicked(View view) {
        // Back and floating back go back in page history, or close the screen when there is no
        // history; close always finishes.
        switch (view.getId()) {
            case R.id.back:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();//WebView无法后退时关闭当前页面
                }
                break;
            case R.id.close:
                finish();//点击X关闭当前页面
                break;
            case R.id.iv_float_back:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();//WebView无法后退时关闭当前页面
                }
                break;
        }
    }

    /**
     * The close button shows only while there is page history, because back then steps within the
     * page instead of leaving the screen.
     */
    private void setBtnUI(com.tencent.smtt.sdk.WebView webView) {
        if (webView.canGoBack()) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /**
     * audioManager is non-null only from onPause until the next onResume with a WebView.
     * activityResumed records that the activity has resumed at least once, so getH5Detail can
     * resume a WebView it builds later.
     */
    private AudioManager audioManager;
    private boolean activityResumed = false;

    /**
     * Resumes the WebView and the timers paused in onPause, and gives back the audio focus taken
     * there.
     */
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
            // 恢复pauseTimers状态
            if (audioManager != null) {
                audioManager.abandonAudioFocus(afChangeListener);
                audioManager = null;
            }
        }
        activityResumed = true;
        super.onResume();

    }

    protected void onPause() {
        // Pauses the WebView and all its timers, then requests transient music focus until it is
        // granted or ten requests have been made. For example, two denials followed by a grant
        // make three requests.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();// 暂停整个 WebView 所有布局、解析、JS
            // 申请临时音频焦点，最多尝试10次
            int attempts = 0;
            int request;
            do {
                request = audioManager.requestAudioFocus(afChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            while (request != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && ++attempts < 10);
        }
        super.onPause();
    }

    // 申请与释放音频焦点需使用同一个监听
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Ignores every focus change.
        public void onAudioFocusChange(int focusChange) {
        }
    };

}
