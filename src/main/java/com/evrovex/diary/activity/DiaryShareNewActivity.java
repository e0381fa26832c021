/*
 * Runs the screen shown after a diary or note is saved, with buttons to save a watermarked
 * picture, share to one of five platforms, recommend the item or close. onCreate reads the intent
 * extras into fields, and the boolean extra "note" decides whether the diary fields or the note
 * fields are used. Every click arrives in onViewClicked, which picks a path by view id and by
 * isNote. Diary shares go through shareImage, which either shares the watermarked picture itself
 * or falls back to share for a web link. Notes always go through shareNote with a link. A save, a
 * close, a successful recommend or a diary share ends the activity, either directly or once
 * PraiseDialog's cancel is clicked; shareNote's callbacks only show toasts.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.dialog.PraiseDialog;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.bither.util.NativeUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryShareNewActivity extends BaseFragmentActivity {

    /**
     * Set once a recommend request is sent and not cleared in this class, so any later tap on the
     * recommend button returns early.
     */
    private boolean mIsRecommend;
    private String mDiaryId;// 保存日记的id
    private String mTitle;
    private String mDiaryImg;
    private String mDiaryPic;
    private Context mContext;
    /**
     * Only the diary branch of onCreate reads this extra. For notes it stays false, so the
     * recommend button keeps its recommend role.
     */
    private boolean mIsPrivate = false;
    private String noteId;
    private String noteImg;
    private int noteNum;
    /**
     * Chosen from the "note" extra in onCreate. It decides, for every click, whether the note
     * fields and shareNote are used or the diary fields.
     */
    private boolean isNote;
    private int mDiaryNum;
    /**
     * Created lazily and shared by every path that offers it. Each path installs a cancel listener
     * that finishes the activity before showing it.
     */
    private PraiseDialog mPraiseDialog;
    @Bind(R.id.divider)
    LinearLayout mDividerLayout;
    @Bind(R.id.bg_layout)
    RelativeLayout mBgLayout;
    @Bind(R.id.title_num)
    TextView mTitleNum;
    @Bind(R.id.iv_save_pic)
    ImageView ivSavePic;
    @Bind(R.id.tv_save_pic)
    TextView tvSavePic;
    @Bind(R.id.iv_recommend)
    ImageView ivRecommend;
    @Bind(R.id.tv_recommend)
    TextView tvRecommend;
    @Bind(R.id.edit_divider)
    View mDividerView;
    @Bind(R.id.edit_layout)
    View mEditLayout;
    @Bind(R.id.ll_save_pic)
    View mSavePicLL;
    @Bind(R.id.recommend_layout)
    LinearLayout mRecommendLayout;
    /**
     * Read from the "diaryPage" extra, with 5 as the default. It is only used to derive the
     * compression value in saveWatermarkDiaryToAlbum.
     */
    private int mDiaryPage;
    /**
     * Set on the first savePic call and not cleared, so the save runs at most once per activity.
     */
    private boolean mIsSavePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind has to follow setContentView so the bound views exist; the fields are
        // used straight after.
        setContentView(R.layout.activity_diary_share_new);
        ButterKnife.bind(this);

        mContext = this;
        Resources resources = getResources();

        isNote = getIntent().getBooleanExtra("note", false);

        // The same LayoutParams object is changed in both branches and set back on the view after
        // them. Both branches give it a 136dp top margin converted to pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDividerLayout.getLayoutParams();
        SpannableString tip;
        // If the diary extras are missing, the count shows as 1, the page value falls back to 5
        // and the string fields stay null.
        if(!isNote){
            mBgLayout.setBackgroundResource(R.mipmap.save_success_bg);

            mDiaryId = getIntent().getStringExtra("diaryid");
            mTitle = getIntent().getStringExtra("diarytitle");
            mDiaryImg = getIntent().getStringExtra("diaryimg");
            mDiaryPic = getIntent().getStringExtra("diaryPic");
            mDiaryPage = getIntent().getIntExtra("diaryPage", 5);
            mDiaryNum = getIntent().getIntExtra("diarynum", 1);
            mIsPrivate = getIntent().getBooleanExtra("isprivate", false);

            // The diary count is formatted into the save_success_tip resource; the spans below
            // depend on where the number lands in that text.
            tip = new SpannableString(String.format(getString(R.string.save_success_tip), mDiaryNum));
            layoutParams.topMargin = DensityUtil.dip2px(136);
        } else {
            mBgLayout.setBackgroundResource(R.mipmap.save_success_note);

            noteNum = getIntent().getIntExtra("notenum", 1);
            noteId = getIntent().getStringExtra("noteid");
            noteImg = getIntent().getStringExtra("noteimg");

            // The note count is formatted into the save_success_note resource, with 1 as the count
            // when the "notenum" extra is absent.
            tip = new SpannableString(String.format(getString(R.string.save_success_note), noteNum));
            // Notes get no save-picture entry, so the button and the divider before it are hidden.
            mSavePicLL.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);

            layoutParams.topMargin = DensityUtil.dip2px(136);
        }
        mDividerLayout.setLayoutParams(layoutParams);

        // Both spans start at index 3 and run for the number's digit count. With mDiaryNum 12 they
        // cover characters 3 up to 5, end exclusive. They mark the number only when the formatted
        // text places it at index 3, and the size span is 20dp because its second argument is
        // true.
        tip.setSpan(new ForegroundColorSpan(resources.getColor(R.color.second_page_textcolor)), 3,
                3 + String.valueOf(isNote ? noteNum : mDiaryNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setSpan(new AbsoluteSizeSpan(20, true), 3, 3 + String.valueOf(isNote ? noteNum : mDiaryNum).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleNum.setText(tip);

        // A private diary turns the recommend button into a print entry, which onViewClicked sends
        // to ShopHomeActivity. Otherwise the recommend layout is made visible.
        if (mIsPrivate) {
            ivRecommend.setImageResource(R.mipmap.ic_print);
            tvRecommend.setText("去打印");
        } else {
            mRecommendLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Indexed by the position passed to shareImage, share and shareNote: 0 QZONE, 1 WEIXIN_CIRCLE,
     * 2 SINA, 3 WEIXIN, 4 QQ. The numbers used in onViewClicked must keep to this order.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{

            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.QQ
    };

    /**
     * Base page for diary link shares; share appends id, os and pkgname query parameters to it. An
     * iv_wei_xin click replaces this value, and the new one stays for any later share from this
     * activity.
     */
    private String diary_share_html = "https://h5.diary.example/share/diary.html";

    /**
     * Lists the same eight ids that the generated binder wires to this method. The binder is what
     * actually attaches the listeners.
     */
    @OnClick({R.id.iv_save_pic, R.id.iv_qq, R.id.iv_wei_bo, R.id.iv_wei_xin, R.id.iv_wei_xin_circle,
            R.id.iv_qq_zone, R.id.iv_close, R.id.iv_recommend})
    public void onViewClicked(View view) {
        // Each share button maps to an index into shareList. For diaries the QQ button goes
        // straight to share, which posts a link. The other diary share buttons go through
        // shareImage, which may share the picture instead.
        switch (view.getId()) {
            case R.id.iv_save_pic:
                savePic();
                break;
            case R.id.iv_qq:
                if(isNote){
                    shareNote(4); // qq好友的id是4
                } else {
                    share(4); // qq好友的id是4
                }
                break;
            case R.id.iv_qq_zone:
                if(isNote){
                    shareNote(0);
                } else {
                    shareImage(0); // qzone id是0
                }
                break;
            case R.id.iv_wei_bo:
                if(isNote){
                    shareNote(2);
                } else {
                    shareImage(2);
                }
                break;
            case R.id.iv_wei_xin:
                // Assigned before the branch, so both shareImage's emptiness check and any link
                // built later by share use this base.
                diary_share_html = Constants.WX_DIARY_SHARE_HTML + "/share/diary.html";
                if(isNote){
                    shareNote(3); // wx好友的id是3
                } else {
                    shareImage(3); // wx好友的id是3
                }
                break;
            case R.id.iv_wei_xin_circle:
                if(isNote){
                    shareNote(1);
                } else {
                    shareImage(1); // wx朋友圈的id是1
                }
                break;
            case R.id.iv_close:
                // is_praise reads as true when it was never stored, and it is set to false right
                // after the dialog is shown. While the online switch is on, the dialog therefore
                // appears once, and after that close just finishes.
                boolean isPraise = SPUtils.getBoolean("is_praise", true);
                if (UmOnlineConfigUtils.isShowPraise() && isPraise) {
                    if (mPraiseDialog == null) {
                        mPraiseDialog = new PraiseDialog(mContext);
                    }
                    // Cancelling the dialog finishes the activity; until then the screen stays
                    // open behind it.
                    mPraiseDialog.setOnCancelClickListener(new PraiseDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    });
                    mPraiseDialog.show();
                    SPUtils.put("is_praise", false);
                } else {
                    finish();
                }
                break;
            case R.id.iv_recommend:
                // For private diaries the button opens the shop screen. Otherwise the item id goes
                // to recommend with type "note" or "diary".
                if (mIsPrivate) {
                    startActivity(new Intent(this,ShopHomeActivity.class));
                } else {
                    if(isNote){
                        recommend("note", noteId);
                    } else {
                        recommend("diary", mDiaryId);
                    }
                }
                break;
        }
    }

    private void savePic() {
        // Repeat taps return here because the flag is set before any work starts.
        if (mIsSavePic) {
            return;
        }

        mIsSavePic = true;
        // The button is greyed at once, marking that the save has been taken.
        ivSavePic.setImageResource(R.mipmap.share_save_pic_gray);
        tvSavePic.setTextColor(getResources().getColor(R.color.item_des_font_color));

        // Creates the target folder, with any parents, if it is absent, before the file is written
        // into it.
        File file = new File(FileConstants.DIARY_PIC_SAVEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The pattern gives a 14-digit name with one-second resolution, and ".jpg" is appended
        // below.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        saveWatermarkDiaryToAlbum(mDiaryPic, FileConstants.DIARY_PIC_SAVEPATH + fileName + ".jpg");
        // The toast shows as soon as the background write is started, not when the file is
        // actually written.
        ToastUtil.showToast(mContext, getString(R.string.save_success));
        // The same once-only praise check as the close button, so a save ends with the dialog or
        // with finish.
        boolean isPraise = SPUtils.getBoolean("is_praise", true);
        if (UmOnlineConfigUtils.isShowPraise() && isPraise) {
            if (mPraiseDialog == null) {
                mPraiseDialog = new PraiseDialog(mContext);
            }
            mPraiseDialog.setOnCancelClickListener(new PraiseDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick() {
                    finish();
                }
            });
            mPraiseDialog.show();
            SPUtils.put("is_praise", false);
        } else {
            finish();
        }
    }

    /**
     * Decodes oldPath on the calling thread, then adds the watermark, compresses to newPath and
     * asks the media scanner to index the result on a plain thread. Any exception is printed and
     * dropped, and a null watermark result writes nothing.
     */
    private void saveWatermarkDiaryToAlbum(final String oldPath, final String newPath) {
        // Decoding happens here, before the thread starts, so mDiaryPic is read before savePic can
        // reach finish(), whose onDestroy deletes that file.
        final Bitmap src = BitmapFactory.decodeFile(oldPath);
        new Thread() {
            @Override
            public void run() {
                try {
                    Bitmap result = BitmapUtils.createWatermarkBitmap(src);
                    if (result != null) {
                        // With page 5 the value is 5/3+2 = 3, plus 1 because 5 is over 3 and not a
                        // multiple of 3, giving 4. Page 6 gives 4 and page 7 gives 5. Pages 1, 2
                        // and 3 give 2, 2 and 3, since the extra step needs a page over 3.
                        int page = mDiaryPage;
                        int quality;
                        quality = page / 3 + 2;
                        if (page > 3 && page % 3 != 0) {
                            quality++;
                        }
                        // The derived value is the third argument to NativeUtil.compressBitmap,
                        // and the application width is the fourth.
                        NativeUtil.compressBitmap(result, newPath, quality, DiaryApplication.getWidth());
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(newPath));
                        intent.setData(uri);
                        sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Posts the item id and type to recommendDiary on an io thread and handles the reply on the
     * main thread. The id goes under the key "diaryid" for notes as well.
     */
    private void recommend(String type, String diaryid) {
        if (mIsRecommend) {
            return;
        }
        // With no network, only a toast shows and the guard stays clear, so the user can tap
        // again.
        if (!Utils.isNetworkAvailable()) {
            CustomToask.showToast(getResources().getString(R.string.net_useless));
            return;
        } else {
            // The guard is set only once the request is about to be sent.
            mIsRecommend = true;
            Map<String, String> maps = new HashMap<>();
            maps.put("diaryid", diaryid);
            maps.put("type", type);
            RetrofitHelper.getDiaryApi()
                    .recommendDiary(maps)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // The server's message is shown for every reply. Only reCode "0" leads on
                        // to the praise dialog or finish; any other code leaves the screen open.
                        CustomToask.showToast(result.reMsg);
                        if (result.reCode.equals("0")) { // 推荐到优日记
                            boolean isPraise = SPUtils.getBoolean("is_praise", true);
                            if (UmOnlineConfigUtils.isShowPraise() && isPraise) {
                                if (mPraiseDialog == null) {
                                    mPraiseDialog = new PraiseDialog(mContext);
                                }
                                mPraiseDialog.setOnCancelClickListener(new PraiseDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                        finish();
                                    }
                                });
                                mPraiseDialog.show();
                                SPUtils.put("is_praise", false);
                            } else {
                                finish();
                            }
                        }
                    }, error -> {
                        // A failed request shows the no-network toast and leaves the screen open.
                        // The guard stays set, so another tap does nothing.
                        CustomToask.showNotNetworkToast();
                        error.printStackTrace();
                    });
        }
    }

    /**
     * Decodes, watermarks and joins the diary picture on the calling thread, then picks one of
     * three paths by the joined bitmap's shape and by diary_share_html.
     */
    private void shareImage(final int position) {
        Bitmap src = BitmapFactory.decodeFile(mDiaryPic);
        Bitmap result = BitmapUtils.createWatermarkBitmap(src);
        Bitmap bitmap = ImageUtils.joinBitmap(mContext, result, 1);
        // A 1080x2000 bitmap passes because 2000 <= 2160 and is shared as an image. A 1080x2400
        // bitmap fails the test and goes to share for a link. An empty diary_share_html also lets
        // any non-null bitmap through here.
        if(bitmap != null && (bitmap.getHeight() <= 2 * bitmap.getWidth() || StringUtils.isEmpty(diary_share_html))){
            // The pending dialog stays up until one of the three callbacks dismisses it. The
            // ShareAction is built and started on a plain thread.
            final AlertDialog dialog = DialogShower.showPending(this);
            new Thread(){
                public void run() {
                    // UMImage wraps the joined bitmap itself. Each callback recycles that same
                    // bitmap once the share is done.
                    UMImage image = new UMImage(DiaryShareNewActivity.this, bitmap);
                    new ShareAction(DiaryShareNewActivity.this)
                            .setPlatform(shareList[position])
                            .withMedia(image)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    // Every outcome (success, error or cancel) dismisses the
                                    // dialog, toasts, recycles the bitmap, then runs the once-only
                                    // praise check or finishes.
                                    dialog.dismiss();
                                    CustomToask.showToast(getString(R.string.share_success));
                                    recycleBitmap(bitmap);
                                    boolean isPraise = SPUtils.getBoolean("is_praise", true);
                                    if (UmOnlineConfigUtils.isShowPraise() && isPraise) {
                                        if (mPraiseDialog == null) {
                                            mPraiseDialog = new PraiseDialog(mContext);
                                        }
                                        mPraiseDialog.setOnCancelClickListener(new PraiseDialog.OnCancelClickListener() {
                                            @Override
                                            public void onCancelClick() {
                                                finish();
                                            }
                                        });
                                        mPraiseDialog.show();
                                        SPUtils.put("is_praise", false);
                                    } else {
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable t) {
                                    dialog.dismiss();
                                    CustomToask.showToast(getString(R.string.share_fail));
                                    recycleBitmap(bitmap);
                                    boolean isPraise = SPUtils.getBoolean("is_praise", true);
                                    if (UmOnlineConfigUtils.isShowPraise() && isPraise) {
                                        if (mPraiseDialog == null) {
                                            mPraiseDialog = new PraiseDialog(mContext);
                                        }
                                        mPraiseDialog.setOnCancelClickListener(new PraiseDialog.OnCancelClickListener() {
                                            @Override
                                            public void onCancelClick() {
                                                finish();
                                            }
                                        });
                                        mPraiseDialog.show();
                                        SPUtils.put("is_praise", false);
                                    } else {
                                        finish();
                                    }
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    dialog.dismiss();
                                    CustomToask.showToast(getString(R.string.share_cancel));
                                    recycleBitmap(bitmap);
                                    boolean isPraise = SPUtils.getBoolean("is_praise", true);
                                    if (UmOnlineConfigUtils.isShowPraise() && isPraise) {
                                        if (mPraiseDialog == null) {
                                            mPraiseDialog = new PraiseDialog(mContext);
                                        }
                                        mPraiseDialog.setOnCancelClickListener(new PraiseDialog.OnCancelClickListener() {
                                            @Override
                                            public void onCancelClick() {
                                                finish();
                                            }
                                        });
                                        mPraiseDialog.show();
                                        SPUtils.put("is_praise", false);
                                    } else {
                                        finish();
                                    }
                                }
                            }).share();
                }
            }.start();
        }else if ((bitmap != null && bitmap.getHeight() > 2 * bitmap.getWidth()) || !StringUtils.isEmpty(diary_share_html)) {
            share(position);
        }else {
            CustomToask.showToast(getString(R.string.share_fail));
            boolean isPraise = SPUtils.getBoolean("is_praise", true);
            if (UmOnlineConfigUtils.isShowPraise() && isPraise) {
                if (mPraiseDialog == null) {
                    mPraiseDialog = new PraiseDialog(mContext);
                }
                mPraiseDialog.setOnCancelClickListener(new PraiseDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        finish();
                    }
                });
                mPraiseDialog.show();
                SPUtils.put("is_praise", false);
            } else {
                finish();
            }
        }
    }

    /**
     * Skips null and already-recycled bitmaps, so calling it twice on the same bitmap does nothing
     * the second time.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Loads mDiaryImg through Glide as a bitmap and, once it is ready, shares a link to the diary
     * page. Every callback toasts and then finishes the activity.
     */
    private void share(final int position) {
        // The random index is fixed before the load, so one description is picked per call;
        // getRandomShareContent turns it into a string resource id.
        final int random = com.evrovex.diary.utils.Utils.getRandom(3);
        Glide.with(this).load(com.evrovex.diary.utils.Utils.getCorrectDiaryImageUrl(mDiaryImg, 0, 0, false))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The thumbnail and the main image are two UMImage wrappers around the
                        // same loaded bitmap.
                        UMImage thumb = new UMImage(DiaryShareNewActivity.this, bitmap);
                        UMImage image = new UMImage(DiaryShareNewActivity.this, bitmap);
                        // The title is mTitle wrapped in white corner brackets.
                        String title = "\u300e" + mTitle + "\u300f";
                        String des = getResources().getString(com.evrovex.diary.utils.Utils.getRandomShareContent(random));
                        // With mDiaryId 42, the link is the base followed by
                        // "?id=42&os=android&pkgname=" and the app's package name.
                        String url = diary_share_html+ "?id=" + mDiaryId
                                + "&os=" + "android" + "&pkgname="
                                + getPackageName();
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(thumb);  //缩略图
                        web.setDescription(des);//描述

                        // This card puts title plus description in its title. Only position 0,
                        // QZONE, uses it; every other link share uses web.
                        UMWeb shareQzoneWeb = new UMWeb(url);
                        shareQzoneWeb.setTitle(title+des);//标题
                        shareQzoneWeb.setThumb(thumb);  //缩略图
                        shareQzoneWeb.setDescription(des);//描述
                        // SINA, at index 2, gets text made of title, description and link, plus
                        // the picture, instead of a web card.
                        if (2 == position) {
                            new ShareAction(DiaryShareNewActivity.this)
                                    .setPlatform(shareList[position])
                                    .withText(title+des+url)
                                    .withMedia(image)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA platform) {
                                            CustomToask.showToast(getString(R.string.share_success));
                                            finish();
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA platform, Throwable t) {
                                            CustomToask.showToast(getString(R.string.share_fail));
                                            finish();
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA platform) {
                                            CustomToask.showToast(getString(R.string.share_cancel));
                                           finish();
                                        }
                                    }).share();
                        } else {
                            // QQ, WEIXIN and WEIXIN_CIRCLE reach this branch with web, and QZONE
                            // with shareQzoneWeb.
                            new ShareAction(DiaryShareNewActivity.this)
                                    .setPlatform(shareList[position])
                                    .withMedia( (0 == position ? shareQzoneWeb: web))
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA platform) {
                                            CustomToask.showToast(getString(R.string.share_success));
                                            finish();
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA platform, Throwable t) {
                                            CustomToask.showToast(getString(R.string.share_fail));
                                            finish();
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA platform) {
                                            CustomToask.showToast(getString(R.string.cancel));
                                            finish();
                                        }
                                    }).share();
                        }
                    }
                });
    }

    /**
     * Loads noteImg with Glide, keeping the source data in the disk cache, and shares a link to
     * the note page built from noteId. Unlike the diary paths, its callbacks only show toasts, so
     * the activity stays open.
     */
    private void shareNote(final int position) {
        Glide.with(this).load(noteImg)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap noteBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        UMImage thumb = new UMImage(mContext, noteBitmap);
                        UMImage image = new UMImage(mContext, noteBitmap);
                        // A fixed title and a fixed description resource are used for every note,
                        // unlike the random descriptions for diaries.
                        String title = "\u300e笔记分享\u300f";
                        String des = getResources().getString(R.string.share_note1);
                        String url = "https://h5.diary.example/share/sharenotes.html?nid=" + noteId
                                + "&os=" + "android" + "&pkgname=" + mContext.getPackageName();
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);// 标题
                        web.setThumb(thumb); // 缩略图
                        web.setDescription(des);// 描述
                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setTitle(title+des);// 标题
                        umWeb.setThumb(thumb); // 缩略图
                        umWeb.setDescription(des);// 描述
                        // Index 1, WEIXIN_CIRCLE, gets the card whose title includes the
                        // description. Index 2 is sent to SINA as text plus picture. Indices 0, 3
                        // and 4 get the plain card.
                        if (1 == position) {
                            new ShareAction((Activity) mContext)
                                    .setPlatform(shareList[position])
                                    .withMedia( umWeb)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA platform) {
                                            CustomToask.showToast(getString(R.string.share_success));
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA platform, Throwable t) {
                                            CustomToask.showToast(getString(R.string.share_fail));
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA platform) {
                                            CustomToask.showToast(getString(R.string.share_cancel));
                                        }
                                    })
                                    .share();
                        } else if (2 == position) {
                            // This branch names SINA directly instead of reading shareList, which
                            // also holds SINA at index 2.
                            new ShareAction((Activity) mContext)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .withText(title+des+url)
                                    .withMedia(image)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA platform) {
                                            CustomToask.showToast(getString(R.string.share_success));
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA platform, Throwable t) {
                                            CustomToask.showToast(getString(R.string.share_fail));
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA platform) {
                                            CustomToask.showToast(getString(R.string.share_cancel));
                                        }
                                    }).share();
                        } else {
                            new ShareAction((Activity) mContext)
                                    .setPlatform(shareList[position])
                                    .withMedia(web)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA platform) {
                                            CustomToask.showToast(getString(R.string.share_success));
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA platform, Throwable t) {
                                            CustomToask.showToast(getString(R.string.share_fail));
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA platform) {
                                            CustomToask.showToast(getString(R.string.share_cancel));
                                        }
                                    }).share();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Logger.e(e.toString());
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK, so that the outcome of a platform screen it
        // started can reach the UMShareListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the diary picture whose path came in the "diaryPic" extra. savePic and
        // shareImage both decode it before they can lead here, and for notes mDiaryPic is never
        // set.
        FileUtils.deleteFile(mDiaryPic);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking pairs onPageStart here with onPageEnd in onPause, both keyed by the class
        // name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
