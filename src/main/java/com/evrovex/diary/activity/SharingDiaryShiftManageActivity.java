/*
 * Lists an album's members page by page so the admin can pick one to take over the admin role,
 * then sends the handover. onCreate reads the album bean from the intent, then sets up the title,
 * the recycler with its refresh and load-more listeners, and the first request. Refresh, load-more
 * and the error-layout retry all share mPageNum and requestData. Each page is added to the adapter
 * after the current admin is removed from it. The confirm button asks for confirmation, then sends
 * the adapter's selected member. On success it posts an RxBus event and closes.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ShiftManageAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookMemberListEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SharingDiaryShiftManageEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.ConfirmNewDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SharingDiaryShiftManageActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.right_text)
    TextView mTitleRightTV;
    @Bind(R.id.mRecyclerView)
    LRecyclerView mRecyclerView;
    @Bind(R.id.mEmptyLayout)
    EmptyLayout mEmptyLayout;

    private ShiftManageAdapter mAdapter;
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBean;
    /**
     * Page numbers start at 1. Refresh resets to 1, load-more adds 1, and failures step back so
     * the next load-more asks for the same page again.
     */
    private int mPageNum = 1;
    /**
     * Sent as the page size and also used as the end-of-list threshold in onLoadSuccess.
     */
    private int mPageSize = 10;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing_diary_shift_manage);

        ButterKnife.bind(this);

        mContext = this;

        if (getExtras()) {
            initUI();

            initRecyclerView();

            // The loading state stays until requestData's first response, whether success or
            // error, replaces it.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

            requestData();
        }
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("albumid", mDiaryBean.albumId);
        map.put("page", "" + mPageNum);
        map.put("count", "" + mPageSize);

        mSubList.add(RetrofitHelper.getSharingDiaryBookApi().getMemberList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharingDiaryBookMemberListEntity -> {

                    // Called on both success and error to end the refresh or load-more indicator.
                    mRecyclerView.refreshComplete(mPageSize);

                    // Hidden for any delivered response, even one whose codes report failure,
                    // since those are handled in onLoadSuccess.
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                    onLoadSuccess(sharingDiaryBookMemberListEntity);
                }, throwable -> {
                    throwable.printStackTrace();

                    mRecyclerView.refreshComplete(mPageSize);

                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                    // Example: a load-more for page 3 fails, mPageNum returns to 2, and the next
                    // load-more asks for page 3 again. Page 1 is never stepped below 1.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }

                    CustomToask.showNotNetworkToast();
                }));
    }

    private void onLoadSuccess(SharingDiaryBookMemberListEntity sharingDiaryBookMemberListEntity) {
        if (TextUtils.equals("0", sharingDiaryBookMemberListEntity.reCode)) {
            if (TextUtils.equals("0", sharingDiaryBookMemberListEntity.data.busCode)) {
                if (mAdapter == null) return;

                if (CommonUtils.isNotEmptyCollection(sharingDiaryBookMemberListEntity.data.memberList)) {
                    // Page 1, from the first load or a refresh, replaces the list, and later pages
                    // append to it.
                    if (mPageNum == 1) {
                        mAdapter.getDataList().clear();
                    }

                    int receivedCount = sharingDiaryBookMemberListEntity.data.memberList.size();
                    mAdapter.getDataList().addAll(deleteManage(sharingDiaryBookMemberListEntity.data.memberList));
                    mAdapter.notifyDataSetChanged();

                    // deleteManage removes entries from this same list in place, so the size is
                    // counted before the admin is dropped. A page shorter than mPageSize ends
                    // paging.
                    if (receivedCount < mPageSize) {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    // An empty member list ends paging.
                    mRecyclerView.setNoMore(true);
                }
            } else {
                // A business failure rolls back the page number the same way a network error does.
                if (mPageNum > 1) {
                    mPageNum--;
                }

                CustomToask.showToast(sharingDiaryBookMemberListEntity.data.busMsg);
            }
        } else {
            if (mPageNum > 1) {
                mPageNum--;
            }

            CustomToask.showToast(sharingDiaryBookMemberListEntity.reMsg);
        }
    }

    // Removes the current admin from the list of members the role can be handed to
    private List<SharingDiaryBookMemberListEntity.DataBean.UserBean> deleteManage(List<SharingDiaryBookMemberListEntity.DataBean.UserBean> list) {
        // Works on the given list in place and returns that same list, which is why onLoadSuccess
        // counts its size first.
        Iterator<SharingDiaryBookMemberListEntity.DataBean.UserBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            SharingDiaryBookMemberListEntity.DataBean.UserBean bean = iterator.next();
            // Null entries are skipped and left in the list.
            if (bean == null) continue;

            // Matches by user id against the album's adminId, so every entry for the current admin
            // is removed.
            if (TextUtils.equals(bean.userId, mDiaryBean.adminId)) {
                iterator.remove();
            }
        }

        return list;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new ShiftManageAdapter(this);
        LRecyclerViewAdapter wrapAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(wrapAdapter);

        // Refresh restarts from page 1, and onLoadSuccess then clears the old items.
        mRecyclerView.setOnRefreshListener(() -> {
            mPageNum = 1;

            requestData();
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            mPageNum += 1;

            requestData();
        });
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.shift_manage));

        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(getString(R.string.confirm));

        // Retry asks again for the current mPageNum.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });
    }

    private boolean getExtras() {
        mDiaryBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("diary_bean");

        if (mDiaryBean == null) {
            CustomToask.showToast(getString(R.string.data_error));

            finish();
            return false;
        }

        return true;
    }

    @OnClick({R.id.back, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                ConfirmNewDialog confirmDialog = new ConfirmNewDialog(mContext, getString(R.string.shift_manager_tip), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                // The listener is set right after show, and both buttons dismiss the dialog. Only
                // confirm goes on to shiftManage.
                confirmDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        confirmDialog.dismiss();

                        shiftManage();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void shiftManage() {
        // Stops before any dialog or request if there is no adapter or no selected member.
        if (!checkData()) return;

        AlertDialog dialog = DialogShower.showPending(this);

        Map<String, String> map = new HashMap<>();
        map.put("albumid", mDiaryBean.albumId);
        // The selected member's id is sent as the new admin id.
        map.put("adminid", mAdapter.mSelectBean.userId);

        mSubList.add(RetrofitHelper.getSharingDiaryBookApi().shiftManage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emptyEntityNew -> {
                    dialog.dismiss();

                    // Unlike the other handlers on these screens, data is checked for null before
                    // busCode is read.
                    if (TextUtils.equals("0", emptyEntityNew.reCode) && emptyEntityNew.data != null) {
                        if (TextUtils.equals("0", emptyEntityNew.data.busCode)) {
                            CustomToask.showToast(getString(R.string.shift_manage_success));

                            // The event carries the new admin's id, and
                            // SharingDiaryPermissionManageActivity also finishes when it receives
                            // this event.
                            RxBus.getInstance().post(new SharingDiaryShiftManageEvent(mAdapter.mSelectBean.userId));

                            finish();
                        } else {
                            CustomToask.showToast(emptyEntityNew.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(emptyEntityNew.reMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();

                    throwable.printStackTrace();

                    CustomToask.showNotNetworkToast();
                }));
    }

    private boolean checkData() {
        // The adapter is created in initRecyclerView, which onCreate runs only when the extras are
        // present.
        if (mAdapter == null) return false;

        if (mAdapter.mSelectBean == null) {
            CustomToask.showToast(getString(R.string.please_select_shift_member));
            return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name for Umeng page tracking.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
