/*
 * Shows the stickers of one pack in a four-column grid and lets the user pick, download or collect
 * them. loadData tries the local cache first, then the list passed in the arguments, and only then
 * the server; requestData fetches pages of 48, appends them to mListData and caches them. The page
 * number lives in DatabaseBusiness under "sticker_" plus the type: load more raises it before
 * calling requestData, and failed requests lower it again. A tap on a downloaded sticker either
 * toggles it in the host DiaryStickerNewActivity's multi-select list, capped at 6, or returns it
 * as the activity result. A finished download follows the same route, after the sticker is stored
 * in the local pack tables. A long press asks the server to collect or uncollect the sticker.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryStickerNewActivity;
import com.evrovex.diary.activity.MarketBrandDetailActivity;
import com.evrovex.diary.activity.StickerManagerActivity;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.DiaryStickerTabItem;
import com.evrovex.diary.adapter.MoreStickerAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.BrandDetailBean;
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
import com.evrovex.diary.utils.TransformDataUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.MyStickerItemSelectEvent;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateMyStickerEvent;
import com.evrovex.diary.utils.rx.UpdateMyStickerItemDataEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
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
 * View creation, the RxBus subscription and the first load all start from initViews; initData is
 * left empty.
 */
public class MoreStickerChildFragment extends LazyFragment {

    private static final String TAG = "MoreStickerChildFragment";
    /**
     * Bundle keys written by newInstance and read back in initUI and loadData; the TYPE_KEY value
     * serves as both the pack id and the type code.
     */
    private static final String DATA_KEY = "data_key";
    private static final String TYPE_KEY = "type_key";
    private static final String TYPE_NAME_KEY = "type_name_key";
    private static final String TYPE_CLASSIC_KEY = "type_classic_key";
    private static final String TYPE_STATUS = "type_status";

    private View mRootView;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    /**
     * Backing list of the adapter. It is cleared and filled only on the main thread, through
     * mHandler posts or main-thread Rx callbacks, but checkData may set the isDownload flag of its
     * elements from a pool thread.
     */
    private ArrayList<DiaryStickerCache> mListData = new ArrayList<>();
    private MoreStickerAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private String mIsClassic;
    private String mType;
    private String mTypeName;
    /**
     * Page size sent to the server, and also the end-of-paging test: a reply shorter than 48 turns
     * load more off. With four columns, a full page fills 12 rows.
     */
    private int mPageSize = 48;
    /**
     * Holds the same TYPE_KEY argument as mType; it is sent as res_code when the pack detail
     * screen is opened.
     */
    private String mStickerPackId;
    private String mIntentChildId;   //要定位的（全部贴纸的）贴纸

    private Handler mHandler;
    private Activity mActivity;
    /**
     * Pack status from the arguments; the value "1" sends every sticker tap to
     * MarketBrandDetailActivity instead of using or downloading the sticker.
     */
    private String mStickerStatus;
    /**
     * Passed back unchanged as the "type" extra of the result intent.
     */
    private String mIntentType;
    /**
     * Chooses which local tables checkData and saveDataBase use: artist stickers matched by pack
     * name, or my stickers matched by type.
     */
    private boolean mIsArtist;
    /**
     * Set only when loadData falls back to the server, so that the first successful reply scrolls
     * to mIntentChildId; requestData then clears it.
     */
    private boolean mScrollAfterLoad;

    /**
     * Puts the pack fields, the preloaded sticker list (as a Serializable) and the target id into
     * the fragment arguments. data must not be null, because its getters are called directly.
     */
    public static MoreStickerChildFragment newInstance(BrandDetailBean data, ArrayList<DiaryStickerCache> dataList, boolean artist, String id, String type) {
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, data.getResCode());
        args.putString(TYPE_NAME_KEY, data.getTitle());
        args.putString(TYPE_CLASSIC_KEY, data.getIsclassic());
        args.putString(TYPE_STATUS, data.getStatus());
        args.putSerializable(DATA_KEY, dataList);
        args.putBoolean("isArtist", artist);
        args.putString("id", id);
        args.putString("intent_type",type);
        MoreStickerChildFragment fragment = new MoreStickerChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The root view is kept across view re-creation, so inflation happens only once;
        // onDestroyView detaches it so it can be returned again.
        if (mRootView == null) {
            LayoutInflater inflate = LayoutInflater.from(getActivity());
            mRootView = inflate.inflate(R.layout.fragment_more_sticker_child, container, false);
        }
        initUI(mRootView);
        // Created while initViews runs on the main thread, so background loads post their UI
        // updates through it.
        mHandler = new Handler();
        // The subscription and loadData come after initUI because they rely on mType, mAdapter and
        // mEmptyLayout being set there.
        initRxBus();
        loadData();
        return mRootView;
    }


    /**
     * Left empty: all loading is started from initViews.
     */
    @Override
    protected void initData() {
    }

    private void initUI(View view) {

        // Arguments are read again each time the view is built.
        mIsArtist = getArguments().getBoolean("isArtist");
        mIntentChildId = getArguments().getString("id");
        mIntentType = getArguments().getString("intent_type");
        mStickerStatus = getArguments().getString(TYPE_STATUS);
        mStickerPackId = getArguments().getString(TYPE_KEY);
        mType = getArguments().getString(TYPE_KEY);
        mTypeName = getArguments().getString(TYPE_NAME_KEY);
        mIsClassic = getArguments().getString(TYPE_CLASSIC_KEY);

        //初始化SmartLayout
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A four-column grid, despite the variable name.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Keeps the spacing decoration from being added a second time when initUI runs again on
        // the retained RecyclerView.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(0, DensityUtil.dip2px(6), 0,
                    DensityUtil.dip2px(6)));
        }
        // Turning off change animations stops cells from flashing on the frequent
        // notifyDataSetChanged calls after selection and download.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        // The adapter is given mListData itself, so each change to the list needs a notify call
        // before it shows.
        mAdapter = new MoreStickerAdapter(R.layout.item_more_sticker, mListData);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping the sticker or its download icon either opens the pack, selects or returns a
        // downloaded sticker, or starts a download; the delete badge opens the sticker manager.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            DiaryStickerCache bean = (DiaryStickerCache) adapter.getItem(position);
            if (bean != null) {
                if (view1.getId() == R.id.download || view1.getId() == R.id.iv_sticker) {
                    Log.d("gxy",mStickerStatus);
                    // Status "1" is checked before the download state, so such packs always open
                    // the detail screen with from_edit set.
                    if (mStickerStatus.equals("1")){
                        Intent intent = new Intent(getContext(), MarketBrandDetailActivity.class);
                        intent.putExtra("type", "diary");
                        intent.putExtra("res_code", mStickerPackId);
                        intent.putExtra("from_edit", true);
                        getContext().startActivity(intent);
                    }else if (bean.isDownload) {
                        // The host activity must be a DiaryStickerNewActivity: its mIsMultiple
                        // flag and mSelectData list hold the selection state.
                        if (((DiaryStickerNewActivity) mActivity).mIsMultiple) {
                            // A tap on a selected sticker removes it. A new sticker is added only
                            // while fewer than 6 are chosen, so a seventh tap shows a toast and
                            // changes nothing.
                            if (((DiaryStickerNewActivity) mActivity).mSelectData.contains(bean)) {
                                ((DiaryStickerNewActivity) mActivity).mSelectData.remove(bean);
                            } else {
                                //最多选6个
                                if (((DiaryStickerNewActivity) mActivity).mSelectData.size() >= 6) {
                                    CustomToask.showToast(mActivity.getString(R.string.most_select_six_sticker));
                                    return;
                                }
                                ((DiaryStickerNewActivity) mActivity).mSelectData.add(bean);
                            }
                            // The full refresh redraws the selection marks;
                            // MyStickerItemSelectEvent tells other listeners that the selection
                            // changed.
                            mAdapter.notifyDataSetChanged();
                            RxBus.getInstance().post(new MyStickerItemSelectEvent());
                        } else {
                            // Single mode builds the sticker item, logs its use and records it as
                            // recently used, keyed by imageSign. It then returns the item to the
                            // caller with result code 0 and closes the activity.
                            DiaryStickerItem sticker = new DiaryStickerItem(bean.resid, mType, bean.originType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0, bean.isDownload, bean.keep);
                            StatisticsUtils.StatisticsFour("pasteruse", bean.resid, 0);
                            DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(sticker), "imageSign", sticker.imageSign);
                            Intent updateIntent = new Intent();
                            updateIntent.putExtra("name", sticker.name);
                            updateIntent.putExtra("sticker", sticker);
                            updateIntent.putExtra("type",mIntentType);
                            mActivity.setResult(0, updateIntent);
                            mActivity.finish();
                        }
                    } else {
                        //点击下载
                        StatisticsUtils.StatisticsFour("pasterdown", bean.resid, 0);
                        // The download starts only when all three cell views can be found for this
                        // position; if any lookup returns null, the tap does nothing.
                        if (null != adapter.getViewByPosition(mRecyclerView, position, R.id.download)
                                && null != adapter.getViewByPosition(mRecyclerView, position, R.id.iv_sticker)
                                && null != adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar)) {
                            downloadTask((ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download), (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.iv_sticker), (ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar), bean);
                        }
                    }
                } else if (view1.getId() == R.id.img_delete) {
                    //点击删除
                    Intent intent = new Intent();
                    // The delete badge only opens StickerManagerActivity; nothing is removed here.
                    intent.setClass(getContext(), StickerManagerActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        // A long press toggles collection: status "4" is sent for a sticker already kept and "0"
        // otherwise. The UI and the cache change only after the server replies.
        mAdapter.setOnItemChildLongClickListener((adapter, view1, position) -> {
            //collect
            List<String> codeList = new ArrayList<>();
            // Reads mListData by adapter position, so positions must match the list.
            codeList.add(mListData.get(position).resid);

            if (mListData.get(position).keep) {
                //cancle
                collectSticker(codeList, "4", position);
            } else {
                //add
                collectSticker(codeList, "0", position);
            }
            // Returning true marks the long press as handled.
            return true;
        });
        //下拉刷新
        mRefreshLayout.setEnableRefresh(true);
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Load more advances the stored page and saves it before requestData reads it back: a
            // stored 2 becomes 3, and page 3 is requested. If that request fails, requestData sets
            // it back to 2.
            int page = DatabaseBusiness.getDiaryResPage("sticker_" + mType);
            Log.d(TAG, "refresh page = " + page);
            page++;
            DatabaseBusiness.updateDiaryResPageCache("sticker_" + mType, page);
            Log.d(TAG, "update page = " + page);
            requestData();
        });

        //初始化空布局
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Retrying from the empty view repeats requestData with the stored page unchanged and
        // shows the loading state.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            requestData();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });
        // The loading state stays until loadData or requestData sets the final one.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    private void initRxBus() {
        // Added to mSubscriptionList from LazyFragment. Events are delivered on the main thread
        // because refreshData changes the adapter.
        mSubscriptionList.add(RxBus.getInstance().toObserverable(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshData));
    }

    /**
     * For a RefreshEvent that carries a sticker, every entry with the same resid is marked not
     * kept, saved to the cache and redrawn; events without a sticker are ignored.
     */
    private void refreshData(RefreshEvent refreshEvent) {
        if (refreshEvent != null && refreshEvent.getDiaryStickerCache() != null) {
            if (mListData != null && mListData.size() > 0) {
                for (int i = 0; i < mListData.size(); i++) {
                    if (refreshEvent.getDiaryStickerCache().resid.equals(mListData.get(i).resid)) {
                        mListData.get(i).keep = false;
                        DatabaseBusiness.updateDiaryStickerCache(mListData.get(i));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /***
     * 加载数据不同马上查平台
     */
    private void loadData() {
        //如果本地有数据就不马上请求平台
        boolean statusChange = SPUtils.getBoolean("status_collect_change", false);
        // When the "status_collect_change" flag is set, the cache is skipped and the server is
        // asked directly; this code only reads the flag.
        if (!statusChange) {
            // Raises Glide's memory category before the thumbnail grid is filled.
            Glide.get(mActivity).setMemoryCategory(MemoryCategory.HIGH);

            //如果本地有就不请求平台
            ThreadPoolUtils.execute(() -> {
                //查询对应的数据
                List<DiaryStickerCache> stickerList = DatabaseBusiness.getDiaryStickerCacheList(mType, false);
                // Cache hit: download flags are set on the pool thread, then the list is replaced,
                // load more is closed and the grid scrolls to the target on the main thread.
                if (stickerList != null && stickerList.size() > 0) {
                    //有数据勾选
                    checkData((ArrayList<DiaryStickerCache>) stickerList);
                    //更新ui
                    mHandler.post(() -> {
                        mListData.clear();
                        mListData.addAll(stickerList);
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mRefreshLayout.finishLoadMore();
                        mAdapter.notifyDataSetChanged();
                        findStickPosition();
                    });
                } else {
                    //无数据，走传递过来的数据
                    ArrayList<DiaryStickerCache> dataList = (ArrayList<DiaryStickerCache>) getArguments().getSerializable(DATA_KEY);
                    // Cache miss with a preloaded argument list: that list is shown, and the
                    // stored page counter is raised by one before any server request, so the next
                    // load more starts past it.
                    if (dataList != null && dataList.size() > 0) {
                        mHandler.post(() -> {
                            mListData.clear();
                            mListData.addAll(dataList);
                            mAdapter.notifyDataSetChanged();
                        });
                        // checkData runs on the pool thread after the list post is queued; if it
                        // marks any sticker, it posts a second refresh.
                        checkData(dataList);
                        //此处更新一下page 很重要 下一次请求的page 放在里面
                        int page = DatabaseBusiness.getDiaryResPage("sticker_" + mType) + 1;
                        DatabaseBusiness.updateDiaryResPageCache("sticker_" + mType, page);
                    }else {

                        //走远程
                        mHandler.post(() -> {
                            mScrollAfterLoad = true;
                            requestData();
                        });
                    }

                    // This is posted in both fallback branches. When requestData goes to the
                    // server, the scroll is run again once the data arrives.
                    mHandler.post(() -> {
                        findStickPosition();
                    });
                }
            });
        } else {
            requestData();
        }
    }

    /**
     * 标记本地已下载的贴纸
     */
    private void checkData(ArrayList<DiaryStickerCache> stickerList) {
        // Marks a sticker as downloaded when its resid appears in a local pack table and its image
        // file exists under DIARY_SD_DOWNLOAD. The tables are the artist ones or my stickers,
        // depending on mIsArtist. Each table item is compared with each sticker, so the work grows
        // with their product. Stickers are only ever marked here, never unmarked.
        boolean save = false;
        if (mIsArtist) {
            List<ArtistStickerTable> artistStickerList = DatabaseBusiness.getArtistStickerList();
            for (int i = 0; i < artistStickerList.size(); i++) {
                ArrayList<DiaryStickerItem> stickerItemList = artistStickerList.get(i).diaryStickerItemArrayList;
                for (int j = 0; j < stickerItemList.size(); j++) {
                    for (int z = 0; z < stickerList.size(); z++) {
                        DiaryStickerCache sticker = stickerList.get(z);
                        if (!TextUtils.isEmpty(sticker.resid)) {
                            if (sticker.resid.equals(stickerItemList.get(j).id)) {
                                // The file name is Utils.getImage of the image URL, the same name
                                // downloadTask gives to DownLoaderFileTask.
                                File file = new File(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(sticker.resimg));
                                if (file.exists()) {
                                    sticker.isDownload = true;
                                    save = true;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            List<DiaryStickerTable> myStickerList = DatabaseBusiness.getMyStickerList();
            for (int i = 0; i < myStickerList.size(); i++) {
                ArrayList<DiaryStickerItem> stickerItemList = myStickerList.get(i).diaryStickerItemArrayList;
                for (int j = 0; j < stickerItemList.size(); j++) {
                    for (int z = 0; z < stickerList.size(); z++) {
                        DiaryStickerCache sticker = stickerList.get(z);
                        if (!TextUtils.isEmpty(sticker.resid)) {
                            if (sticker.resid.equals(stickerItemList.get(j).id)) {
                                File file = new File(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(sticker.resimg));
                                if (file.exists()) {
                                    sticker.isDownload = true;
                                    save = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the adapter refresh goes to the main thread, and only when some flag changed.
        if (save) {
            mHandler.post(() -> {
                mAdapter.notifyDataSetChanged();
            });
        }
    }

    /***
     * 定位到对应的贴纸位置
     */
    private void findStickPosition() {
        //注意是如果本地没有,可能还需要请求后台,如果后台也没有,只能显示0
        if (!TextUtils.isEmpty(mIntentChildId)) {
            // The whole list is scanned, so with duplicate resids the last match wins; if nothing
            // matches, pos stays 0 and the grid scrolls to the top.
            if (mListData != null && mListData.size() > 0) {
                int pos = 0;
                for (int i = 0; i < mListData.size(); i++) {
                    if (TextUtils.equals(mIntentChildId, mListData.get(i).resid)) {
                        pos = i;
                    }
                }
                mRecyclerView.scrollToPosition(pos);
            }
        }
    }

    private void requestData() {
        // The page is read once here, so the reply and error handlers act on the page that was
        // actually requested.
        int page = DatabaseBusiness.getDiaryResPage("sticker_" + mType);
        Map<String, String> map = new HashMap<>();
        map.put("resCode", mType);
        map.put("page", page + "");
        map.put("pageSize", mPageSize + "");
        // The parameters go through JSONUtils' encrypted request body builder.
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi().getStickerListById(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryBranchListEntity -> {
                    // If the RecyclerView is gone, the refresh indicators are closed and nothing
                    // else is done.
                    if (mRecyclerView == null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        return;
                    }
                    mRefreshLayout.finishRefresh();
                    // Bus code "0" means success: page 1 replaces the list, and later pages are
                    // appended.
                    if ("0".equals(diaryBranchListEntity.getBusCode())) {
                        //如果是第一页就清空
                        if (page == 1) {
                            mListData.clear();
                        }
                        // A null result list ends paging; the empty view type depends on whether
                        // anything is listed yet.
                        if (diaryBranchListEntity.getResList() == null) {
                            mAdapter.notifyDataSetChanged();
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                            mEmptyLayout.setErrorType(mListData.size() == 0 ? 5 : 4);
                            return;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                        //刷新布局
                        if (diaryBranchListEntity.getResList().size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        //获取服务器返回的数据
                        List<DiaryStickerCache> dataCacheList = TransformDataUtils.transformToDiaryStickerCacheList(diaryBranchListEntity.getResList(), mType);
                        //数据集添加
                        mListData.addAll(dataCacheList);
                        // Here checkData runs on the main thread, and the notify right after it
                        // shows the marks at once.
                        checkData((ArrayList<DiaryStickerCache>) dataCacheList);
                        mAdapter.notifyDataSetChanged();
                        if (mScrollAfterLoad) {
                            mScrollAfterLoad = false;
                            findStickPosition();
                        }
                        mRefreshLayout.finishRefresh();
                        //保存到数据库
                        ThreadPoolUtils.execute(() -> {
                            DatabaseBusiness.insertDiaryStickerCacheList(dataCacheList, false);
                        });
                        // Reached when a successful reply still leaves the list empty.
                        if (mListData.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                    } else {
                        // Server refusal: page 1 shows the clickable no-data view, and later pages
                        // set the stored page back by one so the next load more asks for the same
                        // page again.
                        if (page == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                        if (page > 1) {
                            DatabaseBusiness.updateDiaryResPageCache("sticker_" + mType, page - 1);
                        }
                    }
                }, e -> {
                    // Network or parse failure with the same rollback: a stored page 3 goes back
                    // to 2. The error view appears only when nothing is listed.
                    if (page > 1) {
                        DatabaseBusiness.updateDiaryResPageCache("sticker_" + mType, page - 1);
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (mListData.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 收藏
     */
    private void collectSticker(List<String> codeList, String status, int position) {
        // Sends the sticker codes and the status. On success it updates the sticker's keep flag,
        // the cell's collect badge if the cell is bound, and the cache; otherwise it shows the
        // server's message as a toast.
        Map<String, Object> maps = new HashMap<>();
        maps.put("code", codeList);
        maps.put("status", status);

        RequestBody body = JSONUtils.getEncryptRequestBody(maps);
        RetrofitHelperNew.getDiaryApi().collectPaster(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if (baseEntity.getBusCode().equals("0")) {
                        //操作成功
                        DiaryStickerCache stickerTable = mListData.get(position);
                        View collectView = mAdapter.getViewByPosition(mRecyclerView, position, R.id.img_collect);
                        // The "0" branch marks the sticker kept and shows the badge; the other
                        // branch hides the badge and clears the flag.
                        if (status == "0") {
                            stickerTable.keep = true;
                            if (collectView != null) {
                                collectView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (collectView != null) {
                                collectView.setVisibility(View.GONE);
                            }
                            stickerTable.keep = false;
                        }
                        DatabaseBusiness.updateDiaryStickerCache(stickerTable);
                    } else {
                        CustomToask.showToast(baseEntity.getBusMsg());
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * Downloads bean.resimg to a file named by Utils.getImage. Each listener callback posts its UI
     * work through DiaryApplication.mApplication. On completion the sticker is marked downloaded,
     * saved to the local tables and the cache, and then handled like a tap on a downloaded
     * sticker.
     */
    private void downloadTask(ImageView ivDownload, ImageView ivSticker, ProgressBar progressbar, DiaryStickerCache bean) {
        // An empty URL only shows a toast; no task is created.
        if (TextUtils.isEmpty(bean.resimg)) {
            CustomToask.showToast(mActivity.getResources().getString(R.string.download_url_null));
            return;
        }
        final DownLoaderFileTask task = new DownLoaderFileTask(bean.resimg, DiaryApplication.getContext(), Utils.getImage(bean.resimg));
        task.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // On start the download icon is hidden and the sticker disabled, so it cannot be
                // tapped again during the download.
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        ivDownload.setVisibility(View.GONE);
                        ivSticker.setEnabled(false);
                    }
                });
            }

            @Override
            public void setProgress(int progress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {

                    }
                });
            }

            @Override
            public void onComplete() {
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        ivSticker.setEnabled(true);
                        // isDownload is set before the cache update so the stored entry records
                        // the downloaded state.
                        bean.isDownload = true;
                        progressbar.setVisibility(View.GONE);
                        ivDownload.setVisibility(View.GONE);
                        saveDataBase(bean);
                        DatabaseBusiness.updateDiaryStickerCache(bean);

                        // Tells listeners, with the tag "my", that this item has changed.
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(bean, "my"));
                        // The same multi-select or return handling as the click listener, so a
                        // finished download acts as the tap that started it; in single mode the
                        // activity closes.
                        if (((DiaryStickerNewActivity) mActivity).mIsMultiple) {
                            if (((DiaryStickerNewActivity) mActivity).mSelectData.contains(bean)) {
                                ((DiaryStickerNewActivity) mActivity).mSelectData.remove(bean);
                            } else {
                                //最多选6个
                                if (((DiaryStickerNewActivity) mActivity).mSelectData.size() >= 6) {
                                    CustomToask.showToast(mActivity.getString(R.string.most_select_six_sticker));
                                    return;
                                }
                                ((DiaryStickerNewActivity) mActivity).mSelectData.add(bean);
                            }
                            mAdapter.notifyDataSetChanged();
                            RxBus.getInstance().post(new MyStickerItemSelectEvent());
                        } else {
                            DiaryStickerItem sticker = new DiaryStickerItem(bean.resid, mType, bean.originType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0, bean.isDownload, bean.keep);
                            StatisticsUtils.StatisticsFour("pasteruse", bean.resid, 0);
                            DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(sticker), "imageSign", sticker.imageSign);
                            Intent updateIntent = new Intent();
                            updateIntent.putExtra("name", sticker.name);
                            updateIntent.putExtra("sticker", sticker);
                            updateIntent.putExtra("type",mIntentType);
                            mActivity.setResult(0, updateIntent);
                            mActivity.finish();
                        }
                    }
                });
            }

            @Override
            public void setMaxProgress(final int progress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        // The bar's maximum comes from the task once the size is known.
                        progressbar.setMax(progress);
                    }
                });
            }

            @Override
            public void onError() {
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        // On error the sticker can be tapped again, the download icon comes back
                        // with the retry image, and the progress bar is hidden.
                        ivSticker.setEnabled(true);
                        ivDownload.setVisibility(View.VISIBLE);
                        ivDownload.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.retry));
                        progressbar.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Runs on AsyncTask's shared thread pool, so several downloads can run at the same time
        // instead of waiting in the serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds a downloaded sticker to its local pack: my stickers are matched by type and artist
     * stickers by pack name. When the pack exists, the item is appended, the table saved and an
     * UpdateMyStickerItemDataEvent posted. Otherwise a new table holding only this item is created
     * and UpdateMyStickerEvent announces it. Exceptions are printed and not rethrown.
     */
    private void saveDataBase(DiaryStickerCache bean) {
        if (!mIsArtist) {
            //我的贴纸
            try {
                List<DiaryStickerTable> myStickerList = DatabaseBusiness.getMyStickerList();
                DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, mType, mType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0, true, bean.keep);
                for (int i = 0; i < myStickerList.size(); i++) {
                    DiaryStickerTable item = myStickerList.get(i);
                    // The first pack with a matching type gets the item, and the method returns
                    // there.
                    if (mType.equals(item.type)) {
                        item.diaryStickerItemArrayList.add(diaryStickerItem);
                        DatabaseBusiness.updateOrCreateDiaryStickerItem(item, "id", item.id);
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(diaryStickerItem, mType));
                        return;
                    }
                }
                ArrayList<DiaryStickerItem> stickerItemArrayList = new ArrayList<>();
                stickerItemArrayList.add(diaryStickerItem);
                //代表的是我的贴纸,我的贴纸一开始没有
                DiaryStickerTable stickerTable = new DiaryStickerTable(new DiaryStickerTabItem(bean.resid, "", "", mTypeName, "", "", "", "", "", "", "", "", mType, stickerItemArrayList, mTypeName, bean.discolor, true, false, ""), 1);
                DatabaseBusiness.updateOrCreateDiaryStickerItem(stickerTable, "id", stickerTable.id);
                RxBus.getInstance().post(new UpdateMyStickerEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //藏品贴纸
            try {
                List<ArtistStickerTable> artistStickerList = DatabaseBusiness.getArtistStickerList();
                DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, mType, mType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0, true, bean.keep);
                for (int i = 0; i < artistStickerList.size(); i++) {
                    ArtistStickerTable item = artistStickerList.get(i);
                    // Artist packs are matched by mTypeName rather than by the type code.
                    if (mTypeName.equals(item.name)) {
                        item.diaryStickerItemArrayList.add(diaryStickerItem);
                        DatabaseBusiness.updateOrCreateArtistStickerItem(item, "id", item.id);
                        RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(diaryStickerItem, mTypeName));
                        return;
                    }
                }
                ArrayList<DiaryStickerItem> stickerItemArrayList = new ArrayList<>();
                stickerItemArrayList.add(diaryStickerItem);
                //代表的是藏品贴纸
                ArtistStickerTable stickerTable = new ArtistStickerTable(new DiaryStickerTabItem(bean.resid, "", "", mTypeName, "", "", "", "", "", "", "", "", mType, stickerItemArrayList, mTypeName, bean.discolor, true, false, ""), 1);
                DatabaseBusiness.updateOrCreateArtistStickerItem(stickerTable, "id", stickerTable.id);
                RxBus.getInstance().post(new UpdateMyStickerEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRootView != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }
}
