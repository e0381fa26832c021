/*
 * Shows and edits the signed-in user's profile. Values are read from SPUtils preferences at
 * creation and again on each login event, and one onClick switch sends taps to edit screens,
 * two-choice pop-ups, a date picker or an address selector. Every server change that succeeds
 * writes the new value back to SPUtils and usually posts an RxBus event so other screens can
 * refresh. Changing the avatar is a chain: permission check, camera or album, a copy of the file,
 * the system crop into mCropFile, an upload token if none is cached, then an upload with retries
 * and finally updateUserHead. onDestroy unsubscribes both bus subscriptions and deletes the
 * temporary photo files.
 */
package com.evrovex.diary.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huantansheng.easyphotos.EasyPhotos;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.GradeBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.GlideEngine;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.AchievementEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateUserAddressEvent;
import com.evrovex.diary.widget.address_selector.AddressSelectorPopWindow;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.evrovex.diary.widget.pickerview.TimePickerView;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class UpdateUserInfoActivity extends SwipeBackActivity {

    /**
     * The view fields are filled by ButterKnife.bind in onCreate and nulled again by the binder's
     * unbind.
     */
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.info_avatar)
    ImageView mAvatar;
    @Bind(R.id.info_nick)
    TextView mNickName;
    @Bind(R.id.info_sex)
    TextView mSex;
    @Bind(R.id.info_birth)
    TextView mBirth;
    @Bind(R.id.info_sign)
    TextView mSign;
    @Bind(R.id.info_medal_layout)
    RelativeLayout mMedalLayout;
    @Bind(R.id.info_medal)
    TextView mMedalTv;
    @Bind(R.id.uid)
    TextView mUid;
    @Bind(R.id.copy_uid)
    TextView mCopyUid;
    @Bind(R.id.tv_address)
    TextView mAddressTV;
    @Bind(R.id.red_point)
    ImageView mRedPoint;
    @Bind(R.id.medal_img)
    ImageView mMedalImg;
    @Bind(R.id.tv_achievement)
    TextView mTvAchievement;
    /**
     * Both subscriptions are created in initRxBus and unsubscribed in onDestroy.
     */
    private Subscription mLoginSub;
    private Context mContext;
    private TimePickerView pvTime;
    /**
     * Holds the birth date in its display form, built in the picker callback before modifyBirth
     * runs, because modifyBirth's success handler stores this string and shows it.
     */
    private String dispBirth;
    private View mPopupView;
    /**
     * Only the most recent pop-up is kept here; dismissPopupWindow closes only this one.
     */
    private PopupWindow window;
    //修改用户头像的常量
    private final int REQUEST_CODE_IMAGE = 1;
    /**
     * REQUEST_CODE_IMAGE is 1, the same literal passed to start in requestFile, so album results
     * come back under it. Camera results use 2 and crop results use 3.
     */
    private final int REQUEST_CODE_CAMERA = 2;
    private final int REQUEST_CROP = 3;
    //弹出框类型
    private final int MODIFY_USERIMAGE = 0;
    /**
     * The type passed to showPopupWindow decides what its two buttons mean: camera and album for
     * the avatar, or male and female for sex.
     */
    private final int MODIFY_SEX = 1;
    /**
     * Mirrors the preference show_medal_red_tip; the first tap on the medal row clears both the
     * field and the preference.
     */
    private boolean mIsShow;
    private Subscription mAchievementSub;
    /**
     * Grade read from the starting intent's "grade" extra; it is null when the caller passed none.
     */
    private GradeBean mGrade;

    /**
     * The order matters. The layout must be set before bind, and bind must run before initView
     * because setInfo writes the bound fields. initTimePicker reads mBirth, so it depends on
     * setInfo having run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);
        mContext = this;
        ButterKnife.bind(this);
        initView();
        initRxBus();
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        // Turns the shown birth text into a yyyy-MM-dd default. Text using the year, month and day
        // markers, as written by dispBirth, is split at each marker; for example 1990, marker, 5,
        // marker, 20, marker becomes "1990-5-20". Dash text such as "1990-05-20" splits into three
        // parts and is rejoined unchanged. Text with fewer than three dash parts, or empty text,
        // keeps default_birth.
        String defaultTime = getString(R.string.default_birth);
        String birthStr = mBirth.getText().toString();
        if (!TextUtils.isEmpty(birthStr)) {
            if (birthStr.contains(getString(R.string.year))) {
                String[] year = birthStr.split(getString(R.string.year), 2);
                String[] month = year[1].split(getString(R.string.month), 2);
                String[] day = month[1].split(getString(R.string.day));
                defaultTime = year[0] + "-" + month[0] + "-" + day[0];
            } else if (birthStr.contains("-")) {
                String[] year = birthStr.split("-");
                if (year.length >= 3) {
                    defaultTime = year[0] + "-" + year[1] + "-" + year[2];
                }
            }
        }

        //默认选中的日期
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtils.str2Date(defaultTime));
        //起始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at zero, so the range runs from 1 January 1900 to 1 January 2030.
        startDate.set(1900, 0, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);
        // Only the year, month and day columns are enabled. A date later than now is refused with
        // a toast and the picker stays open. Otherwise dispBirth is built before modifyBirth is
        // called, so the success handler can use it.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getTime(date);
                if (checkData(time)) {
                    CustomToask.showToast(getString(R.string.select_date_error));
                    return;
                }
                String[] times = time.split("-");
                dispBirth = times[0] + getString(R.string.year) + times[1] + getString(R.string.month) + times[2] + getString(R.string.day);
                modifyBirth(time);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleBgColor(getResources().getColor(R.color.title_bg_color1))
                .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubCalSize(16)
                .setSubmitColor(getResources().getColor(R.color.diary_text59))
                .setCancelColor(getResources().getColor(R.color.diary_text59))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    /**
     * Returns true when the date is rejected, meaning it parses to a time later than the current
     * clock.
     */
    private boolean checkData(String time) {
        long birth = DateUtils.date2MS(time, "yyyy-MM-dd");
        long current = System.currentTimeMillis();
        if (birth > current) {
            return true;
        }
        return false;
    }

    /**
     * For example, 20 May 1990 gives "1990-05-20". A new formatter is created on each call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Both streams are observed on the main thread because their handlers update views.
     */
    private void initRxBus() {
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getLoginMessage);

        mAchievementSub = RxBus.getInstance().toObserverable(AchievementEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AchievementEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AchievementEvent achievementEvent) {
                        // An event without a grade leaves the achievement text as it was.
                        if (achievementEvent.mGrade != null) {
                            mTvAchievement.setText(achievementEvent.mGrade.getGradeName());
                        }
                    }
                });
    }

    /**
     * A login event reloads every field from preferences. A logout event closes this screen.
     */
    private void getLoginMessage(LoginEvent event) {
        if (event.isLogin) {
            setInfo();
        } else {
            finish();
        }
    }

    /**
     * mHeadPath is the camera output file and sPath is the copy of an album pick; onDestroy
     * deletes both. mToken caches the upload token across later crops, and uid is both shown and
     * copied.
     */
    private String mHeadPath;
    private String sPath;
    private String mToken;
    private String uid;

    /**
     * The loading dialog is created before anything in the upload chain can show it.
     */
    private void initView() {
        mLoadingDialog = new LoadingDialog();
        setInfo();
        initTimePicker();
    }

    /**
     * The grade extra is read again on each call, so a refresh after login keeps it. Sex "1" shows
     * male, and any other stored value, including empty, shows female. The address is set only
     * when it is non-empty, so otherwise the layout's own text remains.
     */
    private void setInfo() {
        mGrade = (GradeBean) getIntent().getSerializableExtra("grade");
        if (mGrade != null) {
            mTvAchievement.setText(mGrade.getGradeName());
        } else {
            mTvAchievement.setText(getResources().getString(R.string.not_wear));
        }
        mTitle.setText(getString(R.string.personal_info));
        ImageUtils.showAvatar(mContext, SPUtils.get("user_icon", "").toString(), mAvatar);
        mNickName.setText(SPUtils.get("user_nickname", "").toString());
        mSex.setText(getString(("1".equals(SPUtils.get("user_sex", "").toString())) ? R.string.male : R.string.female));
        mBirth.setText(SPUtils.get("user_birth", getString(R.string.default_birth)).toString());
        String address = SPUtils.getString("user_address", "");
        if (!TextUtils.isEmpty(address)) {
            mAddressTV.setText(address);
        }
        mSign.setText(SPUtils.get("user_sign", "").toString());
        uid = SPUtils.get("user_uid", "").toString();
        mUid.setText(uid);
        mIsShow = (boolean) SPUtils.get("show_medal_red_tip", true);
        if (mIsShow) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Both the annotation and the binder's listeners send taps here, and the view id picks the
     * action.
     */
    @OnClick({R.id.back, R.id.copy_uid, R.id.info_achievement_layout, R.id.info_avatar_layout, R.id.info_birth_layout, R.id.info_medal_layout,
            R.id.info_nick_layout, R.id.info_sex_layout, R.id.info_sign_layout, R.id.ll_address, R.id.rl_artist})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.copy_uid:
                // Nothing is copied while uid is empty. The copied text puts the uid, the phone
                // model joined by "_" to the system version, and the app version on separate
                // lines.
                if (!TextUtils.isEmpty(uid)) {
                    StringUtils.copy2Clipboard(UpdateUserInfoActivity.this, getString(R.string.uid)
                            + "：" + uid + "\n" + getString(R.string.mobile_info)
                            + "：" + Utils.getPhoneModel(this) + "_" + Utils.getSystemVersion()
                            + "\n" + getString(R.string.app_version_zh) + "：" + Utils.getVersionName(mContext) + "\n");
                    CustomToask.showGrayCenterToast(getString(R.string.copy_clipboard1), DensityUtil.dip2px(155), DensityUtil.dip2px(90));
                }
                break;
            case R.id.info_achievement_layout:
                Intent intentAchievement = new Intent(this, AchievementActivity.class);
                startActivity(intentAchievement);
                break;
            case R.id.info_avatar_layout:
                showPopupWindow(getString(R.string.take_photo), getString(R.string.choose_from_albun), MODIFY_USERIMAGE);
                break;
            case R.id.info_birth_layout:
                if (pvTime != null) {
                    pvTime.show(v);
                }
                break;
            // The first tap hides the red tip and saves that choice, so it stays hidden on later
            // visits.
            case R.id.info_medal_layout:
                if (mIsShow) {
                    mIsShow = false;
                    mRedPoint.setVisibility(View.GONE);
                    SPUtils.put("show_medal_red_tip", false);
                }
                Intent intent = new Intent(mContext, MedalActivity.class);
                intent.putExtra("title", getString(R.string.info_medal));
                intent.putExtra("h5_link", "https://h5.diaryapp.example/act/honor.html");
                startActivity(intent);
                break;
            case R.id.info_nick_layout:
                intent = new Intent(mContext, ModifyUserInfoActivity.class);
                // Passes the current nickname text with type 0 to the edit screen.
                intent.putExtra("nickname", mNickName.getText());
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.info_sex_layout:
                showPopupWindow(getString(R.string.male), getString(R.string.female), MODIFY_SEX);
                break;
            case R.id.info_sign_layout:
                intent = new Intent(mContext, ModifyUserSignActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_address:
                showCitySelector();
                break;
            case R.id.rl_artist:
                // A blocked account sees the suspend dialog with Constants.BLACKMSG. Otherwise an
                // artist opens their artist page, an application under review opens the state
                // screen with "check", and anyone else gets the application web page.
                if (Constants.ISBLACK) {
                    Intent intent1 = new Intent(this, SuspendDialogActivity.class);
                    intent1.putExtra("appeal", Constants.BLACKMSG);
                    startActivity(intent1);
                } else {
                    if (SPUtils.getBoolean("is_artist", false)) {
                        Intent intent2 = new Intent(this, MyArtistActivity.class);
                        startActivity(intent2);
                    } else if (SPUtils.getBoolean("is_review", false)) {
                        Intent artistApply = new Intent(mContext, ArtistApplyStateActivity.class);
                        artistApply.putExtra("state", "check");
                        startActivity(artistApply);
                    } else {
                        Intent intent2 = new Intent(mContext, X5WebViewActivity.class);
                        intent2.putExtra("html", "https://h5.diaryapp.example/app/artSub.html");
                        startActivity(intent2);
                    }
                }
                break;
        }
    }

    /**
     * Runs on every onResume, so the medal row refreshes after returning from another screen. The
     * first honor entry is shown only when reCode and busCode are both "0" and the list is
     * non-empty. Any other reply shows no_medal with an empty image, and errors are only printed.
     */
    private void getMedal() {
        RetrofitHelper.getUserApi().getMyMedal()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode) && entity.data != null && "0".equals(entity.data.busCode)
                            && entity.data.honor != null && entity.data.honor.size() > 0) {
                        mMedalTv.setText(entity.data.honor.get(0).name);
                        ImageUtils.showImgNoDefaultImg(mContext, entity.data.honor.get(0).img, mMedalImg, true);
                    } else {
                        mMedalTv.setText(getString(R.string.no_medal));
                        ImageUtils.showImgNoDefaultImg(mContext, "", mMedalImg, true);
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * The stored address is split on "·" or "." to preselect the selector: "A·B·C" gives province A, city
     * B, county C; parts past the third are ignored and missing parts stay empty. The new address
     * is built from province and city only; the district is not sent.
     */
    private void showCitySelector() {
        AddressSelectorPopWindow mCityPickerPopWin = new AddressSelectorPopWindow(this);
        String province = "";
        String city = "";
        String county = "";
        String address = SPUtils.getString("user_address", "");
        if (!TextUtils.isEmpty(address)) {
            // The character class matches either separator, so "A.B" gives province A and city B
            // and leaves county empty.
            String[] arr = address.split("[·.]");
            for (int i = 0; i < arr.length; i++) {
                switch (i) {
                    case 0:
                        province = arr[i];
                        break;
                    case 1:
                        city = arr[i];
                        break;
                    case 2:
                        county = arr[i];
                        break;
                    default:
                        break;
                }
            }
        }
        mCityPickerPopWin.setAddress(province, city, county);
        mCityPickerPopWin.setBackgroundColor(getResources().getColor(R.color.transparent));
        mCityPickerPopWin.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The window is dimmed before the selector opens, and the dismiss listener below restores
        // full opacity.
        backgroundAlpha(this, 0.5f);
        mCityPickerPopWin.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM, 0, 0);
        mCityPickerPopWin.setGoneArea();
        // Nothing is saved locally here; the label, preference and event change only after the
        // server accepts the new address.
        mCityPickerPopWin.setAddresskListener((selectedProvince, selectedCity, selectedDistrict) -> {
            String newAddress = selectedProvince + "." + selectedCity;
            updateAddressRequest(newAddress);
        });
        mCityPickerPopWin.setOnDismissListener(() -> UpdateUserInfoActivity.this.backgroundAlpha(UpdateUserInfoActivity.this, 1.0f));
    }

    private void updateAddressRequest(String newAddress) {
        // The pending dialog is dismissed on both success and error. A save needs reCode and
        // busCode both "0". A failing busCode shows busMsg, and a failing reCode shows reMsg.
        AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> map = new HashMap<>();
        map.put("userid", SPUtils.getUserId());
        map.put("livelocate", newAddress);
        // The subscription is kept in the inherited mSubList.
        mSubList.add(RetrofitHelper.getUserApi().updateAddress(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (TextUtils.equals("0", entity.data.busCode)) {
                            CustomToask.showToast(getString(R.string.set_success));
                            mAddressTV.setText(newAddress);
                            SPUtils.put("user_address", newAddress);
                            RxBus.getInstance().post(new UpdateUserAddressEvent());
                        } else {
                            CustomToask.showToast(entity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                }));
    }

    /**
     * Copies the picked image into the album temp directory under the same file name, 1 KB at a
     * time. sPath is set before the copy starts, so after a failed copy it still names the target
     * file. A missing source returns early and leaves sPath as it was. Closing the streams again
     * in finally has no effect on streams that are already closed.
     */
    private void backupPicture(String photoPath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File file = null;

        try {
            file = new File(photoPath);
            if (!file.exists()) {
                return;
            }

            sPath = FileUtils.getDiaryAlbumTempPath() + file.getName();
            fis = new FileInputStream(photoPath);
            fos = new FileOutputStream(sPath);
            byte buffer[] = new byte[1024];
            int count = 0;
            while ((count = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fis.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Album and camera results both lead into cropping: the file becomes mCropFile and is offered
     * to the crop activity through the FileProvider authority. If getUriForFile throws, mCropFile
     * is cleared, so a later crop result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // EasyPhotos returns the chosen paths under this key. Only the first is used
                    // because requestFile allows one selection.
                    List<String> photos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    if (photos != null && photos.size() > 0) {
                        backupPicture(photos.get(0));
                        if (sPath != null) {
                            File file = new File(sPath);
                            if (file.isFile()) {
                                mCropFile = file;
                                try {
                                    cropImageUri(FileProvider.getUriForFile(this, "com.evrovex.diary.fileProvider", mCropFile), REQUEST_CROP);
                                } catch (Exception e) {
                                    mCropFile = null;
                                }
                            }
                        }
                    }
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    if (mHeadPath != null) {
                        File file = new File(mHeadPath);
                        if (file.isFile()) {
                            mCropFile = file;
                            try {
                                cropImageUri(FileProvider.getUriForFile(this, "com.evrovex.diary.fileProvider", mCropFile), REQUEST_CROP);
                            } catch (Exception e) {
                                mCropFile = null;
                            }
                        }
                    }
                }
                break;
            case REQUEST_CROP:
                // After a successful crop the loading dialog is shown first. With no cached token,
                // getQiniuToken uploads once the token arrives; otherwise the upload starts at
                // once.
                if (resultCode == Activity.RESULT_OK) {
                    if (mCropFile != null) {
                        String path = mCropFile.getAbsolutePath();
                        if (!TextUtils.isEmpty(path)) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.show(getSupportFragmentManager());
                            }
                            if (TextUtils.isEmpty(mToken)) {
                                getQiniuToken();
                            } else {
                                uploadToQiniuHttp(path);
                            }
                        }
                    }
                }
                break;
        }
        // super is called after the switch so that fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private File mCropFile;

    /**
     * Asks for a 1:1 crop scaled to 500 by 500 and saved as JPEG. FileUtils.putCropOutput names
     * mCropFile as the output, and return-data false means the result is read from that file
     * rather than from the intent.
     */
    private void cropImageUri(Uri source, int code) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 500);
        intent.putExtra("aspectY", 500);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        FileUtils.putCropOutput(mContext, intent, mCropFile);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, code);
    }

    /**
     * On success the token is cached for later crops and mCropFile is uploaded. On failure the
     * loading dialog closes and a network toast is shown.
     */
    private void getQiniuToken() {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                mToken = token;
                if (mCropFile != null) {
                    uploadToQiniuHttp(mCropFile.getAbsolutePath());
                }
            }

            @Override
            public void onFail() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                CustomToask.showNotNetworkToast();
            }
        });
    }

    /**
     * The retry count is shared by every upload attempt. It is reset after a success or when the
     * retries are given up.
     */
    private int mRetryCount;

    /**
     * On success the stored head URL is Constants.LEKU_REFERER, then "/", then the returned data;
     * for example, "a.jpg" becomes LEKU_REFERER + "/a.jpg".
     */
    private void uploadToQiniuHttp(final String path) {
        QiniuUtils.uploadPic(new File(path), -1, mToken, new QiniuUtils.UploadPicListener() {
            @Override
            public void onSuccess(String data) {
                mRetryCount = 0;
                String head = Constants.LEKU_REFERER + "/" + data;
                updateUserHead(head);
            }

            @Override
            public void onFail(ResponseInfo info) {
                // Being offline is checked first so that a lost connection ends the upload at once
                // instead of using up retries.
                if (!com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    CustomToask.showToastInThread(DiaryApplication.getContext().getString(R.string.net_useless));
                    return;
                }
                // Each failure while online starts another upload of the same path until the count
                // reaches 100. After that, the dialog closes and a fixed message is shown.
                if (mRetryCount < 100) {
                    uploadToQiniuHttp(path);
                    mRetryCount++;
                } else {
                    mRetryCount = 0;
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    CustomToask.showToast("该图片无法加载");
                }
            }
        });
    }

    private LoadingDialog mLoadingDialog;

    /**
     * dismissAllowingStateLoss is used because the reply can arrive after the activity's state was
     * saved, when a plain dismiss could throw. On success the icon is stored, the avatar is
     * reloaded, and a LoginEvent built from preferences is posted; this screen's own subscription
     * then runs setInfo again.
     */
    private void updateUserHead(String data) {
        RetrofitHelper.getUserApi().updateUserHead(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (mLoadingDialog != null) {
                        try {
                            mLoadingDialog.dismissAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if ("0".equals(entity.reCode)) {
                        SPUtils.put("user_icon", data);
                        CustomToask.showToast(getString(R.string.set_head_success));
                        ImageUtils.showAvatar(mContext, SPUtils.get("user_icon", "").toString(), mAvatar);
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(), SPUtils.get("user_birth", "").toString(),
                                SPUtils.get("user_uid", "").toString(), SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_nickname", "").toString(), SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("mobile", "").toString(), SPUtils.get("user_sign", "").toString(),
                                SPUtils.get("userid", "").toString(), true));
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    if (mLoadingDialog != null) {
                        try {
                            mLoadingDialog.dismissAllowingStateLoss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * The male label is sent as "1" and any other label as "0", the reverse of the mapping in
     * setInfo. On success the code is stored, an event is posted and the pop-up closes. Otherwise
     * the pop-up stays open with no message.
     */
    private void modifySex(String sex) {
        RetrofitHelper.getUserApi().modifySex(getString(R.string.male).equals(sex) ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.reCode.equals("0")) {
                        CustomToask.showToast(getString(R.string.modify_sex_success));
                        SPUtils.put("user_sex", getString(R.string.male).equals(sex) ? "1" : "0");
                        RxBus.getInstance().post(new LoginEvent(sex,
                                SPUtils.get("user_age", "").toString(), SPUtils.get("user_birth", "").toString(),
                                SPUtils.get("user_uid", "").toString(), SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_nickname", "").toString(), SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("mobile", "").toString(), SPUtils.get("userid", "").toString(),
                                SPUtils.get("user_sign", "").toString(), true));
                        dismissPopupWindow();
                    }
                }, e -> {

                });
    }

    /**
     * The server receives the yyyy-MM-dd form, but the preference keeps dispBirth, which
     * initTimePicker's marker branch can read back. The picker closes on success and on error, but
     * stays open when reCode is not "0".
     */
    private void modifyBirth(String data) {
        RetrofitHelper.getUserApi().modifyBirth(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.reCode.equals("0")) {
                        CustomToask.showToast(getString(R.string.modify_birth_success));
                        SPUtils.put("user_birth", dispBirth);
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(), dispBirth, SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_uid", "").toString(), SPUtils.get("user_nickname", "").toString(),
                                SPUtils.get("user_icon", "").toString(), SPUtils.get("mobile", "").toString(),
                                SPUtils.get("userid", "").toString(), SPUtils.get("user_sign", "").toString(), true));
                        pvTime.dismiss();
                        mBirth.setText(dispBirth);
                    }
                }, e -> {
                    pvTime.dismiss();
                });
    }

    /**
     * One layout serves both the avatar and the sex choice; type sets what the two buttons do. The
     * focusable window with a background drawable closes on outside touches and back. The
     * look_huge row, which opens the current avatar in ShowPicActivity, is shown for both types.
     */
    private void showPopupWindow(String takePhotoStr, String chooseAlbumStr, final int type) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可点击
        window.setFocusable(true);
        //必须设置透明背景色
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(colorDrawable);
        //动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        /** 显示弹出框*/
        window.showAtLocation((View) findViewById(R.id.info_avatar_layout), Gravity.BOTTOM, 0, 0);

        backgroundAlpha(this, 0.5f);//0.0-1.0
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UpdateUserInfoActivity.this.backgroundAlpha(UpdateUserInfoActivity.this, 1f);
            }
        });
        mPopupView.findViewById(R.id.top_layout).getLayoutParams().height = DensityUtil.dip2px(180);
        mPopupView.findViewById(R.id.top_layout).requestLayout();
        final TextView takePhoto = (TextView) mPopupView.findViewById(R.id.take_photo);
        final TextView chooseAlbum = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView cancelView = (TextView) mPopupView.findViewById(R.id.cancel);
        takePhoto.setText(takePhotoStr);
        chooseAlbum.setText(chooseAlbumStr);
        TextView lookHugeView = (TextView) mPopupView.findViewById(R.id.look_huge);
        View hugeDividerView = mPopupView.findViewById(R.id.huge_divider);
        lookHugeView.setVisibility(View.VISIBLE);
        hugeDividerView.setVisibility(View.VISIBLE);
        lookHugeView.setOnClickListener(view -> {
            ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.add(SPUtils.get("user_icon", "").toString());
            Intent intent = new Intent(mContext, ShowPicActivity.class);
            intent.putStringArrayListExtra("imgUrls", imgUrls);
            startActivity(intent);
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == MODIFY_USERIMAGE) {
                    // Taking a photo goes through the permission dispatcher, which closes the
                    // pop-up inside requestCamera. Choosing the album closes the pop-up first.
                    UpdateUserInfoActivityPermissionsDispatcher.requestCameraWithCheck(UpdateUserInfoActivity.this);
                } else if (type == MODIFY_SEX) {
                    modifySex(takePhoto.getText().toString());
                }
            }
        });
        chooseAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == MODIFY_USERIMAGE) {
                    dismissPopupWindow();
                    openAlbum(REQUEST_CODE_IMAGE);
                } else if (type == MODIFY_SEX) {
                    modifySex(chooseAlbum.getText().toString());
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }


    /**
     * The argument is not used. The storage permission check leads to requestFile.
     */
    private void openAlbum(int type) {
        UpdateUserInfoActivityPermissionsDispatcher.requestFileWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant for request code 11 reopens the album. Every result is also passed to the
        // dispatcher, which runs the pending @NeedsPermission method after a grant.
        if (requestCode == 11 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum(REQUEST_CODE_IMAGE);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UpdateUserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Does nothing when no pop-up was shown or it is already closed.
     */
    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mAchievementSub != null && !mAchievementSub.isUnsubscribed()) {
            mAchievementSub.unsubscribe();
        }
        //delete temp photo
        try {
            if (sPath != null) {
                File file = new File(sPath);
                if (file.isFile()) {
                    file.delete();
                }
            }
            if (mHeadPath != null) {
                File file = new File(mHeadPath);
                if (file.isFile()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported with the class name. getMedal runs on every resume.
        MobclickAgent.onPageStart(this.getClass().getName());
        getMedal();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestFile() {
        // Allows one selection, and start(1) makes the result arrive as REQUEST_CODE_IMAGE in
        // onActivityResult.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.evrovex.diary.fileProvider")
                .setCount(1)
                .setMode(1)
                .start(1);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestCamera() {
        // Any earlier capture is deleted before a new file, named with the current milliseconds,
        // is used. Below Android N a file Uri is passed. From N on, a MediaStore row pointing at
        // the same path supplies a content Uri, because handing file Uris to another app throws
        // there.
        dismissPopupWindow();
        if (mHeadPath != null) {
            File file = new File(mHeadPath);
            if (file.isFile()) {
                file.delete();
            }
        }
        mHeadPath = FileUtils.getDiaryAlbumPath() + "/" + System.currentTimeMillis() + ".jpg";
        File headFile = new File(mHeadPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headFile));
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, headFile.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }
}
