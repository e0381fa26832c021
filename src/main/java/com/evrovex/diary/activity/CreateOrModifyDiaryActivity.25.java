package com.evrovex.diary.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryFontDownloadAdapter;
import com.evrovex.diary.adapter.UploadImageItem;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.common.TemplateDataBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DBUtils;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.EditTemplateFragmentEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.LaceParentLayout;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONArray;
import org.json.JSONObject;
import rx.Subscription;

/**
 * Diary editor screen. It fetches the assets a diary needs, renders text views to images, and
 * reacts to template, background, effect and sticker intents.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements
        OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    public static final String TAG = CreateOrModifyDiaryActivity.class.getSimpleName();

    private DownLoaderFileTask mDownLoaderFileTask;
    private Context mContext;
    private BroadcastReceiver mReceiver;
    private Handler mHandler;
    private String mDatas;
    private Bitmap mBodyBitmap;
    private Bitmap mHeadBitmap;
    private Bitmap mFootBitmap;
    private Bitmap mVBitmap;
    private ArrayList<UploadImageItem> mTextImagePaths = new ArrayList<>();
    private int mType;
    private Map<String, String> map = new HashMap<>();
    private boolean mIsRegisterReceiver = false;
    private long mTime;//统计编辑时间
    private DiaryFontDownloadAdapter mFontDownloadAdapter;
    private List<String> mNeedDownloadFontNameList = new ArrayList<>();
    /**
     * mNeedDownloadList and mNameList are parallel lists: entry i is the URL in one and the local
     * file name in the other, so both must always be appended together. mCurrentDownloadIndex
     * walks through both.
     */
    private ArrayList<String> mNeedDownloadList = new ArrayList<>();
    private ArrayList<String> mNameList = new ArrayList<>();
    private int mCurrentDownloadIndex = 0;
    private Subscription mSaveSub;
    private boolean mIsUseLace = false;
    private String mTemplateId;
    private BottomConfirmDialog mConfirmDialog;
    private List<Subscription> mSubList = new ArrayList<>();
    private LoadingDialog mLoadingDialog;

    private Animation mOperatingAnim;
    private boolean mEffectStarted;
    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;

    private boolean mIsArtist;

    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.texiao_img)
    ImageView mEffectImg;
    @Bind(R.id.view)
    LaceParentLayout mLaceParentLayout;
    @Bind(R.id.func_layout)
    LinearLayout mFuncLayout;

    private ArrayList<String> mImgList;

    /**
     * Queues background, photo, sticker and lace files that are missing on disk, collects fonts to
     * fetch, then starts the sequential download chain.
     */
    private void addDownloadFile() {
        try {
            JSONObject jsonObject = new JSONObject(mDatas);
            JSONObject diaryBg = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");

            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
                    final double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign, 1);
                    // A zero-size file is treated as a broken earlier download, so it is deleted
                    // and queued again. A non-empty existing file is left alone.
                    if (fileOrFilesSize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign).delete();
                        // Names containing ".jpeg" go through getFileNameNoEx before the URL and
                        // name are built, so the queued name can differ from the one checked on
                        // disk.
                        if (bodyImageSign.contains(".jpeg"))
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                        mNameList.add(bodyImageSign);
                    }
                } else {
                    if (bodyImageSign.contains(".jpeg"))
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    mNameList.add(bodyImageSign);
                }
            }

            if (!TextUtils.isEmpty(footImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSign)) {
                    final double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + footImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + footImageSign).delete();
                        if (footImageSign.contains(".jpeg"))
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                        mNameList.add(footImageSign);
                    }
                } else {
                    if (footImageSign.contains(".jpeg"))
                        footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    mNameList.add(footImageSign);
                }
            }

            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSign)) {
                    final double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + headImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + headImageSign).delete();
                        if (headImageSign.contains(".jpeg"))
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                        mNameList.add(headImageSign);
                    }
                } else {
                    if (headImageSign.contains(".jpeg"))
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    mNameList.add(headImageSign);
                }
            }

            JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "data", null);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                String type = JSONUtils.getString(data, "type", "");
                String image = JSONUtils.getString(data, "image", "");
                String font = JSONUtils.getString(data, "fontType", "");
                if ("photo".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(Utils.getImage(image));
                } else if ("sticker".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + image)) {
                    // Stickers stored with this absolute download directory are reduced with
                    // Utils.getImage before queueing. The existence check above still uses the
                    // unreduced value.
                    if (!TextUtils.isEmpty(image) && image.contains("/storage/emulated/0/Android/data/com.evrovex.diary/files/download/")) {
                        image = Utils.getImage(image);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(image);
                } else if ("text".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + font + ".ttf") && !getString(R.string.default_font).equals(font)) {
                    if (!mNeedDownloadFontNameList.contains(font))
                        mNeedDownloadFontNameList.add(font);
                }
            }

            JSONArray jsonArray2 = JSONUtils.getJSONArray(jsonObject, "laces", null);
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONArray array = JSONUtils.getJSONArray(jsonArray2.getJSONObject(i), "signs", null);
                for (int j = 0; j < array.length(); j++) {
                    String sign = array.getString(j);
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + sign)) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(sign));
                        mNameList.add(sign);
                    }
                }
            }

            // With an empty queue, message 3 is sent at once and the loading dialog is closed.
            // Otherwise the chain starts at mCurrentDownloadIndex, and download() sends message 3
            // at the end.
            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mHandler.sendEmptyMessage(3);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * Same queueing as addDownloadFile, except that photo images are first replaced from mImgList
     * and are not queued. Zero-size files are not checked here.
     */
    private void addMultiDownloadFile() {
        try {
            JSONObject jsonObject = new JSONObject(mDatas);
            JSONObject diaryBg = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");

            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    mNameList.add(bodyImageSign);
                }
            }

            if (!TextUtils.isEmpty(footImageSign)) {
                if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSign)) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    mNameList.add(footImageSign);
                }
            }

            if (!TextUtils.isEmpty(headImageSign)) {
                if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSign)) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    mNameList.add(headImageSign);
                }
            }

            JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "data", null);

            if (mImgList != null) {
                int k = 0;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    String type = JSONUtils.getString(data, "type", "");

                    if ("photo".equals(type)) {
                        data.remove("image");
                        data.remove("imagePath");
                        // Photo slots take mImgList entries in order. Once the list runs out, k
                        // stays on its last entry, so images a and b with four photo slots give a,
                        // b, b, b.
                        data.put("image", mImgList.get(k));
                        data.put("imagePath", mImgList.get(k));
                        k++;
                        if (k >= mImgList.size()) {
                            k--;
                        }
                    }
                }
            }
            // Written back before the scan below so that mDatas holds the substituted photo paths.
            // Photos are not queued in this method because they now point at the supplied images.
            mDatas = jsonObject.toString();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                String type = JSONUtils.getString(data, "type", "");
                String image = JSONUtils.getString(data, "image", "");
                String font = JSONUtils.getString(data, "fontType", "");
                if ("sticker".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + image)) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(image);
                } else if ("text".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + font + ".ttf") && !getString(R.string.default_font).equals(font)) {
                    if (!mNeedDownloadFontNameList.contains(font))
                        mNeedDownloadFontNameList.add(font);
                }
            }

            JSONArray jsonArray2 = JSONUtils.getJSONArray(jsonObject, "laces", null);
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONArray array = JSONUtils.getJSONArray(jsonArray2.getJSONObject(i), "signs", null);
                for (int j = 0; j < array.length(); j++) {
                    String sign = array.getString(j);
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + sign)) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(sign));
                        mNameList.add(sign);
                    }
                }
            }

            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mHandler.sendEmptyMessage(3);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            dismissDialog();
        }
    }

    private void downFile(String url, String name) {
        if (!TextUtils.isEmpty(url)) {
            mDownLoaderFileTask = new DownLoaderFileTask(url, mContext, name);
            mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void onComplete() {
                    download();
                }

                @Override
                public void onStart() {

                }

                @Override
                public void setProgress(int i) {

                }

                @Override
                public void setMaxProgress(int maxProgress) {

                }

                @Override
                public void onError() {
                    download();
                }
            });
            // Downloads go to the thread pool but still run one at a time, because the next one
            // only starts from this task's callback.
            mDownLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // An empty URL moves on to the next entry without starting a task.
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            }
        }
    }

    /**
     * Moves to the next queued entry. It runs on both completion and error, so a failed download
     * is skipped, not retried. Entries whose file already exists are skipped by recursion. Message
     * 3 is sent only once, when the index lands exactly on the list size.
     */
    private void download() {
        mCurrentDownloadIndex++;
        if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
            if (new File(FileConstants.DIARY_SD_DOWNLOAD + mNameList.get(mCurrentDownloadIndex)).exists()) {
                download();
            } else {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            }
        } else if (mCurrentDownloadIndex == mNeedDownloadList.size()) {
            mHandler.sendEmptyMessage(3);
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        if (mHandler != null) {
            // Drops a pending message 3 or other queued work, so it cannot reach the handler after
            // the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        StatisticsUtils.StatisticsFour("endedit", String.valueOf(mTime), 0);
        // The flag prevents a second unregister, which Android rejects with
        // IllegalArgumentException.
        if (mReceiver != null && mIsRegisterReceiver) {
            mIsRegisterReceiver = false;
            mContext.unregisterReceiver(mReceiver);
        }
        SharedPreferences prefs = PrefUtils.getLastUseStickerPrefs(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // Clears the last-used sticker so the next editing session starts without one.
        editor.putString("last_use_sticker", "");
        editor.commit();
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubList.clear();

        // Each bitmap is checked before recycling so one that is already recycled is not recycled
        // twice.
        if (mBodyBitmap != null && !mBodyBitmap.isRecycled()) {
            mBodyBitmap.recycle();
        }
        if (mHeadBitmap != null && !mHeadBitmap.isRecycled()) {
            mHeadBitmap.recycle();
        }
        if (mFootBitmap != null && !mFootBitmap.isRecycled()) {
            mFootBitmap.recycle();
        }
        if (mVBitmap != null && !mVBitmap.isRecycled()) {
            mVBitmap.recycle();
        }

        // Sign bitmaps held by each LaceLayout child are recycled here as well.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof LaceLayout) {
                final Map<String, Bitmap> maps = ((LaceLayout) view).getSignBitmap();
                for (Map.Entry<String, Bitmap> entry : maps.entrySet()) {
                    Bitmap bitmap = entry.getValue();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        if (mFontDownloadAdapter != null) {
            mFontDownloadAdapter.release();
        }
        System.gc();
    }

    /**
     * Renders each DiaryBaseTextView's TextView to a PNG in the external cache and records its
     * path with the child's view id.
     */
    private void screenTexts() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                TextView textView = ((DiaryBaseTextView) view).getTextView();
                try {
                    // createBitmap throws for a zero width or height, so a text view that has not
                    // been laid out falls into the catch and gets no image.
                    Bitmap bitmap = Bitmap.createBitmap(textView.getWidth(),
                            textView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    textView.draw(canvas);
                    // The child index prefix keeps file names distinct when several views are
                    // saved within the same second.
                    String path = FileUtils.getExternalCachePath() + "/" + i + SPUtils.getUserId() + new SimpleDateFormat("yyyyMMddHHmmss")
                            .format(new Date(System.currentTimeMillis())) + ".png";
                    File file = new File(path);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 90 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    mTextImagePaths.add(new UploadImageItem(path, mRootView.getChildAt(i).getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The broadcast is sent once, on the last child, after every text view has been tried.
            // With no children it is never sent.
            if (i == mRootView.getChildCount() - 1) {
                Intent screenTextsIntent = new Intent();
                screenTextsIntent.setAction("com.evrovex.diary.screentexts.complete.action");
                screenTextsIntent.putExtra("textImagePath", mTextImagePaths);
                sendBroadcast(screenTextsIntent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag lets the effect animation start again later.
        if (mOperatingAnim != null && mEffectStarted) {
            mEffectStarted = false;
            mEffectImg.clearAnimation();
        }
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to 0 when the extra is absent. No case matches 0, so such an intent is ignored.
        int type = intent.getIntExtra("new_intent_type", 0);
        switch (type) {
            case 1:
                loadTemplatePrepare(intent);
                break;
            case 2:
                onResultBg(intent);
                break;
            case 3:
                DiaryEffectEntity.DataBean.DyEffectListBean bean = (DiaryEffectEntity.DataBean.DyEffectListBean) intent.getSerializableExtra(
                        "effectBean");
                // A null bean keeps the current effect.
                if (bean != null) {
                    if (mEffectBean != null)
                        mEffectBean = null;
                    mEffectBean = bean;
                    showEffect();
                }
                break;
            case 12:
                // Leaves lace mode in the field, the global Constants flag and the layout before
                // opening the sticker picker with request code 1.
                DBUtils.initCacheData();
                mIsUseLace = false;
                Constants.LACE_MODE = false;
                mLaceParentLayout.setInLaceMode(false);
                mFuncLayout.setVisibility(View.GONE);
                Intent intent1 = new Intent(mContext, DiaryStickerNewActivity.class);
                intent1.putExtra("isArtist", mIsArtist);
                startActivityForResult(intent1, 1);
                overridePendingTransition(0, 0);
                break;
        }
    }

    private void loadTemplatePrepare(final Intent intent) {
        // For mType 10, the template id comes from the shared TemplateDataBean map instead of the
        // intent. mType becomes 3 first, and the map is cleared afterwards so it cannot be applied
        // twice.
        if (mType == 10) {
            mType = 3;
            RxBus.getInstance().post(new EditTemplateFragmentEvent(1));
            HashMap<String, Object> map = TemplateDataBean.getInstance().getMap();
            if (map != null && map.size() > 0) {
                String templateId = (String) map.get("template_id");
                if (!TextUtils.isEmpty(templateId)) {
                    mTemplateId = templateId;
                    replaceTemplate();
                }
                TemplateDataBean.getInstance().clearMap();
            }
        } else {
            // Otherwise, replacing the current template needs the user's confirmation. The id is
            // read from the intent only when the user confirms.
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("template_id"))) {
                mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string.change_template_tip),
                        getString(R.string.cancel), getString(R.string.confirm));
                mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        mTemplateId = intent.getStringExtra("template_id");
                        replaceTemplate();
                        mConfirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        mConfirmDialog.dismiss();
                    }
                });
                mConfirmDialog.show();
            }
        }
    }
}
