/*
 * Renders daily points tasks from DailyTaskBean items and picks the text, button style and icon
 * from each item's type and complete fields. "incentive" rows show a daily allowance text instead
 * of a progress count. While the cooldown since the "ad_get_time" timestamp in SPUtils lasts, one
 * shared TimeCount shows a countdown on their button and then asks the host MyIntegralActivity to
 * reload tasks. complete "0" means not done, "1" ready to receive and "2" received. cancelTime
 * runs before each incentive row at status 0 is styled, and it is public so the host can stop the
 * timer too.
 */
package com.evrovex.diary.adapter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.network.entity.TasksAndIntegralExchangeEntity;
import com.evrovex.diary.utils.SPUtils;

import java.util.List;

/**
 * 每日任务adapter
 */
public class DailyTaskAdapter extends BaseQuickAdapter<TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean, BaseViewHolder> {

    /**
     * The one countdown for the whole adapter. It is replaced each time an incentive row at status
     * 0 binds.
     */
    private TimeCount mTimeCount;

    public DailyTaskAdapter(int layoutResId, @Nullable List<TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean item) {

        // Incentive rows format fullNum into the allowance text in place of the comNum/fullNum
        // progress pair.
        if ("incentive".equals(item.type)){
            // setGone shows tv_extra_tip only when the item at this holder's adapter position has
            // type diary, and shows iv_faq only when relaCode is non-empty. Taps on the button and
            // the faq icon reach the adapter's child click listener.
            helper.setText(R.id.tv_name, item.desc)
                    .setText(R.id.tv_item_daily_task_des, String.format("看完就能领 每天领%s次", item.fullNum))
                    .setText(R.id.tv_score, "+" + item.score)
                    .setGone(R.id.tv_extra_tip, "diary".equals(
                            getData().get(helper.getAdapterPosition()).type))
                    .setGone(R.id.iv_faq, !TextUtils.isEmpty(item.relaCode))
                    .addOnClickListener(R.id.rl_btn)
                    .addOnClickListener(R.id.iv_faq);
        }else {
            // Progress is two texts. For example, comNum 2 and fullNum 5 read "2" and "/5".
            helper.setText(R.id.tv_name, item.desc)
                    .setText(R.id.tv_state, String.valueOf(item.comNum))
                    .setText(R.id.tv_state_all, "/" + item.fullNum)
                    .setText(R.id.tv_score, "+" + item.score)
                    .setGone(R.id.tv_extra_tip, "diary".equals(
                            getData().get(helper.getAdapterPosition()).type))
                    .setGone(R.id.iv_faq, !TextUtils.isEmpty(item.relaCode))
                    .addOnClickListener(R.id.rl_btn)
                    .addOnClickListener(R.id.iv_faq);
        }

        // A null complete skips button styling, and the row keeps whatever its recycled views last
        // showed.
        if (item.complete != null) {
            switch (item.complete) {
                case "0":
                    if ("incentive".equals(item.type)){
                        int cdTime = item.cdTime;
                        long currentTime = System.currentTimeMillis();
                        long goTime = (long) SPUtils.get("ad_get_time", 0L);
                        // Elapsed whole seconds since the stored millisecond timestamp. The
                        // default 0 gives a very large value, so no cooldown runs.
                        int i = (int) ((currentTime - goTime) / 1000);
                        // Cancels before the check, so a rebind never leaves an older countdown
                        // running, even when the cooldown has already passed.
                        cancelTime();
                        if (i < cdTime) {
                            //说明还在cd时间以内，按钮要定是进行倒计时，不可点击
                            mTimeCount = new TimeCount((cdTime - i) * 1000L, 1000L);
                            // (cdTime - i) seconds remain. For example, cdTime 60 and i 45 give a
                            // 15000 ms countdown ticking every 1000 ms.
                            mTimeCount.setTimeCountListener(new TimeCountListener() {
                                @Override
                                public void onFinish() {
                                    // Restores the receive button and reloads through the host.
                                    // mContext has to be a MyIntegralActivity, or the cast throws.
                                    helper.setBackgroundRes(R.id.rl_btn, R.drawable.bg_ff94ca_18)
                                            .setText(R.id.tv_finish, mContext.getString(R.string.receive))
                                            .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.white));
                                    helper.getView(R.id.rl_btn).setClickable(true);
                                    ((MyIntegralActivity)mContext).requestTasksAndExchange();
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Only whole seconds follow "0:", padded below ten. For
                                    // example, 9500 ms reads 0:09 and 15000 ms reads 0:15.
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
                            // The first tick arrives after this bind finishes, so the receive
                            // styling below shows only until that tick turns the button gray.
                            mTimeCount.start();
                        }
                        //广告就是领取
                        helper.setBackgroundRes(R.id.rl_btn, R.drawable.bg_ff94ca_18)
                                .setText(R.id.tv_finish, mContext.getString(R.string.receive))
                                .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.white));
                    }else {
                        // Non-incentive tasks at status 0 show the not-finished label on a pink
                        // button.
                        helper.setBackgroundRes(R.id.rl_btn, R.drawable.bg_ff94ca_18)
                                .setText(R.id.tv_finish, mContext.getString(R.string.no_finish))
                                .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.white));
                    }
                    break;
                case "1":
                    // Ready to receive: pink button with white receive text.
                    helper.setBackgroundRes(R.id.rl_btn, R.drawable.bg_ff94ca_18)
                            .setText(R.id.tv_finish, mContext.getString(R.string.receive))
                            .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.white));
                    break;
                case "2":
                    // Already received: gray button with the received label.
                    helper.setBackgroundRes(R.id.rl_btn, R.drawable.round_18_gray)
                            .setText(R.id.tv_finish, mContext.getString(R.string.has_receive))
                            .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.diary_text57));
                    break;
                default:
                    break;
            }
        }

        // Picks the icon by type. Any other type leaves iv_pic as it was.
        if (item.type != null) {
            switch (item.type) {
                case "diary":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.task_write_diary);
                    break;
                case "comment":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.task_comment);
                    break;
                case "praise":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.task_praise);
                    break;
                case "share":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.task_share);
                    break;
                case "incentive":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.incentive);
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
        // Called from convert before each incentive cooldown check, and open to the host.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}
