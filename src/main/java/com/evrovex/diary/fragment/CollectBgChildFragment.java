/*
 * Shows the user's collected diary backgrounds as a paged three-column grid, with two fixed header
 * tiles ahead of the fetched items. initViews builds the grid through initUI and inserts the
 * headers, then initData subscribes to RefreshEvent and requests page 1. Each response is handled
 * on the main thread, and a pool thread then converts the entries, marks downloaded ones from the
 * database and stores them. The converted list is posted back through mHandler and appended. Taps
 * pick, preview or open headers, and long presses toggle the collected state on the server and
 * broadcast a RefreshEvent.
 */
package com.evrovex.diary.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huantansheng.easyphotos.EasyPhotos;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.BgCollectManagerActivity;
import com.evrovex.diary.activity.DiaryResDetailActivity;
import com.evrovex.diary.adapter.DiaryBgAdapter;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.db.ArtistBgTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.network.entity.MoreBgResEntity;
import com.evrovex.diary.network.newentity.BgCollectListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.image.GlideEngine;
import com.evrovex.diary.utils.rx.PaletteEvent;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收藏的背景列表
 */

public class CollectBgChildFragment extends LazyFragment {
    private static final String TAG = CollectBgChildFragment.class.getSimpleName();
    /**
     * Items requested per page; a page shorter than this ends paging, so 20 returned items means
     * no more pages are offered.
     */
    private int mPageSize = 35;

    private Context mContext;
    private static final String TYPE_KEY = "type_key";
    private static final String TYPE_NAME_KEY = "type_name_key";
    private String mType;
    private String mTypeName;

    /**
     * Selects which local table marks items as downloaded and is passed to the adapter and to the
     * detail screen.
     */
    private boolean mIsArtist;

    /**
     * Held so onDestroyView can stop RefreshEvent delivery after the views are gone.
     */
    private Subscription mRefreshSub;

    /**
     * Created in initViews on the main thread so pool-thread work can post UI updates back to it.
     */
    private Handler mHandler;

    /**
     * The "isArtist" key is a literal here and must match the one initUI reads; the tag's key and
     * value fill TYPE_KEY and TYPE_NAME_KEY.
     */
    public static Fragment newInstance(MoreBgResEntity.TagBean data, boolean isArtist) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, data.key);
        bundle.putString(TYPE_NAME_KEY, data.value);
        bundle.putBoolean("isArtist", isArtist);
        Fragment fragment = new CollectBgChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_more_bg_child, container, false);
        initUI(view);
        // Runs after initUI, so the adapter already holds mListData when the two header entries
        // are inserted at positions 0 and 1.
        addHeaderData();
        mHandler = new Handler();
        return view;
    }

    /**
     * Inserts entries built from 1 and 2 at the front, which the click handler's layoutType cases
     * 1 and 2 act on; requestData calls this again after clearing the list for page 1.
     */
    private void addHeaderData() {
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        DiaryBgCache diaryBgCache = new DiaryBgCache(1);
        mListData.add(0, diaryBgCache);

        diaryBgCache = new DiaryBgCache(2);
        mListData.add(1, diaryBgCache);
    }

    @Override
    protected void initData() {
        // Subscribing first lets later RefreshEvents reload the list; the initial call passes
        // null, which skips the early return in requestData.
        initRxBus();
        requestData(null);
    }


    private DiaryBgAdapter mAdapter;
    private ArrayList<DiaryBgCache> mListData = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    /**
     * Set to 1 in initUI, so taps on a tile take the branch that returns or previews the
     * background.
     */
    private int mType2 = -1;

    /**
     * One-based page number; load-more increments it and a failed request rolls it back.
     */
    private int mPage = 1;

    private void initRxBus() {
        // Events are delivered on the main thread and passed straight to requestData, which
        // ignores any event carrying a background.
        mRefreshSub = RxBus.getInstance().toObserverable(RefreshEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(this::requestData);
    }

    /**
     * Runs on a pool thread and compares every table row with every item, setting isDownload on id
     * matches and skipping rows whose id is null. Any exception is printed and the adapter is then
     * not notified.
     */
    private void checkData(ArrayList<DiaryBgCache> tempList) {
        try {
            if (mIsArtist) {
                List<ArtistBgTable> allBgTables = DatabaseBusiness.getArtistBgList();
                for (int i = 0; i < allBgTables.size(); i++) {
                    ArtistBgTable allBgTable = allBgTables.get(i);
                    for (int j = 0; j < tempList.size(); j++) {
                        DiaryBgCache cache = tempList.get(j);
                        String id = allBgTable.id;
                        if (id != null) {
                            if (id.equals(cache.id)) {
                                cache.isDownload = true;
                            }
                        }
                    }
                }
            } else {
                List<DiaryBgTable> allBgTables = DatabaseBusiness.getMyBgList();
                for (int i = 0; i < allBgTables.size(); i++) {
                    DiaryBgTable allBgTable = allBgTables.get(i);
                    for (int j = 0; j < tempList.size(); j++) {
                        DiaryBgCache cache = tempList.get(j);
                        String id = allBgTable.id;
                        if (id != null) {
                            if (id.equals(cache.id)) {
                                cache.isDownload = true;
                            }
                        }
                    }
                }
            }

            // The adapter may only be touched on the main thread, so the notify is posted through
            // mHandler.
            mHandler.post(() -> mAdapter.notifyDataSetChanged());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI(View view) {
        // Arguments must be set, as newInstance does; a fragment created any other way would find
        // getArguments() null here.
        mIsArtist = getArguments().getBoolean("isArtist");
        mType = getArguments().getString(TYPE_KEY);
        mTypeName = getArguments().getString(TYPE_NAME_KEY);
        mType2 = 1;

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        // With three columns, the fixed indexes put the two header tiles in the first row next to
        // the first fetched item.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        // Adds 3dp of spacing on the last two sides of each cell.
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(0, 0, DensityUtil.dip2px(3), DensityUtil.dip2px(3)));
        // 取消默认的页面刷新动画
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // Zero change duration together with disabled change animations stops cells from
            // flashing on each notifyDataSetChanged.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        // The adapter receives mListData, the list this fragment later clears and appends to
        // before calling notifyDataSetChanged.
        mAdapter = new DiaryBgAdapter(R.layout.local_bg_item, mListData, 1, mIsArtist);
        mRecyclerView.setAdapter(mAdapter);
        // The item is read back from the adapter by position and ignored if null; layoutType
        // selects between a background tile (0) and the two header actions (1 and 2).
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view1, i) -> {
            DiaryBgCache wefengBgEntity = (DiaryBgCache) baseQuickAdapter.getItem(i);
            if (wefengBgEntity == null) {
                return;
            }
            switch (wefengBgEntity.layoutType) {
                case 0:
                    if (view1.getId() == R.id.pic) {
                        if (mType2 == 0) {
                            if (wefengBgEntity.isDownload) {
                                Intent intent = ((Activity) mContext).getIntent();
                                intent.putExtra("diarybg", wefengBgEntity);
                                ((Activity) mContext).setResult(0, intent);
                                ((Activity) mContext).finish();
                            }

                        } else if (mType2 == 1) {
                            // A downloaded background is copied field by field into a DiaryBgItem
                            // and returned to the host activity with result code 0, which then
                            // closes.
                            if (wefengBgEntity.isDownload) {
                                DiaryBgItem diaryBgEntity = new DiaryBgItem
                                        (wefengBgEntity.author, wefengBgEntity.backgroundColor,
                                                wefengBgEntity.bodyImageSign,
                                                wefengBgEntity.category, wefengBgEntity.download, wefengBgEntity.footImageSign,
                                                wefengBgEntity.footRate, wefengBgEntity.headImageSign, wefengBgEntity.headRate,
                                                wefengBgEntity.id, wefengBgEntity.imageSign, wefengBgEntity.imageSign2,
                                                wefengBgEntity.intro

                                                , wefengBgEntity.isNew, wefengBgEntity.name, wefengBgEntity.onlyId,
                                                wefengBgEntity.price, wefengBgEntity.size, wefengBgEntity.sort,
                                                wefengBgEntity.type, wefengBgEntity.unlockType, wefengBgEntity.isDownload, wefengBgEntity.keep);
                                Intent intent = ((Activity) mContext).getIntent();
                                intent.putExtra("diarybg", diaryBgEntity);
                                ((Activity) mContext).setResult(0, intent);
                                ((Activity) mContext).finish();
                            } else {
                                // A background not yet downloaded opens the detail screen with the
                                // whole list and the tapped position, so that screen can page
                                // through the same items, header entries included.
                                Intent intent = new Intent(mContext, DiaryResDetailActivity.class);
                                intent.putExtra("position", i);
                                intent.putExtra("diaryBgList", mListData);
                                intent.putExtra("type", 1);
                                intent.putExtra("isArtist", mIsArtist);
                                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_CHOOSE_SINGLE_COMMON);
                            }
                        }
                    } else if (view1.getId() == R.id.img_delete) {
                        // Tapping the delete icon opens the collection manager instead of changing
                        // anything here.
                        Intent intent = new Intent();
                        intent.setClass(mContext, BgCollectManagerActivity.class);
                        mContext.startActivity(intent);
                    }
                    break;
                case 1:
                    // Posts PaletteEvent(1) for other subscribers before closing the host
                    // activity; the null check covers a fragment already detached.
                    RxBus.getInstance().post(new PaletteEvent(1));
                    if (getActivity()!=null){
                        getActivity().finish();
                    }
                    break;
                case 2:
                    // The second header starts the single-photo picker, asking for storage
                    // permission first if needed.
                    openAlbum();
                    break;
                default:
                    break;
            }

        });

        // A long press sends status "4" when the item is already collected and "0" when it is not;
        // the position is reused after the response to update and remove the item.
        mAdapter.setOnItemChildLongClickListener((baseQuickAdapter, view1, i) -> {
            List<String> ids = new ArrayList<>();
            ids.add(mListData.get(i).id);
            if (mListData.get(i).keep) {
                collectBg(ids, "4", i);
            } else {
                collectBg(ids, "0", i);
            }
            return true;
        });

        // Pull-to-refresh is off, so only load-more and the empty layout's retry trigger requests.
        mRefreshLayout.setEnableRefresh(false);

        // The page is incremented before the request so the error handler can step it back by one.
        mRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            mPage++;
            requestData(null);
        });
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        // Retrying sends a request for the current page and shows the loading state until the
        // response replaces it.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            requestData(null);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * Also passed as the request code of the photo picker, so both results arrive under code 0.
     */
    private static final int REQUEST_CODE_CHOOSE_SINGLE_COMMON = 0;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void openAlbum() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // Only the write permission is checked, but both storage permissions are requested with
        // code 10, which onRequestPermissionsResult matches.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, 10);
        } else {
            // The picker is launched against the host activity with a count of 1, so at most one
            // photo is chosen.
            EasyPhotos.createAlbum(getActivity(), false, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.lemeng.bestJournal.fileProvider")
                    .setCount(1)
                    .setMode(1)
                    .start(REQUEST_CODE_CHOOSE_SINGLE_COMMON);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked, which matches READ_EXTERNAL_STORAGE by the order of
        // PERMISSIONS_STORAGE; on a grant openAlbum runs again and now reaches the picker.
        if (requestCode == 10) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestData(RefreshEvent event) {
        // An event carrying a background is the one collectBg posts, so the list is not reloaded
        // for it.
        if (event != null && event.getDiaryBgCache() != null) {
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("page", mPage + "");
        param.put("pageSize", mPageSize + "");

        // Page and size are sent as strings inside an encrypted body built by JSONUtils.
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(param);
        RetrofitHelperNew.getDiaryApi().getCollectBgList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getBusCode())) {
                        // The first page replaces everything, so the list is cleared and the two
                        // headers are added back before new items arrive.
                        if (mPage == 1) {
                            mListData.clear();
                            addHeaderData();
                        }
                        // A missing list hides the empty layout; on page 1 the adapter is notified
                        // so only the headers show.
                        if (entity.getBgList() == null) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if (mPage == 1) {
                                mAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // For example, 35 items on page 2 keep load-more enabled, while 34 items
                        // disable it for good.
                        if (entity.getBgList().size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        if (entity.getBgList() == null || entity.getBgList().size() <= 0) {
                        } else {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            // Conversion and database lookups run on a pool thread, and the list
                            // is appended only inside the mHandler post.
                            ThreadPoolUtils.execute(
                                    () -> {
                                        ArrayList<DiaryBgCache> tempList = transformData(entity.getBgList());
                                        // On page 1 an extra entry with type "keep" and category
                                        // "收藏" goes first, landing right after the two headers.
                                        if (mPage == 1) {
                                            DiaryBgCache collectCache = new DiaryBgCache();
                                            collectCache.type = "keep";
                                            collectCache.category = "收藏";
                                            tempList.add(0, collectCache);
                                        }

                                        // A second download check by id against
                                        // DatabaseBusiness.getBg; checkData below can also set the
                                        // flag from the artist or own table.
                                        for (int i = 0; i < tempList.size(); i++) {
                                            if (DatabaseBusiness.getBg(tempList.get(i).id).size() > 0) {
                                                tempList.get(i).isDownload = true;
                                            }
                                        }

                                        // The converted items are stored before checkData, and
                                        // neither call runs on the main thread.
                                        DatabaseBusiness.insertDiaryBgList(tempList, false);
                                        checkData(tempList);

                                        // Appending, hiding the empty layout and notifying all run
                                        // together on the main thread so the adapter never sees a
                                        // half-filled list.
                                        mHandler.post(() -> {
                                            mListData.addAll(tempList);
                                            mRefreshLayout.finishRefresh();
                                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                            mAdapter.notifyDataSetChanged();
                                        });

                                        mRefreshLayout.setVisibility(View.VISIBLE);
                                    });

                        }
                    }
                }, (Throwable e) -> {
                    // For example, if loading page 3 fails, mPage returns to 2 and the next
                    // load-more asks for page 3 again; page 1 is never decremented.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (mPage > 1) {
                        mPage--;
                    }

                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Only resid, bodyimg, download, footimg, headimg, resimg (passed twice) and resname come from
     * the server; the other arguments are empty strings or fixed booleans.
     */
    private ArrayList<DiaryBgCache> transformData(List<BgCollectListEntity.DataBean> list) {
        ArrayList<DiaryBgCache> tempList = new ArrayList<>();

        DiaryBgCache diaryBgCache;
        for (BgCollectListEntity.DataBean bgBean : list) {
            diaryBgCache = new DiaryBgCache(bgBean.resid, "", "", bgBean.bodyimg,
                    "", bgBean.download, bgBean.footimg, "", bgBean.headimg, "",
                    bgBean.resimg, bgBean.resimg, "", "",
                    bgBean.resname, "", "", "", "", "", "", false,
                    false, true);

            tempList.add(diaryBgCache);
        }
        return tempList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here stops RefreshEvents from calling requestData once the views are gone.
        if (mRefreshSub != null && !mRefreshSub.isUnsubscribed()) {
            mRefreshSub.unsubscribe();
        }
    }


    /**
     * Sends the given ids with a status string; on a "0" response code the item at position has
     * its keep flag changed, is saved and removed from the list.
     */
    private void collectBg(List<String> codes, String remove, int position) {

        Map<String, Object> param = new HashMap<>();
        param.put("code", codes);
        param.put("status", remove);

        RequestBody requestBody = JSONUtils.getEncryptRequestBody(param);
        RetrofitHelperNew.getDiaryApi().collectBg(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseEntity entity) -> {
                    if (entity.getBusCode().equals("0")) {
                        DiaryBgCache diaryBgCache = mListData.get(position);
                        View collectView = mAdapter.getViewByPosition(mRecyclerView, position, R.id.img_collect);
                        // Sending "0" marks the item collected and shows its icon; any other
                        // status clears the flag and hides the icon, whose view is null when the
                        // row is off screen.
                        if (remove == "0") {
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
                        // Saving before removal keeps the stored copy in step with the server.
                        DatabaseBusiness.updateDiaryBgCache(diaryBgCache);
                        // The position is the one captured at long-press time, so the removed
                        // entry is the one that was pressed only if the list has not changed while
                        // the request was pending.
                        mListData.remove(position);
                        mAdapter.notifyDataSetChanged();

                        // Subscribers receive the changed background; this fragment's own
                        // requestData returns early for it.
                        RxBus.getInstance().post(new RefreshEvent(diaryBgCache));
                    } else {
                        CustomToask.showToast(entity.getReMsg());

                    }
                }, (Throwable e) -> {
                    e.printStackTrace();
                });
    }


}
