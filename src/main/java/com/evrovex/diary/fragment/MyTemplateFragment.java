/*
 * Shows the user's own diary templates in a three-column grid, where a tap either returns a
 * downloaded template to the host activity or downloads it. On creation it fills the list from the
 * cached "my" templates or the server when online with a user id, or else from locally saved
 * templates, then subscribes to UpdateResEvent on the RxBus. A download runs as a chain:
 * downloadTemp reports the download, getTemplateData fetches the content JSON, addDownloadFile
 * collects missing asset files, and downFile and download fetch them one at a time. The chain ends
 * by marking the item downloaded, writing the database and posting events. mDiaryTemplateItemList
 * is shared by the adapter, the loaders and the event handler, and the code calls
 * notifyDataSetChanged after it changes the list.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.aliyun.common.utils.ToastUtil;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryLocalTemplateAdapter;
import com.evrovex.diary.adapter.DownloadMessage;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.db.cache.page.DiaryResRequestCache;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.api.DiaryService;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateResEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyTemplateFragment extends Fragment {

    private static final String TAG = "MyTemplateFragment";

    private LayoutInflater mInflater;
    private View mView;
    private Context mContext;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private Subscription mSubscription;
    private DiaryLocalTemplateAdapter mDiaryTemplateAdapter;
    /**
     * The adapter receives this same instance in initView, so the loaders clear, refill or prepend
     * to it in place rather than reassigning the field.
     */
    private ArrayList<DiaryTemplateCache> mDiaryTemplateItemList = new ArrayList<>();

    /**
     * The paging values page and count are sent only to getMyTempList and nothing here changes
     * them, so every request asks for page 1 with 24 items.
     */
    private int page = 1;
    private int count = 24;
    /**
     * Stays -1 until initView sets it to 0. The click listener acts only on 0 (use or download)
     * and 2 (toggle selection), and nothing in this class assigns 2.
     */
    private int mType = -1;

    /**
     * Holds the template id of the last UpdateResEvent that updateData handled. An event repeating
     * that id right after is ignored, so events A, A, B handle A once and then B.
     */
    private String mTempId = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context comes from the fragment, and the click handler later casts it to Activity,
        // so the fragment must be hosted by an Activity.
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.my_template_fragment, container, false);
        // initView must run before getData, because getData uses mDiaryTemplateAdapter and
        // mEmptyLayout, which only initView assigns. In the reverse order those fields would still
        // be null.
        initView();
        getData();
        // The bus subscription is made after the first load, so events posted before this point
        // are not seen by this fragment.
        initRxBus();
        return mView;
    }

    /**
     * Binds the views, builds the adapter over the shared list, and installs the child-click
     * handler that drives selection and downloads.
     */
    private void initView() {
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.empty_layout);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);

        // Set before the adapter is built because the adapter takes the mode as a constructor
        // argument.
        mType = 0;
        mDiaryTemplateAdapter = new DiaryLocalTemplateAdapter(R.layout.diary_item, mDiaryTemplateItemList, mType);

        mRecyclerView.setAdapter(mDiaryTemplateAdapter);
        // Three columns, with 4dp converted to pixels for the item spacing below.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(4)));
        // Only clicks on the R.id.pic child of a row are handled. Clicks on other children fall
        // through with no effect.
        mDiaryTemplateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DiaryTemplateCache item = (DiaryTemplateCache) adapter.getItem(position);
            if (item != null && view.getId() == R.id.pic) {
                if (mType == 0) {
                    // A downloaded template is used at once: "tempuse" is logged, name and
                    // template_id are put on the activity's own intent, result code 0 is set and
                    // the activity finishes.
                    if (item.isDownload) {
                        StatisticsUtils.StatisticsFour("tempuse", item.id, 0);
                        Intent intent = ((Activity) mContext).getIntent();
                        intent.putExtra("name", item.name);
                        intent.putExtra("template_id", item.id);
                        ((Activity) mContext).setResult(0, intent);
                        ((Activity) mContext).finish();
                    } else {
                        // The "tempdown" statistic is recorded before the view lookup, so it
                        // counts taps even when the download below does not start.
                        StatisticsUtils.StatisticsFour("tempdown", item.id, 0);
                        // getViewByPosition can return null for a row that is not laid out. The
                        // download starts only when both the download icon and the progress bar
                        // are found, because addDownloadFile and downFile toggle them directly.
                        if (adapter.getViewByPosition(mRecyclerView, position, R.id.download) != null && adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar) != null) {
                            downloadTemp(item, (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download), (ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar));
                        }
                    }
                } else if (mType == 2) {
                    // Selection mode flips the flag and then updates the row's views directly
                    // instead of rebinding the whole adapter.
                    item.isChecked = !item.isChecked;
                    if (adapter.getViewByPosition(mRecyclerView, position, R.id.choose) != null) {
                        ((ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.choose)).setImageResource(item.isChecked ? R.mipmap.pic_selected : R.mipmap.pic_no_selected);
                    }
                    if (adapter.getViewByPosition(mRecyclerView, position, R.id.transparent) != null) {
                        // The transparent overlay shows when the item is checked and hides when it
                        // is unchecked.
                        adapter.getViewByPosition(mRecyclerView, position, R.id.transparent).setVisibility(!item.isChecked ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Any live previous subscription is cancelled first, so calling this again does not make
     * updateData run twice per event.
     */
    private void initRxBus() {
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Events are moved to the main thread because updateData changes the list and the adapter.
        mSubscription = RxBus.getInstance()
                .toObserverable(UpdateResEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateData);
    }

    /**
     * Handles only "temp" events that carry a template. Every list entry with the same id is
     * marked downloaded and written back to the cache. If none matches, a copy is prepended at
     * index 0 and stored as a one-element list. The grid is refreshed in both cases.
     */
    private void updateData(UpdateResEvent updateResEvent) {
        if ("temp".equals(updateResEvent.type) && updateResEvent.diaryTemplateCache != null && !updateResEvent.diaryTemplateCache.id.equals(mTempId)) {
            mTempId = updateResEvent.diaryTemplateCache.id;
            boolean isHasData = false;
            for (DiaryTemplateCache d : mDiaryTemplateItemList) {
                if (updateResEvent.diaryTemplateCache.id.equals(d.id)) {
                    d.isDownload = true;
                    DatabaseBusiness.updateDiaryTemplateCache(d);
                    isHasData = true;
                }
            }
            if (!isHasData) {
                // Copies every field of the event's template but forces the type to "my", the same
                // key that getData passes to getDiaryTemplateCacheList.
                DiaryTemplateCache diaryTemplateCache = new DiaryTemplateCache(
                        updateResEvent.diaryTemplateCache.id,
                        updateResEvent.diaryTemplateCache.onlyId,
                        updateResEvent.diaryTemplateCache.sort,
                        updateResEvent.diaryTemplateCache.name,
                        updateResEvent.diaryTemplateCache.imageSign,
                        updateResEvent.diaryTemplateCache.diaryWidth,
                        updateResEvent.diaryTemplateCache.diaryHeight,
                        updateResEvent.diaryTemplateCache.contentSign,
                        updateResEvent.diaryTemplateCache.intro,
                        updateResEvent.diaryTemplateCache.unlockType,
                        updateResEvent.diaryTemplateCache.price,
                        updateResEvent.diaryTemplateCache.userimg,
                        updateResEvent.diaryTemplateCache.zan,
                        updateResEvent.diaryTemplateCache.download,
                        updateResEvent.diaryTemplateCache.author,
                        updateResEvent.diaryTemplateCache.size,
                        updateResEvent.diaryTemplateCache.isNew,
                        updateResEvent.diaryTemplateCache.musicName,
                        updateResEvent.diaryTemplateCache.musicDownload,
                        "my",
                        updateResEvent.diaryTemplateCache.contentJson,
                        updateResEvent.diaryTemplateCache.fontList,
                        updateResEvent.diaryTemplateCache.category,
                        updateResEvent.diaryTemplateCache.isDownload,
                        updateResEvent.diaryTemplateCache.isChecked,
                        updateResEvent.diaryTemplateCache.tempid);
                // Prepending puts the newly downloaded template first in the grid.
                mDiaryTemplateItemList.add(0, diaryTemplateCache);
                List<DiaryTemplateCache> list = new ArrayList<>();
                list.add(diaryTemplateCache);
                DatabaseBusiness.insertDiaryTemplateCacheList(list, true);
            }
            mDiaryTemplateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks a source for the list. Online with a non-empty user id, it uses the cached "my" list
     * when it has entries and calls getOnLineData otherwise. Offline or without a user id, it
     * rebuilds the list from getMyTemplateList.
     */
    private void getData() {
        if (Utils.isNetworkAvailable(mContext) && !TextUtils.isEmpty(SPUtils.getUserId())) {
            mDiaryTemplateAdapter.setIsOnline(true);
            List<DiaryTemplateCache> list = DatabaseBusiness.getDiaryTemplateCacheList("my", true);
            if (list != null && list.size() > 0) {
                // The empty view is hidden here only for a non-empty cache. On the server path,
                // getOnLineData decides what to show.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mDiaryTemplateItemList.clear();
                mDiaryTemplateItemList.addAll(list);
                mDiaryTemplateAdapter.notifyDataSetChanged();
            } else {
                getOnLineData();
            }
        } else {
            // Offline loads always start from an empty list, so a repeated call does not duplicate
            // entries.
            mDiaryTemplateItemList.clear();
            List<DiaryTemplateTable> myTemplateList = DatabaseBusiness.getMyTemplateList();
            // With no saved templates, the empty view shows the template_tip text. The loop below
            // then adds nothing, and the grid is refreshed empty.
            if (myTemplateList.size() == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                mEmptyLayout.setErorText(mContext.getString(R.string.template_tip));
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
            // Walks the table backwards, so table order [A, B, C] becomes grid order [C, B, A].
            for (int i = myTemplateList.size() - 1; i >= 0; i--) {
                DiaryTemplateTable diaryTemplateTable = myTemplateList.get(i);
                DiaryTemplateCache diaryTemplateCache = new DiaryTemplateCache(
                        diaryTemplateTable.id,
                        diaryTemplateTable.onlyId,
                        diaryTemplateTable.sort,
                        diaryTemplateTable.name,
                        diaryTemplateTable.imageSign,
                        diaryTemplateTable.diaryWidth,
                        diaryTemplateTable.diaryHeight,
                        diaryTemplateTable.contentSign,
                        diaryTemplateTable.intro,
                        diaryTemplateTable.unlockType,
                        diaryTemplateTable.price,
                        diaryTemplateTable.userimg,
                        diaryTemplateTable.zan,
                        diaryTemplateTable.download,
                        diaryTemplateTable.author,
                        diaryTemplateTable.size,
                        diaryTemplateTable.isNew,
                        diaryTemplateTable.musicName,
                        diaryTemplateTable.musicDownload,
                        diaryTemplateTable.type,
                        diaryTemplateTable.contentJson,
                        diaryTemplateTable.fontList,
                        diaryTemplateTable.category,
                        true,
                        false,
                        diaryTemplateTable.tempid
                );
                mDiaryTemplateItemList.add(diaryTemplateCache);
            }
            mDiaryTemplateAdapter.notifyDataSetChanged();
        }
    }

    private void getLocalData() {
    }

    /**
     * Checks whether a file name, appended to DIARY_SD_DOWNLOAD, still resolves inside that
     * directory. Both paths are canonicalized, which resolves "." and ".." segments, so a name
     * like "../x.png" that climbs out gives false. Any IOException also gives false, and the
     * caller then skips that file.
     */
    private static boolean isInDownloadDir(String name) {
        try {
            String basePath = new File(FileConstants.DIARY_SD_DOWNLOAD).getCanonicalPath();
            // The trailing separator stops a sibling directory that shares the prefix, such as
            // ".../download2/x" against ".../download", from passing the startsWith test.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String targetPath = new File(FileConstants.DIARY_SD_DOWNLOAD + name).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only when a non-empty id equals the id of a row in the local template table.
     * The table is reloaded on each call, and getOnLineData calls this once per item in the reply.
     */
    private boolean isContainsTemp(String tempid) {
        List<DiaryTemplateTable> myTemplateList = DatabaseBusiness.getMyTemplateList();
        for (DiaryTemplateTable diaryTemplateTable : myTemplateList) {
            if (!TextUtils.isEmpty(tempid) && tempid.equals(diaryTemplateTable.id)) {
                return true;
            }
        }
        return false;
    }

    private void getOnLineData() {
        long lastRequestTime = 0;
        boolean isRequestFull = false;
        // Reads the stored request state under the key "template". A missing row leaves
        // isRequestFull false and lastRequestTime 0, which selects a full request.
        DiaryResRequestCache diaryResRequestCache = DatabaseBusiness.getDiaryResRequestCache("template");
        if (diaryResRequestCache != null) {
            isRequestFull = diaryResRequestCache.isRequestFull;
            lastRequestTime = diaryResRequestCache.lastRequestTime;
        }
        String requestType;
        String requestTime;
        // Only the first request asks for the "full" list. Later ones send an empty type and the
        // stored lastRequestTime, so the server returns only changes. The full flag and the
        // time taken before the call are stored only once a full reply is read, so a failed full
        // request is asked again.
        if (isRequestFull) {
            requestType = "";
            requestTime = String.valueOf(lastRequestTime);
        } else {
            requestType = "full";
            requestTime = "";
            diaryResRequestCache = new DiaryResRequestCache("template", true, System.currentTimeMillis());
        }
        final String currentRequestType = requestType;
        // In the incremental path this still refers to the loaded row, but it is only written back
        // after a full request.
        final DiaryResRequestCache newRequestCache = diaryResRequestCache;
        // Runs the network call on the io scheduler and handles the reply on the main thread,
        // where the views and list are touched.
        RetrofitHelper.getStringApi(DiaryService.class)
                .getMyTempList(page, count, requestType, requestTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The raw reply is passed through Utils.getJSONObject before "data" is
                        // read from the result. Any JSON failure in this block is caught at the
                        // bottom, so the list is left as it was if parsing fails before the
                        // addAll.
                        JSONObject resultObject = com.evrovex.diary.utils.Utils.getJSONObject(jsonObject);
                        JSONObject data = resultObject.getJSONObject("data");
                        if (data != null) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            JSONArray tempList = new JSONArray();
                            // A reply without "tempList" shows the no-data view, and the loop is
                            // then skipped because tempList stays an empty array.
                            try {
                                tempList = data.getJSONArray("tempList");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            if (tempList != null && tempList.length() > 0) {
                                List<DiaryTemplateCache> list = new ArrayList<>();
                                for (int i = 0; i < tempList.length(); i++) {
                                    JSONObject object = tempList.getJSONObject(i);
                                    String id = JSONUtils.getString(object, "id", "");
                                    String imageSign = JSONUtils.getString(object, "imageSign", "");
                                    String name = JSONUtils.getString(object, "name", "");
                                    String tempid = JSONUtils.getString(object, "tempId", "");
                                    // Only id, name, imageSign and tempId come from the server,
                                    // and every other field is blank or zero. onlyId reuses id,
                                    // type is "my", isDownload comes from isContainsTemp, and
                                    // tempid falls back to id when "tempId" is empty, so
                                    // {"id":"12","tempId":""} gives tempid "12".
                                    DiaryTemplateCache diaryTemplateCache = new DiaryTemplateCache(
                                            id,
                                            id,
                                            "",
                                            name,
                                            imageSign,
                                            0,
                                            0,
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            0,
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "my",
                                            "",
                                            null,
                                            "",
                                            isContainsTemp(id),
                                            false,
                                            TextUtils.isEmpty(tempid) ? id : tempid
                                    );
                                    list.add(diaryTemplateCache);
                                }
                                // Server items go in front in reply order, so a list [X] with
                                // reply [A, B] becomes [A, B, X]. They are then saved to the cache
                                // under "my".
                                mDiaryTemplateItemList.addAll(0, list);
                                DatabaseBusiness.insertDiaryTemplateCacheList(list, true);
                            } else {
                                // An empty reply means "no templates" only for a full request. An
                                // incremental request with no changes leaves the current list and
                                // empty view as they are.
                                if ("full".equals(currentRequestType)) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    mEmptyLayout.setErorText(mContext.getString(R.string.template_tip));
                                }
                            }
                            // The request state is saved only after a full reply has been read, so
                            // if parsing throws before this point, the next call asks for the full
                            // list again.
                            if ("full".equals(currentRequestType)) {
                                DatabaseBusiness.updateDiaryResRequestCache(newRequestCache);
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        mDiaryTemplateAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * First step of a download. The server is told of the download, and only reCode "0" moves on
     * to fetching the template content. Other codes and errors stop the chain with the row
     * unchanged.
     */
    private void downloadTemp(DiaryTemplateCache diaryMusicItem, ImageView ivDownload, ProgressBar progressBar) {
        RetrofitHelper.getDiaryApi().downloadRes("temp", diaryMusicItem.id, "template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respone -> {
                    if ("0".equals(respone.reCode)) {
                        getTemplateData(diaryMusicItem, ivDownload, progressBar);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Fetches the template content. It needs both reCode and busCode to be "0", then sets
     * contentJson from the payload, decompressing it with GZip when compressFlag is "1".
     */
    private void getTemplateData(DiaryTemplateCache diaryMusicItem, ImageView ivDownload, ProgressBar progressBar) {
        RetrofitHelper.getDiaryApi().downTemp(diaryMusicItem.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respone -> {
                    if ("0".equals(respone.reCode) && respone.data != null && "0".equals(respone.data.busCode)) {
                        if ("1".equals(respone.data.tempData.getCompressFlag())) {
                            try {
                                diaryMusicItem.contentJson = GZipUtil.uncompress(respone.data.tempData.data);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            diaryMusicItem.contentJson = respone.data.tempData.data;
                        }
                        // An empty result shows a failure toast and stops. Otherwise the
                        // background image name from imageSign starts the asset collection.
                        if (TextUtils.isEmpty(diaryMusicItem.contentJson)) {
                            ToastUtil.showToast(mContext, "模版下载失败");
                        } else {
                            addDownloadFile(com.evrovex.diary.utils.Utils.getImage(diaryMusicItem.imageSign), diaryMusicItem, ivDownload, progressBar);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Builds two parallel lists, where index i holds a download URL in needDownloadList and its
     * local name under DIARY_SD_DOWNLOAD in nameList. The sources are the background image, the
     * diaryBg body, foot and head images, each "data" element and each lace sign. A name that
     * fails isInDownloadDir is never added. If nothing is missing, the template is finished at
     * once; otherwise the sequential download starts.
     */
    private void addDownloadFile(String bgSign, DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
        ArrayList<Integer> lengthList = new ArrayList<>();
        ArrayList<String> needDownloadList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        try {
            // The background image is queued only when its file is absent. A zero-size file is not
            // rechecked for this image, unlike the diaryBg images below.
            if (!TextUtils.isEmpty(bgSign) && isInDownloadDir(bgSign) && !com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bgSign)) {
                needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(bgSign));
                nameList.add(bgSign);
            }
            JSONObject jsonObject = new JSONObject(diaryTemplateItem.contentJson);
            JSONObject diaryBgObject = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBgObject, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBgObject, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBgObject, "headImageSign", "");
            // A body image that exists but reports size 0 is deleted and queued again, while a
            // non-empty file is kept.
            if (!TextUtils.isEmpty(bodyImageSign) && isInDownloadDir(bodyImageSign)) {
                if (com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        File file = new File(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign);
                        file.delete();
                        // Names containing ".jpeg" are passed through StringUtils.getFileNameNoEx,
                        // and that result is used for both the URL and the saved file name.
                        if (bodyImageSign.contains(".jpeg")) {
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        }
                        needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(bodyImageSign));
                        nameList.add(bodyImageSign);
                    }
                } else {
                    if (bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    }
                    needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(bodyImageSign));
                    nameList.add(bodyImageSign);
                }
            }
            //封底
            if (!TextUtils.isEmpty(footImageSign) && isInDownloadDir(footImageSign)) {
                // The foot image follows the same rules as the body image: re-download when the
                // size is zero or the file is missing, and strip the name when it contains
                // ".jpeg".
                if (com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSign)) {
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + footImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        File file = new File(FileConstants.DIARY_SD_DOWNLOAD + footImageSign);
                        file.delete();
                        if (footImageSign.contains(".jpeg")) {
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        }
                        needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(footImageSign));
                        nameList.add(footImageSign);
                    }
                } else {
                    if (footImageSign.contains(".jpeg")) {
                        footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                    }
                    needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(footImageSign));
                    nameList.add(footImageSign);
                }
            }
            //封面
            if (!TextUtils.isEmpty(headImageSign) && isInDownloadDir(headImageSign)) {
                // The head image follows the same rules as the body and foot images.
                if (com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSign)) {
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + headImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        File file = new File(FileConstants.DIARY_SD_DOWNLOAD + headImageSign);
                        file.delete();
                        if (headImageSign.contains(".jpeg")) {
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        }
                        needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(headImageSign));
                        nameList.add(headImageSign);
                    }
                } else {
                    if (headImageSign.contains(".jpeg")) {
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    }
                    needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(headImageSign));
                    nameList.add(headImageSign);
                }
            }
            // Each "data" element is checked by type. A photo uses its image value as the URL and
            // Utils.getImage of it as the name. A sticker name is made absolute. Text needs
            // fontType + ".ttf" from DiaryApplication.referer unless it equals the default_font
            // string.
            JSONArray contentJson = JSONUtils.getJSONArray(jsonObject, "data", null);
            for (int i = 0; i < contentJson.length(); i++) {
                JSONObject object = contentJson.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String image = JSONUtils.getString(object, "image", "");
                String fontType = JSONUtils.getString(object, "fontType", "");
                // The photo branch does not pass the URL through getAbsoluteUrl, unlike stickers
                // and lace signs.
                if ("photo".equals(type) && isInDownloadDir(com.evrovex.diary.utils.Utils.getImage(image)) && !com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + com.evrovex.diary.utils.Utils.getImage(image))) {
                    //图片
                    needDownloadList.add(image);
                    nameList.add(com.evrovex.diary.utils.Utils.getImage(image));
                } else if ("sticker".equals(type) && isInDownloadDir(image) && !com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + image)) {
                    //贴纸
                    needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(image));
                    nameList.add(image);
                } else if ("text".equals(type) && isInDownloadDir(fontType + ".ttf") && !com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + fontType + ".ttf") && !mContext.getString(R.string.default_font).equals(fontType)) {
                    //字体
                    needDownloadList.add(DiaryApplication.referer + "/" + fontType + ".ttf");
                    nameList.add(fontType + ".ttf");
                }
            }
            JSONArray laces = JSONUtils.getJSONArray(jsonObject, "laces", null);
            // The null test in the loop condition lets a template with no "laces" skip this block,
            // and each lace's "signs" entries are file names.
            for (int i = 0; laces != null && i < laces.length(); i++) {
                JSONObject lace = laces.getJSONObject(i);
                JSONArray signs = JSONUtils.getJSONArray(lace, "signs", null);
                for (int j = 0; j < signs.length(); j++) {
                    if (isInDownloadDir(signs.getString(j)) && !com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + signs.getString(j))) {
                        needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(signs.getString(j)));
                        nameList.add(signs.getString(j));
                    }
                }
            }
            // The item starts at index 0 with the count as its length, and the bar's maximum
            // equals the number of queued files. The download icon is hidden and the bar is shown
            // while the chain runs.
            if (needDownloadList.size() > 0) {
                DownloadItem downloadItem = new DownloadItem(diaryTemplateItem.id, lengthList, needDownloadList, nameList, 0, needDownloadList.size());
                downFile(downloadItem, diaryTemplateItem, ivDownload, progressBar);
                ivDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(needDownloadList.size());
            } else {
                ivDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                diaryTemplateItem.isDownload = true;
                com.evrovex.diary.utils.Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
                com.evrovex.diary.utils.Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
                com.evrovex.diary.utils.Utils.downloadRes("temp", diaryTemplateItem.id, "template");
                DiaryTemplateTable diaryTemplateTable = new DiaryTemplateTable(diaryTemplateItem, 1);
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(diaryTemplateTable, "id", diaryTemplateItem.id);
                EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 模板下载
     *
     * @param downloadItem
     * @param diaryTemplateItem
     * @param ivDownload
     * @param progressBar
     */
    private void downFile(DownloadItem downloadItem, DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
        // The index is copied to a final local so the listener keeps the position it was started
        // for, even after download() advances the shared counter.
        final int currentIndex = downloadItem.currentDownloadIndex;
        // An entry with an empty URL is skipped by moving the index on and recursing without any
        // network call.
        if (!TextUtils.isEmpty(downloadItem.needDownloadList.get(currentIndex))) {
            DownLoaderFileTask downLoaderFileTask = new DownLoaderFileTask(downloadItem.needDownloadList.get(currentIndex), mContext, downloadItem.nameList.get(currentIndex));
            downLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void setMaxProgress(int max) {
                }

                @Override
                public void setProgress(int currentProgress) {
                    // The bar shows which file is in progress, not bytes. While index 2 downloads,
                    // the bar reads 2 out of its maximum.
                    progressBar.setProgress(currentIndex);
                }

                @Override
                public void onComplete() {
                    // Each finished file hands control to download(), which advances the index and
                    // starts the next file, so files are fetched one after another.
                    download(downloadItem, diaryTemplateItem, ivDownload, progressBar);
                }

                @Override
                public void onError() {
                    // A failed file restores the download icon and hides the bar. Later files are
                    // not fetched, and the item is not marked downloaded.
                    ivDownload.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });
            // Files go on AsyncTask's shared thread pool rather than its default serial executor.
            downLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadItem.currentDownloadIndex++;
            if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
                downFile(downloadItem, diaryTemplateItem, ivDownload, progressBar);
            }
        }
    }

    /**
     * Advances to the next entry and skips any whose file already exists, recursing without a
     * download. For names [a.png, b.png, a.png], after a and b finish, index 2 is found on disk,
     * the index reaches 3 equal to the size, and the finishing step runs.
     */
    private void download(DownloadItem downloadItem, DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
        downloadItem.currentDownloadIndex++;
        if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
            File file = new File(FileConstants.DIARY_SD_DOWNLOAD + downloadItem.nameList.get(downloadItem.currentDownloadIndex));
            if (file.exists()) {
                download(downloadItem, diaryTemplateItem, ivDownload, progressBar);
            } else {
                downFile(downloadItem, diaryTemplateItem, ivDownload, progressBar);
            }
        } else if (downloadItem.currentDownloadIndex == downloadItem.needDownloadList.size()) {
            DiaryApplication.mApplication.post(new Runnable() {
                @Override
                public void run() {
                    ivDownload.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    diaryTemplateItem.isDownload = true;
                    // Same finishing writes as the no-download branch of addDownloadFile, apart
                    // from the repeated download report, plus the UpdateResEvent below.
                    com.evrovex.diary.utils.Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
                    com.evrovex.diary.utils.Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);

                    DiaryTemplateTable diaryTemplateTable = new DiaryTemplateTable(diaryTemplateItem, 1);
                    DatabaseBusiness.updateOrCreateDiaryTemplateItem(diaryTemplateTable, "id", diaryTemplateItem.id);
                    EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
                    // This fragment's own updateData also receives the event, so the matching list
                    // entry is saved to the cache and the grid is refreshed.
                    RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
                }
            });
        }
    }

    /**
     * State for one template's sequential download, shared by every listener and recursive call in
     * the chain. needDownloadList and nameList are read by the same index, and
     * currentDownloadIndex is advanced by downFile and download.
     */
    class DownloadItem {
        String id;
        ArrayList<Integer> lengthList;
        ArrayList<String> nameList;
        ArrayList<String> needDownloadList;
        int currentDownloadIndex;
        int length;

        /**
         * needDownloadList comes before nameList in the parameters, which matches the call in
         * addDownloadFile.
         */
        public DownloadItem(String id, ArrayList<Integer> lengthList, ArrayList<String> needDownloadList, ArrayList<String> nameList, int currentDownloadIndex, int length) {
            this.id = id;
            this.lengthList = lengthList;
            this.needDownloadList = needDownloadList;
            this.nameList = nameList;
            this.currentDownloadIndex = currentDownloadIndex;
            this.length = length;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the bus subscription so UpdateResEvent no longer reaches a destroyed fragment.
        // File downloads already started are not cancelled here.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
