/*
 * Presents a bottom sheet that shares content to social platforms through the UMeng share SDK and
 * runs per-item actions: save picture, copy link, report, delete, move, edit, dislike and collect.
 * Callers configure it through chainable setters before it is shown, because convertView reads the
 * resulting flags once to decide which entries are visible. A click is mapped in onClick to a
 * platform code or a function code, and then goes to shareSNS or shareFunction, both of which read
 * mShareFunctionMap. Diary shares render a screenshot card in the background and send it as an
 * image or as a link. Outcomes reach the caller through three listener interfaces.
 */
package com.evrovex.diary.widget;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.EditNoteActivity;
import com.evrovex.diary.activity.ReportActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.NoteDetailEntity;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StaticForUtil;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.dialog.ConfirmNewDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for every action entry except cancel; intLayoutId and convertView
 * override the BaseDialog hooks that supply and bind the layout.
 */
public class MoreDialog extends BaseDialog implements View.OnClickListener{
    //微信朋友圈
    public static final int SHARE_PLATFORM_WX_CIRCLE = 1000;
    //微信
    public static final int SHARE_PLATFORM_WX = 1001;
    //qq空间
    public static final int SHARE_PLATFORM_QQ_ZONE = 1100;
    //qq好友
    public static final int SHARE_PLATFORM_QQ = 1111;
    //微博
    public static final int SHARE_PLATFORM_WEIBO = 1200;
    //保存图片
    public static final int SHARE_FUNCTION_SAVE_PIC = 2000;
    //复制链接
    public static final int SHARE_FUNCTION_COPY_URL = 2001;
    //删除日记或节点
    public static final int SHARE_FUNCTION_DELETE_DIARY_OR_NOTE = 2002;
    //举报
    public static final int SHARE_FUNCTION_REPORT = 2003;
    //转移日记
    public static final int SHARE_FUNCTION_SHIFT_DIARY = 2004;
    //编辑节点
    public static final int SHARE_FUNCTION_EDIT_NOTE = 2005;
    //不喜欢
    public static final int SHARE_FUNCTION_DISLIKE = 2006;
    //收藏
    public static final int SHARE_FUNCTION_COLLECT = 2007;
    //复制链接的URL
    public static final String KEY_SHARE_URL = "share_url";
    //分享类型
    public static final String KEY_SHOW_TYPE = "show_type";
    //关联码，日记id或者节点code
    public static final String KEY_RELATED_CODE = "related_code";
    //保存图片
    public static final String KEY_SAVE_PIC = "save_pic";
    //编辑节点字段
    public static final String KEY_EDIT_NOTE_TYPE = "type";
    //是否收藏
    public static final String KEY_IS_FAV = "is_fav";
    //子Dialog所属类型
    public static final String KEY_SECOND_FUNCTION_TYPE = "second_function_type";
    //子Dialog分享类型
    public static final String KEY_SECOND_SHOW_TYPE = "second_show_type";
    //子Dialog分享节点
    public static final String KEY_SECOND_RELATED_CODE = "second_related_code";
    //默认打开Dialog模式
    public static final int MODE_COMMON = 100;
    //我的日记模式
    public static final int MODE_MY_DIARY = 101;
    //分享日记本模式
    public static final int MODE_SHARE_BOOK = 102;

    /**
     * setMode only records this mode and changes no visibility flag, and convertView tests only
     * MODE_MY_DIARY, so the entries shown follow the other setters unchanged.
     */
    public static final int MODE_USER_CARE = 103;
    //打开Dialog模式
    private int mOpenMode = MODE_COMMON;
    //功能点击回调接口
    private ClickFunctionListener mClickFunctionListener;
    // UMeng类型的分享接口
    private ShareSNSListener mShareSNSListener;
    //分享具体功能的数据，如删除、编辑等
    private HashMap<String, String> mShareFunctionMap;
    //统计字段
    private SparseArray<HashMap<String, String>> mActionStatisticsArray;
    //分享链接
    private String mShareUrl;
    //分享标题
    private String mShareTitle;
    //分享内容
    private String mShareContent;
    //分享图片
    private Bitmap mShareBitmap;
    //第二个Dialog回调接口
    private SecondDialogCallbackListener mSecondCallbackListener;
    //是否显示保存图片功能
    private boolean mIsShowSavePic = true;
    //默认不是用户自己
    private boolean mIsUserSelf = false;
    //是否显示【删除日记】功能
    private boolean isShowDeleteDiary = false;
    //是否显示举报功能
    private boolean isShowJubaoDialog = true;
    //是否显示转移（分享页）
    private boolean isShowShiftDiary = false;
    //是否可以编辑节点
    private boolean isShowEditNode = false;
    //是否显示【不喜欢】功能
    private boolean isShowDisLike = false;
    //是否显示【收藏】功能
    private boolean isShowCollect = true;
    //是否已收藏，默认未收藏
    private boolean mIsCollect = false;
    //节点详情实体
    private NoteDetailEntity mNoteDetailEntity;
    /**
     * 是否公开 0=私密  1=公开   默认公开
     */
    private String isPublic = "1";

    /**
     * Kept so that setIsCollect can refresh the collect entry after the views exist; both stay
     * null until convertView runs.
     */
    TextView mTvCollect;
    ImageView mIvCollect;

    /**
     * Layout resource that holds every entry; entries are shown or hidden later rather than
     * inflated conditionally.
     */
    @Override
    public int intLayoutId() {
        return R.layout.more_dialog;
    }

    /**
     * Runs when the view is bound, so every setter that changes a visibility flag must be called
     * before the dialog is shown; later flag changes do not reach the views.
     */
    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        ImageView wx_circle = holder.getView(R.id.wx_circle);
        ImageView qq_zone = holder.getView(R.id.qqzone);
        ImageView wx = holder.getView(R.id.wx);
        ImageView qq = holder.getView(R.id.qq);
        ImageView weibo = holder.getView(R.id.sina);
        FrameLayout save_pic = holder.getView(R.id.save_pic);
        FrameLayout shift_diary = holder.getView(R.id.shift_diary);
        FrameLayout delete_diary = holder.getView(R.id.delete_diary);
        FrameLayout copy_url = holder.getView(R.id.copy_url);
        FrameLayout jubao = holder.getView(R.id.jubao);
        TextView cancel = holder.getView(R.id.cancel);
        FrameLayout editNote = holder.getView(R.id.edit_layout);
        FrameLayout dislike = holder.getView(R.id.dislike);
        FrameLayout collect = holder.getView(R.id.collect);
        mTvCollect = holder.getView(R.id.tv_collect);
        mIvCollect = holder.getView(R.id.iv_collect);
        // Initial collect state, for example mIsCollect true gives the cancel_collect label with
        // the already_collect icon, and false gives the collect label with the selector icon.
        mTvCollect.setText(getString(mIsCollect?R.string.cancel_collect: R.string.collect));
        mIvCollect.setImageResource(mIsCollect?R.mipmap.already_collect: R.drawable.selector_collect);
        // Configures the dialog through BaseDialog to accept outside cancel and to sit at the
        // bottom of the screen.
        setOutCancel(true).setPosition(Gravity.BOTTOM);
        wx_circle.setOnClickListener(this);
        qq_zone.setOnClickListener(this);
        wx.setOnClickListener(this);
        qq.setOnClickListener(this);
        weibo.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        shift_diary.setOnClickListener(this);
        delete_diary.setOnClickListener(this);
        copy_url.setOnClickListener(this);
        jubao.setOnClickListener(this);
        editNote.setOnClickListener(this);
        dislike.setOnClickListener(this);
        collect.setOnClickListener(this);
        // Cancel only closes the dialog and does not pass through onClick, so no code is
        // dispatched for it.
        cancel.setOnClickListener(v -> dismiss());

        // For the owner, report and dislike are forced off and collect is hidden. Delete is
        // switched on except in MODE_MY_DIARY. The VISIBLE set on delete_diary is overwritten at
        // the next step from isShowDeleteDiary, so in MODE_MY_DIARY the owner still sees no delete
        // entry.
        if(mIsUserSelf) {
            isShowJubaoDialog = false;
            if(mOpenMode != MODE_MY_DIARY) {
                isShowDeleteDiary = true;
            }
            delete_diary.setVisibility(View.VISIBLE);
            jubao.setVisibility(View.GONE);
            isShowDisLike = false;
            collect.setVisibility(View.GONE);
        }
        // Hiding through setIsShowColletc(false) applies to every user, not only to the owner.
        if(!isShowCollect){
            collect.setVisibility(View.GONE);
        }
        // These lines fix the final visibility from the flags, overriding any earlier direct
        // setVisibility on the same entries.
        delete_diary.setVisibility(isShowDeleteDiary ? View.VISIBLE : View.GONE);
        jubao.setVisibility(isShowJubaoDialog ? View.VISIBLE : View.GONE);
        shift_diary.setVisibility(isShowShiftDiary ? View.VISIBLE : View.GONE);
        save_pic.setVisibility(mIsShowSavePic ? View.VISIBLE : View.GONE);
        // Edit needs both setNodeEdit(true) and setUserSelf(true); either alone leaves the entry
        // hidden.
        editNote.setVisibility((isShowEditNode && mIsUserSelf) ? View.VISIBLE : View.GONE);
        // Dislike is also gated by the stored "home_dislike" preference, which defaults to false;
        // while it is off, setIsShowDisLike has no visible effect.
        boolean isOpenDisLike = (boolean) SPUtils.get("home_dislike",false);
        if(isOpenDisLike) {
            dislike.setVisibility(isShowDisLike? View.VISIBLE : View.GONE);
        } else {
            dislike.setVisibility(View.GONE);
        }
    }

    /**
     * 设置不同模式
     * @param mode 当前模式
     * @return Dialog
     */
    public MoreDialog setMode(int mode) {
        // Each mode overwrites only some flags, so call order matters. For example
        // setSavePic(true) followed by setMode(MODE_SHARE_BOOK) ends with save picture hidden,
        // while the reverse order shows it. An unknown mode leaves every field unchanged.
        switch (mode) {
            case MODE_COMMON:
                mOpenMode = MODE_COMMON;
                isShowShiftDiary = false;
                break;
            case MODE_MY_DIARY:
                mOpenMode = MODE_MY_DIARY;
                isShowDeleteDiary = false;
                isShowShiftDiary = true;
                isShowJubaoDialog = false;
                break;
            case MODE_SHARE_BOOK:
                mOpenMode = MODE_SHARE_BOOK;
                mIsShowSavePic = false;
                isShowShiftDiary = false;
                isShowJubaoDialog = false;
                break;
            case MODE_USER_CARE:
                mOpenMode = MODE_USER_CARE;
                break;
        }
        return this;
    }

    /**
     * 是用户自己，显示删除功能
     * @param isUserSelf 是用户自己
     * @return MoreDialog
     */
    public MoreDialog setUserSelf(boolean isUserSelf){
        // Only stored here; convertView derives the delete, report, dislike, collect and edit
        // visibility from it.
        this.mIsUserSelf = isUserSelf;
        return this;
    }

    /**
     * 设置是否显示保存功能
     * @param isShowSavePic 是否显示保存图片
     * @return MoreDialog
     */
    public MoreDialog setSavePic(boolean isShowSavePic) {
        // Applied in convertView; MODE_SHARE_BOOK forces it back to false if setMode is called
        // afterwards.
        this.mIsShowSavePic = isShowSavePic;
        return this;
    }

    /**
     * 是否可以编辑节点
     * @param isShowEditNode 是否可以编辑
     * @return MoreDialog
     */
    public MoreDialog setNodeEdit(boolean isShowEditNode) {
        // Takes effect only together with setUserSelf(true), see convertView.
        this.isShowEditNode = isShowEditNode;
        return this;
    }

    /**
     * 统计
     * @param actionStatisticsArray 统计字段
     * @return MoreDialog
     */
    public MoreDialog setActionStatistics(SparseArray<HashMap<String,String>> actionStatisticsArray){
        // Entries are looked up by PARADIGM_TYPE_SHARESNS_END after a link share and by
        // PARADIGM_TYPE_DISLIKE on dislike; each map is read with the four KEY_PARADIGM_* keys.
        this.mActionStatisticsArray = actionStatisticsArray;
        return this;
    }

    /**
     * 设置收藏状态
     * @param isCollect 是否收藏
     * @return MoreDialog
     */
    public MoreDialog setIsCollect(boolean isCollect){
        // Can be called before or after the views exist: the field always updates, and the views
        // are refreshed only once convertView has bound them. collect() also calls it to flip the
        // state after a successful request.
        this.mIsCollect = isCollect;
        if(mIvCollect != null) {
            mIvCollect.setImageResource(mIsCollect ? R.mipmap.already_collect: R.drawable.selector_collect);
        }
        if(mTvCollect != null) {
            mTvCollect.setText(getString(mIsCollect ? R.string.cancel_collect : R.string.collect));
        }
        return this;
    }
    /**
     * 设置是否显示收藏功能
     * @param isShowCollect 是否显示收藏
     * @return MoreDialog
     */
    public MoreDialog setIsShowColletc(boolean isShowCollect){
        // Stored only; convertView reads it to hide the collect entry.
        this.isShowCollect = isShowCollect;
        return this;
    }


    /**
     * Exactly one of the two codes becomes nonzero for a known id; any other id leaves both at
     * zero, so the click does nothing.
     */
    @Override
    public void onClick(View v) {
        int shareSns = 0;
        int shareFunction = 0;
        switch (v.getId()) {
            case R.id.wx_circle:
                shareSns = SHARE_PLATFORM_WX_CIRCLE;
                break;
            case R.id.wx:
                shareSns = SHARE_PLATFORM_WX;
                break;
            case R.id.qqzone:
                shareSns = SHARE_PLATFORM_QQ_ZONE;
                break;
            case R.id.qq:
                shareSns = SHARE_PLATFORM_QQ;
                break;
            case R.id.sina:
                shareSns = SHARE_PLATFORM_WEIBO;
                break;
            case R.id.save_pic:
                shareFunction = SHARE_FUNCTION_SAVE_PIC;
                break;
            case R.id.copy_url:
                shareFunction = SHARE_FUNCTION_COPY_URL;
                break;
            case R.id.jubao:
                shareFunction = SHARE_FUNCTION_REPORT;
                break;
            case R.id.delete_diary:
                shareFunction = SHARE_FUNCTION_DELETE_DIARY_OR_NOTE;
                break;
            case R.id.shift_diary:
                shareFunction = SHARE_FUNCTION_SHIFT_DIARY;
                break;
            case R.id.edit_layout:
                shareFunction = SHARE_FUNCTION_EDIT_NOTE;
                break;
            case R.id.dislike:
                shareFunction = SHARE_FUNCTION_DISLIKE;
                break;
            case R.id.collect:
                shareFunction = SHARE_FUNCTION_COLLECT;
                break;
        }
        if(shareSns != 0) {
            shareSNS(shareSns);
        }
        if(shareFunction != 0) {
            shareFunction(shareFunction);
        }
    }

    /**
     * 是否显示不喜欢
     * @param isShowDisLike 是否显示不喜欢
     * @return Dialog
     */
    public MoreDialog setIsShowDisLike(boolean isShowDisLike) {
        // Still subject to the "home_dislike" preference and forced off for the owner in
        // convertView.
        this.isShowDisLike = isShowDisLike;
        return this;
    }

    /**
     * 分享SNS模块
     * @param shareSns 分享社交平台
     */
    private void shareSNS(int shareSns) {
        // Without the function map nothing is shared, because the show type that picks between
        // image and link sharing comes from it. KEY_SHOW_TYPE must be present, since equals is
        // called on the value directly.
        if (mShareFunctionMap == null) {
            return;
        }
        String showType = mShareFunctionMap.get(KEY_SHOW_TYPE);
        SHARE_MEDIA shareMedia = null;
        switch (shareSns) {
            case SHARE_PLATFORM_WX_CIRCLE:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            // For a WeChat diary share, the fixed share-page prefix in mShareUrl is replaced by
            // Constants.WX_DIARY_SHARE_HTML plus the same path. If that constant is empty, the URL
            // is cleared so that shareImage sends only the screenshot. The rewritten value stays
            // in mShareUrl for later clicks.
            case SHARE_PLATFORM_WX:
                shareMedia = SHARE_MEDIA.WEIXIN;
                if(showType.equals("diary")) {
                    if(!StringUtils.isEmpty(Constants.WX_DIARY_SHARE_HTML)) {
                        mShareUrl = mShareUrl.replace("https://h5.diary.example/share/diary.html", Constants.WX_DIARY_SHARE_HTML + "/share/diary.html");
                    } else {
                        mShareUrl = "";
                    }
                }
                break;

            case SHARE_PLATFORM_QQ_ZONE:
                shareMedia = SHARE_MEDIA.QZONE;
                break;

            case SHARE_PLATFORM_QQ:
                shareMedia = SHARE_MEDIA.QQ;
                break;

            case SHARE_PLATFORM_WEIBO:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        // Diary shares always go through shareImage. A private diary ("0") first clears the URL so
        // that only the image is sent, while a public one keeps its link. Any other show type is
        // shared as a web link; an unmatched platform code leaves shareMedia null.
        if(showType.equals("diary")){
            if("0".equals(isPublic)){
                mShareUrl = "";
                shareImage(shareMedia,shareSns);
            }else {
                shareImage(shareMedia,shareSns);
            }
        }else {
            share(shareMedia,shareSns);
        }

    }

    /**
     * 只分享链接社交平台
     *  @param shareMedia 对接友盟
     * @param shareSns 点击分享平台
     */
    private void share(SHARE_MEDIA shareMedia, int shareSns) {
        //参数是否为空
        if (Utils.verifyMoreObjectNotNull(mShareUrl, mShareTitle, mShareContent)) {
            //分享URL,区分平台
            final String mShareUrl_ = mShareUrl + (mShareUrl.contains("?") ? "&" : "?")
                    + "os=android&pkgname=" + getContext().getPackageName();
            // The URL has already been suffixed with the platform tag: a URL without "?" gets
            // "?os=android&pkgname=<package>" and one with a query gets "&os=android..." instead.
            // If the not-null check above fails, nothing is shared and the dialog stays open.
            final String shareTitle_ = mShareTitle;
            final String shareContent_ = mShareContent;
            //分享图片
            UMImage image = mShareBitmap != null ? new UMImage(getContext(), mShareBitmap)
                    : new UMImage(getContext(), R.mipmap.ic_launcher);
            //构建一个UMWeb
            UMWeb web = new UMWeb(mShareUrl_);
            // The thumbnail is mShareBitmap when one was set, otherwise the launcher icon.
            web.setTitle(shareTitle_);
            web.setThumb(image);
            web.setDescription(shareContent_);
            // Each outcome is forwarded to mShareSNSListener with the platform code that was
            // clicked, not the SDK enum. The result, error and cancel outcomes also show a toast;
            // start shows none.
            new ShareAction(getActivity())
                    .setPlatform(shareMedia)
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            if (mShareSNSListener != null) {
                                mShareSNSListener.shareStart(shareSns);
                            }
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if (mShareSNSListener != null) {
                                mShareSNSListener.shareSuccess(shareSns);
                            }
                            CustomToask.showToast(
                                    DiaryApplication.getContext()
                                            .getString(R.string.share_success));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            // Failures reach the listener together with the SDK throwable, so
                            // callers can tell the cause apart.
                            throwable.printStackTrace();
                            if (mShareSNSListener != null) {
                                mShareSNSListener.shareFailed(shareSns, throwable);
                            }
                            CustomToask.showToast(
                                    DiaryApplication.getContext()
                                            .getString(R.string.share_fail));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            if (mShareSNSListener != null) {
                                mShareSNSListener.shareCancel(shareSns);
                            }
                            CustomToask.showToast(
                                    DiaryApplication.getContext()
                                            .getString(R.string.share_cancel));
                        }
                    }).share();

            //统计
            if (mActionStatisticsArray != null && mActionStatisticsArray.size() > 0) {
                // Statistics are recorded as soon as the share is launched, whatever its outcome;
                // nothing is recorded when the array or its share entry is missing or empty.
                HashMap<String, String> map = mActionStatisticsArray.get(PARADIGM_TYPE_SHARESNS_END);
                if (map != null && map.size() > 0) {
                    StaticForUtil.addAction(map.get(KEY_PARADIGM_SCENEID),
                            map.get(KEY_PARADIGM_CATE), map.get(KEY_PARADIGM_RELEATED_CODE),
                            map.get(KEY_PARADIGM_ACTION));
                }
            }

            // The dialog closes right after launching the share; the SDK callbacks arrive later
            // and still use this instance's listener field.
            dismiss();
        }
    }

    /**
     * 展示截图分享
     *
     * @param shareMedia 社交分享类型
     * @param shareSns 点击分享平台
     */
    private void shareImage(final SHARE_MEDIA shareMedia, final int shareSns) {

        // Rendering the screenshot card inflates, scales, blurs and draws bitmaps, so it runs in
        // doInBackground; onPostExecute then chooses the share path on the main thread.
        new AsyncTask<Void, Integer, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                return getScreenBitmap(mShareBitmap);
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                //有截图且没有链接时只分享图片，有截图且有链接时分享链接，否则分享失败
                if (bitmap != null && StringUtils.isEmpty(mShareUrl)) {
                            // Image-only case: a pending dialog is shown and the share is launched
                            // from a new thread. Every outcome except start closes the pending
                            // dialog, shows a toast, recycles the rendered bitmap and closes this
                            // dialog.
                            final AlertDialog dialog = DialogShower.showPending(getActivity());
                            new Thread() {
                                @Override
                                public void run() {
                                    // 分享图片
                                    UMImage image = new UMImage(getActivity(), bitmap);
                                    new ShareAction(getActivity())
                                            .setPlatform(shareMedia)
                                            .withMedia(image)
                                            .setCallback(new UMShareListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {
                                                }

                                                @Override
                                                public void onResult(SHARE_MEDIA share_media) {
                                                    dialog.dismiss();
                                                    CustomToask.showToast(getString(R.string.share_success));
                                                    // The rendered card is used only by this share, so
                                                    // it is recycled once the SDK reports an outcome.
                                                    recycleBitmap(bitmap);
                                                    dismiss();
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                    dialog.dismiss();
                                                    CustomToask.showToast(getString(R.string.share_fail));
                                                    recycleBitmap(bitmap);
                                                    dismiss();
                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media) {
                                                    dialog.dismiss();
                                                    CustomToask.showToast(getString(R.string.share_cancel));
                                                    recycleBitmap(bitmap);
                                                    dismiss();
                                                }
                                            }).share();
                                }
                            }.start();
                } else if(bitmap != null && !StringUtils.isEmpty(mShareUrl)) {
                            // When a link is still present, the rendered card is not used and the
                            // regular link share with title, content and thumbnail runs instead.
                            share(shareMedia, shareSns);
                }else{
                    // Reached when no card could be rendered, that is when mShareBitmap was null
                    // or already recycled.
                    CustomToask.showToast(getString(R.string.share_fail));
                    dismiss();
                }
            }

        }.execute();
    }

    /**
     * 生成截图分享图片
     * @param bitmap 截图
     * @return bitmap
     */
    public Bitmap getScreenBitmap(Bitmap bitmap) {

        // A null return sends shareImage to its failure branch.
        if (bitmap == null) return null;
        if (bitmap.isRecycled()) return null;

        // The card is rendered at the application-reported width, and the source image is scaled
        // to match it.
        int width = DiaryApplication.getWidth();

        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_screenshot_share, null);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        View rl_screen_bg = view.findViewById(R.id.rl_screen_bg);
        // measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural height; the
        // sum taken below depends on this pass.
        scrollView.measure(0, 0);
        ImageView img_screen_shot = (ImageView)view.findViewById(R.id.img_screen_shot);
        // Aspect ratio is kept. For example, a width of 1080 and a 540x960 source give percent 2.0
        // and a 1080x1920 scaled image.
        float percent = ((float) width) / bitmap.getWidth();
        Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, width, (int) (bitmap.getHeight() * percent), false);
        // Only the foreground copy carries the watermark; the blurred background is built from the
        // unscaled original.
        bitmap1 = BitmapUtils.createWatermarkBitmap(bitmap1);
        img_screen_shot.setImageBitmap(bitmap1);
        // The background is blurred twice in a row, the second pass taking the first pass's
        // output.
        Bitmap rsBitmap = ImageUtils.rsBlur(getActivity(), bitmap, 25);
        Bitmap rsBitmap2 = ImageUtils.rsBlur(getActivity(), rsBitmap, 25);
        rl_screen_bg.setBackground(new BitmapDrawable(getResources(), rsBitmap2));
        // h is the sum of the children's measured heights from the unspecified pass; scroll view
        // padding is not included.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getMeasuredHeight();
        }
        // create a bitmap for the scroll view
        layoutView(scrollView, width, h);
        Bitmap bitmap2 = Bitmap.createBitmap(width, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap2);
        scrollView.draw(canvas);
        // The returned bitmap comes from convertViewToBitmap, which draws the scroll view at the
        // size that layoutView gave it, over a white fill.
        bitmap2 = convertViewToBitmap(scrollView);
        return bitmap2;
    }

    /**
     * The first layout gives provisional bounds. The view is then measured at exactly width and at
     * most 10000 px tall, and laid out again at its measured size, so the final height is the
     * content height capped at 10000: 2400 stays 2400, while 12000 becomes at most 10000.
     */
    public static void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }
    /**
     * Uses the view's current laid-out size; a view that was never laid out has width or height 0,
     * and Bitmap.createBitmap rejects that with IllegalArgumentException.
     */
    public static Bitmap convertViewToBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        // RGB_565 takes 2 bytes per pixel, so a 1080x2400 card needs about 5.2 MB.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        view.layout(0, 0, w, h);
        view.draw(c);

        return bmp;
    }


    /**
     * 回收bitmap
     * @param bitmap 待回收bitmap
     */
    private void recycleBitmap(Bitmap bitmap) {
        // The guard lets every share outcome call this without checking whether the bitmap was
        // already freed.
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 针对用户的功能
     * @param shareFunction 功能模块
     */
    private void shareFunction(int shareFunction) {
        // Without the function map no function runs and the dialog stays open.
        if (mShareFunctionMap == null) return;
        String showType = mShareFunctionMap.get(KEY_SHOW_TYPE);
        String relatedCode = mShareFunctionMap.get(KEY_RELATED_CODE);
        String isFav;
        HashMap<String, String> action;
        switch (shareFunction) {
            case SHARE_FUNCTION_SAVE_PIC:
                // savePicWithWaterMark closes the dialog itself once a URL is present.
                String savePic= mShareFunctionMap.get(KEY_SAVE_PIC);
                savePicWithWaterMark(savePic);
                break;
            // The dialog closes even when the URL is empty and nothing was copied.
            case SHARE_FUNCTION_COPY_URL:
                String shareUrl = mShareFunctionMap.get(KEY_SHARE_URL);
                copyUrl(shareUrl);
                dismiss();
                break;
            case SHARE_FUNCTION_EDIT_NOTE:
                String type = mShareFunctionMap.get(KEY_EDIT_NOTE_TYPE);
                // Both the type and the code are required; when either is missing the dialog stays
                // open and nothing happens.
                if(StringUtils.verifyMoreStrNotNull(type, relatedCode)) {
                    intentEditNode(type, relatedCode);
                }
                break;
            case SHARE_FUNCTION_DISLIKE:
                // The dislike listener is notified only when a statistics array is set and
                // non-empty. The toast appears only when that array also has a dislike entry. This
                // branch never closes the dialog.
                if (mActionStatisticsArray != null && mActionStatisticsArray.size() > 0) {
                    if(mClickFunctionListener != null) {
                        mClickFunctionListener.onFunctionClick(shareFunction);
                    }
                    action = mActionStatisticsArray.get(PARADIGM_TYPE_DISLIKE);
                    if (action != null && action.size() > 0) {
                        StaticForUtil.addAction(action.get(KEY_PARADIGM_SCENEID),
                                action.get(KEY_PARADIGM_CATE), action.get(KEY_PARADIGM_RELEATED_CODE),
                                action.get(KEY_PARADIGM_ACTION));
                        CustomToask.showGrayCenterToast(getString(R.string.dislike_info));
                    }
                }
                break;
            case SHARE_FUNCTION_COLLECT:
                // A missing KEY_IS_FAV is sent to the server as an empty status string.
                isFav = mShareFunctionMap.get(KEY_IS_FAV);
                isFav = isFav == null ? "" : isFav;
                collect(relatedCode, showType, isFav);
                break;
            case SHARE_FUNCTION_REPORT:
                // The dialog closes only after the report screen starts; with a missing type or
                // code, it stays open.
                if(StringUtils.verifyMoreStrNotNull(showType, relatedCode)) {
                    requestReport(showType, relatedCode);
                    dismiss();
                }
                break;
            case SHARE_FUNCTION_SHIFT_DIARY:
                // The move is left entirely to the caller, and without a listener the click is
                // ignored and the dialog stays open.
                if(mClickFunctionListener != null) {
                    mClickFunctionListener.onFunctionClick(shareFunction);
                    dismiss();
                }
                break;

            case SHARE_FUNCTION_DELETE_DIARY_OR_NOTE:
                // The dialog closes at once; the confirmation dialog opened by deleteDiaryOrNote
                // carries on by itself.
                if(StringUtils.verifyMoreStrNotNull(showType, relatedCode)) {
                    deleteDiaryOrNote(showType, relatedCode);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置分享参数
     * @param shareUrl 分享链接
     * @param shareTitle 分享标题
     * @param shareContent 分享内容
     * @param shareBitmap 分享图片
     */
    public MoreDialog setShareParams(String shareUrl, String shareTitle,
                                     String shareContent, Bitmap shareBitmap) {
        // The bitmap serves both as the link thumbnail and as the screenshot source for diary
        // shares. shareSNS may later rewrite or clear mShareUrl.
        this.mShareUrl = shareUrl;
        this.mShareTitle = shareTitle;
        this.mShareContent = shareContent;
        this.mShareBitmap = shareBitmap;
        return this;
    }

    /**
     * 设置分享功能需要的参数
     * @param shareFunctionMap 功能需要的参数
     * @return Dialog
     */
    public MoreDialog setShareFunctionParams(HashMap<String, String> shareFunctionMap) {
        // Keeps the caller's map itself, so entries the caller changes before a click are the ones
        // used.
        this.mShareFunctionMap = shareFunctionMap;
        return this;
    }

    /**
     * 保存图片
     * @param savePic 图片地址
     */
    private void savePicWithWaterMark(final String savePic) {
        // With an empty URL an error toast appears and the dialog stays open. Otherwise the image
        // is downloaded, watermarked and saved on a pool thread while the dialog closes at once. A
        // failed download shows save_fail, and a null watermark result saves nothing.
        if (!TextUtils.isEmpty(savePic)) {
            CustomToask.showToast(DiaryApplication.getContext().getResources().getString(R.string.saving));
            ThreadPoolUtils.execute(() -> {
                Bitmap bmp = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(Utils.getCorrectDiaryImageUrl(savePic, 0, 0, false)));
                if (bmp != null) {
                    bmp = BitmapUtils.createWatermarkBitmap(bmp);
                    if(bmp != null) {
                        Utils.savePicture(bmp);
                    }
                } else {
                    CustomToask.showToast(DiaryApplication.getContext().getResources().getString(R.string.save_fail));
                }
            });
            dismiss();
        } else {
            CustomToask.showToast(getString(R.string.pic_url_error));
        }
    }

    /**
     * 复制链接
     * @param shareUrl 分享链接
     */
    private void copyUrl(String shareUrl) {
        // Applies the same "?"/"&" platform suffix as the link share; an empty URL does nothing
        // and shows no toast.
        if(!TextUtils.isEmpty(shareUrl)) {
            if(shareUrl.contains("?")) {
                shareUrl += "&os=android&pkgname=" + getContext().getPackageName();
            } else {
                shareUrl += "?os=android&pkgname=" + getContext().getPackageName();
            }
            //将链接放入粘贴板
            StringUtils.copy2Clipboard(getContext(), shareUrl);
            CustomToask.showToast( getString(R.string.share_link_copy_success));
        }
    }

    /**
     * The code is passed under the "code_relate" extra, while the show type uses KEY_SHOW_TYPE.
     */
    private void requestReport(String showType, String relatedCode) {
        Intent intent = new Intent(getContext(), ReportActivity.class);
        intent.putExtra(KEY_SHOW_TYPE, showType);
        intent.putExtra("code_relate", relatedCode);
        startActivity(intent);
    }

    /**
     * type must be a decimal integer string, because Integer.valueOf throws NumberFormatException
     * otherwise; the detail entity is attached only when setNoteDetailEntity was called.
     */
    private void intentEditNode(String type, String relatedCode) {
        Intent intent = new Intent(getContext(), EditNoteActivity.class);
        intent.putExtra("nid", relatedCode);
        intent.putExtra(KEY_EDIT_NOTE_TYPE, Integer.valueOf(type));
        if (mNoteDetailEntity != null) {
            intent.putExtra("detailEntity", mNoteDetailEntity);
        }
        startActivity(intent);
        dismiss();
    }

    /**
     * 删除日记/节点
     * @param showType 界面点击类型
     * @param relatedCode 需要删除的code  日记id或者节点code
     */
    private void deleteDiaryOrNote(String showType, String relatedCode) {
        // Tells the listener which operation and which item the result belongs to.
        final HashMap<String, Object> callbackMap = new HashMap<>();
        callbackMap.put(KEY_SECOND_FUNCTION_TYPE, SHARE_FUNCTION_DELETE_DIARY_OR_NOTE);
        callbackMap.put(KEY_SECOND_SHOW_TYPE,showType);
        callbackMap.put(KEY_SECOND_RELATED_CODE,relatedCode);
        // The show type "note" uses the note API with an encrypted body; every other show type is
        // deleted as a diary by its code.
        if(TextUtils.equals("note",showType)){
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), getString(R.string.is_delete_note), getString(R.string.cancel), getString(R.string.confirm));
            confirmDialog.show();
            confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    Map<String,Object> map = new HashMap<>();
                    map.put("nid",relatedCode);
                    // The request runs on the io scheduler, and the result is handled on the main
                    // thread, where toasts and dialog calls are made.
                    RetrofitHelperNew.getNoteApi().deleteNote(JSONUtils.getEncryptRequestBody(map))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(entity -> {
                                // Success needs two checks: the reCode must pass isServerAvailable
                                // and the busCode must be "0". On a business failure the
                                // confirmation dialog stays open, while a server-level failure
                                // closes it.
                                if (Utils.isServerAvailable(entity.getReCode())) {
                                    if (TextUtils.equals("0", entity.getBusCode())) {
                                        CustomToask.showToast(DiaryApplication.getContext().getString(R.string.delete_success));
                                        if (mSecondCallbackListener != null) {
                                            mSecondCallbackListener.callbackSuccess(callbackMap);
                                        }
                                        confirmDialog.dismiss();
                                        return;
                                    } else {
                                        CustomToask.showToast(entity.getBusMsg());
                                        if (mSecondCallbackListener != null) {
                                            mSecondCallbackListener.callbackFailed(callbackMap);
                                        }
                                    }
                                } else {
                                    CustomToask.showToast(entity.getReMsg());
                                    confirmDialog.dismiss();
                                    if (mSecondCallbackListener != null) {
                                        mSecondCallbackListener.callbackFailed(callbackMap);
                                    }
                                }
                            }, e -> {
                                // Transport or parsing errors go to callbackError with the
                                // throwable rather than callbackFailed.
                                CustomToask.showToast(DiaryApplication.getContext().getString(R.string.delete_fail));
                                e.printStackTrace();
                                confirmDialog.dismiss();
                                if (mSecondCallbackListener != null) {
                                    mSecondCallbackListener.callbackError(callbackMap, e);
                                }
                            });
                }

                @Override
                public void doCancel() {
                    confirmDialog.dismiss();
                }
            });
        }else {
            // The diary confirmation shows a fixed hint text. Its listener and title are set
            // before show, whereas the note path sets its listener after show.
            final ConfirmNewDialog dialog = new ConfirmNewDialog(getContext(), "60天内可以 设置-回收站 中找回哦",  getString(R.string.cancel),getString(R.string.confirm));
            dialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    RetrofitHelper.getDiaryApi().deleteDiary(relatedCode)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((diaryDetailResult) -> {
                                // For diaries only reCode "0" counts as success. A failure or an
                                // error closes the dialog with a toast but notifies no listener.
                                if ("0".equals(diaryDetailResult.reCode)) {
                                    CustomToask.showToast(DiaryApplication.getContext().getString(R.string.delete_success));
                                    if (mSecondCallbackListener != null) {
                                        mSecondCallbackListener.callbackSuccess(callbackMap);
                                    }
                                    dialog.dismiss();
                                } else {
                                    CustomToask.showGrayCenterToast(diaryDetailResult.reMsg);
                                    dialog.dismiss();
                                }
                            }, (error) -> {
                                CustomToask.showToast(DiaryApplication.getContext().getString(R.string.delete_fail));
                                dialog.dismiss();
                            });
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
            dialog.setTitle(getString(R.string.is_delete_diary));
            dialog.show();
        }
    }

    /**
     * 收藏
     * @param relatedCode    分享节点
     * @param cate  分享类型
     * @param status 收藏状态
     */
    private void collect(String relatedCode, String cate, String status) {
        //未登录不能收藏
        if (TextUtils.equals("", SPUtils.getUserId())) {
            // Only an empty user id sends the user to login, after which the dialog closes;
            // TextUtils.equals treats a null id as different from "", so a null id goes on to the
            // request.
            LoginUtils loginUtils = new LoginUtils(getContext());
            loginUtils.login(getContext());
            dismiss();
        } else {
            // The collect statistic is logged before the request, on every attempt and whatever
            // its result, always with the note scene and category.
            StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_NOTE,
                    StaticForUtil.CATE_NOTE,relatedCode, StaticForUtil.ACTION_COLLECT);

            final HashMap<String, Object> callbackMap = new HashMap<>();
            callbackMap.put(KEY_SECOND_FUNCTION_TYPE, SHARE_FUNCTION_COLLECT);
            callbackMap.put(KEY_SECOND_SHOW_TYPE,cate);
            callbackMap.put(KEY_SECOND_RELATED_CODE,relatedCode);
            // "status" carries the current KEY_IS_FAV value and "cate" carries the show type.
            Map<String, Object> params = new HashMap<>();
            params.put("relaCode", relatedCode);
            params.put("cate", cate);
            params.put("status", status);
            RequestBody body = JSONUtils.getEncryptRequestBody(params);
            RetrofitHelperNew.getNoteApi().collect(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (Utils.isServerAvailable(entity.getReCode())) {
                            if (TextUtils.equals("0", entity.getBusCode())) {
                                if (mSecondCallbackListener != null) {
                                    // The collect state is flipped only when a result listener is
                                    // set. Every outcome closes the dialog.
                                    setIsCollect(!mIsCollect);
                                    mSecondCallbackListener.callbackSuccess(callbackMap);
                                }
                                dismiss();
                                return;
                            } else {
                                CustomToask.showToast(entity.getBusMsg());
                                if (mSecondCallbackListener != null) {
                                    mSecondCallbackListener.callbackFailed(callbackMap);
                                }
                                dismiss();
                            }
                        } else {
                            CustomToask.showToast(entity.getReMsg());
                            if (mSecondCallbackListener != null) {
                                mSecondCallbackListener.callbackFailed(callbackMap);
                            }
                            dismiss();
                        }
                    }, e -> {
                        e.printStackTrace();
                        if (mSecondCallbackListener != null) {
                            mSecondCallbackListener.callbackError(callbackMap, e);
                        }
                        dismiss();
                    });
        }
    }




    //===== 统计 ======
    public static final String KEY_PARADIGM_SCENEID = "paradigm_sceneid";
    /**
     * The KEY_PARADIGM_* names are the keys read from each statistics map passed to
     * setActionStatistics.
     */
    public static final String KEY_PARADIGM_CATE = "paradigm_cate";
    public static final String KEY_PARADIGM_RELEATED_CODE = "paradigm_releated_code";
    public static final String KEY_PARADIGM_ACTION = "paradigm_action";
    /**
     * PARADIGM_TYPE_* values are the SparseArray keys for those maps; they are separate from the
     * MODE_* values even where the numbers match.
     */
    public static final int PARADIGM_TYPE_SHARESNS_END = 100;
    public static final int PARADIGM_TYPE_DISLIKE = 101;

    /**
     * Receives the link-share outcomes from share(); image-only shares through shareImage do not
     * notify it.
     */
    public MoreDialog setShareSNSListener(ShareSNSListener shareSNSListener) {
        this.mShareSNSListener = shareSNSListener;
        return this;
    }

    /**
     * Used only for dislike and move; without it, move is ignored.
     */
    public MoreDialog setClickFunctionListener(ClickFunctionListener clickFunctionListener) {
        this.mClickFunctionListener = clickFunctionListener;
        return this;
    }

    /**
     * Receives delete and collect results together with the map that identifies the operation.
     */
    public MoreDialog setSecondDialogCallbackListener(SecondDialogCallbackListener secondDialogCallbackListener) {
        this.mSecondCallbackListener = secondDialogCallbackListener;
        return this;
    }

    /**
     * Passed on to the edit screen when edit is chosen.
     */
    public MoreDialog setNoteDetailEntity(NoteDetailEntity noteDetailEntity) {
        this.mNoteDetailEntity = noteDetailEntity;
        return this;
    }
    /**
     * 分享平台回调接口
     */
    public interface ShareSNSListener {
        /**
         * Every method receives the platform code that was clicked, one of the SHARE_PLATFORM_*
         * values.
         */
        void shareStart(int shareSns);
        void shareSuccess(int shareSns);
        void shareFailed(int shareSns, Throwable throwable);
        void shareCancel(int shareSns);
    }

    /**
     * 功能按钮点击后的回调接口
     */
    public interface ClickFunctionListener {
        /**
         * 功能点击回调
         * @param shareFunction 被点击的功能
         */
        void onFunctionClick(int shareFunction);
    }

    /**
     * 删除、收藏结果回调接口
     */
    public interface SecondDialogCallbackListener {
        /**
         * The map holds KEY_SECOND_FUNCTION_TYPE as an Integer, and KEY_SECOND_SHOW_TYPE and
         * KEY_SECOND_RELATED_CODE as strings.
         */
        void callbackSuccess(HashMap<String,Object> functionMap);
        void callbackFailed(HashMap<String,Object> functionMap);
        void callbackError(HashMap<String,Object> functionMap, Throwable throwable);
    }

    /**
     * Returns "1" unless setIsPublic was given a non-empty value.
     */
    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        // Null or empty input is ignored, so the previous value stays; only "0" is treated as
        // private when sharing.
        if (!TextUtils.isEmpty(isPublic)) {
            this.isPublic = isPublic;
        }
    }
}
