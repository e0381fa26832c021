/*
 * Runs user sign-in for the diary app and stores the resulting profile locally.
 * Phone-and-password, one-key carrier, and third-party logins each send a request on the io
 * scheduler and handle the reply on the main thread. On success each one writes the profile
 * through inputUserInfo, sets the push alias, and posts update and LoginEvent messages on RxBus.
 * login(Context) chooses between the one-key authorization page and LekuLoginActivity; a token
 * from the authorization page then flows into flashLogin. A separate sequential chain downloads
 * the images and fonts a diary template needs and then records the template in the database.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ModifyUserInfoActivity;
import com.evrovex.diary.activity.RecomDorenActivity;
import com.evrovex.diary.adapter.DiaryTemplateItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.listener.OnUserLoginListener;
import com.evrovex.diary.login.Account;
import com.evrovex.diary.login.LekuLoginActivity;
import com.evrovex.diary.login.LekuRegisterActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.RecommendDorenEntity;
import com.evrovex.diary.network.newentity.LoginNewEntity;
import com.evrovex.diary.network.newentity.UserLoginBean;
import com.evrovex.diary.utils.rx.AccountBindEvent;
import com.evrovex.diary.utils.rx.CloseEvent;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds per-instance state for the template download chain and the recommendation list, so one
 * instance should drive one chain at a time.
 */
public class LoginUtils {

    /**
     * These strings are both the login-type values stored under user_login_type and the bindType
     * values matched in the server's bind lists.
     */
    public static final String LOGIN_MOBILE_TYPE = "mobile";
    public static final String LOGIN_QQ_TYPE = "qq";
    public static final String LOGIN_WEIBO_TYPE = "weibo";
    public static final String LOGIN_WEIXIN_TYPE = "weixin";

    /**
     * Opened from PrefUtils.getInitResPrefs; in the shown code the editor only writes
     * update_template_time.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Application context, so this helper can outlive the Activity that created it; every activity
     * start from it therefore needs FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    private OnUserLoginListener mOnUserLoginListener;
    private DownLoaderFileTask mDownLoaderFileTask;
    /**
     * mNeedDownloadList and mNameList are parallel: entry i of one is the URL and entry i of the
     * other is the local file name it is saved under.
     */
    private ArrayList<String> mNeedDownloadList = new ArrayList<>();
    private ArrayList<String> mNameList = new ArrayList<>();
    /**
     * Position in the two parallel lists of the file now downloading; advanced by downFile on an
     * empty URL and by download after each completed file.
     */
    private int mCurrentDownloadIndex = 0;
    private ArrayList<DiaryTemplateItem> mDiaryTemplateItemList = new ArrayList<>();
    /**
     * Index into mDiaryTemplateItemList of the template being processed; advanced after a template
     * is saved or when it is already marked downloaded.
     */
    private int mCurrentTemplateIndex = 0;
    /**
     * Recommendation entries gathered by getData; each successful response is appended, not
     * swapped in.
     */
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<>();

    public LoginUtils(Context context) {
        mContext = context.getApplicationContext();
        mSharedPreferences = PrefUtils.getInitResPrefs(mContext);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * 监听用户登录状态
     *
     * @param listener OnUserLoginListener
     */
    public void setLoginListener(OnUserLoginListener listener) {
        mOnUserLoginListener = listener;
    }

    /**
     * 用户手机号登录
     *
     * @param phone 手机号
     * @param pwd   密码
     */
    public void login(String phone, String pwd) {
        // The password is hashed with Utils.md5UserMobilePwd before it is sent; errors only print
        // a stack trace, so the user sees no message for a network failure.
        RetrofitHelper.getUserApi()
                .loginMobile(phone, Utils.md5UserMobilePwd(pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userLoginEntity -> {
                    // A reCode of "0" means success; any other code shows the server's reMsg and
                    // stores nothing.
                    if ("0".equals(userLoginEntity.reCode)) {
                        inputUserInfo(userLoginEntity.data);
                        // Set after inputUserInfo so the LoginEvent below can carry
                        // LOGIN_MOBILE_TYPE alongside the freshly stored profile.
                        SPUtils.put("user_login_type", LOGIN_MOBILE_TYPE);
                        if (mOnUserLoginListener != null) {
                            mOnUserLoginListener.loginSuccess(userLoginEntity.data.userName);
                        }
                        // The push alias uses SPUtils.getUserId(), so it is added only after
                        // inputUserInfo has stored the new user; the callback ignores the outcome.
                        CustomToask.showToast(mContext.getString(R.string.login_success));
                        //添加推送别名
                        PushAgent.getInstance(mContext).addAlias(SPUtils.getUserId(), "diary", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSucceed, String message) {
                            }
                        });
                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                        // Built from the values inputUserInfo just stored, so it must follow that
                        // call; user_uid falls back to the response's userDesc if nothing is
                        // stored.
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(), SPUtils.get("user_age", "")
                                .toString(), SPUtils.get("user_birth", "").toString(), SPUtils.get("user_uid", userLoginEntity.data.userDesc).toString(), LOGIN_MOBILE_TYPE, SPUtils.get("user_nickname", "")
                                .toString(), SPUtils.get("user_icon", "").toString(), SPUtils.get("mobile", "").toString(), SPUtils.get("userid", "").toString(), SPUtils.get("user_sign", "").toString(), true));
                        // Set last, after the login event, in the same way as in the other two
                        // login flows.
                        SPUtils.put("user_exit_login", "1");
                    } else {
                        CustomToask.showToast(userLoginEntity.reMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 一键登录
     *
     * @param token
     */
    public void flashLogin(String token) {
        // The carrier token is wrapped in a map and sent as an encrypted body built by
        // JSONUtils.getEncryptRequestBody.
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getUserApi().flashLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginNewEntity>() {
                    @Override
                    public void call(LoginNewEntity loginNewEntity) {
                        // Only busCode "0" is handled; any other code leaves the authorization
                        // page open and shows nothing.
                        if (loginNewEntity.getBusCode().equals("0")) {
                            inputUserInfo(loginNewEntity);
                            SPUtils.put("user_login_type", LOGIN_MOBILE_TYPE);

                            // An account without a user name is sent to ModifyUserInfoActivity to
                            // complete its profile; the login still goes ahead.
                            if (TextUtils.isEmpty(loginNewEntity.userName)) {
                                Intent intent = new Intent(mContext, ModifyUserInfoActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                            CustomToask.showToast(mContext.getString(R.string.login_success));
                            // Closes the one-key authorization page opened by openLoginActivity;
                            // unlike login(phone, pwd), no OnUserLoginListener callback is made
                            // here.
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                            //添加推送别名
                            PushAgent.getInstance(mContext).addAlias(SPUtils.getUserId(), "diary", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSucceed, String message) {
                                }
                            });
                            RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                            // Same event as the password login, read back from the values
                            // inputUserInfo stored, with the userDesc from this response as the
                            // user_uid fallback.
                            RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(), SPUtils.get("user_age", "")
                                    .toString(), SPUtils.get("user_birth", "").toString(), SPUtils.get("user_uid", loginNewEntity.userDesc).toString(), LOGIN_MOBILE_TYPE, SPUtils.get("user_nickname", "")
                                    .toString(), SPUtils.get("user_icon", "").toString(), SPUtils.get("mobile", "").toString(), SPUtils.get("userid", "").toString(), SPUtils.get("user_sign", "").toString(), true));
                            SPUtils.put("user_exit_login", "1");
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 保存用户信息
     *
     * @param item 用户登录实体
     */
    private void inputUserInfo(UserLoginBean item) {
        // Copies one login response into SPUtils keys and marks is_login true; each login flow
        // calls this before reading the stored values back.
        String userId = item.userId;
        String userIcon = item.userImg;
        String sex = item.sex;
        String birth = item.birth;
        String userDesc = item.userDesc;
        // An empty birth stores the default_birth string; otherwise the value is reformatted for
        // display.
        if (TextUtils.isEmpty(birth)) {
            birth = mContext.getString(R.string.default_birth);
        } else {
            // Expects three dash-separated parts: "1990-05-12" gives "1990", "05" and "12", which
            // fill the year_month_day1 format; fewer parts would throw
            // ArrayIndexOutOfBoundsException.
            String[] birthParm = birth.split("-");
            birth = String.format(mContext.getString(R.string.year_month_day1), birthParm[0], birthParm[1], birthParm[2]);
        }
        String userNickName = item.userName;
        int age = item.age;
        String userSign = item.userSign;
        // The int age is stored as text, so readers such as the LoginEvent builders get it back
        // with toString().
        SPUtils.put("user_age", String.valueOf(age));
        SPUtils.put("userid", userId);
        SPUtils.put("is_login", true);
        SPUtils.put("user_sex", sex);
        SPUtils.put("user_birth", birth);
        SPUtils.put("user_uid", userDesc);
        SPUtils.put("user_icon", userIcon);
        SPUtils.put("user_nickname", userNickName);
        SPUtils.put("user_sign", TextUtils.isEmpty(userSign) ? "" : userSign);
        // Only an "email" entry sets user_banding_email; the loop below handles the other bind
        // types.
        putBandingEmail(item.bindList);
        SPUtils.put("user_address", item.liveLocate == null ? "" : item.liveLocate);
        // Medals are stored as a Gson JSON string, and an absent or empty list stores "" so an
        // earlier user's medals are overwritten.
        if (item.userhor != null && item.userhor.size() > 0) {
            Gson gson = new Gson();
            SPUtils.put("user_medal", gson.toJson(item.userhor));
        } else {
            SPUtils.put("user_medal", "");
        }

        // Maps each bind entry to its own key (mobile, qq_bind, sina_bind, weixin_bind); a later
        // entry of the same type overwrites an earlier one, and unknown types are skipped.
        if (item.bindList != null && item.bindList.size() != 0) {
            for (int i = 0; i < item.bindList.size(); i++) {
                String bindType = item.bindList.get(i).bindType;
                String userName = item.bindList.get(i).userName;
                if (LOGIN_MOBILE_TYPE.equals(bindType)) {
                    SPUtils.put("mobile", userName);
                } else if (LOGIN_QQ_TYPE.equals(bindType)) {
                    SPUtils.put("qq_bind", userName);
                } else if (LOGIN_WEIBO_TYPE.equals(bindType)) {
                    SPUtils.put("sina_bind", userName);
                } else if (LOGIN_WEIXIN_TYPE.equals(bindType)) {
                    SPUtils.put("weixin_bind", userName);
                }
            }
        }
        // Cleared so that activity and sign-in data counted as loaded for the previous user will
        // be loaded again.
        DiaryApplication.mIsLoadActAndSignData = false;
    }

    /**
     * 保存用户一键登录的信息
     *
     * @param item 用户登录实体
     */
    private void inputUserInfo(LoginNewEntity item) {
        // Same storage as the UserLoginBean overload, field by field, for the one-key login
        // response; a change to either one usually belongs in both.
        String userId = item.userId;
        String userIcon = item.userImg;
        String sex = item.sex;
        String birth = item.birth;
        String userDesc = item.userDesc;
        if (TextUtils.isEmpty(birth)) {
            birth = mContext.getString(R.string.default_birth);
        } else {
            String[] birthParm = birth.split("-");
            birth = String.format(mContext.getString(R.string.year_month_day1), birthParm[0], birthParm[1], birthParm[2]);
        }
        String userNickName = item.userName;
        int age = item.age;
        String userSign = item.userSign;
        SPUtils.put("user_age", String.valueOf(age));
        SPUtils.put("userid", userId);
        SPUtils.put("is_login", true);
        SPUtils.put("user_sex", sex);
        SPUtils.put("user_birth", birth);
        SPUtils.put("user_uid", userDesc);
        SPUtils.put("user_icon", userIcon);
        SPUtils.put("user_nickname", userNickName);
        SPUtils.put("user_sign", TextUtils.isEmpty(userSign) ? "" : userSign);
        // LoginNewEntity's bindList has the same UserLoginBean.BindListBean element type, so the
        // email helper is shared.
        putBandingEmail(item.bindList);
        SPUtils.put("user_address", item.liveLocate == null ? "" : item.liveLocate);
        if (item.userhor != null && item.userhor.size() > 0) {
            Gson gson = new Gson();
            SPUtils.put("user_medal", gson.toJson(item.userhor));
        } else {
            SPUtils.put("user_medal", "");
        }

        if (item.bindList != null && item.bindList.size() != 0) {
            for (int i = 0; i < item.bindList.size(); i++) {
                String bindType = item.bindList.get(i).bindType;
                String userName = item.bindList.get(i).userName;
                if (LOGIN_MOBILE_TYPE.equals(bindType)) {
                    SPUtils.put("mobile", userName);
                } else if (LOGIN_QQ_TYPE.equals(bindType)) {
                    SPUtils.put("qq_bind", userName);
                } else if (LOGIN_WEIBO_TYPE.equals(bindType)) {
                    SPUtils.put("sina_bind", userName);
                } else if (LOGIN_WEIXIN_TYPE.equals(bindType)) {
                    SPUtils.put("weixin_bind", userName);
                }
            }
        }
        DiaryApplication.mIsLoadActAndSignData = false;
    }

    /**
     * 第三方信息登录
     *
     * @param userInfo 第三方用户信息
     */
    public void thirdInfoLogin(Account.UserInfo userInfo) {
        // A null userInfo does nothing: no request, no toast, no callback.
        if (userInfo != null) {
            // Sends the third-party profile fields to the server; user_uid fills two consecutive
            // arguments.
            RetrofitHelper.getUserApi()
                    .thirdLogin(userInfo.user_userid, userInfo.user_login_type, userInfo.user_icon,
                            userInfo.user_nickname, userInfo.user_sex, userInfo.user_uid, userInfo.user_uid, userInfo.openid, userInfo.unionid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userThirdLoginEntity -> {
                        if ("0".equals(userThirdLoginEntity.reCode)) {
                            inputUserInfo(userThirdLoginEntity.data);
                            // Stores the provider type (qq, weibo, weixin) from the third-party
                            // info rather than the mobile type.
                            SPUtils.put("user_login_type", userInfo.user_login_type);
                            CustomToask.showToast(mContext.getString(R.string.login_success));
                            //添加推送别名
                            PushAgent.getInstance(mContext).addAlias(SPUtils.getUserId(), "diary", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSucceed, String message) {
                                }
                            });

                            RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                            // The listener gets the third-party nickname, not the name in the
                            // server response.
                            if (mOnUserLoginListener != null) {
                                mOnUserLoginListener.loginSuccess(userInfo.user_nickname);
                            }
                            // Unlike the mobile flows, user_uid falls back to "" here, and the
                            // login type comes from userInfo.
                            RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(), SPUtils.get("user_age", "")
                                    .toString(), SPUtils.get("user_birth", "").toString(), SPUtils.get("user_uid", "").toString(), userInfo.user_login_type, SPUtils.get("user_nickname", "")
                                    .toString(), SPUtils.get("user_icon", "").toString(), SPUtils.get("mobile", "").toString(), SPUtils.get("userid", "").toString(), SPUtils.get("user_sign", "").toString(), true));
                            SPUtils.put("user_exit_login", "1");

                            // show_recommend_daren is an online parameter; the recommendation
                            // screen is fetched for a new account or when the parameter is exactly
                            // "true".
                            String is_show = DiaryApplication.sOnlineParamMap.get("show_recommend_daren");
                            // getData opens RecomDorenActivity only if the server returns at least
                            // one entry.
                            if (userThirdLoginEntity.data.isNew || "true".equals(is_show)) {
                                getData();
                            }

                            //未绑定手机号，跳到绑定手机页面
                            if (!userThirdLoginEntity.data.bindMobile) {
                                Intent intent = new Intent(mContext, LekuRegisterActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("type", "release_bind");
                                mContext.startActivity(intent);
                            }
                            // Posted after both possible activity starts, once all other success
                            // steps have run.
                            RxBus.getInstance().post(new CloseEvent(100));
                        } else {
                            CustomToask.showToast(userThirdLoginEntity.reMsg);
                        }
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Stores the userName of each "email" entry, so with several entries the last one wins; an
     * empty collection stores nothing and leaves any earlier value.
     */
    private void putBandingEmail(List<UserLoginBean.BindListBean> bindList) {
        if (!CommonUtils.isEmptyCollection(bindList)) {
            for (UserLoginBean.BindListBean bindListBean : bindList) {
                if (TextUtils.equals("email", bindListBean.bindType)) {
                    SPUtils.put("user_banding_email", bindListBean.userName);
                }
            }
        }
    }

    /**
     * 第三方绑定
     *
     * @param email
     * @param bindType
     * @param bindSignature
     * @param userName
     * @param userPortraitUri
     * @param sex
     * @param userNo
     * @param unionId
     */
    public void bindThirdInfo(String email, String bindType, String bindSignature, String userName, String userPortraitUri, String sex, String userNo, String unionId) {
        // Binds a third-party account to the current user; failures of either kind show a toast.
        RetrofitHelper.getUserApi()
                .bindThirdInfo(email, bindType, bindSignature, userName, userPortraitUri, sex, userNo, unionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userThirdBindEntity -> {
                    if ("0".equals(userThirdBindEntity.reCode)) {
                        // Only qq, weixin and weibo are stored locally; other bind types still
                        // post the event and the success toast.
                        if (bindType.equals(LOGIN_QQ_TYPE)) {
                            SPUtils.put("qq_bind", userName);
                        } else if (bindType.equals(LOGIN_WEIXIN_TYPE)) {
                            SPUtils.put("weixin_bind", userName);
                        } else if (bindType.equals(LOGIN_WEIBO_TYPE)) {
                            SPUtils.put("sina_bind", userName);
                        }
                        // Announces the new binding on RxBus with its type and display name.
                        RxBus.getInstance().post(new AccountBindEvent(bindType, userName));
                        CustomToask.showToast(mContext.getString(R.string.bind_success));

                    } else {
                        CustomToask.showToast(userThirdBindEntity.reMsg);
                    }
                }, throwable -> {
                    // A transport or parsing error shows bind_fail; a server rejection shows reMsg
                    // instead.
                    CustomToask.showToast(mContext.getString(R.string.bind_fail));
                    throwable.printStackTrace();
                });
    }

    /**
     * Entry point of the template chain: handles the template at mCurrentTemplateIndex and stops
     * once the index passes the list end.
     */
    private void downloadTemplate() {
        if (mCurrentTemplateIndex < mDiaryTemplateItemList.size()) {
            addDownloadFile(mDiaryTemplateItemList.get(mCurrentTemplateIndex));
        }
    }

    /**
     * Fills the parallel download lists with every missing file the template needs, then starts
     * the first download; the list is finished by download() and its recursion.
     */
    private void addDownloadFile(DiaryTemplateItem diaryTemplateItem) {
        // The flag is read from the list entry at mCurrentTemplateIndex, the same item
        // downloadTemplate passed in.
        if (!mDiaryTemplateItemList.get(mCurrentTemplateIndex).isDownload) {
            try {
                // The template's preview image is always queued first, without checking whether it
                // is already on disk.
                mNeedDownloadList.add(Utils.getAbsoluteUrl(Utils.getImage(diaryTemplateItem.imageSign)));
                mNameList.add(Utils.getImage(diaryTemplateItem.imageSign));
                // contentJson must be a JSON object; a parse error or a missing array below lands
                // in the catch, which reports the error and stops this chain.
                JSONObject jsonObject = new JSONObject(diaryTemplateItem.contentJson);
                JSONObject jsonObject1 = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
                String bodyImageSign = JSONUtils.getString(jsonObject1, "bodyImageSign", "");
                String footImageSign = JSONUtils.getString(jsonObject1, "footImageSign", "");
                String headImageSign = JSONUtils.getString(jsonObject1, "headImageSign", "");

                // Body, foot and head background images share one rule: a missing file is queued,
                // and a file that exists but measures zero size is deleted and queued again.
                if (!TextUtils.isEmpty(bodyImageSign)) {
                    if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
                        // Only an exact size of zero counts as broken; a file of any other size is
                        // kept and not downloaded again.
                        double fileSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign, 1);
                        if (fileSize == 0) {
                            new File(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign).delete();
                            // Names containing ".jpeg" go through StringUtils.getFileNameNoEx
                            // before their URL and file name are queued, so the queued name may
                            // differ from the name checked on disk.
                            if (bodyImageSign.contains(".jpeg")) {
                                bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                            }
                            mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                            mNameList.add(bodyImageSign);
                        }
                    } else {
                        // Same ".jpeg" handling when the file does not exist at all.
                        if (bodyImageSign.contains(".jpeg")) {
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                        mNameList.add(bodyImageSign);
                    }
                }

                // Foot image: the same check-delete-requeue rule as the body image.
                if (!TextUtils.isEmpty(footImageSign)) {
                    if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSign)) {
                        double fileSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + footImageSign, 1);
                        if (fileSize == 0) {
                            new File(FileConstants.DIARY_SD_DOWNLOAD + footImageSign).delete();
                            if (footImageSign.contains(".jpeg")) {
                                footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                            }
                            mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                            mNameList.add(footImageSign);
                        }
                    } else {
                        if (footImageSign.contains(".jpeg")) {
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                        mNameList.add(footImageSign);
                    }
                }

                // Head image: the same rule again.
                if (!TextUtils.isEmpty(headImageSign)) {
                    if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSign)) {
                        double fileSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + headImageSign, 1);
                        if (fileSize == 0) {
                            new File(FileConstants.DIARY_SD_DOWNLOAD + headImageSign).delete();
                            if (headImageSign.contains(".jpeg")) {
                                headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                            }
                            mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                            mNameList.add(headImageSign);
                        }
                    } else {
                        if (headImageSign.contains(".jpeg")) {
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                        mNameList.add(headImageSign);
                    }
                }

                // Each element of "data" is a diary item; only photo, sticker and text items can
                // need a file.
                JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "data", null);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject tempObject = jsonArray.getJSONObject(j);
                    String type = JSONUtils.getString(tempObject, "type", "");
                    String image = JSONUtils.getString(tempObject, "image", "");
                    String fontType = JSONUtils.getString(tempObject, "fontType", "");

                    // Photo images are queued with the image value itself as the URL, while
                    // stickers go through Utils.getAbsoluteUrl; both are saved under
                    // Utils.getImage(image).
                    if ("photo".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                        mNeedDownloadList.add(image);
                        mNameList.add(Utils.getImage(image));
                    } else if ("sticker".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                        mNameList.add(Utils.getImage(image));
                    } else if ("text".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + fontType + ".ttf")
                            && !TextUtils.isEmpty(fontType) && !mContext.getString(R.string.default_font).equals(fontType)) {
                        // A font is fetched from DiaryApplication.referer only when it is named,
                        // is not the default_font string, and has no .ttf file yet; fontType "kai"
                        // queues referer + "/kai.ttf" saved as "kai.ttf".
                        mNeedDownloadList.add(DiaryApplication.referer +
                                "/" + fontType + ".ttf");
                        mNameList.add(fontType + ".ttf");
                    }
                }

                // Each lace entry holds a "signs" array of file names; each name missing from disk
                // is queued under that same name.
                JSONArray jsonArray1 = JSONUtils.getJSONArray(jsonObject, "laces", null);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                    JSONArray jsonArray2 = JSONUtils.getJSONArray(jsonObject2, "signs", null);
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + jsonArray2.getString(j))) {
                            mNeedDownloadList.add(Utils.getAbsoluteUrl(jsonArray2.getString(j)));
                            mNameList.add(jsonArray2.getString(j));
                        }
                    }
                }
                // Downloads start at mCurrentDownloadIndex, which nothing here resets to zero, and
                // the two lists are not cleared between templates.
                if (mNeedDownloadList.size() > 0) {
                    downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex), diaryTemplateItem);
                }
            } catch (Exception e) {
                // Errors go to Umeng error reporting as well as the log.
                MobclickAgent.reportError(mContext, e);
                e.printStackTrace();
            }
        } else {
            // An already downloaded template is skipped by moving to the next index and recursing.
            mCurrentTemplateIndex++;
            downloadTemplate();
        }
    }

    /**
     * Downloads one queued file; its completion callback drives the next step, so files download
     * one after another, never in parallel.
     */
    private void downFile(String url, String name, final DiaryTemplateItem diaryTemplateItem) {
        if (!TextUtils.isEmpty(url)) {
            // The task saves the file under name; the folder is decided by DownLoaderFileTask.
            mDownLoaderFileTask = new DownLoaderFileTask(url, mContext, name);
            mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {

                @Override
                public void setProgress(int progress) {

                }

                @Override
                public void setMaxProgress(int fileSize) {

                }

                @Override
                public void onComplete() {
                    // Only onComplete moves the chain on; onError and the progress callbacks do
                    // nothing, so a failed file leaves the chain stopped at that index.
                    download(diaryTemplateItem);
                }

                @Override
                public void onError() {
                }

                @Override
                public void onStart() {
                }
            });
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting on the default serial executor.
            mDownLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // An empty URL is skipped by moving straight to the next queued entry; after the last
            // entry nothing more runs.
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex), diaryTemplateItem);
            }
        }
    }

    private void download(DiaryTemplateItem diaryTemplateItem) {
        // Moves past the file that just finished; if the next file already exists on disk,
        // recursion skips it without a download.
        mCurrentDownloadIndex++;
        if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
            // Only existence is checked here, not the zero-size rule used when the lists were
            // built.
            File file = new File(FileConstants.DIARY_SD_DOWNLOAD + mNameList.get(mCurrentDownloadIndex));
            if (file.exists()) {
                download(diaryTemplateItem);
            } else {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex), diaryTemplateItem);
            }
        } else if (mCurrentDownloadIndex == mNeedDownloadList.size()) {
            // Reached once the index equals the list size, meaning every queued file is done; the
            // template is saved with a 0 flag, its resources and content JSON are registered, and
            // the next template starts.
            DiaryTemplateTable diaryTemplateTable = new DiaryTemplateTable(diaryTemplateItem, 0);
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(diaryTemplateTable, "id", diaryTemplateItem.id);
            Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 0);
            Utils.parseTemplateJson(diaryTemplateItem.contentJson, 0);
            mCurrentTemplateIndex++;
            downloadTemplate();
            // The time is written and committed after the next template has already been started.
            mEditor.putString("update_template_time", Utils.transferLongToDate(System.currentTimeMillis()));
            mEditor.commit();
        }
    }

    /**
     * Loads the recommended-user list and opens RecomDorenActivity when it has entries; failures
     * only print a stack trace.
     */
    private void getData() {
        RetrofitHelper.getUserApi().getRecommendDoren()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendDorenEntity -> {
                    // The screen opens only for reCode "0" with a non-empty data list.
                    if ("0".equals(recommendDorenEntity.reCode) && recommendDorenEntity.data != null && recommendDorenEntity.data.size() > 0) {
                        mData.addAll(recommendDorenEntity.data);
                        // mData is always non-null here and was just given at least one entry, so
                        // this check passes whenever the outer one does.
                        if (mData != null && mData.size() > 0) {
                            Intent mainIntent = new Intent(mContext, RecomDorenActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(mainIntent);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 进入登录页面
     *
     * @param context
     */
    public void login(Context context) {
        // Chooses a login screen; a null context does nothing.
        if (context != null) {
            // When DiaryApplication.isFlash is false, the one-key path is never tried and the
            // password login page opens directly.
            if (DiaryApplication.isFlash) {
                // A last login through QQ, Weibo or WeChat goes to LekuLoginActivity; an empty
                // value or "mobile" tries one-key login first.
                String loginType = PrefUtils.getLastLoginPrefs(mContext).getString("last_login_type", "");
                if (!TextUtils.isEmpty(loginType) && !LOGIN_MOBILE_TYPE.equals(loginType)) {
                    Intent intent = new Intent(context, LekuLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Phone info must be fetched before the authorization page can open; the
                    // result arrives in this callback.
                    OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener(){

                        @Override
                        public void getPhoneInfoStatus(int code, final String result) {
                            Log.e("VVV", "预取号： code==" + code + "   result==" + result);

                            if (code == 1022) {//成功才执行拉起授权页

                                // OnMultiClickUtils guards against repeated taps, so a quick
                                // second call does not configure and open the page twice.
                                if (OnMultiClickUtils.isMultiClickClick(context)) {

                                    //设置授权页
                                    OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(context),
                                            null);

                                    // The theme from ConfigUtils.getCJSConfig is set just before
                                    // the page opens, so each opening uses the current config.
                                    openLoginActivity();
                                }
                            } else {

                                //预取号失败跳转到其他登录页面
                                Intent intent = new Intent(context, LekuLoginActivity.class);
                                // Any code other than 1022 falls back to the password login page.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                // Same fallback page as when one-key login is not used.
                Intent intent = new Intent(context, LekuLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens the one-key authorization page and forwards a successful token to flashLogin.
     */
    private void openLoginActivity() {
        // The open-status listener only logs, whatever the code; the login result arrives in the
        // second listener.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (1000 == code) {
                    Log.e("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result);

                } else {
                    Log.e("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result);
                }
            }
        }, new OneKeyLoginListener() {

            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Code 1011 is logged as the user pressing back on the authorization page and ends
                // the handling with no further action.
                if (1011 == code) {
                    Log.e("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);
                    return;
                }

                // Only code 1000 continues, hiding the SDK's loading view before the token request
                // starts.
                if (1000 == code) {
                    // result carries the login token, so it is not logged
                    Log.e("VVV", "用户点击登录获取token成功： _code==" + code);
                    //关闭loading
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns "" for a missing key, so flashLogin can receive an
                        // empty token; invalid JSON is caught and only printed.
                        String token = jsonObject.optString("token");
                        flashLogin(token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                }

            }
        });
    }


}
