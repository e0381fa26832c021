/*
 * Shows the detail page for one market diary template and lets the user buy, download or use it.
 * getDetail loads the detail by id into mBean, which is null until the first successful response,
 * and fills in the name, sales, price, intro, cover, author and bundled fonts. The main button
 * picks one of three paths: paid and not yet bought opens the pay screen, whose result returns in
 * onActivityResult; a template already in the local database opens the diary editor; anything else
 * goes through downloadTemp, getData and addDownloadFile. addDownloadFile queues every referenced
 * image missing from disk, and downFile and download fetch them one at a time before the template
 * is saved and announced on EventBus and RxBus. Fonts can be bought through the pay screen or a
 * free-pay request, and purchases made on other screens arrive through RxBus.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ArtistActivity;
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.FontDetailActivity;
import com.evrovex.diary.activity.MaterialPayActivity;
import com.evrovex.diary.activity.MyArtistActivity;
import com.evrovex.diary.activity.ShowPicActivity;
import com.evrovex.diary.adapter.DiaryTemplateItem;
import com.evrovex.diary.adapter.DownloadMessage;
import com.evrovex.diary.adapter.TempDetailFontAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragment;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketTempDetailEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.FontDetailPaySuccessEvent;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TemplateBuyEvent;
import com.evrovex.diary.utils.rx.TemplateDetailFontPaySuccessEvent;
import com.evrovex.diary.utils.rx.UpdateResEvent;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.HorizontalImgDecoration;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as its own click listener, so every view registered in initView goes through the single
 * onClick switch on view id.
 */
public class MarketTempDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key for the serialized list bean passed to newInstance; initData reads it back with
     * the same key.
     */
    private static final String TEMP_KEY = "temp_key";
    private ImageView mRightArrow;
    private TextView mName;
    private TextView mSaleNum;
    private TextView mPrice;
    private TextView mDesc;
    private ImageView mImage;
    private TextView mBuy;
    private LinearLayout mFontLayout;
    private RecyclerView mRecyclerView;
    private TempDetailFontAdapter mTempDetailFontAdapter;
    private ImageView mUserImg;
    private ImageView mMedalImg;
    private TextView mUserName;
    private TextView mUserSign;
    private TextView mTempTip;
    /**
     * Server detail for the template. It is null until getDetail succeeds and is replaced on every
     * reload. Its fontList is handed to the font adapter, and purchase handlers set isbuy on its
     * entries and then call notifyDataSetChanged.
     */
    private MarketTempDetailEntity.DataBeanX mBean;
    private TextView mTvService;
    private TextView mTvComplaint;
    private Subscription mSubscription;
    private Subscription mRefreshSub;
    /**
     * Copied from mBean.art on each load; decides whether tapping another user's author row opens
     * their artist page or only shows a toast.
     */
    private boolean mIsArtist = false;
    private RelativeLayout mArtistLayout;
    /**
     * When true, the right arrow is hidden and taps on the author row are ignored.
     */
    private boolean noClick;
    /**
     * Stays empty until the detail loads, so taps on the cover image do nothing before then.
     */
    private String mImagePic = "";
    private ProgressBar mProgressBar;
    /**
     * Starts as the bean from the arguments. convertBean replaces it after every detail load, and
     * a successful template purchase replaces it again; this is the object sent to the pay screen.
     */
    private MarketTemplateEntity.DataBean.TempListBean mTempBean;
    private Context mContext;
    /**
     * Used only as the payload of TemplateBuyEvent after a purchase.
     */
    private int mPosition;
    private TextView mPayPriceTv;
    /**
     * Chooses how the editor is opened from the buy row once the template is on the device.
     */
    private boolean mIsFromEdit;
    /**
     * When non-empty, this id takes precedence over mTempBean's id in getDetail.
     */
    private String mMid;

    /**
     * Puts every input into the argument bundle so the values survive fragment recreation. Either
     * temp or a non-empty mid must be supplied, otherwise initData loads nothing.
     */
    public static Fragment newInstance(MarketTemplateEntity.DataBean.TempListBean temp, String mid, boolean noClick, int position, boolean isEdit) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(TEMP_KEY, temp);
        arguments.putString("mid", mid);
        arguments.putBoolean("noClick", noClick);
        arguments.putInt("position", position);
        arguments.putBoolean("from_edit", isEdit);
        Fragment fragment = new MarketTempDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_temp_detail;
    }

    @Override
    protected void initData() {
        // Arguments are expected to come from newInstance; getArguments() is used without a null
        // check.
        mTempBean = (MarketTemplateEntity.DataBean.TempListBean) getArguments().getSerializable(TEMP_KEY);
        mMid = getArguments().getString("mid");
        noClick = getArguments().getBoolean("noClick");
        mPosition = getArguments().getInt("position");
        mIsFromEdit = getArguments().getBoolean("from_edit");
        // With neither a bean nor a mid there is no id to request, so the arrow visibility is left
        // unchanged and no request is made.
        if(mTempBean == null && TextUtils.isEmpty(mMid)) {
            return;
        }
        // mRightArrow must already be bound by initView when this runs.
        if (noClick) {
            mRightArrow.setVisibility(View.GONE);
        } else {
            mRightArrow.setVisibility(View.VISIBLE);
        }
        getDetail();
    }

    @Override
    protected void initView(View v) {
        // Kept for the async callbacks below, which build intents, toasts and image requests from
        // it.
        mContext = getActivity();
        mName = v.findViewById(R.id.name);
        mSaleNum = v.findViewById(R.id.sale_num);
        mPrice = v.findViewById(R.id.price);
        mDesc = v.findViewById(R.id.desc);
        mImage = v.findViewById(R.id.image);
        mFontLayout = v.findViewById(R.id.font_layout);
        mRecyclerView = v.findViewById(R.id.recyclerview);
        mUserImg = v.findViewById(R.id.userimg);
        mMedalImg = v.findViewById(R.id.medal_img);
        mUserName = v.findViewById(R.id.tv_username);
        mUserSign = v.findViewById(R.id.usersign);
        mTempTip = v.findViewById(R.id.temp_tip);
        mBuy = v.findViewById(R.id.buy);
        mPayPriceTv = v.findViewById(R.id.tv_pay_price);
        mRightArrow = v.findViewById(R.id.right_arrow);
        mProgressBar = v.findViewById(R.id.progressbar);
        mArtistLayout = v.findViewById(R.id.rl_artist_layout);
        mTvService = v.findViewById(R.id.tv_service_statement);
        mTvComplaint = v.findViewById(R.id.tv_tort_complaint);
        // Underlines the service statement and complaint links so they read as links.
        mTvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvComplaint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvService.setOnClickListener(this);
        mTvComplaint.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mArtistLayout.setOnClickListener(this);
        // The buy action is bound to the rl_buy container; mBuy itself is used only as a label
        // whose text and background change with the state.
        v.findViewById(R.id.rl_buy).setOnClickListener(this);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Font thumbnails scroll horizontally, with spacing given in dp and converted to pixels by
        // DensityUtil.
        mRecyclerView.addItemDecoration(new HorizontalImgDecoration(DensityUtil.dip2px(10), DensityUtil.dip2px(3)));
        // Both RxBus subscriptions are created once per view and released in onDestroyView.
        initRxBus();
    }

    private void initRxBus() {
        // A font bought on another screen is reported by its index and fid. Only the font at that
        // index of this template's loaded font list with the same fid is marked.
        mSubscription = RxBus.getInstance().toObserverable(TemplateDetailFontPaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(templateDetailFontPaySuccessEvent -> {
                    int pos = templateDetailFontPaySuccessEvent.position;
                    // The bounds and fid checks ignore events that do not match this list. For
                    // example, an event for position 3 is ignored when only two fonts are loaded,
                    // and an event whose fid differs from the fid at that index is also ignored.
                    if (mBean != null && mBean.fontList != null && pos >= 0 && pos < mBean.fontList.size()
                            && TextUtils.equals(mBean.fontList.get(pos).fid, templateDetailFontPaySuccessEvent.fid)) {
                        mBean.fontList.get(pos).isbuy = true;
                        if (mTempDetailFontAdapter != null) {
                            mTempDetailFontAdapter.notifyDataSetChanged();
                        }
                    }
                });
        // Reloads the detail when a RefreshEvent is posted, for instance after the user logs in
        // elsewhere.
        mRefreshSub = RxBus.getInstance().toObserverable(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // The subscription cancels itself before reloading, so only the first
                    // RefreshEvent after the view is created triggers getDetail.
                    if (mRefreshSub != null && !mRefreshSub.isUnsubscribed()) {
                        mRefreshSub.unsubscribe();
                    }
                    getDetail();
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // mImagePic is empty until the detail arrives, so an early tap opens nothing.
                if (!TextUtils.isEmpty(mImagePic)) {
                    ArrayList<String> imgUrls = new ArrayList<String>();
                    imgUrls.add(mImagePic);
                    Intent intent = new Intent(mContext, ShowPicActivity.class);
                    intent.putStringArrayListExtra("imgUrls", imgUrls);
                    // From Lollipop on, the tapped image is animated into ShowPicActivity as a
                    // shared element named "share"; older versions start the activity plainly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, "share");
                        startActivity(intent, transitionActivityOptions.toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_artist_layout:
                // The author row is inert when noClick is set.
                if (!noClick) {
                    if (mBean == null) {
                        return;
                    }
                    // The order of checks matters. The user's own template opens their artist page
                    // whatever mIsArtist says, another artist opens ArtistActivity, a non-artist
                    // author shows a toast, and an empty userId shows the user-state failure
                    // toast.
                    if (SPUtils.getUserId().equals(mBean.userId)) {
                        startActivity(new Intent(mContext, MyArtistActivity.class));
                    } else if (!TextUtils.isEmpty(mBean.userId) && mIsArtist) {
                        Intent intent = new Intent(mContext, ArtistActivity.class);
                        intent.putExtra("user_id", mBean.userId);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(mBean.userId) && !mIsArtist) {
                        CustomToask.showToast(mContext.getResources().getString(R.string.not_artist));
                    } else {
                        CustomToask.showToast(getString(R.string.user_state_fail));
                    }
                }
                break;
            case R.id.rl_buy:
                if (mBean != null) {
                    // A positive price with status "0" sends the user to pay. After a successful
                    // purchase, onActivityResult sets status to "1", so the next tap falls through
                    // to the local-database check or to the download.
                    if (mBean.price > 0 && "0".equals(mBean.status)) {
                        Intent intent = new Intent(mContext, MaterialPayActivity.class);
                        intent.putExtra("type", "template");
                        // Copies the coin value from the fresh detail onto the bean before it is
                        // sent to the pay screen.
                        mTempBean.setCoin(mBean.coin);
                        intent.putExtra("template", mTempBean);
                        // Request code 1 is the template purchase handled in onActivityResult.
                        startActivityForResult(intent, 1);
                    } else if (DatabaseBusiness.getTemplate(mBean.tempId).size() > 0) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            new LoginUtils(mContext).login(mContext);
                        } else {
                            // From the editor, CLEAR_TOP brings back the editor instance already
                            // in the task with the chosen template_id instead of stacking a new
                            // one.
                            if (mIsFromEdit) {
                                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("template_id", mBean.tempId);
                                intent.putExtra("new_intent_type", 1);
                                startActivity(intent);
                            } else {
                                // Otherwise a new diary is started with the template, and tempId
                                // is passed as both diaryid and template_id.
                                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("title", mBean.name);
                                intent.putExtra("diaryid", mBean.tempId);
                                intent.putExtra("template_id", mBean.tempId);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Free or already-bought templates that are not on the device are fetched.
                        downloadTemp();
                    }
                }
                break;
            case R.id.tv_service_statement:
                // Opens the resource-mall service statement in the in-app web view under its
                // localized title.
                Intent intent1 = new Intent(mContext, X5WebViewActivity.class);
                intent1.putExtra("html", "https://h5.notebook.example/app/resourcemall.html");
                intent1.putExtra("title", getString(R.string.artist_rule2));
                startActivity(intent1);
                break;
            case R.id.tv_tort_complaint:
                // Opens the infringement complaint page the same way.
                Intent intent2 = new Intent(mContext, X5WebViewActivity.class);
                intent2.putExtra("html", "https://h5.notebook.example/app/complaints.html");
                intent2.putExtra("title", getString(R.string.artist_rule3));
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * First step of fetching a template. It reports the download through downloadRes and requests
     * the content in getData only when reCode is "0". The label switches to downloading straight
     * away; any other code or an error stops the chain here after logging.
     */
    private void downloadTemp() {
        mBuy.setText(getString(R.string.downloading1));
        RetrofitHelper.getDiaryApi().downloadRes("temp", mBean.tempId, "template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if ("0".equals(baseEntity.reCode)) {
                        getData();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Requests the template content. Only when both reCode and data.busCode are "0" does it
     * extract the JSON and pass it to addDownloadFile.
     */
    private void getData() {
        RetrofitHelper.getDiaryApi().downTemp(mBean.tempId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if ("0".equals(baseEntity.reCode)) {
                        if (baseEntity.data != null) {
                            if ("0".equals(baseEntity.data.busCode)) {
                                String jsons = "";
                                // A compressFlag of "1" means the payload must be gzip-inflated.
                                // An IOException leaves jsons empty, so the failure toast below is
                                // shown instead of continuing.
                                if ("1".equals(baseEntity.data.tempData.getCompressFlag())) {
                                    try {
                                        jsons = GZipUtil.uncompress(baseEntity.data.tempData.data);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    jsons = baseEntity.data.tempData.data;
                                }
                                if (TextUtils.isEmpty(jsons)) {
                                    ToastUtil.showToast(mContext, "模版下载失败");
                                } else {
                                    // The cover's local file name is taken from imageSign through
                                    // Utils.getImage.
                                    addDownloadFile(Utils.getImage(mBean.imageSign), mBean, jsons);
                                }
                            }
                        }

                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Turns the template JSON into a DiaryTemplateItem and collects every referenced image that is
     * missing from DIARY_SD_DOWNLOAD. The images come from the cover, the three diaryBg
     * backgrounds, the photo and sticker entries in "data", and the signs of each lace. If any are
     * missing it starts the sequential download; otherwise it finishes at once.
     */
    private void addDownloadFile(String img, MarketTempDetailEntity.DataBeanX temp, String json) {
        // The downloaded JSON becomes the item's content and is read back below from
        // tempItem.contentJson; the remaining fields come from the detail bean.
        DiaryTemplateItem tempItem = new DiaryTemplateItem(temp.tempId, "", "",
                temp.name, temp.imageSign, "", "", temp.unlockType, temp.price + "",
                temp.header, 0, temp.download, temp.nick, temp.size, temp.isNew, "", "", "", json,
                null, "", false, false, 0, 0, 0, false, temp.tempId);

        // needdownlist and nameList are parallel: entry i is fetched from needdownlist[i] and
        // saved as nameList[i]. length is passed along empty.
        ArrayList<Integer> length = new ArrayList<>();
        ArrayList<String> needdownlist = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(img)) {
                if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + img)) {
                    needdownlist.add(Utils.getAbsoluteUrl(img));
                    nameList.add(img);
                }
            }
            JSONObject jsonObject = new JSONObject(tempItem.contentJson);
            // The three background images are read from diaryBg, and an empty name means that
            // image is skipped.
            JSONObject diaryBg = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImage = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImage = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImage = JSONUtils.getString(diaryBg, "headImageSign", "");

            // A body image is queued when its file is missing, or when it exists but is zero
            // bytes.
            if (!TextUtils.isEmpty(bodyImage)) {
                if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImage)) {
                    // Names containing ".jpeg" are passed through StringUtils.getFileNameNoEx, and
                    // the result is used for both the URL and the saved name.
                    if (bodyImage.contains(".jpeg")) {
                        bodyImage = StringUtils.getFileNameNoEx(bodyImage);
                    }
                    needdownlist.add(Utils.getAbsoluteUrl(bodyImage));
                    nameList.add(bodyImage);
                } else {
                    // 判断文件size为0，则也表示未下载
                    double fileSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + bodyImage, 1);
                    if (fileSize == 0) {
                        // The zero-byte file is deleted first because download() skips any queued
                        // name whose file already exists.
                        new File(FileConstants.DIARY_SD_DOWNLOAD + bodyImage).delete();
                        if (bodyImage.contains(".jpeg")) {
                            bodyImage = StringUtils.getFileNameNoEx(bodyImage);
                        }
                        needdownlist.add(Utils.getAbsoluteUrl(bodyImage));
                        nameList.add(bodyImage);
                    }
                }

            }

            // The foot background follows the same missing-or-empty rules as the body image.
            if (!TextUtils.isEmpty(footImage)) {
                if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImage)) {
                    if (footImage.contains(".jpeg")) {
                        footImage = StringUtils.getFileNameNoEx(footImage);
                    }
                    needdownlist.add(Utils.getAbsoluteUrl(footImage));
                    nameList.add(footImage);

                } else {
                    // 判断文件size为0，则也表示未下载
                    double fileSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + footImage, 1);
                    if (fileSize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + footImage).delete();
                        if (footImage.contains(".jpeg")) {
                            footImage = StringUtils.getFileNameNoEx(footImage);
                        }
                        needdownlist.add(Utils.getAbsoluteUrl(footImage));
                        nameList.add(footImage);
                    }
                }
            }

            // The head background follows the same rules again.
            if (!TextUtils.isEmpty(headImage)) {
                if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImage)) {
                    if (headImage.contains(".jpeg")) {
                        headImage = StringUtils.getFileNameNoEx(headImage);
                    }
                    needdownlist.add(Utils.getAbsoluteUrl(headImage));
                    nameList.add(headImage);
                } else {
                    // 判断文件size为0，则也表示未下载
                    double fileSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + headImage, 1);
                    if (fileSize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + headImage).delete();
                        if (headImage.contains(".jpeg")) {
                            headImage = StringUtils.getFileNameNoEx(headImage);
                        }
                        needdownlist.add(Utils.getAbsoluteUrl(headImage));
                        nameList.add(headImage);
                    }
                }
            }

            // Photo entries use their image key directly as the URL and save it under
            // Utils.getImage(key). Sticker entries resolve the key with getAbsoluteUrl and keep
            // the key as the file name.
            JSONArray dataArray = JSONUtils.getJSONArray(jsonObject, "data", null);
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                String type = JSONUtils.getString(dataObject, "type", "");
                String key = JSONUtils.getString(dataObject, "image", "");
                if ("photo".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(key))) {
                    needdownlist.add(key);
                    nameList.add(Utils.getImage(key));
                } else if ("sticker".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + key)) {
                    needdownlist.add(Utils.getAbsoluteUrl(key));
                    nameList.add(key);
                }
            }

            // Every sign of every lace that is not yet on disk is queued under its own name.
            JSONArray dataArray2 = JSONUtils.getJSONArray(jsonObject, "laces", null);
            for (int i = 0; dataArray2 != null && i < dataArray2.length(); i++) {
                JSONArray signs = JSONUtils.getJSONArray(dataArray2.getJSONObject(i), "signs", null);
                for (int j = 0; signs != null && j < signs.length(); j++) {
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + signs.getString(j))) {
                        needdownlist.add(Utils.getAbsoluteUrl(signs.getString(j)));
                        nameList.add(signs.getString(j));
                    }
                }
            }

            // Downloading starts at index 0. The progress bar counts files, so with 4 queued files
            // its maximum is 4.
            if (needdownlist.size() > 0) {
                DownloadItem item = new DownloadItem(tempItem.id, length, needdownlist, nameList, 0, needdownlist.size());
                downFile(item, tempItem);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setMax(needdownlist.size());
            } else {
                // Nothing is missing, so the button becomes "use" right away and the same
                // bookkeeping as download's final branch runs.
                mBuy.setText(getActivity().getResources().getString(R.string.use_immediate));
                mBuy.setBackground(getResources().getDrawable(R.drawable.square_green_bg_new));
                mProgressBar.setVisibility(View.GONE);
                tempItem.isDownload = true;
                // 更新资源状态
                Utils.updateOrCreateRes(tempItem.imageSign, 1);
                Utils.parseTemplateJson(tempItem.contentJson, 1);
                Utils.downloadRes("temp", tempItem.id, "template");
                // Stores or updates the template row keyed by "id" with state 1, which is what the
                // rl_buy branch finds through DatabaseBusiness.getTemplate.
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(tempItem, 1), "id", tempItem.id);
                // Notifies EventBus listeners with DownloadMessage and RxBus listeners with
                // UpdateResEvent that this template is now available.
                EventBus.getDefault().post(new DownloadMessage(tempItem.id, true, 0));
                RxBus.getInstance().post(new UpdateResEvent(tempItem, "temp"));
            }

        } catch (Exception e) {
            // Any JSON error aborts the method, so nothing is queued and the label keeps its
            // downloading text.
            e.printStackTrace();
        }
    }

    /**
     * Starts the download of the file at the cursor. Only one task runs at a time, because the
     * next one is started from onComplete through download().
     */
    private void downFile(DownloadItem item, DiaryTemplateItem tempItem) {
        // Captured as final so the listener reports the index of the file it was created for.
        final int currentIndex = item.currentDownloadIndex;
        if (!TextUtils.isEmpty(item.needDownloadList.get(currentIndex))) {
            DownLoaderFileTask task = new DownLoaderFileTask(item.needDownloadList.get(currentIndex), mContext, item.nameList.get(currentIndex));
            task.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void setProgress(int p) {
                    // Progress is the file index rather than the byte progress p. With 5 files,
                    // the bar sits at 2 while the third file downloads.
                    mProgressBar.setProgress(currentIndex);
                }

                @Override
                public void setMaxProgress(int max) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {
                    // Advances the shared cursor and either fetches the next file or finishes.
                    download(item, tempItem);
                }

                @Override
                public void onError() {
                    // On error the bar is hidden and no callback continues the chain, so later
                    // files and the final bookkeeping are not reached.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            item.currentDownloadIndex++;
            if (item.currentDownloadIndex < item.needDownloadList.size()) {
                downFile(item, tempItem);
            }
        }
    }

    /**
     * Called after each completed file. It moves the cursor, skips entries whose file already
     * exists, and runs the completion step once the cursor reaches the list size.
     */
    private void download(DownloadItem item, DiaryTemplateItem tempItem) {
        item.currentDownloadIndex++;
        if (item.currentDownloadIndex < item.needDownloadList.size()) {
            // For example, with 3 queued files where the second was already saved under the same
            // name, index 1 is skipped through recursion and index 2 is downloaded.
            File outputFile = new File(FileConstants.DIARY_SD_DOWNLOAD + item.nameList.get(item.currentDownloadIndex));
            if (!outputFile.exists()) {
                downFile(item, tempItem);
            } else {
                download(item, tempItem);
            }
        } else if (item.currentDownloadIndex == item.needDownloadList.size()) {
            // The button and progress bar changes are posted through the application's post method
            // rather than applied inside the download callback.
            DiaryApplication.mApplication.post(new Runnable() {
                @Override
                public void run() {
                    mBuy.setText(DiaryApplication.getContext().getResources().getString(R.string.use_immediate));
                    mBuy.setBackgroundResource(R.drawable.square_green_bg_new);
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            // isDownload is set before the item is wrapped into the DiaryTemplateTable row with
            // state 1.
            tempItem.isDownload = true;
            Utils.downloadRes("temp", tempItem.id, "template");
            //更新已下载资源状态
            Utils.updateOrCreateRes(tempItem.imageSign, 1);
            Utils.parseTemplateJson(tempItem.contentJson, 1);
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(tempItem, 1), "id", tempItem.id);
            EventBus.getDefault().post(new DownloadMessage(tempItem.id, true, 0));
            RxBus.getInstance().post(new UpdateResEvent(tempItem, "temp"));
        }
    }

    /**
     * Cursor state for one template's sequential download, shared by downFile and download.
     * currentDownloadIndex moves from 0 up to the size of needDownloadList.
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

    /**
     * Does nothing for a font that is already bought. A priced font goes to the pay screen under
     * request code 4, and a free font is claimed directly.
     */
    private void checkData(MarketTempDetailEntity.DataBeanX.FontListBean fontBean) {
        if (!fontBean.isbuy) {
            if (fontBean.price > 0) {//购买
                Intent intent = new Intent(mContext, MaterialPayActivity.class);
                intent.putExtra("type", "font");
                intent.putExtra("font", fontBean);
                startActivityForResult(intent, 4);
            } else {
                freePayRequest(fontBean);
            }
        }
    }

    /**
     * Claims a free font through the freePay API, keyed only by its fid, while a pending dialog is
     * shown.
     */
    private void freePayRequest(MarketTempDetailEntity.DataBeanX.FontListBean fontListBean) {
        AlertDialog dlg = DialogShower.showPending(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("fid", fontListBean.fid);
        RetrofitHelper.getDiaryApi().freePay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    // The dialog is dismissed first on every path, both success and error.
                    dlg.dismiss();
                    if (TextUtils.equals("0", baseEntity.reCode)) {
                        if (baseEntity.data != null) {
                            if (TextUtils.equals(baseEntity.data.busCode, "0")) {
                                // The font is marked bought in place and the strip redrawn, and
                                // FontDetailPaySuccessEvent tells other screens about the
                                // purchase.
                                fontListBean.isbuy = true;
                                if (mTempDetailFontAdapter != null) {
                                    mTempDetailFontAdapter.notifyDataSetChanged();
                                }
                                CustomToask.showToast(getString(R.string.buy_success));
                                RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                            } else {
                                CustomToask.showToast(baseEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(baseEntity.reMsg);
                    }
                }, throwable -> {
                    dlg.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Loads the template detail and renders every part of the page from it. The call is repeated
     * when a RefreshEvent arrives.
     */
    private void getDetail() {
        // mMid wins when set. For example, with mMid "abc" the request uses "abc" even if
        // mTempBean carries another id.
        RetrofitHelper.getDiaryApi().detailTemp(TextUtils.isEmpty(mMid)?mTempBean.getId():mMid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if ("0".equals(baseEntity.reCode)) {
                        if (baseEntity.data != null) {
                            mBean = baseEntity.data;
                            mIsArtist = mBean.art;
                            // Rebuilds mTempBean from the fresh detail before anything else reads
                            // it.
                            convertBean(mBean);
                            mName.setText(mBean.name);
                            mSaleNum.setText(getString(R.string.sales) + ":" + mBean.sales);
                            // Prices are in hundredths: a price of 1250 is shown as "￥12.5", and 0
                            // shows the localized "free" text.
                            if (mBean.price == 0) {
                                mPrice.setText(mContext.getString(R.string.free));
                            } else {
                                mPrice.setText("￥" + (float) mBean.price / 100);
                            }
                            mDesc.setText(mBean.intro);
                            // Without fonts the whole font section is hidden.
                            if (mBean.fontList != null && mBean.fontList.size() > 0) {
                                mTempDetailFontAdapter = new TempDetailFontAdapter(mContext, mBean.fontList);
                                mRecyclerView.setAdapter(mTempDetailFontAdapter);
                                mTempDetailFontAdapter.setOnItemClickListener(new TempDetailFontAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent = new Intent(mContext, FontDetailActivity.class);
                                        intent.putExtra("font_list", (Serializable) mBean.fontList);
                                        intent.putExtra("position", position);
                                        intent.putExtra("intent_type", 4);
                                        // Request code 6 opens the font detail screen with the
                                        // full list and the tapped index.
                                        startActivityForResult(intent, 6);
                                    }

                                    @Override
                                    public void onBuyClick(int position) {
                                        // The buy button on a font row goes through the same
                                        // purchase check as elsewhere.
                                        checkData(mBean.fontList.get(position));
                                    }
                                });
                            } else {
                                mFontLayout.setVisibility(View.GONE);
                            }
                            ImageUtils.showAvatar(mContext, mBean.header, mUserImg);
                            mUserSign.setText(mBean.sign);
                            mUserName.setText(mBean.nick);

                            // Only the first honor's image is shown as the medal; with no honors
                            // an empty URL is passed.
                            if (mBean.honorList != null && mBean.honorList.size() > 0) {
                                ImageUtils.showImgNoDefaultImg(mContext, mBean.honorList.get(0).img, mMedalImg, false);
                            } else {
                                ImageUtils.showImgNoDefaultImg(mContext, "", mMedalImg, false);
                            }
                            mTempTip.setText(String.format(getString(R.string.temp_comp_desc),mBean.nick));

                            // java.util.Objects needs API 19, hence the KitKat check around the
                            // discount logic.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // A discount is shown when payPrice is positive and differs from
                                // price. The pay price is formatted by NumberUtils, and the list
                                // price is struck through and greyed while its other paint flags
                                // are kept.
                                if (!Objects.equals(mBean.payPrice, mBean.price) && mBean.payPrice > 0) {
                                    mPayPriceTv.setVisibility(View.VISIBLE);
                                    mPayPriceTv.setText(String.format("￥%s", NumberUtils.getPrice(mBean.payPrice)));
                                    mPrice.getPaint().setFlags(mPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    mPrice.setTextColor(Color.parseColor("#b3b3b3"));
                                }
                            }

                            // The buy label shows the discounted amount when one applies. For
                            // example, price 1000 with payPrice 800 gives buy(￥8.0); before KitKat
                            // the list price is always used.
                            if ("0".equals(mBean.status) && mBean.price > 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    if (!Objects.equals(mBean.payPrice, mBean.price) && mBean.payPrice > 0) {
                                        mBuy.setText(getString(R.string.buy) + "(￥" + (float) mBean.payPrice / 100 + ")");
                                    }else {
                                        mBuy.setText(getString(R.string.buy) + "(￥" + (float) mBean.price / 100 + ")");
                                    }
                                } else {
                                    mBuy.setText(getString(R.string.buy) + "(￥" + (float) mBean.price / 100 + ")");
                                }
                            } else {
                                // A non-priced or already-bought template shows "use" if it is in
                                // the local database and "download" otherwise.
                                if (DatabaseBusiness.getTemplate(mBean.tempId).size() > 0) {
                                    mBuy.setText(getActivity().getResources().getString(R.string.use_immediate));
                                    mBuy.setBackground(getResources().getDrawable(R.drawable.square_green_bg_new));
                                } else {
                                    mBuy.setText(getString(R.string.download_immediate));
                                }

                            }
                            mImagePic = mBean.imageSign;
                            // Glide loads the cover once only to learn its aspect ratio; the image
                            // view is then resized and the rounded image is loaded separately.
                            Glide.with(mContext).load(mBean.imageSign).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImage.getLayoutParams();
                                    // Width is the screen width minus 30dp, and height keeps the
                                    // ratio. For example, if that width is 990px and the image is
                                    // 800×1200 (ratio about 0.667), the height becomes 1485px.
                                    float ratio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                                    params.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);
                                    params.height = (int) ((float) params.width / ratio);
                                    mImage.setLayoutParams(params);
                                    String url = mBean.imageSign;
                                    // The quality parameter is appended only to URLs that have no
                                    // query string yet, so existing parameters are not broken.
                                    if (!mBean.imageSign.contains("?")) {
                                        url = mBean.imageSign + "?imageMogr2/quality/80";
                                    }
                                    ImageUtils.showVerticalRound(mContext, url, mImage, 10);
                                }
                            });
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Builds a fresh list bean from the detail so the pay screen and later steps see current
     * values, not the ones passed in the arguments.
     */
    private void convertBean(MarketTempDetailEntity.DataBeanX dataBeanX) {
        mTempBean = new MarketTemplateEntity.DataBean.TempListBean();
        mTempBean.setId(dataBeanX.tempId);
        mTempBean.setImageSign(dataBeanX.imageSign);
        mTempBean.setIsNew(dataBeanX.isNew);
        mTempBean.setName(dataBeanX.name);
        mTempBean.setPrice(dataBeanX.price);
        mTempBean.setScore(dataBeanX.score);
        mTempBean.setStatus(dataBeanX.status);
        mTempBean.setPayPrice(dataBeanX.payPrice);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Template purchase result. Only a returned bean with status "1" counts as bought; the
            // status then moves the next rl_buy tap to the download path.
            if (requestCode == 1) {
                if (data != null) {
                    MarketTemplateEntity.DataBean.TempListBean temp = (MarketTemplateEntity.DataBean.TempListBean) data.getSerializableExtra("template");
                    if (temp != null) {
                        if ("1".equals(temp.getStatus())) {
                            mTempBean = temp;
                            mBean.status = "1";
                            mBuy.setText(getString(R.string.download_immediate));
                            // Reports the purchased template's list position to RxBus subscribers.
                            RxBus.getInstance().post(new TemplateBuyEvent(mPosition));
                        }
                    }
                }
            } else if (requestCode == 4) {
                if (data != null) {
                    // Font purchase result. The first entry in the loaded list with the same
                    // non-empty fid is marked bought and the strip is redrawn.
                    MarketTempDetailEntity.DataBeanX.FontListBean fontBean = (MarketTempDetailEntity.DataBeanX.FontListBean) data.getSerializableExtra("font");

                    if (fontBean != null) {
                        if (fontBean.isbuy) {
                            if (mBean.fontList != null) {
                                for (int i = 0; i < mBean.fontList.size(); i++) {
                                    if (!TextUtils.isEmpty(fontBean.fid)) {
                                        if (fontBean.fid.equals(mBean.fontList.get(i).fid)) {
                                            mBean.fontList.get(i).isbuy = true;
                                            if (mTempDetailFontAdapter != null) {
                                                mTempDetailFontAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions are released here so that no event handler touches the views after
        // they are destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mRefreshSub != null && !mRefreshSub.isUnsubscribed()) {
            mRefreshSub.unsubscribe();
        }
    }
}
