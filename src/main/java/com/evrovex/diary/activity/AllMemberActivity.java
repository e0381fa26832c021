/*
 * Shows the members of a shared diary book in a paged five-column grid and lets the user leave the
 * book. onCreate reads the book from the intent, then sets up the UI, the list and the event
 * subscriptions, and loads page 1. requestData, onLoadSuccess and the refresh and load-more
 * callbacks share mPageNum, mIsNoMore and the adapter's list. Leaving runs shiftAndExit, then
 * getMyDiaryNum, which either confirms and calls exitBook with an empty target, or goes through
 * checkData and showShiftDialog so a chosen own book becomes the target. Bus events reload the
 * members after a deletion and update the admin after a transfer.
 */
package com.evrovex.diary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.SharingMemberAdapter;
import com.evrovex.diary.adapter.ShiftMyDiaryBookAdapter2;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookMemberListEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.DelMemberEvent;
import com.evrovex.diary.utils.rx.EditShareDiaryBookEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SharingDiaryShiftManageEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 共享日记本全部成员
 */

public class AllMemberActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.mEmptyLayout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.tv_shift_work)
    TextView mShiftTv;
    /**
     * Read from the "isUser" extra, default false. When false the shift/exit button is hidden, and
     * the value is also passed to the adapter.
     */
    private boolean mIsUser;

    private SharingMemberAdapter mAdapter;
    /**
     * One-based page for the next request. It is reset to 1 on refresh, deletion and retry, and
     * stepped back after a failed later page.
     */
    private int mPageNum = 1;
    /**
     * Sent as "count". A page shorter than this marks the end of the list.
     */
    private int mPageSize = 40;
    /**
     * Comes from the "diary_bean" extra. Its albumId keys every book request, and its adminId is
     * updated by shift events.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBean;
    private Context mContext;
    /**
     * The current user's own books, filled by checkData and indexed by the shift dialog's
     * selection.
     */
    private List<DiaryBookEntity.DataBean> mBookList = new ArrayList<>();
    /**
     * Kept apart so onDestroy can unsubscribe it. The shift-manage subscription goes into mSubList
     * instead.
     */
    private Subscription mDelMemberSub;
    /**
     * Set after a short or empty page. onLoadMore then returns without requesting.
     */
    private boolean mIsNoMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_all_member);
        ButterKnife.bind(this);
        mContext = this;

        // If getExtras returns false the activity is already finishing and nothing below runs. The
        // adapter is created before requestData because onLoadSuccess writes into it.
        if (getExtras()) {
            initUI();
            initRecyclerView();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
            initRxBus();
        }
    }

    private void initRxBus() {
        mDelMemberSub = RxBus.getInstance().toObserverable(DelMemberEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateMember);
        // Keeps the adapter and the local bean in step with a transferred admin. shiftAndExit then
        // sees the new adminId in its admin check.
        mSubList.add(RxBus.getInstance().toObserverable(SharingDiaryShiftManageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharingDiaryShiftManageEvent -> {
                    if (mAdapter == null) {
                        return;
                    }
                    mDiaryBean.adminId = sharingDiaryShiftManageEvent.adminId;
                    mAdapter.setManageId(sharingDiaryShiftManageEvent.adminId);
                }));
    }
    /**
     * Any member deletion reloads from page 1, and that page replaces the list once it arrives.
     */
    private void updateMember(DelMemberEvent delMemberEvent) {
        mPageNum = 1;
        requestData();
    }

    /**
     * Builds the albumid, page and count query. Both callbacks stop the refresh and load-more
     * indicators. A network error shows the error layout without changing mPageNum.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("albumid", mDiaryBean.albumId);
        params.put("page", mPageNum + "");
        params.put("count", mPageSize + "");

        RetrofitHelper.getSharingDiaryBookApi().getMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // Load-more is switched off before each result is handled; onLoadSuccess turns
                    // it back on only for a full page or a business failure on a later page.
                    mRecyclerView.setLoadingMoreEnabled(false);
                    onLoadSuccess(entity);
                }, e -> {
                    e.printStackTrace();
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Checks reCode "0", then busCode "0", then a non-empty member list, in that order.
     */
    private void onLoadSuccess(SharingDiaryBookMemberListEntity entity) {
        try {
            if (TextUtils.equals("0", entity.reCode)) {
                if (TextUtils.equals("0", entity.data.busCode)) {
                    if (CommonUtils.isNotEmptyCollection(entity.data.memberList)) {
                        // Page 1 replaces the list and later pages are appended to it.
                        if (mPageNum == 1) {
                            mAdapter.getDataList().clear();
                        }
                        mAdapter.getDataList().addAll(entity.data.memberList);
                        mAdapter.notifyDataSetChanged();
                        // Example with mPageSize 40: 40 members re-enable load-more, while 12 set
                        // mIsNoMore and leave load-more off.
                        if (entity.data.memberList.size() < mPageSize) {
                            mIsNoMore = true;
                        } else {
                            mIsNoMore = false;
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                    } else {
                        // An empty page ends paging and leaves the current list as it is, even for
                        // page 1.
                        mIsNoMore = true;
                    }
                } else {
                    // Stepping back lets the next load-more ask for the same page again.
                    if (mPageNum > 1) {
                        mPageNum--;
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    CustomToask.showToast(entity.data.busMsg);
                }
            } else {
                // The error layout is shown over the list here, unlike the business-failure
                // branch, which only shows a toast.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CustomToask.showToast(entity.reMsg);
                if (mPageNum > 1) {
                    mPageNum--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.sharing_member));

        // Tapping the empty or error layout retries from page 1.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mPageNum = 1;
            requestData();
        });
        if (!mIsUser) {
            mShiftTv.setVisibility(View.GONE);
        }
    }

    private boolean getExtras() {
        mIsUser = getIntent().getBooleanExtra("isUser", false);
        mDiaryBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("diary_bean");
        if (mDiaryBean == null) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return false;
        }
        return true;
    }

    private void initRecyclerView() {
        // Five columns with 20dp spacing between items.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(20)));
        mAdapter = new SharingMemberAdapter(this, mDiaryBean, mIsUser);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more starts off and is enabled only after a full page arrives.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                if (mIsNoMore) {
                    return;
                }
                mPageNum++;
                requestData();
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        });
    }

    /**
     * These ids match the click wiring in the view binder.
     */
    @OnClick({R.id.back, R.id.tv_shift_work})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_shift_work:
                shiftAndExit();
                break;
            default:
        }
    }

    private void shiftAndExit() {
        // An empty or missing adminId counts as not admin.
        boolean isAdmin = !TextUtils.isEmpty(mDiaryBean.adminId) && mDiaryBean.adminId.equals(SPUtils.getUserId());  //是否是群主
        // The size counts only the members loaded so far. An admin with other members must first
        // hand the role over in SharingDiaryShiftManageActivity, while an admin alone or any
        // non-admin goes on to the diary-count check.
        if (isAdmin && mAdapter.getDataList().size() > 1) {
            final BottomConfirmDialog confirmNewDialog = new BottomConfirmDialog(this, getString(R.string.admin_exit_tip), getString(R.string.I_am_thinking), getString(R.string.go_shift));
            confirmNewDialog.show();
            confirmNewDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    Intent intent = new Intent(mContext, SharingDiaryShiftManageActivity.class);
                    intent.putExtra("diary_bean", mDiaryBean);
                    startActivity(intent);
                    confirmNewDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    confirmNewDialog.dismiss();
                }
            });
        } else {
            getMyDiaryNum();
        }
    }

    /**
     * With diaryNum above 0 the user picks one of their own books as the target (checkData). With
     * 0 a confirm dialog leads to exitBook with an empty target.
     */
    private void getMyDiaryNum() {
        RetrofitHelper.getSharingDiaryBookApi().getMyDiaryNum(mDiaryBean.albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        entity -> {
                            if ("0".equals(entity.reCode) && entity.data != null && "0".equals(entity.data.busCode)) {
                                if (entity.data.diaryNum > 0) {
                                    checkData();
                                } else {
                                    final BottomConfirmDialog confirmNewDialog = new BottomConfirmDialog(this, getString(R.string.exit_share_book_tip), getString(R.string.cancel), getString(R.string.confirm));
                                    confirmNewDialog.show();
                                    confirmNewDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {
                                            exitBook("");
                                            confirmNewDialog.dismiss();
                                        }

                                        @Override
                                        public void doCancel() {
                                            confirmNewDialog.dismiss();
                                        }
                                    });
                                }
                            } else {
                                CustomToask.showToast(getString(R.string.operation_fail));
                            }
                        }, e -> {
                            CustomToask.showToast(getString(R.string.operation_fail));
                            e.printStackTrace();
                        });
    }

    /**
     * Asks the server to leave the album, passing toAlbumId as the target. On success it posts an
     * EditShareDiaryBookEvent with code 3 and this book, then closes the screen.
     */
    private void exitBook(String toAlbumId) {
        RetrofitHelper.getSharingDiaryBookApi().shiftAndExitShareBook(mDiaryBean.albumId, toAlbumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        entity -> {
                            if ("0".equals(entity.reCode) && entity.data != null && "0".equals(entity.data.busCode)) {
                                RxBus.getInstance().post(new EditShareDiaryBookEvent(3, mDiaryBean));
                                CustomToask.showToast(getString(R.string.operation_success));
                                finish();
                            } else {
                                CustomToask.showToast(getString(R.string.operation_fail));
                            }
                        }, e -> {
                            CustomToask.showToast(getString(R.string.operation_fail));
                            e.printStackTrace();
                        });
    }

    /**
     * Fetches the current user's books by "queryuser". Only a non-empty successful result opens
     * the dialog, and any other result shows nothing.
     */
    private void checkData() {
        Map<String, String> options = new HashMap<>();
        options.put("queryuser", SPUtils.getUserId());
        RetrofitHelper.getDiaryApi().getDiaryBook(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        entity -> {
                            if ("0".equals(entity.reCode) && entity.data != null && entity.data.size() > 0) {
                                // Clearing first keeps the list from growing on repeated attempts.
                                mBookList.clear();
                                mBookList.addAll(entity.data);

                                showShiftDialog();
                            }
                        }, e -> {
                            CustomToask.showNotNetworkToast();
                            e.printStackTrace();
                        });
    }

    private void showShiftDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        View view = View.inflate(this, R.layout.dialog_shiftexit_diary, null);
        XRecyclerView recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // With more than 4 books the list is fixed at 155.5 + 145.5 = 301dp, so it scrolls. With 4
        // or fewer it keeps the layout's height.
        if (mBookList.size() > 4) {
            layoutParams.height = DensityUtil.dip2px(155.5f + 145.5f);
            recyclerView.setLayoutParams(layoutParams);
        }
        // Two columns with 15dp spacing, and both pull-to-refresh and load-more are off.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15)));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        final ShiftMyDiaryBookAdapter2 adapter = new ShiftMyDiaryBookAdapter2(this, mBookList);
        View cancel = view.findViewById(R.id.cancel);
        View exit = view.findViewById(R.id.exit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's mSelectItem indexes mBookList, and that book's albumId becomes the
                // exit target.
                exitBook(mBookList.get(adapter.mSelectItem).albumId);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        recyclerView.setAdapter(adapter);
        // A touch outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the deletion subscription is released here.
        if (mDelMemberSub != null && !mDelMemberSub.isUnsubscribed()) {
            mDelMemberSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing keyed by class name, started on resume and ended in onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
