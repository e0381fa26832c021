/*
 * Shows the records from getPutforwardRecord in a vertical list, or an empty-state view when there
 * are none. onCreate binds the views, styles the title and calls initRecyclerView, which sets the
 * layout manager and starts the single network request. On the main thread the response either
 * gets a new adapter for the list or switches mEmptyLayout to NODATA. The request's subscription
 * is kept in mSubscription so onDestroy can cancel it.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.PutforwardRecordAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现记录
 */

public class PutforwardRecordActivity extends SwipeBackActivity implements View.OnClickListener {

    private Context mContext;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private PutforwardRecordAdapter mAdapter;
    private Subscription mSubscription;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putforward_record);
        // Binding must run before setZHFont, because mTitle is null until ButterKnife fills it.
        ButterKnife.bind(this);
        mContext = this;
        // mContext is assigned on the line above because setZHFont reads it.
        Utils.setZHFont(mContext, mTitle);
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling a request that is still running stops its callback from touching views or
        // showing a toast after the activity is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The layout manager is set first, so the adapter that arrives later in the response can
        // lay out its rows at once.
        requestData();
    }

    @Bind(R.id.back_layout)
    LinearLayout mBackLayout;
    @Bind(R.id.title)
    TextView mTitle;
    /**
     * Both the icon and the wider layout around it close the screen, so either tap target finishes
     * the activity.
     */
    @OnClick({R.id.back, R.id.back_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void requestData() {
        mSubscription = RetrofitHelper.getMarketApi()
                .getPutforwardRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            // Only a busCode of "0" changes the screen. Any other code leaves the
                            // list blank and shows no message.
                            if ("0".equals(entity.getData().getBusCode())) {
                                if (entity.getData().getCashList().size() == 0) {
                                    // empty state
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                } else {
                                    // Each successful response gets a new adapter built from the
                                    // returned list.
                                    mAdapter = new PutforwardRecordAdapter(mContext, entity.getData().getCashList());
                                    mRecyclerView.setAdapter(mAdapter);
                                }
                            }
                        }
                        , e -> {
                            // Every request failure gets the same no-network toast, whatever the
                            // cause.
                            CustomToask.showNotNetworkToast();
                            e.printStackTrace();
                        }
                );
    }
}
