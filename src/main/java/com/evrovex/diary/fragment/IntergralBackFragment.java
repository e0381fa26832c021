/*
 * Lists backgrounds that can be bought with points, in a three-column grid loaded from the market
 * API 60 at a time. initViews builds the adapter over dataBeanList and wires refresh, load-more
 * and the empty layout's retry to requestData; it also subscribes to RxBus events. initData makes
 * the first request. Each response clears the list on page 1, adds the new page, flags backgrounds
 * already stored in the local database through checkData, and redraws. Exchanges and bus events
 * change items of dataBeanList in place and redraw the whole adapter. Every Subscription goes into
 * mSubscriptionList.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.IntegralBackAdapter;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.ButtonUtil;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.BgDownLoadEvent;
import com.evrovex.diary.utils.rx.BgExchangeEvent;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分兑换背景列表
 */

public class IntergralBackFragment extends LazyFragment {

    private static final String TAG = "IntergralBackFragment";
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private IntegralBackAdapter mBackAdapter;
    private String mType;
    /**
     * The adapter is built with this list, and every change to it below is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();
    private final String needTag = "yes";
    private final String noTag = "no";
    private String resType = "";
    /**
     * One-based number of the page to request next. Refresh and retry set it to 1, and load-more
     * increases it before requesting.
     */
    private int mPage = 1;
    /**
     * Page size. A response shorter than this turns load-more off.
     */
    private int mCount = 60;
    private String source = "2";
    private final String exchangeType = "bg";

    public static IntergralBackFragment newInstance(boolean isEdit) {
        Bundle args = new Bundle();
        args.putBoolean("from_edit", isEdit);

        IntergralBackFragment fragment = new IntergralBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_intergral_back, container, false);
        ButterKnife.bind(this, view);
        // from_edit is passed on to the adapter.
        final boolean isFromEdit = getArguments().getBoolean("from_edit");
        mType = getArguments().getString("type");

        mBackAdapter = new IntegralBackAdapter(getContext(), dataBeanList, new IntegralBackAdapter.ExchangeListener() {
            @Override
            public void ItemClick(View view, int position, String id) {
                // isFastDoubleClick, keyed by the view id, filters out a quick repeat tap so one
                // tap sends one exchange request.
                if (!ButtonUtil.isFastDoubleClick(view.getId())) {
                    exchange(position, id);
                }
            }
        }, isFromEdit);

        // With stable ids, RecyclerView can match old and new item views by id when the whole data
        // set is reported as changed.
        mBackAdapter.setHasStableIds(true);
        // Long presses are consumed by returning true and do nothing else.
        mBackAdapter.setLongClickListener(new IntegralBackAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                //长按只消费事件，不做处理
                return true;
            }
        });

        mRecyclerView.setAdapter(mBackAdapter);
        // Three items per row.
        final WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 1, so the response replaces the list instead of
                // adding to it.
                mPage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                requestData();
            }
        });

        initRxBus();

        // The retry runs only when the network is available; otherwise a toast is shown and the
        // page is left as it is.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!Utils.isNetworkAvailable()) {
                CustomToask.showToast(getString(R.string.net_useless));
            } else {
                mPage = 1;
                requestData();
            }
        });

        return view;
    }

    @Override
    protected void initData() {
        requestData();
    }

    private void requestData() {
        // The page is copied now because refresh or load-more can change mPage before the response
        // arrives. The handlers compare against this copy.
        final int page = mPage;
        mSubscriptionList.add(RetrofitHelper.getMarketApi()
                .getBackgroundList(SPUtils.getUserId(), resType, noTag, source, page, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The response can arrive after the views are gone; returning early keeps it
                    // from touching null fields.
                    if (!isAdded() || mRecyclerView == null) return;

                    // Both loading indicators are stopped, whichever action started the request.
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();

                    if ("0".equals(entity.getReCode())) {
                        if (entity != null) {
                            // Page 1 replaces the list and later pages add to it. For example, a
                            // refresh returns 60 items, then load-more returns 20, leaving 80
                            // items with load-more turned off.
                            if (page == 1) {
                                dataBeanList.clear();
                            }

                            dataBeanList.addAll(entity.getData());
                            if(dataBeanList.size() != 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            }
                            checkData(dataBeanList);

                            // A short page marks the end: 20 < 60 turns load-more off, while a
                            // full page of 60 keeps it on.
                            if (entity.getData().size() < mCount) {
                                mRecyclerView.setNoMore(true);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                        }
                    } else {
                        // On a server error the counter steps back, so the next load-more asks for
                        // the same page again.
                        if (mPage > 1) {
                            mPage--;
                        }
                        CustomToask.showToast(entity.getReMsg());
                    }
                }, (e) -> {
                    // Steps back only if this failed request was a later page and no newer request
                    // has moved mPage since. For example, if page 3 fails after a refresh has
                    // reset mPage to 1, mPage stays 1. This runs before the isAdded check so the
                    // counter is corrected even after the views are gone.
                    if (page > 1 && mPage == page) {
                        mPage--;
                    }
                    if (!isAdded() || mRecyclerView == null) return;
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    // Any failure shows the network error layout, and clicking it retries from
                    // page 1.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.printStackTrace();
                }));
    }

    /**
     * An item is flagged as downloaded when DatabaseBusiness.getBg returns at least one row for
     * its resid. The flag is only ever set here, never cleared. One query runs per item on the
     * main thread, where the response handler calls this method.
     */
    private void checkData(ArrayList<MarketBackgroundEntity.DataBean> beanList) {
        for (MarketBackgroundEntity.DataBean entity : beanList) {
            List list = DatabaseBusiness.getBg(entity.getResid());
            if (list.size() > 0) {
                entity.isDownload = true;
            }
        }
        mBackAdapter.notifyDataSetChanged();
    }

    private void initRxBus() {
        Subscription subscription = RxBus.getInstance().toObserverable(BgDownLoadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only type 0 events mark an item downloaded. The bounds check keeps a
                    // position past the end of the list from throwing.
                    if (0 == event.type && event.position < dataBeanList.size()) {
                        dataBeanList.get(event.position).isDownload = true;
                        mBackAdapter.notifyDataSetChanged();
                    }
                });
        mSubscriptionList.add(subscription);

        Subscription subscription1 = RxBus.getInstance().toObserverable(BgExchangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Marks the item at the event's position as bought ("1") and skips positions
                    // past the end of the list.
                    if (event.position < dataBeanList.size()) {
                        dataBeanList.get(event.position).status = "1";
                        mBackAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
        mSubscriptionList.add(subscription1);
    }

    /**
     * Same flow as the template exchange. The response marks the item whose resid matches, since
     * position may no longer index the same item when it arrives.
     */
    private void exchange(int position, String resid) {
        // An empty stored user id starts login instead of sending a request.
        if ("".equals(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            Subscription subscription = RetrofitHelper.getMarketApi()
                    .exchangeScore(resid, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if ("0".equals(entity.getReCode())) {
                            if (TextUtils.equals("0", entity.getData().getBusCode())) {
                                // Every item whose resid matches is marked, so duplicate entries
                                // of the same background all change.
                                for (MarketBackgroundEntity.DataBean bean : dataBeanList) {
                                    if (TextUtils.equals(resid, bean.getResid())) {
                                        bean.status = "1";
                                    }
                                }
                                mBackAdapter.notifyDataSetChanged();

                                // Tells subscribers to IntegralChangeEvent that points were spent.
                                RxBus.getInstance().post(new IntegralChangeEvent());
                            } else if ("4001".equals(entity.getData().getBusCode())) {
                                // Bus code 4001 offers to open MyIntegralActivity; cancel only
                                // closes the dialog.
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
                                CustomToask.showToast(entity.getData().getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(entity.getReMsg());
                        }
                    }, (e) -> {
                        // Any request error shows the no-network toast and leaves the list
                        // unchanged.
                        CustomToask.showNotNetworkToast();
                        e.printStackTrace();
                    });
            // Kept in mSubscriptionList together with the list requests and bus listeners.
            mSubscriptionList.add(subscription);
        }
    }

}
