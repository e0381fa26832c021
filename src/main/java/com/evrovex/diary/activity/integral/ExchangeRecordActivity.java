/*
 * Lists the user's point exchange records page by page in an XRecyclerView. requestData fetches
 * the page in mPageNum on an IO thread, and fillData appends it to mListData, which the adapter
 * shares, clearing the list first on page one. Pull to refresh resets to page one, load more works
 * out the next page from the rows already held, and a CompleteOrderEvent from RxBus triggers a
 * refresh until onDestroy unsubscribes.
 */
package com.evrovex.diary.activity.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ExchangeRecordAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.IntegralExchangeRecordEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CompleteOrderEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExchangeRecordActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.rl_no_data_layout)
    RelativeLayout mNoDataLayoutRL;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * One-based page to request next; the refresh and load-more listeners set it before each call.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    private ExchangeRecordAdapter mAdapter;
    /**
     * The adapter is handed this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private List<IntegralExchangeRecordEntity.DataBean> mListData = new ArrayList<>();

    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        ButterKnife.bind(this);
        initUI();
        initRxBus();
        requestData();
    }

    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::completeOrder);
    }

    private void completeOrder(CompleteOrderEvent event) {
        // Asks the list to refresh so that an order completed elsewhere shows up here.
        mRecyclerView.refresh();
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + mPageNum);
        params.put("count", "" + mPageSize);

        RetrofitHelper.getIntegralApi().integralExchangeRecord(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(entity -> {
                // Both loading states are ended on every reply, because the caller may be either a
                // refresh or a load more.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if ("0".equals(entity.reCode)) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // An empty page shows the no-data view only when nothing is loaded yet; rows
                    // already loaded stay, as on a load more past the end.
                    if (entity.data != null && entity.data.size() > 0) {
                        mNoDataLayoutRL.setVisibility(View.GONE);
                        fillData(entity);
                    } else if (mListData.size() == 0) {
                        mNoDataLayoutRL.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-zero reCode shows the error layout, and tapping it sets the loading
                    // state and requests the same mPageNum again.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showToast(entity.reMsg);
                }
            }, e -> {
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CustomToask.showNotNetworkToast();
                Utils.sendUmengError(e);
            });
    }

    private void fillData(IntegralExchangeRecordEntity entity) {
        if (mPageNum == 1) {
            mListData.clear();
        }
        // A short page means the end was reached. With mPageSize 10, a page of 7 disables load
        // more and shows the adapter's no-more footer, while a full page of 10 keeps load more on.
        if (entity.data.size() < mPageSize) {
            mRecyclerView.setLoadingMoreEnabled(false);
            mAdapter.setNoMoreVisibility(true);
        }  else {
            mRecyclerView.setLoadingMoreEnabled(true);
            mAdapter.setNoMoreVisibility(false);
        }

        mListData.addAll(entity.data);
        mAdapter.notifyDataSetChanged();
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.record_of_conversion));

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new ExchangeRecordAdapter(this, mListData));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page number is set to the one after the full pages already loaded, so
                // requestData sends the next page.
                mPageNum = mListData.size() / mPageSize + 1;
                requestData();
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying keeps the current mPageNum, so it repeats whichever page failed.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so events after destruction do not touch the released views.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing under the class name, paired with onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
