/*
 * Shows a paged feed of items from followed users (diaries, notes and videos) alongside a list of
 * recommended users, with pull-to-refresh and load-more. initViews builds the views and subscribes
 * to bus events, and initData checks for a stored user id before the first requestData.
 * requestData posts encrypted paging parameters. On page 1 it clears mCareDataList and fetches
 * recommended users through getCareData, then normalizes image sizes in transformImageUrl before
 * appending the page and handing the list to the adapter. The page and userPage counters are
 * shared state changed by refresh, load-more, login, empty-layout clicks and failures. Likes go
 * through ZanUtils, whose success callback toggles the row via setItemPraiseUI; sharing runs a
 * permission check, a Glide bitmap load and then a MoreDialog.
 */
package com.evrovex.diary.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.LikeActivity;
import com.evrovex.diary.adapter.HomeAttentionAdapter;
import com.evrovex.diary.bean.UserBean;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.listener.OnZanListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.GradeBean;
import com.evrovex.diary.network.entity.InterestUserEntity;
import com.evrovex.diary.network.entity.UserCareEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ShareUtils;
import com.evrovex.diary.utils.StaticForUtil;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.ZanUtils;
import com.evrovex.diary.utils.rx.AchievementEvent;
import com.evrovex.diary.utils.rx.DelAttentionDiaryEvent;
import com.evrovex.diary.utils.rx.DeleteRecommendUserEvent;
import com.evrovex.diary.utils.rx.HomeBtnSecondEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.PraiseEvent;
import com.evrovex.diary.utils.rx.RefreshAttentionEvent;
import com.evrovex.diary.utils.rx.RefreshHomeAttentionEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.FastScrollLinearLayoutManager;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.MoreDialog;
import com.evrovex.diary.widget.decoration.LinearLayoutDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * initViews and initData override hooks of LazyFragment, and the bus subscriptions created in
 * initViews live in mSubscriptionList until onDestroyView releases them.
 */
public class HomeAttentionFragment extends LazyFragment {
    /**
     * Category strings matched against an item's showCate or cate; transformImageUrl treats any
     * item that is neither a diary showCate nor a note cate as a video.
     */
    private static final String SHOW_CATE_DIAREY = "diary";
    private static final String SHOW_CATE_NOTE = "note";
    private static final String CATE_NOTE = "note";
    private static final String CATE_VIDEO = "video";
    private Activity mContext;
    private String mUserid;
    private RecyclerView mRecyclerview;
    private EmptyLayout mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * One-based feed page index: reset to 1 by refresh, login and empty-layout clicks, incremented
     * by load-more, and stepped back after a failed request but never below 1.
     */
    private int page = 1;
    /**
     * Sent as pageSize with every feed request.
     */
    private final int COUNT = 20;
    private LikeAnimView mLikeAnimView;
    /**
     * Accumulated feed shared with the adapter through setRecommendDiaryList; like positions
     * reported by ZanUtils are indexes into this list.
     */
    private ArrayList<UserCareEntity.StateBean> mCareDataList = new ArrayList<>();
    private HomeAttentionAdapter mHomeAttentionAdapter;

    // 申请权限相关
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Vertical gap between rows, converted from 10dp to pixels once when the class loads.
     */
    private static final int ITEM_DECORATION_SPACE = DensityUtil.dip2px(10);
    /**
     * Accumulated recommended users; userPage is their page counter, reset with page on a full
     * refresh and advanced by a DeleteRecommendUserEvent of type 1.
     */
    private ArrayList<InterestUserEntity.DataBean> mUserList = new ArrayList<>();
    private int userPage = 1;
    /**
     * Every bus subscription made in initRxBus is added here so onDestroyView can unsubscribe it.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<>();
    public static final int MAX_HEIGHT = DensityUtil.dip2px(277);    // 时间瀑布流Item最大高度
    public static final int ITEM_LAYOUT_WIDTH = DensityUtil.dip2px(176); // 时间瀑布流Item布局的宽度
    /**
     * The like requester; its listener turns a successful request into a local toggle of the row.
     */
    private ZanUtils mZanUtils;
    private static final int VIDEO_MAX_HEIGHT_DP = DensityUtil.dip2px(312);   // 视频列表Item最大高度

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static HomeAttentionFragment newInstance() {
        Bundle args = new Bundle();

        HomeAttentionFragment fragment = new HomeAttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * requestData may replace the class-wide ClassicsFooter no-more-data text with this feed's
     * tip, so that text is restored to the generic already_bottom string before the view goes
     * away.
     */
    @Override
    public void onDestroyView() {
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.already_bottom);
        super.onDestroyView();

        // Releases each live bus subscription and empties the list, so a recreated view can
        // register fresh ones without duplicates.
        for (Subscription subscription : mSubscriptionList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptionList.clear();
    }

    @Override
    protected View initViews(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is captured before initView runs, because the adapter, layout manager and
        // ZanUtils are all built with it.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_attention, container, false);
        initView(view);
        // Subscribed after initView, because the handlers use the adapter, recycler view and
        // refresh layout created there.
        initRxBus();

        return view;
    }

    /**
     * With no stored user id the not-logged-in state is shown and no request is made; otherwise
     * the first feed page loads.
     */
    @Override
    protected void initData() {
        String userID = SPUtils.getUserId();
        if (TextUtils.isEmpty(userID)) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            requestData();
        }
    }

    /**
     * Registers handlers for login, recommended-user deletion, the home button, refresh, deletion,
     * unfollow, praise and achievement events.
     */
    private void initRxBus() {
        Subscription RxLoginSub = RxBus.getInstance()
                .toObserverable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getLoginMessage);
        mSubscriptionList.add(RxLoginSub);

        Subscription RxInterestUserSub = RxBus.getInstance()
                .toObserverable(DeleteRecommendUserEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadMoreRecommendUser);
        mSubscriptionList.add(RxInterestUserSub);

        Subscription RxZoomSub = RxBus.getInstance()
                .toObserverable(HomeBtnSecondEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::homeClick);
        mSubscriptionList.add(RxZoomSub);

        Subscription RxRefreshSub = RxBus.getInstance()
                .toObserverable(RefreshHomeAttentionEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refresh);
        mSubscriptionList.add(RxRefreshSub);

        Subscription RxRDelSub = RxBus.getInstance()
                .toObserverable(DelAttentionDiaryEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::removeDiary);
        mSubscriptionList.add(RxRDelSub);

        Subscription RxRefreshAttentionSub = RxBus.getInstance()
                .toObserverable(RefreshAttentionEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Removes every item whose relaCode matches the event id. The i-- after a
                    // removal makes the loop recheck the index the next item shifted into. For
                    // example, in [A,B,B,C] with id B, both B entries are removed, leaving [A,C].
                    for (int i = 0; i < mCareDataList.size(); i++) {
                        if (mCareDataList.get(i).getRelaCode().equals(event.mDiaryId)) {
                            mCareDataList.remove(i--);
                        }
                    }
                    mHomeAttentionAdapter.notifyDataSetChanged();
                });
        mSubscriptionList.add(RxRefreshAttentionSub);

        Subscription RxPraiseSub = RxBus.getInstance()
                .toObserverable(PraiseEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Each item whose relaCode equals the event id has its praise state toggled
                    // locally; an event with a null id matches nothing.
                    for (int i = 0; i < mCareDataList.size(); i++) {
                        if (event.id != null && event.id.equals(mCareDataList.get(i).getRelaCode())) {
                            setItemPraiseUI(mCareDataList.get(i));
                        }
                    }
                });
        mSubscriptionList.add(RxPraiseSub);

        // 处理成就变化
        Subscription RxAchievementSub = RxBus.getInstance()
                .toObserverable(AchievementEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AchievementEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AchievementEvent achievementEvent) {
                        // Events without a grade are ignored. Otherwise the new grade is copied
                        // into the first item whose author uid equals the current user id, and the
                        // loop stops there, so only that one item is updated.
                        if (achievementEvent.mGrade == null) return;

                        for (UserCareEntity.StateBean bean : mCareDataList) {
                            if (bean.getUser() == null) continue;

                            if (TextUtils.equals(bean.getUser().getUid(), SPUtils.getUserId())) {
                                bean.setGrade(new GradeBean(
                                        achievementEvent.mGrade.getCate(),
                                        achievementEvent.mGrade.getGradeCode(),
                                        achievementEvent.mGrade.getGradeName(),
                                        achievementEvent.mGrade.getImg(),
                                        achievementEvent.mGrade.getReach(),
                                        achievementEvent.mGrade.getRemainNum(),
                                        achievementEvent.mGrade.getSignNum(),
                                        achievementEvent.mGrade.getWorkNum(),
                                        achievementEvent.mGrade.getZanNum(),
                                        achievementEvent.mGrade.getUserNum(),
                                        achievementEvent.mGrade.getWearable().toString()
                                ));
                                mHomeAttentionAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                    }
                });
        mSubscriptionList.add(RxAchievementSub);
    }

    /**
     * The event carries either the whole bean (diaries) or only an id (other categories), as
     * posted from the MoreDialog callback; the adapter removes the matching entry.
     */
    private void removeDiary(DelAttentionDiaryEvent event) {
        mHomeAttentionAdapter.removeRecommendDiary(event.bean, event.nid);
    }

    /**
     * 处理刷新事件
     *
     * @param event
     */
    private void refresh(RefreshHomeAttentionEvent event) {
        // Three cases. A null bean reloads page 1 and jumps to the top. A bean with a relaCode is
        // updated in place by the adapter without a network call. A bean without a relaCode
        // reloads page 1 without scrolling.
        if (event.bean == null) {
            page = 1;
            requestData();
            mRecyclerview.scrollToPosition(0);
        } else if (event.bean.getRelaCode() != null) {
            mHomeAttentionAdapter.refreshRecommendDiaryList(event.bean);
        } else {
            page = 1;
            requestData();
        }
    }

    /**
     * 处理点击事件
     *
     * @param homeBtnSecondEvent 带有index的event
     */
    private void homeClick(HomeBtnSecondEvent homeBtnSecondEvent) {
        // Only index 1 is handled, and only when the feed has rows and a first child exists.
        if (homeBtnSecondEvent.index == 1) {
            if (mCareDataList != null && mCareDataList.size() > 0) {
                if (mRecyclerview.getChildAt(0) != null) {
                    // If the first child's top offset is exactly 0 or 30, a pull-refresh is
                    // triggered; any other offset scrolls smoothly back to the first item instead.
                    if (mRecyclerview.getChildAt(0).getTop() == 0 || mRecyclerview.getChildAt(0).getTop() == 30) {
                        mRefreshLayout.autoRefresh();
                    } else {
                        mRecyclerview.smoothScrollToPosition(0);
                    }
                }
            }
        }
    }

    /**
     * 处理登录事件
     *
     * @param loginEvent 登录成功后的event
     */
    private void getLoginMessage(LoginEvent loginEvent) {
        // The cached user id is re-read because the login changed it, and both page counters
        // restart so the feed and recommendations reload from the beginning.
        mUserid = SPUtils.get("userid", "").toString();
        if (TextUtils.isEmpty(mUserid)) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            page = 1;
            userPage = 1;
            requestData();
        }
    }

    private void loadMoreRecommendUser(DeleteRecommendUserEvent event) {
        // Only type 1 fetches more recommended users. Since userPage is then above 1, getCareData
        // appends rather than replaces.
        if (event.type == 1) {
            userPage++;
            getCareData();
        }
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        // Cached once here and refreshed only by getLoginMessage; the pull-refresh listener checks
        // this cached value, not the stored preference.
        mUserid = SPUtils.get("userid", "").toString();
        mLikeAnimView = view.findViewById(R.id.like_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerview = view.findViewById(R.id.recyclerview);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        // Kept hidden until a response or a login check chooses a state.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        mEmptyLayout.setOnLayoutClickListener(v -> {
            // An empty-layout tap shows a network toast when offline. When logged out it shows a
            // login toast and starts the login flow. Otherwise it shows the loading state and
            // reloads both lists from page 1.
            if (!Utils.isNetworkAvailable(mContext)) {
                if (isAdded()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                }
            } else {
                if (com.evrovex.diary.utils.Utils.isNotLogin()) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.please_login));
                    }
                    LoginUtils loginUtils = new LoginUtils(mContext);
                    loginUtils.login(mContext);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    page = 1;
                    userPage = 1;
                    requestData();
                }
            }
        });

        FastScrollLinearLayoutManager manager = new FastScrollLinearLayoutManager(mContext);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.addItemDecoration(new LinearLayoutDecoration(ITEM_DECORATION_SPACE));
        mHomeAttentionAdapter = new HomeAttentionAdapter(mContext);
        mRecyclerview.setAdapter(mHomeAttentionAdapter);

        // A refresh without a cached user id only shows the not-logged-in state; otherwise both
        // counters reset before the request.
        mRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            if (TextUtils.isEmpty(mUserid)) {
                mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
            } else {
                page = 1;
                userPage = 1;
                requestData();
            }
        }).setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            // page is advanced before the request, so requestData asks for the next page; a
            // failure steps it back so the next load-more retries the same page.
            page++;
            requestData();
        });

        mHomeAttentionAdapter.setOnItemClickListener(new HomeAttentionAdapter.OnItemClickListener() {
            @Override
            public void onLikeItemClick(String showCate, String relaCode, boolean isPraised, int position) {
                // The click only creates a ZanUtils when none exists; initView always assigns one
                // before any click can happen.
                if (mZanUtils == null) {
                    mZanUtils = new ZanUtils(mContext);
                }

                // The request type is 2 for a diary showCate and 1 for anything else; isPraised is
                // the state before the click, so the request toggles it.
                mZanUtils.requestZan(TextUtils.equals(SHOW_CATE_DIAREY, showCate) ? 2 : 1, relaCode, isPraised, position);


                // The statistics record a dislike when the item was already praised and a like
                // otherwise; the category is note only for a note showCate and diary for all
                // others.
                StaticForUtil.addAction(StaticForUtil.SCENE_ATTENTION, TextUtils.equals(SHOW_CATE_NOTE, showCate) ? StaticForUtil.CATE_NOTE : StaticForUtil.CATE_DIARY, relaCode,
                        isPraised ? StaticForUtil.ACTION_DISLIKE : StaticForUtil.ACTION_LIKE);
            }

            @Override
            public void onCareItemClick(String relaCode, String showCate) {
                // Opens LikeActivity with the item's relaCode and showCate as the "relaCode" and
                // "cate" extras.
                Intent intent = new Intent(mContext, LikeActivity.class);
                intent.putExtra("relaCode", relaCode);
                intent.putExtra("cate", showCate);
                mContext.startActivity(intent);
            }

            @Override
            public void showShareDialog(UserCareEntity.StateBean bean) {
                // Sharing always goes through the storage permission check first.
                getPermission(bean);
            }
        });

        // This instance carries the listener that updates rows. It is assigned before initView
        // returns, so the null check in onLikeItemClick finds it.
        mZanUtils = new ZanUtils(mContext);
        mZanUtils.setZanListener(new OnZanListener() {
            @Override
            public void success(int position) {
                // A negative position updates nothing; otherwise the row at that index of
                // mCareDataList is toggled.
                if (position >= 0) {
                    UserCareEntity.StateBean bean = mCareDataList.get(position);
                    setItemPraiseUI(bean);
                }
            }

            @Override
            public void fail(String message) {
                CustomToask.showToast(message);
            }
        });
    }

    /**
     * Item动态设计效果
     *
     * @param list
     */
    private void transformImageUrl(List<UserCareEntity.StateBean> list) {
        // Rewrites size and image fields of the beans in place, before requestData appends them to
        // the shared list.
        if (list == null || list.size() == 0) {
            return;
        }

        // Note items are matched by cate rather than showCate and left untouched; anything that is
        // neither a diary showCate nor a note cate goes through the video branch.
        for (UserCareEntity.StateBean bean : list) {
            if (SHOW_CATE_DIAREY.equals(bean.getShowCate())) {
                // pageWidth and pageHeight arrive as strings and are parsed into the front size
                // only when present, so absent values leave the previous front size in place.
                if (bean.getPageWidth() != null) {
                    bean.setFrontWidth(Integer.parseInt(bean.getPageWidth()));
                }
                if (bean.getPageHeight() != null) {
                    bean.setFrontHeight(Integer.parseInt(bean.getPageHeight()));
                }

                //说明是日记
                if (bean.getFrontWidth() != 0 && bean.getFrontHeight() != 0) {
                    // The image height scales MAX_HEIGHT by the width ratio. For example, a
                    // frontWidth of 1056 with an ITEM_LAYOUT_WIDTH of 528 px gives a ratio of 2.0,
                    // so the URL requests that width with twice MAX_HEIGHT. A zero width or height
                    // falls back to an unsized URL.
                    float radio = (float) bean.getFrontWidth() / ITEM_LAYOUT_WIDTH;
                    int height = (int) (MAX_HEIGHT * radio);
                    bean.setImg(com.evrovex.diary.utils.Utils.getCorrectDiaryImageUrl(bean.getImg(), bean.getFrontWidth(), height, true));
                } else {
                    bean.setImg(com.evrovex.diary.utils.Utils.getCorrectDiaryImageUrl(bean.getImg(), 0, 0, true));
                }
            }else if (SHOW_CATE_NOTE.equals(bean.getCate())) {
                // 笔记不做处理
            } else {
                if (bean.getPageWidth() != null) {
                    bean.setFrontWidth(Integer.parseInt(bean.getPageWidth()));
                }
                if (bean.getPageHeight() != null) {
                    bean.setFrontHeight(Integer.parseInt(bean.getPageHeight()));
                }

                //说明是视频
                if (bean.getFrontWidth() != 0 && bean.getFrontHeight() != 0) {
                    // A strictly landscape video fills the screen width minus 16dp on each side,
                    // with its height scaled by height/width: 1920x1080 with 1000 px available
                    // becomes 1000x562. A portrait or square video uses the fixed
                    // VIDEO_MAX_HEIGHT_DP height, with its width scaled by width/height: 720x1280
                    // with a 936 px height becomes 526x936.
                    int videoHeight;
                    int videoWidth;
                    if (bean.getFrontWidth() > bean.getFrontHeight()) {
                        float ratio = (float) bean.getFrontHeight() / bean.getFrontWidth();
                        videoWidth = com.evrovex.diary.utils.Utils.getScreenWidth(mContext) - 2 * DensityUtil.dip2px(16f);
                        videoHeight = (int) (videoWidth * ratio);
                        bean.setFrontWidth(videoWidth);
                        bean.setFrontHeight(videoHeight);
                    } else {
                        videoHeight = VIDEO_MAX_HEIGHT_DP;
                        videoWidth = (int) ((float) bean.getFrontWidth() / bean.getFrontHeight() * videoHeight);

                        bean.setFrontWidth(videoWidth);
                        bean.setFrontHeight(videoHeight);
                    }
                }

                // Video cover URLs are always corrected without size parameters, whatever the
                // computed display size.
                String correctImageUrl = com.evrovex.diary.utils.Utils.getCorrectDiaryImageUrl(bean.getImg(), 0, 0, false);
                bean.setImg(correctImageUrl);
            }
        }
    }

    /**
     * 网络请求获取列表数据
     */
    private void requestData() {
        // page and pageSize are sent as strings and wrapped in an encrypted request body.
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(COUNT));
        // 加密
        RequestBody body = JSONUtils.getEncryptRequestBody(params);

        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views and the shared list are changed.
        RetrofitHelperNew.getHomeApi().getUserCare(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The pull-refresh indicator is stopped first, whatever the outcome.
                    mRefreshLayout.finishRefresh();
                    // reCode gates server-level success and busCode "0" gates business success. A
                    // business failure shows state 1. Either failure steps the page back and
                    // stops the load-more footer.
                    if (com.evrovex.diary.utils.Utils.isServerAvailable(bean.getReCode())) {
                        if ("0".equals(bean.getBusCode())) {
                            // 操作成功的状态处理
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                            // A non-empty page 1 replaces the feed and also reloads the
                            // recommended users. Every non-empty page has its images transformed
                            // before it is appended, and the whole accumulated list is handed to
                            // the adapter.
                            if (bean.getStateList() != null && bean.getStateList().size() > 0) {
                                if (page == 1) {
                                    mCareDataList.clear();

                                    // 首页时同时加载推荐用户
                                    getCareData();
                                }

                                transformImageUrl(bean.getStateList());

                                mCareDataList.addAll(bean.getStateList());
                                mHomeAttentionAdapter.setRecommendDiaryList(mCareDataList);

                                if (bean.getStateList().size() > 0) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.tip_home_attention_load_more);
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                // An empty first page shows the clickable no-data state, which
                                // reloads through the empty-layout listener. An empty later page
                                // marks the footer as having no more data, with this feed's tip
                                // text.
                                if (page == 1) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                                } else {
                                    ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.tip_home_attention_load_more);
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            CustomToask.showToast(bean.getBusMsg());
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            if (page > 1) {
                                page--;
                            }
                            mRefreshLayout.finishLoadMore();
                        }
                    } else {
                        CustomToask.showToast(bean.getReMsg());
                        if (page > 1) {
                            page--;
                        }
                        mRefreshLayout.finishLoadMore();
                    }

                }, e -> {
                    // On a network or parsing error, both indicators stop and the error layout and
                    // a no-network toast are shown. page is stepped back, so after a failed page 3
                    // it is 2 again and the next load-more retries page 3.
                    if (page > 1) {
                        page--;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    private void getCareData() {
        // userPage is the page and the count is fixed at 20. A reply with reCode "0" replaces the
        // list on page 1 and appends on later pages. Errors are only printed, so the adapter keeps
        // its previous recommended users.
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + userPage);
        map.put("count", "20");

        RetrofitHelper.getCenterServiceApi().getInterestUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if ("0".equals(bean.reCode)) {
                        if (userPage == 1) {
                            mUserList.clear();
                        }
                        mUserList.addAll(bean.data);
                        mHomeAttentionAdapter.setRecommendUserList(mUserList);
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * 获取sd卡读写权限
     *
     * @param bean 需要分享的数据
     */
    private void getPermission(final UserCareEntity.StateBean bean) {
        // Without write permission, the system request is made with request code 11 and no dialog
        // opens on this call; with permission granted, the dialog opens directly.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, PERMISSIONS_STORAGE, 11);
        } else {
            showMoreDialog(bean);
        }
    }

    private void showMoreDialog(final UserCareEntity.StateBean bean) {
        // The image stays empty when the item has none.
        String imageUrl = "";
        if (bean.getImg() != null) {
            // For note and diary cates only the first comma-separated image is used, corrected
            // without size parameters; other items keep the URL transformImageUrl already set.
            if (TextUtils.equals(CATE_NOTE, bean.getCate()) || TextUtils.equals(SHOW_CATE_DIAREY, bean.getCate())) {
                imageUrl = com.evrovex.diary.utils.Utils.getCorrectDiaryImageUrl(bean.getImg().split(",")[0], 0, 0, false);
            } else {
                imageUrl = bean.getImg();
            }

        }
        final String finalSavePic = imageUrl;
        // The dialog is built only inside onResourceReady, so it opens only after the bitmap has
        // loaded and it carries that bitmap as the share image.
        Glide.with(getActivity()).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                String shareTitle;
                String shareContent;
                String shareUrl;
                // Notes use a fixed note title and text with a note share link keyed by relaCode.
                // Every other item uses its own title in corner brackets, a share text picked from
                // getRandom(3), and a diary link keyed by relaCode.
                if (TextUtils.equals(bean.getShowCate(), SHOW_CATE_NOTE)) {
                    shareTitle = "『" + getString(R.string.note_share) + "』";
                    shareContent = getString(R.string.share_note1);
                    shareUrl = "https://h5.app.example/share/sharenotes.html?nid=" + bean.getRelaCode();
                } else {
                    shareTitle = "『" + bean.getTitle() + "』";
                    int random = com.evrovex.diary.utils.Utils.getRandom(3);
                    shareContent = getString(com.evrovex.diary.utils.Utils.getRandomShareContent(random));
                    shareUrl = "https://h5.app.example/share/diary.html?id=" + bean.getRelaCode();
                }

                // share function参数
                HashMap<String, String> shareFunctionParams = new HashMap<>();
                // Passes the picture URL, show type and share link to the dialog's share,
                // appreciation and delete functions.
                shareFunctionParams.put("save_pic", finalSavePic);
                shareFunctionParams.put("show_type", bean.getShowCate());
                shareFunctionParams.put("share_url", shareUrl);

                // 欣赏和删除功能参数
                shareFunctionParams.put("related_code", bean.getRelaCode());
                // relaCode identifies the item for those functions, and type is always "2" from
                // this screen.
                shareFunctionParams.put("type", "2");


                // more功能的4个Action埋点参数
                HashMap<String, String> statisticsParams = new HashMap<>(4);
                statisticsParams.put("paradigm_sceneid", StaticForUtil.SCENE_ATTENTION);
                statisticsParams.put("paradigm_cate", TextUtils.equals(CATE_NOTE, bean.getShowCate()) ? StaticForUtil.CATE_NOTE : StaticForUtil.CATE_DIARY);
                statisticsParams.put("paradigm_releated_code", bean.getRelaCode());
                statisticsParams.put("paradigm_action", StaticForUtil.ACTION_SHARE);


                // statistics SparseArray参数
                SparseArray<HashMap<String, String>> actionStatistics = new SparseArray<>();
                // The four statistics parameters are stored under key 100, which the dialog looks
                // up for its actions.
                actionStatistics.put(100, statisticsParams);

                // Saving the picture is offered only for diaries and editing only for notes.
                // "Self" means the current user id equals the author's uid; an item without a user
                // is never self.
                boolean savePic = TextUtils.equals(bean.getShowCate(), SHOW_CATE_DIAREY);
                // Ownership needs a non-null author whose uid equals the current user id; the
                // collect option is always hidden here.
                new MoreDialog()
                        .setUserSelf(bean.getUser() != null && TextUtils.equals(SPUtils.getUserId(), bean.getUser().getUid()))
                        .setSavePic(savePic)
                        .setNodeEdit(TextUtils.equals(bean.getShowCate(), SHOW_CATE_NOTE))
                        .setShareParams(shareUrl, shareTitle, shareContent, resource)
                        .setShareFunctionParams(shareFunctionParams)
                        .setIsShowColletc(false)
                        .setActionStatistics(actionStatistics)
                        .setShareSNSListener(new MoreDialog.ShareSNSListener() {
                            @Override
                            public void shareStart(int share_media) {
                                // Share start and share success are tracked only for diaries, and
                                // a successful diary share is reported through
                                // ShareUtils.shareScore with the diary showCate.
                                if (TextUtils.equals(bean.getShowCate(), SHOW_CATE_DIAREY)) {
                                    StatisticsUtils.StatisticsFour("sharediary", bean.getRelaCode(), 1);
                                }
                            }

                            @Override
                            public void shareSuccess(int share_media) {
                                if (TextUtils.equals(bean.getShowCate(), SHOW_CATE_DIAREY)) {
                                    ShareUtils.shareScore(bean.getRelaCode(), SHOW_CATE_DIAREY);
                                }
                            }

                            @Override
                            public void shareCancel(int share_media) {

                            }

                            @Override
                            public void shareFailed(int share_media, Throwable e) {

                            }
                        })
                        .setSecondDialogCallbackListener(new MoreDialog.SecondDialogCallbackListener() {
                            @Override
                            public void callbackSuccess(HashMap<String, Object> dataHashMap) {
                                // 删除后通知列表移除
                                int second_function_type = (int) dataHashMap.get("second_function_type");
                                String secondShowCate = (String) dataHashMap.get("second_show_type");
                                String secondOtherDiaryId = (String) dataHashMap.get("second_related_code");

                                // Only function type 2002 is acted on. A diary posts a
                                // DelAttentionDiaryEvent built from the bean; other categories
                                // post one built from the returned related code. Both reach
                                // removeDiary through the bus.
                                if (second_function_type == 2002) {
                                    if (TextUtils.equals(secondShowCate, SHOW_CATE_DIAREY)) {
                                        RxBus.getInstance().post(new DelAttentionDiaryEvent(bean));
                                    } else {
                                        RxBus.getInstance().post(new DelAttentionDiaryEvent(secondOtherDiaryId));
                                    }
                                }
                            }

                            @Override
                            public void callbackError(HashMap<String, Object> dataHashMap, Throwable throwable) {
                            }

                            @Override
                            public void callbackFailed(HashMap<String, Object> dataHashMap) {
                            }
                        })
                        .show(getChildFragmentManager());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, so each visible period is tracked under
        // the fragment's name.
        MobclickAgent.onPageStart("HomeAttentionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeAttentionFragment");
    }

    /**
     * 设置点赞效果
     *
     * @param bean
     */
    private void setItemPraiseUI(UserCareEntity.StateBean bean) {
        // Flips the item's praise state locally, with no network call, and adjusts the count and
        // the praiser list to match.
        boolean isPraised = !bean.isPraise();
        bean.setPraise(isPraised);
        if (!isPraised) {
            bean.setZan(bean.getZan() - 1);
            if (bean.getZan() < 0) {
                bean.setZan(0);
            }
            // On unpraise, only the first praiser whose uid equals the current user id is removed;
            // with no stored user id, nothing is removed. The count is floored at zero, so a count
            // of 0 stays 0.
            int len = bean.getPraiseList().size();
            for (int i = 0; i < len; i++) {
                if (!TextUtils.isEmpty(SPUtils.getUserId()) && SPUtils.getUserId().equals(bean.getPraiseList().get(i).getUser().getUid())) {
                    bean.getPraiseList().remove(bean.getPraiseList().get(i));
                    break;
                }
            }
        } else {
            // On praise, the like animation plays when a ZanUtils exists, the count rises by one,
            // and the current user is inserted at the head of the praiser list, which is created
            // if missing.
            if (mZanUtils != null) {
                mZanUtils.zanAnimation(mLikeAnimView);
            }

            bean.setZan(bean.getZan() + 1);
            if (bean.getPraiseList() == null) {
                bean.setPraiseList(new ArrayList<>());
            }

            // 点赞成功后，需要更新点赞列表
            bean.getPraiseList().add(0, new UserCareEntity.StateBean.PraiseBean(false, new UserBean(SPUtils.getUserId(), SPUtils.getString("user_nickname", ""), SPUtils.getString("user_icon", ""))));

        }

        // The whole list is redrawn rather than a single row, because the adapter may also show
        // recommended users and the row index is not tracked here.
        if (mHomeAttentionAdapter != null) {
            mHomeAttentionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The adapter's own bus bindings are released before the fragment is destroyed.
        if (mHomeAttentionAdapter != null) {
            mHomeAttentionAdapter.unBindRxBus();
        }

        super.onDestroy();
    }
}
