/*
 * Shows the messages for one shared album in a paged list that refreshes and loads more. The album
 * id comes from the Intent's "albumid" extra, and each request asks for page page with count
 * items. Refresh resets page to 1 and load-more increments it before calling getData. The response
 * either replaces the list on page 1 or appends to it, then switches load-more on or off by
 * whether a full page came back. On any failure the page counter is moved back so the same page is
 * requested next time.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ShareMessageAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ShareMessageEntity;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareMessageActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.xrecyclerview)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private ShareMessageAdapter mShareMessageAdapter;
    private Context mContext;
    private String mAlbumId;
    /**
     * One-based page number for the next request; it is kept at 1 or above.
     */
    private int page = 1;
    /**
     * Page size sent to the server; it is also the threshold for deciding that no more pages
     * remain.
     */
    private final int count = 20;
    private List<ShareMessageEntity.DataBean.ComAlbumMsgListBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_message);
        ButterKnife.bind(this);

        mContext = this;

        initView();

        getData();
    }

    private void initView() {
        mTitle.setText(getString(R.string.share_dongtai));
        mAlbumId = getIntent().getStringExtra("albumid");
        mShareMessageAdapter = new ShareMessageAdapter(mContext, mDatas);
        final WrapContentLinearLayoutManager wcllm = new WrapContentLinearLayoutManager(this);
        wcllm.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(wcllm);
        mXRecyclerView.setAdapter(mShareMessageAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1, which clears the old rows when the
                // result arrives.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The counter is advanced before the request, so a failed response must move it
                // back.
                page++;
                getData();
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Fetches on the io scheduler and handles the result on the main thread, since the handlers
     * update the adapter and views.
     */
    private void getData() {
        RetrofitHelper.getDiaryApi().getShareMessages(mAlbumId, page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> {
                    // Success needs reCode "0", then busCode "0" and a non-null message list; any
                    // other result is shown as a network error.
                    if ("0".equals(d.reCode) && null != d.data) {
                        if ("0".equals(d.data.busCode) && null != d.data.comAlbumMsgList) {
                            // Page 1 replaces the list and later pages are appended; for example,
                            // a refresh that returns 20 rows leaves exactly those 20.
                            if (page == 1) mDatas.clear();
                            mDatas.addAll(d.data.comAlbumMsgList);
                            mShareMessageAdapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // A short page means the end has been reached: 13 rows, which is fewer
                            // than 20, turns load-more off, while exactly 20 rows keeps it on.
                            if (d.data.comAlbumMsgList.size() < count) {
                                mXRecyclerView.setLoadingMoreEnabled(false);//数据全部加载完毕
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            // Undoes the increment from onLoadMore; for example, a failed request
                            // for page 3 sets page back to 2, so the next load-more asks for page
                            // 3 again.
                            if (page > 1) page--;
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        if (page > 1) page--;
                    }
                    // Both finish calls run because the same callback serves refresh and
                    // load-more, and this stops whichever spinner is showing.
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                }, (Throwable e) -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (page > 1) page--;
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    e.printStackTrace();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
