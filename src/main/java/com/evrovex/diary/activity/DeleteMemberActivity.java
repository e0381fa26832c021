/*
 * Shows the members of a shared diary book in a paged, pull-to-refresh list and deletes the
 * members the user ticks. requestData fetches one page using mBookid, mPageNum and mPageSize.
 * onLoadSuccess merges that page into mListData, which the adapter renders directly. The adapter's
 * selection callback keeps mSelectNum and the finish button's label and clickability in step.
 * Finish asks for confirmation first; delMembers then sends the ticked user ids as one
 * comma-joined string, posts a DelMemberEvent on success and reloads page 1. Every callback that
 * updates these fields runs on the main thread.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DelMemberAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.SharingDiaryBookMemberListEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.DelMemberEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.ConfirmNewDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 删除人员
 */
public class DeleteMemberActivity extends SwipeBackActivity {

    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.xrecyclerview)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * The activity itself, kept so the adapter, dialogs and lambdas can use it as a Context.
     */
    private Context mContext;
    private DelMemberAdapter mDelMemberAdapter;

    //页码，每页的数据量
    private int mPageNum = 1;
    /**
     * Sent as the page size and also used as the fullness test: a page shorter than this turns
     * load-more off.
     */
    private int mPageSize = 40;
    /**
     * The adapter gets this same list instance, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<SharingDiaryBookMemberListEntity.DataBean.UserBean> mListData = new ArrayList<>();
    /**
     * Number of rows currently ticked. It must match the isSelect flags in mListData, and it is
     * reset to 0 whenever page 1 reloads or a deletion succeeds.
     */
    private int mSelectNum = 0;
    //bookid
    private String mBookid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_member);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        requestData();
    }

    private void initView() {
        // The book id from the "bookid" extra. It is sent as "albumid" when listing and as the
        // book argument when deleting.
        mBookid = getIntent().getStringExtra("bookid");
        mDelMemberAdapter = new DelMemberAdapter(mContext, mListData);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setAdapter(mDelMemberAdapter);

        // Counts ticks up and down. For example, ticking two rows and then unticking one leaves 1,
        // and the button then reads the finish text followed by "(1)".
        mDelMemberAdapter.setOnItemClickListener((pos, isSelect) -> {
            if (isSelect) {
                mSelectNum++;
            } else {
                mSelectNum--;
            }

            // With nothing ticked, the button is greyed out and made unclickable, so delMembers
            // cannot be reached with an empty id string.
            if (mSelectNum == 0) {
                mFinish.setText(getString(R.string.finish));
                mFinish.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mFinish.setClickable(false);
            } else {
                mFinish.setText(getString(R.string.finish) + "(" + mSelectNum + ")");
                mFinish.setTextColor(getResources().getColor(R.color.second_page_textcolor));
                mFinish.setClickable(true);
            }
        });

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onLoadSuccess clear the old rows before adding the new
                // ones.
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request. The error paths step it back so
                // that a failed load-more retries the same page.
                mPageNum++;
                requestData();
            }
        });
        // The binder's setOnClickListener makes the view clickable. This line must therefore run
        // after ButterKnife.bind so the button starts out disabled.
        mFinish.setClickable(false);
    }

    @OnClick({R.id.cancel, R.id.finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.finish:
                // Deletion only happens from doConfirm; cancelling just closes the dialog.
                final ConfirmNewDialog confirmNewDialog = new ConfirmNewDialog(mContext, getString(R.string.del_member_tip), getString(R.string.cancel), getString(R.string.confirm));
                confirmNewDialog.show();
                confirmNewDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        confirmNewDialog.dismiss();
                        delMembers();
                    }

                    @Override
                    public void doCancel() {
                        confirmNewDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 删除选中的成员
     */
    private void delMembers() {
        // The pending dialog is dismissed in both the success and the error callback.
        final AlertDialog dialog = DialogShower.showPending(this, getString(R.string.deleting));

        // Joins the ids of ticked members with commas. For example, ids "a" and "b" give "a,b",
        // and a single id is sent without a comma.
        String uids = "";
        for (SharingDiaryBookMemberListEntity.DataBean.UserBean member : mListData) {
            if (member.isSelect) {
                if (TextUtils.isEmpty(uids)) {
                    uids = member.userId;
                } else {
                    uids = uids + "," + member.userId;
                }
            }
        }

        RetrofitHelper.getSharingDiaryBookApi()
                .delMembers(mBookid, uids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(delMembersEntity -> {
                    dialog.dismiss();
                    // Success needs two checks: reCode "0" for the request itself, then
                    // data.busCode "0" for the business result.
                    if ("0".equals(delMembersEntity.reCode) && delMembersEntity.data != null) {
                        if ("0".equals(delMembersEntity.data.busCode)) {
                            CustomToask.showToast(getString(R.string.delete_success));
                            // The selection UI is reset here because the page-1 reload below
                            // rebuilds the list without any ticks.
                            mFinish.setText(getString(R.string.finish));
                            mFinish.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                            mFinish.setClickable(false);
                            mSelectNum = 0;
                            //更新我的共享页面
                            RxBus.getInstance().post(new DelMemberEvent());
                            //更新当前页面
                            mPageNum = 1;
                            // Reloading from page 1 clears mListData, so the deleted members
                            // disappear from the list.
                            requestData();
                        } else {
                            //业务错误
                            CustomToask.showToast(delMembersEntity.data.busMsg);
                        }
                    } else {
                        // The outer failure path (non-"0" reCode or missing data) shows the
                        // server's reMsg.
                        CustomToask.showToast(delMembersEntity.reMsg);
                    }

                }, throwable -> {
                    //网络错误
                    dialog.dismiss();
                    CustomToask.showToast(getString(R.string.delete_fail));
                    throwable.printStackTrace();
                });
    }

    /**
     * 获取共享成员列表
     */
    private void requestData() {
        // All values are sent as strings, for example page "2" and count "40".
        Map<String, String> param = new HashMap<>();
        param.put("albumid", mBookid);
        param.put("page", mPageNum + "");
        param.put("count", mPageSize + "");
        RetrofitHelper.getSharingDiaryBookApi()
                .getMemberList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(memberListEntity -> {
                    // Both completion calls are made because this one method serves refresh and
                    // load-more alike and does not know which of them started it.
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // Load-more is switched off here and only turned back on in onLoadSuccess when
                    // a full page arrives. A response that fails the checks there therefore leaves
                    // it off.
                    mXRecyclerView.setLoadingMoreEnabled(false);
                    onLoadSuccess(memberListEntity);
                }, throwable -> {
                    throwable.printStackTrace();
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    // The full-screen network error is shown only for the first page; later pages
                    // keep the rows already shown.
                    if (mPageNum == 1) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    // Undoes the increment from onLoadMore, so the next attempt asks for the same
                    // page again.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                });
    }

    private void onLoadSuccess(SharingDiaryBookMemberListEntity result) {
        try {
            // If reCode is "0" but busCode is not "0", or memberList is empty, nothing changes: no
            // rows are added and no message is shown.
            if (TextUtils.equals("0", result.reCode)) {
                if (result.data != null && TextUtils.equals("0", result.data.busCode) && CommonUtils.isNotEmptyCollection(result.data.memberList)) {
                    // A first-page result replaces everything, so the list and the selection state
                    // are cleared first.
                    if (mPageNum == 1) {
                        mListData.clear();
                        mSelectNum = 0;
                        mFinish.setText(getString(R.string.finish));
                        mFinish.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                        mFinish.setClickable(false);
                    }

                    mListData.addAll(result.data.memberList);

                    //删除自己账号
                    for (SharingDiaryBookMemberListEntity.DataBean.UserBean userBean : mListData) {
                        if (SPUtils.getUserId().equals(userBean.userId)) {
                            mListData.remove(userBean);
                            break;
                        }
                    }

                    mDelMemberAdapter.notifyDataSetChanged();
                    // Uses the server's page size, counted before the user's own row was removed.
                    // For example, 40 rows keep load-more on, while 25 rows turn it off.
                    if (result.data.memberList.size() < mPageSize) {
                        mXRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        mXRecyclerView.setLoadingMoreEnabled(true);
                    }
                }
            } else {
                // A non-"0" reCode is handled like a network failure: the error layout appears
                // only on page 1, the server message is toasted, and the page number is rolled
                // back.
                if (mPageNum == 1) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }

                CustomToask.showToast(result.reMsg);
                if (mPageNum > 1) {
                    mPageNum--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page start here is paired with the page end in onPause, using the class
        // name as the page key.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
