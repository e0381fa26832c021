/*
 * Drives the daily sign-in screen: a pager of past sign cards loaded page by page from the server,
 * a blurred copy of the selected card behind it, an optional month calendar, and sign-in requests
 * that are either plain or "double" after a reward ad. onCreate binds views, sets up the UI from
 * intent extras, subscribes to ScoreChangeEvent on the RxBus and loads the first page of cards.
 * mList backs MyViewPagerAdapter, mCurrentImg is the selected card used by save and share, and
 * mSignScore with isAdCloseShowToast decides when the sign-in toast appears. A successful sign
 * posts a ScoreChangeEvent that this activity's own subscription also receives. onDestroy ends the
 * subscription and the receiver that onCreate set up.
 */
package com.evrovex.diary.activity.integral;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.ad.RewardAdManager;
import com.evrovex.diary.adapter.CalendarTableAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.LastDaySignEntity;
import com.evrovex.diary.network.entity.MonthSignEntity;
import com.evrovex.diary.utils.AnimationUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LogUtil;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ShareUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.ScoreChangeEvent;
import com.evrovex.diary.utils.rx.SignSuccessEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.carousellayoutmanager.ZoomOutPageTransformer;
import com.evrovex.diary.widget.dialog.DaySignDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * mContext, used throughout, is inherited rather than declared in this class.
 */
public class DaySignActivity extends SwipeBaseActivity {
    /**
     * 背景
     */
    @Bind(R.id.iv_bg) ImageView mBgIV;
    /**
     * 标题栏日历图标
     */
    @Bind(R.id.iv_calendar) ImageView mTitleRightIV;
    /**
     * Its drawable is swapped in onResume by a per-day flag, and it is hidden when the
     * hideIntegral extra is true.
     */
    @Bind(R.id.iv_integral) ImageView mIntegralImg;
    /**
     * 分享并保存
     */
    @Bind(R.id.tv_share_save) TextView mShareSaveTV;
    /**
     * Set to NETWORK_ERROR when a sign request fails; tapping it hides it and retries a plain
     * sign.
     */
    @Bind(R.id.empty_layout) EmptyLayout mEmptyLayout;
    /**
     * 今日已签  分享/保存 布局
     */
    @Bind(R.id.rl_share_save_layout) RelativeLayout mShareSaveLayoutRL;
    /**
     * 今日已签  分享/保存 布局 日期
     */
    @Bind(R.id.tv_share_save_date) TextView mShareSaveDateTV;
    /**
     * 日历布局
     */
    @Bind(R.id.rl_calendar_layout) RelativeLayout mCalendarLayoutRL;
    /**
     * RecyclerView顶部月份
     */
    @Bind(R.id.tv_month) TextView mMonthTV;
    /**
     * RecyclerView顶部年份
     */
    @Bind(R.id.tv_year) TextView mYearTV;
    /**
     * 月签布局总积分
     */
    @Bind(R.id.tv_integral) TextView mIntegralTV;
    /**
     * RecyclerView 日历表格
     */
    @Bind(R.id.recyclerView) XRecyclerView mRecyclerView;
    /**
     * 日历布局 - 连续签到
     */
    @Bind(R.id.tv_sign_days) TextView mSignDaysTV;
    /**
     * 累计签到
     */
    @Bind(R.id.tv_total_sign_days) TextView mTvTotalSignDays;
    /**
     * 日历布局 - 分享 - 日期
     */
    @Bind(R.id.tv_calendar_date) TextView mCalendarDateTV;
    /**
     * 卡片ViewPager
     */
    @Bind(R.id.viewpager) ViewPager mViewPager;
    /**
     * Hidden when the screen is opened with from_act and after every sign response, success or
     * error.
     */
    @Bind(R.id.rl_watch_video) View mWatchVideoView;
    @Bind(R.id.tv_my_activity_score) TextView mWatchScoreTv;
    /**
     * Made visible by getSignScore 1500 ms after a successful score response.
     */
    @Bind(R.id.rl_get_score) View mGetScore;
    @Bind(R.id.tv_extra_score) TextView mExtraScoreTv;
    /**
     * Tapping it starts the reward ad that leads to a "double" sign request.
     */
    @Bind(R.id.tv_sign_video) TextView mSignVideoTv;

    /**
     * Page size for getPastDaySign; it is also used with page to decide whether more pages exist.
     */
    private static final int COUNT = 20;
    /**
     * Replaced with a fresh instance whenever a page after the first arrives.
     */
    private MyViewPagerAdapter mAdapter;
    /**
     * The RxBus ScoreChangeEvent subscription, released in onDestroy.
     */
    private Subscription mSubscription;
    //积分
    private int mScore;
    /**
     * 日历布局月签信息
     */
    private MonthSignEntity mMonthSignEntity;
    /**
     * Pager data. Each fetched page is reversed and inserted before the existing items, so later
     * pages end up on the left and the first item of page 1 becomes the last pager item, which is
     * shown first.
     */
    private ArrayList<LastDaySignEntity.DataBean> mList = new ArrayList<>();
    /**
     * 1-based page counter, incremented before each further fetch and stepped back when that fetch
     * fails.
     */
    private int page = 1;
    private boolean mHasMore = false;
    private boolean mFromAct = false;
    /**
     * 当前页图片地址
     */
    private String mCurrentImg;
    /**
     * 签到加分信息
     */
    private String mSignScore;
    /**
     * True when the ad was dismissed before the double sign response arrived, so the response
     * shows the toast instead.
     */
    private boolean isAdCloseShowToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_sign);
        // Binding must come first, because initUI and everything after it use the bound fields.
        ButterKnife.bind(this);

        // initUI creates mAdapter, which the getPastDaySign callback uses, and reads mFromAct,
        // which the branch below checks, so it must run before both.
        initUI();
        initRxBus();
        getPastDaySign();

        if (mFromAct) {
            mWatchVideoView.setVisibility(View.GONE);
            DaySignDialog signDialog = new DaySignDialog(mContext);
            signDialog.setOnDirectClickListener(() -> {
                MobclickAgent.onEvent(mContext, "day_sign");
                // An empty mode is a plain sign; requestDaySign always shows the server message
                // for this mode.
                requestDaySign("");
            });

            // The double option first shows a reward ad, and the sign request is only sent when
            // the ad completes.
            signDialog.setOnDoubleGetClickListener(() -> showRewardAd());
            signDialog.show();
        }
        // Paired with unregisterReceiver in onDestroy.
        register();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = PrefUtils.getIntegralRedPrefs(this);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd");
        // The key gets today's date in yyyyMMdd form appended, so the flag is read afresh for each
        // calendar day and defaults to false on a new day.
        String statue = formatter1.format(new Date(System.currentTimeMillis()));
        boolean resdPoint = preferences.getBoolean("integral_red" + statue, false);
        // A stored true shows the plain icon; a missing or false flag shows the red variant.
        mIntegralImg.setImageDrawable(resdPoint ? getResources().getDrawable(R.mipmap.sign_in_integral) : getResources().getDrawable(R.mipmap.sign_in_integral_red));
        // Paired with onPageEnd in onPause so the analytics page time covers only the foreground
        // period.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * Fetches page number page of past sign cards (COUNT per page) on the io scheduler and merges
     * them into mList on the main thread.
     */
    private void getPastDaySign() {
        RetrofitHelper.getCenterServiceApi().getPastDaySign(page, COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only a success code with non-empty data changes state; any other response
                    // leaves mList, page and mHasMore as they were.
                    if ("0".equals(entity.reCode) && entity.data != null && entity.data.size() > 0) {
                        // The old items are copied aside, the new page is written reversed, and
                        // the copy is appended after it; this prepends the page in reverse order.
                        List<LastDaySignEntity.DataBean> tempList = new ArrayList<>();
                        tempList.addAll(mList);
                        mList.clear();
                        for (int i = entity.data.size() - 1; i >= 0; i--) {
                            mList.add(entity.data.get(i));
                        }
                        mList.addAll(tempList);

                        if (page == 1) {
                            mAdapter.notifyDataSetChanged();
                            // On the first page the pager jumps to the last item; the resulting
                            // onPageSelected sets mCurrentImg and the blurred background.
                            mViewPager.setCurrentItem(mList.size() - 1);
                        } else {
                            int item = mViewPager.getCurrentItem();
                            // A fresh adapter makes the pager recreate its pages, because
                            // PagerAdapter.getItemPosition defaults to POSITION_UNCHANGED and
                            // notifyDataSetChanged alone would keep the old page views at their
                            // old positions.
                            mAdapter = new MyViewPagerAdapter();
                            mViewPager.setAdapter(mAdapter);
                            // Shifts by the number of prepended items so the same card stays on
                            // screen, e.g. 20 new items while on position 2 moves to position 22,
                            // which is that same card.
                            mViewPager.setCurrentItem(item + entity.data.size());
                        }

                        // e.g. total 45: page 2 gives 45 < 40 false, so more pages exist; page 3
                        // gives 45 < 60, so no more. A total of exactly 40 leaves mHasMore true
                        // after page 2.
                        if (entity.total < page * COUNT) {
                            mHasMore = false;
                        } else {
                            mHasMore = true;
                        }
                    }
                }, e -> {
                    // Steps back so the next trigger asks for the same page again; page 1 is never
                    // decremented.
                    if (page > 1) {
                        page--;
                    }
                    e.printStackTrace();
                });
    }

    private void initRxBus() {
        // Events are handled on the main thread because the handler writes to a TextView.
        mSubscription = RxBus.getInstance().toObserverable(ScoreChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onExchangeSuccess);
    }

    /**
     * 兑换成功立即刷新我的积分
     */
    private void onExchangeSuccess(ScoreChangeEvent e) {
        // Adds the change and clamps at zero, e.g. mScore 10 with e.score -30 gives -20, stored as
        // 0.
        mScore += e.score;
        if (mScore < 0) {
            mScore = 0;
        }
        mIntegralTV.setText(mScore + getString(R.string.integral));
    }

    private void initUI() {
        String share = getString(R.string.share);
        String save = getString(R.string.save);
        mShareSaveTV.setText(share + "/" + save);
        // Retries with a plain sign after a failed request, whatever mode the failed request used.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                MobclickAgent.onEvent(mContext, "day_sign");
                requestDaySign("");
            }
        });

        // hideIntegral true hides the integral icon and shows the calendar icon instead.
        boolean userAction = getIntent().getBooleanExtra("hideIntegral", false);
        mFromAct = getIntent().getBooleanExtra("from_act", false);
        mIntegralImg.setVisibility(userAction ? View.GONE : View.VISIBLE);
        mTitleRightIV.setVisibility(userAction ? View.VISIBLE : View.GONE);

        // Either flag puts the screen into picture mode; with neither, the initial visibilities
        // come from the layout.
        if (userAction || mFromAct) {
            mTitleRightIV.setImageResource(R.mipmap.calendar);
            mCalendarLayoutRL.setVisibility(View.GONE);
            mShareSaveTV.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mShareSaveLayoutRL.setVisibility(View.GONE);
        }

        // Keeps three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // Width is screen width minus 60dp; height keeps a 318:508 ratio, multiplying first so
        // integer division loses less. If the width is 1080 and dip2px(60) gives 180, the card is
        // 900 by 900*508/318 = 1437.
        params.width = DiaryApplication.getWidth() - DensityUtil.dip2px(60);
        params.height = (DiaryApplication.getWidth() - DensityUtil.dip2px(60)) * 508 / 318;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(params);

        // The true argument draws pages in reverse order while the zoom-out transform is applied.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mAdapter = new MyViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected card becomes the image used by save and share, and its blurred copy
                // (radius 20) becomes the background.
                mCurrentImg = mList.get(position).img;
                Glide.with(mContext).load(mList.get(position).img)
                        .bitmapTransform(new BlurTransformation(mContext, 20))
                        .into(mBgIV);

                // Reaching position 2 while more pages exist fetches the next page; the prepend
                // then shifts the current item so this position is not hit again right away.
                if (mHasMore && position == 2) {
                    page++;
                    getPastDaySign();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fetches how many points a plain sign gives and how many extra points the double option adds,
     * then shows the score panel.
     */
    private void getSignScore() {
        RetrofitHelper.getCenterServiceApi().getDaySignScore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signScoreEntity -> {
                    if ("0".equals(signScoreEntity.getReCode())) {
                        // With extra points, the total is points plus score, e.g. points 5 and
                        // score 10 show 15; with none, the total line is hidden.
                        if (signScoreEntity.getData().getPoints() > 0) {
                            mSignVideoTv.setText(String.format("翻倍后再加%d积分", signScoreEntity.getData().getPoints()));
                            mExtraScoreTv.setVisibility(View.VISIBLE);
                            mExtraScoreTv.setText(String.format("共%d积分", signScoreEntity.getData().getPoints() + signScoreEntity.getData().getScore()));
                        } else {
                            mExtraScoreTv.setVisibility(View.GONE);
                        }
                        mWatchScoreTv.setText(String.format("+%d", signScoreEntity.getData().getScore()));
                        // The score panel appears 1500 ms later, posted through the application
                        // object.
                        DiaryApplication.mApplication.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                mGetScore.setVisibility(View.VISIBLE);
                            }
                        }, 1500);

                        // Shakes the double-sign button to draw attention to it, using the scale,
                        // repeat, angle and duration values passed here.
                        AnimationUtils.startShakeByPropertyAnim(mSignVideoTv, 0.75f, 1, 7f, 1000);
                    }
                }, e -> e.printStackTrace());
    }

    @OnClick({R.id.iv_back, R.id.rl_save, R.id.tv_share_save, R.id.rl_wei_bo,
            R.id.rl_qq_zone, R.id.rl_wei_xin_circle, R.id.iv_calendar, R.id.iv_integral,
            R.id.tv_get_score, R.id.tv_exchange, R.id.tv_sign_video})
    public void onViewClicked(View view) {
        // Every clickable id arrives here through the binder's debouncing listeners and is routed
        // by view id.
        switch (view.getId()) {
            case R.id.tv_sign_video:
                showRewardAd();
                break;
            case R.id.tv_exchange:
                Intent integralIntent = new Intent(DaySignActivity.this, MyIntegralActivity.class);
                integralIntent.putExtra("fromDaySign", true);
                // Request code 1; onActivityResult handles the result without checking the request
                // code.
                startActivityForResult(integralIntent, 1);
                break;
            case R.id.tv_get_score:
                MobclickAgent.onEvent(mContext, "day_sign");
                requestDaySign("");
                break;
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.iv_calendar:
                //日历
                calendarClickListener();
                break;
            case R.id.iv_integral:
                //跳转积分页
                Intent intent = new Intent(DaySignActivity.this, MyIntegralActivity.class);
                intent.putExtra("fromDaySign", true);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_share_save:
                //分享并保存
                shareAndSaveListener();
                break;
            case R.id.rl_save:
                //保存
                ImageUtils.savePicWithGlide(mContext, mCurrentImg);
                break;
            case R.id.rl_qq_zone:
                //Qzone
                StatisticsUtils.StatisticsFour("sharesign", "", 1);
                Glide.with(DaySignActivity.this).load(mCurrentImg)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ShareUtils.shareBitmap((Activity) mContext, resource, SHARE_MEDIA.QZONE, null);
                            }
                        });
                break;
            case R.id.rl_wei_bo:
                //微博
                StatisticsUtils.StatisticsFour("sharesign", "", 1);
                Glide.with(DaySignActivity.this).load(mCurrentImg)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ShareUtils.shareBitmap((Activity) mContext, resource, SHARE_MEDIA.SINA, null);
                            }
                        });
                break;
            case R.id.rl_wei_xin_circle:
                //微信朋友圈
                StatisticsUtils.StatisticsFour("sharesign", "", 1);
                Glide.with(DaySignActivity.this).load(mCurrentImg)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ShareUtils.shareBitmap((Activity) mContext, resource, SHARE_MEDIA.WEIXIN_CIRCLE, null);
                            }
                        });
                break;
            default:
                break;
        }
    }

    private void showRewardAd() {
        // The channel is chosen from two weights stored in SPUtils, each defaulting to 50; channel
        // 0 selects the first ad id, any other value the second.
        int adChannel = Utils.checkAdChannel((int) SPUtils.get("tt_sign", 50), (int) SPUtils.get("gdt_sign", 50));
        String adId = adChannel == 0 ? "YOUR_TT_SIGN_REWARD_AD_ID" : "YOUR_GDT_SIGN_REWARD_AD_ID";
        new RewardAdManager().loadRewardAd(DaySignActivity.this, adId, new RewardAdManager.RewardAdCallBack() {
            @Override
            public void onAdDismiss() {
                LogUtil.d("onAdDismiss");
                // If the sign response already arrived, its message is shown now; otherwise the
                // flag lets the response show it later.
                if (!TextUtils.isEmpty(mSignScore)) {
                    CustomToask.showToast(mSignScore);
                } else {
                    isAdCloseShowToast = true;
                }
            }

            @Override
            public void onAdComplete() {
                LogUtil.d("onAdComplete");
                // The double sign request is sent only after the ad completes, not when it is
                // merely dismissed.
                requestDaySign("double");
                MobclickAgent.onEvent(mContext, "day_double_sign");
            }
        }, adChannel);
    }

    /**
     * 请求每日签到
     * double,双倍
     */
    private void requestDaySign(String mode) {
        // A pending dialog is shown for the whole request and dismissed on both the success and
        // error paths.
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getCenterServiceApi().daySign(mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signEntity -> {
                    dialog.dismiss();
                    if ("0".equals(signEntity.reCode)) {
                        mShareSaveTV.setVisibility(View.VISIBLE);
                        // The server day is parsed as yyyyMMdd and shown as month.day followed by
                        // the weekday.
                        long millis = DateUtils.date2MS(signEntity.data.day, "yyyyMMdd");
                        String date = DateUtils.ms2Month(millis) + "."
                                + DateUtils.ms2Day(millis) + " "
                                + DateUtils.ms2WeekString(millis);
                        mShareSaveDateTV.setText(date);
                        mSignScore = signEntity.data.busMsg;
                        // A plain sign always shows the message; a double sign shows it only when
                        // the ad was closed first, otherwise onAdDismiss shows it later.
                        if (!TextUtils.isEmpty(mSignScore)) {
                            if (isAdCloseShowToast) {
                                isAdCloseShowToast = false;
                                CustomToask.showToast(signEntity.data.busMsg);
                            }
                            if (TextUtils.isEmpty(mode)) {
                                CustomToask.showToast(signEntity.data.busMsg);
                            }
                        }
                        RxBus.getInstance().post(new SignSuccessEvent());
                        // This ScoreChangeEvent also reaches this activity's own
                        // onExchangeSuccess, which adds the signed score to mScore.
                        RxBus.getInstance().post(new ScoreChangeEvent(signEntity.data.score));
                        // Clears an application-wide flag once today's sign has succeeded.
                        DiaryApplication.mIsLoadActAndSignData = false;
                        mWatchVideoView.setVisibility(View.GONE);
                        Glide.with(DaySignActivity.this).load(signEntity.data.img)
                                .bitmapTransform(new BlurTransformation(DaySignActivity.this, 20))
                                .into(mBgIV);
                    } else {
                        CustomToask.showToast(signEntity.reMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    dialog.dismiss();
                    // On any network error the watch-video panel is hidden and the empty layout
                    // offers a retry.
                    mWatchVideoView.setVisibility(View.GONE);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode 0 is Activity.RESULT_CANCELED; a result with that code and any extras updates
        // the icons from hideIntegral.
        if (resultCode == 0 && data != null) {
            //处理返回后,检测是否要请求日历数据
            boolean bannerUserAction = data.getBooleanExtra("hideIntegral", false);
            mIntegralImg.setVisibility(bannerUserAction ? View.GONE : View.VISIBLE);
            mTitleRightIV.setVisibility(bannerUserAction ? View.VISIBLE : View.GONE);
            if (bannerUserAction) {
                // The same calendar switch as calendarClickListener: fetch the month data on first
                // use, otherwise show the cached data.
                if (mMonthSignEntity == null) {
                    requestMonthSign();
                } else {
                    mTitleRightIV.setImageResource(R.mipmap.pic);
                    mCalendarLayoutRL.setVisibility(View.VISIBLE);
                    mShareSaveTV.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 日历点击事件
     */
    private void calendarClickListener() {
        // Toggles between calendar mode and picture mode; the month data is fetched only while
        // mMonthSignEntity is null.
        if (mCalendarLayoutRL.getVisibility() == View.GONE) {
            //跳转到日历显示页
            if (mMonthSignEntity == null) {
                requestMonthSign();
            } else {
                mTitleRightIV.setImageResource(R.mipmap.pic);
                mCalendarLayoutRL.setVisibility(View.VISIBLE);
                mShareSaveTV.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            }
        } else {
            //跳转到图片显示页
            mTitleRightIV.setImageResource(R.mipmap.calendar);
            mCalendarLayoutRL.setVisibility(View.GONE);
            mShareSaveTV.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mShareSaveLayoutRL.setVisibility(View.GONE);
        }
    }

    /**
     * 请求日历数据
     */
    private void requestMonthSign() {
        // Loads the month sign data, and only on success with data does it switch to calendar mode
        // and fill the views.
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getCenterServiceApi().monthSignList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(monthSignEntity -> {
                    dialog.dismiss();
                    if ("0".equals(monthSignEntity.reCode)) {
                        if (monthSignEntity.data != null) {
                            //拿到数据，填充数据到日历表格
                            this.mMonthSignEntity = monthSignEntity;
                            mTitleRightIV.setImageResource(R.mipmap.pic);
                            mCalendarLayoutRL.setVisibility(View.VISIBLE);
                            mShareSaveTV.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            showCalendarData();
                        } else {
                            CustomToask.showToast(getString(R.string.no_data));
                        }
                    } else {
                        CustomToask.showToast(monthSignEntity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    private void showCalendarData() {
        // Every label and the grid are derived from the server's day, parsed as yyyyMMdd.
        long millis = DateUtils.date2MS(mMonthSignEntity.data.day, "yyyyMMdd");
        showMonth(millis);

        mYearTV.setText("" + DateUtils.ms2Year(millis));

        // 签到积分
        mScore = mMonthSignEntity.data.score;
        mIntegralTV.setText(mScore + getString(R.string.integral));

        //填充日历表格
        fillCalendarTable(millis);
        // Continuous sign days and total sign days come straight from the month data.
        mSignDaysTV.setText(getString(R.string.you_continuation_sign) + mMonthSignEntity.data.signnum + getString(R.string.day_));
        mTvTotalSignDays.setText(String.format(getString(R.string.total_sign_day), mMonthSignEntity.data.totalsign));

        String date = DateUtils.ms2Month(millis) + "."
                + DateUtils.ms2Day(millis) + " "
                + DateUtils.ms2WeekString(millis);
        mCalendarDateTV.setText(date);
    }

    /**
     * 填充日历表格
     *
     * @param everyDay 每一天对应的时间戳
     */
    private void fillCalendarTable(long everyDay) {
        // The grid gets one cell per entry of getDateList, and the adapter receives the day and
        // month data to mark each cell.
        List<String> list = getDateList(everyDay);
        CalendarTableAdapter adapter = new CalendarTableAdapter(this, list, everyDay, mMonthSignEntity);
        // Pull-to-refresh and load-more are turned off because the grid shows a single month.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.addItemDecoration(new SpacesItem(DensityUtil.dip2px(5)));
        // Seven columns, so each row of the list holds one week.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 7));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 获取日历表格 每天的日期，先填充当月第一天前的空位
     * "","",,,"1","2","3",,,,"30";
     *
     * @param millis 每一天对应的时间戳
     * @return list
     */
    private List<String> getDateList(long millis) {
        // Builds the cells for one month: blank strings for the days before the 1st, then "1" up
        // to the month's day count.
        List<String> list = new ArrayList<>();

        String firstDayOfMonth = DateUtils.ms2Year(millis) + "/" + DateUtils.ms2Month(millis) + "/1";
        int firstWeekday = DateUtils.ms2Week(DateUtils.date2MS(firstDayOfMonth, "yyyy/MM/dd"));
        // A weekday value of 7 or 0 adds no blanks; values from 1 to 6 add that many, e.g. 3 with
        // a 30-day month gives 3 blanks plus 30 days, 33 cells.
        if (firstWeekday != 7) {
            //当月第一天是周几 就填充几个空
            if (firstWeekday > 0) {
                for (int i = 0; i < firstWeekday; i++) {
                    list.add("");
                }
            }
        }

        // The day count comes from the year and month, so the list length changes with month
        // length and leap years.
        int days = DateUtils.getDaysByYearMonth(DateUtils.ms2Year(millis), DateUtils.ms2Month(millis));
        for (int i = 1; i <= days; i++) {
            list.add(i + "");
        }
        return list;
    }

    /**
     * 月份显示为英文缩写
     *
     * @param millis 每一天对应的时间戳
     */
    private void showMonth(long millis) {
        String month = "";
        int m = DateUtils.ms2Month(millis);
        // Values outside 1 to 12 leave the label empty; September is shown with four letters.
        switch (m) {
            case 1:
                month = "Jan";
                break;
            case 2:
                month = "Feb";
                break;
            case 3:
                month = "Mar";
                break;
            case 4:
                month = "Apr";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "Jun";
                break;
            case 7:
                month = "Jul";
                break;
            case 8:
                month = "Aug";
                break;
            case 9:
                month = "Sept";
                break;
            case 10:
                month = "Oct";
                break;
            case 11:
                month = "Nov";
                break;
            case 12:
                month = "Dec";
                break;
            default:
                break;
        }
        mMonthTV.setText(month);
    }

    private void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovex.diary.download.completion.action");
        // Registered on mContext and removed in onDestroy; the two must stay paired.
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    //图片下载完成后提示保存成功
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the save-success toast for the download-completion action.
            if (intent.getAction().equals("com.evrovex.diary.download.completion.action")) {
                CustomToask.showToast(DaySignActivity.this.getString(R.string.save_success));
            }
        }
    };

    /**
     * Shows one card per mList entry and reuses page views removed in destroyItem; getCount reads
     * mList as it is at the time of the call, so list changes require notifying or replacing the
     * adapter.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private LinkedList<View> mViewCache = null;

        public MyViewPagerAdapter() {
            mViewCache = new LinkedList<>();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            ViewHolder holder = null;
            // With no cached view a new one is inflated and tagged with its holder; otherwise the
            // first cached view and its holder are reused.
            if (mViewCache.size() == 0) {
                view = View.inflate(DaySignActivity.this.mContext, R.layout.item_view, null);
                holder = new ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.image);
                view.setTag(holder);
            } else {
                view = mViewCache.removeFirst();
                holder = (ViewHolder) view.getTag();
            }
            ImageUtils.showVerticalNoRound(DaySignActivity.this.mContext, mList.get(position).img, holder.image);
            // Sized to match the pager so each card fills one page at the 318:508 ratio.
            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(DiaryApplication.getWidth() - DensityUtil.dip2px(60), (DiaryApplication.getWidth() - DensityUtil.dip2px(60)) * 508 / 318));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // The removed view is parked for reuse by the next instantiateItem.
            mViewCache.add(view);
        }

        public final class ViewHolder {
            public ImageView image;
        }
    }

    /**
     * Spaces the calendar cells only at the bottom; RecyclerView clears outRect before calling
     * getItemOffsets, so the other sides stay 0.
     */
    class SpacesItem extends SpacesItemDecoration {
        int space;

        public SpacesItem(int space) {
            super(space);
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

    /**
     * 分享/保存
     */
    private void shareAndSaveListener() {
        // Toggles the share/save panel and the pager so that exactly one of them is visible.
        if (mShareSaveLayoutRL.getVisibility() == View.VISIBLE) {
            mShareSaveLayoutRL.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        } else {
            mShareSaveLayoutRL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so score events stop reaching this activity after it is
        // destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Matches register(); the receiver was added in onCreate, so this removes it.
        mContext.unregisterReceiver(mReceiver);
    }
}
