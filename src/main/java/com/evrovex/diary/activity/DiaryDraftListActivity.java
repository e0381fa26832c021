/*
 * Shows the current user's note drafts and diary entries together in a two-column staggered grid,
 * newest first. getDrafts rebuilds mCollections from the database each time, and the adapter built
 * in initView is told about every change through notifyDataSetChanged. RxBus events drive updates
 * while the screen is open: save and update events reload, delete events remove matching items,
 * and release and save events close the screen. onDestroy cancels all six subscriptions.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryDraftAdapter;
import com.evrovex.diary.adapter.DraftAdapter;
import com.evrovex.diary.bean.CollectionBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.db.NoteDraftTable;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.DeleteDiaryDraftEvent;
import com.evrovex.diary.utils.rx.DeleteNoteDraftEvent;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.ReleaseNoteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.decoration.StaggeredGridItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 草稿箱
 */
public class DiaryDraftListActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private Subscription mSaveSub;
    private Subscription mUpdateSub;
    private Subscription mDeleteNoteDraftSub;
    private Subscription mDeleteDiaryDraftSub;
    private Subscription mReleaseNoteSub;
    private Subscription mSaveDraftSub;
    private List<DiaryTable> mDiaryList = new ArrayList<>();
    /**
     * Holds items of both kinds, each tagged "note" or "diary" with a time used for sorting. It is
     * passed to the adapter in initView and is changed in place by getDrafts and the delete
     * handlers.
     */
    private List<CollectionBean> mCollections = new ArrayList<>();
    private DraftAdapter mAdapter;
    private Context mContext;
    private DiaryDraftAdapter mDiaryDraftAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_draft_list);
        // Binding has to happen before initView, which uses mTitle and mRecyclerView.
        ButterKnife.bind(this);
        mContext = this;
        // initView must run before getDrafts, because getDrafts ends by calling
        // mAdapter.notifyDataSetChanged. initRxBus comes last, so event handlers always find the
        // adapter already set.
        initView();
        getDrafts();
        initRxBus();
    }

    /**
     * Every handler observes on the main thread because it touches mCollections, the adapter or
     * the activity lifecycle. Each subscription is kept in a field so onDestroy can cancel it.
     */
    private void initRxBus() {
        mSaveSub = RxBus.getInstance().toObserverable(SaveDraftEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshDiary);

        mUpdateSub = RxBus.getInstance().toObserverable(CommonEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateDiaryList);

        mDeleteNoteDraftSub = RxBus.getInstance().toObserverable(DeleteNoteDraftEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Removes every note item whose draft table_id equals event.id. Removing
                    // through the iterator avoids the ConcurrentModificationException that a list
                    // remove inside the loop would cause. The type check comes first, so
                    // noteDraftTable is only read on note items.
                    Iterator<CollectionBean> iterator = mCollections.iterator();
                    while (iterator.hasNext()) {
                        CollectionBean b = iterator.next();
                        if (TextUtils.equals("note", b.type) && b.noteDraftTable.table_id == event.id) {
                            iterator.remove();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, Throwable::printStackTrace);

        mDeleteDiaryDraftSub = RxBus.getInstance().toObserverable(DeleteDiaryDraftEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    Iterator<CollectionBean> iterator = mCollections.iterator();
                    while (iterator.hasNext()) {
                        CollectionBean b = iterator.next();
                        // Same removal for diary items, matched on diaryTable.table_id against
                        // event.diaryId. Only items of type "diary" have diaryTable read.
                        if (TextUtils.equals("diary", b.type) && b.diaryTable.table_id == event.diaryId) {
                            iterator.remove();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, Throwable::printStackTrace);
        mReleaseNoteSub = RxBus.getInstance().toObserverable(ReleaseNoteEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    finish();
                }, Throwable::printStackTrace);

        // SaveDraftEvent is observed twice: mSaveSub reloads the list, and this subscription
        // closes the screen.
        mSaveDraftSub = RxBus.getInstance().toObserverable(SaveDraftEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    finish();
                }, Throwable::printStackTrace);
    }

    private void refreshDiary(final SaveDraftEvent event) {
        getDrafts();
    }

    private void updateDiaryList(final CommonEvent commonEvent) {
        // Only event code 1 reloads; every other CommonEvent code is ignored here.
        if (1 == commonEvent.eventCode) {
            getDrafts();
        }
    }

    private void initView() {
        mTitle.setText(getString(R.string.draft_box));

        mAdapter = new DraftAdapter(R.layout.item_draft, mCollections);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Spacing of 10dp, converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new StaggeredGridItemDecoration(DensityUtil.dip2px(10), true));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Rebuilds from scratch on each call. Clearing first keeps repeated reloads from duplicating
     * items. Note drafts are then added keyed by saveTime, and diaries keyed by their date
     * converted to milliseconds.
     */
    private void getDrafts() {
        mCollections.clear();
        List<NoteDraftTable> noteDraftLists = DatabaseBusiness.getNoteDraftList(SPUtils.getUserId());
        if (noteDraftLists.size() > 0) {
            for (NoteDraftTable noteDraftTable : noteDraftLists) {
                CollectionBean noteCollectionBean = new CollectionBean("note", noteDraftTable.saveTime, noteDraftTable);
                mCollections.add(noteCollectionBean);
            }
        }
        List<DiaryTable> myDiaryList = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        if (myDiaryList.size() > 0) {
            for (DiaryTable diaryTable : myDiaryList) {
                CollectionBean bean = new CollectionBean("diary", DateUtils.date2MS2(diaryTable.date), diaryTable);
                mCollections.add(bean);
            }
        }
        // With no items, the empty state is set, a DiaryBookPageUpdateEvent is posted and finish
        // is requested. finish does not return from this method, so the sort and notify below
        // still run on the empty list.
        if (mCollections.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
            finish();
        }

        // Sorts by time, descending. For times 300 and 200, compare returns -1, so 300 is placed
        // first. Equal times return 0 and keep their insertion order, notes before diaries, since
        // Collections.sort is stable.
        Collections.sort(mCollections, new Comparator<CollectionBean>() {
            @Override
            public int compare(CollectionBean o1, CollectionBean o2) {
                if (o1.time > o2.time) {
                    return -1;
                }
                if (o1.time == o2.time) {
                    return 0;
                }
                return 1;
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        // Only R.id.back is routed here by @OnClick, and it closes the screen.
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription is checked for null and for already being unsubscribed before
        // cancelling. This way RxBus stops delivering events to a destroyed activity.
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

        if (mReleaseNoteSub != null && !mReleaseNoteSub.isUnsubscribed()) {
            mReleaseNoteSub.unsubscribe();
        }

        if (mSaveDraftSub != null && !mSaveDraftSub.isUnsubscribed()) {
            mSaveDraftSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page timing, keyed by class name. onPause ends it with the same
        // key, so each visible period is paired.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
