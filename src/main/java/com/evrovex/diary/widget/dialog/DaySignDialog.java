/*
 * Shows the daily sign-in reward dialog. It inflates the layout, binds the views, and at once
 * fetches today's sign-in score, so the texts fill in asynchronously, before or after the dialog
 * is shown. Callers register the direct-claim and double-claim listeners and then call show(); a
 * tap on either button runs the matching listener and closes the dialog. The network result runs
 * on the main thread, updates the bound TextViews, reveals the claim panel after a delay and
 * shakes the background view.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.AnimationUtils;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DaySignDialog {
    private Context mContext;
    private Dialog mDialog;
    @Bind(R.id.tv_my_activity_score)
    TextView mWatchScoreTv;
    @Bind(R.id.rl_get_score)
    View mGetScore;
    @Bind(R.id.tv_extra_score)
    TextView mExtraScoreTv;
    @Bind(R.id.tv_sign_video)
    TextView mSignVideoTv;
    @Bind(R.id.rl_test)
    View mSignBgView;

    public DaySignDialog(Context context) {
        mContext = context;
        if (mDialog == null) {
            mDialog = new Dialog(context,R.style.myDialog);
        }
        View v = View.inflate(context, R.layout.dialog_day_sign, null);
        // Binding must come before getSignScore, because the response callback writes to these
        // fields.
        ButterKnife.bind(this,v);

        getSignScore();

        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
    }

    /**
     * 直接领取
     */
    private OnDirectClickListener mOnDirectClickListener;
    public interface OnDirectClickListener {
        void onDirectClcik();
    }
    public void setOnDirectClickListener(OnDirectClickListener listener) {
        mOnDirectClickListener = listener;
    }

    /**
     * 双倍领取
     */
    private OnDoubleGetClickListener mOnDoubleGetClickListener;
    public interface OnDoubleGetClickListener {
        void onDoubleGetClick();
    }
    public void setOnDoubleGetClickListener(OnDoubleGetClickListener listener) {
        mOnDoubleGetClickListener = listener;
    }

    @OnClick({R.id.tv_get_score,R.id.tv_sign_video})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_score:
                //Dialog弹框 点击领取
                MobclickAgent.onEvent(mContext, "day_sign");
                // The dialog is dismissed only when a listener is set; without one, the tap logs
                // the analytics event and the dialog stays open.
                if (mOnDirectClickListener != null) {
                    mOnDirectClickListener.onDirectClcik();
                    dismiss();
                }
                break;
            case R.id.tv_sign_video:
                //每日签到 二次确认看视频领取双倍积分
                if (mOnDoubleGetClickListener != null) {
                    mOnDoubleGetClickListener.onDoubleGetClick();
                    dismiss();
                }
                break;
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void getSignScore(){
        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // view updates below are allowed; errors are only printed and leave the dialog as laid
        // out.
        RetrofitHelper.getCenterServiceApi().getDaySignScore().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Any reCode other than "0" leaves the texts as laid out and skips both the
                    // delayed reveal and the shake.
                    if("0".equals(entity.getReCode())){
                        if(entity.getData().getPoints() > 0 ){
                            // The total is twice the base score plus the extra points; for score
                            // 10 and points 5 the text carries 5 and 25.
                            mSignVideoTv.setText(String.format("翻倍后再加%d积分共%d积分",entity.getData().getPoints(),2 * entity.getData().getScore() + entity.getData().getPoints()));
                            mExtraScoreTv.setVisibility(View.VISIBLE);
                            mExtraScoreTv.setText(String.format("+%d时光贝",entity.getData().getCoin()));
                        }else{
                            mExtraScoreTv.setVisibility(View.GONE);
                        }
                        mWatchScoreTv.setText(String.format("今日签到+%d积分", entity.getData().getScore()));

                        // The claim panel stays hidden until 1500 ms after a successful response.
                        DiaryApplication.mApplication.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                mGetScore.setVisibility(View.VISIBLE);
                            }
                        },1500);

                        AnimationUtils.startShakeByPropertyAnim(mSignBgView,0.75f,1.0f,7f,1000);
                    }
                },e -> e.printStackTrace());
    }
}
