package com.evrovex.diary.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.bean.common.CustomBgBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.DiaryConstants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.entity.ArtistDiaryCustomBgEntity;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.ImagePiece;
import com.evrovex.diary.utils.ImageSplitter;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.BaseLineView;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryImageView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.RectView;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Screen for creating or editing a diary. Items sit in mRootView and background segments in
 * mCustomBgView. PermissionsDispatcher generates the permission helper from this annotation.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    public static final String TAG;

    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;        //日记添加背景地图的容器
    @Bind(R.id.base_line_view)
    BaseLineView mBaseLineView;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.rl_load)
    RelativeLayout mLoadBg;
    private View mCurrentView;
    private Context mContext;

    private int mWidth;

    private CustomBgBean mCustomBean;
    private String mToken;
    /**
     * Z order given to the next new background segment; it rises after each segment is added.
     */
    private int bg_z_index = 0;

    private String mArtistCustomToken;
    private String mLocalHeadImg;
    private String mLocalBodyImg;
    private String mLocalFootImg;
    private String mOnlineHeadImg;
    private String mOnlineBodyImg;
    private String mOnlineFootImg;
    /**
     * Number of parts uploaded so far.
     */
    private int mTempIndex;
    private int mDownloadCount;
    /**
     * Number of head, body and foot compressions that have reported, from 0 to 3.
     */
    private int mCustomBgPartIndex;

    private void setDiaryBaseLine(DiaryBaseView view) {
        // Adds the current scroll offset to the shared diary height on every call.
        DiaryConstants.HEIGHT_DIARY += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setRectPoint(view.getLTPoint1(),
                    view.getRTPoint1(),
                    view.getLBPoint1(),
                    view.getRBPoint1());
        } else {
            mBaseLineView.setRectPoint(view.getLTPoint1(),
                    view.getRTPoint1(),
                    view.getLBPoint1(),
                    view.getRBPoint1());
        }
        // The line is brought to the front while hidden, so it draws above the items once
        // setBaseLineVisible shows it.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    /**
     * Same as setDiaryBaseLine, for a lace layout.
     */
    private void setDiaryLaceLayoutLine(LaceLayout view) {
        DiaryConstants.HEIGHT_DIARY += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setRectPoint(view.getLTPoint1(),
                    view.getRTPoint1(),
                    view.getLBPoint1(),
                    view.getRBPoint1());
        } else {
            mBaseLineView.setRectPoint(view.getLTPoint1(),
                    view.getRTPoint1(),
                    view.getLBPoint1(),
                    view.getRBPoint1());
        }
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    private void setBaseLineVisible(boolean isVisible) {
        // Does nothing when the view is not bound.
        if (mBaseLineView == null) {
            return;
        }
        if (isVisible) {
            mBaseLineView.setVisibility(View.VISIBLE);
        } else {
            mBaseLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets path as the background of the segment at the current scroll position, adding a segment
     * if there is none. It then uploads the image and saves a draft step.
     */
    private void setCustomBg(String path) {
        // Foreground items are locked against editing while a background is placed.
        for (int i = 0; i < mRootView.getChildCount(); i++) { //设置为不可编辑
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
            }
        }
        float currentOffset = mScrollView.getScrollY() + Constants.mCustomBgDefaultHeight;
        float lastOffset = mScrollView.getScrollY();
        boolean mHasContainPoint = false;
        int customBgCount = mCustomBgView.getChildCount();
        int index = 0;
        for (int i = 0; i < customBgCount; i++) {
            // Every child of mCustomBgView is cast to DiaryBaseView, so only such views may be
            // added to it.
            DiaryBaseView diaryBaseView = (DiaryBaseView) mCustomBgView.getChildAt(i);
            float point = diaryBaseView.mCenterPoint.y;
            // A segment whose centre lies in (scrollY, scrollY + height] is the one on screen. Its
            // image is replaced instead of a new segment being added, and only the first match is
            // used.
            if (lastOffset < point && point <= currentOffset) {
                mHasContainPoint = true;
                index = i;
                break;
            }
        }
        // Rounds scrollY / segment height to the nearest whole segment. With a height of 1000,
        // scrollY 600 gives 1600 / 1000 = 1.6; the fraction is at least 0.5, so the index is 1.
        // With scrollY 300 the ratio is 1.3, so the index is 1 - 1 = 0.
        float insertIndex = (currentOffset / Constants.mCustomBgDefaultHeight);
        if (insertIndex >= (int) insertIndex + 0.5f) {
            insertIndex = (int) insertIndex;
        } else {
            insertIndex = (int) insertIndex - 1;
        }
        if (mHasContainPoint) {
            DiaryBaseView diaryBaseView = (DiaryBaseView) mCustomBgView.getChildAt(index);
            // The undo snapshot is taken before the view's paths change, so it keeps the previous
            // image and the list as it was.
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setCustomBean(new CustomBgBean(diaryBaseView.getLocalImagePath(), diaryBaseView.getImagePath(), diaryBaseView.mCenterPoint.y, index));
            revokeProperty.setCustomBgList(getCustomBgList());
            mCustomBean = new CustomBgBean(path, path, diaryBaseView.mCenterPoint.y, index);
            diaryBaseView.setLocalImagePath(path);
            diaryBaseView.setImagePath(path);
            diaryBaseView.loadPic();
            if (TextUtils.isEmpty(mToken)) { //说明初次使用
                getQiniuToken(path, diaryBaseView.getId(), true, -1);
            } else {
                uploadQiniu(path, diaryBaseView.getId(), true, -1);
            }
            diaryChangeListener(diaryBaseView, 22, revokeProperty);
        } else { //新增一段
            // The undo snapshot holds the list as it was before the new segment is added.
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setCustomBgList(getCustomBgList());
            DiaryViewItem mDiaryViewItem = new DiaryViewItem("photo", "", path, path, "", 1.0f, 0, 0, 0, 0, 0, 0, 0, bg_z_index, 0, "0", 1f, 0, false, true);
            DiaryImageView diaryImageView = new DiaryImageView(mContext, 2, mDiaryViewItem, mScrollView, mRootView, mCustomBgView);
            diaryImageView.setInsertIndex((int) insertIndex);
            diaryImageView.setBg(true);
            // A segment's centre y is height * index + height / 2. For example, index 1 with a
            // height of 1000 gives 1500. restoreCustomBg recovers the index from this value, so
            // both formulas must change together.
            mCustomBean = new CustomBgBean(path, path, Constants.mCustomBgDefaultHeight * (int) insertIndex + Constants.mCustomBgDefaultHeight / 2, (int) insertIndex);
            diaryImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            diaryImageView.setDiaryItemViewListener(this);
            int diaryImageViewId = View.generateViewId();
            diaryImageView.setId(diaryImageViewId);
            mCustomBgView.addView(diaryImageView);
            diaryImageView.setCenterPoint(new PointF(mWidth / 2, Constants.mCustomBgDefaultHeight * (int) insertIndex + Constants.mCustomBgDefaultHeight / 2));
            bg_z_index++;
            diaryChangeListener(diaryImageView, 0, revokeProperty);

            if (TextUtils.isEmpty(mToken)) { //说明初次使用
                getQiniuToken(path, diaryImageViewId, true, -1);
            } else {
                uploadQiniu(path, diaryImageViewId, true, -1);
            }
            mCurrentView = diaryImageView;
        }
        showAlphaUI();
        saveStepDraft();
    }

    /**
     * 还原历史编辑页面
     *
     * @param customBgList
     */
    private void restoreCustomBg(List<CustomBgBean> customBgList) {
        // A null or empty list restores nothing.
        if (customBgList == null || customBgList.size() == 0) {
            return;
        }

        for (CustomBgBean bean : customBgList) {
            DiaryViewItem item;
            Log.d(TAG, "restoreCustomBg: " + (int) (((bean.getPointY() + Constants.mCustomBgDefaultHeight / 2 + 1.0f) / Constants.mCustomBgDefaultHeight - 1.0f)));

            item = new DiaryViewItem("photo", "", bean.getUrl(), bean.getLocalUrl(),
                    "", 1.0f, 0, 0, 0, 0, 0, 0,
                    0, bg_z_index, 0, "0", 1f, 0, false, true);
            DiaryImageView diaryImageView = new DiaryImageView(mContext, 2, item, mScrollView, mRootView, mCustomBgView);
            // This reverses the centre formula used when a segment is added. With a height of
            // 1000, a centre y of 1500 gives (1500 + 500 + 1) / 1000 - 1 = 1.001, which truncates
            // to index 1. The extra 1.0f stops a centre stored slightly low, such as 1499.9, from
            // truncating to index 0.
            int insertIndex = (int) ((bean.getPointY() + Constants.mCustomBgDefaultHeight / 2 + 1.0f) / Constants.mCustomBgDefaultHeight - 1.0f);
            diaryImageView.setInsertIndex(insertIndex);
            diaryImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            diaryImageView.setDiaryItemViewListener(this);
            diaryImageView.setId(View.generateViewId());

            mCustomBgView.addView(diaryImageView);
            diaryImageView.setCenterPoint(new PointF(mWidth / 2, bean.getPointY()));

        }
    }

    /**
     * 压缩图片
     *
     * @param path 图片路径
     * @param type 图片的类型：背景、头、身体、脚
     */
    private void compress(String path, final int type, @Nullable final ArtistDiaryCustomBgEntity.DataBean bean) {
        // getExternalFilesDir returns null when external storage is unavailable; the album path is
        // used in that case.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Luban leaves files under 250 KB uncompressed.
        Luban.with(this)
                .load(path)
                .ignoreBy(250)
                .setTargetDir(dir != null ? dir.getAbsolutePath() : FileUtils.getDiaryAlbumPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are not compressed.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Type 0 is a whole background that still has to be split. Types 1 to 3
                        // are the head, body and foot pieces and need a non-null bean.
                        switch (type) {
                            case 0:
                                if (file.exists()) {
                                    cropBg(file.getAbsolutePath());
                                } else {
                                    mLoadBg.setVisibility(View.GONE);
                                    CustomToask.showToast(getString(R.string.pic_compress_failed));
                                }
                                break;
                            // The three part compressions can finish in any order. Each one
                            // increments mCustomBgPartIndex once, on success or on error, so the
                            // bean is filled and transformData runs only on the third result. A
                            // part that fails, or that yields no file, falls back to its
                            // uncompressed path.
                            case 1:
                                ++mCustomBgPartIndex;
                                if (file.exists()) {
                                    mLocalHeadImg = file.getAbsolutePath();
                                } else {
                                    mLocalHeadImg = path;
                                }
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 2:
                                ++mCustomBgPartIndex;
                                if (file.exists()) {
                                    mLocalBodyImg = file.getAbsolutePath();
                                } else {
                                    mLocalBodyImg = path;
                                }
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 3:
                                ++mCustomBgPartIndex;
                                if (file.exists()) {
                                    mLocalFootImg = file.getAbsolutePath();
                                } else {
                                    mLocalFootImg = path;
                                }
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        switch (type) {
                            case 0:
                                mLoadBg.setVisibility(View.GONE);
                                CustomToask.showToast(getString(R.string.pic_compress_failed));
                                break;
                            case 1:
                                ++mCustomBgPartIndex;
                                mLocalHeadImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 2:
                                ++mCustomBgPartIndex;
                                mLocalBodyImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 3:
                                ++mCustomBgPartIndex;
                                mLocalFootImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                        }
                    }
                }).launch();
    }

    /**
     * 分割背景图
     *
     * @param path
     */
    private void cropBg(String path) {
        // This must run first. Counters left over from an earlier background would otherwise reach
        // 3 too early, or skip past 3 and never trigger the upload.
        resetPicCount();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The file is decoded at its own pixel size, without density scaling, so the split is made
        // on real pixels.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        bitmap = ImageSplitter.scaleToStandardSize(bitmap);
        List<ImagePiece> list = ImageSplitter.splitDiaryBg(bitmap);
        // An empty split means the image can't be used, so the loader is hidden and processing
        // stops.
        if (list == null || list.size() == 0) {
            CustomToask.showToast(getString(R.string.pic_destroyed));
            mLoadBg.setVisibility(View.GONE);
            return;
        }
        ArtistDiaryCustomBgEntity.DataBean bean = new ArtistDiaryCustomBgEntity.DataBean();
        savePic(list, bean, path);
    }


    private void resetPicCount() {
        mLocalHeadImg = null;
        mLocalBodyImg = null;
        mLocalFootImg = null;
        mOnlineHeadImg = null;
        mOnlineBodyImg = null;
        mOnlineFootImg = null;
        mTempIndex = 0;
        mDownloadCount = 0;
        mCustomBgPartIndex = 0;
    }

    private void savePic(List<ImagePiece> data, ArtistDiaryCustomBgEntity.DataBean bean, String origin) {
        File file = new File(FileConstants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(FileConstants.DIARY_SD_DOWNLOAD);
        if (!f.exists()) {
            f.mkdirs();
        }
        if (data.size() == 0) {
            mLoadBg.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // The name is a timestamp to the second plus a random number from 100000 to 999999,
            // because (Math.random() * 9 + 1) * 100000 truncates into that range. This makes
            // pieces saved in the same second unlikely to share a name.
            String diaryName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + (int) ((Math.random() * 9 + 1) * 100000) + ".png";
            if (BitmapUtils.saveBitmap(FileConstants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + diaryName, data.get(i).bitmap, 100)) {
                // Pieces 0, 1 and 2 become head, body and foot, and any later pieces are ignored.
                // A piece that fails to save leaves its field null.
                if (i == 0) {
                    bean.headimage = FileConstants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + diaryName;
                } else if (i == 1) {
                    bean.bodyimage = FileConstants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + diaryName;
                } else if (i == 2) {
                    bean.footimage = FileConstants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + diaryName;
                }
            }
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(origin)); //原图重新保存为png
            String diaryName = file.getPath() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + (int) ((Math.random() * 9 + 1) * 100000) + ".png";
            if (BitmapUtils.saveBitmap(diaryName, bitmap, 100)) {
                bean.img = diaryName;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The three compressions run independently, and the counter in compress joins their
        // results.
        compress(bean.headimage, 1, bean);
        compress(bean.bodyimage, 2, bean);
        compress(bean.footimage, 3, bean);
    }

    private void transformData(ArtistDiaryCustomBgEntity.DataBean bean) {
        // The upload token is fetched once and cached in mArtistCustomToken for later backgrounds.
        if (TextUtils.isEmpty(mArtistCustomToken)) {
            getToken(bean);
        } else {
            uploadPic(mArtistCustomToken, bean.img, bean.headimage, bean.bodyimage, bean.footimage);
        }
    }

    private void getToken(final ArtistDiaryCustomBgEntity.DataBean bean) {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                mArtistCustomToken = token;
                uploadPic(token, bean.img, bean.headimage, bean.bodyimage, bean.footimage);
            }

            @Override
            public void onFail() {
                mLoadBg.setVisibility(View.GONE);
                if (!com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    CustomToask.showToast(getString(R.string.get_token_fail));
                }
            }
        });
    }

    private void uploadPic(String token, String img, String headImage, String bodyImage, String footImage) {
        realUploadImg(token, 1, headImage);
        realUploadImg(token, 2, bodyImage);
        realUploadImg(token, 3, footImage);
    }

    private void realUploadImg(String token, final int type, String path) {
        QiniuUtils.uploadPic(new File(path), 1, token, new QiniuUtils.UploadPicListener() {
            @Override
            public void onSuccess(String key) {
                // Each uploaded part increments mTempIndex and is then downloaded by the key it
                // returned.
                switch (type) {
                    case 1:
                        mOnlineHeadImg = key;
                        ++mTempIndex;
                        downloadPic(key);
                        break;
                    case 2:
                        mOnlineBodyImg = key;
                        ++mTempIndex;
                        downloadPic(key);
                        break;
                    case 3:
                        mOnlineFootImg = key;
                        ++mTempIndex;
                        downloadPic(key);
                        break;
                }
            }

            @Override
            public void onFail(ResponseInfo info) {
                // A failure on any part hides the loader.
                mLoadBg.setVisibility(View.GONE);
                CustomToask.showNotNetworkToast();
            }
        });
    }

    private void setOnlineBean() {
        ArtistDiaryCustomBgEntity.DataBean bean = new ArtistDiaryCustomBgEntity.DataBean();
        bean.userid = SPUtils.getUserId();
        // The key is null for any part whose upload has not yet succeeded.
        bean.headimage = mOnlineHeadImg;
        bean.bodyimage = mOnlineBodyImg;
        bean.footimage = mOnlineFootImg;
        convertBean(bean);
    }

}
