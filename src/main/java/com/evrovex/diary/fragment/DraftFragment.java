/*
 * Lists the current user's local drafts, note drafts and diary entries read from the database, in
 * a two-column staggered grid sorted newest first. initViews builds the grid, disables paging with
 * a blank footer, forwards header drag offsets to an optional listener and subscribes to the bus;
 * initData runs the first loadData. Save, update and login events rebuild the whole list from the
 * database, while delete events remove one matching entry in memory. The five bus subscriptions
 * are created with the view and cancelled in onDestroyView.
 */
package com.evrovex.diary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DraftAdapter;
import com.evrovex.diary.bean.CollectionBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.db.NoteDraftTable;
import com.evrovex.diary.listener.OnChildDragListener;
import com.evrovex.diary.ui.view.BlankLoadMoreView;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.DeleteDiaryDraftEvent;
import com.evrovex.diary.utils.rx.DeleteNoteDraftEvent;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.DraftNumEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.decoration.GridItemDecorationExt;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 草稿箱
 */
public class DraftFragment extends LazyFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private DraftAdapter mAdapter;
    /**
     * Mixed note and diary drafts wrapped as CollectionBean; the adapter is built over this list,
     * so loadData and the delete handlers edit it in place.
     */
    private List<CollectionBean> mCollectionList = new ArrayList<>();
    private Subscription mSaveSub;
    private Subscription mUpdateSub;
    private Subscription mDeleteNoteDraftSub;
    private Subscription mDeleteDiaryDraftSub;
    private Subscription mLoginSub;
    /**
     * Set from outside through setOnChildDragListener and may stay null, so its use checks for
     * null first.
     */
    private OnChildDragListener mDragListener;
    private EmptyLayout mEmptyLayout;

    public static DraftFragment newInstance() {
        Bundle args = new Bundle();
        DraftFragment fragment = new DraftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draft, container, false);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mAdapter = new DraftAdapter(R.layout.item_draft, mCollectionList);
        // Two vertical staggered columns, so draft cards of different heights pack without
        // aligning into rows.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new GridItemDecorationExt(DensityUtil.dip2px(10), true));
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(210));
        addBlankFootView();

        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (mDragListener != null) {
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
        initRxBus();
        return view;
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void initRxBus() {
        mSaveSub = RxBus.getInstance().toObserverable(SaveDraftEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveDraftEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SaveDraftEvent event) {
                        loadData();
                        RxBus.getInstance().post(new DraftNumEvent(mCollectionList.size()));
                    }
                });

        mUpdateSub = RxBus.getInstance().toObserverable(CommonEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonEvent>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CommonEvent commonEvent) {
                // Only event code 1 triggers a reload and count update; other common events are
                // ignored.
                if (1 == commonEvent.eventCode) {
                    loadData();
                    RxBus.getInstance().post(new DraftNumEvent(mCollectionList.size()));
                }
            }
        });

        mDeleteNoteDraftSub = RxBus.getInstance().toObserverable(DeleteNoteDraftEvent.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only beans of type "note" are compared, by noteDraftTable.table_id against
                    // the event id. The break right after remove is needed: continuing the
                    // for-each after a removal would make its iterator throw
                    // ConcurrentModificationException, so at most one entry is removed.
                    for (CollectionBean bean : mCollectionList) {
                        if (TextUtils.equals("note", bean.type)) {
                            if (bean.noteDraftTable.table_id == event.id && mCollectionList.remove(bean)) {
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }, Throwable::printStackTrace);

        mDeleteDiaryDraftSub = RxBus.getInstance().toObserverable(DeleteDiaryDraftEvent.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Same pattern for diary drafts, matched by diaryTable.table_id against the
                    // event's diaryId.
                    for (CollectionBean bean : mCollectionList) {
                        if (TextUtils.equals("diary", bean.type)) {
                            if (bean.diaryTable.table_id == event.diaryId && mCollectionList.remove(bean)) {
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }, Throwable::printStackTrace);

        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadData(), Throwable::printStackTrace);
    }

    private void loadData() {
        // Cleared and rebuilt from scratch on each call, so repeated calls never duplicate drafts.
        mCollectionList.clear();
        List<NoteDraftTable> tableList = DatabaseBusiness.getNoteDraftList(SPUtils.getUserId());
        if (tableList.size() > 0) {
            for (NoteDraftTable table : tableList) {
                // Note drafts use their saveTime and diary drafts their date converted through
                // DateUtils.date2MS2, and both kinds are compared on that time field in the sort
                // below.
                mCollectionList.add(new CollectionBean("note", table.saveTime, table));
            }
        }
        List<DiaryTable> diaryList = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        if (diaryList.size() > 0) {
            for (DiaryTable diary : diaryList) {
                mCollectionList.add(new CollectionBean("diary", DateUtils.date2MS2(diary.date), diary));
            }
        }
        // With no drafts the empty layout switches to the no-data state with a draft-specific
        // image, text and fixed background colour, and a DiaryBookPageUpdateEvent is posted;
        // otherwise the empty layout is hidden with GONE.
        if (mCollectionList.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setImage(R.mipmap.icon_draft_empty);
            mEmptyLayout.setText(getString(R.string.no_template_draft));
            mEmptyLayout.setRootLayoutBg(Color.parseColor("#F7F7F7"));
            RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
        // Descending by time, so times 200 and 100 order as 200 then 100; equal times return 0,
        // and since Collections.sort is stable such drafts keep their insertion order, notes
        // before diaries.
        Collections.sort(mCollectionList, (o1, o2) -> {
            if (o1.time > o2.time) {
                return -1;
            } else if (o1.time == o2.time) {
                return 0;
            } else {
                return 1;
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    private void addBlankFootView() {
        // Paging is switched off with a blank footer, a no-op load-more listener and an immediate
        // loadMoreEnd, because loadData already reads every draft at once.
        mAdapter.setLoadMoreView(new BlankLoadMoreView());
        mAdapter.setOnLoadMoreListener(() -> {
        }, mRecyclerView);
        mAdapter.loadMoreEnd();
    }

    public void setOnChildDragListener(OnChildDragListener dragListener) {
        this.mDragListener = dragListener;
    }

    @Override
    public void onDestroyView() {
        // Each subscription made in initRxBus is cancelled here, matching the view's lifetime, so
        // a recreated view's new subscriptions do not stack on old ones.
        super.onDestroyView();
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        if (mUpdateSub != null && !mUpdateSub.isUnsubscribed()) {
            mUpdateSub.unsubscribe();
        }
        if (mDeleteNoteDraftSub != null && !mDeleteNoteDraftSub.isUnsubscribed()) {
            mDeleteNoteDraftSub.unsubscribe();
        }
        if (mDeleteDiaryDraftSub != null && !mDeleteDiaryDraftSub.isUnsubscribed()) {
            mDeleteDiaryDraftSub.unsubscribe();
        }
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
    }
}
