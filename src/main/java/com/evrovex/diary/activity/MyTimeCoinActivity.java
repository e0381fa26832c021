/*
 * Shows the user's coin balance and a list of daily coin tasks loaded from the shop API, and lets
 * a pending task start its action: a conversion dialog, a rewarded video ad, or the sign-in
 * screen. getCoinTask reloads the list in three cases: on each onResume, on each RefreshEvent from
 * RxBus, and after a video reward is granted. Every reload first cancels the adapter's timers.
 * When a rewarded ad completes, a reward request adds the returned score to the shown balance and
 * plays a flip animation. If the screen is not in front at that moment, the animation waits in
 * isScore and mRewardScore until the next onResume.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.ad.RewardAdManager;
import com.evrovex.diary.adapter.DailyCoinTaskAdapter;
import com.evrovex.diary.bean.CoinTaskBean;
import com.evrovex.diary.dialog.TransformTimeCoinDialog;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.RewardScoreEntity;
import com.evrovex.diary.utils.AnimationUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LogUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyTimeCoinActivity extends SwipeBaseActivity {

    @Bind(R.id.content_layout)
    LinearLayout mLlContentLayout;
    @Bind(R.id.tv_coin_count)
    TextView mCoinCountTv;
    @Bind(R.id.rv_tasks)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_my_activity_score)
    View mScoreBgView;
    @Bind(R.id.img_my_activity_score)
    ImageView mScoreImg;
    @Bind(R.id.img_my_activity_score_two)
    ImageView mScoreTwoImg;
    @Bind(R.id.tv_my_activity_score)
    TextView mScoreTv;

    private Context mContext;
    /**
     * True between onResume and onPause. It decides whether a reward animation plays at once or
     * waits.
     */
    private boolean isFront;
    /**
     * Set when a reward arrives while the screen is not in front. The next onResume clears it and
     * replays mRewardScore once.
     */
    private boolean isScore;
    /**
     * Score parsed from the last successful reward response. It is reused by a deferred animation.
     */
    private int mRewardScore;

    private List<CoinTaskBean> mCoinTaskBeans;
    private DailyCoinTaskAdapter mCoinTaskAdapter;
    /**
     * RxBus subscription for RefreshEvent, released in onDestroy.
     */
    private Subscription mSubscription;
    /**
     * Latest task list request. Released in onDestroy.
     */
    private Subscription mCoinTaskSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coin);

        mContext = this;
        // Binding comes after setContentView so that the required views already exist in the
        // hierarchy.
        ButterKnife.bind(this);

        int sdkVersion = Build.VERSION.SDK_INT;
        // On API 20 and above the status bar is made translucent. The top margin, equal to the
        // status bar height, keeps the content below it. The cast assumes the content layout's
        // parent is a RelativeLayout.
        if (sdkVersion > 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlContentLayout.getLayoutParams();
            params.topMargin = Utils.getStatusHeight(mContext);
            mLlContentLayout.setLayoutParams(params);
        }

        setUpAdapter();
        initRxBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the task list every time the screen becomes visible, including the first start.
        getCoinTask();

        isFront = true;
        MobclickAgent.onPageStart(this.getClass().getName());

        if (isScore) {
            // Cleared before showing, so a deferred reward is animated only once.
            isScore = false;
            showRewardView(mRewardScore);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * For example, a score of 20 shows "+20". The overlay is hidden again when the flip animation
     * ends.
     */
    private void showRewardView(int score) {
        mScoreBgView.setVisibility(View.VISIBLE);
        mScoreTv.setText(String.format("+%d", score));
        AnimationUtils.flip(mScoreImg, mScoreTwoImg, new AnimationUtils.AnimationListener() {
            @Override
            public void end() {
                mScoreBgView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mCoinTaskSubscription != null && !mCoinTaskSubscription.isUnsubscribed()) {
            mCoinTaskSubscription.unsubscribe();
        }
    }

    /**
     * 注册rx监听事件
     */
    private void initRxBus() {
        // Events are observed on the main thread, because getCoinTask first calls the adapter's
        // cancelTime.
        mSubscription = RxBus.getInstance().toObserverable(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> getCoinTask());
    }

    @OnClick({R.id.tv_help, R.id.tv_pay, R.id.ll_coin_detail, R.id.iv_back})
    public void onViewClick(View view) {
        int id = view.getId();
        // One handler serves the four ids bound in the view binder and switches on the clicked id.
        switch (id) {
            case R.id.tv_help:
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.diary.example/diary/usage/notice/coin");
                intent.putExtra("title", "时光贝使用须知");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_pay:
                startActivity(new Intent(mContext, RechargeActivity.class));
                break;
            case R.id.ll_coin_detail:
                startActivity(new Intent(mContext, TimeCoinDetailActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void setUpAdapter() {
        mCoinTaskBeans = new ArrayList<>();
        // The adapter keeps the mCoinTaskBeans list itself. getCoinTask changes that same list in
        // place and then notifies, so the field must not be replaced with a new list.
        mCoinTaskAdapter = new DailyCoinTaskAdapter(R.layout.item_daily_coin_tasks, mCoinTaskBeans);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mCoinTaskAdapter);
        mCoinTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CoinTaskBean item = (CoinTaskBean) adapter.getItem(position);
                if (item == null) return;

                if (view.getId() == R.id.rl_btn) {
                    // Only status "0" starts an action, chosen by task type. Status "2" shows a
                    // tip, and any other status or task type does nothing.
                    if ("0".equals(item.getTaskStatus())) {
                        switch (item.getTaskType()) {
                            case "score":
                                TransformTimeCoinDialog dialog = new TransformTimeCoinDialog(mContext);
                                dialog.show();
                                break;
                            case "video":
                                MobclickAgent.onEvent(mContext, "coin_ad_click", "My coin");
                                showRewardAd();
                                break;
                            case "sign":
                                Intent intent = new Intent(mContext, MyIntegralActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else if ("2".equals(item.getTaskStatus())) {
                        CustomToask.showGrayCenterToast(getString(R.string.tips_receive_score));
                    }
                }
            }
        });
    }

    /**
     * 显示广告
     */
    private void showRewardAd() {

        // Utils.checkAdChannel turns the two stored values, which default to 50 each, into config.
        // A config of 0 picks the first ad id, and any other value picks the second. config is
        // also passed on to loadRewardAd.
        int config = Utils.checkAdChannel((Integer) SPUtils.get("tt_task", 50), (Integer) SPUtils.get("gdt_task", 50));
        String id = (config == 0) ? "YOUR_TT_REWARD_AD_ID" : "YOUR_GDT_REWARD_AD_ID";

        new RewardAdManager().loadRewardAd(this, id, new RewardAdManager.RewardAdCallBack() {
            @Override
            public void onAdDismiss() {
                LogUtil.d("onAdDismiss");
            }

            @Override
            public void onAdComplete() {
                LogUtil.d("onAdComplete");
                MobclickAgent.onEvent(mContext, "coin_reward_video");
                // The reward is requested only after the ad completes. Dismissing the ad only
                // logs.
                getRewardVideoScore();
            }
        }, config);
    }

    private void getRewardVideoScore() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        map.put("type", "coin");
        // The user id and type "coin" are sent as an encrypted request body.
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getCenterServiceApi().getRewardVideoScore(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RewardScoreEntity>() {
                    @Override
                    public void call(RewardScoreEntity rewardVideoScore) {
                        // Both the outer retCode and the inner busCode must be "0" for the reward
                        // to apply. Each failed check shows its own message.
                        if ("0".equals(rewardVideoScore.retCode)) {
                            if (null != rewardVideoScore) {
                                if ("0".equals(rewardVideoScore.busCode)) {
                                    // 获取积分成功
                                    mRewardScore = Integer.parseInt(rewardVideoScore.getMsg());
                                    // The score is added to the number currently displayed. For
                                    // example, "120" shown plus a message of "30" displays 150.
                                    int coinCount = Integer.parseInt(mCoinCountTv.getText().toString()) + mRewardScore;
                                    mCoinCountTv.setText(String.valueOf(coinCount));
                                    // Records the time of this reward under "ad_get_time".
                                    SPUtils.put("ad_get_time", System.currentTimeMillis());
                                    // When the reload returns, it overwrites the locally added
                                    // count with the server's coin value.
                                    getCoinTask();
                                    // If the reward arrives while the screen is in the background,
                                    // the animation waits for the next onResume.
                                    if (isFront) {
                                        showRewardView(mRewardScore);
                                    } else {
                                        isScore = true;
                                    }
                                } else {
                                    CustomToask.showToast(rewardVideoScore.busMsg);
                                }
                            }
                        } else {
                            CustomToask.showToast(rewardVideoScore.retMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Any error in the request or in handling the response shows the
                        // no-network toast.
                        CustomToask.showNotNetworkToast();
                    }
                });
    }

    public void getCoinTask() {
        // Stops the adapter's timers before the list under them is replaced.
        if (mCoinTaskAdapter != null) {
            mCoinTaskAdapter.cancelTime();
        }

        Map<String, Object> map = new HashMap<>();
        // The task request has no parameters, yet it still goes out as an encrypted body built
        // from an empty map.
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        // Each call overwrites the field, so onDestroy can release only the most recent request.
        mCoinTaskSubscription = RetrofitHelperNew.getShopApi().getCoinTask(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coinTaskEntity -> {
                    if ("0".equals(coinTaskEntity.getBusCode())) {
                        // Clearing and refilling in place keeps the adapter's list reference
                        // valid.
                        mCoinTaskBeans.clear();
                        mCoinTaskBeans.addAll(coinTaskEntity.getTaskList());
                        // The balance always comes from the server's coin value here, replacing
                        // whatever was shown.
                        mCoinCountTv.setText(String.format("%d", coinTaskEntity.getCoin()));
                        mCoinTaskAdapter.notifyDataSetChanged();
                    } else {
                        CustomToask.showToast(coinTaskEntity.getBusMsg());
                    }
                }, throwable -> {
                    // Failures are only logged. The list and balance keep their previous values.
                    throwable.printStackTrace();
                });
    }
}
