/*
 * Shows one diary template that can be bought with points. newInstance packs the template, the
 * page count and the page index into the arguments. init reads them back, fills the picture, the
 * "n/size" counter and the bought-or-price state, and sizes the picture to a fixed width at the
 * image's aspect ratio. Tapping the exchange layout calls exchange. It starts login when no user
 * id is stored. Otherwise it sends the request, and on success it marks the bean bought, redraws
 * through judgeStatus and posts an IntegralChangeEvent. init, exchange and judgeStatus share the
 * bean field, so init must run first.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.GlideRoundTransform;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.VipDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 日记模板详情
 */
public class IntegralTemplateDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The view binder fills these fields from the layout ids and sets them back to null on unbind.
     */
    @Bind(R.id.picture)
    ImageView mPicture;
    @Bind(R.id.num_index)
    TextView mNumIndex;
    @Bind(R.id.integral)
    TextView mIntegral;
    @Bind(R.id.not_exchange)
    LinearLayout mExchangeLayout;
    @Bind(R.id.already_exchange)
    TextView mAlreadyExchange;

    /**
     * Zero-based index of this page among size pages; it is used only for the counter text.
     */
    private int position;
    private int size;

    /**
     * judgeStatus compares bean.getStatus() with this value, and a successful exchange writes it
     * into the bean.
     */
    private String ALREADY_BUY = "1"; //已购买
    private MarketTemplateEntity.DataBean.TempListBean bean;
    /**
     * Sent with exchangeScore as the kind of item being bought; the background list sends "bg"
     * instead.
     */
    private final String exchangeType = "template";

    /**
     * The arguments are stored in a Bundle so they survive the fragment being recreated.
     * putSerializable requires the bean to be Serializable.
     */
    public static IntegralTemplateDetailFragment newInstance(MarketTemplateEntity.DataBean.TempListBean bean, int size, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("bean", bean);
        args.putInt("size", size);

        IntegralTemplateDetailFragment fragment = new IntegralTemplateDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integral_template_detail;
    }

    @Override
    protected void init() {
        // Reads back what newInstance stored. position and size default to 0 if missing, which
        // would show "1/0".
        bean = (MarketTemplateEntity.DataBean.TempListBean) getArguments().getSerializable("bean");
        position = getArguments().getInt("position", 0);
        size = getArguments().getInt("size", 0);
        ImageUtils.showVerticalRound(getActivity(), bean.getImageSign(), mPicture, 10);

        // The counter is one-based: position 2 with size 5 shows "3/5".
        mNumIndex.setText((position + 1) + "/" + size);
        judgeStatus();

        // params is the picture's own LayoutParams object. It is final so the Glide callback can
        // change it and apply it again. The cast requires the picture's parent to be a
        // LinearLayout.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPicture.getLayoutParams();
        // Width is the screen width reported by DiaryApplication minus 100dp converted to pixels.
        params.width = DiaryApplication.getWidth() - DensityUtil.dip2px(100);
        Glide.with(mContext)
                .load(bean.getImageSign())
                .transform(new GlideRoundTransform(getActivity(), 10))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Height keeps the image's aspect ratio. An 800x1200 drawable gives a
                        // ratio of 0.667, so a 980px width gets a height of 980 / 0.667 = 1470px.
                        float ratio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                        int height = (int) (params.width / ratio);
                        params.height = height;
                        // The params are set again so the view is measured with the new height
                        // before the drawable is shown.
                        mPicture.setLayoutParams(params);
                        mPicture.setImageDrawable(resource);
                    }
                });
    }

    /**
     * The switch lets more ids share this handler. Only the exchange layout is bound to it,
     * through the binder's debounced listener.
     */
    @OnClick(R.id.not_exchange)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.not_exchange:
                //兑换
                exchange(bean.getId());
                break;
        }
    }


    /**
     * An empty stored user id means nobody is logged in, so login starts and no request is sent.
     */
    private void exchange(String id) {
        if ("".equals(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            // The request runs on the io scheduler and its result is handled on the main thread,
            // where the views can be changed.
            RetrofitHelper.getMarketApi()
                    .exchangeScore(id, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {

                        // The result is checked at two levels. reCode "0" means the call itself
                        // worked, and then busCode decides the exchange outcome; any other reCode
                        // shows reMsg.
                        if ("0".equals(entity.getReCode())) {
                            if (TextUtils.equals("0", entity.getData().getBusCode())) {
                                // Changing the bean and calling judgeStatus swaps the price layout
                                // for the bought label without reloading.
                                bean.setStatus(ALREADY_BUY);
                                judgeStatus();

                                // Posted so that subscribers to IntegralChangeEvent hear that
                                // points were spent.
                                RxBus.getInstance().post(new IntegralChangeEvent());
                            } else if ("4001".equals(entity.getData().getBusCode())) {
                                // Bus code 4001 shows the score dialog. Confirm closes it and
                                // opens MyIntegralActivity; cancel only closes it.
                                final VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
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
                                // Any other bus code shows the server's busMsg as a toast.
                                CustomToask.showToast(entity.getData().getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(entity.getReMsg());
                        }
                    }, (e) -> {
                        // Any error from the request shows the no-network toast, whatever the
                        // cause.
                        CustomToask.showNotNetworkToast();
                        e.printStackTrace();
                    });
        }
    }

    /**
     * Exactly one of the bought label and the exchange layout is visible. The score text is
     * written only when the exchange layout is shown.
     */
    private void judgeStatus() {
        if (bean.getStatus().equals(ALREADY_BUY)) {
            mAlreadyExchange.setVisibility(View.VISIBLE);
            mExchangeLayout.setVisibility(View.GONE);
        } else {
            mAlreadyExchange.setVisibility(View.GONE);
            mExchangeLayout.setVisibility(View.VISIBLE);
            mIntegral.setText(bean.getScore() + "");
        }
    }

}
