/*
 * Shows the user's points page and keeps it in step with the server: onCreate binds views, builds
 * three lists, marks today's visit in preferences, fires the week sign-in and tasks/exchange
 * requests, then subscribes to bus events. Each request runs on the io scheduler and updates views
 * on the main thread. The week reply fills mData, mScore, mIsSigned and the sign-in adapter; the
 * tasks reply refills the lists held by the task and exchange adapters. Signing in, claiming task
 * points and finishing a reward ad raise the total and play a "+N" animation, which waits in
 * isScore while the screen is paused.
 */
package com.evrovex.diary.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.ad.RewardAdManager;
import com.evrovex.diary.adapter.DailyTaskAdapter;
import com.evrovex.diary.adapter.DaySignAdapter;
import com.evrovex.diary.adapter.IntegralExchangeAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.dialog.TransformTimeCoinDialog;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.TasksAndIntegralExchangeEntity;
import com.evrovex.diary.network.entity.WeekSignEntity;
import com.evrovex.diary.utils.AnimationUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LogUtil;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.ScoreChangeEvent;
import com.evrovex.diary.utils.rx.SignSuccessEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.HorizontalLinearLayoutDecoration;
import com.evrovex.diary.widget.dialog.IntegralUnlockDialog;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen for the user's points: a weekly sign-in strip, point-exchange items and daily tasks. The
 * total lives both in mScore and in the text of mTvIntegralCount. Task and video rewards add to
 * the shown text and set mScore to it, while bus events add to mScore and then overwrite the text,
 * so both must hold a plain integer.
 */
public class MyIntegralActivity extends SwipeBaseActivity {
    @Bind(R.id.content_layout)
    LinearLayout mLlContentLayout;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.iv_sign)
    ImageView mIvSign;
    @Bind(R.id.iv_avatar)
    ImageView mIvAvatar;
    @Bind(R.id.tv_integral_count)
    TextView mTvIntegralCount;
    @Bind(R.id.ll_integral_detail)
    LinearLayout mllIntegralDetail;
    @Bind(R.id.rv_daily_integral)
    RecyclerView mRvDailyIntegral;
    @Bind(R.id.tv_sign_video)
    TextView mTvSignVideo;
    @Bind(R.id.tv_sign)
    TextView mTvSign;
    @Bind(R.id.integral_layout)
    LinearLayout mIntegralLayout;
    @Bind(R.id.rv_integral_exchange)
    RecyclerView mRvIntegralExchange;
    @Bind(R.id.tv_tasks_num)
    TextView mTvTasksNum;
    @Bind(R.id.tv_tasks_all_num)
    TextView mTvTasksAll;
    @Bind(R.id.rv_tasks)
    RecyclerView mRvTasks;
    @Bind(R.id.rl_invite)
    RelativeLayout mRlInvite;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.rl_my_activity_score)
    View mScoreBgView;
    @Bind(R.id.img_my_activity_score)
    ImageView mScoreImg;
    @Bind(R.id.img_my_activity_score_two)
    ImageView mScoreTwoImg;
    @Bind(R.id.tv_my_activity_score)
    TextView mScoreTv;

    /**
     * Set to this in onCreate and used as the Context for adapters, intents and toasts.
     */
    private Context mContext;
    private DaySignAdapter mDaySignAdapter;
    private IntegralExchangeAdapter mIntegralExchangeAdapter;
    private DailyTaskAdapter mDailyTaskAdapter;
    /**
     * Bus subscriptions from initRxBus; onDestroy unsubscribes each so events stop reaching a
     * destroyed screen.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    /**
     * Last week sign-in payload, null until requestWeekSign gets a reply with data. requestDaySign
     * reads its day and increments its signnum.
     */
    private WeekSignEntity.DataBean mData = null;
    /**
     * The same list object DailyTaskAdapter was built with, so it is cleared and refilled in
     * place, never replaced, and notifyDataSetChanged then shows the new rows.
     */
    private List<TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean> mDailyTaskData = new ArrayList<>();
    /**
     * Shared with IntegralExchangeAdapter in the same way as the task list.
     */
    private List<TasksAndIntegralExchangeEntity.DataBean.ConvertBean> mConvertData = new ArrayList<>();
    /**
     * Tasks whose complete is "1" or "2", shown against the list size: values 0, 1, 2, 2, 0 give
     * "3" and "/5".
     */
    private int mFinishCount = 0;
    /**
     * True once today's entry is signed; the tv_sign and tv_sign_video clicks do nothing while it
     * holds.
     */
    private boolean mIsSigned = false;
    private int mScore;
    /**
     * False until a week reply with reCode "0"; the overlay's retry click refetches the week only
     * while this is false.
     */
    private boolean mIsWeekSignLoadSuccess;
    /**
     * True between onResume and onPause; decides whether a video reward animates now or waits.
     */
    private boolean isFront;
    /**
     * Set when a video reward arrives while paused, so onResume plays the animation once and
     * clears it.
     */
    private boolean isScore;
    /**
     * Points from the last reward-video reply, kept for the deferred animation.
     */
    private int mRewardScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        ButterKnife.bind(this);
        mContext = this;
        // Above KitKat the status bar becomes translucent and draws over the content, so the top
        // margin is set to the status bar height to keep the content below it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlContentLayout.getLayoutParams();
            layoutParams.topMargin = Utils.getStatusHeight(mContext);
            mLlContentLayout.setLayoutParams(layoutParams);
        }

        // initUI must run before any request, because the reply handlers use the adapters it
        // creates.
        initUI();
        ImageUtils.showAvatar(mContext, SPUtils.get("user_icon", "").toString(), mIvAvatar);
        // Loading stays shown until requestWeekSign hides it or switches it to an error.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        // 标记今天已查看过积分页
        SharedPreferences.Editor editor = PrefUtils.getIntegralRedPrefs(MyIntegralActivity.this).edit();
        // The key is integral_red followed by the date as yyyyMMdd in the default time zone, so
        // each new day uses a key that is not yet set.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String nowDayStr = format.format(new Date(System.currentTimeMillis()));
        String keyStr = "integral_red" + nowDayStr;
        editor.putBoolean(keyStr, true);
        editor.commit();
        // Only for this exact version code: the plain calendar icon once the iv_sign click has
        // stored day_sign_calendar_red_point, the dotted one before that.
        if (Utils.getVersionCode(mContext) == 4310) {
            if ((boolean) SPUtils.get("day_sign_calendar_red_point", false)) {
                mIvSign.setImageResource(R.mipmap.day_sign_calendar);
            } else {
                mIvSign.setImageResource(R.mipmap.day_sign_calendar_point);
            }
        }

        // Both requests run at once and their replies may arrive in either order; each updates
        // only its own part of the screen.
        requestWeekSign();
        requestTasksAndExchange();
        initRxBus();
    }

    /**
     * All three are delivered on the main thread: a sign-in event reloads the week, a score change
     * adjusts the total, and a refresh event also reloads the week.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObserverable(SignSuccessEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSignSuccess));

        mSubList.add(RxBus.getInstance().toObserverable(ScoreChangeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onExchangeSuccess));

        mSubList.add(RxBus.getInstance().toObserverable(RefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(refreshEvent -> requestWeekSign()));
    }

    /**
     * Applies the event's amount and clamps at zero: with mScore 50 and an amount of -80 the count
     * shows 0, not -30. requestDaySign posts this event, so its own credit arrives here too.
     */
    private void onExchangeSuccess(ScoreChangeEvent event) {
        mScore += event.score;
        if (mScore < 0) {
            mScore = 0;
        }
        mTvIntegralCount.setText(String.valueOf(mScore));
    }

    private void onSignSuccess(SignSuccessEvent event) {
        requestWeekSign();
    }

    /**
     * A "0" reCode hides the overlay even when data is null; then only a no-data toast appears and
     * the adapter keeps its old rows. Any other code, or a network failure, shows the error
     * overlay and marks the week as not loaded, so tapping the overlay retries.
     */
    private void requestWeekSign() {
        RetrofitHelper.getCenterServiceApi().weekSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if ("0".equals(resp.reCode)) {
                        mIsWeekSignLoadSuccess = true;
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if (resp.data != null) {
                            mData = resp.data;
                            mScore = resp.data.score;
                            // The sign state is computed first, because the buttons and the
                            // adapter both take it from mIsSigned.
                            mIsSigned = checkIsSign(resp.data);
                            setSignSuccessUI(mIsSigned);
                            mDaySignAdapter.setTodayIsSign(mIsSigned);
                            mDaySignAdapter.setSignNum(mData.signnum);
                            mDaySignAdapter.setTodayDate(mData.day);
                            mDaySignAdapter.setNewData(mData.signlist);
                            // mScore and the text both come from the server here, replacing any
                            // total added up locally.
                            mTvIntegralCount.setText(String.valueOf(mData.score));
                        } else {
                            CustomToask.showToast(getString(R.string.no_data));
                        }
                        mDaySignAdapter.notifyDataSetChanged();
                    } else {
                        mIsWeekSignLoadSuccess = false;
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        CustomToask.showToast(resp.reMsg);
                    }
                }, e -> {
                    mIsWeekSignLoadSuccess = false;
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                    e.printStackTrace();
                });
    }

    /**
     * Public, and called again by getTaskScore and getRewardVideoScore after a claim. It returns
     * at once while the activity is finishing, and calls the task adapter's cancelTime before the
     * new list arrives.
     */
    public void requestTasksAndExchange() {
        if (isFinishing()) {
            return;
        }
        if (mDailyTaskAdapter != null) {
            mDailyTaskAdapter.cancelTime();
        }
        RetrofitHelper.getCenterServiceApi().getTasksAndExchange()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if ("0".equals(resp.reCode)) {
                        if (resp.data != null) {
                            if ("0".equals(resp.data.busCode)) {
                                // A missing or empty list leaves the previous rows in place
                                // instead of clearing them.
                                if (resp.data.convertList != null && resp.data.convertList.size() > 0) {
                                    mConvertData.clear();
                                    mConvertData.addAll(resp.data.convertList);
                                    mIntegralExchangeAdapter.notifyDataSetChanged();
                                }
                                if (resp.data.taskList != null && resp.data.taskList.size() > 0) {
                                    mDailyTaskData.clear();
                                    mDailyTaskData.addAll(resp.data.taskList);
                                    mFinishCount = 0;
                                    // "1" is the state a click claims through getTaskScore and "2"
                                    // the state that only shows the already-received tip; both
                                    // count as finished.
                                    for (int i = 0; i < resp.data.taskList.size(); i++) {
                                        if ("1".equals(resp.data.taskList.get(i).complete) || "2".equals(resp.data.taskList.get(i).complete)) {
                                            mFinishCount++;
                                        }
                                    }
                                    mTvTasksAll.setText("/" + String.valueOf(resp.data.taskList.size()));
                                    mTvTasksNum.setText(String.valueOf(mFinishCount));
                                    mDailyTaskAdapter.notifyDataSetChanged();
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                CustomToask.showToast(resp.data.busMsg);
                            }
                        } else {
                            // Only a null data block, with reCode "0", shows the no-data state.
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        CustomToask.showToast(resp.reMsg);
                    }
                }, e -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    /**
     * 领取每日任务的积分
     */
    private void getTaskScore(TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean data, int position) {
        // Claims the score of a task in state "1". On success the shown total is raised from its
        // own text plus data.score; both must parse as integers, so 120 and "10" show 130. mScore
        // is set to the same total. Tasks are then reloaded, so the button reflects the server's new state.
        RetrofitHelper.getCenterServiceApi().getTasksScore(data.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // A reCode "0" reply with null data does nothing at all.
                    if ("0".equals(resp.reCode)) {
                        if (resp.data != null) {
                            if ("0".equals(resp.data.busCode)) {
                                int score = Integer.parseInt(mTvIntegralCount.getText().toString()) + Integer.parseInt(data.score);
                                mScore = score;
                                mTvIntegralCount.setText(String.valueOf(score));
                                // The animation shows the task's own points, not the new total.
                                showRewardView(Integer.parseInt(data.score));
                                requestTasksAndExchange();
                            } else {
                                CustomToask.showToast(resp.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(resp.reMsg);
                    }
                }, e -> {
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                    e.printStackTrace();
                });
    }

    /**
     * 获取激励视频积分
     */
    private void getRewardVideoScore() {
        // Sends the user id in an encrypted JSON body to RetrofitHelperNew's API, whose reply uses
        // retCode and retMsg, not reCode and reMsg.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getUserId());
        RequestBody rb = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getCenterServiceApi().getRewardVideoScore(rb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if ("0".equals(resp.retCode)) {
                        if (resp != null) {
                            if ("0".equals(resp.busCode)) {
                                // The reward amount arrives as the message text and must parse as
                                // an integer: with "120" shown and a message of "30", mScore and
                                // the text become 150.
                                mRewardScore = Integer.parseInt(resp.getMsg());
                                int score = Integer.parseInt(mTvIntegralCount.getText().toString()) + mRewardScore;
                                mScore = score;
                                mTvIntegralCount.setText(String.valueOf(score));
                                // Stores the current time in milliseconds under ad_get_time.
                                SPUtils.put("ad_get_time", System.currentTimeMillis());
                                requestTasksAndExchange();
                                // The ad may have left this screen paused; then the animation
                                // waits for onResume through isScore.
                                if (isFront) {
                                    showRewardView(mRewardScore);
                                } else {
                                    isScore = true;
                                }
                            } else {
                                CustomToask.showToast(resp.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(resp.retMsg);
                    }
                }, e -> {
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    /**
     * Changes only text, colour and background; clicks are gated by mIsSigned, which callers set
     * separately.
     */
    private void setSignSuccessUI(boolean isSign) {
        if (isSign) {
            mTvSignVideo.setText(getString(R.string.toady_signed));
            mTvSignVideo.setBackgroundResource(R.drawable.round_18_ebebeb);
            mTvSign.setText("已签到");
            mTvSign.setTextColor(Color.parseColor("#999999"));
        } else {
            mTvSignVideo.setText(getString(R.string.tips_watch_video));
            mTvSignVideo.setBackgroundResource(R.drawable.round_18_ff93c9);
            mTvSign.setText("立即签到");
            mTvSign.setTextColor(Color.parseColor("#FF77B4"));
        }
    }

    /**
     * True only if some entry's day equals data.day and has issign set; an empty list gives false,
     * and with duplicate days any signed one counts.
     */
    private boolean checkIsSign(WeekSignEntity.DataBean data) {
        boolean isSign = false;
        for (WeekSignEntity.DataBean.SignlistBean item : data.signlist) {
            if (TextUtils.equals(data.day, item.day) && item.issign) {
                isSign = true;
            }
        }
        return isSign;
    }

    private void initUI() {
        // The week adapter starts with no list, and requestWeekSign supplies one through
        // setNewData. The other two adapters share lists held by this activity.
        mDaySignAdapter = new DaySignAdapter(R.layout.item_week, null);
        mRvDailyIntegral.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvDailyIntegral.setAdapter(mDaySignAdapter);

        mIntegralExchangeAdapter = new IntegralExchangeAdapter(R.layout.item_integral_exchange, mConvertData);
        mRvIntegralExchange.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvIntegralExchange.addItemDecoration(new HorizontalLinearLayoutDecoration(DensityUtil.dip2px(17)));
        mRvIntegralExchange.setAdapter(mIntegralExchangeAdapter);

        mDailyTaskAdapter = new DailyTaskAdapter(R.layout.item_daily_tasks, mDailyTaskData);
        mRvTasks.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRvTasks.setAdapter(mDailyTaskAdapter);
        // Only the rl_btn and iv_faq children are handled, and a null item is ignored.
        mDailyTaskAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean item = (TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean) adapter.getItem(position);
            if (item == null) return;
            if (view.getId() == R.id.rl_btn) {
                // State "0" shows a hint for the task type, or plays a reward ad for an incentive
                // task; an unknown type does nothing.
                if ("0".equals(item.complete)) {
                    switch (item.type) {
                        case "diary":
                            CustomToask.showGrayCenterToast(getString(R.string.task_toast_diary));
                            break;
                        case "comment":
                            CustomToask.showGrayCenterToast(getString(R.string.task_toast_comment));
                            break;
                        case "praise":
                            CustomToask.showGrayCenterToast(getString(R.string.task_toast_praise));
                            break;
                        case "share":
                            CustomToask.showGrayCenterToast(getString(R.string.task_toast_share));
                            break;
                        case "incentive":
                            showRewardAd(false);
                            break;
                    }

                } else if ("1".equals(item.complete)) {
                    // An incentive task is credited by getRewardVideoScore after the ad, never
                    // through getTaskScore.
                    if (item.type.equals("incentive")) {
                        showRewardAd(false);
                    } else {
                        getTaskScore(item, position);
                    }
                } else if ("2".equals(item.complete)) {
                    CustomToask.showGrayCenterToast(getString(R.string.tips_receive_score));
                }

            } else if (view.getId() == R.id.iv_faq) {
                // Opens the diary named by the task's relaCode.
                Intent diaryIntent = new Intent(mContext, SquareDiaryActivity.class);
                diaryIntent.putExtra("diaryid", item.relaCode);
                startActivity(diaryIntent);
            }
        });

        mIntegralExchangeAdapter.setOnItemClickListener((adapter, view, position) -> {
            TasksAndIntegralExchangeEntity.DataBean.ConvertBean item = (TasksAndIntegralExchangeEntity.DataBean.ConvertBean) adapter.getItem(position);
            // Items are dispatched on type; a null or unknown type does nothing. Market items open
            // MarketNewActivity with id 7 and a child_key of bg, font or effect; paster sends no
            // key.
            if (item == null || item.type == null) return;
            switch (item.type) {
                case "bg":
                    Intent bgIntent = new Intent(mContext, MarketNewActivity.class);
                    bgIntent.putExtra("id", 7);
                    bgIntent.putExtra("child_key", "bg");
                    startActivity(bgIntent);
                    break;
                case "paster":
                    Intent stickerIntent = new Intent(mContext, MarketNewActivity.class);
                    stickerIntent.putExtra("id", 7);
                    startActivity(stickerIntent);
                    break;
                case "font":
                    Intent fontIntent = new Intent(mContext, MarketNewActivity.class);
                    fontIntent.putExtra("id", 7);
                    fontIntent.putExtra("child_key", "font");
                    startActivity(fontIntent);
                    break;
                case "cover":
                    showIntegralView(item.score);
                    break;
                case "video":
                    // The price falls back to 200 when Constants.unlockVideoScore is 0, both here
                    // and in the dialog text. The lambda sends the unlock request when the dialog
                    // invokes it.
                    IntegralUnlockDialog dialog = new IntegralUnlockDialog(this, Constants.unlockVideoScore == 0 ? "200" : Constants.unlockVideoScore + "", () -> {

                        Map<String, Object> map = new HashMap<>();
                        map.put("uid", SPUtils.getUserId());
                        RequestBody rb = JSONUtils.getEncryptRequestBody(map);
                        RetrofitHelperNew.getNoteApi().unlockDuration(rb)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(resp -> {
                                            // On busCode "0" the global flag is set and the item
                                            // at the clicked position is removed. A failed
                                            // availability check shows nothing, and errors are
                                            // only printed.
                                            if (Utils.isServerAvailable(resp.getReCode())) {
                                                if (TextUtils.equals("0", resp.getBusCode())) {
                                                    Constants.isUnlockDuration = true;
                                                    CustomToask.showGrayCenterToast(getString(R.string.already_unlock_duration));
                                                    adapter.remove(position);
                                                } else {
                                                    CustomToask.showGrayCenterToast(resp.getBusMsg());
                                                }
                                            }
                                        },
                                        Throwable::printStackTrace);
                    });
                    dialog.setIntegralText(getString(R.string.custom_video_duration, Constants.unlockVideoScore == 0 ? 200 : Constants.unlockVideoScore));
                    dialog.show();
                    break;
                case "effect":
                    Intent effectIntent = new Intent(mContext, MarketNewActivity.class);
                    effectIntent.putExtra("id", 7);
                    effectIntent.putExtra("child_key", "effect");
                    startActivity(effectIntent);
                    break;
                case "coin":
                    TransformTimeCoinDialog coinDialog = new TransformTimeCoinDialog(mContext);
                    coinDialog.show();
                    break;
                case "coupon":
                    // The coupon page URL is built from relaCode, which is also passed as
                    // coupon_id.
                    Intent intent = new Intent(mContext, ExchangePrintVolumeH5Activity.class);
                    intent.putExtra("h5_url", "https://h5.app.example/app/customization.html?id=" + item.relaCode);
                    intent.putExtra("coupon_id", item.relaCode);
                    startActivity(intent);
                    break;
            }
        });

        // Retry shows loading again and refetches the week only if it has not loaded; the tasks
        // request is not repeated here.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                if (!mIsWeekSignLoadSuccess) {
                    requestWeekSign();
                }
            }
        });
    }

    private void showRewardAd(boolean type) {

        // checkAdChannel takes the stored tt_task and gdt_task values, 50 each when unset. A
        // result of 0 picks the first ad id, and the same result goes to loadRewardAd.
        int ttType = Utils.checkAdChannel((Integer) SPUtils.get("tt_task", 50),
                (Integer) SPUtils.get("gdt_task", 50));

        String adid = ttType == 0 ? "YOUR_TT_REWARD_AD_ID" : "YOUR_GDT_REWARD_AD_ID";
        RewardAdManager manager = new RewardAdManager();
        manager.loadRewardAd(this, adid, new RewardAdManager.RewardAdCallBack() {
            @Override
            public void onAdDismiss() {
                LogUtil.d("onAdDismiss");
            }

            @Override
            public void onAdComplete() {
                // Rewards are given only on completion; dismissal just logs. true signs in with
                // "double", false credits the video reward.
                LogUtil.d("onAdComplete");
                if (type) {
                    requestDaySign("double");
                } else {
                    getRewardVideoScore();
                }
                MobclickAgent.onEvent(mContext, "reward_video");
            }
        }, ttType);
    }

    /**
     * 解锁自定义封面
     */
    private void showIntegralView(String score) {
        // score is shown as the price, and unLockCover runs when the dialog invokes its callback.
        IntegralUnlockDialog dialog = new IntegralUnlockDialog(this, score, this::unLockCover);
        dialog.show();
    }

    private void unLockCover() {
        // Every outcome ends in a toast, busMsg whatever the busCode; the shown total is not
        // changed here.
        RetrofitHelper.getDiaryApi().unlockCustomCover()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if ("0".equals(baseEntity.reCode)) {
                        if ("0".equals(baseEntity.data.busCode)) {
                            CustomToask.showToast(baseEntity.data.busMsg);
                        } else {
                            CustomToask.showToast(baseEntity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(baseEntity.reMsg);
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * type is "" for a plain sign-in and "double" after a reward ad. A reply counts only with
     * reCode "0" and data present, and points are credited only when busCode is "0" and score is
     * positive.
     */
    private void requestDaySign(String type) {
        RetrofitHelper.getCenterServiceApi().daySign(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if ("0".equals(resp.reCode)  && resp.data != null) {
                        MobclickAgent.onEvent(mContext, "day_sign");
                        if ("0".equals(resp.data.busCode)) {
                            if (resp.data.score > 0) {
                                CustomToask.showToast(resp.data.busMsg);
                                // The credit goes through a ScoreChangeEvent, which this
                                // activity's own subscription adds to mScore, instead of setting
                                // the text directly.
                                RxBus.getInstance().post(new ScoreChangeEvent(resp.data.score));
                                setSignSuccessUI(true);
                                mIsSigned = true;
                                // Marks today's entry signed in place and redraws only that row;
                                // signnum grows once per matching entry, so a single entry for
                                // today adds 1.
                                for (int i = 0; i < mDaySignAdapter.getData().size(); i++) {
                                    if (mData.day.equals(mDaySignAdapter.getData().get(i).day)) {
                                        mDaySignAdapter.getData().get(i).issign = true;
                                        mData.signnum++;
                                        mDaySignAdapter.setSignNum(mData.signnum);
                                        mDaySignAdapter.setTodayIsSign(mIsSigned);
                                        mDaySignAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else {
                            CustomToask.showToast(resp.data.busMsg);
                        }
                        //签到后重新获取数据
                        DiaryApplication.mIsLoadActAndSignData = false;
                    } else {
                        CustomToask.showToast(resp.reMsg);
                    }
                }, e -> {
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null or already ended subscription is skipped.
        for (Subscription sub : mSubList) {
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_sign, R.id.tv_sign,
            R.id.tv_sign_video, R.id.rl_invite,
            R.id.iv_avatar, R.id.tv_integral_count,
            R.id.ll_integral_detail})
    public void onViewClicked(View view) {
        // Shared by the bound clicks; ids without a case here do nothing.
        switch (view.getId()) {
            case R.id.ll_integral_detail:
                startActivity(new Intent(this, IntegralDetailActivity.class));
                break;
            case R.id.iv_sign:
                // Storing the flag makes onCreate show the plain icon next time, and hideIntegral
                // is passed to the sign-in screen.
                SPUtils.put("day_sign_calendar_red_point", true);
                mIvSign.setImageResource(R.mipmap.day_sign_calendar);
                Intent signIntent = new Intent(MyIntegralActivity.this, DaySignActivity.class);
                signIntent.putExtra("hideIntegral", true);
                startActivity(signIntent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_invite:
                Intent intent = new Intent(this, X5WebViewActivity.class);
                String url = "https://h5.app.example/app/earnpoints.html?id=" + SPUtils.getUserId();
                intent.putExtra("title", getString(R.string.invite_friend));
                intent.putExtra("html", url);
                startActivity(intent);
                break;
            case R.id.tv_sign:
                // Both sign buttons are ignored once today is signed; tv_sign_video plays a reward
                // ad and signs in only if it completes.
                if (!mIsSigned) {
                    requestDaySign("");
                }
                break;
            case R.id.tv_sign_video:
                if (!mIsSigned) {
                    showRewardAd(true);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        MobclickAgent.onPageStart(getClass().getName());
        // Plays a video reward that arrived while paused, exactly once.
        if (isScore) {
            isScore = false;
            showRewardView(mRewardScore);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        MobclickAgent.onPageEnd(getClass().getName());
    }

    private void showRewardView(int score) {
        mScoreBgView.setVisibility(View.VISIBLE);
        // The overlay shows the amount with a plus sign, e.g. 30 gives "+30", and the end callback
        // of AnimationUtils.flip hides it again.
        mScoreTv.setText(String.format("+%d", score));
        AnimationUtils.flip(mScoreImg, mScoreTwoImg, new AnimationUtils.AnimationListener() {
            @Override
            public void end() {
                mScoreBgView.setVisibility(View.GONE);
            }
        });
    }
}
