/*
 * Runs a home feed screen: a two-column staggered list of recommended diary and note items under a
 * header with a category grid and a banner, plus an activity banner, a sign-in button and a coin
 * reward ad with a cooldown countdown. The first lazy load requests the header data, the first
 * feed page and, while the application-wide flag mIsLoadActAndSignData is unset, the activity and
 * settings data. Pull-down and load-more both go through loadData, driven by page, refreshCount
 * and mHasMore. Event bus subscriptions keep mDatas in step with praise changes, deletions and
 * closed notes made elsewhere. The reward flow runs showRewardAd, getRewardVideoScore,
 * showRewardView, and isScore defers the coin animation to onResume when the screen is not in
 * front.
 */
package com.evrovex.diary.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.activity.SuspendDialogActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.activity.integral.DaySignActivity;
import com.evrovex.diary.ad.RewardAdManager;
import com.evrovex.diary.adapter.RecommendDiaryAdapter;
import com.evrovex.diary.adapter.RecommendHorizontalAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.HomeCateBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.listener.OnZanListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.BannerListBean;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.LoginStartEntity;
import com.evrovex.diary.network.entity.RecommendListEntity;
import com.evrovex.diary.network.entity.ServerResponseEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LogUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StaticForUtil;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.ZanUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.CloseNoteEvent;
import com.evrovex.diary.utils.rx.DelAttentionDiaryEvent;
import com.evrovex.diary.utils.rx.HomeBtnSecondEvent;
import com.evrovex.diary.utils.rx.HomePraiseEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.NetworkConnectionSuccessEvent;
import com.evrovex.diary.utils.rx.PraiseEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDiaryEvent;
import com.evrovex.diary.utils.rx.ShowHomeHintEvent;
import com.evrovex.diary.utils.rx.UpdateUserCenterEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.FastScrollStaggeredLayoutManager;
import com.evrovex.diary.widget.GridViewOnScrollView;
import com.evrovex.diary.widget.HomeItemsDecoration;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.SquareBannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.RequestBody;

import pl.droidsonroids.gif.GifImageView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SquareFragmentNew extends LazyFragment implements View.OnClickListener {
    /**
     * Filled by bannerRequest; an empty list makes a later network-reconnect event request the
     * banners again.
     */
    private List<BannerListBean> mBannerList = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private LikeAnimView mLikeAnimView;
    private TextView mActText;                          //活动文本
    /**
     * A constraint Group, so one visibility change shows or hides every view it references; its
     * state also gates the coin ad in getActData.
     */
    private Group mActLayout;                           //活动部分
    private ImageView mActImg;                          //活动图片
    private ImageView mDelImg;                          //去除活动
    private ImageView mSign;                                  //签到
    /**
     * Set by getActData from the first activity entry just before the group is made visible;
     * onClick reads it to build the jump target when the activity image is tapped.
     */
    private BannerListBean mActBean;                    //活动的实体类
    private TextView mTopNewContent;
    @Bind(R.id.rl_my_activity_score)
    View mScoreBgView;                              //分数背景
    @Bind(R.id.img_my_activity_score)
    ImageView mScoreImg;                                   //分数图片
    @Bind(R.id.img_my_activity_score_two)
    ImageView mScoreTwoImg;                                //分数图片
    @Bind(R.id.tv_my_activity_score)
    TextView mScoreTv;
    private GifImageView mCoinAdImg;                       //金币广告GIF
    private TextView mCdTimeTv;
    private View mCoinAdView;
    /**
     * Holds the countdown most recently created by showCdTime; each call builds a new timer and
     * replaces this reference.
     */
    private TimeCount mTimeCount;
    private GridViewOnScrollView mGridViewOnScrollView;

    /**
     * Header grid items, rebuilt by each successful bannerRequest; its size also sets the grid's
     * column count and column width.
     */
    private List<HomeCateBean> mHorizontalList = new ArrayList<>();

    private RecommendDiaryAdapter mAdapter;
    private RecyclerView mDiaryRecyclerView;
    /**
     * Backing list passed to mAdapter, so every change here must be followed by
     * notifyDataSetChanged for the list to match.
     */
    private List<RecommendListEntity.DataBean.RecomListBean> mDatas = new ArrayList<>();
    private Subscription mSubscription, mSaveSub, mLoginSub, mHomeSub, mPraiseSub, mDeleteNoteSub,
            mCloseNoteSub;
    private RecommendHorizontalAdapter mRecommendHorizontalAdapter;
    private Context mContext;
    /**
     * Gate for load-more: cleared when a request starts and set again only by a response, so a
     * second load-more cannot start while one is in flight.
     */
    private boolean mHasMore = false;
    /**
     * One-based page index; page 1 means new items are merged in front of the current list, any
     * higher page appends.
     */
    private int page = 1;
    /**
     * Number of pull-downs so far, sent with each feed request; while it is 0, an empty first page
     * shows the no-data layout.
     */
    private int refreshCount = 0;
    private static final int COUNT = 20;
    /**
     * Message codes for mHandler, which shows and then hides the "new content" banner.
     */
    private final int MSG_SHOW_ANIM = 0;
    private final int MSG_HIDE_ANIM = 1;
    /**
     * Flipped on every countdown tick, so the dark image is reloaded on every other tick.
     */
    private boolean isCount;                        //是否计数
    private Animation mInAnim, mOutAnim;
    private SquareBannerView mSquareBannerView;

    /**
     * True between onResume and onPause; decides whether a reward score is shown at once or
     * deferred.
     */
    private boolean isFront;                        //是否在当前界面
    /**
     * Set when a reward score arrives while the screen is not in front; onResume shows
     * mRewardScore and clears it.
     */
    private boolean isScore;                        //展示分数
    private int mRewardScore;                       //分数
    private String mUserType;                       //用户类型

    /**
     * Returns an instance with an empty arguments bundle; the fragment reads no arguments.
     */
    public static SquareFragmentNew newInstance() {
        Bundle bundle = new Bundle();
        SquareFragmentNew fragment = new SquareFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square_new, container, false);
        mContext = getContext();
        // Fills the four @Bind score fields through the ViewBinder; those fields stay null until
        // this runs.
        ButterKnife.bind(SquareFragmentNew.this, view);
        // initUI must run before initRxBus because the bus handlers dereference mAdapter and views
        // created in initUI.
        initUI(view);
        initRxBus();
        return view;
    }

    @Override
    protected void initData() {
        // Called by the lazy-loading base once the fragment should show data; it starts the three
        // initial requests.
        loadSquareData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bus subscriptions are made when the view is created and end with it; any left end here.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mHomeSub != null && !mHomeSub.isUnsubscribed()) {
            mHomeSub.unsubscribe();
        }
        if (mPraiseSub != null && !mPraiseSub.isUnsubscribed()) {
            mPraiseSub.unsubscribe();
        }
        if (mDeleteNoteSub != null && !mDeleteNoteSub.isUnsubscribed()) {
            mDeleteNoteSub.unsubscribe();
        }

        if (mCloseNoteSub != null && !mCloseNoteSub.isUnsubscribed()) {
            mCloseNoteSub.unsubscribe();
        }
    }

    private void initRxBus() {
        // Handlers that touch views observe on the main thread; this one retries the banner
        // request when the network returns.
        mSubscription = RxBus.getInstance().toObserverable(NetworkConnectionSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNetworkConnection);
        mSaveSub = RxBus.getInstance().toObserverable(SaveDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::hideAct);
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::login);
        mHomeSub = RxBus.getInstance().toObserverable(HomeBtnSecondEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::homeClick);
        // Mirrors a praise change made on another screen: every item whose jumpId matches gets the
        // new state, and its count moves by one, e.g. 5 becomes 6 on praise or 4 on unpraise. The
        // adapter is notified once per match.
        mPraiseSub = RxBus.getInstance().toObserverable(PraiseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (TextUtils.equals(mDatas.get(i).jumpId, event.id)) {
                            mDatas.get(i).isPraise = event.isPraise;
                            if (event.isPraise) {
                                mDatas.get(i).praiseNum++;
                            } else {
                                mDatas.get(i).praiseNum--;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        // Removes every item whose jumpId equals the deleted id; removal goes through the iterator
        // so the list can shrink during the loop without a ConcurrentModificationException.
        mDeleteNoteSub = RxBus.getInstance().toObserverable(DelAttentionDiaryEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DelAttentionDiaryEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(DelAttentionDiaryEvent delAttentionDiaryEvent) {
                for (Iterator<RecommendListEntity.DataBean.RecomListBean> iterator = mDatas.iterator(); iterator.hasNext(); ) {
                    RecommendListEntity.DataBean.RecomListBean item = iterator.next();
                    if (TextUtils.equals(item.jumpId, delAttentionDiaryEvent.nid)) {
                        iterator.remove();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Removes all items whose showCate is "note", whatever the event holds, and notifies once
        // even when nothing was removed.
        mCloseNoteSub = RxBus.getInstance().toObserverable(CloseNoteEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CloseNoteEvent>() {
            @Override
            public void call(CloseNoteEvent closeNoteIds) {
                for (Iterator<RecommendListEntity.DataBean.RecomListBean> iterator = mDatas.iterator(); iterator.hasNext(); ) {
                    RecommendListEntity.DataBean.RecomListBean item = iterator.next();
                    if (TextUtils.equals(item.showCate, "note")) {
                        iterator.remove();
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // Made with each view, so they end with it (LazyFragment.onDestroyView).
        Collections.addAll(mSubscriptionList, mSubscription, mSaveSub, mLoginSub, mHomeSub, mPraiseSub,
                mDeleteNoteSub, mCloseNoteSub);
    }

    /**
     * 底部按钮双击
     */
    private void homeClick(HomeBtnSecondEvent event) {
        // Only the first tab reacts. getChildAt(0) is the first visible child, so a top of 0 means
        // the list already sits at its start: a second tap then scrolls and starts a pull-down
        // refresh. Any other top, e.g. -120, only scrolls back up.
        if (event.index == 0 && mDiaryRecyclerView.getChildCount() > 0) {
            int top = mDiaryRecyclerView.getChildAt(0).getTop();
            if (top == 0) {
                mDiaryRecyclerView.smoothScrollToPosition(0);
                mRefreshLayout.autoRefresh();
            } else {
                mDiaryRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Reloads after login only when the feed is empty, for instance after an earlier load failed;
     * a filled feed is left as it is.
     */
    private void login(LoginEvent loginEvent) {
        if (mDatas.size() == 0) {
            page = 1;
            loadSquareData();
        }
    }

    //隐藏
    private void hideAct(SaveDiaryEvent event) {
        mActLayout.setVisibility(View.GONE);
    }

    /**
     * Only asks for banners again when none have arrived, so a reconnect does not reload an
     * existing header.
     */
    private void onNetworkConnection(NetworkConnectionSuccessEvent event) {
        if (mBannerList.size() == 0) {
            bannerRequest();
        }
    }

    /**
     * Fires the banner, settings and first-page requests together; their responses arrive
     * independently and each updates its own views.
     */
    private void loadSquareData() {
        bannerRequest();
        // The flag is set before the request, so onResume and this method do not both fetch the
        // settings; a failed request does not clear it here.
        if (!DiaryApplication.mIsLoadActAndSignData) {
            DiaryApplication.mIsLoadActAndSignData = true;
            getActData();
        }
        // Uses the current refreshCount with type "up", the same type that load-more sends.
        loadData(refreshCount, "up");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!DiaryApplication.mIsLoadActAndSignData) {
            DiaryApplication.mIsLoadActAndSignData = true;
            getActData();
        }
        isFront = true;
        //领取成功后，在首页显示分数
        if (isScore) {
            isScore = false;
            showRewardView(mRewardScore);
        }
        // The coin-ad image URLs are known only after getActData has succeeded; until then no
        // countdown is started on resume.
        if (!TextUtils.isEmpty(DiaryApplication.BRIGHT_IMG_URL)) {
            showCdTime(DiaryApplication.CD_TIME, DiaryApplication.BRIGHT_IMG_URL, DiaryApplication.DARK_IMG_URL);
        }
    }

    private void initUI(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mDiaryRecyclerView = (RecyclerView) view.findViewById(R.id.diary_recyclerview);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mLikeAnimView = (LikeAnimView) view.findViewById(R.id.like_view);
        mActText = (TextView) view.findViewById(R.id.act_tx);
        mActLayout = (Group) view.findViewById(R.id.act_layout);
        mActImg = (ImageView) view.findViewById(R.id.act);
        mDelImg = (ImageView) view.findViewById(R.id.del_act);
        mSign = (ImageView) view.findViewById(R.id.tv_sign);
        mCoinAdView = view.findViewById(R.id.rl_coin_ad);
        mCoinAdImg = (GifImageView) view.findViewById(R.id.img_coin_ad);
        mCdTimeTv = (TextView) view.findViewById(R.id.tv_coin_ad_cd_time);
        mTopNewContent = (TextView) view.findViewById(R.id.top_new_content);

        // The close button, the ad container and the GIF all go through onClick, which switches on
        // the view id.
        view.findViewById(R.id.img_coin_ad_close).setOnClickListener(this);
        mCoinAdView.setOnClickListener(this);
        mCoinAdImg.setOnClickListener(this);

        // Inflated without a parent because the adapter adds it as its header; the grid and banner
        // views are taken from it before that.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.recommend_top, null, false);
        mGridViewOnScrollView = (GridViewOnScrollView) headerView.findViewById(R.id.gridViewOnScrollView);
        mSquareBannerView = (SquareBannerView) headerView.findViewById(R.id.squareBannerView);

        mRecommendHorizontalAdapter = new RecommendHorizontalAdapter(mContext, mHorizontalList);
        mGridViewOnScrollView.setAdapter(mRecommendHorizontalAdapter);
        // A pull-down resets to page 1, closes load-more and raises refreshCount, then asks for
        // type "dw". If both banner messages are queued, only the show message is dropped and the
        // queued hide still runs.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            mHasMore = false;
            refreshCount = refreshCount + 1;
            if (mHandler.hasMessages(MSG_SHOW_ANIM)) {
                mHandler.removeMessages(MSG_SHOW_ANIM);
            } else if (mHandler.hasMessages(MSG_HIDE_ANIM)) {
                mHandler.removeMessages(MSG_HIDE_ANIM);
            }
            mTopNewContent.setVisibility(View.GONE);
            loadData(refreshCount, "dw");

        }).setOnLoadMoreListener(refreshlayout -> {
            // Ignored unless the last response set mHasMore; for example after an empty "up" page,
            // load-more does nothing until a refresh.
            if (mHasMore) {
                mHasMore = false;
                page += 1;
                loadData(refreshCount, "up");
            }
        });
        // Pushes the load-more footer 60dp up from the bottom edge when a footer is present.
        RefreshFooter refreshFooter = mRefreshLayout.getRefreshFooter();
        if (refreshFooter != null) {
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) refreshFooter.getView().getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(60));
            refreshFooter.getView().setLayoutParams(layoutParams);
        }
        setRecommondAdapter(headerView);
        mActImg.setOnClickListener(this);
        mDelImg.setOnClickListener(this);
        mSign.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(view1 -> {
            if (!Utils.isNetworkAvailable(mContext)) {
                CustomToask.showToast(getString(R.string.net_useless));
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 1;
                loadSquareData();
            }
        });

        mInAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_in);
        mOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_out);
        // The scroll hook is added only while the "show_home_tip" preference is true, its default.
        boolean needHomeTip = (Boolean) SPUtils.get("show_home_tip", true);
        if (needHomeTip) {
            mDiaryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // page reaches 3 after two load-mores without a refresh in between; the event
                    // is then posted once per fragment instance because isNeedShowHomeHint is
                    // never set back.
                    if (page == 3 && isNeedShowHomeHint) {
                        isNeedShowHomeHint = false;
                        RxBus.getInstance().post(new ShowHomeHintEvent());
                    }
                }
            });
        }
    }

    private boolean isNeedShowHomeHint = true;

    private void setRecommondAdapter(View headerView) {
        // Two columns in a vertical staggered grid, so cards of different heights interleave;
        // transformImageUrl sets those heights.
        FastScrollStaggeredLayoutManager mLayoutManager = new FastScrollStaggeredLayoutManager(2, LinearLayoutManager.VERTICAL);
        mDiaryRecyclerView.setLayoutManager(mLayoutManager);
        mDiaryRecyclerView.addItemDecoration(new HomeItemsDecoration(DensityUtil.dip2px(10)));
        mAdapter = new RecommendDiaryAdapter(R.layout.recommend_home_item, mDatas);
        // The header holds the category grid and the banner, and scrolls with the feed.
        mAdapter.addHeaderView(headerView);
        mDiaryRecyclerView.setAdapter(mAdapter);
        // position indexes mDatas; each branch acts on that item. For zan, the statistic reads
        // isPraise right after zan returns, before the asynchronous request flips it, so tapping a
        // praised item records ACTION_DISLIKE.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendListEntity.DataBean.RecomListBean item = mDatas.get(position);
            switch (view.getId()) {
                case R.id.root_layout:
                    switchIntent(item);
                    StaticForUtil.addAction(StaticForUtil.SCENE_HOME,
                            TextUtils.equals("note", item.showCate) ? StaticForUtil.CATE_NOTE : StaticForUtil.CATE_DIARY,
                            item.jumpId, StaticForUtil.ACTION_DETAILPAGE_SHOW);
                    break;
                case R.id.disLike_layout:
                    view.setVisibility(View.GONE);
                    break;
                case R.id.square_item_avatar:
                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", mDatas.get(position).userId);
                    mContext.startActivity(intent);
                    break;
                case R.id.zan_layout:
                    zan(position, adapter, view);
                    StaticForUtil.addAction(StaticForUtil.SCENE_HOME,
                            TextUtils.equals("note", item.showCate) ? StaticForUtil.CATE_NOTE : StaticForUtil.CATE_DIARY,
                            item.jumpId, item.isPraise ? StaticForUtil.ACTION_DISLIKE : StaticForUtil.ACTION_LIKE);
                    break;
                default:
                    break;
            }
        });
        // Any scroll clears the adapter's open dislike position, -1 meaning none is open.
        mDiaryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mAdapter.dislikePos != -1) {
                    mAdapter.setDislikePos(-1);
                }
            }
        });
    }

    /**
     * Toggles praise for one item and updates the tapped view in place. A logged-out user gets a
     * toast and the login flow, and nothing else happens. Notes go through ZanUtils and post a
     * HomePraiseEvent; diaries call the home API directly. In both paths isPraise and praiseNum
     * change only after the server confirms.
     */
    private void zan(int position, BaseQuickAdapter adapter, View view) {
        RecommendListEntity.DataBean.RecomListBean item = (RecommendListEntity.DataBean.RecomListBean) adapter.getItem(position);
        if (com.evrovex.diary.utils.Utils.isNotLogin()) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            LoginUtils login = new LoginUtils(mContext);
            login.login(mContext);
            return;
        }
        if (TextUtils.isEmpty(item.jumpId) || view == null) {
            return;
        }
        if (TextUtils.equals("note", item.showCate)) {
            ZanUtils zanUtils = new ZanUtils(mContext);
            zanUtils.setZanListener(new OnZanListener() {
                @Override
                public void success(int homePraiseNum) {
                    item.isPraise = !item.isPraise;
                    if (item.isPraise) {
                        if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
                            mLikeAnimView.setVisibility(View.VISIBLE);
                        }
                        if (!mLikeAnimView.isAnimating()) {
                            mLikeAnimView.startAnimation();
                        }
                        item.praiseNum++;
                    } else {
                        item.praiseNum--;
                    }
                    RxBus.getInstance().post(new HomePraiseEvent(item.jumpId, item.isPraise, item.praiseNum));
                    ((ImageView) view.findViewById(R.id.square_aixin)).setImageResource(item.isPraise ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                    ((TextView) view.findViewById(R.id.square_item_zan)).setText(item.praiseNum + "");
                }

                @Override
                public void fail(String reMsg) {
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                }
            });
            // Passes the state before the toggle; the success callback then flips it and moves the
            // count.
            zanUtils.requestZan(1, item.jumpId, item.isPraise);
        } else {
            // Posted before the request, so it goes out whether or not the praise succeeds.
            RxBus.getInstance().post(new UpdateUserCenterEvent());
            // Sends "4" when the item is currently praised and "0" when not; only reCode "0" flips
            // the state.
            RetrofitHelper.getHomeApi().zan(item.jumpId, item.isPraise ? "4" : "0", "diary")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((ServerResponseEntity entity) -> {
                        if ("0".equals(entity.reCode)) {
                            item.isPraise = !item.isPraise;
                            if (item.isPraise) {
                                if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
                                    mLikeAnimView.setVisibility(View.VISIBLE);
                                }
                                if (!mLikeAnimView.isAnimating()) {
                                    mLikeAnimView.startAnimation();
                                }
                                item.praiseNum++;
                            } else {
                                item.praiseNum--;
                            }
                            ((ImageView) view.findViewById(R.id.square_aixin)).setImageResource(item.isPraise ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                            ((TextView) view.findViewById(R.id.square_item_zan)).setText(item.praiseNum + "");
                        } else {
                            CustomToask.showToast(mContext.getString(R.string.net_useless));
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    });
        }
    }

    /**
     * Notes open their detail screen directly. Other items build a JumpItem, with "DS" as the show
     * type and an empty sixth argument when showType is empty, or with the item's own type and "0"
     * otherwise. A shareUrl other than "" (null passes too) overwrites the global share value, and
     * "" leaves the previous one in place.
     */
    private void switchIntent(RecommendListEntity.DataBean.RecomListBean item) {
        if (TextUtils.equals("note", item.showCate)) {
            Intent intent = new Intent(mContext, NoteDetailActivity.class);
            intent.putExtra("nid", item.jumpId);
            intent.putExtra("is_home", true);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(item.showType)) {
                JumpItem jumpItem = new JumpItem(item.jumpId, item.showCate, "DS", item.title,
                        "", "", "0", "", item.jumpId, 0, true, "");
                jumpItem.h5Type = item.h5Type;
                if (!"".equals(item.shareUrl)) {
                    Constants.DIARY_SHARE_CLASS = item.shareUrl;
                }
                com.evrovex.diary.utils.Utils.jumpActivity(mContext, jumpItem, true);
            } else {
                JumpItem jumpItem = new JumpItem(item.jumpId, item.showCate, item.showType, item.title,
                        "", "0", "0", "", item.jumpId, 0, true, "");
                jumpItem.h5Type = item.h5Type;
                if (!"".equals(item.shareUrl)) {
                    Constants.DIARY_SHARE_CLASS = item.shareUrl;
                }

                com.evrovex.diary.utils.Utils.jumpActivity(mContext, jumpItem, true);
            }
        }
    }

    /**
     * Requests one page of COUNT items. On page 1 the new items go in front of the current ones:
     * mDatas [A,B] and a response [C,D] give [C,D,A,B]. Later pages append. Any non-empty response
     * reopens load-more.
     */
    private void loadData(int refreshCount, String type) {
        RetrofitHelper.getHomeApi().getRecommendList(page, COUNT, refreshCount, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((RecommendListEntity entity) -> {
                    if ("0".equals(entity.reCode) && entity.data != null) {
                        if (entity.data.recomList != null && entity.data.recomList.size() > 0) {
                            if (page == 1) {
                                List<RecommendListEntity.DataBean.RecomListBean> results = new ArrayList<>();
                                results.addAll(mDatas);
                                mDatas.clear();
                                transformImageUrl(entity.data.recomList);
                                mDatas.addAll(entity.data.recomList);
                                mDatas.addAll(results);
                                if ("dw".equals(type)) {
                                    // Only pull-downs announce a count, e.g. 12 new items show the
                                    // banner with 12.
                                    mTopNewContent.setText(String.format(getString(R.string.new_content_nums), entity.data.recomList.size()));
                                    showNewContentAnim();
                                }
                            } else {
                                transformImageUrl(entity.data.recomList);
                                mDatas.addAll(entity.data.recomList);
                            }
                            mAdapter.notifyDataSetChanged();
                            if (mRefreshLayout.getLayout() != null) {
                                mRefreshLayout.getLayout().finishRefresh();
                                mRefreshLayout.getLayout().finishLoadMore();
                            }
                            mHasMore = true;
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
                            if (page == 1) {
                                // this.refreshCount is the field as it is when the response
                                // arrives, while the parameter was the value at request time.
                                if (this.refreshCount == 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                            }
                            // An empty "up" page ends load-more. An empty pull-down shows a banner
                            // with 0 and keeps load-more open, although the footer is still set to
                            // no-more-data below.
                            if ("up".equals(type)) {
                                mHasMore = false;
                            } else {
                                mTopNewContent.setText(String.format(getString(R.string.new_content_nums), 0));
                                showNewContentAnim();
                                mHasMore = true;
                            }
                            if (mRefreshLayout.getLayout() != null) {
                                mRefreshLayout.getLayout().finishRefresh();
                                mRefreshLayout.getLayout().finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    // getString needs an attached fragment, so a failure that arrives after
                    // detaching changes nothing.
                    if (isAdded()) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                });
    }

    /**
     * Candidate height-to-width ratios for cards; each one lies between 1.4 and 1.6.
     */
    private static final double[] RANDOMS = new double[]{1.6, 1.5, 1.6, 1.4, 1.5, 1.4, 1.6, 1.5, 1.4, 1.6};

    /**
     * Sets each card's display ratio and resized image URL. One ratio x is picked per batch. For
     * "DS" or empty show types the ratio is the smaller of x and the picture's own height/width,
     * raised to Constants.VIDEO_SMALLEST only when the picture's ratio was used. With x 1.5: a
     * 400x800 picture keeps 1.5 and asks for a 400x600 image, while a 400x300 picture gets 0.75
     * before that floor.
     */
    private void transformImageUrl(List<RecommendListEntity.DataBean.RecomListBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        Random random = new Random();
        // nextInt(RANDOMS.length - 1) returns 0 to 8, so x comes from the first nine entries.
        double x = RANDOMS[random.nextInt(RANDOMS.length - 1)];

        for (RecommendListEntity.DataBean.RecomListBean item : list) {
            if (item.title.equals("必看小说第一弹")) {
                System.out.println(item.title);
            }
            if (TextUtils.isEmpty(item.showType) || "DS".equals(item.showType)) {
                item.random = x;
                // A zero picWidth makes the float ratio infinite or NaN, so this comparison fails
                // and random keeps x; the URL branch below then requests 0x0.
                if (item.random > ((float) item.picHeight / item.picWidth)) {
                    item.random = ((float) item.picHeight) / item.picWidth;
                    if (item.random < Constants.VIDEO_SMALLEST) {
                        item.random = Constants.VIDEO_SMALLEST;
                    }
                }

                long realWidth = item.picWidth;
                // Video notes keep their ratio but their picture URL is not rewritten.
                if (TextUtils.equals("note", item.showCate)) {
                    if (TextUtils.equals("video", item.cate)) {
                        continue;
                    }
                }
                if (item.picWidth == 0) {
                    item.pic = com.evrovex.diary.utils.Utils.getCorrectDiaryImageUrl(item.pic, 0, 0, true);
                    continue;
                }
                item.pic = com.evrovex.diary.utils.Utils.getCorrectDiaryImageUrl(item.pic, (int) realWidth, (int) (realWidth * item.random), true);
            } else if ("H5".equals(item.showType)) {
                item.random = x;
                if (item.random > ((double) item.picHeight / item.picWidth)) {
                    item.random = ((double) item.picHeight) / item.picWidth;
                }
                long realWidth = (long) item.picWidth;
            }
        }
    }

    /**
     * Shows the banner after 200 ms and hides it 2000 ms later, so it stays up for about two
     * seconds.
     */
    private void showNewContentAnim() {
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIM, 200);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_ANIM, 200 + 2000);
    }

    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ANIM://显示
                    mTopNewContent.setVisibility(View.VISIBLE);
                    mTopNewContent.startAnimation(mInAnim);
                    break;
                case MSG_HIDE_ANIM://隐藏
                    mTopNewContent.startAnimation(mOutAnim);
                    // The listener is attached just after start; the animation advances on later
                    // frames, so the end callback still reaches it and hides the banner.
                    mOutAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mTopNewContent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;
            }
        }
    };

    /**
     * 首页banner请求
     */
    private void bannerRequest() {
        // Sends the user id in an encrypted JSON body. On reCode "0" it rebuilds the grid from the
        // application-wide categories that have an icon type, or from four built-in categories
        // when none are stored, and then reloads the banner.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getNoteApi().getHomeInfo(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bannerListEntity -> {
                    if ("0".equals(bannerListEntity.reCode)) {
                        mHorizontalList.clear();
                        if (DiaryApplication.sHomeCateBean != null && DiaryApplication.sHomeCateBean.size() > 0) {
                            for (int i = 0; i < DiaryApplication.sHomeCateBean.size(); i++) {
                                if (!TextUtils.isEmpty(DiaryApplication.sHomeCateBean.get(i).getIconType())) {
                                    mHorizontalList.add(DiaryApplication.sHomeCateBean.get(i));
                                }
                            }
                        } else {
                            mHorizontalList.add(new HomeCateBean("eshop", mContext.getString(R.string.shop)));
                            mHorizontalList.add(new HomeCateBean("doyen", mContext.getString(R.string.home_horizontal2)));
                            mHorizontalList.add(new HomeCateBean("dsign", mContext.getString(R.string.home_horizontal3)));
                            mHorizontalList.add(new HomeCateBean("time", mContext.getString(R.string.time_title)));
                        }
                        mBannerList.clear();
                        mBannerList.addAll(bannerListEntity.data.getBannerList());

                        // The grid is one row, 48dp high and as wide as the screen minus 11dp on
                        // each side, with one column per item. If dip2px(11) is 33 px on a 1080 px
                        // screen, the width is 1014 and four items get 253 px each.
                        int itemHeight = DensityUtil.dip2px(48);
                        int width = getResources().getDisplayMetrics().widthPixels - 2 * DensityUtil.dip2px(11);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, itemHeight, Gravity.CENTER);
                        mGridViewOnScrollView.setLayoutParams(params);
                        mGridViewOnScrollView.setColumnWidth(width / mHorizontalList.size());
                        mGridViewOnScrollView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                        mGridViewOnScrollView.setNumColumns(mHorizontalList.size());
                        mRecommendHorizontalAdapter.notifyDataSetChanged();

                        // The context is cast to Activity, so this fragment has to be hosted by an
                        // Activity context.
                        mSquareBannerView.setData((Activity) mContext, mBannerList);
                        mAdapter.notifyDataSetChanged();
                        if (mBannerList.size() == 0) {
                            return;
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                });
    }

    /**
     * Loads account and switch data, stores it in preferences and global constants, then decides
     * which of the activity banner, sign-in button and coin ad appear. Only the first activity
     * entry is shown.
     */
    private void getActData() {
        RetrofitHelper.getDiaryApi().getLoginData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(homeActEntity -> {
                    if ("0".equals(homeActEntity.reCode) && homeActEntity.data != null) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            MobclickAgent.onEvent(mContext, "vip", "not login");
                        } else if (homeActEntity.data.vip) {
                            MobclickAgent.onEvent(mContext, "vip", "vip");
                        } else {
                            MobclickAgent.onEvent(mContext, "vip", "normal");
                        }
                        SPUtils.put("print_reduce_ten", homeActEntity.data.markShow);
                        SPUtils.put("print_tips", homeActEntity.data.markTips);
                        SPUtils.put("switch_note", homeActEntity.data.swNote);
                        SPUtils.put("home_dislike", homeActEntity.data.dislike);
                        SPUtils.put(Constants.DIARY_BOOK_PW, homeActEntity.data.albumPw);
                        Constants.isUnlockDuration = homeActEntity.data.unlockVideo;  // 开关
                        Constants.unlockVideoScore = homeActEntity.data.unlockVideoScore;  // 分数
                        Constants.reportDiaryId = homeActEntity.data.rulesDiaryId;
                        Constants.ISBLACK = homeActEntity.data.isBlack;
                        Constants.BLACKMSG = homeActEntity.data.blackMsg;
                        Constants.IS_BIND_MOBILE = homeActEntity.data.bindMobile;
                        SPUtils.put("is_vip", homeActEntity.data.vip);
                        // The server sends seconds; only values above 60 replace the video limits,
                        // e.g. 90 becomes 90000 ms.
                        if (homeActEntity.data.videoTime > 60) {
                            VideoConfig.VIDEO_UNLOCK_MAX_DURATION = homeActEntity.data.videoTime * 1000;
                            VideoConfig.VIDEO_EDIT_MAX_DURATION = homeActEntity.data.videoTime * 1000;
                        }
                        if (homeActEntity.data.act != null && homeActEntity.data.act.size() > 0) {
                            mUserType = homeActEntity.data.usertype;
                            LoginStartEntity.DataBean.ActBean actBean = homeActEntity.data.act.get(0);
                            mActBean = new BannerListBean(
                                    actBean.diaryid,
                                    actBean.cate,
                                    actBean.id,
                                    actBean.pic,
                                    actBean.showtype,
                                    actBean.title,
                                    actBean.tips,
                                    actBean.html,
                                    actBean.comtype,
                                    actBean.webtype,
                                    0,
                                    mUserType,
                                    "",
                                    "");
                            mActLayout.setVisibility(View.VISIBLE);
                            ImageUtils.showSquare(mContext, actBean.pic, mActImg);
                            mActText.setText(actBean.tips);
                        } else {
                            mActLayout.setVisibility(View.GONE);
                        }
                        boolean isShow = homeActEntity.data.sign;
                        // A true sign flag hides the sign-in button.
                        mSign.setVisibility(isShow ? View.GONE : View.VISIBLE);
                        // A blocked account opens the suspension screen with the server message.
                        if (Constants.ISBLACK) {
                            Intent intent = new Intent(getContext(), SuspendDialogActivity.class);
                            intent.putExtra("appeal", Constants.BLACKMSG);
                            startActivity(intent);
                        }
                        DiaryApplication.CD_TIME = homeActEntity.data.coinVideo.cdTime;
                        DiaryApplication.BRIGHT_IMG_URL = homeActEntity.data.coinVideo.brightImg;
                        DiaryApplication.DARK_IMG_URL = homeActEntity.data.coinVideo.darkImg;
                        //是否展示首页广告
                        boolean show = homeActEntity.data.coinVideo.show && mSign.getVisibility() == View.GONE && mActLayout.getVisibility() == View.GONE;
                        // "show_coin_ad" is the time of the last close, default -1; a close
                        // earlier today keeps the ad hidden until the date changes.
                        if (show && !DateUtils.isSameDate(System.currentTimeMillis(), ((Long) SPUtils.get("show_coin_ad", -1L)))) {
                            mCoinAdView.setVisibility(View.VISIBLE);
                            showCdTime(DiaryApplication.CD_TIME, DiaryApplication.BRIGHT_IMG_URL, DiaryApplication.DARK_IMG_URL);
                        } else {
                            mCoinAdView.setVisibility(View.GONE);
                        }
                    } else {
                        mActLayout.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    mCoinAdView.setVisibility(View.GONE);
                    mActLayout.setVisibility(View.GONE);
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act:
                // The activity image is tapped only after getActData has filled mActBean and shown
                // the group.
                StatisticsUtils.StatisticsFour("susclick", mActBean.id, 0);
                JumpItem item = new JumpItem(
                        mActBean.id,
                        mActBean.cate,
                        mActBean.showType,
                        mActBean.title,
                        mActBean.html,
                        mActBean.comType,
                        mActBean.webType,
                        mActBean.usertype,
                        mActBean.diaryId,
                        mActBean.isfinish,
                        true,
                        mActBean.path
                );
                com.evrovex.diary.utils.Utils.jumpActivity(mContext, item, true);
                break;
            case R.id.del_act:
                mActLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_sign:
                Intent intent = new Intent(mContext, DaySignActivity.class);
                intent.putExtra("from_act", true);
                startActivity(intent);
                // Hidden at once after opening the sign screen; the next getActData result decides
                // whether it returns.
                mSign.setVisibility(View.GONE);
                break;
            case R.id.img_coin_ad:
                MobclickAgent.onEvent(mContext, "coin_ad_click", "home");
                showRewardAd();
                break;
            case R.id.img_coin_ad_close:
                // Stores the close time, which getActData compares by date to keep the ad hidden
                // for the rest of the day.
                SPUtils.put("show_coin_ad", System.currentTimeMillis());
                MobclickAgent.onEvent(mContext, "close_coin_ad");
                mCoinAdView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    /**
     * 加载激励视频
     */
    private void showRewardAd() {
        int tt = (Integer) SPUtils.get("tt_task", 50);
        int gdt = (Integer) SPUtils.get("gdt_task", 50);
        int adChannel = com.evrovex.diary.utils.Utils.checkAdChannel(tt, gdt);
        String adId = adChannel == 0 ? "945498750" : "8001037472431739";
        RewardAdManager manager = new RewardAdManager();
        manager.loadRewardAd(getActivity(), adId, new RewardAdManager.RewardAdCallBack() {
            @Override
            public void onAdDismiss() {
                LogUtil.d("onAdDismiss");
            }

            @Override
            public void onAdComplete() {
                LogUtil.d("onAdComplete");
                MobclickAgent.onEvent(mContext, "coin_reward_video");
                getRewardVideoScore();
            }
        }, adChannel);
    }

    /**
     * 获取金币数量
     */
    private void getRewardVideoScore() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        map.put("type", "coin");
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getCenterServiceApi().getRewardVideoScore(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rewardAdVideoEntity -> {
                    if ("0".equals(rewardAdVideoEntity.retCode)) {
                        if (rewardAdVideoEntity != null) {
                            if ("0".equals(rewardAdVideoEntity.busCode)) {
                                mRewardScore = Integer.parseInt(rewardAdVideoEntity.getMsg());
                                if (!rewardAdVideoEntity.isShow()) {
                                    mCoinAdView.setVisibility(View.GONE);
                                } else {
                                    mCoinAdView.setVisibility(View.VISIBLE);
                                }
                                if (isFront) {
                                    showRewardView(mRewardScore);
                                } else {
                                    isScore = true;
                                }
                            } else {
                                CustomToask.showToast(rewardAdVideoEntity.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(rewardAdVideoEntity.retMsg);
                    }
                }, throwable -> throwable.getMessage());
    }

    /**
     * 展示金币动画
     */
    private void showRewardView(int score) {
        //加载完成后，记录广告获取时间，用户展示冷却时间，开始冷却
        SPUtils.put("ad_get_time", System.currentTimeMillis());
        showCdTime(DiaryApplication.CD_TIME, DiaryApplication.BRIGHT_IMG_URL, DiaryApplication.DARK_IMG_URL);
        //金币动画
        mScoreBgView.setVisibility(View.VISIBLE);
        // Shows the score as "+N", e.g. 20 becomes "+20"; the flip animation's end hides the score
        // overlay again.
        mScoreTv.setText(String.format("+%d", score));
        com.evrovex.diary.utils.AnimationUtils.flip(mScoreImg, mScoreTwoImg, new com.evrovex.diary.utils.AnimationUtils.AnimationListener() {
            @Override
            public void end() {
                mScoreBgView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 展示冷却时间
     */
    private void showCdTime(int cdTime, String brightImg, String darkImg) {
        //判断是否在冷却中
        long curTime = System.currentTimeMillis();
        long lastTime = (long) SPUtils.get("ad_get_time", 0L);
        int cd = (int) ((curTime - lastTime) / 1000);
        if (cd < cdTime) {//冷却中
            //根据之前广告领取时间和冷却时间计算出应该显示的秒数
            mTimeCount = new TimeCount((cdTime - cd) * 1000L, 1000);
            mTimeCount.setTimeCountListener(new TimeCountListener() {
                @Override
                public void onFinish() {
                    mCdTimeTv.setVisibility(View.GONE);
                    mCoinAdImg.setImageResource(R.drawable.ic_coin_ad_gif_one);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isCount) {
                        ImageUtils.showSquare(mContext, darkImg, mCoinAdImg);
                        isCount = true;
                    } else {
                        isCount = false;
                    }
                    mCdTimeTv.setVisibility(View.VISIBLE);
                    // Seconds are padded with a zero below ten: 45000 ms shows "0:45" and 7000 ms
                    // shows "0:07".
                    String cd = millisUntilFinished < 10000 ? "0:0" + millisUntilFinished / 1000 : "0:" + millisUntilFinished / 1000;
                    // The GIF can be tapped only in the last tick under one second; onFinish then
                    // restores the bright GIF.
                    if (millisUntilFinished < 1000) {
                        mCoinAdImg.setClickable(true);
                    } else {
                        mCoinAdImg.setClickable(false);
                    }
                    mCdTimeTv.setText(cd);
                }
            });
            mTimeCount.start();
        } else {//未冷却，显示亮色
            mCoinAdImg.setImageResource(R.drawable.ic_coin_ad_gif_one);
        }
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {
        private TimeCountListener mListener;

        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 计时间隔
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setTimeCountListener(TimeCountListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onFinish() {
            if (mListener != null) {
                mListener.onFinish();
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (mListener != null) {
                mListener.onTick(millisUntilFinished);
            }
        }
    }

    /**
     * Callbacks from TimeCount with the same meaning as the timer's own: a tick per interval with
     * the remaining milliseconds, then a finish.
     */
    interface TimeCountListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}
