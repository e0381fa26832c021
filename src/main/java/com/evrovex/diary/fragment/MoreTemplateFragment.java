/*
 * Shows a three-column grid of "more" diary templates and lets the user either pick a downloaded
 * one or download it. On view creation it reads cached rows tagged "more" from the database, and
 * only when there are none does it request a page from the server. The page number lives in the
 * database under "template_more" and is advanced on load-more. Tapping a download icon runs a
 * chain of requests: downloadRes, then downTemp for the template JSON, then addDownloadFile to
 * queue every missing image, sticker, font and lace file, then downFile and download to fetch them
 * one after another. When the chain ends, the template row is stored and a DownloadMessage and an
 * UpdateResEvent are posted. The fragment itself listens for DownloadMessage and DeleteResEvent to
 * flip isDownload flags in mDiaryTemplateCacheList, the single list the adapter renders.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.evrovex.diary.activity.DiaryResDetailActivity;
import com.evrovex.diary.adapter.DiaryMoreTemplateAdapter;
import com.evrovex.diary.adapter.DownloadMessage;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.api.DiaryResService;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.rx.DeleteResEvent;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreTemplateFragment extends Fragment {
    private static final String TAG = "MoreTemplateFragment";
    /**
     * Page size sent with every request. A response with fewer rows than this is treated as the
     * last page.
     */
    private static final int COUNT = 24;
    private View mView;
    private EmptyLayout mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * The adapter and, before each detail launch, DiaryResTempUtil hold this same instance. It is
     * only cleared and refilled, never reassigned, and is changed only on the main thread.
     */
    private ArrayList<DiaryTemplateCache> mDiaryTemplateCacheList = new ArrayList<>();
    private DiaryMoreTemplateAdapter mDiaryMoreTemplateAdapter;
    /**
     * Holds the DeleteResEvent subscription. It is replaced in initRxBus and released in
     * onDestroy.
     */
    private Subscription mSubscription;
    private Context mContext;
    private LayoutInflater mInflater;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.more_template_fragment, container, false);
        // greenrobot EventBus throws if a subscriber registers twice, and onCreateView can run
        // again for the same fragment instance, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        //先查询数据库，如果没有数据再显示网络数据
        List<DiaryTemplateCache> list = DatabaseBusiness.getDiaryTemplateCacheList("more", false);
        // For cached rows, each isDownload flag is recomputed from the template table, so the
        // badge matches what is stored when the view is built.
        if (list.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // Ends the loading state but leaves paging on, so scrolling to the bottom requests the
            // page after the stored page number.
            mRefreshLayout.finishLoadMore();
            for (int i = 0; i < list.size(); i++) {
                if (DatabaseBusiness.getTemplate(list.get(i).id).size() > 0) {
                    list.get(i).isDownload = true;
                }
            }
            mDiaryTemplateCacheList.clear();
            mDiaryTemplateCacheList.addAll(list);
            mDiaryMoreTemplateAdapter.notifyDataSetChanged();
        } else {
            // The stored page is not reset here, so this requests whatever page number the
            // database currently holds.
            getData();
        }
        // Subscribed after the list is filled, so delete events can find the rows they refer to.
        initRxBus();
        return mView;
    }

    private void initView() {
        mEmptyLayout = mView.findViewById(R.id.empty_layout);
        mRefreshLayout = mView.findViewById(R.id.refresh_layout);
        mRecyclerView = mView.findViewById(R.id.recycler_view);

        // Three columns, with 4dp spacing converted to pixels by DensityUtil.
        WrapContentGridLayoutManager gm = new WrapContentGridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(gm);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(4)));

        // The adapter renders mDiaryTemplateCacheList directly, which is why every change below is
        // followed by notifyDataSetChanged.
        mDiaryMoreTemplateAdapter = new DiaryMoreTemplateAdapter(R.layout.more_template_item, mDiaryTemplateCacheList);
        mRecyclerView.setAdapter(mDiaryMoreTemplateAdapter);
        mDiaryMoreTemplateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.template_layout) {
                // The detail screen gets the list through DiaryResTempUtil and only the position
                // and type through the intent, so the static list is set before each launch.
                DiaryResTempUtil.setmDiaryTemplateList(mDiaryTemplateCacheList);
                Intent intent = new Intent(mContext, DiaryResDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 0);
            } else if (view.getId() == R.id.download) {
                DiaryTemplateCache item = (DiaryTemplateCache) adapter.getItem(position);
                if (item != null) {
                    if (item.isDownload) {
                        StatisticsUtils.StatisticsFour("tempuse", item.id, 0);
                        // The host activity's own incoming intent is reused as the result. The
                        // name and template id are added, result code 0 is set and the activity is
                        // finished. This requires mContext to be an Activity.
                        Intent intent = (((Activity) mContext)).getIntent();
                        intent.putExtra("name", item.name);
                        // tempid is preferred when non-empty. For example, tempid "" and id "42"
                        // give "42". Rows built in getData pass the id as their last constructor
                        // argument.
                        intent.putExtra("template_id", TextUtils.isEmpty(item.tempid)? item.id : item.tempid);
                        (((Activity) mContext)).setResult(0, intent);
                        (((Activity) mContext)).finish();
                    } else {
                        StatisticsUtils.StatisticsFour("tempdown", item.id, 0);
                        // The row's icon and progress bar are looked up by adapter position and
                        // passed through the whole download chain, which toggles their visibility
                        // and progress.
                        downloadTemp(item, (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.download),
                                (ProgressBar) adapter.getViewByPosition(mRecyclerView, position, R.id.progressbar));
                    }
                }
            }
        });

        // Pull-to-refresh is off, so paging is the only way to load more. For example, a stored
        // page of 2 becomes 3 before getData requests page 3.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(layout -> {
            DatabaseBusiness.updateDiaryResPageCache("template_more", DatabaseBusiness.getDiaryResPage("template_more") + 1);
            getData();
        });

        // The loading state stays until cached data or a response replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty layout acts as a retry button. With no network it shows a toast and
                // stops. When not logged in it shows a toast and starts login without loading.
                // Otherwise it resets the page to 1, so a successful response replaces the whole
                // list.
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        // getString needs the fragment to be attached and throws otherwise, hence
                        // the isAdded checks.
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                    return;
                } else if (com.evrovex.diary.utils.Utils.isNotLogin()) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.please_login));
                    }
                    new LoginUtils(mContext).login(mContext);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    DatabaseBusiness.updateDiaryResPageCache("template_more", 1);
                    getData();
                }
            }
        });
    }

    private void initRxBus() {
        // Any earlier subscription is dropped first, so a repeated call does not deliver each
        // event twice.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = RxBus.getInstance().toObserverable(DeleteResEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteResEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava, onError ends the subscription, so after an error no further
                        // delete events reach this fragment until initRxBus runs again.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(DeleteResEvent event) {
                        updateData(event);
                    }

                });
    }

    /**
     * Only type 0 events apply to templates. Every row is compared with every id in the event, and
     * each matching row is set to not downloaded.
     */
    private void updateData(DeleteResEvent event) {
        if (event.type == 0) {
            for (int i = 0; i < mDiaryTemplateCacheList.size(); i++) {
                for (int k = 0; k < event.ids.size(); k++) {
                    if (mDiaryTemplateCacheList.get(i).id.equals(event.ids.get(k))) {
                        mDiaryTemplateCacheList.get(i).isDownload = false;
                        mDiaryMoreTemplateAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Despite its name, this handler updates download state. A type 0 message sets isDownload on
     * the row with the same id. It also receives the message this fragment posts when its own
     * download finishes, and that message is what switches the row to downloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePraiseState(DownloadMessage message) {
        if (message.type == 0) {
            for (DiaryTemplateCache cache : mDiaryTemplateCacheList) {
                if (cache.id.equals(message.id)) {
                    cache.isDownload = message.isDownload;
                    mDiaryMoreTemplateAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void getData() {
        // The page is captured once, so the response handler knows whether this was a fresh load
        // (page 1) or an append.
        final int page = DatabaseBusiness.getDiaryResPage("template_more");
        RetrofitHelper.getStringApi(DiaryResService.class).getDiaryTemplate(String.valueOf(page), String.valueOf(COUNT))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        JSONObject jsonOject = new JSONObject(s);
                        // The raw response is unwrapped by Utils.getJSONObject before
                        // data.tempList is read.
                        jsonOject = com.evrovex.diary.utils.Utils.getJSONObject(jsonOject);
                        if (page == 1) {
                            // Page 1 is a fresh load, so earlier rows are dropped before the new
                            // ones are appended.
                            mDiaryTemplateCacheList.clear();
                        }
                        JSONArray jsonArray = jsonOject.getJSONObject("data").getJSONArray("tempList");
                        // Only an empty first page shows NODATA. An empty later page keeps the
                        // earlier rows visible.
                        if (page == 1 && jsonArray.length() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }
                        ArrayList<DiaryTemplateCache> list = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            String id = JSONUtils.getString(jsonObj, "id", "");
                            String name = JSONUtils.getString(jsonObj, "name", "");
                            String imageSign = JSONUtils.getString(jsonObj, "imageSign", "");
                            String category = JSONUtils.getString(jsonObj, "category", "");
                            int pageWidth = JSONUtils.getInt(jsonObj, "page_width", 0);
                            int pageHeight = JSONUtils.getInt(jsonObj, "page_height", 0);
                            // A row counts as downloaded when the template table already has an
                            // entry with its id.
                            boolean isDownload = DatabaseBusiness.getTemplate(id).size() > 0 ? true : false;
                            // Most fields are left blank. The "more" tag matches the query in
                            // onCreateView, so these rows are what the next view creation loads
                            // from cache.
                            DiaryTemplateCache cache = new DiaryTemplateCache(id, "", "", name, imageSign,
                                    pageWidth, pageHeight, "", "", "", "", "",
                                    0, "", "", "", "", "", "", "more", "",
                                    null, category, isDownload, false, id);
                            list.add(cache);
                        }
                        // The page is written to the cache before it is added to the visible list.
                        DatabaseBusiness.insertDiaryTemplateCacheList(list, false);
                        // For example, with COUNT 24, a page of 10 rows stops paging. A full page
                        // of 24 allows one more request, and if that one returns 0 rows, paging
                        // stops then.
                        if (list.size() < COUNT) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        mDiaryTemplateCacheList.addAll(list);
                        mDiaryMoreTemplateAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mRefreshLayout.finishLoadMore();
                    } finally {
                        mRefreshLayout.finishRefresh();
                    }
                }, throwable -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
    }

    private void downloadTemp(DiaryTemplateCache cache, ImageView textView, ProgressBar progressBar) {
        // Only reCode "0" moves on to fetching the template. Any other code, or a network error,
        // ends the chain with no visible change.
        RetrofitHelper.getDiaryApi().downloadRes("temp", cache.id, "template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadMyResEntity -> {
                    if ("0".equals(uploadMyResEntity.reCode)) {
                        getTemplateData(cache, textView, progressBar);
                    }
                }, Throwable::printStackTrace);
    }

    private void getTemplateData(DiaryTemplateCache cache, ImageView textView, ProgressBar progressBar) {
        RetrofitHelper.getDiaryApi().downTemp(cache.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downTempEntity -> {
                    // All three conditions must hold. A compress flag of "1" means the payload is
                    // GZip-compressed and must be expanded into contentJson.
                    if ("0".equals(downTempEntity.reCode)
                            && downTempEntity.data != null && "0".equals(downTempEntity.data.busCode)) {
                        if ("1".equals(downTempEntity.data.tempData.getCompressFlag())) {
                            try {
                                cache.contentJson = GZipUtil.uncompress(downTempEntity.data.tempData.data);
                            } catch (IOException e) {
                                // When decompression fails, contentJson is not set from this
                                // response, and the empty check below normally stops the chain.
                                e.printStackTrace();
                            }
                        } else {
                            cache.contentJson = downTempEntity.data.tempData.data;
                        }
                        // Without template content nothing can be queued, so a toast is shown and
                        // the row keeps its download icon.
                        if (TextUtils.isEmpty(cache.contentJson)) {
                            ToastUtil.showToast(mContext, "模版下载失败");
                            return;
                        }
                        // The cover file name is derived from imageSign by Utils.getImage and
                        // checked on disk in addDownloadFile.
                        String imageSign = com.evrovex.diary.utils.Utils.getImage(cache.imageSign);
                        addDownloadFile(imageSign, cache, textView, progressBar);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Builds two lists that stay index-aligned: needDownloadList holds the URLs and nameList the
     * file names saved under DIARY_SD_DOWNLOAD. Every add below appends to both. lengthList starts
     * empty.
     */
    private void addDownloadFile(String imageSign, DiaryTemplateCache diaryTemplateCache, ImageView ivDownload, ProgressBar progressBar) {
        ArrayList<Integer> lengthList = new ArrayList<>();  //每个下载资源的长度集合
        ArrayList<String> needDownloadList = new ArrayList<>(); //需要下载的集合
        ArrayList<String> nameList = new ArrayList<>();
        try {
            // The cover is queued only when it has a plain name and is not already on disk.
            if (!TextUtils.isEmpty(imageSign) && isPlainResName(imageSign) && !com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + imageSign)) {
                needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(imageSign));
                nameList.add(imageSign);
            }
            JSONObject contentJson = new JSONObject(diaryTemplateCache.contentJson);
            JSONObject diaryBgObject = JSONUtils.getJSONObject(contentJson, "diaryBg", null);
            // Each of the body, foot and head backgrounds is handled the same way. A missing file
            // is queued. An existing zero-length file is deleted and queued again. An existing
            // non-empty file is skipped.
            String bodyImageSign = JSONUtils.getString(diaryBgObject, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBgObject, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBgObject, "headImageSign", "");
            if (!TextUtils.isEmpty(bodyImageSign) && isPlainResName(bodyImageSign)) {
                if (com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
                    // Only a size of zero is tested, so the unit argument 1 does not change the
                    // outcome.
                    double length = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign, 1);
                    if (length == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign).delete();
                        // A name containing ".jpeg" is passed through StringUtils.getFileNameNoEx,
                        // and the result is used for both the URL and the saved name. The
                        // existence check above used the unconverted name.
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
            if (!TextUtils.isEmpty(footImageSign) && isPlainResName(footImageSign)) {
                if (com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSign)) {
                    double length = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + footImageSign, 1);
                    if (length == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + footImageSign).delete();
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
            if (!TextUtils.isEmpty(headImageSign) && isPlainResName(headImageSign)) {
                if (com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSign)) {
                    double length = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + headImageSign, 1);
                    if (length == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + headImageSign).delete();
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
            // Per element type: a photo's image value is used directly as the URL and
            // Utils.getImage gives its file name; a sticker name goes through getAbsoluteUrl; a
            // text element's font is fetched as referer + "/" + fontType + ".ttf" unless it is the
            // default font. For example, fontType "kai" gives the file "kai.ttf".
            JSONArray jsonArray = JSONUtils.getJSONArray(contentJson, "data", null);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String imgPath = JSONUtils.getString(object, "image", "");
                String fontType = JSONUtils.getString(object, "fontType", "");
                if ("photo".equals(type) && isPlainResName(com.evrovex.diary.utils.Utils.getImage(imgPath))
                        && !com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD +
                        com.evrovex.diary.utils.Utils.getImage(imgPath))) {
                    needDownloadList.add(imgPath);
                    nameList.add(com.evrovex.diary.utils.Utils.getImage(imgPath));
                } else if ("sticker".equals(type) && isPlainResName(imgPath) && !com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD +
                        imgPath)) {
                    needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(imgPath));
                    nameList.add(imgPath);
                } else if ("text".equals(type) && isPlainResName(fontType) && !com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD +
                        fontType + ".ttf") && !mContext.getString(R.string.default_font).equals(fontType)) {
                    needDownloadList.add(DiaryApplication.referer + "/" + fontType + ".ttf");
                    nameList.add(fontType + ".ttf");
                }
            }

            JSONArray laceArray = JSONUtils.getJSONArray(contentJson, "laces", null);
            // laces is optional, which is why the loop condition checks it for null. Each lace's
            // signs array lists file names, and those not yet on disk are queued.
            for (int i = 0; laceArray != null && i < laceArray.length(); i++) {
                JSONObject lObj = laceArray.getJSONObject(i);
                JSONArray sObj = JSONUtils.getJSONArray(lObj, "signs", null);
                for (int j = 0; j < sObj.length(); j++) {
                    if (isPlainResName(sObj.getString(j))
                            && !com.evrovex.diary.utils.Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + sObj.getString(j))) {
                        needDownloadList.add(com.evrovex.diary.utils.Utils.getAbsoluteUrl(sObj.getString(j)));
                        nameList.add(sObj.getString(j));
                    }
                }
            }
            if (needDownloadList.size() > 0) {
                // The cursor starts at 0 and the stored length is the queue size. The progress
                // bar's maximum is the number of queued files.
                DownloadItem downloadItem = new DownloadItem(diaryTemplateCache.id, lengthList, needDownloadList, nameList,
                        0, needDownloadList.size());
                // downFile starts an asynchronous task for a non-empty first URL, so its callbacks
                // arrive after the visibility changes below.
                downFile(downloadItem, diaryTemplateCache, ivDownload, progressBar);
                ivDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(needDownloadList.size());
            } else {
                // With nothing to fetch, the template is finished at once with the same steps
                // download runs after the last file.
                ivDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                final String temp = diaryTemplateCache.id;
                // Finishing order: report the download, register the cover resource, parse the
                // template JSON, upsert the template row with flag 1, then post DownloadMessage
                // (which flips this row's badge) and UpdateResEvent.
                com.evrovex.diary.utils.Utils.downloadRes("temp", temp, "template");
                com.evrovex.diary.utils.Utils.updateOrCreateRes(diaryTemplateCache.imageSign, 1);
                com.evrovex.diary.utils.Utils.parseTemplateJson(diaryTemplateCache.contentJson, 1);
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateCache, 1), "id", diaryTemplateCache.id);
                EventBus.getDefault().post(new DownloadMessage(diaryTemplateCache.id, true, 0));
                RxBus.getInstance().post(new UpdateResEvent(diaryTemplateCache, "temp"));
            }
        } catch (Exception e) {
            // Any exception while collecting files, such as malformed content JSON, ends the chain
            // here. The row keeps its download icon.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the single file at currentDownloadIndex. Later files are started from the completion
     * callback, so downloads run one at a time and never in parallel.
     */
    private void downFile(DownloadItem downloadItem, DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
        final int currentIndex = downloadItem.currentDownloadIndex;
        // An empty URL is skipped by advancing the cursor and recursing while entries remain.
        if (TextUtils.isEmpty(downloadItem.needDownloadList.get(currentIndex))) {
            downloadItem.currentDownloadIndex++;
            if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
                downFile(downloadItem, diaryTemplateItem, ivDownload, progressBar);
            }
            return;
        }
        DownLoaderFileTask downLoaderFileTask = new DownLoaderFileTask(downloadItem.needDownloadList.get(currentIndex), mContext, downloadItem.nameList.get(currentIndex));
        downLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {

            @Override
            public void setProgress(int progress) {
                // The bar shows the index of the file in progress rather than per-file progress.
                // For example, while the third file downloads it reads 2 of the queue size.
                progressBar.setProgress(currentIndex);
            }

            @Override
            public void setMaxProgress(int maxProgress) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {
                // On failure the icon is restored and the bar hidden. The remaining files are not
                // fetched and the template is not saved.
                ivDownload.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                // Each finished file hands control back to download, which advances the cursor.
                download(downloadItem, diaryTemplateItem, ivDownload, progressBar);
            }
        });
        // Every file goes on AsyncTask's shared thread pool.
        downLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Advances the cursor and skips any file already on disk, such as one saved by an earlier
     * entry with the same name. Otherwise it fetches the next file with downFile.
     */
    private void download(DownloadItem downloadItem, DiaryTemplateCache diaryTemplateItem, ImageView ivDownload, ProgressBar progressBar) {
        downloadItem.currentDownloadIndex++;
        if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
            String string = downloadItem.nameList.get(downloadItem.currentDownloadIndex);
            if (new File(FileConstants.DIARY_SD_DOWNLOAD + string).exists()) {
                download(downloadItem, diaryTemplateItem, ivDownload, progressBar);
            } else {
                downFile(downloadItem, diaryTemplateItem, ivDownload, progressBar);
            }
        } else if (downloadItem.currentDownloadIndex == downloadItem.needDownloadList.size()) {
            // The finishing steps are queued through DiaryApplication.mApplication.post, and they
            // match the immediate path in addDownloadFile.
            DiaryApplication.mApplication.post(new Runnable() {
                @Override
                public void run() {
                    ivDownload.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    final String temp = diaryTemplateItem.id;
                    com.evrovex.diary.utils.Utils.downloadRes("temp", temp, "template");
                    com.evrovex.diary.utils.Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
                    com.evrovex.diary.utils.Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
                    DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
                    EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
                    RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
                }
            });

        }
    }

    /**
     * Returns false only when a segment, split on "/" or "\", is exactly "..". For example,
     * "a/../b" and "..\x" are rejected, while "a..b" is accepted. Null and empty names return
     * true, which is why some callers also check TextUtils.isEmpty.
     */
    private static boolean isPlainResName(String name) {
        if (name == null) {
            return true;
        }
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Download state for one template. needDownloadList and nameList are index-aligned, and
     * currentDownloadIndex is the cursor that downFile and download advance from their callbacks.
     */
    class DownloadItem {
        String id;
        ArrayList<Integer> lengthList;
        ArrayList<String> needDownloadList;
        ArrayList<String> nameList;
        int currentDownloadIndex;
        int length;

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
        // The EventBus registration from onCreateView and the RxBus subscription are both released
        // here, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
