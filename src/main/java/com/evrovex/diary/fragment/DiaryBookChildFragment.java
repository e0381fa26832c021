/*
 * Shows one user's diary books as a two-column grid, loads them from the server and, for the
 * user's own books, mirrors them into the local database. initViews reads the arguments, builds
 * the adapter, wires the click handlers and subscribes to RxBus events; initData then starts the
 * first requestData call. mListData is shared by the adapter, the sort dialog, the detail and
 * settings intents, the event handlers and a background password check. Each bus event either
 * patches mListData in place or refetches the whole list, and onDestroy releases every
 * subscription.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryBookDetailActivity;
import com.evrovex.diary.activity.DiaryBookSetting;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.activity.SettingDiaryBookPassWordActivity;
import com.evrovex.diary.adapter.DiaryBookAdapterNew;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBookTable;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.listener.OnChildDragListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.ui.view.BlankLoadMoreView;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DialogInputDiaryBookPwd;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.rx.DelAttentionDiaryEvent;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.EditDiaryBookEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.NetworkConnectionSuccessEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SetPwdSuccessEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.GridItemDecorationExt;
import com.evrovex.diary.widget.dialog.SortBookDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryBookChildFragment extends LazyFragment {

    /**
     * Argument keys written by newInstance and read back in initViews.
     */
    private static final String IS_USER = "is_user";
    private static final String USERID_KEY = "userid_key";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;

    /**
     * Copy-on-write, so checkClearDiaryBookPwd can iterate a snapshot on a pool thread while the
     * main thread replaces or removes items, without a ConcurrentModificationException.
     */
    private List<DiaryBookEntity.DataBean> mListData = new CopyOnWriteArrayList<>();
    private DiaryBookAdapterNew mAdapter;
    /**
     * True when the grid shows the viewer's own books: that adds the add/sort footer and lets
     * updateDateBase cache the list locally.
     */
    private boolean mIsUser = true;
    /**
     * Adapter position of the book last opened in settings; onEditDiaryBook types 1 and 3 replace
     * or remove the item at this index.
     */
    public int mSettingItem;
    /**
     * Sent as "queryuser"; requestData fills it from SPUtils when it is empty and mIsUser is set.
     */
    private String mQueryUserId;
    private Subscription mEditDiaryBookSub;
    private Subscription mDiaryBookPageUpdateSub;
    private Subscription mLoginSub;
    private Subscription mSetPwdSuccessSub;
    private Subscription mNetworkConnectionSuccessSub;
    private Subscription mDelDiarySub;
    /**
     * Gap between cards in pixels, used both by the item decoration and by the card height
     * computation.
     */
    private static final int ITEM_DECORATION = DensityUtil.dip2px(12.0F);
    /**
     * Width-to-height ratio of a card; the card height is its width divided by this value.
     */
    private static final float RATE = 0.63414633F;
    private FingerPrintDialogFragment mFingerPrintDialog;
    /**
     * Null unless addFootView ran (own books only), which is why requestData checks it before
     * toggling visibility.
     */
    RelativeLayout sortLayout;

    /**
     * Creation must go through here, because initViews dereferences getArguments() without a null
     * check.
     */
    public static DiaryBookChildFragment newInstance(String userId, boolean isUser) {
        Bundle arguments = new Bundle();
        arguments.putString(USERID_KEY, userId);
        arguments.putBoolean(IS_USER, isUser);
        DiaryBookChildFragment fragment = new DiaryBookChildFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diary_book_child, container, false);
        Bundle arguments = getArguments();
        mQueryUserId = arguments.getString(USERID_KEY);
        mIsUser = arguments.getBoolean(IS_USER);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);

        // With no network the click does nothing visible. For the user's own list it starts login
        // when logged out, or hides the empty view otherwise. For another user's list it shows the
        // loading state and refetches.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isNetworkAvailable(getContext())) {
                    isAdded();
                } else {
                    if (mIsUser) {
                        if(com.evrovex.diary.utils.Utils.isNotLogin()) {
                            new LoginUtils(mContext).login(mContext);
                        } else if (mEmptyLayout.getVisibility() == View.VISIBLE) {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        requestData();
                    }
                }
            }
        });

        // Three gaps (left, middle, right) are removed from the screen width before it is halved.
        // Example: a 1080 px screen with 36 px gaps gives (1080 - 108) / 2 = 486, then 486 / RATE
        // ≈ 766 px, truncated by the int cast.
        int height = (int) ((com.evrovex.diary.utils.Utils.getScreenWidth(getContext()) - ITEM_DECORATION * 3) / 2 / RATE);
        mAdapter = new DiaryBookAdapterNew(R.layout.item_diary_book_new, mListData, mIsUser, height, getActivity());
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new GridItemDecorationExt(ITEM_DECORATION));

        // The add/sort footer only makes sense on the user's own shelf.
        if (mIsUser) {
            addFootView(height);
        }
        // Installs an empty load-more view and ends loading at once, because requestData fetches
        // everything in one call.
        addBlankFootView();

        // The settings icon asks for the book password first when bean.pwd is set. A tap on the
        // card opens the detail screen directly, unless isPublic is "0" and a password exists, in
        // which case the password dialog must succeed first.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            DiaryBookEntity.DataBean bean = (DiaryBookEntity.DataBean) adapter.getItem(position);
            if(bean != null) {
                if (view1.getId() == R.id.iv_setting) {
                    if(!TextUtils.isEmpty(bean.pwd)) {
                        DialogInputDiaryBookPwd.showDialog(getActivity(), () -> intentSetting(bean, position), false);
                    } else {
                        intentSetting(bean,position);
                    }
                } else if(view1.getId() == R.id.item_root_layout) {
                    StatisticsUtils.StatisticsFour("albumclick", bean.albumId, 0);
                    if ("0".equals(bean.isPublic)) {
                        if (TextUtils.isEmpty(bean.pwd)) {
                            Intent intent = new Intent(getActivity(), DiaryBookDetailActivity.class);
                            // The whole list is passed so the detail screen can move between
                            // books; CopyOnWriteArrayList is Serializable, so the cast holds.
                            intent.putExtra("booklist", (Serializable) mListData);
                            intent.putExtra("diary_book", bean);
                            intent.putExtra("is_user", mIsUser);
                            intent.putExtra("userid", mQueryUserId);
                            startActivity(intent);
                        } else {
                            showBookPwdDialog(bean);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), DiaryBookDetailActivity.class);
                        intent.putExtra("booklist", (Serializable) mListData);
                        intent.putExtra("diary_book", bean);
                        intent.putExtra("is_user", mIsUser);
                        intent.putExtra("userid", mQueryUserId);
                        startActivity(intent);
                    }
                }
            }
        });

        // Only header movement is used: the drag offset is forwarded to mDragListener, if one is
        // set, and every other callback is left empty.
        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if(mDragListener != null) {
                    mDragListener.listener(offset, maxDragHeight);
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });

        // Subscriptions start with the view and stay alive until onDestroy.
        initRxBus();
        mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(210f));
        return view;
    }

    @Override
    protected void initData() {
        // Called by LazyFragment to trigger the first load.
        requestData();
    }

    /**
     * Opens the detail screen only after the password dialog calls back.
     */
    private void showBookPwdDialog(DiaryBookEntity.DataBean bean){
            DialogInputDiaryBookPwd.showDialog(getActivity(), () -> {
                Intent intent = new Intent(getActivity(), DiaryBookDetailActivity.class);
                intent.putExtra("booklist", (Serializable) mListData);
                intent.putExtra("diary_book", bean);
                intent.putExtra("is_user", mIsUser);
                intent.putExtra("userid", mQueryUserId);
                startActivity(intent);
            }, false);
    }

    /**
     * The position is recorded before launching, so a later EditDiaryBookEvent knows which item to
     * replace or remove. The request goes through the host activity, so the result reaches the
     * activity's onActivityResult, not this fragment's.
     */
    private void intentSetting(DiaryBookEntity.DataBean bean, int position) {
        mSettingItem = position;
        Intent intent = new Intent(getActivity(), DiaryBookSetting.class);
        intent.putExtra("diary_book", bean);
        intent.putExtra("diary_book_size", mListData.size());
        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * Every handler observes on the main thread, so it may touch the adapter and the views
     * directly.
     */
    private void initRxBus() {
        mEditDiaryBookSub = RxBus.getInstance().toObserverable(EditDiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEditDiaryBook);

        mDiaryBookPageUpdateSub = RxBus.getInstance().toObserverable(DiaryBookPageUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDiaryBookPwdChange);

        mSetPwdSuccessSub = RxBus.getInstance().toObserverable(SetPwdSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSetPwdSuccess);

        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getLoginMessage);

        mNetworkConnectionSuccessSub = RxBus.getInstance().toObserverable(NetworkConnectionSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNetworkConnection);

        mDelDiarySub = RxBus.getInstance().toObserverable(DelAttentionDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::delDiary);
    }

    /**
     * Refetches only when logged in and the list is still empty, so a populated grid is not
     * reloaded on every reconnect.
     */
    private void onNetworkConnection(NetworkConnectionSuccessEvent event) {
        if(!com.evrovex.diary.utils.Utils.isNotLogin() && mListData.size() == 0) {
            requestData();
        }
    }

    /**
     * Inside HomeTabActivity the query switches to the newly logged-in user, and mIsUser is set
     * only when that id is non-empty. A refetch happens in every case.
     */
    private void getLoginMessage(LoginEvent message) {
        if(getContext() instanceof HomeTabActivity) {
            mQueryUserId = SPUtils.getUserId();
            if(!TextUtils.isEmpty(mQueryUserId)) {
                mIsUser = true;
            }
        }
        requestData();
    }

    private void intentSetDiaryBookPwd(DiaryBookEntity.DataBean bean) {
        Intent intent = new Intent(getActivity(), SettingDiaryBookPassWordActivity.class);
        intent.putExtra("booklist", (Serializable) mListData);
        intent.putExtra("diary_book", bean);
        intent.putExtra("is_user", mIsUser);
        intent.putExtra("userid", mQueryUserId);
        startActivity(intent);
    }

    /**
     * Applies the new password in memory to each book whose isPublic is "0"; nothing is written to
     * the database here.
     */
    private void onSetPwdSuccess(SetPwdSuccessEvent pwdSuccessEvent) {
        for (DiaryBookEntity.DataBean dataBean : mListData) {
            if ("0".equals(dataBean.isPublic)) {
                dataBean.pwd = pwdSuccessEvent.pwd;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onDiaryBookPwdChange(DiaryBookPageUpdateEvent pageUpdate) {
        requestData();
    }

    /**
     * Type 1 replaces the edited book at mSettingItem and upserts it locally, type 2 refetches and
     * upserts the new book, and type 3 deletes the book locally and from the list. Any exception,
     * such as a stale mSettingItem out of range, is printed and also skips checkClearDiaryBookPwd.
     */
    private void onEditDiaryBook(EditDiaryBookEvent pageUpdate) {
        try {
            if (pageUpdate.type == 1) {
                // Guards remove() on an empty list; a non-empty list can still fail if
                // mSettingItem is past its end.
                if(mListData.size() <= 0) {
                    return;
                }
                mListData.remove(mSettingItem);
                mListData.add(mSettingItem, pageUpdate.bean);
                mAdapter.notifyDataSetChanged();
                DatabaseBusiness.updateOrCreateDiaryBook(new DiaryBookTable(pageUpdate.bean), "albumId", pageUpdate.bean.albumId);
            } else if (pageUpdate.type == 2) {// 插入数据
                requestData();
                // This notify runs before the async response arrives; requestData notifies again
                // when its data lands.
                mAdapter.notifyDataSetChanged();
                DatabaseBusiness.updateOrCreateDiaryBook(new DiaryBookTable(pageUpdate.bean), "albumId", pageUpdate.bean.albumId);
            } else if (pageUpdate.type == 3) {// 删除本地数据
                // The albumId must be read before the item is removed from mListData.
                DatabaseBusiness.deleteDiaryBook(SPUtils.getUserId(), mListData.get(mSettingItem).albumId);
                mListData.remove(mSettingItem);
                mAdapter.notifyDataSetChanged();
            }
            checkClearDiaryBookPwd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delDiary(DelAttentionDiaryEvent event) {
        requestData();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs off the main thread and clears the stored DIARY_BOOK_PW when no book has isPublic "0".
     * An empty list therefore clears it too.
     */
    private void checkClearDiaryBookPwd() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean hasPwdBook = false;
                for (DiaryBookEntity.DataBean bean : mListData) {
                    if ("0".equals(bean.isPublic)) {
                        hasPwdBook = true;
                        break;
                    }
                }
                if (!hasPwdBook) {
                    SPUtils.put(Constants.DIARY_BOOK_PW, "");
                }
            }
        });
    }

    /**
     * The footer is inflated against the RecyclerView's parent so it gets layout params, then
     * given the same height as a book card.
     */
    private void addFootView(int height) {
        View view = getLayoutInflater().inflate(R.layout.item_diary_book_add_new, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addFooterView(view);
        mAdapter.setFooterViewAsFlow(true);

        RelativeLayout item = (RelativeLayout) view.findViewById(R.id.ll_item);
        ViewGroup.LayoutParams params = item.getLayoutParams();
        params.height = height;
        item.setLayoutParams(params);

        LinearLayout bookLayout = (LinearLayout) view.findViewById(R.id.add_book_layout);
        // Opens settings with no "diary_book" extra, through this fragment's own
        // startActivityForResult.
        bookLayout.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), DiaryBookSetting.class), 0));

        sortLayout = (RelativeLayout) view.findViewById(R.id.sort_layout);
        sortLayout.setOnClickListener(v -> {
            // The sort dialog opens only when there are books. On confirm the list contents are
            // replaced in the dialog's order, and the local database is left as it was.
            if (mListData.size() > 0) {
                SortBookDialog dialog = new SortBookDialog(getContext(), mListData,new SortBookDialog.ClickListener() {
                    @Override
                    public void confirm(List<DiaryBookEntity.DataBean> list) {
                        mListData.clear();
                        mListData.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void confirmShare(List<SharingDiaryBookEntity.DataBean.ComAlbumBean> list) {

                    }
                });
                dialog.show();
            }
          });
    }

    /**
     * The load-more listener is a no-op and loadMoreEnd is called right away, so no paging request
     * is ever made.
     */
    private void addBlankFootView() {
        mAdapter.setLoadMoreView(new BlankLoadMoreView());
        mAdapter.setOnLoadMoreListener(() -> {

        }, mRecyclerView);
        mAdapter.loadMoreEnd();
    }

    /**
     * Resolves the user id, then bails out with NO_LOGIN and an empty grid when on the home tab
     * while logged out. Otherwise it fetches on the io scheduler and handles the result on the
     * main thread.
     */
    private void requestData() {
        if (TextUtils.isEmpty(mQueryUserId) && mIsUser) {
            mQueryUserId = SPUtils.getUserId();
        }
        if (getContext() instanceof HomeTabActivity && TextUtils.isEmpty(SPUtils.getUserId())) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
            mListData.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("queryuser", mQueryUserId);
        RetrofitHelper.getDiaryApi().getDiaryBook(args).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(data -> {
            // Only reCode "0" counts as success; any other code or a thrown error shows
            // NETWORK_ERROR and leaves mListData unchanged.
            if ("0".equals(data.reCode)) {
                if (data.data.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mListData.clear();
                    mListData.addAll(data.data);
                    // The password is stored and the local cache synced before the adapter is
                    // notified, all on the main thread.
                    updateDiaryBookPassWord();
                    updateDateBase();

                    mAdapter.notifyDataSetChanged();

                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if (sortLayout != null) {
                        sortLayout.setVisibility(mListData.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                } else {
                    // A successful but empty response clears the grid, hides sorting and shows
                    // NODATA.
                    mListData.clear();
                    mAdapter.notifyDataSetChanged();
                    if (sortLayout != null) {
                        sortLayout.setVisibility(View.GONE);
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, e -> {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        });
    }

    /**
     * Mirrors the server list into the local table for the user's own books only. If the counts
     * differ, or any albumId differs at the same index, all local rows for the user are deleted
     * first; then each server book is upserted. Example: server [A, B] against local [B, A]
     * mismatches at index 0, so both rows are deleted and rewritten. Errors are printed and
     * swallowed.
     */
    private void updateDateBase() {
        if(!mIsUser) {
            return;
        }
        try {
            List<DiaryBookTable> localList = DatabaseBusiness.getDiaryBookList(SPUtils.getUserId());
            if (mListData.size() == localList.size()) {
                for (int i = 0; i < mListData.size(); i++) {
                    if (!(mListData.get(i).albumId.equals(localList.get(i).albumId))) {
                        clearLocal(localList);
                        break;
                    }
                }
            } else {
                clearLocal(localList);
            }
            for (DiaryBookEntity.DataBean bookEntity : mListData) {
                DatabaseBusiness.updateOrCreateDiaryBook(new DiaryBookTable(bookEntity), "albumId", bookEntity.albumId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by the current SPUtils user id, not mQueryUserId.
     */
    private void clearLocal(List<DiaryBookTable> localList) {
        for (DiaryBookTable diaryBookTable : localList) {
            DatabaseBusiness.deleteDiaryBook(SPUtils.getUserId(), diaryBookTable.albumId);
        }
    }

    /**
     * Stores the first non-empty password among books whose isPublic is "0". If none is found, the
     * stored value is left as it was; only checkClearDiaryBookPwd clears it.
     */
    private void updateDiaryBookPassWord() {
        for (DiaryBookEntity.DataBean data : mListData) {

            if ("0".equals(data.isPublic) && !TextUtils.isEmpty(data.pwd)) {
                SPUtils.put(Constants.DIARY_BOOK_PW, data.pwd);
                break;
            }
        }
    }

    /**
     * Each live subscription is released so that bus events no longer reach this destroyed
     * fragment, and any fingerprint dialog is dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEditDiaryBookSub != null && !mEditDiaryBookSub.isUnsubscribed()) {
            mEditDiaryBookSub.unsubscribe();
        }

        if (mDiaryBookPageUpdateSub != null && !mDiaryBookPageUpdateSub.isUnsubscribed()) {
            mDiaryBookPageUpdateSub.unsubscribe();
        }

        if(mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }

        if (mSetPwdSuccessSub != null && !mSetPwdSuccessSub.isUnsubscribed()) {
            mSetPwdSuccessSub.unsubscribe();
        }

        if (mNetworkConnectionSuccessSub != null && !mNetworkConnectionSuccessSub.isUnsubscribed()) {
            mNetworkConnectionSuccessSub.unsubscribe();
        }

        if (mDelDiarySub != null && !mDelDiarySub.isUnsubscribed()) {
            mDelDiarySub.unsubscribe();
        }

        if (mFingerPrintDialog != null) {
            mFingerPrintDialog.dismiss();
            mFingerPrintDialog = null;
        }
    }

    /**
     * Null unless a parent sets it; receives header drag offsets from the refresh layout.
     */
    private OnChildDragListener mDragListener;

    public void setOnChildDragListener(OnChildDragListener listener) {
        mDragListener = listener;
    }
}
