/*
 * Lists score-store fonts in a four-column grid and lets the user open or exchange them. initViews
 * binds the views and builds an adapter over mFontList. initData calls getData, which fetches page
 * mPage of mCount fonts and fills that same list. A tap on an item's image opens
 * FontDetailActivity with the whole list and the position. A tap on its exchange control needs a
 * logged-in user and then calls exchangeFont, which marks that item bought, refreshes the grid and
 * posts IntegralChangeEvent.
 */
package com.evrovex.diary.fragment;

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
import com.evrovex.diary.activity.FontDetailActivity;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.IntegralFontAdapter;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.IntegralFontEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralFontFragment extends LazyFragment {

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private IntegralFontAdapter mAdapter;
    /**
     * getData clears the list before adding only when this is 1; on any other page it appends.
     */
    private int mPage = 1;
    private final String TYPE_EXCHANGE_FONT = "font";
    /**
     * Page size sent with every font list request.
     */
    private int mCount = 30;
    /**
     * The adapter is built over this list, and notifyDataSetChanged is called after it changes. It
     * is also sent whole to the detail screen as an extra.
     */
    private ArrayList<IntegralFontEntity.DataBean.FontListBean> mFontList = new ArrayList<>();

    public static IntegralFontFragment newInstance() {
        Bundle args = new Bundle();

        IntegralFontFragment fragment = new IntegralFontFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_font, container, false);
        ButterKnife.bind(this, view);
        mAdapter = new IntegralFontAdapter(R.layout.integral_font_item, mFontList);
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            switch (view1.getId()) {
                case R.id.iv_font:
                    Intent intent = new Intent(getActivity(), FontDetailActivity.class);
                    // The full list goes as an ArrayList extra so the detail screen can move
                    // between fonts, starting at the tapped position.
                    intent.putExtra("font_list", mFontList);
                    intent.putExtra("position", position);

                    // opened from the integral store
                    intent.putExtra("intent_type", 8);
                    startActivity(intent);
                    break;
                case R.id.not_exchange:
                    // With no stored user id, the login flow starts instead of the exchange.
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        new LoginUtils(mContext).login(mContext);
                    } else {
                        exchangeFont(position);
                    }
                    break;
                default:
                    break;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        return view;
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Uses the position captured at tap time to read the fid and, on success, to set that same
     * item's bought flag.
     */
    private void exchangeFont(int position) {
        RetrofitHelper.getMarketApi().exchangeScore(mFontList.get(position).getFid(), TYPE_EXCHANGE_FONT).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if ("0".equals(model.getReCode())) {
                        if ("0".equals(model.getData().getBusCode())) {
                            mFontList.get(position).setIsbuy(true);
                            mAdapter.notifyDataSetChanged();
                            // IntegralChangeEvent is posted on RxBus so that other parts of the
                            // app can react to the score change.
                            RxBus.getInstance().post(new IntegralChangeEvent());
                        } else if ("4001".equals(model.getData().getBusCode())) {
                            VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                            vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick( ) {
                                    vipDialog.dismiss();
                                    Intent intent = new Intent(mContext, MyIntegralActivity.class);
                                    startActivity(intent);
                                }
                            });
                            vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                @Override
                                public void onCancelClick( ) {
                                    vipDialog.dismiss();
                                }
                            });
                            vipDialog.show();
                        } else {
                            CustomToask.showToast(model.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(model.getReMsg());
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void getData() {

        RetrofitHelper.getMarketApi().getFontList(mPage, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if ("0".equals(model.getReCode())) {
                        if ("0".equals(model.getData().getBusCode())) {
                            // An empty page leaves the list as it was and switches the empty
                            // layout to NODATA.
                            if (model.getData().getFontList().size() > 0) {

                                if (mPage == 1) {

                                    mFontList.clear();
                                    mFontList.addAll(model.getData().getFontList());
                                } else {
                                    mFontList.addAll(model.getData().getFontList());
                                }
                            } else {
                                // no data
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            // Called after both a filled page and an empty page, so the grid
                            // always redraws from the current list.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            CustomToask.showToast(model.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(model.getReMsg());
                    }
                }, e -> {
                    // network error
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.printStackTrace();
                });
    }
}
