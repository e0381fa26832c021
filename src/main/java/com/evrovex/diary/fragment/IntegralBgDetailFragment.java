package com.evrovex.diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ExchangeScoreEntity;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.VipDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One page of a background detail pager. It shows the image, an "index/size" counter and the
 * exchange state, and tapping the exchange area exchanges score for this bean's resource.
 */
public class IntegralBgDetailFragment extends BaseFragment implements  View.OnClickListener{

    @Bind(R.id.picture)
    ImageView mPicture;
    @Bind(R.id.num_index)
    TextView mNumIndex;
    @Bind(R.id.integral)
    TextView mIntegral;
    @Bind(R.id.already_exchange)
    TextView mAlreadyExChange;
    @Bind(R.id.not_exchange)
    LinearLayout mNotExchange;
    private MarketBackgroundEntity.DataBean bean;
    private int position, size, mType;
    private String ALREADY_BUY = "!";
    private final String exchangeType = "bg";

    /**
     * position is zero-based and size is the total count. type 1 hides both exchange views. The
     * bean travels as a Serializable argument.
     */
    public static IntegralBgDetailFragment newInstance(MarketBackgroundEntity.DataBean bean, int position, int size, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("position", position);
        bundle.putInt("size", size);
        bundle.putInt("type", type);
        IntegralBgDetailFragment fragment = new IntegralBgDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        bean = (MarketBackgroundEntity.DataBean) getArguments().get("bean");
        position = getArguments().getInt("position");
        size = getArguments().getInt("size");
        mType = getArguments().getInt("type");
        ImageUtils.showVerticalRound(getActivity(), bean.getResimg(), mPicture, 10);
        // For example, position 0 with size 5 shows "1/5".
        mNumIndex.setText((position + 1) + "/" + size);
        judgeStatus();
    }

    /**
     * If status equals ALREADY_BUY, the exchanged label is shown. Any other status, including
     * null, shows the exchange button with the score. mType 1 overrides both and hides everything.
     */
    private void judgeStatus(){
        if(bean.status != null && bean.status.equals(ALREADY_BUY)){
            mAlreadyExChange.setVisibility(View.VISIBLE);
            mNotExchange.setVisibility(View.GONE);
        } else {
            mAlreadyExChange.setVisibility(View.GONE);
            mNotExchange.setVisibility(View.VISIBLE);
            mIntegral.setText("" + bean.getScore());
        }
        if(mType == 1) {
            mAlreadyExChange.setVisibility(View.GONE);
            mNotExchange.setVisibility(View.GONE);
        }
    }


    private void exchange(String id) {
        // An empty user id opens the login flow, and no request is sent.
        if("".equals(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            RetrofitHelper.getMarketApi().exchangeScore(id,exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showResult, throwable -> {
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * Success needs both reCode "0" and busCode "0". The bean is then marked bought locally, the
     * views are redrawn, and IntegralChangeEvent is posted. busCode 4001 shows the dialog_score
     * dialog, whose confirm opens MyIntegralActivity. Any other busCode shows busMsg, and a
     * non-zero reCode shows reMsg.
     */
    private void showResult(ExchangeScoreEntity scoreEntity){
            if ("0".equals(scoreEntity.getReCode())) {
                if(TextUtils.equals("0", scoreEntity.getData().getBusCode())){
                    bean.status = ALREADY_BUY;
                    judgeStatus();
                    RxBus.getInstance().post(new IntegralChangeEvent());
                } else if("4001".equals(scoreEntity.getData().getBusCode())){
                    VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                    vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            vipDialog.dismiss();
                            Intent intent = new Intent(mContext, MyIntegralActivity.class);
                            startActivity(intent);
                        }
                    });
                    vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            vipDialog.dismiss();
                        }
                    });
                    vipDialog.show();
                } else {
                    CustomToask.showToast(scoreEntity.getData().getBusMsg());
                }
            } else {
                CustomToask.showToast(scoreEntity.getReMsg());
            }
    }

    @OnClick(R.id.not_exchange)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.not_exchange) {
            // Sends the bean's resid with exchangeType "bg".
            exchange(bean.getResid());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integral_bg_detail;
    }

}
