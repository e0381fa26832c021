/*
 * Renders daily coin tasks from CoinTaskBean items: title, description, image and an action button
 * whose look depends on task status and type. Status "0" is not done yet, "1" shows a receive
 * button and "2" shows already received; any other status leaves the button untouched. For a
 * "video" task at status 0, the seconds since the "ad_get_time" timestamp held in SPUtils are
 * compared with the task's cooldown. While the cooldown lasts, one shared TimeCount shows a
 * countdown on the button and then asks the host MyTimeCoinActivity to reload the tasks.
 * cancelTime is public so the host can stop that timer.
 */
package com.evrovex.diary.adapter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MyTimeCoinActivity;
import com.evrovex.diary.bean.CoinTaskBean;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

/**
 * 每日时间币任务adapter
 */
public class DailyCoinTaskAdapter extends BaseQuickAdapter<CoinTaskBean, BaseViewHolder> {

    /**
     * Only one countdown exists per adapter, so binding another cooling-down video row cancels the
     * previous one.
     */
    private TimeCount mTimeCount;

    public DailyCoinTaskAdapter(int layoutResId, @Nullable List<CoinTaskBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CoinTaskBean item) {
        // Taps on rl_btn go to the adapter's child click listener, so the host decides what a tap
        // does.
        helper.setText(R.id.tv_name, item.getTaskTitle())
                .setText(R.id.tv_state_all, item.getTaskDesc())
                .addOnClickListener(R.id.rl_btn);

        ImageUtils.showFrame(mContext, item.getTaskImg(), (ImageView) helper.getView(R.id.iv_pic));
        // A null status skips all button styling, and the row keeps whatever its recycled views
        // last showed.
        if (item.getTaskStatus() != null) {
            switch (item.getTaskStatus()) {
                case "0":
                    if ("video".equals(item.getTaskType())) {
                        //视频类别任务,按钮显示内容有两种可能，广告冷却中和领取
                        //如果广告为冷却中，计时器倒计时当前倒计时间
                        int cdTime = item.getCdTime();
                        long currentTime = System.currentTimeMillis();
                        // Millisecond timestamp stored under ad_get_time. The default 0 makes the
                        // elapsed time very large, so no cooldown runs when nothing is stored.
                        long goTime = (long) SPUtils.get("ad_get_time", 0L);
                        // Elapsed whole seconds. For example, now 100500 ms and stored 70000 ms
                        // give 30, and with cdTime 60 a 30000 ms countdown starts.
                        int i = (int) ((currentTime - goTime) / 1000);
                        if (i < cdTime) {
                            //说明还在cd时间以内，按钮要定是进行倒计时，不可点击
                            if (mTimeCount != null) {
                                mTimeCount.cancel();
                            }
                            // Remaining cooldown in milliseconds, ticking once per second.
                            mTimeCount = new TimeCount((cdTime - i) * 1000L, 1000L);
                            mTimeCount.setTimeCountListener(new TimeCountListener() {
                                @Override
                                public void onFinish() {
                                    // Restores the receive button and reloads tasks through the
                                    // host. mContext has to be a MyTimeCoinActivity, or the cast
                                    // throws.
                                    helper.setBackgroundRes(R.id.rl_btn, R.drawable.bg_ff94ca_18)
                                            .setText(R.id.tv_finish, mContext.getString(R.string.receive))
                                            .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.white));
                                    helper.getView(R.id.rl_btn).setClickable(true);
                                    ((MyTimeCoinActivity) mContext).getCoinTask();
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Shows only whole seconds after the "0:" prefix and pads
                                    // below ten seconds. For example, 7400 ms reads 0:07 and 25000
                                    // ms reads 0:25.
                                    String time = "0:" + (millisUntilFinished < 10000 ? "0" : "") + millisUntilFinished / 1000;
                                    if (millisUntilFinished < 1000) {
                                        //结束前1秒，按钮可点击
                                        helper.getView(R.id.rl_btn).setClickable(true);
                                    } else {
                                        helper.getView(R.id.rl_btn).setClickable(false);
                                    }
                                    helper.setBackgroundRes(R.id.rl_btn, R.drawable.round_18_gray)
                                            .setText(R.id.tv_finish, time)
                                            .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.code_gray));
                                }
                            });
                            // start posts the first tick to the looper, so the receive styling
                            // applied just below shows only until that tick turns the button gray.
                            mTimeCount.start();
                        }
                        //广告不是冷却就是领取
                        helper.setBackgroundRes(R.id.rl_btn, R.drawable.bg_ff94ca_18)
                                .setText(R.id.tv_finish, mContext.getString(R.string.receive))
                                .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.white));
                    } else if ("score".equals(item.getTaskType())) {
                        helper.setText(R.id.tv_finish, mContext.getString(R.string.exchange));
                    } else if ("sign".equals(item.getTaskType())) {
                        helper.setText(R.id.tv_finish, "签到");
                    }

                    // Applies to every status-0 type after the type-specific label: pink
                    // background and white text.
                    helper.setBackgroundRes(R.id.rl_btn, R.drawable.bg_ff94ca_18)
                            .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.white));
                    break;
                case "1":
                    // Status 1 shows the receive label in gray text on the pink background. Sign
                    // tasks then switch to the gray background with the signed label.
                    helper.setBackgroundRes(R.id.rl_btn, R.drawable.bg_ff94ca_18)
                            .setText(R.id.tv_finish, mContext.getString(R.string.receive))
                            .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.code_gray));
                    if ("sign".equals(item.getTaskType())) {
                        helper.setBackgroundRes(R.id.rl_btn, R.drawable.round_18_gray);
                        helper.setText(R.id.tv_finish, "已签到");
                    }
                    break;
                case "2":
                    // Status 2 shows the received label on a gray button.
                    helper.setBackgroundRes(R.id.rl_btn, R.drawable.round_18_gray)
                            .setText(R.id.tv_finish, mContext.getString(R.string.has_receive))
                            .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.diary_text57));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lets convert supply per-row callbacks to the shared timer.
     */
    interface TimeCountListener {

        void onFinish();

        void onTick(long millisUntilFinished);

    }

    // 定义计时
    static class TimeCount extends CountDownTimer {

        /**
         * Set after construction. While it is null, ticks and finish do nothing.
         */
        private TimeCountListener mListener;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,时间隔(倒计时间隔)
        }

        public void setTimeCountListener(TimeCountListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if (mListener != null) {
                mListener.onFinish();
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (mListener != null) {
                mListener.onTick(millisUntilFinished);
            }
        }
    }

    //停止计时器
    public void cancelTime() {
        // Stops the pending countdown so it no longer updates the row or calls the activity.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}
