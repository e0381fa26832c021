package com.evrovex.diary.activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.aliyun.common.utils.ToastUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MyFontAdapter;
import com.evrovex.diary.adapter.UploadImageItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BrandCateBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ArtistDiaryDetailEntity;
import com.evrovex.diary.network.entity.DiaryContentEntity;
import com.evrovex.diary.network.entity.DiaryDetailEntity;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.widget.RectView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Editor screen for creating or changing a diary. Its content is loaded from one of several
 * sources into mDatas, and the finished diary is handed to either the save screen or the commit
 * screen.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    @Bind(R.id.diary_text_font)
    ImageView mDiaryTextFont;
    @Bind(R.id.diary_text_color)
    ImageView mDiaryTextColor;
    @Bind(R.id.mFontRecyclerView)
    LRecyclerView mFontRecyclerView;

    private String diaryid;
    private String title;
    private String mContent;
    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    private String mToken;
    private String mLocalDiaryId;
    private String mDiaryBookId;
    private int mType;
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    /**
     * Starts as an empty string, so the campaign extra is not null unless reassigned.
     */
    private String mCampaignId = "";
    private String mTemplateId;
    private String mShowDate;
    private boolean isUseBgVip; // 是否使用过vip背景
    private List<Boolean> isUseLaceVip; // 是否使用vip花边
    private List<Boolean> isUseStickerVip; // 是否使用vip贴纸
    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;
    private MyFontAdapter mMyFontAdapter;
    private int mPageNumFont;
    private int mPageSizeFont;
    private List<MyFontListEntity.DataBean> mMyFontList;
    private String mDatas;
    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList;
    private List<BrandCateBean> mBrandCateList;
    private boolean mIsPrivate;
    private Context mContext;
    private ArtistDiaryDetailEntity.DataBean.MatterBean mArtistBean;
    private boolean mIsArtist;

    private void selectColorUI() {
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextFont.setBackground(null);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color_selected);
        mDiaryTextColor.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
    }

    /**
     * Exactly one of the font and colour tools is highlighted at a time; selectColorUI is the
     * mirror image.
     */
    private void selectFontUI() {
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font_selected);
        mDiaryTextFont.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
        mDiaryTextColor.setBackground(null);
    }

    private void commitTemp() {
        try {
            if (diaryIsChanged()) {
                if (screenShots(false)) {
                    Intent intent = new Intent(mContext, CommitTempActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("imagePaths", mImagePaths);
                    intent.putExtra("token", mToken);
                    intent.putExtra("diaryid", diaryid);
                    intent.putExtra("localdiaryid", mLocalDiaryId);
                    intent.putExtra("content", new DiaryContentEntity(getContent().toString()));
                    intent.putExtra("type", mType);
                    // The double cast makes this a floating-point division, so a background of
                    // 1620 over a width of 1080 is passed as 1.5.
                    intent.putExtra("totalHeight", (double)mBgHeight / DiaryApplication.getWidth());
                    intent.putExtra("template_id", mTemplateId);
                    // mArtistBean is set only by getArtistDiaryData, so other diaries carry no
                    // artistBean extra.
                    if(mArtistBean != null){
                        intent.putExtra("artistBean", mArtistBean);
                    }
                    startActivity(intent);
                }
            }else {
                CustomToask.showToast(getString(R.string.no_operate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void save() {
        // Any exception below is only printed, so no screen opens. This includes a null
        // isUseStickerVip or isUseLaceVip list, or a list that fails the Serializable cast.
        try {
            if (diaryIsChanged()) {
                // The save screen opens only when the screenshot step reports success.
                if (screenShots(false)) {
                    Intent intent = new Intent(mContext, SaveDiaryActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("brief", mContent);
                    intent.putExtra("imagePaths", mImagePaths);
                    intent.putExtra("token", mToken);
                    intent.putExtra("diaryid", diaryid);
                    intent.putExtra("localdiaryid", mLocalDiaryId);
                    intent.putExtra("diary_book_id", mDiaryBookId);
                    intent.putExtra("content", new DiaryContentEntity(getContent().toString()));
                    intent.putExtra("type", mType);
                    intent.putExtra("campaign", mCampaignId);
                    // Same height-to-width ratio as in commitTemp, e.g. 2160 / 1080 gives 2.0.
                    intent.putExtra("totalHeight", (double)mBgHeight / DiaryApplication.getWidth());
                    intent.putExtra("template_id", mTemplateId);
                    intent.putExtra("showDate", mShowDate);
                    intent.putExtra("isPrivate", mIsPrivate);
                    // The cast only picks the Serializable putExtra overload. The list's runtime
                    // class must implement Serializable, or the cast throws into the catch below.
                    if (mTasteList != null) intent.putExtra("tasteList", (Serializable) mTasteList);
                    if (mBrandCateList != null)
                        intent.putExtra("brandList", (Serializable) mBrandCateList);
                    // 判断是否使用了会员背景/贴纸/花边，传递vip给SaveDiaryActivity
                    if (isUseBgVip || isUseStickerVip.contains(true) || isUseLaceVip.contains(true)) {
                        Log.d("gxy", "save = true");
                        intent.putExtra("vip", true);
                    }
                    // An empty string stands in for "no effect", so the receiver always gets a
                    // non-null code.
                    intent.putExtra("effectcode", mEffectBean == null ? "" : mEffectBean.effectCode);
                    startActivity(intent);
                }
            }else {
                CustomToask.showToast(getString(R.string.no_operate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMyFontList() {
        Map map = new HashMap<>();
        map.put("page", mPageNumFont + "");
        map.put("count", mPageSizeFont + "");
        if (mIsArtist) {
            map.put("type", "art");
        }
        RetrofitHelper.getDiaryApi().getMyFontList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myFontListEntity -> {
                    // Called first on both the success and error paths, so the pull-to-refresh
                    // indicator always stops, even on a failed reCode.
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    if (TextUtils.equals("0", myFontListEntity.reCode)) {
                        if (!CommonUtils.isEmptyCollection(myFontListEntity.data)) {
                            // Page 1 replaces the list and later pages append. An empty response
                            // leaves the list unchanged, even on page 1.
                            if (mPageNumFont == 1) mMyFontList.clear();
                            mMyFontList.addAll(myFontListEntity.data);
                            // 判断文件是否下载
                            for (MyFontListEntity.DataBean itemBean : mMyFontList) {
                                // Fonts are looked up by name plus ".ttf" in the shared download
                                // folder, so two fonts with the same name share one file.
                                File fontFile = new File(FileConstants.DIARY_SD_DOWNLOAD + itemBean.name + ".ttf");
                                if (fontFile.exists()) {
                                    try{
                                        // A hash mismatch or a failed check deletes the local
                                        // file. The font then shows as not downloaded and can be
                                        // fetched again.
                                        boolean checkResult = MD5Utils.check(fontFile, itemBean.fmd5);
                                        if (checkResult) {
                                            Log.d("MDF", "md5相等：" + itemBean.fmd5);
                                            itemBean.isDownload = true;
                                        } else {
                                            itemBean.isDownload = false;
                                            Log.d("MDF", "md5不相等：" + itemBean.fmd5);
                                            fontFile.delete();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        itemBean.isDownload = false;
                                        fontFile.delete();
                                    }

                                } else {
                                    itemBean.isDownload = false;
                                }
                            }

                            mMyFontAdapter.setDataList(mMyFontList);
                        }
                    } else {
                        CustomToask.showToast(myFontListEntity.reMsg);
                    }

                }, throwable -> {
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    throwable.printStackTrace();
                });
    }

    private void getOnlineDiaryData() {
        RetrofitHelper.getDiaryApi()
                .getOnlineDiaryData(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onlineDiaryDataEntity -> {
                    if ("0".equals(onlineDiaryDataEntity.reCode)) {
                        if (onlineDiaryDataEntity.data != null) {
                            // Only "1" means gzip. "0" and any other flag are taken as plain text.
                            if ("1".equals(onlineDiaryDataEntity.data.getCompressFlag())) {
                                try {
                                    // If decompression throws, mDatas keeps its previous value and
                                    // addDownloadFile still runs.
                                    mDatas = GZipUtil.uncompress(onlineDiaryDataEntity.data.datas);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if ("0".equals(onlineDiaryDataEntity.data.getCompressFlag())) {
                                mDatas = onlineDiaryDataEntity.data.datas;
                            } else {
                                mDatas = onlineDiaryDataEntity.data.datas;
                            }
                            mTasteList = onlineDiaryDataEntity.data.tasteList;
                            addDownloadFile();
                        }
                    }
                }, throwable -> {
                    // Only the error path dismisses the dialog here. The success path goes on to
                    // addDownloadFile instead.
                    throwable.printStackTrace();
                    dismissDialog();
                });
    }

    private void getArtistDiaryData() {
        RetrofitHelper.getDiaryApi()
                .getArtistDiaryData(diaryid, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(artistDiaryDataEntity -> {
                    if ("0".equals(artistDiaryDataEntity.reCode)) {
                        if (artistDiaryDataEntity.data != null) {
                            // The response must pass both reCode and busCode; otherwise nothing is
                            // loaded.
                            if ("0".equals(artistDiaryDataEntity.data.busCode)) {
                                if (artistDiaryDataEntity.data.matter != null) {
                                    mArtistBean = artistDiaryDataEntity.data.matter;
                                    mDatas = mArtistBean.datas;
                                    addDownloadFile();
                                }
                            }
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                });
    }

    private void getActDiaryData() {
        RetrofitHelper.getDiaryApi()
                .download(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getActDiaryEntity -> {
                    if ("0".equals(getActDiaryEntity.reCode)) {
                        if (getActDiaryEntity.data != null) {
                            // diaryid is cleared once activity content arrives, so save and commit
                            // later pass an empty diaryid.
                            diaryid = "";
                            if ("1".equals(getActDiaryEntity.data.getCompressFlag())) {
                                try {
                                    mDatas = GZipUtil.uncompress(getActDiaryEntity.data.datas);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mDatas = getActDiaryEntity.data.datas;
                            }
                            addDownloadFile();
                        }
                    } else {
                        // A failed reCode shows the server's message here, while the other loaders
                        // stay silent.
                        ToastUtil.showToast(mContext, getActDiaryEntity.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                });
    }

    private void getMultiDiaryData() {
        RetrofitHelper.getDiaryApi()
                .getMultiDiaryData(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(multiDiaryDetailEntity -> {
                    if ("0".equals(multiDiaryDetailEntity.reCode)) {
                        if (multiDiaryDetailEntity.data != null) {
                            // Cleared like in getActDiaryData, so later screens receive an empty
                            // diaryid.
                            diaryid = "";
                            // This content is read from the content field, with no compression
                            // flag check, and goes through addMultiDownloadFile.
                            mDatas = multiDiaryDetailEntity.data.content;
                            addMultiDownloadFile();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                });
    }
}
