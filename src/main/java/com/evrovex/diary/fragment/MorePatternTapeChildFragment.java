/*
 * Shows a paged four-column grid of lace (type 0) or tape (type 2) materials and lets the user
 * pick one to hand back to the host activity. loadData first tries the local database cache and
 * only calls the server when that cache is empty. The page number for each kind is kept in the
 * database: load-more raises it before fetching, and a failed fetch lowers it again. Taps either
 * return a downloaded item as the activity result, start a download, or show a VIP dialog for
 * VIP-only items. Download state reaches the grid through RxBus events. The subscription is made
 * in initData and dropped in onDestroyView.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.adapter.DiaryLaceItem;
import com.evrovex.diary.adapter.MorePatternTapeAdapter;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.LaceDetailEntity;
import com.evrovex.diary.utils.ConverterUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateResEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * initData depends on initViews having run first, because loadData and initRxBus use mEmptyLayout,
 * mRefreshLayout and mAdapter, which initUI creates.
 */
public class MorePatternTapeChildFragment extends LazyFragment {
    private static final String TAG = MorePatternTapeChildFragment.class.getSimpleName();
    private EmptyLayout mEmptyLayout;
    private static final String TYPE_KEY = "type_key";
    /**
     * The same value is the request page size and the end-of-data test. A reply with fewer than 24
     * items disables further load-more.
     */
    private int mPageSize = 24;
    /**
     * Only 0 and 2 are handled. Any other value makes loadData and load-more do nothing, so the
     * grid stays empty.
     */
    private int mType;
    private boolean mIsArtist;
    /**
     * This is the adapter's backing list, passed to it in initUI. Every change must be followed by
     * a notify call for the grid to redraw.
     */
    private ArrayList<DiaryLaceCache> mDiaryLaceList = new ArrayList<>();
    private MorePatternTapeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * When true, tapping any item only shows a toast. Items can be seen but not picked.
     */
    private boolean isFromShop;

    /**
     * Without an isFromShop argument, getBoolean returns false, so the fragment behaves as if it
     * was not opened from the shop.
     */
    public static Fragment newInstance(int type,boolean isArtist) {
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        args.putBoolean("isArtist", isArtist);
        Fragment fragment = new MorePatternTapeChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance(int type,boolean isArtist,boolean isFromShop) {
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        args.putBoolean("isArtist", isArtist);
        args.putBoolean("isFromShop", isFromShop);
        Fragment fragment = new MorePatternTapeChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host activity, captured in initViews. Picks are returned through its launching intent
     * and setResult, and then it is finished.
     */
    private Activity mActivity;

    /**
     * A cache hit replaces the whole list with the stored rows of that category and makes no
     * request. Only an empty or null cache leads to a network fetch of the currently stored page.
     */
    private void loadData() {
        if (mType == 0) {
            final List<DiaryLaceCache> diaryLaceCacheList = DatabaseBusiness.getDiaryLaceCacheList(0, false);
            if (diaryLaceCacheList != null && diaryLaceCacheList.size() > 0) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The load-more footer is finished even though nothing was requested, so it does
                // not stay in the loading state.
                mRefreshLayout.finishLoadMore();
                mDiaryLaceList.clear();
                mDiaryLaceList.addAll(diaryLaceCacheList);
                mAdapter.notifyDataSetChanged();
            } else {
                // Fetches whatever page is stored under the lace key, which is not necessarily
                // page 1 if earlier load-mores raised it.
                getLaceData();
            }
        } else if (mType == 2) {
            List<DiaryLaceCache> diaryLaceCacheList2 = DatabaseBusiness.getDiaryLaceCacheList(2, false);
            if (diaryLaceCacheList2 != null && diaryLaceCacheList2.size() > 0) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRefreshLayout.finishLoadMore();
                mDiaryLaceList.clear();
                mDiaryLaceList.addAll(diaryLaceCacheList2);
                mAdapter.notifyDataSetChanged();
            } else {
                getTapeData();
            }
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // getArguments must be non-null here, which holds when the fragment is built through
        // newInstance.
        mType = getArguments().getInt(TYPE_KEY);
        isFromShop = getArguments().getBoolean("isFromShop");
        mIsArtist = getArguments().getBoolean("isArtist");
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_pattern_tape, container, false);
        initUI(view);
        return view;
    }

    @Override
    protected void initData() {
        // Subscribing before loading lets download events update rows as soon as the list is
        // filled. The subscription is kept so onDestroyView can release it.
        initRxBus();
        loadData();
    }

    private Subscription mUpdateResSubscription;

    private void initRxBus() {
        mUpdateResSubscription = RxBus.getInstance().toObserverable(UpdateResEvent.class)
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
                    // Only events with type2 3 are used. penType must match mType, so a lace event
                    // never changes the tape grid. The size check skips positions past the end of
                    // the list.
                    if (event.type2 == 3) {
                        if (event.penType == 0 && mType == 0) {
                            if (event.position < mDiaryLaceList.size()) {
                                // Only isDownload is copied, onto the local entry at the event's
                                // position. The entry is then saved to the database and just that
                                // row is redrawn.
                                mDiaryLaceList.get(event.position).isDownload = event.diaryLaceCache.isDownload;
                                DatabaseBusiness.updateDiaryLaceCache(mDiaryLaceList.get(event.position));
                                mAdapter.notifyItemChanged(event.position);
                            }
                        } else if (event.penType == 2 && mType == 2) {
                            if (event.position < mDiaryLaceList.size()) {
                                mDiaryLaceList.get(event.position).isDownload = event.diaryLaceCache.isDownload;
                                DatabaseBusiness.updateDiaryLaceCache(mDiaryLaceList.get(event.position));
                                mAdapter.notifyItemChanged(event.position);
                            }
                        }
                    }
                }
            });
    }

    private void getTapeData() {
        // The stored page for the tape key. Load-more raises it before calling here, and a failure
        // lowers it again.
        int page = DatabaseBusiness.getDiaryResPage("lace_jiaodai");
        final int rnPage = page;
        Map params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", mPageSize + "");
        params.put("type", "tape");
        // 1 asks for artist materials and 0 for the ordinary ones, matching the local table
        // checked further down.
        params.put("art", mIsArtist ? 1 : 0);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryResApi().getBrushList(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(brushListEntity -> {
                mRefreshLayout.finishRefresh();
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A busCode of "0" means success. Any other code or a null reply leaves the list
                // as it was, although the empty layout has already been hidden.
                if (brushListEntity != null && TextUtils.equals("0", brushListEntity.getBusCode())) {
                    // Page 1 replaces the list and later pages append. For example, a reply for
                    // page 2 adds its items after the first 24.
                    if (rnPage == 1) {
                        mDiaryLaceList.clear();
                    }
                    final ArrayList<DiaryLaceCache> diaryLaceItemList = new ArrayList<>();
                    for (LaceDetailEntity laceDetailEntity : brushListEntity.getData()) {
                        final String id = laceDetailEntity.getId();
                        String name = laceDetailEntity.getName();
                        String image = laceDetailEntity.getImageSign();
                        String image2 = laceDetailEntity.getImageSign2();
                        String unlockType = laceDetailEntity.getUnlockType();
                        String[] iconArray = laceDetailEntity.getIconSign();
                        String laceDownload = laceDetailEntity.getDownload();
                        String laceSize = laceDetailEntity.getSize();
                        String laceNew = String.valueOf(laceDetailEntity.isNew());
                        String tipType = laceDetailEntity.getTipType();
                        // An item counts as downloaded when a local row with the same id exists,
                        // in the artist table or the ordinary one depending on mIsArtist.
                        Boolean isDownload = false;
                        String vipFlag = laceDetailEntity.getVipFlag();
                        final String squareImg = laceDetailEntity.getSquareImg();
                        final String rainbowColors = laceDetailEntity.getRainbowColors();
                        if(mIsArtist){
                            if(DatabaseBusiness.getArtistLace(id).size()>0){
                                isDownload = true;
                            }
                        }else{
                            if(DatabaseBusiness.getLace(id).size()>0){
                                isDownload = true;
                            }
                        }
                        // Category type 2 marks tape. getLaceData builds the same entry with 0.
                        diaryLaceItemList.add(new DiaryLaceCache(id, "", "", name, image, image2, "", unlockType, "", iconArray, laceDownload, "", laceSize, laceNew, tipType, 2, isDownload, false, false, vipFlag,"",squareImg,rainbowColors));
                    }
                    // With mPageSize 24, a reply of 24 items only ends this load-more. A reply of
                    // 10 shows the no-more-data footer and stops further load-more.
                    if (diaryLaceItemList.size() < mPageSize) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }

                    // The tape results are written to the cache on a pool thread while the grid is
                    // updated at once. The lace path writes on the main thread instead.
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            DatabaseBusiness.insertDiaryLaceCacheList(diaryLaceItemList,false);
                        }
                    });

                    mDiaryLaceList.addAll(diaryLaceItemList);
                    mAdapter.notifyDataSetChanged();
                }
            }, throwable -> {
                // A failed page is given back so the next try asks for it again. For example, page
                // 3 fails, 2 is stored, and the next load-more raises it back to 3. Page 1 is
                // never lowered.
                if (rnPage > 1) {
                    DatabaseBusiness.updateDiaryResPageCache("lace_jiaodai", rnPage - 1);
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Shows the network error view. Tapping it calls loadData again.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            });
    }

    private void getLaceData() {
        // Same flow as getTapeData, but with the lace page key, request type "lace" and category
        // type 0.
        int page = DatabaseBusiness.getDiaryResPage("lace_tuan");
        final int rnPage = page;
        Map params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", mPageSize + "");
        params.put("type", "lace");
        params.put("art", mIsArtist ? 1 : 0);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryResApi().getBrushList(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(brushListEntity -> {
                mRefreshLayout.finishRefresh();
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (brushListEntity != null && TextUtils.equals("0", brushListEntity.getBusCode())) {
                    if (rnPage == 1) {
                        mDiaryLaceList.clear();
                    }
                    final ArrayList<DiaryLaceCache> diaryLaceItemList = new ArrayList<>();
                    for (LaceDetailEntity laceDetailEntity : brushListEntity.getData()) {
                        final String id = laceDetailEntity.getId();
                        String name = laceDetailEntity.getName();
                        String image = laceDetailEntity.getImageSign();
                        String image2 = laceDetailEntity.getImageSign2();
                        String unlockType = laceDetailEntity.getUnlockType();
                        String[] iconArray = laceDetailEntity.getIconSign();
                        String laceDownload = laceDetailEntity.getDownload();
                        String laceSize = laceDetailEntity.getSize();
                        String laceNew = String.valueOf(laceDetailEntity.isNew());
                        String tipType = laceDetailEntity.getTipType();
                        Boolean isDownload = false;
                        String vipFlag = laceDetailEntity.getVipFlag();
                        final String squareImg = laceDetailEntity.getSquareImg();
                        final String rainbowColors = laceDetailEntity.getRainbowColors();
                        if(mIsArtist){
                            if(DatabaseBusiness.getArtistLace(id).size()>0){
                                isDownload = true;
                            }
                        }else{
                            if(DatabaseBusiness.getLace(id).size()>0){
                                isDownload = true;
                            }
                        }
                        diaryLaceItemList.add(new DiaryLaceCache(id, "", "", name, image, image2, "", unlockType, "", iconArray, laceDownload, "", laceSize, laceNew, tipType, 0, isDownload, false, false, vipFlag,"",squareImg,rainbowColors));
                    }
                    if (diaryLaceItemList.size() < mPageSize) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    // Unlike the tape path, the cache is written on the main thread before the
                    // rows are shown.
                    DatabaseBusiness.insertDiaryLaceCacheList(diaryLaceItemList,false);
                    mDiaryLaceList.addAll(diaryLaceItemList);
                    mAdapter.notifyDataSetChanged();
                }
            }, throwable -> {
                if (rnPage > 1) {
                    DatabaseBusiness.updateDiaryResPageCache("lace_tuan", rnPage - 1);
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            });
    }

    private void initUI(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // The refresh layout is kept out of pure scroll mode so its load-more footer works. The
        // footer stays visible once no more data is left.
        mRefreshLayout.setEnablePureScrollMode(false);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Four columns per row, with a layout manager from the project's widget package.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        // Item spacing is given in dp and turned into pixels for the current screen density.
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(3), DensityUtil.dip2px(5), DensityUtil.dip2px(3), DensityUtil.dip2px(5)));
        mAdapter = new MorePatternTapeAdapter(R.layout.item_more_pattern_tape, mDiaryLaceList);
        // Change animations are turned off, so notifyItemChanged after a download redraws the row
        // in place without a cross-fade.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // From the shop, every child click stops here with a toast, before any item
                // lookup.
                if (isFromShop) {
                    CustomToask.showToast("请在编辑中使用");
                    return;
                }
                // The adapter may return null for a position with no item, in which case the click
                // is ignored.
                DiaryLaceCache cache = (DiaryLaceCache) adapter.getItem(position);
                if (cache != null) {
                    // A tap on the image area checks the VIP flag first and only then the download
                    // state.
                    if (view.getId() == R.id.rl_iv_layout) {
                        final ImageView ivDownload = ((ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download));
                        final ProgressBar progressBar = ((ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar));
                        // vipFlag is compared as the string "true". The VIP state comes from
                        // shared preferences and defaults to false.
                        if ("true".equals(cache.vipFlag)) {
                            if (SPUtils.getBoolean("is_vip", false)) {
                                if (cache.isDownload) {
                                    // Returns the pick by reusing the launching intent with "lace"
                                    // and "type" extras, setting result code 0 and finishing the
                                    // activity.
                                    Intent intent = mActivity.getIntent();
                                    DiaryLaceItem diaryLaceItem = ConverterUtils.laceCache2Common(cache);
                                    intent.putExtra("lace", diaryLaceItem);
                                    intent.putExtra("type", diaryLaceItem.categoryType);
                                    mActivity.setResult(0, intent);
                                    mActivity.finish();
                                } else {
                                    downloadListener(ivDownload, progressBar, cache, position);
                                }
                            } else {
                                // Users without VIP get a dialog. Cancel does nothing, and confirm
                                // opens VipActivity without closing this screen.
                                VipDialog dialog = new VipDialog(mActivity, R.layout.dialog_vip);
                                dialog.setContentText("开通VIP即刻享有精选素材");
                                dialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                    }
                                });
                                dialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        Intent intent = new Intent(mActivity, VipActivity.class);
                                        mActivity.startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            if (cache.isDownload) {
                                Intent intent = mActivity.getIntent();
                                DiaryLaceItem diaryLaceItem = ConverterUtils.laceCache2Common(cache);
                                intent.putExtra("lace", diaryLaceItem);
                                intent.putExtra("type", diaryLaceItem.categoryType);
                                mActivity.setResult(0, intent);
                                mActivity.finish();
                            } else {
                                downloadListener(ivDownload, progressBar, cache, position);
                            }
                        }
                    } else if (view.getId() == R.id.download) {
                        final ImageView ivDownload = ((ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download));
                        final ProgressBar progressBar = ((ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar));
                        if (cache.isDownload) {
                            // Only categories 0 and 2 log statistics. Any other category still
                            // goes on to the pick.
                            if (cache.category_type == 0) {
                                StatisticsUtils.StatisticsFour("picuse", cache.id, 0);
                            } else if (cache.category_type == 2) {
                                StatisticsUtils.StatisticsFour("tapeuse", cache.id, 0);
                            }
                            Intent intent = mActivity.getIntent();
                            DiaryLaceItem diaryLaceItem = ConverterUtils.laceCache2Common(cache);
                            intent.putExtra("lace", diaryLaceItem);
                            intent.putExtra("type", diaryLaceItem.categoryType);
                            mActivity.setResult(0, intent);
                            mActivity.finish();
                        } else {
                            if (cache.category_type == 0) {
                                StatisticsUtils.StatisticsFour("picdown", cache.id, 0);
                            } else if (cache.category_type == 2) {
                                StatisticsUtils.StatisticsFour("tapedown", cache.id, 0);
                            }
                            downloadListener(ivDownload, progressBar, cache, position);
                        }

                    }
                }
            }
        });

        // Pull-to-refresh is off, so new pages only come from load-more. The finishRefresh calls
        // in the fetch handlers therefore have no visible effect.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollBounce(true);

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The stored page is raised before the fetch, so the fetch asks for the next page.
                // On failure the fetch handlers undo the raise.
                if (mType == 0) {
                    DatabaseBusiness.updateDiaryResPageCache("lace_tuan", DatabaseBusiness.getDiaryResPage("lace_tuan") + 1);
                    getLaceData();
                } else if (mType == 2) {
                    DatabaseBusiness.updateDiaryResPageCache("lace_jiaodai", DatabaseBusiness.getDiaryResPage("lace_jiaodai") + 1);
                    getTapeData();
                }
            }
        });

        mEmptyLayout = view.findViewById(R.id.empty_layout);
        // A tap on the error view retries through loadData, so the cache is checked again before
        // any request. The loading state is set after loadData returns.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            loadData();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });
    }

    /**
     * The icon and progress bar are looked up from the grid at click time, so the callbacks update
     * the row that was tapped.
     */
    private void downloadListener(final ImageView ivDownload, final ProgressBar progressBar, final DiaryLaceCache bean, final int position) {
        // Passes mIsArtist, so the task knows which kind of material it is downloading.
        DownLoaderTask task = new DownLoaderTask(bean, mActivity, 1,mIsArtist);
        task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                ivDownload.setVisibility(View.GONE);
            }

            @Override
            public void setProgress(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                // A finished download is accepted only if the item has an image and at least one
                // icon. Otherwise a toast is shown and the item stays marked as not downloaded.
                ivDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (TextUtils.isEmpty(bean.imageSign) || bean.iconSign == null || bean.iconSign.length == 0) {
                    CustomToask.showToast(mActivity.getString(R.string.material_problem));
                } else {
                    // Marks the item as downloaded and registers its image and each icon as
                    // resources. It then saves the item, broadcasts the change so other grids
                    // update, and returns the item as the activity result.
                    bean.isDownload = true;
                    Utils.updateOrCreateRes(bean.imageSign, 1);
                    for (String icon : bean.iconSign) {
                        Utils.updateOrCreateRes(icon, 1);
                    }
                    DatabaseBusiness.updateDiaryLaceCache(bean);
                    // The event carries this fragment's type and the tapped position, which the
                    // onNext handler uses to find the matching row.
                    RxBus.getInstance().post(new UpdateResEvent(bean, mType, position));
                    Intent intent = mActivity.getIntent();
                    DiaryLaceItem diaryLaceItem = ConverterUtils.laceCache2Common(bean);
                    intent.putExtra("lace", diaryLaceItem);
                    intent.putExtra("type", diaryLaceItem.categoryType);
                    mActivity.setResult(0, intent);
                    mActivity.finish();
                }
            }

            @Override
            public void setMaxProgress(int max) {
                progressBar.setMax(max);
            }

            @Override
            public void onError() {
                // On failure the icon changes to a retry image and the progress bar is hidden. The
                // item is not marked as downloaded.
                ivDownload.setImageResource(R.mipmap.retry);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Downloads go on AsyncTask's shared thread pool, so several can run at once instead of
        // waiting on each other.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribing stops later events from changing the list and calling the adapter after
        // the views are gone.
        if (mUpdateResSubscription != null && !mUpdateResSubscription.isUnsubscribed()) {
            mUpdateResSubscription.unsubscribe();
        }
    }
}
