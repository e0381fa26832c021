/*
 * Searches for members to invite to the book given by the "bookid" extra, showing paged results in
 * a refreshable list. initView builds the adapter over mDatas and sets the list listeners. The
 * search key on the keyboard and pull-to-refresh reset page to 1, while load-more increments it,
 * and each path then calls getData. getData fetches count results for the current page and
 * replaces or appends them in mDatas. It also decides whether more pages can load and picks the
 * empty-state view. It rolls page back on any failure so the same page is asked for again.
 * onResume and onPause report page start and end to MobclickAgent.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.InviteFriendsAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.InviteFriendsListEntity;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchInviteFriendsActivity extends SwipeBackActivity {

    private Context mContext;

    @Bind(R.id.et_search)
    EditText mSearchEt;

    @Bind(R.id.xrecyclerview)
    XRecyclerView mXRecyclerView;

    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private InviteFriendsAdapter mInviteFriendsAdapter;

    /**
     * page is 1-based and count is the page size sent to the server. onLoadMore advances page
     * before the request, so every failure path steps it back. For example, a failed load of page
     * 3 returns page to 2, and the next load-more asks for 3 again.
     */
    private int page = 1;
    private int count = 20;
    private String mBookId;

    /**
     * getData changes this list in place and then calls notifyDataSetChanged, so the adapter built
     * over it sees the new rows.
     */
    private List<InviteFriendsListEntity.DataBean.IvtUserListBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_invite_friends);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {

        mBookId = getIntent().getStringExtra("bookid");
        mInviteFriendsAdapter = new InviteFriendsAdapter(mContext,mDatas,mBookId,1);

        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        mXRecyclerView.setAdapter(mInviteFriendsAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getData();
            }
        });


        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; other editor actions return false and get
                // the default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    // a new search starts from the first page
                    page = 1;
                    getData();
                    return true;
                }
                return false;
            }
        });

        // The empty-state view stays hidden until the first search answers.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @OnClick({R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }

    private void getData() {
        // The text is checked but not trimmed, so a query of only spaces is still sent. With empty
        // text no request is made, yet page is rolled back and both spinners stopped, so a
        // load-more on an empty box does not drift forward.
        if(!TextUtils.isEmpty(mSearchEt.getText().toString())) {
            RetrofitHelper.getUserApi()
                    .searchInviteMember(mBookId,"",mSearchEt.getText().toString(),page,count)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(inviteFriendsListEntity -> {
                        // A reply counts only when reCode and busCode are both "0" and data and
                        // ivtUserList are non-null; anything else takes the error branch below.
                        if ("0".equals(inviteFriendsListEntity.reCode) && inviteFriendsListEntity.data != null && "0".equals(inviteFriendsListEntity.data.busCode) && inviteFriendsListEntity.data.ivtUserList != null) {

                            // The first page replaces the old results and shows NODATA when empty,
                            // while later pages only append. An empty later page therefore leaves
                            // the existing rows and the hidden empty view as they were.
                            if (page == 1) {
                                mDatas.clear();
                                if(inviteFriendsListEntity.data.ivtUserList.size()==0){
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }else {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                }
                            }

                            // A page shorter than count marks the end. For example, 13 rows with
                            // count 20 turn load-more off, while exactly 20 keep it on and may
                            // lead to one more, possibly empty, request.
                            if (inviteFriendsListEntity.data.ivtUserList.size() < count) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                            }

                            // Both completion calls run because this one handler serves refresh
                            // and load-more alike, and only one of them is active.
                            mXRecyclerView.loadMoreComplete();
                            mXRecyclerView.refreshComplete();

                            mDatas.addAll(inviteFriendsListEntity.data.ivtUserList);
                            mInviteFriendsAdapter.notifyDataSetChanged();
                        } else {
                            // Undo the increment made by onLoadMore so a retry requests the same
                            // page; page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mXRecyclerView.loadMoreComplete();
                            mXRecyclerView.refreshComplete();
                        }
                    }, throwable -> {
                        // Network errors get the same rollback and empty-state handling as a
                        // rejected reply.
                        if (page > 1) {
                            page--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mXRecyclerView.loadMoreComplete();
                        mXRecyclerView.refreshComplete();
                        throwable.printStackTrace();
                    });
        } else {
            if (page > 1) {
                page--;
            }
            mXRecyclerView.loadMoreComplete();
            mXRecyclerView.refreshComplete();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name, so each visible period is
        // reported as one page view.
        MobclickAgent.onPageStart(this.getClass().getName());
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
