/*
 * Hosts the home screen: a bottom tab bar over one fragment container, an end-side navigation
 * drawer and an edit button. onCreate runs these steps in order: privacy prompt, forced-logout
 * check, RxBus subscriptions, step-draft migration, tabs, indicator and deep-link routing. It then
 * posts a draft prompt after 100 ms and, after 4 s, Bugly setup, a font copy, a location request
 * and the home-info fetch. Tab changes pass the same index to mFragmentContainerHelper and
 * switchPages, so the bar and the visible fragment agree. The static mIsShowBugly lets the Bugly
 * listener suppress home-info dialogs. An update runs from the dialog through the storage
 * permission (code 11) to update().
 */
package com.evrovex.diary.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.activity.shop.MyCouponsActivity;
import com.evrovex.diary.activity.shop.MyOrderActivity;
import com.evrovex.diary.activity.shop.ShopBagNewActivity;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.ad.InteractionAdManager;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.ArtistDiaryExceptionTable;
import com.evrovex.diary.db.ArtistDiaryTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryExceptionTable;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.dialog.ExitDialog;
import com.evrovex.diary.fragment.HomeFragment;
import com.evrovex.diary.fragment.MainShopNewFragment;
import com.evrovex.diary.fragment.UserCenterFragmentNew;
import com.evrovex.diary.fragment.discover.DiscoverNewFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.SquareBannerEntity;
import com.evrovex.diary.utils.AssetsUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.UIUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.HomeBtnEvent;
import com.evrovex.diary.utils.rx.InteractionAdEvent;
import com.evrovex.diary.utils.rx.RefreshHomeAttentionEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.utils.rx.ShowHomeHintEvent;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.dialog.ConfirmNewDialog;
import com.evrovex.diary.widget.dialog.HomeInfoDialog;
import com.evrovex.diary.widget.dialog.HomeSelectDiaryModePopupWindowUtils;
import com.evrovex.diary.widget.dialog.PrivacyDialog;
import com.evrovex.diary.widget.dialog.UpdateDialogNew;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * It implements OnClickListener only for the edit button; drawer items and tab titles use their
 * own listeners.
 */
public class HomeTabActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these six fields through the ViewBinder. They are null
     * until then and must stay non-private.
     */
    @Bind(R.id.fragment_container)
    FrameLayout fragment;
    @Bind(R.id.moretab_indicator)
    MagicIndicator indicator;
    @Bind(R.id.home_btn_edit)
    ImageView btnEdit;
    @Bind(R.id.like_view)
    LikeAnimView mLikeAnimView;
    @Bind(R.id.nav_view)
    NavigationView mNavigationView;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Created on the first edit-button tap and reused afterwards.
     */
    private HomeSelectDiaryModePopupWindowUtils mPopupWindowUtils;
    /**
     * mMessageFragment fills both slot 2 and slot 3 of mTabBeanList.
     */
    HomeFragment homeFragment;
    DiscoverNewFragment mMessageFragment;
    UserCenterFragmentNew userCenterFragmentNew;
    private MainShopNewFragment mainShopFragment;
    /**
     * The storage pair is requested with code 11 before an update download. Location is requested
     * with code 12 from the delayed start-up block.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String[] PERMISSIONS_BASE = {Manifest.permission.ACCESS_FINE_LOCATION};
    private ExitDialog mExitDialog;
    private int mBackNum = 0;
    private int mScreenHeight;
    /**
     * The order set here fixes the indices used everywhere below: 0 home, 1 shop, 2 and 3 the
     * discover fragment, 4 user center.
     */
    private List<TabBean> mTabBeanList = new ArrayList<>();
    /**
     * Keeps the indicator's selection. Every tab change in this class calls handlePageSelected on
     * it next to switchPages.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Set in onSelected. The tab click handler reads it before the new selection is applied, to
     * detect a repeat tap on tab 0.
     */
    private int mCurrentIndex = 0;
    private Subscription mSaveDraftSub;
    private Subscription mHomeHintSub;
    private Subscription mRefreshAttentionSub;
    private Subscription mInteractionAdSub;
    private Subscription mHomeInfoSub;
    /**
     * Badge view from tab 3's layout. It stays null until the indicator builds that title view.
     */
    private TextView mMessageCountTV;
    private int mMsgNum;
    /**
     * Icon of tab 0, used as the highlight target of the home guide.
     */
    private View mMainHightLightView;
    private Context mContext;
    private UpdateDialogNew updateDialogNew;
    /**
     * Static, so once the Bugly upgrade dialog has resumed, the flag stays set for the process. It
     * then suppresses the home-info request and its dialogs in later activity instances as well.
     */
    private static boolean mIsShowBugly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resources mean no enter or exit animation for this transition.
        overridePendingTransition(0, 0);
        mContext = this;
        setContentView(R.layout.activity_home_tab);

        // Must run before initDrawLayout and initView, which dereference the bound views.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(null);

        // Runs first, so the privacy dialog comes before the other start-up dialogs. Cancelling it
        // finishes the activity.
        showPrivacy();

        // When the application has flagged a required login, the session is cleared and
        // DialogActivity shows the stored message. The "" + prefix turns a null message into the
        // text "null" rather than passing null.
        if (DiaryApplication.needLogin) {
            Utils.LoginOut();
            Intent intent1 = new Intent(this, DialogActivity.class);
            intent1.putExtra("errorMsg", "" + DiaryApplication.needLoginMessage);
            startActivity(intent1);
        }

        mScreenHeight = Utils.getScreenHeight(mContext);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);

        initRxBus();

        checkLocalData();

        // Must precede initView and handleNetData, because switchPages and the indicator index
        // into mTabBeanList.
        initTabBean();

        initView();

        // Runs after initView, so a deep link that selects a tab replaces the page chosen from the
        // position extra.
        handleNetData();// 处理启动事件

        StatisticsUtils.StatisticsFour("appstart", "", 0);

        new Handler().postDelayed(new Runnable() {//提示继续编辑本地日记
            @Override
            public void run() {
                // Local drafts are queried with flag 1. Any row returned leads to the
                // continue-editing dialog.
                List<DiaryTable> list = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId(), 1);
                if (list != null && list.size() > 0) {
                    showHintEditDiaryDialog(list);
                }
            }
        }, 100);

        GuideUtils.showDiaryStickerHint(this, btnEdit, R.layout.guide_tip_home_add);

        //延迟执行以下操作
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> {
                    // Registers this activity as one where Bugly may show its upgrade dialog. It
                    // also sets the custom layout and the listener that sets mIsShowBugly.
                    Beta.canShowUpgradeActs.add(HomeTabActivity.class);
                    Beta.upgradeDialogLayoutId = R.layout.update_dialog_new;
                    Beta.upgradeDialogLifecycleListener = new BuglyListener();
                    Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

                    // The font is copied from assets only when the target file is missing, so
                    // later starts skip it. mkdirs creates the folder before the copy writes into
                    // it.
                    String file = FileConstants.FONT_FOLDER + "alifont/Alibaba-PuHuiTi-Regular.otf";
                    boolean isExist = new File(file).exists();
                    if (!isExist) {
                        new File(FileConstants.FONT_FOLDER + "alifont/").mkdirs();
                        AssetsUtils assetsUtils = AssetsUtils.getInstance(mContext);
                        assetsUtils.copyAssetsToSD("font/Alibaba-PuHuiTi-Regular.otf", file);
                    }

                    DiaryApplication.initApplication();

                    // Requests fine location with code 12. onRequestPermissionsResult acts only on
                    // code 11, so nothing follows from this answer.
                    getPermission();//申请定位权限
                    // Checked here and again in the callback, because the Bugly dialog can appear
                    // while the request is in flight. Either check skips the home-info dialogs.
                    if (!mIsShowBugly) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("uid", SPUtils.getUserId());
                        RequestBody body = JSONUtils.getEncryptRequestBody(map);
                        // The request runs on the io scheduler and delivers to the main thread. It
                        // is kept in mHomeInfoSub so onDestroy can cancel it, and failures are
                        // only printed.
                        mHomeInfoSub = RetrofitHelperNew.getNoteApi()
                                .getHomeInfo(body)
                                .subscribeOn(Schedulers.io())//子线程请求
                                .observeOn(AndroidSchedulers.mainThread())//主线程操作
                                .subscribe(users ->
                                {
                                    if (!mIsShowBugly && Utils.isServerAvailable(users.getReCode())) {
                                        // An update notice is considered only when there is no
                                        // popup. Otherwise, including whenever popup is set,
                                        // showPopView handles the response.
                                        if (users.data.updateInfo != null && users.data.popup == null) {
                                            String updateNum = users.data.updateInfo.updateVerNum;
                                            if (TextUtils.isEmpty(updateNum)) {
                                                return;
                                            }

                                            // updateVerNum lists target version codes separated by
                                            // semicolons. For example, "120;121" with this app at
                                            // version code 121 matches the second entry and shows
                                            // the dialog; a code not in the list shows nothing.
                                            String[] nums = updateNum.split(";");
                                            if (updateNum.length() > 0) {
                                                for (String num : nums) {
                                                    if (TextUtils.equals(num, "" + Utils.getVersionCode(mContext))) {
                                                        updateDialogNew = new UpdateDialogNew(mContext, users.data.updateInfo);
                                                        // Confirming goes through the storage permission
                                                        // check, which leads to update().
                                                        updateDialogNew.setClicklistener(() -> getPermission(updateDialogNew));
                                                        updateDialogNew.show();
                                                    }
                                                }
                                            }
                                        } else {
                                            showPopView(users);
                                        }
                                    }
                                }, Throwable::printStackTrace);
                    }
                }, 4000);
    }

    private void handleNetData() {
        String data = getIntent().getDataString();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            if (data.contains("://tribecode=")) {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("startFromPush", true);
                intent.putExtra("tribeid", data.split("://tribecode=")[1]);
                startActivity(intent);
            } else if (data.contains("://jumpcart?")) {
                // Selects shop tab 1 in both the indicator and the fragment container.
                mFragmentContainerHelper.handlePageSelected(1);
                switchPages(1);
            } else if (data.contains("://diaryid=")) {
                Intent intent2 = new Intent(mContext, SquareDiaryActivity.class);
                intent2.putExtra("startFromPush", true);
                intent2.putExtra("diaryid", data.split("://diaryid=")[1]);
                startActivity(intent2);
            } else if (data.contains("://diaryuserid=")) {
                Intent intent3 = new Intent(mContext, UserCenterActivityNew.class);
                intent3.putExtra("userid", data.split("://diaryuserid=")[1]);
                startActivity(intent3);
            } else if (data.contains("://jumpshop")) {
                Intent intent4 = new Intent(mContext, ShopHomeActivity.class);
                startActivity(intent4);
            } else if (data.contains("//topiccode")) {
                Intent topicIntent = new Intent(mContext, TopicSecondDetailActivity.class);
                // split takes a regex, and "=?" makes the equals sign optional. So
                // "a//topiccode=42" and "a//topiccode42" both give "42".
                topicIntent.putExtra("topicid", data.split("//topiccode=?")[1]);
                startActivity(topicIntent);
            } else if (data.contains("://jumpmarket")) {
                Intent intent5 = new Intent(mContext, MarketNewActivity.class);
                // Only the "jumpmarket?" form carries query parameters; the bare form opens the
                // market with no extras.
                if (data.contains("://jumpmarket?")) {
                    Uri uri = Uri.parse(data);
                    String typeDri = uri.getQueryParameter("type");
                    String childKey = uri.getQueryParameter("path");
                    // The null guard keeps the string switch from throwing on a missing type. For
                    // example, type=bg puts id 2, while an unknown type puts no id; child_key is
                    // set either way, possibly to null.
                    switch (typeDri != null ? typeDri : "") {
                        case "temp":
                            intent5.putExtra("id", 0);
                            break;
                        case "paster":
                            intent5.putExtra("id", 1);
                            break;
                        case "bg":
                            intent5.putExtra("id", 2);
                            break;
                        case "score":
                            intent5.putExtra("id", 3);
                            break;
                        default:
                            break;
                    }
                    intent5.putExtra("child_key", childKey);
                }
                startActivity(intent5);
            } else if (data.contains("://appletsid=")) {
                // 创建微信API实例
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                String appletsid = data.split("://appletsid=")[1];
                // With "&path=", the part before is the user name and the rest is the page path.
                // For example, "://appletsid=abc&path=pages/x" gives userName abc and path
                // pages/x; an empty path leaves req.path unset.
                if (appletsid.contains("&path=")) {
                    String[] strings = appletsid.split("&path=");
                    req.userName = strings[0];
                    if (strings.length >= 2 && !TextUtils.isEmpty(strings[1])) {
                        req.path = strings[1];
                    }
                } else {
                    req.userName = appletsid; // 填小程序原始id
                }
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hides the tab-3 badge through getMsgNum.
        getMsgNum();
    }

    /**
     * Shows the popup at most once per calendar day. Today's yyyy-MM-dd string is compared with
     * the one stored under home_notice_last_show_time and written back after showing.
     * SimpleDateFormat uses the device time zone, so the day turns at local midnight.
     */
    private void showPopView(SquareBannerEntity users) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        String time = (String) SPUtils.get("home_notice_last_show_time", "");
        if (!date.equals(time)) {
            HomeInfoDialog infoDialog = new HomeInfoDialog(mContext, users.data.popup, false);
            infoDialog.setCanceledOnTouchOutside(true);
            infoDialog.show();
            SPUtils.put("home_notice_last_show_time", simpleDateFormat.format(new Date()));
        }
    }

    /**
     * clear() makes a repeated call rebuild the list instead of appending. Each call creates new
     * fragment instances and adds them through initPage.
     */
    private void initTabBean() {
        mTabBeanList.clear();
        homeFragment = HomeFragment.newInstance();
        userCenterFragmentNew = UserCenterFragmentNew.newInstance();
        mMessageFragment = DiscoverNewFragment.newIntence();
        mainShopFragment = MainShopNewFragment.newInstance(0, 0);

        mTabBeanList.add(new TabBean(getString(R.string.home), R.drawable.main_tab_main_selector, homeFragment));
        mTabBeanList.add(new TabBean(getString(R.string.main_shop), R.drawable.main_tab_shop_selector, mainShopFragment));
        // Slot 2 reuses the discover fragment with the "my" label. getTitleView never fills in
        // slot 2's text or icon, and initPage does not add it separately.
        mTabBeanList.add(new TabBean(getString(R.string.my), R.drawable.main_tab_user_selector, mMessageFragment));
        mTabBeanList.add(new TabBean(getString(R.string.discover), R.drawable.main_tab_message_selector, mMessageFragment));
        mTabBeanList.add(new TabBean(getString(R.string.my), R.drawable.main_tab_user_selector, userCenterFragmentNew));
        initPage();
    }

    /**
     * Adds each distinct fragment up front, skipping index 2: it is the same instance as index 3,
     * and adding one fragment twice throws. commitNow applies the transaction synchronously, so
     * switchPages finds the fragments already added.
     */
    private void initPage() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();//开启一个事务
        ft.add(R.id.fragment_container, mTabBeanList.get(0).fragment, mTabBeanList.get(0).text);
        ft.add(R.id.fragment_container, mTabBeanList.get(1).fragment, mTabBeanList.get(1).text);
        ft.add(R.id.fragment_container, mTabBeanList.get(3).fragment, mTabBeanList.get(3).text);
        ft.add(R.id.fragment_container, mTabBeanList.get(4).fragment, mTabBeanList.get(4).text);
        ft.commitNowAllowingStateLoss();
    }

    /**
     * On a pool thread, turns the first step-draft row of each kind into a row of the main diary
     * table and then deletes the step row. Only get(0) is handled per start, so any further rows
     * wait for later launches.
     */
    private void checkLocalData() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                /**
                 * 更新草稿中需要第二步编辑的本地数据为第一步完成的草稿数据
                 */
                List<DiaryExceptionTable> list = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
                List<ArtistDiaryExceptionTable> list1 = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());
                if (list.size() > 0) {
                    DiaryExceptionTable table_exception = list.get(0);
                    DiaryTable table = new DiaryTable(table_exception.diaryid, table_exception.title, table_exception.date,
                            table_exception.renderimg, table_exception.userid, table_exception.content, table_exception.ispublic,
                            table_exception.isfinish, table_exception.campaignId, table_exception.diaryWidth, table_exception.diaryHeight, 1, table_exception.tempid);
                    DatabaseBusiness.updateOrCreateDiary(table, "table_id", table.table_id);
                    // Deletion comes after the main row is written, so a failure in between leaves
                    // the step row for the next start.
                    DatabaseBusiness.deleteStepDiary(table_exception.table_id);
                }
                if (list1.size() > 0) {
                    ArtistDiaryExceptionTable table_exception = list1.get(0);
                    ArtistDiaryTable table = new ArtistDiaryTable(table_exception.diaryid, table_exception.title, table_exception.date,
                            table_exception.renderimg, table_exception.userid, table_exception.content, table_exception.ispublic,
                            table_exception.isfinish, table_exception.diaryWidth, table_exception.diaryHeight, 1);
                    DatabaseBusiness.updateOrCreateArtistDiary(table, "table_id", table.table_id);
                    DatabaseBusiness.deleteArtistStepDiary(table_exception.table_id);
                }
            }
        });
    }

    /**
     * Offers to resume the last entry of localDiary. Both buttons pass that entry to
     * updateLocalDiary, so the same database step happens whichever is chosen. Confirm then opens
     * the editor with its table_id as diaryid and type 1.
     */
    private void showHintEditDiaryDialog(final List<DiaryTable> localDiary) {
        final ConfirmNewDialog dialog = new ConfirmNewDialog(mContext, getString(R.string.edit_tip), getString(R.string.say), getString(R.string.ok));
        dialog.show();
        dialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                dialog.dismiss();
                DiaryTable table = localDiary.get(localDiary.size() - 1);
                DatabaseBusiness.updateLocalDiary(table, table.table_id);
                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                intent.putExtra("diaryid", String.valueOf(table.table_id));
                intent.putExtra("title", table.title);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
                DiaryTable table = localDiary.get(localDiary.size() - 1);
                DatabaseBusiness.updateLocalDiary(table, table.table_id);
            }
        });
        // Touching outside does not dismiss it, so one of the two buttons has to be pressed.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Each subscription is stored so onDestroy can unsubscribe it, since the handlers act on this
     * activity's views and tabs.
     */
    private void initRxBus() {
        //保存草稿成功跳转至个人中心
        mSaveDraftSub = RxBus.getInstance().toObserverable(SaveDraftEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::jumpCenter);
        //显示提示引导
        mHomeHintSub = RxBus.getInstance().toObserverable(ShowHomeHintEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showHint);
        // 刷新关注列表，切回首页
        mRefreshAttentionSub = RxBus.getInstance().toObserverable(RefreshHomeAttentionEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(sportsEvent -> {
            // A refresh event returns to home tab 0 in both the indicator and the container.
            mFragmentContainerHelper.handlePageSelected(0);
            switchPages(0);
        });

        //展示插屏广告
        this.mInteractionAdSub = RxBus.getInstance().toObserverable(InteractionAdEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::showAd);
    }

    /**
     * Shows an interstitial only when the online switch ad_exit_interaction equals "true", the
     * network is up and is_vip is false. Comparing against the literal also handles a missing
     * switch. The stored weights tt_interaction and gdt_interaction, 50 each by default, go to
     * Utils.checkAdChannel; a result of 0 selects the TT call, anything else the GDT one.
     */
    private void showAd(InteractionAdEvent event) {
        String exitInteractionSwitch = DiaryApplication.sOnlineParamMap.get("ad_exit_interaction");
        if ("true".equals(exitInteractionSwitch)) {
            boolean networkAvailable = com.evrovex.diary.lib.Utils.isNetworkAvailable();
            boolean vip = SPUtils.getBoolean("is_vip", false);
            if (networkAvailable && !vip) {
                // The int cast relies on SPUtils.get returning an Integer for these keys, matching
                // the int default.
                int tt = (int) SPUtils.get("tt_interaction", 50);
                int gdt = (int) SPUtils.get("gdt_interaction", 50);
                int adChannel = Utils.checkAdChannel(tt, gdt);

                if (adChannel == 0) {
                    InteractionAdManager.showTTInteraction(this, "YOUR_TT_INTERACTION_ID");
                } else {
                    InteractionAdManager.showGDTInteraction(this, "YOUR_GDT_INTERACTION_ID");
                }
            }
        }
    }

    /**
     * Skipped until tab 0's title view has been built, since that icon is the highlight target.
     * Showing the guide clears show_diary_setting_tip, and removing it clears show_home_tip.
     */
    private void showHint(ShowHomeHintEvent event) {
        if (mMainHightLightView == null) {
            return;
        }
        NewbieGuide.with(this)
                .setLabel("home_index_guide")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        SPUtils.put("show_diary_setting_tip", false);
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        SPUtils.put("show_home_tip", false);
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(ContextCompat.getColor(mContext, R.color.hint_layout_bg))
                        .addHighLight(mMainHightLightView, HighLight.Shape.CIRCLE, new RelativeGuide(R.layout.guide_home_index, Gravity.TOP))
                )
                .show();
    }

    /**
     * After a draft save, switches to user-center tab 4. The switch is posted through
     * DiaryApplication instead of running inside the event callback.
     */
    private void jumpCenter(SaveDraftEvent event) {
        DiaryApplication.mApplication.post(new Runnable() {
            @Override
            public void run() {
                mFragmentContainerHelper.handlePageSelected(4);
                switchPages(4);
            }
        });
    }

    /**
     * initDrawLayout needs the bound navigation view. initIndicator must attach the indicator to
     * mFragmentContainerHelper before handlePageSelected is called on it.
     */
    private void initView() {
        initDrawLayout();
        btnEdit.setOnClickListener(this);

        initIndicator();

        //默认显示第一页
        mFragmentContainerHelper.handlePageSelected(0, false);
        //获取切换tab页卡的参数
        if (getIntent() != null) {
            // The position extra skips slot 2: values 0 and 1 map unchanged, 2 becomes 3
            // (discover) and 3 becomes 4 (user center).
            int currentItem = getIntent().getIntExtra("position", 0);//获取当前应该显示的界面
            switchPages(currentItem > 1 ? currentItem + 1 : currentItem);//跳转到固定的tab上，同时加载相应fragment
        } else {
            switchPages(0);
        }
    }

    /**
     * Only hides the badge; no count is fetched here. The null check matters because the badge
     * exists only after tab 3's view is built.
     */
    private void getMsgNum() {
        if (mMessageCountTV != null) {
            mMessageCountTV.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the badge for a positive mMsgNum and caps the text: 5 shows "5", 150 shows "99+". Zero
     * or a negative value hides it.
     */
    private void setMessageUI() {
        if (mMessageCountTV != null) {
            if (mMsgNum > 0) {
                String correctNum = mMsgNum > 99 ? "99+" : mMsgNum + "";
                mMessageCountTV.setVisibility(View.VISIBLE);
                mMessageCountTV.setText(correctNum);
            } else {
                mMessageCountTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化指示器。
     */
    private void initIndicator() {
        indicator = (MagicIndicator) findViewById(R.id.moretab_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows mTabBeanList, so five titles are built, slot 2 included.
                return mTabBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                final View customLayout = LayoutInflater.from(context).inflate(R.layout.tab_main, null);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout mTabLayout = (LinearLayout) customLayout.findViewById(R.id.main_tab);
                // Tab 3's layout supplies the message badge. It is made visible here and hidden
                // again by getMsgNum on resume or tap.
                if (index == 3) {
                    mMessageCountTV = (TextView) customLayout.findViewById(R.id.msg_num);
                    mMessageCountTV.setVisibility(View.VISIBLE);
                }

                switch (index) {
                    case 0:
                        mMainHightLightView = customLayout.findViewById(R.id.tab_main_image);
                        break;
                }

                mTabLayout.setLayoutParams(lp);
                final ImageView titleImg = (ImageView) customLayout.findViewById(R.id.tab_main_image);
                final ImageView titleGif = (ImageView) customLayout.findViewById(R.id.tab_main_gif);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.tab_main_text);
                // A non-empty server tab list in DiaryApplication.sTabBean takes precedence over
                // local icons and is read at the same index as the tab. An empty icon name
                // switches that tab to the image-only gif view. Slot 2 is left as inflated in both
                // branches.
                if (DiaryApplication.sTabBean != null && DiaryApplication.sTabBean.size() > 0) {
                    if (index != 2) {
                        if (TextUtils.isEmpty(DiaryApplication.sTabBean.get(index).getIconName())) {
                            titleImg.setVisibility(View.GONE);
                            titleText.setVisibility(View.GONE);
                            titleGif.setVisibility(View.VISIBLE);
                            ImageUtils.showFrame(mContext, DiaryApplication.sTabBean.get(index).getImgNormal(), titleGif);
                        } else {
                            titleImg.setVisibility(View.VISIBLE);
                            titleText.setVisibility(View.VISIBLE);
                            titleGif.setVisibility(View.GONE);
                            titleText.setText(DiaryApplication.sTabBean.get(index).getIconName());
                            ImageUtils.showFrame(mContext, DiaryApplication.sTabBean.get(index).getImgNormal(), titleImg);
                        }
                    }
                } else {
                    if (index != 2) {
                        // Local fallback: the icon and label come from the TabBean at this index.
                        titleImg.setImageResource(mTabBeanList.get(index).icon);
                        titleText.setText(mTabBeanList.get(index).text);
                        titleImg.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        titleGif.setVisibility(View.GONE);
                    }
                }

                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#333333"));
                        mCurrentIndex = index;
                        if (DiaryApplication.sTabBean != null && DiaryApplication.sTabBean.size() > 0) {
                            if (index != 2) {
                                ImageUtils.showFrame(mContext, DiaryApplication.sTabBean.get(index).getImgSelect(), titleImg);
                            }
                        } else {
                            switch (index) {
                                case 0:
                                    titleImg.setImageResource(R.drawable.home_selected);
                                    break;
                                case 1:
                                    titleImg.setImageResource(R.drawable.shop_selected);
                                    break;
                                case 3:
                                    titleImg.setImageResource(R.mipmap.discover_select);
                                    break;
                                case 4:
                                    titleImg.setImageResource(R.drawable.my_center_selected);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Restores grey text and the fixed unselected icon for 0, 1, 3 and 4. When
                        // a server list exists, the icon is then overwritten with its normal
                        // image.
                        switch (index) {
                            case 0:
                                titleText.setTextColor(Color.parseColor("#737373"));
                                titleImg.setImageResource(R.drawable.home_unselected);
                                break;
                            case 1:
                                titleText.setTextColor(Color.parseColor("#737373"));
                                titleImg.setImageResource(R.drawable.shop_unselected);
                                break;
                            case 3:
                                titleText.setTextColor(Color.parseColor("#737373"));
                                titleImg.setImageResource(R.mipmap.discover_unselected);
                                break;
                            case 4:
                                titleText.setTextColor(Color.parseColor("#737373"));
                                titleImg.setImageResource(R.drawable.my_center_unselected);
                                break;
                            default:
                                break;
                        }
                        if (DiaryApplication.sTabBean != null && DiaryApplication.sTabBean.size() > 0) {
                            if (index != 2) {
                                ImageUtils.showFrame(mContext, DiaryApplication.sTabBean.get(index).getImgNormal(), titleImg);
                            }
                        }
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(v -> {
                    // mCurrentIndex still holds the previous selection here, because it is read
                    // before handlePageSelected below updates it. Tapping home while on home posts
                    // HomeBtnEvent(true); any other tap posts false.
                    if (index == 0 && mCurrentIndex == 0) {
                        RxBus.getInstance().post(new HomeBtnEvent(true));
                    } else {
                        RxBus.getInstance().post(new HomeBtnEvent(false));
                    }
                    if (index == 1) {
                        MobclickAgent.onEvent(mContext, "tab_shop");
                    }
                    getMsgNum();
                    // Indicator and fragments switch with the same index. Slots 2 and 3 both show
                    // the discover fragment.
                    mFragmentContainerHelper.handlePageSelected(index);
                    switchPages(index);
                    // Plays the bounce on the tapped tab's icon.
                    ImageView titleImg1 = (ImageView) v.findViewById(R.id.tab_main_image);
                    tabAnimal(titleImg1);
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(indicator);
    }

    /**
     * Hides every added fragment except the target, then adds or shows the target, all in one
     * transaction. Slots 2 and 3 share a fragment: for position 3 the loop hides it at i=2, and
     * the later show displays it again because operations apply in order. The tag lookup also
     * counts a fragment already held by the manager under this tab's text. commitAllowingStateLoss
     * lets the switch run after state has been saved.
     */
    private void switchPages(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        int size = mTabBeanList.size();
        for (int i = 0; i < size; i++) {
            if (i != position) {
                Fragment fragment = mTabBeanList.get(i).fragment;
                if (fragment.isAdded()) {//判断这个Fragment是否已经被add
                    ft.hide(fragment);
                }
            }
        }
        Fragment fragment = mTabBeanList.get(position).fragment;
        //判断这个Fragment是否已经被add，若已经被add则直接show
        if (!fragment.isAdded() && fm.findFragmentByTag(mTabBeanList.get(position).text) == null) {
            ft.add(R.id.fragment_container, fragment, mTabBeanList.get(position).text);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Creating a diary requires a login; without one, a toast appears and the login flow
        // starts.
        if (v.getId() == R.id.home_btn_edit) {
            if (Utils.isNotLogin()) {
                CustomToask.showToast(getString(R.string.please_login));
                new LoginUtils(mContext).login(mContext);
            } else {
                showPopupWindow();
            }
        }
    }

    /**
     * Shows the mode chooser at the bottom of rl_root_layout and starts its animation 200 ms later
     * through the application's delayed post. Nothing happens if the helper has no popup window.
     */
    private void showPopupWindow() {
        if (mPopupWindowUtils == null) {
            mPopupWindowUtils = new HomeSelectDiaryModePopupWindowUtils(this);
        }
        if (mPopupWindowUtils.getPopupWindow() != null) {
            mPopupWindowUtils.getPopupWindow().showAtLocation((View) findViewById(R.id.rl_root_layout),
                    Gravity.BOTTOM, 0, 0);
            DiaryApplication.mApplication.postDelay(() -> mPopupWindowUtils.showAnim(), 200);
        }
    }

    /**
     * The target file is Downloads/<app_name><mLatestVersionCode>.apk, the same name the request
     * below writes. A finished earlier download is therefore found on the next call and installed
     * if isSignedLikeThisApp accepts it. A file failing that check is deleted and downloaded again
     * from mUpdateUrl, unless mUpdateStr is empty, in which case nothing is queued.
     */
    private void update() {
        if (updateDialogNew != null) {
            updateDialogNew.dismiss();
        }
        DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (dManager != null) {
            File appFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + DiaryApplication.mLatestVersionCode + ".apk");
            if (appFile.exists() && isSignedLikeThisApp(appFile)) {
                installApk();
            } else {
                if (appFile.exists()) {
                    appFile.delete();
                }
                if (TextUtils.isEmpty(DiaryApplication.mUpdateStr)) {
                    return;
                }
                Request request = new Request(Uri.parse(DiaryApplication.mUpdateUrl));
                //设置通知栏标题
                request.setTitle(getString(R.string.app_name));
                request.setDescription(getString(R.string.upgrading));
                //DIRECTORY_MUSIC : /storage/sdcard1/Music
                //DIRECTORY_PODCASTS : /storage/sdcard1/Podcasts
                // DIRECTORY_ALARMS : /storage/sdcard1/Alarms
                // DIRECTORY_DCIM : /storage/sdcard1/DCIM
                // DIRECTORY_MOVIES : /storage/sdcard1/Movies
                // DIRECTORY_NOTIFICATIONS : /storage/sdcard1/Notifications
                // DIRECTORY_PICTURES : /storage/sdcard1/Pictures
                //设置文件存放路径
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getString(R.string.app_name) + DiaryApplication.mLatestVersionCode + ".apk");
                request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                //调用以下方法 才能扫描到文件
                request.allowScanningByMediaScanner();
                //设置可见和可管理
                request.setVisibleInDownloadsUi(true);

                dManager.enqueue(request);
            }
        }
    }

    /**
     * Reads the archive's package name and signatures without installing it. It passes only when
     * the package name equals this app's and the signature array equals the installed one element
     * by element, in the same order. An unparsable file, another package or missing signatures
     * returns false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Storage check before an update download. When not granted, the request uses code 11 and
     * onRequestPermissionsResult continues with update().
     */
    private void getPermission(UpdateDialogNew udn) {
        if (ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    PERMISSIONS_STORAGE,
                    11);
        } else {
            update();
        }
    }

    /**
     * Asks for fine location with code 12 only when it is not yet granted.
     */
    private void getPermission() {
        if (ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    PERMISSIONS_BASE,
                    12);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 11 is handled, and only the first result is checked. That result belongs to
        // READ_EXTERNAL_STORAGE, the first entry of PERMISSIONS_STORAGE.
        if (requestCode == 11) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                update();
            } else {
                CustomToask.showToast(getString(R.string.please_open_permissions));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Rebuilds the same download path and checks the signature again. It then opens the file
     * through a file URI with the package-archive MIME type in a new task. Any exception from
     * starting the activity is printed and ignored.
     */
    private void installApk() {
        try {
            Intent intents = new Intent(Intent.ACTION_VIEW);
            String apk = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + DiaryApplication.mLatestVersionCode + ".apk";
            if (!isSignedLikeThisApp(new File(apk))) {
                return;
            }
            intents.setDataAndType(Uri.parse("file://" + apk), "application/vnd.android.package-archive");
            intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intents);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens a new ExitDialog and consumes the key, so the activity does not finish
        // from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mExitDialog = new ExitDialog(this);
            mExitDialog.show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // All five stored subscriptions are released, so neither RxBus events nor the home-info
        // response reach this destroyed activity.
        super.onDestroy();

        StatisticsUtils.StatisticsFour("appclose", "", 0);

        if (mSaveDraftSub != null && !mSaveDraftSub.isUnsubscribed()) {
            mSaveDraftSub.unsubscribe();
        }
        if (mHomeHintSub != null && !mHomeHintSub.isUnsubscribed()) {
            mHomeHintSub.unsubscribe();
        }
        if (mRefreshAttentionSub != null && !mRefreshAttentionSub.isUnsubscribed()) {
            mRefreshAttentionSub.unsubscribe();
        }
        if (mInteractionAdSub != null && !mInteractionAdSub.isUnsubscribed()) {
            mInteractionAdSub.unsubscribe();
        }
        if (mHomeInfoSub != null && !mHomeInfoSub.isUnsubscribed()) {
            mHomeInfoSub.unsubscribe();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the Umeng share SDK receives the outcome of activities it
        // started from here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void showAnim() {
        // Plays the like animation on mLikeAnimView through UIUtils; it is public so other code
        // can trigger it.
        UIUtils.showLikeAnim(mLikeAnimView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Switches to user-center tab 4, without animation, only when the userid extra equals the
        // logged-in id. TextUtils.equals handles null on either side.
        String changeUserid = intent.getStringExtra("userid");
        String userid = SPUtils.getUserId();
        if (TextUtils.equals(changeUserid, userid)) {
            mFragmentContainerHelper.handlePageSelected(4, false);
            switchPages(4);
        }
    }

    private void tabAnimal(View view) {
        // Scales the icon from 0.9 to 1.1 and back to 1 on both axes together over 500 ms, giving
        // a short bounce.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.1f, 1f);
        scaleX.setDuration(500);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.1f, 1f);
        scaleY.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * text doubles as the fragment tag in initPage and switchPages. icon is used only when no
     * server tab list exists.
     */
    static class TabBean {

        String text;
        int icon;
        Fragment fragment;

        public TabBean(String text, int icon, Fragment fragment) {
            this.text = text;
            this.icon = icon;
            this.fragment = fragment;
        }
    }

    private void showPrivacy() {
        // The flag lives in the version prefs and defaults to true, so the dialog appears on the
        // first start. The flag and current version code are written right after show(), so the
        // dialog does not return even if the user cancels, which finishes the activity; commit
        // writes synchronously.
        SharedPreferences sp = PrefUtils.getVersionPrefs(this);
        boolean isShowPrivacy = sp.getBoolean("show_privacy", true);
        if (isShowPrivacy) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.setOnCancelClickListener(new PrivacyDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick() {
                    finish();
                }
            });
            dialog.setOnConfirmClickListener(new PrivacyDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("version", Utils.getVersionCode(this));
            editor.putBoolean("show_privacy", false);
            editor.commit();
        }
    }

    public void openDrawer() {
        // Opens the drawer from the end edge; the null check covers calls made before binding.
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    private void closeDrawer() {
        if (mDrawerLayout != null) {
            // Passing false closes the drawer at once, without the slide animation.
            mDrawerLayout.closeDrawer(Gravity.END, false);
        }
    }

    /**
     * Wires the items in the navigation view's first header. Edit profile, favourites and coupons
     * send a user with no stored id to login first, while cart, orders, settings and help open
     * directly. Each item closes the drawer after acting.
     */
    private void initDrawLayout() {
        View head = mNavigationView.getHeaderView(0);

        View editLayout = head.findViewById(R.id.rl_nav_edit);
        View collectLayout = head.findViewById(R.id.rl_nav_collect);
        View shopCarLayout = head.findViewById(R.id.rl_nav_shop_car);
        View shopOrderLayout = head.findViewById(R.id.rl_nav_shop_order);
        View shopCouponLayout = head.findViewById(R.id.rl_nav_shop_coupon);
        View settingLayout = head.findViewById(R.id.rl_nav_settings);
        View helpLayout = head.findViewById(R.id.rl_nav_help);

        editLayout.setOnClickListener(view -> {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                Intent intent = new Intent(mContext, UpdateUserInfoActivity.class);
                startActivity(intent);
            }
            closeDrawer();
        });

        collectLayout.setOnClickListener(view -> {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                Intent intent = new Intent(mContext, MyCollectActivity.class);
                startActivity(intent);
            }
            closeDrawer();
        });

        shopCarLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ShopBagNewActivity.class);
            intent.putExtra("type", "material");
            startActivity(intent);
            closeDrawer();
        });

        shopOrderLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, MyOrderActivity.class);
            intent.putExtra("type", "material");
            startActivity(intent);
            closeDrawer();
        });

        settingLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, SettingActivity.class);
            startActivity(intent);
            closeDrawer();
        });


        shopCouponLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    Intent intent = new Intent(mContext, MyCouponsActivity.class);
                    startActivity(intent);
                }
                closeDrawer();
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                // Opens the help page in the in-app X5 web view through the html extra.
                intent.putExtra("html", "https://h5.notebook.example/diary/common/problem");
                startActivity(intent);
                closeDrawer();
            }
        });
    }

    /**
     * Only onResume does work. It sets mIsShowBugly, which stops the home-info request and
     * dialogs, and shows a custom cancel image. Tapping that image clicks the layout's
     * beta_cancel_button, so Bugly runs its own cancel handling.
     */
    static class BuglyListener implements UILifecycleListener<UpgradeInfo> {

        @Override
        public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {

        }

        @Override
        public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
        }

        @Override
        public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
            mIsShowBugly = true;
            // The layout update_dialog_new must contain both cancel and beta_cancel_button, or
            // these lookups return null.
            ImageView view1 = (ImageView) view.findViewById(R.id.cancel);
            view1.setVisibility(View.VISIBLE);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("cancel");
                    view.findViewById(R.id.beta_cancel_button).performClick();
                }
            });

        }

        @Override
        public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {

        }

        @Override
        public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {

        }

        @Override
        public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {

        }
    }
}
