/*
 * Shows the current user's followed accounts in a list that can be refreshed and loaded in pages.
 * mPage and mCount decide which slice getData requests. A refresh resets mPage to 1, and each load
 * more raises it before the request. When the data arrives, the first page replaces the list and
 * later pages are added to it. The load-more control is turned on or off depending on whether a
 * full page came back. The cancel text closes the screen.
 */
package com.evrovex.diary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MyAttentionAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.UserAttentionEntity;
import com.evrovex.diary.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAttentionActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.my_attention)
    TextView mMyAttention;

    /**
     * mPage counts from 1 and is the next page to request. mCount is the page size, and it is also
     * the threshold for a full page.
     */
    private int mPage = 1;
    private int mCount = 20;
    private List<UserAttentionEntity.DataBean> mListData = new ArrayList<>();
    private Context mContext;
    private MyAttentionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        mCancel.setOnClickListener(this);
        // The title is built as "@" followed by the localized string, which is why the lint
        // warning about concatenated text is suppressed.
        mMyAttention.setText("@" + mContext.getResources().getString(R.string.my_attention));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyAttentionAdapter(mContext, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The page goes back to 1 before the request so that the response clears the list
                // rather than adding to it.
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised first and taken back down in getData if the request fails or
                // returns a non-zero code.
                mPage++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // Requests the followed accounts of the stored user for the current page and size, with
        // the fixed type "diary". The call runs on the io scheduler and the result is handled on
        // the main thread.
        RetrofitHelper.getUserApi().
                getAttention(SPUtils.getUserId(), mPage, mCount, "diary").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(dataBean -> {
            // Both indicators are stopped on every response, since the request may have come from
            // either a refresh or a load more.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            // Only reCode "0" changes the list. Any other code leaves the data unchanged and steps a
            // load-more page back.
            if ("0".equals(dataBean.reCode)) {
                if (mPage == 1) {
                    mListData.clear();
                }
                // A short page marks the end of the list. With mCount 20, a page of 20 keeps load
                // more on, and a page of 13 turns it off.
                if (dataBean.data.size() < mCount) {
                    mRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    mRecyclerView.setLoadingMoreEnabled(true);
                }
                mListData.addAll(dataBean.data);
                mAdapter.notifyDataSetChanged();
            } else if (mPage > 1) {
                mPage--;
            }
        }, throwable -> {
            // Failures stop the indicators and step a load-more page back. The list stays.
            if (mPage > 1) {
                mPage--;
            }
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            // The error is only printed. Nothing is shown to the user.
            throwable.printStackTrace();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }
}
