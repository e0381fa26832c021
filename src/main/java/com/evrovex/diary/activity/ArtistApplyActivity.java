/*
 * Runs the artist application form: the user types name, ID number, email, phone and verification
 * code, picks one ID photo and up to three works, chooses styles in a grid and ticks the rules.
 * Changes to the required inputs call setSubmitBtnUI, which greys out the submit button or enables
 * it. On submit, check validates the form and getToken fetches an upload token. uploadPic then
 * sends the ID photo and the works to Qiniu in two parallel chains, and whichever chain finishes
 * last calls artistApply with the returned keys. A CountDownTimer subclass locks the code button
 * for 60 seconds after each send.
 */
package com.evrovex.diary.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.huantansheng.easyphotos.EasyPhotos;
import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.IDCardUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.GlideEngine;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArtistApplyActivity extends SwipeBackActivity {
    private static final String TAG = "ArtistApplyActivity";
    /**
     * Requested whenever write permission is missing; the result comes back to
     * onRequestPermissionsResult under code 10 or 11.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.et_real_name)
    EditText mEtRealName;
    @Bind(R.id.et_real_id)
    EditText mEtRealId;
    @Bind(R.id.iv_id_photo)
    ImageView mIvIdPhoto;
    @Bind(R.id.et_email)
    EditText mEtEmail;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;
    @Bind(R.id.iv_works_0)
    ImageView mIvWorks0;
    @Bind(R.id.iv_works_1)
    ImageView mIvWorks1;
    @Bind(R.id.iv_works_2)
    ImageView mIvWorks2;
    @Bind(R.id.et_personal_mainpage)
    EditText mEtPersonalMainpage;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.select)
    ImageView mSelectImg;
    @Bind(R.id.tv_rules)
    TextView mTvRules;
    @Bind(R.id.tv_submit)
    TextView mTvSubmit;

    /**
     * Request codes for the two EasyPhotos pickers; onActivityResult tells the ID photo result
     * apart from the works result with them.
     */
    private static final int REQUEST_CODE_CHOOSE_SINGLE = 0;
    private static final int REQUEST_CODE_CHOOSE_MULTIPLE = 1;
    /**
     * Local path of the picked ID photo. It stays null until a photo is picked, and submit stays
     * disabled while it is empty.
     */
    private String mIDCard = null;
    /**
     * The countdown currently driving mTvGetCode; each send replaces it and onDestroy cancels it.
     */
    private TimeCount mCountTime = null;
    /**
     * Set in onDestroy and read by onTick, so tick callbacks stop touching the views once the
     * activity is destroyed.
     */
    private boolean mIsActivityDestroy = false;
    /**
     * Once true, later submits call artistApply directly and reuse the Qiniu keys already
     * collected, until a new photo is picked.
     */
    private boolean mIsUploadPic = false;
    /**
     * Flipped by the select image in onViewClicked; it must be true for submit to be enabled.
     */
    private boolean mIsSelectRules;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    /**
     * The same list object is handed to StyleAdapter, so the adapter toggles isSelected on these
     * exact beans.
     */
    private final List<StyleBean> mStyleData = new ArrayList<>();
    /**
     * Holds references to the selected beans in tap order; artistApply joins their names into the
     * style parameter.
     */
    private List<StyleBean> mStyleSelectedData = new ArrayList<>();
    private String mOnlineIDPhoto = null;//身份证在七牛上的 key
    private List<String> mOnlineWorksList = new ArrayList<>();//作品在七牛上的 key
    /**
     * Handshake between the two upload chains: the works chain calls artistApply only if the ID
     * photo has already succeeded.
     */
    private boolean mIsIDPhotoUploadSuccess = false;
    private StyleAdapter mStyleAdapter;
    /**
     * Local paths of the picked works. onActivityResult replaces the whole list, and the picker
     * caps it at three entries.
     */
    private List<String> mSelectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_apply);
        // Must run before initView, which reads the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        // Must follow initView, because it notifies mStyleAdapter, which initView creates.
        initStyleData();
    }

    private void initView() {
        mTvTitle.setText(getString(R.string.artist_apply));
        String rules = getString(R.string.artist_rules);
        StringUtils.linkIntent(mContext, rules, R.color.diary_text77, 9, rules.length(),
                X5WebViewActivity.class, "https://h5.artist-portal.example/app/artistagreement.html",
                getString(R.string.artist_rule5), mTvRules, false);

        // Every hint is drawn at a fixed 14dp, whatever text size each field uses.
        setHintSpan(getString(R.string.real_name_hint), mEtRealName);
        setHintSpan(getString(R.string.real_id_hint), mEtRealId);
        setHintSpan(getString(R.string.email_hint), mEtEmail);
        setHintSpan(getString(R.string.input_phone_must), mEtPhone);
        setHintSpan(getString(R.string.input_code), mEtVerifyCode);
        setHintSpan(getString(R.string.personal_mainpage_hint), mEtPersonalMainpage);

        // The dialog cannot be dismissed by the user; only the token, upload and apply callbacks
        // close it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle(getString(R.string.tip));
        mProgressDialog.setMessage("正在提交");

        mStyleAdapter = new StyleAdapter(mContext, mStyleData);
        // Four columns, so the six styles lay out as one row of four and one row of two.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
        mRecyclerView.setAdapter(mStyleAdapter);
        // By the time this callback runs, the adapter has already flipped isSelected. A now-true
        // bean is added to the selection and a now-false one is removed by reference, so the list
        // stays in step with the grid.
        mStyleAdapter.setItemClickListener(new StyleAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                if (mStyleData.get(position).isSelected) {
                    mStyleSelectedData.add(mStyleData.get(position));
                } else {
                    mStyleSelectedData.remove(mStyleData.get(position));
                }
                setSubmitBtnUI();
            }
        });

        // The phone field also has the watcher bound to afterPhoneTextChanged, so one phone edit
        // refreshes both the code button and the submit button. Email and homepage get no watcher
        // because they do not gate submit.
        mEtRealName.addTextChangedListener(textWatcher);
        mEtRealId.addTextChangedListener(textWatcher);
        mEtPhone.addTextChangedListener(textWatcher);
        mEtVerifyCode.addTextChangedListener(textWatcher);
        // Submit starts locked; only setSubmitBtnUI makes it clickable, once every requirement is
        // met.
        mTvSubmit.setClickable(false);
    }

    private void initStyleData() {
        mStyleData.add(new StyleBean("文艺", false));
        mStyleData.add(new StyleBean("古风", false));
        mStyleData.add(new StyleBean("复古", false));
        mStyleData.add(new StyleBean("极简", false));
        mStyleData.add(new StyleBean("手绘", false));
        mStyleData.add(new StyleBean("水彩", false));
        // The adapter already holds mStyleData, so a notify is enough to show the six items.
        mStyleAdapter.notifyDataSetChanged();
    }

    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterPhoneTextChanged(Editable s) {
        boolean isLegalPhone = Utils.isLegalCellphone(s.toString());
        if (isLegalPhone) {
            mTvGetCode.setClickable(true);
            mTvGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTvGetCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.round_05_pink_gradient));
        } else {
            mTvGetCode.setClickable(false);
            mTvGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text64));
            mTvGetCode.setBackgroundResource(R.drawable.round_sendcode_gray);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setSubmitBtnUI();
        }
    };

    /**
     * Enables submit only when all eight conditions hold: name, ID number, ID photo, a legal
     * phone, a code, at least one work, at least one style and the ticked rules. For example, a
     * fully filled form with the rules unticked stays grey and unclickable. Email and homepage are
     * not checked.
     */
    private void setSubmitBtnUI() {
        boolean sRealName = !TextUtils.isEmpty(mEtRealName.getText());
        boolean sRealId = !TextUtils.isEmpty(mEtRealId.getText());
        boolean sIDCard = !TextUtils.isEmpty(mIDCard);
        boolean sPhone = Utils.isLegalCellphone(mEtPhone.getText().toString());
        boolean sVerifyCode = !TextUtils.isEmpty(mEtVerifyCode.getText());
        boolean sWorksSelect = mSelectedList != null && mSelectedList.size() > 0;
        boolean sStyleSelect = mStyleSelectedData != null && mStyleSelectedData.size() > 0;
        boolean sIsSelectRules = mIsSelectRules;

        if (sRealName && sRealId && sIDCard && sPhone && sVerifyCode && sWorksSelect && sStyleSelect && sIsSelectRules) {
            mTvSubmit.setBackgroundResource(R.drawable.selector_add_template);
            mTvSubmit.setClickable(true);
        } else {
            mTvSubmit.setBackgroundResource(R.drawable.round_24_gray);
            mTvSubmit.setClickable(false);
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing a toast and
     * returning false. It is stricter than setSubmitBtnUI because it also validates the ID number.
     */
    private boolean check() {
        String idCheckResult = IDCardUtil.validate_effective(mEtRealId.getText().toString(), false);
        if (TextUtils.isEmpty(mEtRealName.getText())) {
            CustomToask.showToast(getString(R.string.input_effective_phone));
            return false;
        }

        // The ID number passes only when validate_effective returns exactly the typed text; any
        // other result is treated as invalid.
        if (!mEtRealId.getText().toString().equals(idCheckResult)) {
            CustomToask.showToast(getString(R.string.input_idcard_error));
            return false;
        }

        if (TextUtils.isEmpty(mIDCard)) {
            CustomToask.showToast(getString(R.string.input_upload_idcard));
            return false;
        }

        if (!Utils.isLegalCellphone(mEtPhone.getText().toString())) {
            CustomToask.showToast(getString(R.string.input_effective_phone));
            return false;
        }

        if (TextUtils.isEmpty(mEtVerifyCode.getText())) {
            CustomToask.showToast(getString(R.string.input_code));
            return false;
        }

        // Works are checked after the phone and code, so a form missing several items reports the
        // earliest one in this order.
        if (mSelectedList == null || mSelectedList.size() <= 0) {
            CustomToask.showToast(getString(R.string.input_upload_works));
            return false;
        }

        if (mStyleSelectedData == null || mStyleSelectedData.size() <= 0) {
            CustomToask.showToast(getString(R.string.input_skilled_style));
            return false;
        }

        if (!mIsSelectRules) {
            CustomToask.showToast(getString(R.string.please_read_artist_rules));
            return false;
        }
        return true;
    }

    /**
     * Without write permission it asks for both storage permissions under code 10, and
     * onRequestPermissionsResult reopens this picker once they are granted. With permission it
     * opens a single-photo picker for the ID photo.
     */
    private void openAlbum() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 10);
        } else {
            EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.evrovex.diary.fileProvider")
                    .setCount(1)//参数说明：最大可选数
                    .setMode(1)
                    .start(REQUEST_CODE_CHOOSE_SINGLE);
        }
    }

    private void openAlbumWork() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 11);
        } else {
            // Allows up to three works and passes the current paths in, so reopening the picker
            // starts with the earlier choices already selected.
            EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.evrovex.diary.fileProvider")
                    .setMode(0)
                    .setCount(3)
                    .setSelectedPhotoPaths((ArrayList<String>) mSelectedList)//重新选择时传入已选照片
                    .start(REQUEST_CODE_CHOOSE_MULTIPLE);
        }
    }

    /**
     * When isAdd is true, path is ignored and the add placeholder is shown.
     */
    private void setIvUI(ImageView imageView, String path, boolean isAdd) {
        if (isAdd) {
            imageView.setImageResource(R.mipmap.add_pic);
        } else {
            ImageUtils.showSquare(mContext, path, imageView);
        }
    }

    /**
     * Shows the first N picked works in slots 0..N-1 and resets the rest to the placeholder. For
     * example, two paths fill mIvWorks0 and mIvWorks1, and mIvWorks2 shows add_pic.
     */
    private void setIvUI() {
        List<ImageView> images = new ArrayList<>();
        images.add(mIvWorks0);
        images.add(mIvWorks1);
        images.add(mIvWorks2);
        if (mSelectedList.size() > 0) {
            for (int i = 0; i < mSelectedList.size(); i++) {
                ImageUtils.showSquare(mContext, mSelectedList.get(i), images.get(i));
            }
        }
        for (int i = mSelectedList.size(); i < images.size(); i++) {
            setIvUI(images.get(i), null, true);
        }
    }

    /**
     * Applies a 14dp absolute size span across the whole hint string.
     */
    private void setHintSpan(String hint, EditText editText) {
        SpannableString ss = new SpannableString(hint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * Drives the code button while a send is cooling down: onTick shows the seconds left, and
     * onFinish restores a clickable "get again" button.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总时长,countDownInterval时间间隔
        }

        @Override
        public void onFinish() {
            mTvGetCode.setText(getString(R.string.get_again));
            mTvGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTvGetCode.setClickable(true);
            mTvGetCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.round_05_pink_gradient));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (!mIsActivityDestroy) {
                mTvGetCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.round_sendcode_gray));
                // Integer division drops the remainder, so 45300 ms left shows as 45 followed by
                // the later_getcode text.
                mTvGetCode.setText(millisUntilFinished / 1000 + "s" + getString(R.string.later_getcode));
                mTvGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.code_gray));
            }
        }
    }

    /**
     * Sends the code request first, then cancels any running countdown before starting a new
     * 60-second one. This way only one timer ever writes to mTvGetCode.
     */
    private void sentCode() {
        if (Utils.isLegalCellphone(mEtPhone.getText().toString())) {
            getMobileCode();
            if (mCountTime != null) {
                mCountTime.cancel();
            }
            mTvGetCode.setClickable(false);
            mCountTime = new TimeCount(60000, 1000);
            mCountTime.start();
        } else {
            CustomToask.showToast(getString(R.string.input_effective_phone));
        }
    }

    /**
     * 获取手机验证码
     */
    private void getMobileCode() {
        // The phone number and type "art" are encrypted into the request body. A busCode of "0"
        // counts as sent; any other code shows the server message.
        Map<String, Object> rawParameters = new HashMap<>();
        rawParameters.put("phoneNum", mEtPhone.getText().toString());
        rawParameters.put("type", "art");
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(rawParameters);
        RetrofitHelperNew.getUserApi().getCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                    if ("0".equals(resultEntity.getBusCode())) {
                        CustomToask.showToast(getString(R.string.send_code_success));
                    } else {
                        CustomToask.showToast(resultEntity.getReMsg());
                    }
                }, throwable -> {
                    CustomToask.showToast(getString(R.string.send_code_fail));
                    throwable.printStackTrace();
                });
    }

    /**
     * Clears the keys, the ID flag and mTempIndex from any earlier attempt before uploading,
     * because uploadPic builds on this state. The progress dialog stays up until a failure or the
     * apply response.
     */
    private void getToken() {
        mOnlineWorksList.clear();
        mOnlineIDPhoto = null;
        mIsIDPhotoUploadSuccess = false;
        mTempIndex = 0;
        mProgressDialog.show();
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                Log.d(TAG, "token success");
                // Both chains start from the same token at the same time; the ID photo and the
                // works upload independently.
                uploadPic(token, true);
                uploadPic(token, false);
            }

            @Override
            public void onFail() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

                mIsIDPhotoUploadSuccess = false;

                // A failure is reported as no network when none is available, otherwise as a token
                // failure.
                if (!com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    CustomToask.showToast(getString(R.string.get_token_fail));
                }
            }
        });
    }

    private void uploadPic(String token, boolean isIDPhoto) {
        if (isIDPhoto) {
            final String idCard = mIDCard;
            // The decoded bitmap is written to a copy in the cache, and the copy is uploaded.
            File file = new File(getCacheDir(), "artist_id.jpg");
            NativeUtil.saveBitmap(BitmapFactory.decodeFile(idCard), 90, file.getAbsolutePath(), false);
            // The ID chain calls artistApply only if the works chain has already finished. For
            // example, with two works, an ID success arriving after both work keys sees 2 == 2 and
            // applies; one arriving earlier sees 0 != 2 and leaves the call to the works chain.
            QiniuUtils.uploadPic(file, -1, token, new QiniuUtils.UploadPicListener() {
                @Override
                public void onSuccess(String remoteFileName) {
                    Log.d(TAG, "onSuccess: uoload");
                    mOnlineIDPhoto = remoteFileName;
                    mIsIDPhotoUploadSuccess = true;
                    if (mOnlineWorksList.size() == mSelectedList.size()) {
                        mIsUploadPic = true;
                        artistApply();
                    }
                }

                @Override
                public void onFail(ResponseInfo info) {
                    CustomToask.showToast(mContext.getResources().getString(R.string.pic_upload_fail));
                    Log.d(TAG, "onFail: " + info);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    mIsIDPhotoUploadSuccess = false;
                }
            });
        } else {
            // Works go up one at a time: each success moves mTempIndex on and starts the next, and
            // each work gets its own cache file named by its index.
            final String path = mSelectedList.get(mTempIndex);
            final File file = new File(getCacheDir(), "artist_work_" + mTempIndex + ".jpg");
            // Works are recompressed at quality 50; the ID photo uses 90.
            NativeUtil.saveBitmap(BitmapFactory.decodeFile(path), 50, file.getAbsolutePath(), false);
            QiniuUtils.uploadPic(file, -1, token, new QiniuUtils.UploadPicListener() {
                @Override
                public void onSuccess(String remoteFileName) {
                    Log.d(TAG, "onSuccess: upload");
                    mOnlineWorksList.add(remoteFileName);
                    mTempIndex++;
                    if (mTempIndex < mSelectedList.size()) {
                        uploadPic(token, false);
                    } else {
                        // After the last work, apply only if the ID photo already succeeded;
                        // otherwise the ID callback makes the call when it lands.
                        if (mIsIDPhotoUploadSuccess) {
                            mIsUploadPic = true;
                            artistApply();
                        }
                    }
                }

                @Override
                public void onFail(ResponseInfo info) {
                    CustomToask.showToast(mContext.getResources().getString(R.string.pic_upload_fail));
                    Log.d(TAG, "onFail: " + info);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Index of the next work to upload. getToken resets it and each successful work upload
     * advances it.
     */
    private int mTempIndex = 0;

    /**
     * Sends the form together with the Qiniu keys. The work keys and the selected style names are
     * each joined by list2String with a comma separator.
     */
    private void artistApply() {
        String works = StringUtils.list2String(mOnlineWorksList, ",");
        List<String> arrTemp = new ArrayList<>();
        for (int i = 0; i < mStyleSelectedData.size(); i++) {
            arrTemp.add(mStyleSelectedData.get(i).name);
        }
        String styles = StringUtils.list2String(arrTemp, ",");

        Map<String, String> map = new HashMap<>();
        map.put("userid", SPUtils.getUserId());
        map.put("name", mEtRealName.getText().toString());
        map.put("idcode", mEtRealId.getText().toString());
        map.put("idphoto", mOnlineIDPhoto + "");
        map.put("email", mEtEmail.getText().toString());
        map.put("mobile", mEtPhone.getText().toString());
        map.put("verifycode", mEtVerifyCode.getText().toString());
        map.put("workphoto", works);
        map.put("homepage", mEtPersonalMainpage.getText().toString());
        map.put("style", styles);
        Log.d(TAG, "artistApply");
        RetrofitHelper.getMarketApi().artistApply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // Success needs both the outer reCode and the inner busCode to be "0". It then
                    // opens ArtistApplyStateActivity with state "submit" and closes this screen.
                    // Any other result shows the server message and makes submit clickable again.
                    if ("0".equals(bean.reCode)) {
                        if ("0".equals(bean.data.busCode)) {
                            CustomToask.showToast(getString(R.string.submit_success));
                            Intent intent = new Intent(mContext, ArtistApplyStateActivity.class);
                            intent.putExtra("state", "submit");
                            startActivity(intent);
                            finish();
                        } else {
                            CustomToask.showToast(bean.data.busMsg);
                            mTvSubmit.setClickable(true);
                        }
                    } else {
                        CustomToask.showToast(bean.reMsg);
                        mTvSubmit.setClickable(true);
                    }
                }, throwable -> {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    throwable.printStackTrace();
                    mTvSubmit.setClickable(true);
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 10 and 11 match the requests made in openAlbum and openAlbumWork. Each one reopens
        // its picker only when the first result is a grant.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            }
        } else if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbumWork();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one that returns no data changes nothing.
        if (data == null || resultCode != RESULT_OK) return;
        // A new pick makes the stored keys stale, so the next submit uploads again.
        mIsUploadPic = false;
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_SINGLE:
                List<String> imagePathList = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                // An empty result list leaves the previous ID photo in place.
                if (imagePathList == null || imagePathList.size() <= 0) return;
                String idCard = imagePathList.get(0);
                if (!TextUtils.isEmpty(idCard)) {
                    mIDCard = idCard;
                    setIvUI(mIvIdPhoto, mIDCard, false);
                    setSubmitBtnUI();
                }
                break;
            case REQUEST_CODE_CHOOSE_MULTIPLE:
                // The works list is replaced outright, not merged, because the picker already
                // started with the old selection.
                mSelectedList = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                setIvUI();
                setSubmitBtnUI();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_id_photo, R.id.iv_works_0, R.id.iv_works_1, R.id.iv_works_2,
            R.id.select, R.id.tv_get_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        // All three work slots open the same multi-pick album, whichever one is tapped.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_id_photo:
                openAlbum();
                break;
            case R.id.iv_works_0:
                openAlbumWork();
                break;
            case R.id.iv_works_1:
                openAlbumWork();
                break;
            case R.id.iv_works_2:
                openAlbumWork();
                break;
            case R.id.select:
                mIsSelectRules = !mIsSelectRules;
                mSelectImg.setImageResource(mIsSelectRules ? R.mipmap.pink_select : R.mipmap.pink_unselect);
                setSubmitBtnUI();
                break;
            case R.id.tv_get_code:
                sentCode();
                break;
            case R.id.tv_submit:
                // Submit uploads first unless an earlier attempt already collected the keys and no
                // photo has been picked since.
                if (check()) {
                    if (mIsUploadPic) {
                        artistApply();
                    } else {
                        getToken();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and raising the flag keep countdown callbacks from updating views
        // after destroy.
        super.onDestroy();
        mIsActivityDestroy = true;
        if (mCountTime != null) {
            mCountTime.cancel();
            mCountTime = null;
        }
    }

    /**
     * A style option. isSelected is flipped in place by the adapter and read back by the
     * activity's click listener.
     */
    static class StyleBean {
        String name;
        boolean isSelected;

        StyleBean(String name, boolean isSelected) {
            this.name = name;
            this.isSelected = isSelected;
        }
    }

    /**
     * Shows the styles as toggle buttons. Each tap flips the bean's isSelected, reports the
     * adapter position to the listener and repaints the item.
     */
    static class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<StyleBean> mStyleList;
        private Context mContext;
        private ItemClickListener mItemClickListener = null;

        public void setItemClickListener(ItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onClick(int position);
        }

        public StyleAdapter(Context context, List<StyleBean> mStyleList) {
            this.mContext = context;
            this.mStyleList = mStyleList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_style, parent, false);
            return new ViewHolder(item);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.textView.setText(mStyleList.get(position).name);
            setUI(viewHolder, mStyleList.get(position).isSelected);

            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped before the listener runs, because the activity decides
                    // between add and remove from the new value.
                    mStyleList.get(position).isSelected = !mStyleList.get(position).isSelected;
                    mItemClickListener.onClick(viewHolder.getAdapterPosition());
                    setUI(viewHolder, mStyleList.get(position).isSelected);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mStyleList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_style)
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Selected items get white text on a pink gradient; unselected items get gray text on a
         * gray background.
         */
        private void setUI(ViewHolder holder, boolean isSelected) {
            holder.textView.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.white :
                    R.color.diary_text64));
            holder.textView.setBackgroundResource(isSelected ? R.drawable.round_02_pink_gradient :
                    R.drawable.round_2_gray_bg);
        }
    }
}
