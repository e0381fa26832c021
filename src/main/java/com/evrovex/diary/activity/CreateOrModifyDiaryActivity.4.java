package com.evrovex.diary.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.adapter.UploadImageItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.bean.common.CustomBgBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryExceptionTable;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.entity.MoreBgResEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.SendScreenImgToSaveEvent;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.ChooseImgEvent;
import com.evrovex.diary.utils.rx.CreateDiaryEvent;
import com.evrovex.diary.utils.rx.DiaryEvent;
import com.evrovex.diary.utils.rx.FontDetailPaySuccessEvent;
import com.evrovex.diary.utils.rx.FontDetailUseFontEventForEditDiary;
import com.evrovex.diary.utils.rx.PaletteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDiaryEvent;
import com.evrovex.diary.utils.rx.UpdateEditorTagEvent;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryImageView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.RectView;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    private Handler mHandler;
    private Context mContext;
    private int m_z_index = 0;
    private int mWidth;
    private int mHeight;

    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    private String mToken;

    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;

    private Bitmap mVBitmap;
    private Bitmap mBodyBitmap;

    private AlertDialog mLoadDialog;
    private DiaryBgItem mDiaryBgItem;
    private int mAlphaLayoutClickType;

    private boolean mIsPrintMode;

    private int mDiaryWidth;
    private int mDiaryHeight;
    @Bind(R.id.head_image)
    ImageView mHeadImage;
    @Bind(R.id.foot_image)
    ImageView mFootImage;
    @Bind(R.id.bg_view)
    FrameLayout mBgView;
    @Bind(R.id.bg_color_layout)
    CardView mBgColorLayout;
    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    @Bind(R.id.print_layout)
    FrameLayout mPrintLayout;
    @Bind(R.id.print_mode_img)
    ImageView mPrintModeIV;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.body)
    LinearLayout mBgBody;
    @Bind(R.id.mFontRecyclerView)
    LRecyclerView mFontRecyclerView;

    @ColorInt
    private int mCustomBgColor;

    private int mPage = 1;
    private String mCampaignId = "";
    private int mType;
    private String mDatas;
    private String diaryid;
    private View mCurrentView;

    private void showPrintMode() {
        if (mIsPrintMode) {
            // The V bitmap is decoded once and then reused on every later toggle of print mode.
            if (mVBitmap == null) {
                mVBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.edit_print_v);
            }
            mPrintModeIV.setImageResource(R.drawable.selector_print_code2);
            mPrintLayout.setVisibility(View.VISIBLE);
            // Old lines are cleared first so that calling this again after a height change does
            // not stack a second set of dividers.
            mPrintLayout.removeAllViews();
            ViewGroup.LayoutParams layoutParams1 = mRootView.getLayoutParams();
            // The overlay uses the root view's LayoutParams so it covers the same area as the
            // diary content.
            mPrintLayout.setLayoutParams(layoutParams1);
            //印刷模式下画出分页线
            int page = mBgHeight / Utils.getPrintDiaryPageHeight();
            if (mBgHeight % Utils.getPrintDiaryPageHeight() != 0) {
                page++;
            }
            // If the V bitmap could not be decoded, the overlay is still shown but no lines or V
            // strips are drawn.
            if (mVBitmap != null) {
                for (int i = 1; i <= page; i++) {
                    //上方灰线
                    int topHeight = Utils.getPrintDiaryPageHeight() * i;
                    // The side margin is one thirteenth of the app width: 1080 / 13 = 83, so each
                    // divider line is 1080 - 2*83 = 914 wide.
                    int left = DiaryApplication.getWidth() / 13;
                    // The divider thickness scales with the page height: a 1000 page gives lines
                    // 24 high.
                    int lineHeight = Utils.getPrintDiaryPageHeight() / 41;
                    LinearLayout ll_line_top = new LinearLayout(mContext);
                    FrameLayout.LayoutParams paramsTop = new FrameLayout.LayoutParams(DiaryApplication.getWidth() - 2 * left, lineHeight);
                    ll_line_top.setLayoutParams(paramsTop);
                    ll_line_top.setBackground(getResources().getDrawable(R.mipmap.edit_print_h));
                    ll_line_top.setAlpha(0.5f);
                    ll_line_top.layout(left, Utils.getPrintDiaryPageHeight() * (i - 1), left, 0);
                    // The top line sits at the top edge of page i. The bottom line below ends
                    // exactly at the page's lower edge, topHeight.
                    paramsTop.setMargins(left, Utils.getPrintDiaryPageHeight() * (i - 1), left, 0);
                    mPrintLayout.addView(ll_line_top);

                    LinearLayout ll_line_bottom = new LinearLayout(mContext);
                    FrameLayout.LayoutParams paramsBottom = new FrameLayout.LayoutParams(DiaryApplication.getWidth() - 2 * left, lineHeight);
                    ll_line_bottom.setLayoutParams(paramsBottom);
                    ll_line_bottom.setBackground(getResources().getDrawable(R.mipmap.edit_print_h));
                    ll_line_bottom.setAlpha(0.5f);
                    ll_line_bottom.layout(left, topHeight - lineHeight, left, 0);
                    paramsBottom.setMargins(left, topHeight - lineHeight, left, 0);
                    mPrintLayout.addView(ll_line_bottom);
                }
                //印刷模式下画出左右v字线
                LinearLayout llLeft = new LinearLayout(mContext);
                llLeft.setOrientation(LinearLayout.VERTICAL);
                int leftMargin = DiaryApplication.getWidth() / 13;
                FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(leftMargin, mBgHeight);
                llLeft.setLayoutParams(leftParams);
                llLeft.layout(0, 0, 0, mBgHeight);
                // Both side strips are mBgHeight tall and filled top to bottom by the loop below.
                // The right strip is offset by the full width minus its own width.
                leftParams.setMargins(0, 0, 0, mBgHeight);
                mPrintLayout.addView(llLeft);

                LinearLayout llRight = new LinearLayout(mContext);
                llRight.setOrientation(LinearLayout.VERTICAL);
                FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(leftMargin, mBgHeight);
                llRight.setLayoutParams(rightParams);
                llRight.layout(DiaryApplication.getWidth() - leftMargin, 0, 0, mBgHeight);
                rightParams.setMargins(DiaryApplication.getWidth() - leftMargin, 0, 0, mBgHeight);
                mPrintLayout.addView(llRight);
                //V字形的高度
                int vHeight = (int) (leftMargin / ((float) mVBitmap.getWidth() / mVBitmap.getHeight()));
                // This is rounded up like the page count, so the V images cover the whole
                // background height and the last one may run past the bottom.
                int vCount = mBgHeight / vHeight;
                if (mBgHeight % vHeight != 0) {
                    vCount++;
                }
                for (int i = 0; i < vCount; i++) {
                    ImageView ivV = new ImageView(mContext);
                    ivV.setImageBitmap(mVBitmap);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.width = leftMargin;
                    params.height = vHeight;
                    ivV.setLayoutParams(params);
                    ivV.setAlpha(0.5f);
                    llLeft.addView(ivV);

                    ImageView ivV2 = new ImageView(mContext);
                    ivV2.setImageBitmap(mVBitmap);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
                    params2.width = leftMargin;
                    params2.height = vHeight;
                    ivV2.setAlpha(0.5f);
                    ivV2.setLayoutParams(params2);
                    llRight.addView(ivV2);
                }
            }
        } else {
            // 取消打印模式，隐藏分页分线。
            mPrintLayout.setVisibility(View.GONE);
            mPrintModeIV.setImageResource(R.drawable.selector_print_code);
        }
    }

    private List<MoreBgResEntity.TagBean> mBgTagList;
    private List<BrandDetailBean> mStickerTagList;

    /**
     * Every child of mCustomBgView is cast to DiaryBaseView, so any other view type there throws.
     * The result keeps the child order and records each child's center y.
     */
    private List<CustomBgBean> getCustomBgList() {
        List<CustomBgBean> list = new ArrayList<>();
        for (int i=0; i < mCustomBgView.getChildCount(); i++) {
            list.add(new CustomBgBean(
                    ((DiaryBaseView)mCustomBgView.getChildAt(i)).getLocalImagePath(),
                    ((DiaryBaseView)mCustomBgView.getChildAt(i)).getImagePath(),
                    ((DiaryBaseView)mCustomBgView.getChildAt(i)).mCenterPoint.y
                    ));
        }
        return list;
    }

    /**
     * Exception drafts take priority. The local draft prompt only appears when there are no
     * exception drafts, so at most one dialog is shown.
     */
    private void checkLocalData() {
        List<DiaryExceptionTable> exceptionDiary = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
        List<DiaryTable> localDiary = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        if (exceptionDiary != null && exceptionDiary.size() > 0) {
            showExceptionDiaryDialog(exceptionDiary);
        } else if (localDiary != null && localDiary.size() > 0) {
            showHintEditDiaryDialog(localDiary);
        }
    }


    private void showExceptionDiaryDialog(List<DiaryExceptionTable> exceptionDiary) {
        final Dialog dialog = new Dialog(this, R.style.myDialogNoAnimation);
        View view = View.inflate(this, R.layout.dialog_hint_edit_diary, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The last entry in the list is the one restored.
                DiaryExceptionTable table = exceptionDiary.get(exceptionDiary.size() - 1);
                mDatas = table.content;
                mCampaignId = table.campaignId;
                // getLocalData must run before the background item, view properties and mBgHeight
                // are read below, because those are read right after it.
                getLocalData();
                DiaryBgItem diaryItemBg = mDiaryBgItem;
                List diaryItemViewProperties = getBaseViewProperties();
                // The height is passed relative to the width: a background 2160 high on a 1080
                // wide screen gives 2.0.
                double heightRatio = (double) mBgHeight / DiaryApplication.getWidth();
                int color = getBgColorByData(mDatas);
                templateChangeListener(null, 0, 0.0, null, diaryItemBg, color , null, getCustomBgList(), heightRatio, diaryItemViewProperties, 0x13);
            }
        });
        dialog.setContentView(view);
        // Only the two buttons can close the dialog, not a touch outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    private void showHintEditDiaryDialog(List<DiaryTable> localDiary) {
        final Dialog dialog = new Dialog(this, R.style.myDialogNoAnimation);
        View view = View.inflate(this, R.layout.dialog_hint_edit_diary, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DiaryTable table = localDiary.get(localDiary.size() - 1);
                // Unlike the exception path, this one also sets diaryid and mType to 1.
                diaryid = "" + table.table_id;
                mType = 1;
                mDatas = table.content;
                mCampaignId = table.campaignId;
                getLocalData();
                DiaryBgItem diaryItemBg = mDiaryBgItem;
                List diaryItemViewProperties = getBaseViewProperties();
                double heightRatio = (double) mBgHeight / DiaryApplication.getWidth();
                int color = getBgColorByData(mDatas);
                templateChangeListener(null, 0, 0.0, null, diaryItemBg, color , null, getCustomBgList(), heightRatio, diaryItemViewProperties, 0x13);
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    void dismissDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }


    /**
     * Every subscription made in initRxBus is added to this list.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    Handler handler = new Handler();

    private void initRxBus() {
        mSubList.add(RxBus.getInstance()
                .toObserverable(DiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diary -> {
                    // Finishing and starting the next screen run on a later main loop pass, 10 ms
                    // later, instead of inside the event delivery.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            startActivity(diary.intent);
                        }
                    }, 10);

                }));
        mSubList.add(RxBus.getInstance()
                .toObserverable(SaveDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.finish) {
                        finish();
                    }
                }));
        mSubList.add(RxBus.getInstance().toObserverable(FontDetailPaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FontDetailPaySuccessEvent>() {
                    @Override
                    public void call(FontDetailPaySuccessEvent event) {
                        mFontRecyclerView.refresh();
                    }
                }));
        mSubList.add(RxBus.getInstance().toObserverable(FontDetailUseFontEventForEditDiary.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        diary -> useFont(diary.fontBean.name)
                ));
        mSubList.add(RxBus.getInstance()
                .toObserverable(ChooseImgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addPictures));
        mSubList.add(RxBus.getInstance()
                .toObserverable(SendScreenImgToSaveEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> RxBus.getInstance().post(new CreateDiaryEvent(1, mImagePaths, mPage, mDiaryWidth, mDiaryHeight))));
        mSubList.add(RxBus.getInstance()
                .toObserverable(PaletteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // An action of 0 hides the palette. Any other value shows it with the current
                    // custom background color and sets click type 1.
                    if (event.action == 0) {
                        mBgColorLayout.setVisibility(View.GONE);
                    } else {
                        mBgColorLayout.setVisibility(View.VISIBLE);
                        setPaletteUI(1, mCustomBgColor);
                        mAlphaLayoutClickType = 1;

                    }
                }));
        mSubList.add(RxBus.getInstance()
                .toObserverable(UpdateEditorTagEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateEditorTagEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After onError, RxJava ends this subscription, so no further tag updates
                        // arrive.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UpdateEditorTagEvent event) {
                        if (event.getTagType() == 1) {
                            // For sticker tags, a null list triggers a new request. Otherwise the
                            // existing list is refilled in place, so it must already exist.
                            if (event.getTagList() == null) {
                                requestTag();
                            } else {
                                mStickerTagList.clear();
                                mStickerTagList.addAll(event.getTagList());
                            }
                        } else if (event.getTagType() == 2) {
                            // Background tags are replaced without a null check on the incoming
                            // list.
                            mBgTagList.clear();
                            mBgTagList.addAll(event.getTagList());
                        }
                    }
                }));
    }


    /**
     * Types 0 and 2 add every chosen image, and type 1 replaces the current view's image with the
     * first one. A null list or any other type does nothing.
     */
    private void addPictures(ChooseImgEvent event) {
        if (event.selectImgList != null) {
            if (event.type == 0 || event.type == 2) {
                //贴图
                for (int i = 0; i < event.selectImgList.size(); i++) {
                    // Each image is shifted 20 dp further right than the one before: the third is
                    // shifted 40 dp. Only the final image is flagged as last.
                    addPic(event.selectImgList.get(i), i * DensityUtil.dip2px(20), i == event.selectImgList.size() - 1);
                }
            } else if (event.type == 1) {
                // 换图
                modifyPic(event.selectImgList.get(0));
            }
        }
    }


    private void modifyPic(String picPath) {
        try {

            // The old image, rotation and scale are captured before the new image is set, so
            // action 5 below records what the change replaced.
            RevokeProperty revokeProperty = new RevokeProperty();
            if (mCurrentView instanceof DiaryBaseView) {
                revokeProperty.setPic(((DiaryBaseView) mCurrentView).getImagePath());
                revokeProperty.setRotate(((DiaryBaseView) mCurrentView).getImageDegree());
                revokeProperty.setScale(((DiaryBaseView) mCurrentView).getImageScale());
                ((DiaryBaseView) mCurrentView).setImageSrc(picPath);
                ((DiaryBaseView) mCurrentView).setImagePath(picPath);
                ((DiaryBaseView) mCurrentView).setLocalImagePath(picPath);
                setDiaryBaseLine(((DiaryBaseView) mCurrentView));
            }

            //开始上传图片
            if (TextUtils.isEmpty(mToken)) {
                getQiniuToken(picPath, mCurrentView.getId(), false, -1);
            } else {
                uploadQiniu(picPath, mCurrentView.getId(), false, -1);
            }
            diaryChangeListener(mCurrentView, 5, revokeProperty);
            saveStepDraft();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        }
    }

    private void addPic(String picPath, float trans, boolean last) {
        try {
            //全部不可编辑后贴图
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                    ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
                } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
                } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                    ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
                }
            }

            int width = ImageCompressUtils.getImageSize(picPath)[0];
            int height = ImageCompressUtils.getImageSize(picPath)[1];
            // Both scales are relative to the view width, and the width is capped at 1 with the
            // aspect ratio kept. For a 2160x1440 image on 1080, 2.0 and 1.33 become 1 and 0.67.
            float scaleX = width * 1.0f / mWidth;
            float scaleY = height * 1.0f / mWidth;
            if (scaleX > 1) {
                scaleY = scaleY / scaleX;
                scaleX = 1;
            }
            // The horizontal position is a fraction of the width: with no shift it is (540 + 0) /
            // 1080 = 0.5.
            DiaryViewItem diaryViewItem = new DiaryViewItem("photo", "",
                    picPath, picPath, "", 1f, 0, scaleY, scaleX, (mWidth / 2 + trans) / mWidth,
                    0, 0, 0, m_z_index, 0, "0", 1f, 0, false, false);

            DiaryImageView curDiaryIV = new DiaryImageView(mContext, 2, diaryViewItem, mScrollView, mRootView, mCustomBgView);
            curDiaryIV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            curDiaryIV.setDiaryItemViewListener(this);
            // This generated id is passed to the upload calls below.
            int id = View.generateViewId();
            curDiaryIV.setId(id);
            mRootView.addView(curDiaryIV);
            // The new picture is centered one third of the screen height below the current scroll
            // position.
            curDiaryIV.setCenterPoint(new PointF(mWidth / 2 + trans, mScrollView.getScrollY() + mHeight / 3));
            // The counter is incremented after each picture, so the next one gets a higher
            // z-index.
            m_z_index++;
            diaryChangeListener(curDiaryIV, 0, new RevokeProperty());
            setDiaryBaseLine(curDiaryIV);

            //开始上传图片
            if (TextUtils.isEmpty(mToken)) {
                getQiniuToken(picPath, id, false, -1);
            } else {
                uploadQiniu(picPath, id, false, -1);
            }
            saveStepDraft();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        }
    }

    /**
     * 重置为默认背景
     */
    private void initBg() {
        // Clearing the item marks the background as the default, and both containers take the
        // current mBgHeight.
        mDiaryBgItem = null;
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        headParams.height = mBgHeight;
        mBgView.setLayoutParams(headParams);

        RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        bodyParams.height = mBgHeight;
        mBgBody.setLayoutParams(bodyParams);

        mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);
        Message msg = new Message();
        msg.what = 1;
        // mHandler must already exist; message 1 is posted after the default body bitmap is
        // decoded.
        mHandler.sendMessage(msg);
        mHeadImage.setImageBitmap(null);
        mFootImage.setImageBitmap(null);
        setPageImg();
        // The custom color is reset to transparent so the palette no longer shows the previous
        // color.
        mCustomBgColor = Color.TRANSPARENT;

    }
}
