/*
 * Shows the user's collected stickers in a four-column grid, fetched from the server in pages of
 * 35. Each reply is turned into cache rows on a worker thread, stored, checked against the
 * downloaded my-sticker or artist-sticker tables, and then appended to the shared list on the main
 * thread. Tapping a downloaded sticker either toggles it in the host activity's multi-selection or
 * returns it as the activity result. Tapping one not yet downloaded fetches the image, records it
 * in the sticker tables and then returns it. A long press on a kept row sends a status request and
 * removes the row, and RxBus events keep other sticker screens in step.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryStickerNewActivity;
import com.evrovex.diary.activity.StickerManagerActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.DiaryStickerTabItem;
import com.evrovex.diary.adapter.MoreStickerAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.ArtistStickerTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.db.StickerRecentUseTable;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.MyStickerItemSelectEvent;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateMyStickerEvent;
import com.evrovex.diary.utils.rx.UpdateMyStickerItemDataEvent;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends LazyFragment: initViews inflates the views and wires the grid and the event
 * subscription, and initData starts the first request. The host activity must be a
 * DiaryStickerNewActivity, because clickSticker casts mActivity to it.
 */
public class CollectStcikerChildFragment extends LazyFragment {
    private static final String TAG = "CollectStcikerChildFragment";
    /**
     * Argument keys for the sticker type, its display name and its classic flag, which initUI
     * reads into mType, mTypeName and mIsClassic.
     */
    private static final String DATA_KEY = "data_key";
    private static final String TYPE_KEY = "type_key";
    private static final String TYPE_NAME_KEY = "type_name_key";
    private static final String TYPE_CLASSIC_KEY = "type_classic_key";
    private RecyclerView mRecyclerView;
    private MoreStickerAdapter mAdapter;
    private TextView mHintView;
    private SmartRefreshLayout mRefreshLayout;
    private String mType;
    private String mTypeName;
    /**
     * Caller-supplied "type" argument, echoed back unchanged in the result intent's "type" extra.
     */
    private String mIntentType;
    /**
     * Sticker id passed in by the caller under the "id" argument.
     */
    private String mIntentChildId;

    private Activity mActivity;
    private boolean mIsArtist; // true 表示 艺术家贴纸 否则 表示我的贴纸
    /**
     * Created in initViews, so it is bound to that thread's looper. Worker-thread code posts list
     * changes and adapter refreshes through it.
     */
    private Handler mHandler;

    //分页加载参数
    private ArrayList<DiaryStickerCache> mListData = new ArrayList<>();
    /**
     * A reply with fewer entries than this ends load-more for the list.
     */
    private int mPageSize = 35;
    /**
     * One-based page number. Load-more increments it before the request, and a failed later page
     * decrements it again, so the next load-more retries the same page.
     */
    private int mPage = 1;
    private String mIsClassic;

    /**
     * Packs the artist flag, the target sticker id and the caller type into the arguments that
     * initUI reads back.
     */
    public static Fragment newInstance(ArrayList<DiaryStickerCache> data, boolean isArtist, String id, String type) {
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY, data);
        args.putBoolean("isArtist", isArtist);
        args.putString("id", id);
        args.putString("type", type);
        CollectStcikerChildFragment fragment = new CollectStcikerChildFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept here because the download callbacks and clickSticker later use it
        // to read resources, set the result and finish.
        mActivity = getActivity();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_more_sticker_child, container, false);
        initUI(view);
        initRxbus();
        mHandler = new Handler();

        return view;
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void initRxbus() {
        // 收到刷新通知时重新请求数据
        mSubscriptionList.add(RxBus.getInstance().toObserverable(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::requestData));
    }

    /**
     * Raises Glide's memory category to HIGH so more sticker thumbnails stay cached, then requests
     * the current page (page 1 on first load).
     */
    public void loadData() {
        Glide.get(mActivity).setMemoryCategory(MemoryCategory.HIGH);
        requestData(null);
    }

    /*
     * 检查数据状态
     */
    private void checkData(ArrayList<DiaryStickerCache> listData) {
        // Marks each row whose resid equals an item id in any stored group, and whose image file
        // exists under the download folder, as downloaded. The my-sticker or artist table is
        // chosen by mIsArtist. Cost is groups × items × rows. Example: row resid "a1" matches a
        // stored item "a1" and the file is present, so isDownload becomes true and a refresh is
        // posted.
        boolean hasChange = false;
        if (mIsArtist) {
            List<ArtistStickerTable> artistList = DatabaseBusiness.getArtistStickerList();
            for (int i = 0; i < artistList.size(); i++) {
                ArrayList<DiaryStickerItem> diaryStickerItemArrayList = artistList.get(i).diaryStickerItemArrayList;
                for (int j = 0; j < diaryStickerItemArrayList.size(); j++) {
                    for (int m = 0; m < listData.size(); m++) {
                        DiaryStickerCache diaryStickerCache = listData.get(m);
                        if (!TextUtils.isEmpty(diaryStickerCache.resid)
                                && diaryStickerCache.resid.equals(diaryStickerItemArrayList.get(j).id) && new File(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(diaryStickerCache.resimg)).exists()) {
                            diaryStickerCache.isDownload = true;
                            hasChange = true;
                        }
                    }
                }
            }
        } else {
            List<DiaryStickerTable> list = DatabaseBusiness.getMyStickerList();
            for (int i = 0; i < list.size(); i++) {
                ArrayList<DiaryStickerItem> diaryStickerItemArrayList = list.get(i).diaryStickerItemArrayList;
                for (int j = 0; j < diaryStickerItemArrayList.size(); j++) {
                    for (int m = 0; m < listData.size(); m++) {
                        DiaryStickerCache diaryStickerCache = listData.get(m);
                        if (!TextUtils.isEmpty(diaryStickerCache.resid) && diaryStickerCache.resid.equals(diaryStickerItemArrayList.get(j).id) && new File(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(diaryStickerCache.resimg)).exists()) {
                            diaryStickerCache.isDownload = true;
                            hasChange = true;
                        }
                    }
                }
            }
        }
        // The refresh is posted because this method runs on the pool thread, and it is skipped
        // when no row changed.
        if (hasChange) {
            mHandler.post(() -> mAdapter.notifyDataSetChanged());
        }
    }

    private void findStickPosition() {
        if (!TextUtils.isEmpty(mIntentChildId)) {
            if (mListData != null && mListData.size() > 0) {
                int scrollPositon = 0;
                for (int i = 0; i < mListData.size(); i++) {
                    if (TextUtils.equals(mIntentChildId, mListData.get(i).resid)) {
                        scrollPositon = i;
                    }
                }
                mRecyclerView.scrollToPosition(scrollPositon);
            }
        }
    }

    /*
     * 获取收藏列表
     */
    private void requestData(RefreshEvent event) {
        // Events that carry a sticker cache are the ones collectSticker posts after it has already
        // removed the row locally. Only bare refresh events trigger a reload.
        if (event != null && event.getDiaryStickerCache() != null) {
            return;
        }
        // Page number and size go out as an encrypted JSON body.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("page", mPage + "");
        hashMap.put("pageSize", mPageSize + "");
        RequestBody body = JSONUtils.getEncryptRequestBody(hashMap);
        RetrofitHelperNew.getDiaryApi().getCollectPasterList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(collectListEntity -> {
                    mRefreshLayout.finishRefresh();
                    // A busCode of "0" is the success case; anything else is handled as a business
                    // error below.
                    if ("0".equals(collectListEntity.getBusCode())) {
                        // Page 1 replaces the list instead of appending to it.
                        if (mPage == 1) {
                            mListData.clear();
                        }
                        // Example: with a page size of 35, a reply of 20 entries disables further
                        // loading. A reply of exactly 35 keeps load-more on, even if the next page
                        // turns out empty.
                        if (collectListEntity.getResList() == null || collectListEntity.getResList().size() < mPageSize)
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        else
                            mRefreshLayout.finishLoadMore();
                        if (collectListEntity.getResList() != null && collectListEntity.getResList().size() > 0) {
                            mHintView.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            // Conversion, the database insert and the download check all run off
                            // the main thread. Only the append and notify are posted back, so the
                            // adapter's list changes on the main thread alone.
                            ThreadPoolUtils.execute(() -> {
                                List<DiaryStickerCache> temList = transformData(collectListEntity.getResList());
                                // Page 1 gets a header entry with key "keep" prepended, so row 0
                                // is not a sticker. This is why collectSticker treats a single
                                // remaining row as an empty list.
                                if (mPage == 1) {
                                    DiaryStickerCache cache = new DiaryStickerCache();
                                    cache.key = "keep";
                                    cache.value = "收藏";
                                    temList.add(0, cache);
                                }
                                DatabaseBusiness.insertDiaryStickerCacheList(temList, false);
                                checkData((ArrayList<DiaryStickerCache>) temList);
                                mHandler.post(() -> {
                                    mListData.addAll(temList);
                                    mAdapter.notifyDataSetChanged();
                                });
                            });
                        } else {
                            mHintView.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A business error on the first page shows the empty hint. On a later
                        // page, it only rolls back the page increment made by load-more.
                        if (mPage <= 1) {
                            mHintView.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mPage--;
                        }
                    }
                }, throwable -> {
                    // Network or parse failures follow the same page rule, then stop both refresh
                    // indicators so the load-more footer can be used again.
                    if (mPage <= 1) {
                        mHintView.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    } else {
                        mPage--;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void initUI(View view) {
        // Arguments are read before any view is set up. mType, mTypeName and mIsClassic later go
        // into every cache row and sticker item this fragment builds.
        mIsArtist = getArguments().getBoolean("isArtist");
        mIntentChildId = getArguments().getString("id");
        mIntentType = getArguments().getString("type");
        mType = getArguments().getString(TYPE_KEY);
        mTypeName = getArguments().getString(TYPE_NAME_KEY);
        mIsClassic = getArguments().getString(TYPE_CLASSIC_KEY);

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mHintView = (TextView) view.findViewById(R.id.tv_hint);

        // Four columns with 3dp spacing on the inner edges between cells.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(0, 0, DensityUtil.dip2px(3), DensityUtil.dip2px(3)));
        // Turning off change animations lets notifyDataSetChanged redraw rows in place, with no
        // cross-fade, when the download or selection state changes.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }

        mAdapter = new MoreStickerAdapter(R.layout.item_more_sticker, mListData);
        mRecyclerView.setAdapter(mAdapter);
        // A tap on the image or the download icon goes to clickSticker. A "vip" item needs the
        // is_vip preference, or else a VIP dialog links to VipActivity. The delete icon opens
        // StickerManagerActivity instead.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            DiaryStickerCache bean = (DiaryStickerCache) adapter.getItem(position);
            if (bean != null) {
                if (view1.getId() == R.id.download || view1.getId() == R.id.iv_sticker) {
                    if ("vip".equals(bean.originType)) {
                        if (SPUtils.getBoolean("is_vip", false)) {
                            clickSticker(bean, adapter, position);
                        } else {
                            VipDialog dialog = new VipDialog(mContext, R.layout.dialog_vip);
                            dialog.setContentText("开通VIP即刻享有精选素材");
                            dialog.setOnConfirmClickListener(() -> {
                                Intent intent = new Intent(mContext, VipActivity.class);
                                mContext.startActivity(intent);
                            });
                            dialog.show();
                        }
                    } else {
                        clickSticker(bean, adapter, position);
                    }
                } else if (view1.getId() == R.id.img_delete) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), StickerManagerActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        // Only rows marked keep react to a long press, sending status "4" for that single resid.
        // Returning true consumes the event so no tap follows.
        mAdapter.setOnItemChildLongClickListener((adapter, view12, position) -> {
            List<String> l= new ArrayList<>();
            l.add(mListData.get(position).resid);
            if(mListData.get(position).keep){
                collectSticker(l,"4",position);
            }
            return true;
        });
        // Pull-to-refresh is off. The list grows only through load-more, which moves to the next
        // page.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPage++;
            requestData(null);
        });
    }

    /**
     * Behaviour depends on the row's download state and on the host's multi-select mode.
     */
    private void clickSticker(DiaryStickerCache bean, BaseQuickAdapter adapter, int position) {
        if (bean.isDownload) {  // 已下载
            // In multi-select mode the sticker toggles in the host's mSelectData, which is capped
            // at six. Example: with six selected, tapping a seventh shows a toast and returns
            // without redrawing or posting the selection event.
            if (((DiaryStickerNewActivity) mActivity).mIsMultiple) {
                if (((DiaryStickerNewActivity) mActivity).mSelectData.contains(bean)) {
                    ((DiaryStickerNewActivity) mActivity).mSelectData.remove(bean);
                } else if (((DiaryStickerNewActivity) mActivity).mSelectData.size() >= 6) {
                    CustomToask.showToast(mActivity.getString(R.string.most_select_six_sticker));
                    return;
                } else {
                    ((DiaryStickerNewActivity) mActivity).mSelectData.add(bean);
                }
                mAdapter.notifyDataSetChanged();
                RxBus.getInstance().post(new MyStickerItemSelectEvent());
            } else {
                // In single mode it builds the item, logs a "pasteruse" event and upserts the
                // recent-use row keyed on imageSign. It then returns result code 0 with the name,
                // sticker and type extras and closes the host.
                DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, mType, bean.originType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0);
                StatisticsUtils.StatisticsFour("pasteruse", bean.resid, 0);
                DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(diaryStickerItem), "imageSign", diaryStickerItem.imageSign);
                Intent data = new Intent();
                data.putExtra("name", diaryStickerItem.name);
                data.putExtra("sticker", diaryStickerItem);
                data.putExtra("type", mIntentType);
                mActivity.setResult(0, data);
                mActivity.finish();
            }
        } else { // 未下载
            // The download starts only when the row's download icon, image and progress bar are
            // all bound. If getViewByPosition returns null for any of them, the tap only records
            // the statistics event.
            StatisticsUtils.StatisticsFour("pasterdown", bean.resid, 0);
            if (adapter.getViewByPosition(mRecyclerView, position, R.id.download) != null
                    && adapter.getViewByPosition(mRecyclerView, position, R.id.iv_sticker) != null
                    && adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar) != null) {
                downloadTask((ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download),
                        (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.iv_sticker),
                        (ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar),
                        bean);
            }
        }
    }
    /**
     * Sends the given resids with a status code. On success, the row at the captured position is
     * dropped from the list.
     */
    private void collectSticker(List<String> paster,final String staus,int position) {
        Map<String, Object> mPaster = new HashMap<>();
        mPaster.put("code",paster);
        mPaster.put("status", staus);

        RequestBody body = JSONUtils.getEncryptRequestBody(mPaster);
        RetrofitHelperNew.getDiaryApi().collectPaster(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(collectPasterEntity -> {
                    if (collectPasterEntity.getBusCode().equals("0")) {
                        // The collect icon is hidden only if that row's view is currently bound.
                        View collectView = mAdapter.getViewByPosition(mRecyclerView, position, R.id.img_collect);
                        if (collectView != null) {
                            collectView.setVisibility(View.GONE);
                        }
                        // The keep flag is updated on the row before it is removed, so the
                        // RefreshEvent carries the new state to other screens.
                        DiaryStickerCache cache=mListData.get(position);
                        if(staus=="0"){
                            cache.keep=true;
                        }else{
                            cache.keep=false;
                        }
                        // The row is removed by the position captured when the long press
                        // happened.
                        mListData.remove(position);
                        // One remaining row is the page-1 header alone, so it is cleared and the
                        // empty hint is shown. Example: header plus one sticker, remove the
                        // sticker, size becomes 1, the header is removed and the list is empty.
                        if(mListData.size()==1){
                            mListData.remove(0);
                            mRefreshLayout.setVisibility(View.GONE);
                            mHintView.setVisibility(View.VISIBLE);

                        }
                        mAdapter.notifyDataSetChanged();
                        // Because the event carries the cache, this fragment's own requestData
                        // ignores it. The preference flag tells other screens that the collect
                        // state changed.
                        RxBus.getInstance().post(new RefreshEvent(cache));
                        SPUtils.put("status_collect_change",true);

                    } else {
                        // A non-zero busCode leaves the list untouched and shows the server's
                        // message.
                        CustomToask.showToast(collectPasterEntity.getBusMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Downloads the sticker image in the background and drives the row's icon, image and progress
     * bar from the task's callbacks.
     */
    private void downloadTask(ImageView ivDownload, ImageView ivSticker, ProgressBar progressBar, DiaryStickerCache bean) {
        // Without an image URL there is nothing to fetch, so a toast is shown and no task is
        // created.
        if (TextUtils.isEmpty(bean.resimg)) {
            CustomToask.showToast(mActivity.getResources().getString(R.string.download_url_null));
            return;
        }
        // The file name comes from Utils.getImage(resimg), the same name checkData tests under the
        // download folder.
        DownLoaderFileTask downLoaderFileTask = new DownLoaderFileTask(bean.resimg, DiaryApplication.getContext(), Utils.getImage(bean.resimg));
        downLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding the icon and disabling the image keeps a second tap from starting
                        // another task for the same sticker while this one runs.
                        ivDownload.setVisibility(View.GONE);
                        ivSticker.setEnabled(false);
                    }
                });
            }

            @Override
            public void setProgress(final int progress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onComplete() {
                // On success the row is marked downloaded and saved to the sticker and cache
                // tables, and my-sticker screens are notified. The sticker is then returned to the
                // caller the same way a single-mode tap on a downloaded sticker does.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                        bean.isDownload = true;
                        progressBar.setVisibility(View.GONE);
                        ivDownload.setVisibility(View.GONE);
                        //下载完成更新数据库
                        saveDataBase(bean);
                        DatabaseBusiness.updateDiaryStickerCache(bean);

                        // 通知我的贴纸更新数据
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(bean, "my"));

                        DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, mType, bean.originType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0);
                        StatisticsUtils.StatisticsFour("pasteruse", bean.resid, 0);
                        DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(diaryStickerItem), "imageSign", diaryStickerItem.imageSign);
                        Intent data = new Intent();
                        data.putExtra("name", diaryStickerItem.name);
                        data.putExtra("sticker", diaryStickerItem);
                        data.putExtra("type", mIntentType);
                        mActivity.setResult(0, data);
                        mActivity.finish();
                    }
                });
            }

            @Override
            public void setMaxProgress(final int max) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the progress bar's maximum from the size the task reports.
                        progressBar.setMax(max);
                    }
                });
            }

            @Override
            public void onError() {// 下载失败
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // bean.isDownload stays false and the retry image replaces the download
                        // icon, so the next tap goes through clickSticker's download branch again.
                        ivSticker.setEnabled(true);
                        ivDownload.setVisibility(View.VISIBLE);
                        ivDownload.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.retry));
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
        // The shared thread-pool executor lets several downloads run in parallel, instead of
        // waiting in AsyncTask's serial queue.
        downLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /*
     * 保存数据到数据庫
     */
    private void saveDataBase(DiaryStickerCache bean) {
        // My stickers are grouped by mType, while artist stickers are grouped by mTypeName. The
        // new item is appended to the first matching group, or a new group is created for it.
        if (!mIsArtist) { // 保存到我的贴纸数据库
            try {
                List<DiaryStickerTable> allOperation = DatabaseBusiness.getMyStickerList();
                // The item passes mType for both type parameters and carries the row's keep flag.
                DiaryStickerItem item = new DiaryStickerItem(bean.resid, mType, mType, bean.resname, mTypeName, bean.resimg, bean.resimg,
                        bean.discolor, 0, 0, true, bean.keep);

                boolean needAdd = true;
                // Only the first group whose type equals mType gets the item. It is saved back by
                // its id, and an item event is posted for that type.
                for (int i = 0; i < allOperation.size(); i++) {
                    DiaryStickerTable temp = allOperation.get(i);
                    if (TextUtils.equals(mType, temp.type)) {// 之前有下载过这个类型，需要更新该类型
                        needAdd = false;
                        temp.diaryStickerItemArrayList.add(item);
                        DatabaseBusiness.updateOrCreateDiaryStickerItem(temp, "id", temp.id);
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(item, mType));
                        break;
                    }
                }
                // With no matching group, a new table row holding just this item is created.
                // UpdateMyStickerEvent is posted so listeners reload the whole group list.
                if (true == needAdd) { // 没有该类型，需要添加新的类型
                    ArrayList<DiaryStickerItem> diaryStickerItemArrayList = new ArrayList<>();
                    diaryStickerItemArrayList.add(item);
                    DiaryStickerTabItem temp = new DiaryStickerTabItem(bean.resid, "", "", mTypeName, "",
                            "", "", "", "", "", "", "", mType, diaryStickerItemArrayList, mTypeName, bean.discolor, true, false, "");
                    DiaryStickerTable newOperation = new DiaryStickerTable(temp, 1);
                    DatabaseBusiness.updateOrCreateDiaryStickerItem(newOperation, "id", newOperation.id);
                    RxBus.getInstance().post(new UpdateMyStickerEvent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                List<ArtistStickerTable> allOperation = DatabaseBusiness.getArtistStickerList();
                DiaryStickerItem item = new DiaryStickerItem(bean.resid, mType, mType, bean.resname, mTypeName, bean.resimg, bean.resimg,
                        bean.discolor, 0, 0, true, bean.keep);

                boolean needAdd = true;
                for (int i = 0; i < allOperation.size(); i++) {
                    ArtistStickerTable temp = allOperation.get(i);
                    // Artist groups are matched by display name rather than by type.
                    if (TextUtils.equals(mTypeName, temp.name)) {// 之前有下载过这个类型，需要更新该类型
                        needAdd = false;
                        temp.diaryStickerItemArrayList.add(item);
                        DatabaseBusiness.updateOrCreateArtistStickerItem(temp, "id", temp.id);
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(item, mTypeName));
                        break;
                    }
                }
                if (true == needAdd) { // 没有该类型，需要添加新的类型
                    ArrayList<DiaryStickerItem> diaryStickerItemArrayList = new ArrayList<>();
                    diaryStickerItemArrayList.add(item);
                    DiaryStickerTabItem temp = new DiaryStickerTabItem(bean.resid, "", "", mTypeName, "",
                            "", "", "", "", "", "", "", mType, diaryStickerItemArrayList, mTypeName, bean.discolor, true, false, "");
                    ArtistStickerTable newOperation = new ArtistStickerTable(temp, 1);
                    DatabaseBusiness.updateOrCreateArtistStickerItem(newOperation, "id", newOperation.id);
                    RxBus.getInstance().post(new UpdateMyStickerEvent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one cache row per server bean, in order, stamping each with this fragment's type,
     * type name and classic flag. The last constructor flag is true for every row.
     */
    private ArrayList<DiaryStickerCache> transformData(List<StickerDataBean> data) {
        ArrayList<DiaryStickerCache> entity = new ArrayList<>();
        for (StickerDataBean bean : data) {
            entity.add(new DiaryStickerCache(bean.resid, bean.resimg, bean.resname, bean.isnew,
                    bean.tips, 0, 0, mType, bean.resType, mTypeName, mIsClassic, bean.discolor, bean.isDownload,true));
        }
        return entity;
    }
}
