/*
 * Shows one background category tab as a three-column grid. It fills the grid from the local cache
 * rows for this type, else from the list passed in the arguments, else from the network, and pages
 * further through load-more. A per-type page counter stored in the database ties initData, the
 * load-more listener and requestData together: the first two advance it and requestData reads it.
 * Downloaded state comes from matching item ids against the local background tables, and child
 * taps return a background to the host activity, open a detail screen, start a download or prompt
 * for VIP. RxBus events keep download and favourite flags in step.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryResDetailActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.adapter.DiaryBgAdapter;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.db.ArtistBgTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.MoreBgResEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateResEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 精选背景页面 - 子Tab布局
 */
public class MoreBgChildFragment extends LazyFragment {
    private static final String TAG = MoreBgChildFragment.class.getSimpleName();

    /**
     * Argument bundle keys written by newInstance and read back in initUI; the artist flag travels
     * under the literal key "isArtist" instead.
     */
    private static final String TYPE_KEY = "type_key";
    private static final String TYPE_NAME_KEY = "type_name_key";
    private static final String TYPE_CLASSIC_KEY = "type_classic_key";
    private static final String DATA_KEY = "data_key";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private DiaryBgAdapter mAdapter;
    private String mType;
    private String mTypeName;
    private String mIsClassic;
    private EmptyLayout mEmptyLayout;
    /**
     * Items asked for per request; a reply shorter than this ends paging in requestData.
     */
    private int mPageSize = 24;
    /**
     * 点击图片时的处理模式，取值 0 或 1
     */
    private int mType2 = -1;
    private Context mContext;
    /**
     * Handed to the adapter by reference, so every structural change here needs a notify call; the
     * list itself is only cleared or filled inside main-thread posts or subscribers.
     */
    private ArrayList<DiaryBgCache> mListData = new ArrayList<>();
    /**
     * Created in initViews on the thread building the view and used to hop back to it from pool
     * threads; cleared in onDestroyView.
     */
    private Handler mHandler;
    /**
     * Selects the artist table in checkData, adds type=art to requests and is forwarded to the
     * adapter and the detail screen.
     */
    private boolean mIsArtist;//是否是作者场景

    /**
     * Packs the tab's key, display name and classic flag plus an optional preloaded item list;
     * initData falls back to that list when the local cache for this type is empty.
     */
    public static Fragment newInstance(MoreBgResEntity.TagBean tagBean, ArrayList<DiaryBgCache> dataBeans, boolean isArtist) {
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, tagBean.key);
        args.putString(TYPE_NAME_KEY, tagBean.value);
        args.putString(TYPE_CLASSIC_KEY, tagBean.isclassic);
        args.putSerializable(DATA_KEY, dataBeans);
        args.putBoolean("isArtist", isArtist);
        Fragment fragment = new MoreBgChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_more_bg_child, container, false);
        initUI(view);
        mHandler = new Handler();
        return view;
    }

    @Override
    protected void initData() {
        initRxBus();
        // The source is chosen off the main thread: cached rows for this type win, then the
        // preloaded argument list, and only when both are empty is the network asked.
        ThreadPoolUtils.execute(() -> {
            List<DiaryBgCache> list = DatabaseBusiness.getDiaryBgCacheList(mType, false);
            if (list != null && list.size() > 0) {
                // Cached rows are shown as they are, with their stored download flags, so
                // checkData is not run on them.
                mHandler.post(() -> {
                    mListData.clear();
                    mListData.addAll(list);
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mAdapter.notifyDataSetChanged();
                });
            } else {
                // The serialized list from newInstance is read on this pool thread; it may be null
                // if no list was passed.
                ArrayList<DiaryBgCache> listLatest = (ArrayList<DiaryBgCache>) getArguments().getSerializable(DATA_KEY);
                if (listLatest != null && listLatest.size() > 0) {
                    mHandler.post(() -> {
                        mListData.clear();
                        mListData.addAll(listLatest);
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    });

                    // checkData marks downloaded items on this pool thread and posts its own
                    // adapter refresh; that post is queued after the add above, so the refresh
                    // sees the seeded items.
                    checkData(listLatest);

                    // The seeded list counts as one fetched page, so the counter is advanced now:
                    // a stored 0 becomes 1, and the first load-more then stores and requests page
                    // 2.
                    int page = DatabaseBusiness.getDiaryResPage("bg_" + mType) + 1;
                    DatabaseBusiness.updateDiaryResPageCache("bg_" + mType, page);
                } else {
                    // Both sources are empty, so requestData runs on the main thread with the
                    // stored counter unchanged.
                    mHandler.post(() -> requestData());
                }
            }
        });
    }

    private void initRxBus() {
        // Both subscriptions deliver on the main thread, so their handlers may change mListData
        // and the adapter directly.
        mSubscriptionList.add(RxBus.getInstance().toObserverable(UpdateResEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateResEvent>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UpdateResEvent event) {
                        // Only background events apply, and only when the position exists here and
                        // the event's item has this tab's type, so tabs sharing index numbers do
                        // not overwrite each other; the flag is persisted and just that cell is
                        // redrawn.
                        if ("bg".equals(event.type)) {
                            if (event.position < mListData.size() && mType.equals(event.diaryBgCache.type)) {
                                mListData.get(event.position).isDownload = event.diaryBgCache.isDownload;
                                DatabaseBusiness.updateDiaryBgCache(mListData.get(event.position));
                                mAdapter.notifyItemChanged(event.position);
                            }
                        }
                    }
                }));

        mSubscriptionList.add(RxBus.getInstance().toObserverable(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshData));
    }

    /**
     * Clears the favourite flag on every item whose id matches the event's item and writes each
     * change to the cache; the items are updated but no notify call is made here.
     */
    private void refreshData(RefreshEvent event) {
        if (event != null) {
            DiaryBgCache diaryBgCache = event.getDiaryBgCache();
            if (diaryBgCache != null) {
                if (mListData != null && mListData.size() > 0) {
                    for (int i = 0; i < mListData.size(); i++) {
                        if (diaryBgCache.id.equals(mListData.get(i).id)) {
                            mListData.get(i).keep = false;
                            DatabaseBusiness.updateDiaryBgCache(mListData.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets isDownload on each item of listLatest whose id appears in the artist table in artist
     * mode, or in the local background table otherwise; it never clears a flag. Every table row is
     * compared with every item, so 10 rows and 24 items make 240 comparisons. It runs on pool
     * threads and posts an adapter refresh; an exception is printed and swallowed, leaving any
     * flags set so far.
     */
    private void checkData(ArrayList<DiaryBgCache> listLatest) {
        try {
            if (mIsArtist) {
                List<ArtistBgTable> mediaList = DatabaseBusiness.getArtistBgList();
                for (int i = 0; i < mediaList.size(); i++) {
                    ArtistBgTable diaryBgTable = mediaList.get(i);
                    for (int j = 0; j < listLatest.size(); j++) {
                        DiaryBgCache diaryBgCache = listLatest.get(j);
                        // Rows without an id are skipped so equals is never called on null.
                        if (diaryBgTable.id != null && diaryBgTable.id.equals(diaryBgCache.id)) {
                            diaryBgCache.isDownload = true;
                        }
                    }
                }
            } else {
                List<DiaryBgTable> mediaList = DatabaseBusiness.getMyBgList();
                for (int i = 0; i < mediaList.size(); i++) {
                    DiaryBgTable diaryBgTable = mediaList.get(i);
                    for (int j = 0; j < listLatest.size(); j++) {
                        DiaryBgCache diaryBgCache = listLatest.get(j);
                        if (diaryBgTable.id != null && diaryBgTable.id.equals(diaryBgCache.id)) {
                            diaryBgCache.isDownload = true;
                        }
                    }
                }
            }

            mHandler.post(() -> mAdapter.notifyDataSetChanged());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the arguments, builds the grid and adapter, and wires child clicks, long clicks,
     * load-more and the empty view.
     */
    private void initUI(View view) {
        mIsArtist = getArguments().getBoolean("isArtist");
        mType = getArguments().getString(TYPE_KEY);
        // Fixed at 1, so picture taps take the return-or-detail branch below.
        mType2 = 1;
        mTypeName = getArguments().getString(TYPE_NAME_KEY);
        mIsClassic = getArguments().getString(TYPE_CLASSIC_KEY);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Three columns, spaced by a decoration that receives 3dp converted to pixels.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(0, 0, DensityUtil.dip2px(3),
                DensityUtil.dip2px(3)));
        // Change animations are switched off so the notifyItemChanged calls from download events
        // redraw a cell at once instead of cross-fading it.
        if (mRecyclerView.getItemAnimator() != null
                && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        // The adapter keeps the mListData reference, so later clear and add calls here change what
        // it shows.
        mAdapter = new DiaryBgAdapter(R.layout.local_bg_item, mListData, 1, mIsArtist, mType);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view12, position) -> {
            // On the "vip" tab every child tap is blocked until the stored "is_vip" flag is true;
            // the dialog's confirm button opens the VIP screen.
            if (mType.equals("vip") && !SPUtils.getBoolean("is_vip", false)) {
                VipDialog dialog = new VipDialog(mContext, R.layout.dialog_vip);
                dialog.setContentText("开通VIP即刻享有精选素材");
                dialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(mContext, VipActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                dialog.show();
            } else {
                DiaryBgCache diaryBgCache = (DiaryBgCache) adapter.getItem(position);
                if (diaryBgCache != null) {
                    // Picture taps and download-button taps are told apart by the child view id.
                    if (view12.getId() == R.id.pic) {
                        if (mType2 == 0) {
                            if (diaryBgCache.isDownload) {
                                // Returns the cached item itself; the host's own launch intent is
                                // reused as the result, so its original extras go back too.
                                Intent intent = ((Activity) mContext).getIntent();
                                intent.putExtra("diarybg", diaryBgCache);
                                ((Activity) mContext).setResult(0, intent);
                                ((Activity) mContext).finish();
                            }
                        } else if (mType2 == 1) {
                            if (diaryBgCache.isDownload) {
                                // Copies every field into a DiaryBgItem, so a picture tap puts
                                // that type under "diarybg", while the download button puts the
                                // DiaryBgCache object there.
                                DiaryBgItem diaryBgItem = new DiaryBgItem(
                                        diaryBgCache.author,
                                        diaryBgCache.backgroundColor,
                                        diaryBgCache.bodyImageSign,
                                        diaryBgCache.category,
                                        diaryBgCache.download,
                                        diaryBgCache.footImageSign,
                                        diaryBgCache.footRate,
                                        diaryBgCache.headImageSign,
                                        diaryBgCache.headRate,
                                        diaryBgCache.id,
                                        diaryBgCache.imageSign,
                                        diaryBgCache.imageSign2,
                                        diaryBgCache.intro,
                                        diaryBgCache.isNew,
                                        diaryBgCache.name,
                                        diaryBgCache.onlyId,
                                        diaryBgCache.price,
                                        diaryBgCache.size,
                                        diaryBgCache.sort,
                                        diaryBgCache.type,
                                        diaryBgCache.unlockType,
                                        diaryBgCache.isDownload,
                                        diaryBgCache.keep);
                                Intent intent = ((Activity) mContext).getIntent();
                                intent.putExtra("diarybg", diaryBgItem);
                                ((Activity) mContext).setResult(0, intent);
                                ((Activity) mContext).finish();
                            } else {
                                // A not-yet-downloaded picture opens the detail screen with the
                                // whole list and the tapped index; startActivityForResult is
                                // called on the activity, so the activity, not this fragment,
                                // receives the result.
                                Intent intent = new Intent(mContext, DiaryResDetailActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("diaryBgList", mListData);
                                intent.putExtra("type", 1);
                                intent.putExtra("isArtist", mIsArtist);
                                ((Activity) mContext).startActivityForResult(intent, 0);
                            }
                        }

                    } else {
                        if (view12.getId() == R.id.download) {
                            if (diaryBgCache.isDownload) {
                                // A downloaded item counts as a "bguse" event and is handed back
                                // at once with result code 0, closing the host.
                                StatisticsUtils.StatisticsFour("bguse", diaryBgCache.id, 0);
                                Intent intent = ((Activity) mContext).getIntent();
                                intent.putExtra("diarybg", diaryBgCache);
                                ((Activity) mContext).setResult(0, intent);
                                ((Activity) mContext).finish();
                            } else {
                                StatisticsUtils.StatisticsFour("bgdown", diaryBgCache.id, 0);
                                // A missing item counts as "bgdown" and is fetched by a
                                // DownLoaderTask; the listener below drives the cell's progress
                                // bar and finishes the pick when the file is ready.
                                DownLoaderTask task = new DownLoaderTask(diaryBgCache, mContext, 1, false);
                                task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void setProgress(int values) {
                                        // Each cell lookup is null-checked because the cell may be
                                        // off-screen or recycled while the download runs.
                                        if (null != adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar)) {
                                            ((ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar)).setProgress(values);
                                        }
                                    }

                                    @Override
                                    public void setMaxProgress(int max) {
                                        if (null != adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar)) {
                                            ((ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar)).setMax(max);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        // The flag is set before persisting and broadcasting so
                                        // both carry the downloaded state.
                                        diaryBgCache.isDownload = true;
                                        if (null != adapter.getViewByPosition(mRecyclerView, position, R.id.download)) {
                                            adapter.getViewByPosition(mRecyclerView, position, R.id.download).setVisibility(View.GONE);
                                        }
                                        if (null != adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar)) {
                                            adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar).setVisibility(View.GONE);
                                        }

                                        DatabaseBusiness.updateDiaryBgCache(diaryBgCache);
                                        // VIP tabs skip the broadcast; other tabs receive it and
                                        // update the same index if their type matches.
                                        if (!"vip".equals(mType)) {
                                            RxBus.getInstance().post(new UpdateResEvent(diaryBgCache, "bg", position));
                                        }

                                        StatisticsUtils.StatisticsFour("bguse", diaryBgCache.id, 0);
                                        Intent intent = ((Activity) mContext).getIntent();
                                        intent.putExtra("diarybg", diaryBgCache);
                                        ((Activity) mContext).setResult(0, intent);
                                        ((Activity) mContext).finish();
                                        // finish only schedules the close, so these resource calls
                                        // still run after it for the head, body, foot and main
                                        // image signs.
                                        Utils.updateOrCreateRes(diaryBgCache.headImageSign, 1);
                                        Utils.updateOrCreateRes(diaryBgCache.bodyImageSign, 1);
                                        Utils.updateOrCreateRes(diaryBgCache.footImageSign, 1);
                                        Utils.updateOrCreateRes(diaryBgCache.imageSign, 1);
                                    }

                                    @Override
                                    public void onError() {
                                        // The progress bar is hidden and the download icon becomes
                                        // a retry image; isDownload stays false, so tapping it
                                        // again starts a fresh download.
                                        if (null != adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar)) {
                                            adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar).setVisibility(View.GONE);
                                        }
                                        if (null != adapter.getViewByPosition(mRecyclerView, position, R.id.download)) {
                                            ((ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download)).setImageResource(R.mipmap.retry);
                                        }
                                    }
                                });
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                }
            }
        });

        // On non-VIP tabs a long press toggles the favourite: status "4" when the item is kept,
        // "0" otherwise. Returning true consumes the press so no click follows.
        mAdapter.setOnItemChildLongClickListener((adapter, view1, position) -> {
            if (!"vip".equals(mType)) {
                List<String> ids = new ArrayList<>();
                ids.add(mListData.get(position).id);
                if (mListData.get(position).keep) {
                    collectBg(ids, "4", position);
                } else {
                    collectBg(ids, "0", position);
                }
            }
            return true;
        });
        // Pull-to-refresh is off; load-more advances the stored counter before requestData reads
        // it, so a stored 2 leads to a request for page 3.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            int page = DatabaseBusiness.getDiaryResPage("bg_" + mType) + 1;
            DatabaseBusiness.updateDiaryResPageCache("bg_" + mType, page);
            requestData();
        });

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Tapping the empty view retries the page the counter points at and shows the loading
        // state.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            requestData();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });
        // Loading is shown until initData or a reply hides it or turns it into an error or no-data
        // view.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * Fetches the page named by the stored counter for this type, asking for mPageSize items
     * without tags; artist mode adds type=art.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // Captured before the call so the reply handler knows whether this was the first page.
        int page = DatabaseBusiness.getDiaryResPage("bg_" + mType);
        params.put("restype", mType);
        params.put("needtag", "no");
        params.put("page", DatabaseBusiness.getDiaryResPage("bg_" + mType) + "");
        params.put("count", mPageSize + "");
        if (mIsArtist) {
            params.put("type", "art");
        }

        mSubscriptionList.add(RetrofitHelper.getDiaryResApi()
                .getMoreBgRes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if ("0".equals(data.reCode)) {
                        // Page 1 replaces the list instead of appending to it.
                        if (page == 1) {
                            mListData.clear();
                        }

                        // A null data field shows the clickable no-data view, and after a page-1
                        // clear the grid is redrawn empty.
                        if (data.data == null) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                            if (page == 1) {
                                mAdapter.notifyDataSetChanged();
                            }
                            return;
                        }

                        // A short page, such as 10 of 24, ends paging for good; a full page leaves
                        // load-more active.
                        if (data.data.size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        // Download flags are resolved on a pool thread, first by looking up each
                        // id with getBg and then through checkData; the batch is persisted and
                        // finally appended on the main thread.
                        ThreadPoolUtils.execute(() -> {
                            ArrayList<DiaryBgCache> dataList = transformData(data.data);
                            for (int i = 0; i < dataList.size(); i++) {
                                List<DiaryBgTable> mediaList = DatabaseBusiness.getBg(dataList.get(i).id);
                                if (mediaList.size() > 0) {
                                    dataList.get(i).isDownload = true;
                                }
                            }

                            DatabaseBusiness.insertDiaryBgList(dataList, false);
                            checkData(dataList);
                            // checkData's refresh post is queued before this one, so the notify
                            // here is the one that shows the new rows.
                            mHandler.post(() -> {
                                mListData.addAll(dataList);
                                mRefreshLayout.finishRefresh();
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                mAdapter.notifyDataSetChanged();
                            });
                        });
                    } else {
                        // A non-"0" reCode stops both spinners and shows the network error view;
                        // nothing is added.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }

                }, throwable -> {
                    // A transport failure also shows the no-network toast.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                }));
    }

    /**
     * Sends the id list and status as an encrypted JSON body. On busCode "0" a "0" status sets
     * keep true and shows the favourite marker, while any other status sets it false and hides it;
     * the item is then persisted.
     */
    private void collectBg(List<String> backMusicCodes, String status, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", backMusicCodes);
        params.put("status", status);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        mSubscriptionList.add(RetrofitHelperNew.getDiaryApi()
                .collectBg(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stateEntity -> {
                    if (stateEntity.getBusCode().equals("0")) {
                        // position was captured at long-press time, and the item is read again
                        // from mListData when the reply arrives.
                        DiaryBgCache diaryBgCache = mListData.get(position);
                        // the item view may already be recycled when the response arrives
                        View collectView = mAdapter.getViewByPosition(mRecyclerView, position, R.id.img_collect);
                        if (status == "0") {
                            diaryBgCache.keep = true;
                            if (collectView != null) {
                                collectView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            diaryBgCache.keep = false;
                            if (collectView != null) {
                                collectView.setVisibility(View.GONE);
                            }
                        }
                        DatabaseBusiness.updateDiaryBgCache(diaryBgCache);
                    } else {
                        // Any other busCode shows the server's message and leaves the flag
                        // unchanged.
                        CustomToask.showToast(stateEntity.getReMsg());
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    /**
     * Maps each network entry to a cache object in the same order, so an empty input gives an
     * empty list.
     */
    private ArrayList<DiaryBgCache> transformData(List<MoreBgResEntity.DataBean> data) {
        ArrayList<DiaryBgCache> list = new ArrayList<>();
        for (MoreBgResEntity.DataBean dataBean : data) {
            // Fields missing from the network model are filled with empty strings, both image
            // slots take resimg, the two boolean flags start false and keep comes from the server;
            // each item is tagged with this tab's display name and key.
            DiaryBgCache diaryBgCache = new DiaryBgCache(dataBean.resid,
                    "",
                    "",
                    dataBean.bodyimg,
                    mTypeName,
                    dataBean.download,
                    dataBean.footimg,
                    "",
                    dataBean.headimg,
                    "",
                    dataBean.resimg,
                    dataBean.resimg,
                    "",
                    dataBean.isnew,
                    dataBean.resname,
                    "",
                    "",
                    dataBean.filesize,
                    "",
                    mType,
                    "",
                    false,
                    false,
                    dataBean.keep);
            list.add(diaryBgCache);
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // Drops posts already queued on the handler so they do not run against the destroyed
            // view.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
