/*
 * Shows a two-column grid of effects that can be exchanged for points, and lets the user exchange
 * or use each one. initViews binds the views and wires item-child clicks, and initData then calls
 * getData, which fills mEffectList and refreshes the grid. mEffectList is the list handed to the
 * adapter. After a login check, tapping an item not yet exchanged calls exchangeEffect, which on
 * success marks that row in place. Tapping an exchanged item converts it to a diary effect bean
 * and opens the diary editor. Both requests run on the io scheduler and deliver their results on
 * the main thread, where every list and view change happens.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.IntegralEffectAdapter;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.network.entity.IntegralEffectEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralEffectFragment extends LazyFragment {
    /**
     * Sent as the type argument of every exchangeScore call made here.
     */
    private static final String TYPE_EXCHANGE_EFFECT = "effect";
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private IntegralEffectAdapter mAdapter;
    /**
     * Page and page size for getEffectList; mPage stays 1 in this class, so each fetch replaces
     * the list rather than appending to it.
     */
    private int mPage = 1;
    private int mCount = 30;
    /**
     * Backing list given to the adapter when it is built; getData and exchangeEffect change it in
     * place and then notify the adapter, so both act on the rows the adapter shows.
     */
    private ArrayList<IntegralEffectEntity.DataBean.EffectBean> mEffectList = new ArrayList<>();
    private Context mContext;

    public static IntegralEffectFragment newInstance() {
        Bundle bundle = new Bundle();
        IntegralEffectFragment fragment = new IntegralEffectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_effect, container, false);
        ButterKnife.bind(this, view);
        // A missing key reads as false, as it does with the empty bundle newInstance builds; the
        // flag chooses below how the editor is opened.
        boolean fromEdit = getArguments().getBoolean("from_edit");
        mContext = getContext();
        mAdapter = new IntegralEffectAdapter(R.layout.integral_effect_item, mEffectList);
        // Only taps on the not_exchange and already_exchange child views act; the item is read
        // back from the adapter by position, and a null item is ignored.
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view1, i) -> {
            IntegralEffectEntity.DataBean.EffectBean bean = (IntegralEffectEntity.DataBean.EffectBean) baseQuickAdapter.getItem(i);
            if (bean != null) {
                if (view1.getId() == R.id.not_exchange) {
                    // Without a stored user id the user is sent to login instead, and the tap is
                    // not repeated afterwards.
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        LoginUtils loginUtils  = new LoginUtils(mContext);
                        loginUtils.login(mContext);
                    } else {
                        exchangeEffect(i);
                    }
                } else if (view1.getId() == R.id.already_exchange) {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        LoginUtils loginUtils  = new LoginUtils(mContext);
                        loginUtils.login(mContext);
                    } else {
                        // From the editor, clear-top with new-task reuses an editor already on the
                        // back stack, closes the activities above it, and passes new_intent_type
                        // 3; otherwise a fresh editor is started with type 3.
                        if (fromEdit) {
                            Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("effectBean", convertBean(bean));
                            intent.putExtra("new_intent_type", 3);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("effectBean", convertBean(bean));
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });
        // Two columns per row.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * position is fixed at tap time and used again when the response arrives. Network errors show
     * the no-network toast and leave the button unchanged.
     */
    private void exchangeEffect(final int position) {
        // The effect code is read from mEffectList when the request is built, so the position must
        // still index that list at tap time.
        RetrofitHelper.getMarketApi().exchangeScore(mEffectList.get(position).effectCode, TYPE_EXCHANGE_EFFECT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(exchangeScoreEntity -> {
                    // Two levels of result code: busCode is checked only after reCode is "0", and
                    // a non-"0" reCode shows reMsg instead.
                    if ("0".equals(exchangeScoreEntity.getReCode())) {
                        if (TextUtils.equals("0", exchangeScoreEntity.getData().getBusCode())) {
                            // Status "1" is written on the item at the stored position, and only
                            // that row is rebound so the adapter can redraw its state.
                            mEffectList.get(position).status = "1";
                            mAdapter.notifyItemChanged(position);
                        } else if ("4001".equals(exchangeScoreEntity.getData().getBusCode())) {
                            // not enough points: offer to open the points page
                            final VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                            vipDialog.setOnConfirmClickListener(() -> {
                                vipDialog.dismiss();
                                Intent intent = new Intent(mContext, MyIntegralActivity.class);
                                startActivity(intent);
                            });
                            vipDialog.setOnCancelClickListener(vipDialog::dismiss);
                            vipDialog.show();
                        } else {
                            // Any other business code just shows the server's busMsg.
                            CustomToask.showToast(exchangeScoreEntity.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(exchangeScoreEntity.getReMsg());
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 获取积分兑换特效列表
     */
    private void getData() {
        // Requests page mPage with mCount items, for example page 1 with 30 effects.
        RetrofitHelper.getMarketApi().getEffectList(mPage, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integralEffectEntity -> {
                    if (TextUtils.equals("0", integralEffectEntity.reCode)) {
                        if (TextUtils.equals("0", integralEffectEntity.data.busCode)) {
                            // A null or empty effect list switches the empty layout to NODATA but
                            // still notifies the adapter, so rows already shown stay in place.
                            if (integralEffectEntity.data.dyEffectList != null && integralEffectEntity.data.dyEffectList.size() > 0) {
                                // Page 1 replaces the list so that a reload does not duplicate
                                // rows; later pages append.
                                if (mPage == 1) {
                                    mEffectList.clear();
                                    mEffectList.addAll(integralEffectEntity.data.dyEffectList);
                                } else {
                                    mEffectList.addAll(integralEffectEntity.data.dyEffectList);
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            CustomToask.showToast(integralEffectEntity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(integralEffectEntity.reMsg);
                    }
                }, throwable -> {
                    // Any request failure shows the network error state; no toast is shown and the
                    // list is left as it was.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                });
    }

    /**
     * Copies the display fields of a points effect into the diary effect type that the editor
     * takes as its effectBean extra; the argument order must match that constructor.
     */
    private DiaryEffectEntity.DataBean.DyEffectListBean convertBean(IntegralEffectEntity.DataBean.EffectBean bean) {
        return new DiaryEffectEntity.DataBean.DyEffectListBean(bean.bgImg, bean.effectCode, bean.effectName, bean.element, bean.floatType, bean.isSpin, bean.speed, bean.tips);
    }

}
