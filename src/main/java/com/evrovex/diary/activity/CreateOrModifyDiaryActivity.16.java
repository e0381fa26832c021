package com.evrovex.diary.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.UploadImageItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.ArtistDiaryExceptionTable;
import com.evrovex.diary.db.ArtistDiaryTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryExceptionTable;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.rx.CreateDiaryEvent;
import com.evrovex.diary.utils.rx.DiaryBookListAddDiaryEvent;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.RefreshArtistEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDiaryEvent;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryImageView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONArray;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    private String mCampaignId = "";
    private int mType;
    private String diaryid;
    private String userId;
    private String mToken;
    private String title;
    private String pic_name;
    private String mArtistContent;//画集内容
    private View mCurrentView;
    private int mCurrentUploadPic = 0;
    private int mArtistRemderPicCount = 0;
    private boolean mIsArtist;//是否是画集
    private String mLocalDiaryId;//本地草稿id

    private Map<String, String> map = new HashMap<>();
    private UploadManager mUploadManager;
    private boolean mIsReGetToken;
    private Context mContext;
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    private boolean mIsShowSaveDraftToast;
    private LoadingDialog mLoadingDialog;
    private int mDiaryWidth;
    private int mDiaryHeight;
    private int mPage = 1;
    private String mTemplateId;

    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.alpha_color_layout)
    CardView mAlphaColorLayout;
    @Bind(R.id.bg_color_layout)
    CardView mBgColorLayout;
    @Bind(R.id.print_layout)
    FrameLayout mPrintLayout;
    @Bind(R.id.line_between_layout)
    FrameLayout mLineBetweenLayout;
    @Bind(R.id.page_layout)
    RelativeLayout mPageLayout;
    @Bind(R.id.floor_layout)
    LinearLayout mFloorLayout;
    @Bind(R.id.func_layout)
    LinearLayout mFuncLayout;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;

    /**
     * Returns false only when the synchronous part throws. True means the delayed render was
     * scheduled. Success or failure of the render is reported later as CreateDiaryEvent 1 or 2.
     */
    private boolean screenShots(final boolean isSaveDraft) {
        try {
            mLineBetweenLayout.setVisibility(View.GONE);
            mPrintLayout.setVisibility(View.GONE);
            mScrollView.setDrawingCacheEnabled(true);
            Constants.LACE_MODE = false;
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                View childAt = mCustomBgView.getChildAt(i);
                if (childAt instanceof DiaryImageView) {//本地图片上传七牛
                    (((DiaryImageView) childAt)).setEditable(false);
                    (((DiaryImageView) childAt)).hideWarn();
                    // The map key is image path plus view id, so the same file on two views is
                    // queued twice. A non-empty value marks an image that is already uploaded, and
                    // it is skipped.
                    if (TextUtils.isEmpty(map.get((((DiaryImageView) childAt).getImagePath()) + childAt.getId())))
                        mImagePaths.add(new UploadImageItem(((DiaryImageView) childAt).getImagePath(), childAt.getId()));
                }
            }

            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View childAt = mRootView.getChildAt(i);
                if (childAt instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) childAt).setEditable(false);
                } else if (childAt instanceof DiaryBaseView) {
                    ((DiaryBaseView) childAt).setEditable(false);
                    ((DiaryBaseView) childAt).hideWarn();
                    if (childAt instanceof DiaryImageView) {//本地图片上传七牛
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) childAt).getImagePath() + childAt.getId())))
                            mImagePaths.add(new UploadImageItem(((DiaryImageView) childAt).getImagePath(), childAt.getId()));
                    }
                } else if (childAt instanceof LaceLayout) {
                    ((LaceLayout) childAt).setEditable(false);
                }
            }

            mCurrentView = null;

            mPageLayout.setVisibility(View.GONE);
            mFloorLayout.setVisibility(View.GONE);
            mFuncLayout.setVisibility(View.GONE);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);
            int allHeight = 0;
            for (int i = 0; i < mScrollView.getChildCount(); i++) {
                allHeight += mScrollView.getChildAt(i).getHeight();
                // Children are painted white first, so transparent areas come out white in the
                // ARGB bitmap and not transparent.
                mScrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // The sum of child heights minus the page bar height sets the bitmap height. A zero
            // width or a height of zero or less makes createBitmap throw, which the outer catch
            // handles.
            allHeight -= mPageLayout.getHeight();
            int width = mScrollView.getWidth();
            final Bitmap finalBitmap = Bitmap.createBitmap(width, allHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            mScrollView.draw(canvas);
            mDiaryWidth = finalBitmap.getWidth();
            mDiaryHeight = finalBitmap.getHeight();

            mLineBetweenLayout.setVisibility(View.VISIBLE);
            // Compression and upload queuing run 500 ms later, after the hidden bars and
            // non-editable views have been laid out again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The name has one-second resolution, so two renders in the same second
                        // share one path.
                        String path = FileUtils.getDiaryAlbumPath() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                        // Integer division. Page 1 gives 2, page 3 gives 3, page 4 gives 2+1+1=4,
                        // page 6 gives 4, and page 7 gives 2+2+1=5.
                        int quality = 2 + mPage / 3;
                        if (mPage > 3 && mPage % 3 != 0) {
                            quality += 1;
                        }
                        NativeUtil.compressBitmap(finalBitmap, path, quality, DiaryApplication.getWidth());
                        sanityCheckPath(path);
                        // The rendered page is appended after the image views, so it is always the
                        // last entry. The cover path in the draft tables, the "last image" check
                        // in uploadQiniuHttp and renderimg all read the last index, so nothing may
                        // be added after it.
                        mImagePaths.add(new UploadImageItem(path, 0));
                        RxBus.getInstance().post(new CreateDiaryEvent(1, mImagePaths, mPage, mDiaryWidth, mDiaryHeight));
                        if (isSaveDraft) {
                            saveDraft();
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                        }
                    } catch (Throwable e) {
                        MobclickAgent.reportError(mContext, e);
                        RxBus.getInstance().post(new CreateDiaryEvent(2, mImagePaths, mPage, mDiaryWidth, mDiaryHeight));
                        ThrowableExtension.printStackTrace(e);
                        if (diaryIsChanged()) {
                            saveDraft();
                        }
                    }
                    // Runs after both the success and the failure branch, so the drawing cache is
                    // always turned off again.
                    mScrollView.setDrawingCacheEnabled(false);
                }
            }, 500);
        } catch (Throwable e) {
            MobclickAgent.reportError(mContext, e);
            // The delayed task never runs on this path, so the divider is restored here.
            mLineBetweenLayout.setVisibility(View.VISIBLE);
            ThrowableExtension.printStackTrace(e);
            if (diaryIsChanged()) {
                saveDraft();
            }
            return false;
        }

        return true;
    }

    /**
     * Artist drafts start an asynchronous upload chain whose callbacks save or fall back later.
     * The events and finish() below run right away for both kinds.
     */
    private void saveDraft() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String format = sdf.format(System.currentTimeMillis());
        if (mIsArtist) {
            // Restarts the upload chain from the first image.
            mCurrentUploadPic = 0;
            mArtistContent = getContent().toString();
            // A token is fetched only when none is cached. Otherwise the cached one is reused.
            if (TextUtils.isEmpty(mToken)) {
                getArtistDraftToken();
            } else {
                uploadArtistDraftQiniu();
            }
        } else {
            DiaryTable diaryTable;
            // Type 1 updates the existing local draft. If diaryid is null or not numeric,
            // Long.parseLong throws, the error is reported and no row is written.
            if (mType == 1) {
                diaryTable = new DiaryTable(diaryid
                        , title
                        , format
                        , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                        , SPUtils.getUserId()
                        , getContent().toString()
                        , 0
                        , 0
                        , mCampaignId
                        , mDiaryWidth
                        , mDiaryHeight
                        ,0
                        ,mTemplateId);
                //存在本地
                diaryTable.diaryid = mLocalDiaryId;
                try {
                    DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id"
                            , Long.parseLong(diaryid));
                } catch (Exception e) {
                    MobclickAgent.reportError(mContext, e);
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                diaryTable = new DiaryTable(diaryid
                        , title
                        , format
                        , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                        , SPUtils.getUserId()
                        , getContent().toString()
                        , 0
                        , 0
                        , mCampaignId
                        , mDiaryWidth
                        , mDiaryHeight
                        ,0
                        ,mTemplateId);
                DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id"
                        , diaryTable.table_id);
            }
        }

        RxBus.getInstance().post(new SaveDraftEvent());
        RxBus.getInstance().post(new SaveDiaryEvent(true));
        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
        // Only types 6, 7 and 8 refresh the artist lists.
        if (mType == 6 || mType == 7 || mType == 8) {
            RxBus.getInstance().post(new RefreshArtistEvent(2));
        }

        finish();
        // The toast is shown after finish() through the thread-safe helper.
        if (mIsShowSaveDraftToast) {
            CustomToask.showToastInThread(getResources().getString(R.string.save_to_hang_in_the_air));
        }
    }


    private void getArtistDraftToken() {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                mToken = token;
                uploadArtistDraftQiniu();
            }

            @Override
            public void onFail() {
                // On a token failure the draft is kept locally, and the caller sees result code 1.
                StatisticsUtils.reportError(getString(R.string.report_error1), mArtistContent);
                dismissDialog();
                saveArtistDraftLocal();
                setResult(1, getIntent());
                finish();
            }
        });
    }

    /**
     * Each image is stored under the MD5 of pic_name plus mCurrentUploadPic, with ".png" kept only
     * for .png paths and ".jpg" for all others. pic_name is rebuilt from userId and the current
     * second on every call, so getDiaryParams can only rebuild the key of the last upload.
     */
    void uploadQiniuHttp(File file, final int index) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        pic_name = userId + sdf.format(new Date(System.currentTimeMillis())) + "android";
        mUploadManager.put(file, MD5Utils.encode(pic_name + mCurrentUploadPic) + (mImagePaths.get(index).imagepath.endsWith(".png") ? ".png" : ".jpg"), mToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    // The last entry is the rendered page. It is not written into the content JSON
                    // and reaches the server only through renderimg.
                    if (index == mImagePaths.size() - 1) {//画集只提交最后一张封面图的临时地址
                        uploadArtistDraft();
                    } else {
                        try {
                            JSONObject jsonContent = new JSONObject(mArtistContent);
                            JSONArray jsonList = JSONUtils.getJSONArray(jsonContent, "data", null);
                            // Every data item whose image equals this local path is rewritten to
                            // the remote URL. Any failure is reported, and the chain still moves
                            // on to the next image.
                            for (int i = 0; i < jsonList.length(); i++) {
                                JSONObject objPic = jsonList.getJSONObject(i);
                                String url = JSONUtils.getString(objPic, "image", "");
                                if (url.equals(mImagePaths.get(index).imagepath)) {
                                    objPic.remove("image");
                                    objPic.put("image", DiaryApplication.referer + "/" + key);
                                }
                            }
                            mArtistContent = jsonContent.toString();
                        } catch (Exception e) {
                            StatisticsUtils.reportError(getString(R.string.report_error2) + ","
                                    + e.getMessage(), mArtistContent);
                            MobclickAgent.reportError(mContext, e);
                            ThrowableExtension.printStackTrace(e);
                        }

                        // Both counters advance before recursing, so uploads run one at a time in
                        // list order.
                        mCurrentUploadPic++;
                        mArtistRemderPicCount++;
                        uploadArtistDraftQiniu();
                    }
                } else {
                    // A 401 is treated as an expired token and refetched once. The same index is
                    // then retried because mCurrentUploadPic was not advanced. Nothing here clears
                    // mIsReGetToken, so a second 401 falls through to the local save.
                    if (info.statusCode != 401) {
                        StatisticsUtils.reportError(getString(R.string.report_error3) + "," + info.error + "," + info.statusCode + "," + file.getAbsolutePath() + "," + file.length() + "," + file.exists() + ",isLastImg: " + (index == mImagePaths.size() - 1)
                                , mArtistContent);
                        dismissDialog();
                        saveArtistDraftLocal();
                        setResult(1, getIntent());
                        finish();
                    } else if (!mIsReGetToken) {
                        mIsReGetToken = true;
                        getArtistDraftToken();
                    } else {
                        StatisticsUtils.reportError(getString(R.string.report_error9), mArtistContent);
                        dismissDialog();
                        saveArtistDraftLocal();
                        setResult(1, getIntent());
                        finish();
                    }
                }
            }
        }, null);
    }

    private void uploadArtistDraftQiniu() {
        int imgCount = mImagePaths.size();
        if (mCurrentUploadPic < imgCount) {
            String path = mImagePaths.get(mCurrentUploadPic).imagepath;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                uploadQiniuHttp(file, mCurrentUploadPic);
            }
        } else {
            uploadArtistDraft();
        }
    }

    private void saveArtistDraftLocal() {
        ArtistDiaryTable artistDiaryTable;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String format = sdf.format(System.currentTimeMillis());
        // Type 8 updates the existing local artist draft by the parsed diaryid. Other types create
        // a row keyed by the new object's table_id.
        if (mType == 8) {
            artistDiaryTable = new ArtistDiaryTable(diaryid
                    , title
                    , format
                    , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                    , SPUtils.getUserId()
                    , getContent().toString()
                    , 0
                    , 0
                    , mDiaryWidth
                    , mDiaryHeight
                    ,0);
            //存在本地
            artistDiaryTable.diaryid = mLocalDiaryId;
            try {
                DatabaseBusiness.updateOrCreateArtistDiary(artistDiaryTable, "table_id"
                        , Long.parseLong(diaryid));
                RxBus.getInstance().post(new RefreshArtistEvent(2));
            } catch (Exception e) {
                MobclickAgent.reportError(mContext, e);
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            artistDiaryTable = new ArtistDiaryTable(diaryid
                    , title
                    , format
                    , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                    , SPUtils.getUserId()
                    , getContent().toString()
                    , 0
                    , 0
                    , mDiaryWidth
                    , mDiaryHeight
                    ,0);
            DatabaseBusiness.updateOrCreateArtistDiary(artistDiaryTable, "table_id"
                    , artistDiaryTable.table_id);
            //发送rx，刷新本地草稿箱画集列表
            RxBus.getInstance().post(new RefreshArtistEvent(2));
        }
    }

    private void uploadArtistDraft() {
        RetrofitHelper.getDiaryApi().saveArtistDiary(getDiaryParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryBusResultBaseListResult -> {
                    //发送rx，刷新草稿箱画集列表
                    RxBus.getInstance().post(new SaveDiaryEvent(true));
                    // A reCode other than "0", or a null data, counts as a failure, and the draft
                    // falls back to local storage.
                    if (!"0".equals(diaryBusResultBaseListResult.reCode) || diaryBusResultBaseListResult.data == null) {
                        dismissDialog();
                        saveArtistDraftLocal();
                        finish();
                        return;
                    }

                    if ("0".equals(diaryBusResultBaseListResult.data.busCode)) {
                        dismissDialog();
                        // The server now holds the draft, so the local type 8 copy is removed.
                        if (mType == 8) {
                            DatabaseBusiness.deleteArtistDiary(diaryid);
                        }
                        RxBus.getInstance().post(new RefreshArtistEvent(2));
                        CustomToask.showToast(getString(R.string.save_draft_tip2));
                        finish();
                    }
                }, throwable -> {
                    dismissDialog();
                    saveArtistDraftLocal();
                    finish();
                    ThrowableExtension.printStackTrace(throwable);
                });
    }


    private Map<String, String> getDiaryParams() {
        Map<String, String> myParams = new HashMap<>();
        // If a put throws, the map returned so far holds only the keys added before it.
        try {
            // Type 8 sends an empty mid, so the server gets no existing id.
            myParams.put("mid", mType == 8 ? "" : diaryid);
            myParams.put("title", "");
            myParams.put("desc", "");
            myParams.put("pagewidth", mDiaryWidth + "");
            myParams.put("pageheight", mDiaryHeight + "");
            // This must match the key uploadQiniuHttp used for the last image: MD5 of pic_name
            // plus the index size-1, with the same extension rule. That holds only because the
            // last image is uploaded last, with mCurrentUploadPic equal to size-1.
            myParams.put("renderimg", MD5Utils.encode(pic_name + (mImagePaths.size() - 1)) + (mImagePaths.get(mImagePaths.size() - 1).imagepath.endsWith(".png") ? ".png" : ".jpg"));
            // The cast avoids integer division. For example, 1500 / 1080 gives 1.388… rather than
            // 1.
            myParams.put("totalheight", (double) mBgHeight / DiaryApplication.getWidth() + "");
            myParams.put("content", mArtistContent);
            myParams.put("price", "0");
            myParams.put("type", "");
            myParams.put("style", "");
            myParams.put("matttype", "0");
            myParams.put("status", "2");
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            ThrowableExtension.printStackTrace(e);
        }
        return myParams;
    }


    /**
     * Deletes every existing step draft for the user before inserting, so at most one is kept.
     */
    private void saveStepDraft() {
        if (mIsArtist) {
            List<ArtistDiaryExceptionTable> stepDiaryList = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < stepDiaryList.size(); i++) {
                DatabaseBusiness.deleteArtistStepDiary(stepDiaryList.get(i).table_id);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            String format = sdf.format(System.currentTimeMillis());
            ArtistDiaryExceptionTable artistDiaryExceptionTable = new ArtistDiaryExceptionTable(diaryid, mContext.getString(R.string.no_finish_diary)
                    , format
                    , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                    , userId
                    , getContent().toString()
                    , 0, 0, mDiaryWidth, mDiaryHeight);
            DatabaseBusiness.updateOrCreateArtistStepDiary(artistDiaryExceptionTable, "table_id"
                    , artistDiaryExceptionTable.table_id);
        } else {
            List<DiaryExceptionTable> stepDiaryList = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < stepDiaryList.size(); i++) {
                DatabaseBusiness.deleteStepDiary(stepDiaryList.get(i).table_id);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            String format = sdf.format(System.currentTimeMillis());
            DiaryExceptionTable diaryExceptionTable = new DiaryExceptionTable(diaryid, mContext.getString(R.string.no_finish_diary)
                    , format
                    , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                    , userId
                    , getContent().toString()
                    , 0
                    , 0
                    , mCampaignId
                    , mDiaryWidth
                    , mDiaryHeight
                    , mTemplateId);
            DatabaseBusiness.updateOrCreateStepDiary(diaryExceptionTable, "table_id"
                    , diaryExceptionTable.table_id);
        }

    }
}
