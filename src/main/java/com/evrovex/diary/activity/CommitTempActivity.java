/*
 * Lets the user name and tag a finished diary template, then either save it as a draft or submit
 * it. On start it reads the diary content, image list and upload token from the intent and fetches
 * price, category and style tags; for a draft it also restores the earlier choices. A
 * CreateDiaryEvent from the bus later supplies the rendered image list and page size. Saving
 * uploads the images one at a time to Qiniu, and each success rewrites that image's path inside
 * the JSON content before the next upload starts; after the last image the diary is posted to the
 * server. A failure along that chain stores the diary locally and closes the screen.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ArtistTagAdapter;
import com.evrovex.diary.adapter.UploadImageItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.ArtistDiaryTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ArtistDiaryDetailEntity;
import com.evrovex.diary.network.entity.ArtistTagEntity;
import com.evrovex.diary.network.entity.DiaryContentEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.SendScreenImgToSaveEvent;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.rx.ArtistMaterialDetailEvent;
import com.evrovex.diary.utils.rx.CreateDiaryEvent;
import com.evrovex.diary.utils.rx.RefreshArtistEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDiaryEvent;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.HorizontalImgDecoration;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration;
import com.evrovex.diary.widget.dialog.DialogToast;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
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

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommitTempActivity extends SwipeBackActivity {
    private static final String TAG = CommitTempActivity.class.getSimpleName();

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mSave;
    @Bind(R.id.title_et)
    EditText mTitleEt;
    @Bind(R.id.desc_et)
    EditText mDescEt;
    @Bind(R.id.price_recyclerview)
    RecyclerView mPriceRecyclerView;
    @Bind(R.id.category_recyclerview)
    RecyclerView mCategoryRecyclerView;
    @Bind(R.id.style_recyclerview)
    RecyclerView mStyleRecyclerView;
    @Bind(R.id.select)
    ImageView mSelectImg;
    @Bind(R.id.rules)
    TextView mRules;
    @Bind(R.id.submit)
    TextView mSubmit;

    /**
     * The draft being edited, from the artistBean extra; it is only used to prefill the screen
     * when mType is 7.
     */
    private ArtistDiaryDetailEntity.DataBean.MatterBean mArtistBean;
    private ArtistTagAdapter mPriceAdapter;
    private ArtistTagAdapter mCategoryAdapter;
    private ArtistTagAdapter mStyleAdapter;
    /**
     * Styles currently selected, in click order; its size gates submit, and its tagCodes become
     * the comma-joined style parameter.
     */
    private List<ArtistTagEntity.DataBean.StyleTagBean> mStyleSelectedData;
    /**
     * Tag lists from the server; the click listeners index priceTag, cateTag and styleTag by
     * adapter position, so this must be set before any adapter callback.
     */
    private ArtistTagEntity.DataBean mBean;
    /**
     * -1 means nothing chosen yet; changeUI and submit both treat a negative position as missing.
     */
    private int mPricePosition = -1;
    private int mCatePosition = -1;
    private String mPrice;
    private String mCategory;
    private Dialog mProgressDialog;
    private TextView mDialogText;

    /**
     * Upload token from the intent; when it is empty, saving fetches one first, and an upload
     * answered with 401 replaces it once.
     */
    private String mToken;
    private String mDiaryid;
    private String mContent;
    /**
     * Base of every uploaded image key: a key is the MD5 of this string followed by the image
     * index, plus the file extension.
     */
    private String pic_name;
    private String userId;

    private Context mContext;
    private boolean mIsSelectRules;
    /**
     * Index of the next image to upload. It is only ever incremented, so after a token refresh the
     * chain resumes at the image that failed.
     */
    private int mCurrentUploadPic = 0;
    private UploadManager mUploadManager;
    /**
     * Set on the first 401, so the token is fetched again at most once per screen.
     */
    private boolean mIsReGetToken;
    private String mUploadPicNamePrefix;
    /**
     * Screen mode from the type extra, default 6. Mode 7 restores a draft's tags and saves locally
     * under the table id. Mode 8 sends an empty mid and deletes the local copy after a successful
     * save.
     */
    private int mType;
    /**
     * Images to upload, in order. The last entry becomes renderimg, and its path is not rewritten
     * in mContent.
     */
    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    /**
     * Page size from CreateDiaryEvent, sent as pagewidth and pageheight; both stay 0 until that
     * event arrives.
     */
    private int mDiaryWidth;
    private int mDiaryHeight;
    private int mCreateDiaryStatus = 0; //0  生成图片中  1 生成图片成功  2 生成图片失败
    private Subscription mSaveSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_temp);
        ButterKnife.bind(this);

        mContext = this;
        mStyleSelectedData = new ArrayList<>();
        // The shared uploader (the same chunk and timeout settings) goes to the storage host that
        // the backend setting names.
        mUploadManager = QiniuUtils.getUploadManager();

        // The bus subscription is made before initView and observed on the main thread, so a later
        // CreateDiaryEvent overwrites the image list that initView takes from the intent.
        initRxBus();
        initView();
        getData();
    }

    private void initRxBus() {
        mSaveSub = RxBus.getInstance().toObserverable(CreateDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    changeCreateDiaryStatus(event);
                });
    }

    /**
     * Shared by both text fields; every edit reruns changeUI, so the submit button follows the
     * current input.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeUI();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Submit is enabled only when every input is set: a title of 2 to 11 characters, a description
     * of 1 to 50, a price and a category picked, at least one style, and the rules box ticked. A
     * 12-character title, for example, keeps the button gray and unclickable.
     */
    private void changeUI() {
        if (mTitleEt.getText().length() > 1 && mTitleEt.getText().length() < 12 && mDescEt.getText().length() > 0 && mDescEt.getText().length() <= 50
                && mPricePosition >= 0 && mCatePosition >= 0 && mStyleSelectedData.size() >= 1 && mIsSelectRules) {
            mSubmit.setBackground(getResources().getDrawable(R.drawable.selector_add_template));
            mSubmit.setClickable(true);
        } else {
            mSubmit.setBackground(getResources().getDrawable(R.drawable.round_24_gray));
            mSubmit.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bus subscription so no CreateDiaryEvent reaches this activity after it is
        // destroyed.
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
    }

    /**
     * A failed render (status 2) closes the screen at once without storing anything. Any other
     * status replaces the stored status, image list and page size, so submit can go ahead once the
     * status is 1.
     */
    private void changeCreateDiaryStatus(CreateDiaryEvent event) {
        if (event.createDiaryStatus == 2) {  //failed
            finish();
            return;
        }
        mCreateDiaryStatus = event.createDiaryStatus;
        mImagePaths = event.imagePaths;
        mDiaryWidth = event.diaryWidth;
        mDiaryHeight = event.diaryHeight;
    }


    private void initView() {
        mTitle.setText(getString(R.string.submit_shenhe));
        mSave.setText(getString(R.string.only_save));
        mSave.setVisibility(View.VISIBLE);

        // Price tags scroll in one horizontal row with 10 dp spacing; category uses a 3-column
        // grid and style a 4-column grid.
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPriceRecyclerView.setLayoutManager(linearLayoutManager);
        mPriceRecyclerView.addItemDecoration(new HorizontalImgDecoration(0, DensityUtil.dip2px(10f)));

        GridLayoutManager gridLayoutManager3 = new WrapContentGridLayoutManager(mContext, 3);
        mCategoryRecyclerView.setLayoutManager(gridLayoutManager3);
        mCategoryRecyclerView.addItemDecoration(new MyDiaryGridDecoration(0, 0, DensityUtil.dip2px(10f), DensityUtil.dip2px(10f)));

        GridLayoutManager gridLayoutManager4 = new WrapContentGridLayoutManager(mContext, 4);
        mStyleRecyclerView.setLayoutManager(gridLayoutManager4);
        mStyleRecyclerView.addItemDecoration(new MyDiaryGridDecoration(0, 0, DensityUtil.dip2px(10f), DensityUtil.dip2px(10f)));

        userId = SPUtils.getUserId();
        // The key prefix is built once per screen from the user id, a 14-digit yyyyMMddHHmmss
        // stamp and then android, so images from different saves get different keys.
        mUploadPicNamePrefix = userId + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + "android";
        pic_name = mUploadPicNamePrefix;

        mType = getIntent().getIntExtra("type", 6);
        // The content extra must be present, because its content field is read directly.
        mContent = ((DiaryContentEntity) getIntent().getSerializableExtra("content")).content;
        mDiaryid = getIntent().getStringExtra("diaryid");
        mImagePaths = (ArrayList) getIntent().getSerializableExtra("imagePaths");
        mToken = getIntent().getStringExtra("token");
        mTotalHeight = getIntent().getDoubleExtra("totalHeight", 0);
        mArtistBean = (ArtistDiaryDetailEntity.DataBean.MatterBean) getIntent().getSerializableExtra("artistBean");

        // Modal loading dialog used by both save paths; it cannot be cancelled, so it stays until
        // dismissDialog runs or the screen finishes.
        mProgressDialog = new Dialog(this, R.style.progress_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.loading_view);
        Glide.with(this).load(R.drawable.dialog_loading).asGif().into(imageView);
        mProgressDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialogText = (TextView) mProgressDialog.findViewById(R.id.loading_text);

        // The rules text from character 9 to its end becomes a link that opens a web page in
        // X5WebViewActivity.
        String text = getString(R.string.artist_temp_rules);
        StringUtils.linkIntent(mContext, text, R.color.diary_text77, 9, text.length(), X5WebViewActivity.class, "https://h5.notebook.example/app/resourcestandard.html", getString(R.string.artist_rule4), mRules, false);

        // The watchers are attached here, so the draft's later setText calls also run changeUI.
        mTitleEt.addTextChangedListener(textWatcher);
        mDescEt.addTextChangedListener(textWatcher);
    }

    /**
     * Loads the template tag lists and builds three adapters over the same data, with modes 0, 1
     * and 2 for price, category and style. Only a reply whose reCode and busCode are both 0 is
     * used; any other reply or an error leaves the recyclers without adapters and submit disabled.
     */
    private void getData() {
        RetrofitHelper.getDiaryApi()
                .getTagList("template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null && "0".equals(entity.data.busCode)) {
                            mBean = entity.data;
                            mPriceAdapter = new ArtistTagAdapter(mContext, mBean, 0);
                            mCategoryAdapter = new ArtistTagAdapter(mContext, mBean, 1);
                            mStyleAdapter = new ArtistTagAdapter(mContext, mBean, 2);
                            mPriceRecyclerView.setAdapter(mPriceAdapter);
                            mCategoryRecyclerView.setAdapter(mCategoryAdapter);
                            mStyleRecyclerView.setAdapter(mStyleAdapter);

                            mPriceAdapter.setOnItemClickListener(new ArtistTagAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    mPricePosition = position;
                                    mPrice = mBean.priceTag.get(position).tagCode;
                                    changeUI();
                                }
                            });

                            mCategoryAdapter.setOnItemClickListener(new ArtistTagAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    mCatePosition = position;
                                    mCategory = mBean.cateTag.get(position).tagCode;
                                    changeUI();
                                }
                            });

                            mStyleAdapter.setOnItemClickListener(new ArtistTagAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The tag's isSelected flag, as read when the callback runs,
                                    // decides the change: set adds the tag to mStyleSelectedData,
                                    // clear removes it.
                                    if (mBean.styleTag.get(position).isSelected) {
                                        mStyleSelectedData.add(mBean.styleTag.get(position));
                                    } else {
                                        mStyleSelectedData.remove(mBean.styleTag.get(position));
                                    }
                                    changeUI();
                                }
                            });

                            // Draft mode fills the text fields, which fires the watcher. It then
                            // marks the first price and the first category whose tagCode equals
                            // the draft's value; an empty or unmatched value leaves that choice at
                            // -1.
                            if (mType == 7 && mArtistBean != null) {
                                //为草稿 更新之前的标签
                                mTitleEt.setText(mArtistBean.title);
                                mDescEt.setText(mArtistBean.desc);

                                for (int i = 0; i < mBean.priceTag.size(); i++) {
                                    if (!TextUtils.isEmpty(mArtistBean.price) && mArtistBean.price.equals(mBean.priceTag.get(i).tagCode)) {
                                        mPricePosition = i;
                                        mPrice = mArtistBean.price;
                                        mPriceAdapter.setSelectPosition(i);
                                        mPriceAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                for (int i = 0; i < mBean.cateTag.size(); i++) {
                                    if (!TextUtils.isEmpty(mArtistBean.type) && mArtistBean.type.equals(mBean.cateTag.get(i).tagCode)) {
                                        mCatePosition = i;
                                        mCategory = mArtistBean.type;
                                        mCategoryAdapter.setSelectPosition(i);
                                        mCategoryAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }

                                if (!TextUtils.isEmpty(mArtistBean.style)) {
                                    // The draft's styles are a comma-joined list of tagCodes. For
                                    // example, a,c marks the tags with codes a and c as selected
                                    // and adds each one once, in tag-list order.
                                    String[] styles = mArtistBean.style.split(",");
                                    for (int i = 0; i < mBean.styleTag.size(); i++) {
                                        for (int j = 0; j < styles.length; j++) {
                                            if (mBean.styleTag.get(i).tagCode.equals(styles[j])) {
                                                mBean.styleTag.get(i).isSelected = true;
                                                mStyleSelectedData.add(mBean.styleTag.get(i));
                                                break;
                                            }
                                        }
                                    }
                                    mStyleAdapter.notifyDataSetChanged();
                                    // Needed because selecting styles does not pass through the
                                    // text watcher.
                                    changeUI();
                                }
                            }
                        }
                    }
                }, e -> e.printStackTrace());
    }

    @OnClick({R.id.back, R.id.right_text, R.id.select, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                onlysave();
                break;
            case R.id.select:
                mIsSelectRules = !mIsSelectRules;
                mSelectImg.setImageDrawable(mIsSelectRules ? getResources().getDrawable(R.mipmap.pink_select) : getResources().getDrawable(R.mipmap.pink_unselect));
                changeUI();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    /**
     * Saving as a draft skips every field check and the render status; it only disables the save
     * button and starts the upload chain with isDraft true.
     */
    private void onlysave() {
        mSave.setClickable(false);
        mProgressDialog.show();
        mDialogText.setText(getString(R.string.saving));
        if (TextUtils.isEmpty(mToken)) {  //获取七牛token
            getToken(true);
        } else {
            uploadQiniu(true);
        }
    }

    private void submit() {
        // The checks run in order and stop at the first failure with its own toast: title of 2 to
        // 16 characters, description of 1 to 100, price, category, at least one style, then the
        // rules box.
        if (mTitleEt.getText().length() < 2 || mTitleEt.getText().length() > 16) {
            CustomToask.showToast(getString(R.string.temp_tip1));
            return;
        }

        if (mDescEt.getText().length() < 1 || mDescEt.getText().length() > 100) {
            CustomToask.showToast(getString(R.string.temp_tip2));
            return;
        }

        if (mPricePosition < 0) {
            CustomToask.showToast(getString(R.string.temp_tip3));
            return;
        }

        if (mCatePosition < 0) {
            CustomToask.showToast(getString(R.string.temp_tip4));
            return;
        }

        if (mStyleSelectedData.size() <= 0) {
            CustomToask.showToast(getString(R.string.temp_tip5));
            return;
        }

        if (!mIsSelectRules) {
            CustomToask.showToast(getString(R.string.temp_tip6));
            return;
        }

        // While the images are still rendering, submit only posts a SendScreenImgToSaveEvent and
        // returns; the user has to tap again after a CreateDiaryEvent sets status 1.
        if (mCreateDiaryStatus == 0) {  //生成图片中
            CustomToask.showToast(getString(R.string.creating_diary));
            SendScreenImgToSaveEvent event = new SendScreenImgToSaveEvent();
            RxBus.getInstance().post(event);
            return;
        } else if (mCreateDiaryStatus == 2) {  //生成图片失败
            CustomToask.showToast(getString(R.string.create_diary_fail));
            return;
        }

        // The button is made unclickable before the dialog shows, so a second tap cannot start a
        // parallel upload chain.
        mSubmit.setClickable(false);
        mProgressDialog.show();
        mDialogText.setText(getString(R.string.saving));
        if (TextUtils.isEmpty(mToken)) {  //获取七牛token
            getToken(false);
        } else {
            uploadQiniu(false);
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Once a token arrives, the upload restarts from mCurrentUploadPic. If fetching fails, the
     * diary is stored locally, RESULT_FIRST_USER is returned with the starting intent, and the
     * screen closes.
     */
    private void getToken(final boolean isDraft) {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                mToken = token;
                uploadQiniu(isDraft);
            }

            @Override
            public void onFail() {
                StatisticsUtils.reportError(getString(R.string.report_error1), mContent);
                dismissDialog();
                saveDiary();
                setResult(RESULT_FIRST_USER, getIntent());
                finish();
            }
        });
    }

    /**
     * Uploads one image, and the completion callback decides what follows. The last index triggers
     * the server save; any earlier index rewrites its path in mContent and uploads the next image.
     * With three images, indices 0 and 1 each rewrite their entries, and index 2 leads straight to
     * uploadDiary.
     */
    void uploadQiniuHttp(File file, final int index, final boolean isDraft) {
        // Index 0 of a .png file, for example, gets the key MD5(pic_name + "0") followed by .png;
        // any other ending uses .jpg. getDiaryParams rebuilds the same key for the last image.
        String key = MD5Utils.encode(pic_name + mCurrentUploadPic) + (mImagePaths.get(index).imagepath.endsWith(".png") ? ".png" : ".jpg");
        mUploadManager.put(file, key, mToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    if (index == mImagePaths.size() - 1) {
                        uploadDiary(isDraft);
                    } else {
                        try {
                            // Every entry in the content's data array whose image equals the local
                            // path is pointed at referer/key. A parse error is reported, and the
                            // chain still moves on to the next image.
                            JSONObject jsonObject = new JSONObject(mContent);
                            JSONArray array = JSONUtils.getJSONArray(jsonObject, "data", null);
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject json1 = array.getJSONObject(j);
                                String imagePath = JSONUtils.getString(json1, "image", "");
                                if (imagePath.equals(mImagePaths.get(index).imagepath)) {
                                    json1.remove("image");
                                    json1.put("image", DiaryApplication.referer + "/" + key);
                                }
                            }
                            mContent = jsonObject.toString();
                        } catch (Exception e) {
                            StatisticsUtils.reportError(getString(R.string.report_error2) + "," + e.getMessage(), mContent);
                            MobclickAgent.reportError(mContext, e);
                            e.printStackTrace();
                        }
                        mCurrentUploadPic++;
                        uploadQiniu(isDraft);
                    }
                } else {
                    // A failure other than 401 is reported with the file's details and ends in a
                    // local save. A 401 fetches a new token once and retries the same image; a
                    // second 401 ends the same way as other failures.
                    if (401 != info.statusCode) {
                        StatisticsUtils.reportError(getString(R.string.report_error3) + "," + info.error + "," + info.statusCode + "," + file.getAbsolutePath() + "," + file.length() + "," + file.exists() + ",isLastImg: " + ((index == (mImagePaths.size() - 1)) ? true : false), mContent);
                        dismissDialog();
                        saveDiary();
                        setResult(RESULT_FIRST_USER, getIntent());
                        finish();
                    } else {
                        if (!mIsReGetToken) {
                            mIsReGetToken = true;
                            getToken(isDraft);
                        } else {
                            StatisticsUtils.reportError(getString(R.string.report_error9), mContent);
                            dismissDialog();
                            saveDiary();
                            setResult(RESULT_FIRST_USER, getIntent());
                            finish();
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Uploads the image at mCurrentUploadPic, or saves to the server when none remain; an empty
     * list goes straight to uploadDiary.
     */
    private void uploadQiniu(boolean isDraft) {
        int size = mImagePaths.size();
        if (mCurrentUploadPic < size) {
            int position = mCurrentUploadPic;
            String imagePath = mImagePaths.get(position).imagepath;
            if (!TextUtils.isEmpty(imagePath)) {
                uploadQiniuHttp(new File(imagePath), position, isDraft);
            }
        } else {
            uploadDiary(isDraft);
        }
    }

    private double mTotalHeight;

    /**
     * A SaveDiaryEvent(true) is posted on every reply and on error. Success shows a one-second
     * dialog, then posts RefreshArtistEvent (2 for a draft, 1 for a submission) and the new title,
     * price and description, and closes the screen. Any other reply or an error stores the diary
     * locally and closes it.
     */
    private void uploadDiary(boolean isDraft) {
        Log.d(TAG, "uploadDiary: " + getDiaryParams(isDraft));
        RetrofitHelper.getDiaryApi()
                .saveArtistDiary(getDiaryParams(isDraft))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    Log.d(TAG, "uploadDiary: " + entity.reMsg);
                    RxBus.getInstance().post(new SaveDiaryEvent(true));
                    if ("0".equals(entity.reCode) && entity.data != null && "0".equals(entity.data.busCode)) {
                        dismissDialog();
                        if (mType == 8) {
                            // Mode 8 removes the local copy keyed by mDiaryid once the server has
                            // accepted the save.
                            DatabaseBusiness.deleteArtistDiary(mDiaryid);
                        }
                        AlertDialog dialog = DialogToast.showPending(this, isDraft ? getString(R.string.save_draft_tip) : getString(R.string.submit_success), R.layout.save_draft_dialog);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                RxBus.getInstance().post(new RefreshArtistEvent(isDraft ? 2 : 1));
                                RxBus.getInstance().post(new ArtistMaterialDetailEvent(mTitleEt.getText().toString(), mPrice, mDescEt.getText().toString()));
                                finish();
                            }
                        }, 1000);
                    } else {
                        dismissDialog();
                        saveDiary();
                        finish();
                    }
                }, e -> {
                    RxBus.getInstance().post(new SaveDiaryEvent(true));
                    dismissDialog();
                    saveDiary();
                    finish();
                    e.printStackTrace();
                });
    }

    /**
     * Builds the request fields as strings. style is the selected tagCodes joined by commas (two
     * tags give a,b), the sizes become decimal text, and renderimg is only present when there is
     * at least one image.
     */
    private Map<String, String> getDiaryParams(boolean isDraft) {
        Map map = new HashMap<>();
        String styles;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mStyleSelectedData.size(); i++) {
            list.add(mStyleSelectedData.get(i).tagCode);
        }
        styles = StringUtils.list2String(list, ",");
        try {
            // A new template (no diaryid extra) has no id yet; Retrofit refuses a null field.
            map.put("mid", mType == 8 || mDiaryid == null ? "" : mDiaryid);
            map.put("title", mTitleEt.getText().toString());
            map.put("desc", mDescEt.getText().toString());
            map.put("pagewidth", mDiaryWidth + "");
            map.put("pageheight", mDiaryHeight + "");
            if (!mImagePaths.isEmpty()) {
                // Uses the same key formula as uploadQiniuHttp for the last index, so renderimg
                // names the last uploaded file.
                map.put("renderimg", MD5Utils.encode(pic_name + (mImagePaths.size() - 1)) + (mImagePaths.get(mImagePaths.size() - 1).imagepath.endsWith(".png") ? ".png" : ".jpg"));
            }
            map.put("totalheight", String.valueOf(mTotalHeight));
            map.put("content", mContent);
            map.put("price", mPrice);
            map.put("type", mCategory);
            map.put("style", styles);
            map.put("matttype", "0");
            map.put("status", isDraft ? "2" : "0"); //状态 0提交 2草稿
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Local fallback store: writes the title, the last image path, the current content (with any
     * paths already rewritten) and the page size, then posts RefreshArtistEvent(2) and shows a
     * toast. It reads the last element of mImagePaths, so the list must not be empty.
     */
    private void saveDiary() {
        String time = new SimpleDateFormat("yyyyMMddHHmm").format(System.currentTimeMillis());
        ArtistDiaryTable table = new ArtistDiaryTable(mDiaryid, mTitleEt.getText().toString(), time,
                mImagePaths.get(mImagePaths.size() - 1).imagepath, userId, mContent, 1, 1, mDiaryWidth, mDiaryHeight, 0);

        // With no diary id, or in mode 7, the row is matched on the table's own table_id.
        // Otherwise mDiaryid is parsed as a long key, and a non-numeric id is caught, so no row is
        // written for it.
        if (TextUtils.isEmpty(mDiaryid) || mType == 7) {
            DatabaseBusiness.updateOrCreateArtistDiary(table, "table_id", table.table_id);
        } else {
            try {
                DatabaseBusiness.updateOrCreateArtistDiary(table, "table_id", Long.parseLong(mDiaryid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        RxBus.getInstance().post(new RefreshArtistEvent(2));
        CustomToask.showToastInThread(getString(R.string.error_draft));
    }
}
