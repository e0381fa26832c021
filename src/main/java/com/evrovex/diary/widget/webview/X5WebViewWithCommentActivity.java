/*
 * Shows an H5 page in an X5 WebView inside a scroll view, with an optional paged comment list
 * below it and an optional bar for joining a campaign. Startup reads intent extras. If an id was
 * passed, it first fetches page details, which supply the URL, title and comment mode; otherwise
 * it uses the passed URL directly. Either way it then appends version and user parameters, builds
 * the views and loads the page. Links tapped in the page are caught in shouldOverrideUrlLoading
 * and turned into native screens, shop dialogs, payments, sharing, image saving, APK downloads or
 * external apps. The comment list, hot count, total and reply-target fields are shared by the
 * adapter callbacks, send(), the delete popups and onActivityResult.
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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ArtistActivity;
import com.evrovex.diary.activity.CampaignActivity;
import com.evrovex.diary.activity.ChooseNotePicActivity;
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.DiaryCommentReplyActivity;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.activity.MyDiaryNewActivity;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.activity.ReportActivity;
import com.evrovex.diary.activity.TopicSecondDetailActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.WriteWebViewCommentActivity;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.activity.shop.MyCouponsActivity;
import com.evrovex.diary.activity.shop.SelectDiaryActivity;
import com.evrovex.diary.activity.shop.ShopBagNewActivity;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.activity.shop.alipay.PayResult;
import com.evrovex.diary.adapter.WebCommentAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.dialog.ShopSpecificationDialog;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.JumpDetailEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.network.entity.WeiXinPayCoupEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DiaryResTempUtil;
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
import com.evrovex.diary.widget.ConfirmDialog;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.DialogFontPay;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.dialog.WebDownloadDialog;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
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

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class X5WebViewWithCommentActivity extends BaseFragmentActivity {


    /**
     * Close button. setBtnUI shows it only once the WebView has history to go back through.
     */
    @Bind(R.id.close)
    ImageView mIvClose;
    /**
     * The WebView is sized to the page height by resize(), so the page and the comment list scroll
     * together in mScrollView.
     */
    @Bind(R.id.webView)
    X5WebView mWebView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.edittext)
    EditText mEditText;
    @Bind(R.id.send)
    TextView mTvSend;
    @Bind(R.id.back)
    ImageView mIvback;
    @Bind(R.id.title)
    TextView mTvTitle;
    @Bind(R.id.write_comment)
    ImageView mIvWriteComment;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.iv_float_back)
    ImageView mIvFloatBack;
    @Bind(R.id.mTitleBarLayout)
    RelativeLayout mTitleBarLayout;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @Bind(R.id.send_comment_layout)
    RelativeLayout mSendCommentLayout;
    @Bind(R.id.join_act)
    TextView mTvJoinAct;
    @Bind(R.id.look_diary)
    TextView mTvLookDiary;

    /**
     * Values of mComType. Only "1" turns on load-more and the initial comment fetch.
     */
    private static final String COMMENT = "1";
    private static final String NOT_COMMENT = "0";
    /**
     * The extra in getExtras overwrites this default. A missing extra leaves it null, which shows
     * the write button (null is not NOT_COMMENT) but keeps load-more and fetching off (null is not
     * COMMENT).
     */
    private String mComType = "0";
    
    private String mH5Url;
    private String mTitle;
    private View mPopupView;
    private String mId;
    /**
     * Category sent with the comment requests and compared against CATE_ACT to decide whether the
     * bottom join bar is shown.
     */
    private String mCate;
    private JumpDetailEntity.DataBean mDetailBean;
    /**
     * The one popup slot shared by both showPopupWindow overloads and showHuodongWindow.
     * dismissPopupWindow closes whichever was created last.
     */
    private PopupWindow window;
    private static final String CATE_NOTIFY = "notify";
    private static final String CATE_ACT = "act";
    private static final String CATE_TOPIC = "topic";
    private static final String CATE_THEME = "theme";
    /**
     * One of the INTENT_TYPE_* values, read from the "type" extra with default 0
     * (INTENT_TYPE_COMMON).
     */
    private int mIntentType;
    private CommentUtils mCommentUtils;
    private Context mContext;
    /**
     * Reply target. An empty mReplyCommentid makes send() post a new top-level comment. The item
     * and reply click handlers fill these fields; scrolling and a successful reply clear them.
     */
    private String mReplyCommentid;
    private String mReplyUserid;
    private String mReplyUserName;
    private String mReplyUserMsgId;
    private String mReplyUserMsg;
    private boolean mStartFromPush;
    private boolean mStartFromMsg;
    /**
     * Specification dialog shared by addShopCar and buyNow. A new one is built only when none is
     * showing.
     */
    private ShopSpecificationDialog dialog;
    /**
     * Used as the request code for the comment-writing screen, and matched again in
     * onActivityResult.
     */
    private static final int WRITE_COMMENT_RESULTCODE = 2;
    /**
     * Subscriptions released in onDestroy. Only the calls that add to this list are covered.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    /**
     * Server-reported comment total. It is changed locally on delete and on a new comment so the
     * adapter header matches without a reload.
     */
    private int mTotal;

    /**
     * Message.what used by gotoAliPay and matched in mHandler.
     */
    private static final int ALIPAY_PAY_FLAG = 1;
    /**
     * The same list instance is handed to WebCommentAdapter, so changes here show up after
     * notifyDataSetChanged without re-setting data.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mCommentList = new ArrayList<>();
    private ArrayList<DiaryCommentEntity.DataBean> mHotList = new ArrayList<>();
    private WebCommentAdapter mAdapter;
    /**
     * 1-based page number. It is raised before each load-more and lowered again if the request
     * fails.
     */
    private int mPage = 1;
    private static final int COUNT = 20;
    private static final int HOT_COUNT = 3;
    /**
     * Count of hot comments at the front of mCommentList. onActivityResult uses it to put a new
     * comment right after them.
     */
    private int mHotNum = 0;
    public static final int SON_REPLY_COUNT = 2;
    private static final int INTENT_TYPE_COMMON = 0;
    private static final int INTENT_TYPE_GOODS_DETAIL = 1;
    private static final int INTENT_TYPE_PAY_PRINT_COUPON = 2;
    private String mGoodsId;
    private String mPackageName;
    private String mUsertype;
    private String mDiaryid;


    private static final int NOT_FULLSCREEN = 0;
    private static final int FULLSCREEN = 1;
    /**
     * Payment fields filled by showPlayDialog(String) from the goods_pay link and read by the
     * dialog and both pay requests. They keep their values between links.
     */
    private String mType;
    private String mPrice;
    private String mGoodsid;
    private String mDescribe;
    private int mFullScreenType;
    private WebDownloadDialog mWebDownloadDialog;
    /**
     * Target file of the current or last download. initDialog's back handler deletes it, and
     * installApk opens it.
     */
    private File mDownloadedFile;
    private DownloadTask mDownloadTask;
    /**
     * Set to COMPLETED only when a download finishes. The next download tap for the same existing
     * file then installs it and sets this back to CANCELED.
     */
    private EndCause mDownloadState = EndCause.CANCELED;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window's pixel format before the content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // getExtras must run before setFullScreenFlag, because the flag is decided from
        // mFullScreenType read here.
        getExtras();
        setFullScreenFlag();
        try {
            // Build.VERSION.SDK is a string, so it is parsed. The try keeps a parse failure from
            // stopping onCreate; in that case the window is just not marked hardware accelerated.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_x5webview);
        ButterKnife.bind(this);
        mContext = this;
        // Shared comment helper that send() gives its listener to; praise actions build their own
        // instance.
        mCommentUtils = new CommentUtils(mContext);
        // Pull-to-refresh is off; the refresh layout is used only for loading more comments.
        mRefreshLayout.setEnableRefresh(false);
        // Runs last because it may build views and load the page, and that needs the bound views
        // and mContext.
        initParameter();
    }

    private void getExtras() {
        mTitle = getIntent().getStringExtra("title");
        mH5Url = getIntent().getStringExtra("html");
        mStartFromPush = getIntent().getBooleanExtra("startFromPush", false);
        mStartFromMsg = getIntent().getBooleanExtra("startFromMsg", false);
        mId = getIntent().getStringExtra("id");
        mCate = getIntent().getStringExtra("cate");
        mIntentType = getIntent().getIntExtra("type", 0);
        mFullScreenType = getIntent().getIntExtra("fullScreen", 0);
        mComType = getIntent().getStringExtra("comtype");
        // Any nonzero "isfinish" counts as already joined, which greys the join button in
        // initView.
        mHasParticipatedAct = getIntent().getIntExtra("isfinish", 0) != 0;
        mUsertype = getIntent().getStringExtra("usertype");
        mDiaryid = getIntent().getStringExtra("diaryid");
        mGoodsId = getIntent().getStringExtra("goods_id");
        mPackageName = getIntent().getStringExtra("packagename");
    }

    private void setFullScreenFlag() {
        if (mFullScreenType == FULLSCREEN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Adds the version code, user id and package name to mH5Url. "?" or "&" is chosen by whether a
     * query already exists, e.g. "page.html" becomes "page.html?v=57&userid=12&pkgname=com.app",
     * while "page.html?a=1" gets "&v=57…". Each call appends again, so it runs once per URL.
     */
    private void spliceParameter() {
        StringBuilder builder = new StringBuilder();
        builder.append(mH5Url);
        if (!mH5Url.contains("?")) {
            builder.append("?v=");
        } else {
            builder.append("&v=");
        }
        builder.append(Utils.getVersionCode(mContext))
                .append("&userid=").append(SPUtils.getUserId())
                .append("&pkgname=").append(getPackageName());
        mH5Url = builder.toString();
    }

    private void initParameter() {
        // For a goods detail with a goods id, the id and user id are added to the URL; e.g.
        // "shop.html" becomes "shop.html?goodsid=9&userid=12". This activity then closes itself
        // when a CompleteOrderEvent arrives on RxBus.
        if (mIntentType == INTENT_TYPE_GOODS_DETAIL) {
            if (!TextUtils.isEmpty(mGoodsId)) {
                StringBuilder builder = new StringBuilder();
                builder.append(mH5Url);
                if (mH5Url.contains("?")) {
                    builder.append("&goodsid=");
                } else {
                    builder.append("?goodsid=");
                }
                mH5Url = builder.append(mGoodsId).append("&userid=").append(SPUtils.getUserId()).toString();
            }
            mSubList.add(RxBus.getInstance().toObserverable(CompleteOrderEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(completeOrderEvent -> {
                        finish();
                    }));
        } else if(mIntentType == INTENT_TYPE_PAY_PRINT_COUPON){
            mSubList.add(RxBus.getInstance().toObserverable(PayEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    payEvent -> {
                        if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                            paySuccess();
                        }
                        if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                            paySuccess();
                        }
                    }
            ));
        }

        // With an id, the view setup waits for the detail response in getH5Detail. Without one,
        // the passed URL is used directly, and with neither, nothing is loaded and the inflated
        // layout stays as it is.
        if (!TextUtils.isEmpty(mId)) {
            getH5Detail();
        } else {
            if (!TextUtils.isEmpty(mH5Url)) {
                spliceParameter();
                // initView must come before initWebView, since it creates mWebDownloadDialog and
                // the download listener returns early without one. It must also come before
                // getComment, which needs mAdapter.
                initView();
                initWebView();
                if (TextUtils.equals("1", mComType)) {
                    getComment();
                }
            }
        }
    }

    /**
     * Sets up the progress bar, the chrome and navigation clients, APK downloads, the "App"
     * JavaScript bridge and the web settings, then loads mH5Url. The clients are attached before
     * loadUrl so the first page load already goes through them.
     */
    private void initWebView() {

        mProgressBar.setMax(100);
        Context context = this;
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.color_progressbar));

        // Handles load progress, the page title and swapping the layout for full-screen video. The
        // three fields remember what onShowCustomView replaced so onHideCustomView can restore it.
        WebChromeClient wvcc = new WebChromeClient() {


            private View myVideoView;
            private View myNormalView;
            private IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any other value updates it. The null checks cover
                // callbacks that arrive after views are gone.
                if (newProgress == 100) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (null != mProgressBar) {
                        mProgressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title == null) {
                    return;
                }
                // The page's own title is used only when neither the intent nor the detail
                // response gave one.
                if (TextUtils.isEmpty(mTitle)) {
                    mTvTitle.setText(title);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Takes normal_view out of its parent and puts the video view in the same parent,
                // keeping the normal view and the callback so the swap can be undone.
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
                // Tells the player the custom view is gone, then puts normal_view back in place of
                // the video view.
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
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }
        };

        // Matches links against known patterns in a fixed order, and the first match wins. Because
        // several patterns are substrings of normal URLs, the order matters. Every path returns
        // true, so the WebView never follows a link itself; plain http links open in a new
        // X5WebViewActivity.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("@jumphaoping")) {

                    String packageName = getPackageName();
                    if (url.contains("@pkgname_")) {
                        String[] split = url.split("@pkgname_");
                        packageName = split[1];
                    }
                    try {
                        String googMarUrl = "market://details?id=" + packageName;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(googMarUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                        CustomToask.showToast(getString(R.string.jump_market_fail));
                    }
                    return true;
                }
                // Each helper returns true once it has handled its pattern, asking the user to log
                // in first where an account is needed.
                if (intentVip(url)) return true;

                if (addShopCar(url)) return true;

                if (intentShop(url)) return true;

                if (buyNow(url)) return true;

                if (intentPrint(url)) return true;

                // The last "_" segment becomes mId, e.g. "…@jumpcampaign@upload_id_88" sets mId to
                // "88". It stays in effect for later comment requests and for the campaign popup
                // opened here.
                if (url.contains("@jumpcampaign@upload_id")) {
                    String[] split = url.split("_");
                    mId = split[split.length - 1];
                    showHuodongWindow();
                    return true;

                }
                // Same "last underscore segment" rule, but the id only goes to CampaignActivity
                // and mId is left alone.
                if (url.contains("@jumpcampaign@view_id")) {
                    String[] split = url.split("_");
                    String campaignId = split[split.length - 1];
                    Intent intent = new Intent(mContext, CampaignActivity.class);
                    intent.putExtra("campaign", campaignId);
                    startActivity(intent);
                    return true;
                }
                // Everything after "://diaryuserid=" is passed as the user id to the user center.
                if (url.contains("://diaryuserid=")) {
                    String[] split = url.split(":\\/\\/diaryuserid=");
                    String userid = split[1];
                    Intent intent0 = new Intent(mContext, UserCenterActivityNew.class);
                    intent0.putExtra("userid", userid);
                    startActivity(intent0);
                    return true;
                }

                // Handles goods_pay links; it returns true for any link containing goods_pay once
                // URL-decoded, even if the pay fields are incomplete.
                if (showPlayDialog(url)) return true;

                if (url.contains("://jumpshop")) {
                    Intent intent1 = new Intent(mContext, ShopHomeActivity.class);
                    startActivity(intent1);
                    return true;
                }
                // A bare jumpmarket link opens the market on its default tab. With a query, "type"
                // picks the tab id (temp 2, paster 1, score 7, bg 5; any other value sets none)
                // and "path" is passed as child_key.
                if (url.contains("://jumpmarket")) {
                    Intent intent1 = new Intent(mContext, MarketNewActivity.class);
                    if (url.contains("://jumpmarket?")) {
                        Uri parse = Uri.parse(url);
                        String type = parse.getQueryParameter("type");
                        String path = parse.getQueryParameter("path");
                        switch (type) {
                            case "temp":
                                intent1.putExtra("id", 2);
                                break;
                            case "paster":
                                intent1.putExtra("id", 1);
                                break;
                            case "score":
                                intent1.putExtra("id", 7);
                                break;
                            case "bg":
                                intent1.putExtra("id", 5);
                                break;
                            default:
                                break;

                        }
                        intent1.putExtra("child_key", path);
                    }

                    startActivity(intent1);
                    return true;
                }

                // Saves an image sent by the page. The text after "actImgUrl=" is split on commas
                // and item 1 is decoded as base64, so "actImgUrl=data:image/png;base64,QUJD"
                // decodes "QUJD". Decoding and saving run on the pool thread, and a failed decode
                // is reported with a thread-safe toast.
                if (url.contains("actImgUrl=")) {
                    CustomToask.showToast(getString(R.string.saving));
                    try {
                        ThreadPoolUtils.execute(() -> {
                            String[] split0 = url.split("actImgUrl=")[1].split(",");
                            Bitmap bitmap = base64ToBitmap(split0[1]);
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
                // Same comma rule as actImgUrl: item 1 is the base64 image handed to shareApp.
                // Exceptions are only printed, and the link is still consumed.
                if (url.contains("actShareUrl=")) {
                    try {
                        String[] split0 = url.split("actShareUrl=")[1].split(",");
                        shareApp(split0[1]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("invite_friends")) {
                    String shareUrl = "https://h5.diary.example/app/invitejoin.html?id=" + SPUtils.getUserId();
                    if (!StringUtils.isEmpty(Constants.WX_DIARY_SHARE_HTML)) {
                        shareUrl = Constants.WX_DIARY_SHARE_HTML + "/app/invitejoin.html?id=" + SPUtils.getUserId();
                    }
                    String shareTitle = getString(R.string.share_title);
                    String shareContent = getString(R.string.share_diary4);
                    UMImage umImage = new UMImage(DiaryApplication.getContext(), "http://img.diary.example/share_icon.jpg");
                    ShareUtils.shareHtml(X5WebViewWithCommentActivity.this, shareUrl, shareTitle, shareContent, umImage);
                } else {

                    // http and https links are not loaded in this page; each opens in a separate
                    // X5WebViewActivity.
                    if (url.startsWith("http")) {
                        Intent intent = new Intent(mContext, X5WebViewActivity.class);
                        intent.putExtra("html", url);
                        startActivity(intent);
                        return true;
                    }
                    else if (url.contains("//topiccode")) {
                        // The regex makes the "=" optional, so both "//topiccode=12" and
                        // "//topiccode12" give "12".
                        String[] split = url.split("//topiccode=?");
                        Intent intent2 = new Intent(mContext, TopicSecondDetailActivity.class);
                        String topicid = split[1];
                        intent2.putExtra("topicid", topicid);
                        mContext.startActivity(intent2);
                    } else if (url.contains("://appletsid=")) {
                        // Launches a mini program. The text after "://appletsid=" is the user
                        // name, optionally followed by "&path=" and a path; an empty path is left
                        // unset. The release type is always requested.
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        String[] split0 = url.split("://appletsid=");
                        String userName1 = split0[1];
                        if (userName1.contains("&path=")) {
                            String[] split1 = userName1.split("&path=");
                            req.userName = split1[0];
                            if (split1.length >= 2 && !TextUtils.isEmpty(split1[1])) {
                                String path1 = split1[1];
                                req.path = path1;
                            }
                        } else {
                            req.userName = userName1;
                        }
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    } else if (url.contains("timediary://postnotes")) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            new LoginUtils(mContext).login(mContext);
                        } else {
                            Intent intent = new Intent(mContext, ChooseNotePicActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else if (url.contains("timediary://noteid=")) {
                        Intent intent2 = new Intent(mContext, NoteDetailActivity.class);
                        String[] split3 = url.split("noteid=");
                        String nid = split3[1];
                        intent2.putExtra("nid", nid);
                        mContext.startActivity(intent2);
                    } else if (url.contains("timediary://artistid=")) {
                        String[] split = url.split(":\\/\\/artistid=");
                        String authorId = split[1];
                        Intent intent2 = new Intent(mContext, ArtistActivity.class);
                        intent2.putExtra("user_id", authorId);
                        startActivity(intent2);
                    } else if (url.contains("timediary://tempid=")) {
                        // Builds a one-item template list from the id and puts it in
                        // DiaryResTempUtil's static store; the artist list is cleared first.
                        // MarketTempDetailActivity then opens position 0 of that list.
                        String[] split = url.split(":\\/\\/tempid=");
                        String tempUrl = split[1];
                        ArrayList<MarketTemplateEntity.DataBean.TempListBean> marketTemplateList = new ArrayList<>();
                        MarketTemplateEntity.DataBean.TempListBean tempListBean = new MarketTemplateEntity.DataBean.TempListBean(tempUrl);
                        marketTemplateList.add(tempListBean);
                        DiaryResTempUtil.clearArtistTemplateList();
                        DiaryResTempUtil.setMarketTemplateList(marketTemplateList);
                        Intent intent2 = new Intent(mContext, MarketTempDetailActivity.class);
                        intent2.putExtra("position", 0);
                        mContext.startActivity(intent2);
                    } else {
                        // Any other scheme is offered to an installed app through openApp. If none
                        // matches, the link is still consumed and nothing happens.
                        openApp(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // ask the page for its height so the WebView can be sized to fit inside the ScrollView
                mWebView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
                // Shows the close button only once there is history to go back through; the API
                // check parses the SDK string.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) setBtnUI(view);
                // Scrolls back to the top after the page finishes, because the resize request
                // above can change the WebView height.
                runOnUiThread(() -> mScrollView.scrollTo(0,0));
            }
        });

        mWebView.setWebChromeClient(wvcc);
        // Handles APK downloads in two steps. If the same file exists and the last download
        // completed, the installer opens directly. Otherwise a fresh download starts with a
        // progress dialog that installs the file two seconds after it completes.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                String fileName = Utils.getImage(url);
                // The file name comes from the URL through Utils.getImage, inside the app's
                // external cache directory; the same name is given to the download task below.
                String filePath = getExternalCacheDir().getAbsolutePath() + File.separator + fileName;
                mDownloadedFile = new File(filePath);
                if (mDownloadedFile.exists() && mDownloadState == EndCause.COMPLETED) {
                    mDownloadState = EndCause.CANCELED;
                    installApk(mDownloadedFile);
                } else {
                    if (mWebDownloadDialog == null) {
                        return;
                    }
                    // Builds a fresh dialog for each download, replacing the one from initView, so
                    // each download gets its own back-key handling.
                    initDialog();
                    // Progress callbacks come at most every 30 ms.
                    // setPassIfAlreadyCompleted(false) makes the task fetch again even when a
                    // complete file with this name is present.
                    mDownloadTask = new DownloadTask.Builder(url, getExternalCacheDir())
                            .setFilename(fileName)
                            .setMinIntervalMillisCallbackProcess(30)
                            .setPassIfAlreadyCompleted(false)
                            .build();

                    DownloadListener1 listener1 = new DownloadListener1() {
                        @Override
                        public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                            mWebDownloadDialog.setText(getString(R.string.now_download)).show(getSupportFragmentManager());
                        }

                        @Override
                        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

                        }

                        @Override
                        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                        }

                        @Override
                        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                            // Progress as a fraction scaled to the bar's max; e.g. 2,500,000 of
                            // 10,000,000 bytes gives 0.25, which is 25 on a 100-step bar.
                            float percent = currentOffset / ((float) totalLength);
                            if (mWebDownloadDialog.getView() != null) {
                                ProgressBar progressBar = (ProgressBar) mWebDownloadDialog.getView().findViewById(R.id.download_progressbar);
                                if (progressBar != null) {
                                    progressBar.setProgress((int) (percent * progressBar.getMax()));
                                }
                            }
                        }

                        @Override
                        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                            // Sorts the end cause into three outcomes: cancelled closes the
                            // dialog, completed installs after a delay, and anything else (error
                            // and so on) is treated as cancelled. The state only changes when the
                            // dialog view and its text view are present.
                            if (realCause != null) {
                                realCause.printStackTrace();
                            }
                            if (mWebDownloadDialog.getView() != null) {
                                TextView tvDownloadText = (TextView) mWebDownloadDialog.getView().findViewById(R.id.tv_download_text);
                                if (tvDownloadText != null) {
                                    if (TextUtils.equals(EndCause.CANCELED.name(), cause.name())) {
                                        mDownloadState = EndCause.CANCELED;
                                        tvDownloadText.setText(getString(R.string.download_cancel));
                                        mWebDownloadDialog.dismiss();
                                    }

                                    if (TextUtils.equals(EndCause.COMPLETED.name(), cause.name())) {
                                        mDownloadState = EndCause.COMPLETED;
                                        tvDownloadText.setText(getString(R.string.download_finish));
                                        // The two-second delay leaves the "finished" text on
                                        // screen before the dialog closes and the installer opens.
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
                        }
                    };
                    mDownloadTask.enqueue(listener1);
                }
            }
        });

        // Exposes this activity's @JavascriptInterface methods to the page under the name "App";
        // onPageFinished calls App.resize through it.
        mWebView.addJavascriptInterface(this, "App");
        WebSettings webSetting = mWebView.getSettings();
        // Pages are always loaded without the HTTP cache. JavaScript and DOM storage are on, and
        // HTTPS pages may load some mixed content on Lollipop and above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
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
        mWebView.loadUrl(mH5Url);
    }


    /**
     * Called from page script off the UI thread, hence runOnUiThread. The CSS height is scaled by
     * screen density to pixels, e.g. 1200 at density 3.0 gives 3600 px, and the width is set to
     * the full screen width. The null check covers calls that arrive after onDestroy.
     */
    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    /**
     * Opens the coupon list and closes this page, so Back does not return to the pay page.
     */
    private void paySuccess() {
        startActivity(new Intent(this, MyCouponsActivity.class));
        finish();
    }

    /**
     * Decodes the base64 image and opens the share panel with it as the media, for the platforms
     * in mShareMedia. Each outcome shows a toast.
     */
    private void shareApp(String thumb) {
        Bitmap bitmap = base64ToBitmap(thumb);
        UMImage thumb0 = new UMImage(mContext, bitmap);
        String title = getResources().getString(R.string.app_name);
        UMWeb web = new UMWeb(thumb.toString());
        web.setTitle(title);
        web.setThumb(thumb0);
        new ShareAction((Activity) mContext).setDisplayList(mShareMedia)
                .withMedia(thumb0)
                .setListenerList(new UMShareListener() {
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

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }
                }).open();
    }

    /**
     * Handles "jumpvip?" links. The text after "unit=" is passed to VipActivity, e.g.
     * "…jumpvip?unit=month" gives "month". Logged-out users get the login flow instead, and the
     * link is consumed either way.
     */
    private boolean intentVip(String url) {

        if(!TextUtils.isEmpty(url) && url.contains("jumpvip?")) {
            if(TextUtils.isEmpty(SPUtils.getUserId())) {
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
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null for bytes that are not an image; callers check for null.
     */
    private Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Platforms in the order the share panel lists them.
     */
    private SHARE_MEDIA[] mShareMedia = {
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA
    };

    /**
     * Starts the package installer with a file Uri and the APK MIME type. Any failure to start it
     * is only printed.
     */
    private void installApk(File file) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the page details for mId. The category defaults to "act" in the request only, so
     * mCate itself stays as passed for initView's checks. On success the detail decides the URL,
     * title, comment mode and joined state, then the same setup as the direct-URL path runs.
     */
    private void getH5Detail() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mSubList.add(RetrofitHelper.getHomeApi()
                .getJumpDetail(mId, TextUtils.isEmpty(mCate) ? CATE_ACT : mCate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jumpDetailEntity -> {
                    // reCode "0" with data means success. "0" without data shows a tappable
                    // no-data state, and any other code or a thrown error shows the network error
                    // state.
                    if ("0".equals(jumpDetailEntity.reCode)) {
                        if (jumpDetailEntity.data != null) {

                            mDetailBean = jumpDetailEntity.data;
                            // The server's comtype replaces the one from the intent before
                            // initView reads it.
                            mComType = jumpDetailEntity.data.comtype;
                            mH5Url = mDetailBean.html;
                            spliceParameter();
                            if (!TextUtils.isEmpty(jumpDetailEntity.data.title)) {
                                mTitle = jumpDetailEntity.data.title;
                            }
                            mTvTitle.setText(mTitle);
                            mHasParticipatedAct = jumpDetailEntity.data.isfinish != 0;
                            initView();
                            initWebView();
                            if (TextUtils.equals("1", mComType)) {
                                getComment();
                            }
                            // initWebView runs after the response, which may come after onResume
                            // has already run, so the WebView is resumed here once the activity
                            // has been resumed.
                            boolean shouldResume = mWebView != null;
                            if (activityResumed & shouldResume) {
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
     * In full-screen mode the title bar is replaced by the floating back button.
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
     * Whether the user has already joined the campaign; it only greys the join button's
     * background.
     */
    private boolean mHasParticipatedAct;

    /**
     * Applies the title bar, join button colour, write button and bottom bar visibility, then
     * builds the comment adapter and its click handlers, load-more and the download dialog. It
     * must run before initWebView and getComment, which depend on the dialog and the adapter.
     */
    private void initView() {
        setTitleBarUI();
        mTvJoinAct.setBackgroundResource(mHasParticipatedAct ? R.color.second_page_textcolor3 : R.color.join_color);
        mIvWriteComment.setVisibility(TextUtils.equals(NOT_COMMENT, mComType) ? View.GONE : View.VISIBLE);
        mBottomLayout.setVisibility(TextUtils.equals(CATE_ACT, mCate) ? View.VISIBLE : View.GONE);
        // Without the act bottom bar, the refresh layout's bottom margin is removed so the list
        // reaches the bottom of the screen.
        if (!TextUtils.equals(CATE_ACT, mCate)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mRefreshLayout.setLayoutParams(layoutParams);
        }

        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new WebCommentAdapter(R.layout.web_comment, mCommentList);
        mRecyclerView.setAdapter(mAdapter);
        // Any change in scroll state hides the keyboard and reply box and clears the reply target,
        // so the next send starts a new top-level comment.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Utils.hideKeybord((Activity) mContext);
                mSendCommentLayout.setVisibility(View.GONE);
                mEditText.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final DiaryCommentEntity.DataBean entity = (DiaryCommentEntity.DataBean) adapter.getItem(position);
            if (entity == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.more_reply:
                    Intent intent = new Intent(mContext, DiaryCommentReplyActivity.class);
                    intent.putExtra("commentid", entity.commentid);
                    intent.putExtra("userid", entity.userid);
                    intent.putExtra("userimg", entity.userimg);
                    intent.putExtra("username", entity.username);
                    intent.putExtra("addtime", entity.addtime);
                    intent.putExtra("content", entity.content);
                    intent.putExtra("praisenum", entity.praisenum);
                    intent.putExtra("ispraise", entity.ispraise);
                    startActivity(intent);
                    break;
                // Praise needs a login. The count and flag on the entity change only in the
                // success callbacks; for example, praising a comment with 4 praises shows 5 and
                // the filled icon.
                case R.id.zan_layout:
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        new LoginUtils(mContext).login(mContext);
                    } else {
                        CommentUtils commentUtils = new CommentUtils(mContext);
                        commentUtils.setUserCommentListener(new OnUserCommentListener() {
                            @Override
                            public void zanSuccess() {
                                CustomToask.showToast(getString(R.string.zan_success));
                                entity.praisenum += 1;
                                entity.ispraise = !entity.ispraise;
                                setPraiseUI(view, entity.praisenum, entity.ispraise);
                            }

                            @Override
                            public void cancelZanSuccess() {
                                CustomToask.showToast(getString(R.string.cancel_zan_success));
                                entity.praisenum -= 1;
                                entity.ispraise = !entity.ispraise;
                                setPraiseUI(view, entity.praisenum, entity.ispraise);
                            }

                            @Override
                            public void fail(String errMsg) {
                                if (!TextUtils.isEmpty(errMsg)) {
                                    CustomToask.showToast(errMsg);
                                } else {
                                    CustomToask.showToast(getString(R.string.zan_fail));
                                }
                            }

                            @Override
                            public void addSuccess(String commentid, String replyid) {

                            }

                            @Override
                            public void replySuccess(String commentid, String replyid) {

                            }
                        });
                        // Sends the entity's current praise state as 1 or 0. The callback then
                        // flips ispraise and moves the count by one.
                        commentUtils.zanComment(entity.commentid, entity.ispraise ? 1 : 0);
                    }
                    break;
                case R.id.comment:
                case R.id.tv_username:
                case R.id.user_img:
                    // Tapping your own comment offers reply or delete. Tapping someone else's
                    // opens the reply box aimed at that comment with no reply-to user, and tapping
                    // the name or avatar opens that user's profile.
                    if (view.getId() == R.id.comment) {
                        if (entity.userid.equals(SPUtils.getUserId())) {
                            showPopupWindow(getString(R.string.reply), getString(R.string.delete), position);
                        } else {
                            mBottomLayout.setVisibility(View.GONE);
                            mSendCommentLayout.setVisibility(View.VISIBLE);
                            Utils.showKeyboard(mEditText);
                            mReplyCommentid = mCommentList.get(position).commentid;
                            mReplyUserName = "";
                            mReplyUserid = "";
                            mReplyUserMsgId = "";
                            mReplyUserMsg = "";
                            mEditText.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                        }
                    } else {
                        Intent intent1 = new Intent(mContext, UserCenterActivityNew.class);
                        intent1.putExtra("userid", entity.userid);
                        mContext.startActivity(intent1);
                    }
                    break;
            }
        });

        // A long-press on a comment body offers a report. Returning true consumes the long-press
        // everywhere in the item.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.comment) {
                showReportPopupWindow(getString(R.string.report), position);
            }
            return true;
        });

        // Your own child reply offers delete. Someone else's opens the reply box aimed at the
        // parent comment, with that reply's user, id and text as the reply-to target.
        mAdapter.setOnReplyClickListener((position, childPosition) -> {
            if (mCommentList.get(position).childcomment.get(childPosition).userid.equals(SPUtils.getUserId())) {
                showPopupWindow(getString(R.string.delete), position, childPosition);
            } else {
                mBottomLayout.setVisibility(View.GONE);
                mSendCommentLayout.setVisibility(View.VISIBLE);
                Utils.showKeyboard(mEditText);
                mReplyCommentid = mCommentList.get(position).commentid;
                mReplyUserName = mCommentList.get(position).childcomment.get(childPosition).username;
                mReplyUserid = mCommentList.get(position).childcomment.get(childPosition).userid;
                mReplyUserMsgId = mCommentList.get(position).childcomment.get(childPosition).commentid;
                mReplyUserMsg = mCommentList.get(position).childcomment.get(childPosition).content;
                mEditText.setHint(getString(R.string.reply) + mCommentList.get(position).childcomment.get(childPosition).username);
            }
        });

        // Load-more is on only in comment mode. Each pull raises mPage before fetching, and
        // getComment lowers it again if the request fails.
        mRefreshLayout.setEnableLoadMore(TextUtils.equals(COMMENT, mComType));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            ++mPage;
            getComment();
        });

        initDialog();
    }

    /**
     * Builds the download dialog. Back while a task exists cancels it, closes the dialog, deletes
     * the partial file and shows a toast. The listener returns true for every key, so the dialog
     * is never closed by keys any other way.
     */
    private void initDialog() {
        mWebDownloadDialog = WebDownloadDialog.newInstance();
        mWebDownloadDialog.setOnKeyListener((dialog1, keyCode, event) -> {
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


    /**
     * A count of zero or less shows no number, e.g. 0 gives "" and 3 gives "3"; the icon follows
     * the praised flag.
     */
    private void setPraiseUI(View view, int praiseNum, boolean isZan) {
        ((TextView) view.findViewById(R.id.zan_num)).setText(praiseNum > 0 ? String.valueOf(praiseNum) : "");
        ((ImageView) view.findViewById(R.id.zan_img)).setImageResource(isZan ? R.mipmap.comment_zaned : R.mipmap.comment_zan);
    }

    /**
     * Needs mPopupView to be set first. Shows it at the bottom of the window (the send view is
     * only used for its window) and dims the activity to 0.5 alpha until dismissed.
     */
    private void initPopupWindow() {
        window = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(X5WebViewWithCommentActivity.this, 1f);
            }
        });
    }

    /**
     * Reuses the reply/delete layout. Its delete button opens the report screen for the comment at
     * the position given when the dialog opened.
     */
    private void showReportPopupWindow(String report, int position) {
        CommonDialog.newInstance()
                .setLayoutId(R.layout.popup_reply_delete)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseDialog dialog1) {
                        holder.setOnClickListener(R.id.delete, view -> {
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("show_type", "comment");
                            intent.putExtra("code_relate", mCommentList.get(position).commentid);
                            startActivity(intent);
                            dialog1.dismiss();
                        });

                        holder.setOnClickListener(R.id.cancel, view -> {
                            dialog1.dismiss();
                        });
                    }
                })
                .setPosition(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * Popup for your own top-level comment. The first button opens the reply box aimed at it, and
     * the second asks for confirmation and then deletes it on the server.
     */
    private void showPopupWindow(String takePhoto, String pickPhotosFromAlbum, int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        initPopupWindow();
        TextView takePhotoButton = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView pickPhotosFromAlbumButton = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);

        takePhotoButton.setText(takePhoto);
        pickPhotosFromAlbumButton.setText(pickPhotosFromAlbum);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendCommentLayout.setVisibility(View.VISIBLE);
                Utils.showKeyboard(mEditText);
                mReplyCommentid = mCommentList.get(position).commentid;
                mEditText.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                dismissPopupWindow();
            }
        });

        pickPhotosFromAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.delete_comment),
                        getString(R.string.cancel),
                        getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        // On success the comment at the position captured when the popup opened is
                        // removed and the total drops by one. mHotNum is kept as it was.
                        RetrofitHelper.getDiaryApi()
                                .delDiaryComment(mCommentList.get(position).commentid, "diary", "")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(serverResponseEntity -> {
                                    if ("0".equals(serverResponseEntity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        mCommentList.remove(position);
                                        mTotal -= 1;
                                        mAdapter.setTotalNum(mTotal);
                                        mAdapter.setHotNum(mHotNum);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, throwable -> {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                });
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                dismissPopupWindow();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Popup for your own child reply, offering only delete with confirmation.
     */
    private void showPopupWindow(String pickPhotosFromAlbum, int position, int childposition) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView pickPhotosFromAlbumButton = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        pickPhotosFromAlbumButton.setText(pickPhotosFromAlbum);

        pickPhotosFromAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.delete_comment),
                        getString(R.string.cancel),
                        getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi()
                                .delDiaryReply(mCommentList.get(position).childcomment.get(childposition).commentid, "diary")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(serverResponseEntity -> {
                                    if ("0".equals(serverResponseEntity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        // Removes the child reply at the captured indexes and
                                        // lowers the parent's reply count to match.
                                        mCommentList.get(position).childcomment.remove(childposition);
                                        --mCommentList.get(position).replynum;
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, throwable -> {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                });
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                dismissPopupWindow();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Fetches one page of COUNT comments for mId/mCate, with up to SON_REPLY_COUNT child replies
     * each and HOT_COUNT hot comments, and appends them. A page shorter than COUNT, an empty page
     * or a non-"0" code ends load-more; e.g. 12 items returned out of 20 means no more data.
     */
    private void getComment() {
        // Reset because the loop below counts hot entries across the whole list again after each
        // append.
        mHotNum = 0;
        RetrofitHelper.getDiaryApi().getDiaryComment(mId, mCate, "needhot", mPage, COUNT, SON_REPLY_COUNT, "diary", HOT_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        mTotal = entity.total;
                        if (entity.data != null && entity.data.size() > 0) {
                            mCommentList.addAll(entity.data);
                            for (DiaryCommentEntity.DataBean bean : mCommentList) {
                                if (TextUtils.equals("hot", bean.listtype)) {
                                    ++mHotNum;
                                    mHotList.add(bean);
                                }
                            }
                            mAdapter.setHotNum(mHotNum);
                            mAdapter.setTotalNum(mTotal);
                            if (entity.data.size() < COUNT) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // A failed page is retried on the next pull: page 3 failing sets mPage back to
                    // 2, and the next pull asks for 3 again. Page 1 is never lowered.
                    if (mPage > 1) {
                        --mPage;
                    }
                    mRefreshLayout.finishLoadMore(false);
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Dims the whole activity window by setting its alpha. The popups pass 0.5 when shown and 1
     * when dismissed.
     */
    public void backgroundAlpha(Activity activitys, float bgAlpha) {
        WindowManager.LayoutParams lp = activitys.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activitys.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activitys.getWindow().setAttributes(lp);
    }

    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * The whole text after "print_goods_id?" becomes the goods id, e.g. "…print_goods_id?55" gives
     * "55". Logged-out users get the login flow instead.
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
     * Matches "jumpcart" anywhere in the link and opens the cart once logged in.
     */
    private boolean intentShop(String url) {
        if(!TextUtils.isEmpty(url) && url.contains("jumpcart")) {
            if(TextUtils.isEmpty(SPUtils.getUserId())) {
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
     * Takes the text after "add-shopping-cart?" as the code. A dialog already showing is kept and
     * only switched to type 0, so a second tap does not open a second dialog.
     */
    private boolean addShopCar(String url) {
        if(!TextUtils.isEmpty(url) && url.contains("add-shopping-cart?")) {
            if(TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                String code = url.split("add-shopping-cart\\?")[1];
                if(dialog == null || !dialog.isShowing()) {
                    dialog = new ShopSpecificationDialog(mContext, code, 0);
                }

                dialog.setType(0);
                if(!dialog.isShowing()) {
                    dialog.show();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same as addShopCar, but for "buy-now?" links, using dialog type 1.
     */
    private boolean buyNow(String url) {
        if(!TextUtils.isEmpty(url) && url.contains("buy-now?")) {
            if(TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                String code = url.split("buy-now\\?")[1];
                if(dialog == null || !dialog.isShowing()) {
                    dialog = new ShopSpecificationDialog(mContext, code, 1);
                }

                dialog.setType(1);
                if(!dialog.isShowing()) {
                    dialog.show();
                }
            }
            return true;
        }
        return false;
    }

    private boolean showPlayDialog(String url) {
        try {
            String s1 = URLDecoder.decode(url, "UTF-8");
            if (!TextUtils.isEmpty(s1) && s1.contains("goods_pay")) {
                String[] split = s1.split("&");
                if (split.length >= 5) {
                    for (int i = 1; i < split.length; i++) {
                        String[] split1 = split[i].split("=");
                        if (split1.length == 2) {
                            switch (split1[0]) {
                                case "type":
                                    mType = split1[1];
                                    break;
                                case "price":
                                    mPrice = split1[1];
                                    break;
                                case "describe":
                                    mDescribe = split1[1];
                                    break;
                                case "goodsid":
                                    mGoodsid = split1[1];
                                    break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mPrice) && !TextUtils.isEmpty(mDescribe) && !TextUtils.isEmpty(mGoodsid)) {
                        showPlayDialog();
                    }
                }
                // A goods_pay link is consumed even when the fields are incomplete and no dialog
                // is shown.
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showPlayDialog() {
        // pay type 1 is Alipay, 2 is WeChat
        new DialogFontPay(this, mDescribe, NumberUtils.parseInt(mPrice, -1), 0, 0,  payType -> {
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
     * Asks the server for WeChat pay parameters for the current goods id and type while a pending
     * dialog shows. Success needs reCode "0", busCode "0" and a non-empty param JSON holding app,
     * partner, prepay, pkg, nonce, timestamp and sign; a missing key only prints the
     * JSONException, and nothing is sent.
     */
    private void weixinPay() {

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("goodsid", mGoodsid);
        dataMap.put("type", mType);
        AlertDialog loadDialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().weiXinPayCoup(dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weiXinPayCoupEntity -> {
                    loadDialog.dismiss();
                    if (TextUtils.equals("0", weiXinPayCoupEntity.reCode)) {
                        if (weiXinPayCoupEntity.data != null) {
                            if (!TextUtils.equals("0", weiXinPayCoupEntity.data.busCode) || TextUtils.isEmpty(weiXinPayCoupEntity.data.param)) {
                                CustomToask.showToast(weiXinPayCoupEntity.data.busMsg);
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(weiXinPayCoupEntity.data.param);
                                weiXinPayCoupEntity.data.app = jsonObject.getString("app");
                                weiXinPayCoupEntity.data.partner = jsonObject.getString("partner");
                                weiXinPayCoupEntity.data.prepay = jsonObject.getString("prepay");
                                weiXinPayCoupEntity.data.pkg = jsonObject.getString("pkg");
                                weiXinPayCoupEntity.data.nonce = jsonObject.getString("nonce");
                                weiXinPayCoupEntity.data.timestamp = jsonObject.getString("timestamp");
                                weiXinPayCoupEntity.data.sign = jsonObject.getString("sign");
                                gotoWeiXinPay(weiXinPayCoupEntity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        CustomToask.showToast(weiXinPayCoupEntity.reMsg);
                    }
                }, throwable -> {
                    loadDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Copies the parsed fields into a PayReq and sends it through an API object created with the
     * app id from the server response.
     */
    private void gotoWeiXinPay(WeiXinPayCoupEntity weiXinPayCoupEntity) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, weiXinPayCoupEntity.data.app);
        PayReq request = new PayReq();
        request.appId = weiXinPayCoupEntity.data.app;
        request.partnerId = weiXinPayCoupEntity.data.partner;
        request.prepayId = weiXinPayCoupEntity.data.prepay;
        request.packageValue = weiXinPayCoupEntity.data.pkg;
        request.nonceStr = weiXinPayCoupEntity.data.nonce;
        request.timeStamp = weiXinPayCoupEntity.data.timestamp;
        request.sign = weiXinPayCoupEntity.data.sign;
        api.sendReq(request);
    }

    /**
     * Asks the server for the Alipay order string while a pending dialog shows. A "0" code without
     * data or without param shows a toast and goes no further.
     */
    private void alipayPay() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("goodsid", mGoodsid);
        dataMap.put("type", mType);
        AlertDialog loadDialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().alipayPayCoup(dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alipayPayCoupEntity -> {
                    loadDialog.dismiss();
                    if ("0".equals(alipayPayCoupEntity.reCode)) {
                        if (alipayPayCoupEntity.data == null || TextUtils.isEmpty(alipayPayCoupEntity.data.param)) {
                            CustomToask.showToast(getString(R.string.get_pay_param_fail));
                            return;
                        }
                        gotoAliPay(alipayPayCoupEntity.data.param);
                    }
                }, throwable -> {
                    loadDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoAliPay(String param) {
        final String orderInfo = param;
        // the Alipay SDK call blocks, so it runs off the main thread and reports back through mHandler
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(X5WebViewWithCommentActivity.this);
            // Blocks until the payment ends and returns the SDK's result map, which is passed to
            // mHandler as the message object.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        ThreadPoolUtils.execute(payRunnable);
    }

    /**
     * Created when the activity is constructed, on the main thread, so results are handled on the
     * UI thread. Status "9000" counts as success. Every result is posted as PayEvent type 1, which
     * the coupon-print subscription in initParameter listens for.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case ALIPAY_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) message.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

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
     * Checks for content and a login, then disables the send button until the comment helper calls
     * back. A non-empty mReplyCommentid sends a reply with the stored reply-to fields; otherwise a
     * new top-level comment is added for mCate/mId.
     */
    private void send() {
        String content = mEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CustomToask.showToast(getString(R.string.please_input_content));
        } else if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            mTvSend.setClickable(false);
            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                @Override
                public void replySuccess(String commentid, String replyid) {
                    mTvSend.setClickable(true);
                    CustomToask.showToast(getString(R.string.reply_success));
                    // Every comment with the returned id gets the new child reply and a higher
                    // reply count. The child carries the reply-to user and the current user's
                    // stored nickname.
                    for (int i = 0; i < mCommentList.size(); i++) {
                        if (mCommentList.get(i).commentid.equals(commentid)) {
                            mCommentList.get(i).replynum += 1;
                            mCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(replyid, commentid, content,
                                    mReplyUserid,
                                    mReplyUserName,
                                    "",
                                    SPUtils.getUserId(),
                                    SPUtils.get("user_nickname", "").toString()));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mSendCommentLayout.setVisibility(View.GONE);
                    Utils.hideKeybord((Activity) mContext);
                    mEditText.setText("");
                    mReplyUserid = "";
                    mReplyUserName = "";
                    mReplyCommentid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                }

                @Override
                public void fail(String errMsg) {
                    // A failure re-enables sending and shows the server message, or a generic one
                    // if it is empty.
                    mTvSend.setClickable(true);
                    if (!TextUtils.isEmpty(errMsg)) {
                        CustomToask.showToast(errMsg);
                    } else {
                        CustomToask.showToast(getString(R.string.reply_fail));
                    }
                }

                @Override
                public void addSuccess(String commentid, String replyid) {

                }

                @Override
                public void cancelZanSuccess() {

                }

                @Override
                public void zanSuccess() {

                }
            });
            if (TextUtils.isEmpty(mReplyCommentid)) {
                mCommentUtils.addComment(content, content, mCate, mId, "", "");
            } else {
                mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
            }
        }
    }

    /**
     * Offers to submit an existing diary or write a new one for the campaign. Both need a login
     * and store mId under "campaign" in SPUtils before opening the next screen, and the window is
     * dimmed until the popup closes.
     */
    public void showHuodongWindow() {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_webview_huodong, null);
        window = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        if (mWebView != null) {
            window.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
        }
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(() -> backgroundAlpha((Activity) mContext, 1f));
        TextView pickPhotosFromAlbumButton = (TextView) mPopupView.findViewById(R.id.select_diary);
        TextView takePhotoButton = (TextView) mPopupView.findViewById(R.id.add_new);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);

        pickPhotosFromAlbumButton.setOnClickListener(view -> {
            dismissPopupWindow();
            if (Utils.isNotLogin()) {
                CustomToask.showToast(getString(R.string.please_login));
                new LoginUtils(mContext).login(mContext);
                return;
            }
            Intent intent = new Intent(mContext, MyDiaryNewActivity.class);
            if (!TextUtils.isEmpty(mId)) {
                SPUtils.put("campaign", mId);
            }
            intent.putExtra("campaignid", mId);
            intent.putExtra("type", "act");
            startActivity(intent);
        });

        takePhotoButton.setOnClickListener(view -> {
            dismissPopupWindow();
            if (Utils.isNotLogin()) {
                CustomToask.showToast(getString(R.string.please_login));
                new LoginUtils(mContext).login(mContext);
                return;
            }
            Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
            if (!TextUtils.isEmpty(mId)) {
                SPUtils.put("campaign", mId);
            }
            intent.putExtra("type", 3);
            startActivity(intent);
        });

        cancel.setOnClickListener(view -> dismissPopupWindow());
    }

    /**
     * Back first steps through the WebView history and updates the close button; only without
     * history does it fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    private ValueCallback<Uri> mUploadFile;

    /**
     * On RESULT_OK, request 0 delivers a chosen file to a waiting upload callback. Both request 0
     * and the comment request then put any comment returned in the "bundle" extra just after the
     * hot comments. RESULT_CANCELED gives the upload callback null so the page is not left
     * waiting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            Uri result = null;
            switch (requestCode) {
                case 0:
                    if (mUploadFile != null) {
                        result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        mUploadFile.onReceiveValue(result);
                        mUploadFile = null;
                    }
                    // no break: continue with the new-comment handling below
                case WRITE_COMMENT_RESULTCODE:
                    Bundle written = intent == null ? null : intent.getBundleExtra("bundle");
                    if (written != null && written.getSerializable("data") != null) {
                        DiaryCommentEntity.DataBean entity = (DiaryCommentEntity.DataBean) written.getSerializable("data");
                        ++mTotal;
                        // insert the new comment right after the hot comments
                        ArrayList<DiaryCommentEntity.DataBean> commentList = new ArrayList<>();
                        if (mCommentList.size() > 0) {
                            for (int i = 0; i <= mCommentList.size(); ++i) {
                                if (i == mHotNum) {
                                    commentList.add(entity);
                                } else if (i < mHotNum) {
                                    commentList.add(mCommentList.get(i));
                                } else {
                                    commentList.add(mCommentList.get(i - 1));
                                }
                            }
                        } else {
                            commentList.add(entity);
                        }
                        mCommentList.clear();
                        mCommentList.addAll(commentList);
                        mAdapter.setTotalNum(mTotal);
                        mAdapter.setHotNum(mHotNum);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending Alipay result messages, destroys and nulls the WebView so late resize
        // calls and null checks skip it, cancels any download and ends the recorded subscriptions.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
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

    private boolean openApp(String urlStr) {

        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }

        try {
            if (urlStr.startsWith("http") || urlStr.startsWith("https") || urlStr.startsWith("ftp")) {
                return false;
            }
            Uri urlObj = Uri.parse(urlStr);

            String host = urlObj.getHost();
            String scheme = urlObj.getScheme();
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, urlObj);
            if (isInstall(intent)) {
                startActivity(intent);
                return true;
            } else {
                return false;
            }
        }catch (Exception e){
            return false;
        }

    }

    /**
     * True when at least one activity handles the intent with the default category.
     */
    private boolean isInstall(Intent intent) {
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Back and floating back step through WebView history and otherwise close the page; close
     * always finishes. Writing a comment needs a login and opens for a result with
     * WRITE_COMMENT_RESULTCODE. Join opens the diary editor (type 4, with mDiaryid) for usertype
     * "new", otherwise the campaign popup.
     */
    @OnClick({R.id.back, R.id.write_comment, R.id.send, R.id.join_act, R.id.look_diary, R.id.close, R.id.iv_float_back, R.id.bottom_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.iv_float_back:

                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.close:
                finish();
                break;
            case R.id.write_comment:
                if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                    Intent intent = new Intent(mContext, WriteWebViewCommentActivity.class);
                    intent.putExtra("type", mCate);
                    intent.putExtra("id", mId);
                    startActivityForResult(intent, WRITE_COMMENT_RESULTCODE);
                } else {
                    new LoginUtils(mContext).login(mContext);
                }
                break;
            case R.id.send:
                send();
                break;
            case R.id.join_act:
                if (TextUtils.equals("new", mUsertype)) {
                    if (!TextUtils.isEmpty(mId)) {
                        SPUtils.put("campaign", mId);
                    }
                    Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    intent.putExtra("diaryid", mDiaryid);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                } else {
                    showHuodongWindow();
                }
                break;
            case R.id.look_diary:
                Intent intent = new Intent(mContext, CampaignActivity.class);
                intent.putExtra("campaign", mId);
                startActivity(intent);
                break;
        }
    }


    /**
     * Shows the close button only while there is history to go back through.
     */
    private void setBtnUI(WebView webView) {

        if (webView.canGoBack()) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /**
     * Set in onResume and read by getH5Detail, so a WebView set up after the first resume still
     * gets resumed.
     */
    private boolean activityResumed = false;

    @Override
    protected void onResume() {
        // mWebView is null after onDestroy; onResume and pauseTimers also run on the WebView that
        // getH5Detail later initializes.
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        activityResumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
    }
}
