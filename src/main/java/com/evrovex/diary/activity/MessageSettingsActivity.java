/*
 * Shows the user's message notification switches in a list loaded once from the server when the
 * screen opens. onCreate binds the views, sets up the list and puts the empty layout in its
 * loading state before the request starts. Any reply hides that layout, whatever its code. A
 * failed request switches it to a network error state and shows a toast. The subscription is kept
 * so onDestroy can cancel a request that is still running.
 */
package com.evrovex.diary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MessageSettingAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MessageSwitchListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息通知设置
 */
public class MessageSettingsActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.mRecyclerView)
    LRecyclerView mRecyclerView;
    @Bind(R.id.mEmptyLayout)
    EmptyLayout mEmptyLayout;

    private MessageSettingAdapter mAdapter;

    private List<MessageSwitchListEntity.DataBean> mListData = new ArrayList<>();

    /**
     * Held so onDestroy can unsubscribe; it is assigned in getMessageSwitch.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_settings);
        ButterKnife.bind(this);
        initView();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getMessageSwitch();
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.message_settings));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new MessageSettingAdapter(this);
        // LRecyclerView takes its data adapter wrapped in an LRecyclerViewAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        // Pull-to-refresh and load-more are both off, so the list is filled only by the single
        // request made in onCreate.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
    }


    private void getMessageSwitch() {
        mSubscription = RetrofitHelper.getCenterServiceApi()
                .getMessageSwitchList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageSwitchListEntity -> {
                    // The layout is hidden on every reply, so a non-zero code or an empty list
                    // leaves the list area showing whatever it held before.
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if ("0".equals(messageSwitchListEntity.reCode)) {
                        // Null or empty data keeps the previous list. Otherwise the list is
                        // replaced and handed to the adapter.
                        if (messageSwitchListEntity.data != null && messageSwitchListEntity.data.size() > 0) {
                            mListData.clear();
                            mListData.addAll(messageSwitchListEntity.data);
                            mAdapter.setDataList(mListData);
                        }
                    } else {
                        // A non-zero code shows the server's message text as a toast.
                        CustomToask.showToast(messageSwitchListEntity.reMsg);
                    }
                }, throwable -> {
                    // The error state replaces the loading state; no retry is started here.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause. The status bar is restyled light with a
        // white colour each time the screen comes back.
        MobclickAgent.onPageStart(this.getClass().getName());
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the callbacks from touching views of a destroyed activity; a
        // subscription that has already ended is skipped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
