/*
 * Lets a logged-in user pick a diary effect from a paged two-column grid and sends the chosen
 * effect back to the calling screen as the "effectbean" extra. Pull-to-refresh, load-more, the
 * empty-layout retry and onResume share the paging state (page, count, mDatas), and all of them
 * load through getData. An effect with a score and status "0" must first be exchanged through
 * exchangeEffect. A successful exchange, or an UnlockEffectEvent posted on RxBus, sets the item's
 * status to "1", so the next tap returns it. The RxBus subscription made in onCreate is released
 * in onDestroy.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.DiaryEffectAdapter;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryEffectEntity.DataBean.DyEffectListBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UnlockEffectEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.GridItemDecoration;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TexiaoActivity extends BaseFragmentActivity {

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * This activity itself; the confirm dialog casts it back to FragmentActivity to reach the
     * support fragment manager.
     */
    private Context mContext;
    private DiaryEffectAdapter mDiaryEffectAdapter;
    private static final String TYPE_EXCHANGE_EFFECT = "effect";

    private Subscription mEffectSubscription;
    /**
     * The 1-based page to fetch. Refresh and retry reset it to 1, load-more raises it before
     * fetching, and a failed later page steps it back.
     */
    private int page = 1;
    /**
     * Page size sent to the server, and also the limit for "no more data": a page shorter than
     * this ends load-more.
     */
    private final int count = 10;
    /**
     * Handed to the adapter when it is built and afterwards only changed in place, with an adapter
     * notify after each change.
     */
    private ArrayList<DyEffectListBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texiao);
        ButterKnife.bind(this);
        mContext = this;
        // initView creates the adapter that getData fills, so it has to run before the first
        // fetch.
        initView();
        initRxBus();
        // Without a login no request is made; the empty layout shows the login state, and onResume
        // fetches page 1 once a login exists.
        if(Utils.isNotLogin()) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            getData();
        }
    }

    private void initView() {
        mDiaryEffectAdapter = new DiaryEffectAdapter(mContext, mDatas);
        // Two columns; the decoration spaces items by 15 dp, converted to pixels for the current
        // screen.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
        mRecyclerView.addItemDecoration(new GridItemDecoration(DensityUtil.dip2px(15), true));
        mRecyclerView.setAdapter(mDiaryEffectAdapter);

        // Both listeners share page: refresh restarts at 1, while load-more asks for the next
        // page. For example, after pages 1 and 2 are shown it requests page 3 and appends it.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            getData();
        }).setOnLoadMoreListener(refreshlayout -> {
            page ++;
            getData();
        });

        mDiaryEffectAdapter.setOnItemClickListener(position -> {
            // Free or already unlocked items are returned at once. A priced, locked item (score >
            // 0, status "0") asks for confirmation first. Any other mix of score and status
            // ignores the tap.
            if (mDatas.get(position).score == 0 || "1".equals(mDatas.get(position).status)) { //等于0为免费； 不等于0 为积分兑换
                DyEffectListBean bean = mDatas.get(position);
                // The launching intent is reused as the result, so any extras the caller passed in
                // come back along with "effectbean".
                Intent intent = getIntent();
                intent.putExtra("effectbean", bean);
                // Result code 0 is the value of Activity.RESULT_CANCELED, so the caller has to
                // look for the extra rather than test for RESULT_OK.
                setResult(0, intent);
                finish();
            } else if (mDatas.get(position).score > 0 && "0".equals(mDatas.get(position).status)) {
                CommonDialog.newInstance()
                        .setLayoutId(R.layout.dialog_common)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            protected void convertView(ViewHolder holder, final BaseDialog dialog) {
                                TextView tvMsg = holder.getView(R.id.tv_msg);
                                tvMsg.setText(String.format("确认花费%d积分兑换？", mDatas.get(position).score));
                                holder.getView(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());

                                TextView tvConfirm = holder.getView(R.id.tv_confirm);
                                tvConfirm.setText(getString(R.string.exchange));
                                // The dialog closes right after the exchange starts; the outcome
                                // shows later as a list row update, a toast or the score dialog.
                                tvConfirm.setOnClickListener(v -> {
                                    exchangeEffect(position);
                                    dialog.dismiss();
                                });
                            }
                        })
                        .setMargin(52)
                        .setHeight(127)
                        .show(((FragmentActivity)mContext).getSupportFragmentManager());

            }

        });

        mEmptyLayout.setOnLayoutClickListener(v -> {
            // State 6 opens login and state 1 retries from page 1; any other state ignores the
            // tap.
            if (mEmptyLayout.getErrorState() == 6) {
                new LoginUtils(mContext).login(mContext);
            } else if (mEmptyLayout.getErrorState() == 1) {
                page = 1;
                getData();
            }
        });
    }

    private void initRxBus() {
        mEffectSubscription = RxBus.getInstance().toObserverable(UnlockEffectEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnlockEffectEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UnlockEffectEvent event) {
                        // Every row whose effectCode matches the event's bean takes the bean's
                        // status and is redrawn alone, so the other rows are left as they are.
                        if (event.bean != null) {
                            for (int i = 0; i < mDatas.size(); i++) {
                                if(mDatas.get(i).effectCode.equals(event.bean.effectCode)) {
                                    mDatas.get(i).status = event.bean.status;
                                    mDiaryEffectAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the current page. If this is page 1 and it has items, the list is cleared first. An
     * empty or rejected page 1 shows state 3. An empty later page keeps the loaded items and stops
     * load-more. A failed page 1 shows state 1. A failed later page keeps the loaded items and
     * steps the page counter back.
     */
    private void getData() {
        RetrofitHelper.getDiaryApi().getEffectList(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dyEffectEntity -> {
                            mRefreshLayout.finishRefresh();
                            // A reCode other than "0", or missing data, shows the network-error
                            // layout whatever the page is, and page is left unchanged.
                            if ("0".equals(dyEffectEntity.reCode) && dyEffectEntity.data != null) {
                                if ("0".equals(dyEffectEntity.data.busCode)) {
                                    if (dyEffectEntity.data.dyEffectList != null && dyEffectEntity.data.dyEffectList.size() > 0) {
                                        // The list is cleared only after a non-empty page 1
                                        // arrives, so the old items stay on screen while a refresh
                                        // is pending.
                                        if(page == 1) {
                                            mDatas.clear();
                                        }
                                        mDatas.addAll(dyEffectEntity.data.dyEffectList);
                                        mDiaryEffectAdapter.notifyDataSetChanged();
                                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                        // With count 10, a page of 7 items ends load-more. A full
                                        // page of 10 allows another load, and an empty page after
                                        // it then ends load-more.
                                        if (dyEffectEntity.data.dyEffectList.size() < count) {
                                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                                        } else {
                                            mRefreshLayout.finishLoadMore();
                                        }
                                    } else {
                                        if(page == 1) {
                                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                        }
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    if(page == 1) {
                                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    }
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    CustomToask.showToast(dyEffectEntity.data.busMsg);
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                mRefreshLayout.finishLoadMore();
                            }
                        },
                        throwable -> {
                            // Example: a failed request for page 3 sets page back to 2, so the
                            // next load-more asks for page 3 again. A failure on page 1 has
                            // nothing to roll back.
                            if (page > 1) {
                                page--;
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            }
                            // Both refresh and load-more are ended, because this path can't tell
                            // which gesture started the request.
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                            throwable.printStackTrace();
                        });
    }

    //兑换
    private void exchangeEffect(final int position) {
        // Sends the item's effectCode with the "effect" type; position is the one captured when
        // the item was tapped.
        RetrofitHelper.getMarketApi().exchangeScore(mDatas.get(position).effectCode, TYPE_EXCHANGE_EFFECT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scoreEntity -> {
                    if ("0".equals(scoreEntity.getReCode())) {
                        // Success marks the item as unlocked ("1") locally, so its next tap passes
                        // the free-or-unlocked check and returns it.
                        if (TextUtils.equals("0",scoreEntity.getData().getBusCode())) {
                            mDatas.get(position).status = "1";
                            mDiaryEffectAdapter.notifyItemChanged(position);
                        }else if (scoreEntity.getData().getBusCode().equals("4001")){
                            final VipDialog vipDialog=new VipDialog(mContext, R.layout.dialog_score);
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
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    @OnClick({R.id.clear_effect ,R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_effect:
                Intent intent = getIntent();
                // Clearing returns a blank bean under the same key and result code as a pick, so
                // the caller gets the extra in both cases.
                intent.putExtra("effectbean", new DyEffectListBean("", "","","","",0,"",""));
                setResult(0, intent);
                finish();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when a login now exists and the empty layout is still in state 6, the state
        // its click handler treats as needing login. For example, coming back from the login
        // screen fetches page 1.
        if(!Utils.isNotLogin() && mEmptyLayout.getErrorState() == 6) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            page = 1;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops RxBus from delivering unlock events to a destroyed activity and its
        // adapter.
        if (mEffectSubscription != null && !mEffectSubscription.isUnsubscribed()) {
            mEffectSubscription.unsubscribe();
        }
    }
}
