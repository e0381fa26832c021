package com.evrovex.diary.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.huantansheng.easyphotos.EasyPhotos;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.CustomColorAdapter;
import com.evrovex.diary.adapter.CustomColorNewAdapter;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.bean.common.ColorBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.MoreBgResEntity;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.GlideEngine;
import com.evrovex.diary.utils.rx.InteractionAdEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.DiaryStickerView;
import com.evrovex.diary.widget.GridItemDecoration;
import com.evrovex.diary.widget.LaceParentLayout;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.umeng.analytics.MobclickAgent;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Diary page editor. It opens the sticker, text, background, template, brush and album pickers,
 * and applies paster and background colors from standard and VIP lists.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    private Context mContext;
    private String userId;
    private String mUploadPicNamePrefix;
    private boolean mIsShowSaveDraftToast;
    private Map<String, String> map = new HashMap<>();
    @Bind(R.id.page_layout)
    RelativeLayout mPageLayout;
    @Bind(R.id.view)
    LaceParentLayout mLaceParentLayout;
    @Bind(R.id.rv_color)
    RecyclerView mRvColor;
    @Bind(R.id.rv_bg_color)
    RecyclerView mRvBgColor;
    @Bind(R.id.rv_func_color)
    RecyclerView mRvFuncColor;
    @Bind(R.id.recycler_paster_vip)
    RecyclerView mVipPasterRecycler;
    @Bind(R.id.recycler_bg_vip)
    RecyclerView mVipBgRecycler;
    @Bind(R.id.func_layout)
    LinearLayout mFuncLayout;
    @Bind(R.id.texiao_img)
    ImageView mEffectImg;

    private CustomColorAdapter mCustomColorAdapter, mCustomBgAdapter;
    private CustomColorNewAdapter mVipPasterColorAdapter, mVipBgColorAdapter;
    private List<ColorBean> mPasterColorList, mBgColorList;

    private boolean mIsUseLace = false;
    /**
     * 0 sends color picks to the current sticker. Any other value sends them to the page
     * background.
     */
    private int mAlphaLayoutClickType;

    private View mCurrentView;
    private boolean mIsArtist;
    private LoadingDialog mLoadingDialog;
    private List<MoreBgResEntity.TagBean> mBgTagList;
    private List<BrandDetailBean> mStickerTagList;

    /**
     * The last background color chosen from either the standard or the VIP list.
     */
    @ColorInt
    private int mCustomBgColor;
    private Animation mOperatingAnim;
    private boolean mEffectStarted;
    private BottomConfirmDialog mConfirmDialog;
    private int lightcolor;
    /**
     * vip 贴纸颜色列表
     */
    private void getVipPasterColor() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "paster");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getVipApi()
                .getVipColorByOptions(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only bus code "0" builds the VIP paster list. Any other code, or a failed
                    // request, leaves mVipPasterColorAdapter null. The standard color handlers
                    // null-check it for that reason.
                    if ("0".equals(entity.getBusCode())) {
                        // The color string is split on ";", so "#FF0000;#00FF00" gives two
                        // swatches. Each entry is later passed to Color.parseColor, which throws
                        // IllegalArgumentException at click time for any entry it cannot parse.
                        // Trailing empty entries are dropped by split, but empty entries at the
                        // start or in the middle are kept.
                        String[] colors = entity.getColor().split(";");
                        mVipPasterColorAdapter = new CustomColorNewAdapter(R.layout.item_custom_color, Arrays.asList(colors));
                        // With HORIZONTAL orientation the span count of 2 means two rows, filled
                        // column by column.
                        GridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 2);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mVipPasterRecycler.setLayoutManager(layoutManager);
                        GridItemDecoration gridItemDecoration = new GridItemDecoration(mContext, false, mContext.getResources().getDrawable(R.drawable.edit_paster_bg));
                        mVipPasterRecycler.addItemDecoration(gridItemDecoration); // 为recyclerview添加分割线
                        mVipPasterRecycler.setAdapter(mVipPasterColorAdapter);
                        mVipPasterColorAdapter.setOnColorClickListener(new CustomColorNewAdapter.OnColorClickListener() {
                            @Override
                            public void onColorClick(String color) {
                                //vip专属
                                if(SPUtils.getBoolean("is_vip", false)) {
                                    mPasterColorList.clear();
                                    // The VIP and standard swatches share one selection: picking a
                                    // VIP color rebuilds the standard list with every item
                                    // unselected, so no standard swatch stays highlighted.
                                    for (@ColorRes int colorRes : mCustomColors) {
                                        mPasterColorList.add(new ColorBean(colorRes, false));
                                    }
                                    mCustomColorAdapter.notifyDataSetChanged();
                                    int colorInt = Color.parseColor(color);
                                    mVipPasterColorAdapter.setTextColor(color);

                                    mVipPasterColorAdapter.notifyDataSetChanged();
                                    // Type 0 recolors the current sticker and does nothing if the
                                    // current view is not a DiaryStickerView. Any other type makes
                                    // the color the page background and keeps it in
                                    // mCustomBgColor.
                                    if (mAlphaLayoutClickType == 0) {
                                        if (mCurrentView instanceof DiaryStickerView) {
                                            // The sticker's current color and alpha must be
                                            // captured before setImgColor, so the change is
                                            // reported together with the values it replaced.
                                            RevokeProperty property = new RevokeProperty();
                                            property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                                            property.setAlpha(mCurrentView.getAlpha());
                                            ((DiaryStickerView) mCurrentView).setImgColor(colorInt);
                                            mVipPasterColorAdapter.notifyDataSetChanged();
                                            diaryChangeListener(mCurrentView, 6, property);
                                        }
                                    } else {
                                        mVipPasterColorAdapter.notifyDataSetChanged();
                                        mCustomBgColor = colorInt;
                                        setBg(null, mCustomBgColor, true);
                                    }
                                }else {
                                    // Non-VIP users get an upgrade dialog. Cancel only closes it,
                                    // and confirm opens VipActivity.
                                    VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_vip);
                                    vipDialog.setContentText("\u5f00\u901aVIP\u5373\u523b\u4eab\u6709\u7cbe\u9009\u7d20\u6750");
                                    vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                                    vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            Intent intent = new Intent(mContext, VipActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                    vipDialog.show();
                                }
                            }
                        });
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * vip 背景颜色列表
     */
    private void getVipBgColor() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "bg");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getVipApi()
                .getVipColorByOptions(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Same as the paster request: only bus code "0" creates mVipBgColorAdapter.
                    if ("0".equals(entity.getBusCode())) {
                        String[] colors = entity.getColor().split(";");
                        mVipBgColorAdapter = new CustomColorNewAdapter(R.layout.item_custom_color, Arrays.asList(colors));
                        GridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 2);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mVipBgRecycler.setLayoutManager(layoutManager);
                        GridItemDecoration gridItemDecoration = new GridItemDecoration(mContext, false, mContext.getResources().getDrawable(R.drawable.edit_paster_bg));
                        mVipBgRecycler.addItemDecoration(gridItemDecoration); // 为recyclerview添加分割线
                        mVipBgRecycler.setAdapter(mVipBgColorAdapter);
                        mVipBgColorAdapter.setOnColorClickListener(color -> {
                            if (SPUtils.getBoolean("is_vip", false)) {
                                int colorInt = Color.parseColor(color);
                                mVipBgColorAdapter.setTextColor(color);
                                mVipBgColorAdapter.notifyDataSetChanged();
                                // Same exclusive selection as the paster list: a VIP background
                                // color resets every standard background swatch to unselected.
                                mBgColorList.clear();
                                for (@ColorRes int colorRes : mBgColors) {
                                    mBgColorList.add(new ColorBean(colorRes, false));
                                }
                                mCustomBgAdapter.notifyDataSetChanged();
                                if (mAlphaLayoutClickType == 0) {
                                    if (mCurrentView instanceof DiaryStickerView) {
                                        RevokeProperty property = new RevokeProperty();
                                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                                        property.setAlpha(mCurrentView.getAlpha());
                                        ((DiaryStickerView) mCurrentView).setImgColor(colorInt);
                                        mVipBgColorAdapter.notifyDataSetChanged();
                                        diaryChangeListener(mCurrentView, 6, property);
                                    }
                                } else {
                                    mVipBgColorAdapter.notifyDataSetChanged();
                                    mCustomBgColor = colorInt;
                                    setBg(null, mCustomBgColor, true);
                                }
                            } else {
                                final VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_vip);
                                vipDialog.setContentText("\u5f00\u901aVIP\u5373\u523b\u4eab\u6709\u7cbe\u9009\u7d20\u6750");
                                vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                    }
                                });
                                vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        Intent intent = new Intent(mContext, VipActivity.class);
                                        mContext.startActivity(intent);
                                    }
                                });
                                vipDialog.show();
                            }
                        });
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Builds the standard paster, background and function color grids from mCustomColors and
     * mBgColors. Each grid uses two rows laid out horizontally, because the span count of 2
     * applies across the horizontal orientation.
     */
    private void initRv() {

        mPasterColorList = new ArrayList<>();
        for (@ColorRes int colorRes : mCustomColors) {
            mPasterColorList.add(new ColorBean(colorRes, false));
        }
        mRvColor.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        mCustomColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, mPasterColorList);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(mContext, false, mContext.getResources().getDrawable(R.drawable.edit_paster_bg));
        mRvColor.addItemDecoration(gridItemDecoration); // 为recyclerview添加分割线
        mRvColor.setAdapter(mCustomColorAdapter);

        mBgColorList = new ArrayList<>();
        for (@ColorRes int colorRes : mBgColors) {
            mBgColorList.add(new ColorBean(colorRes, false));
        }
        mCustomBgAdapter = new CustomColorAdapter(R.layout.item_custom_color, mBgColorList);
        mRvBgColor.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        GridItemDecoration bggridItemDecoration = new GridItemDecoration(mContext, false, mContext.getResources().getDrawable(R.drawable.edit_back_bg));
        mRvBgColor.addItemDecoration(bggridItemDecoration); // 为recyclerview添加分割线
        mRvBgColor.setAdapter(mCustomBgAdapter);

        // 贴纸颜色
        mCustomColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorBean colorBean = (ColorBean) adapter.getItem(position);
            // The VIP adapter exists only after its request has succeeded. Clearing its text color
            // removes the VIP highlight, so only the standard pick appears selected.
            if (mVipPasterColorAdapter != null) {
                mVipPasterColorAdapter.setTextColor("");
                mVipPasterColorAdapter.notifyDataSetChanged();
            }
            if (colorBean != null) {

                if (mAlphaLayoutClickType == 0) {
                    if (mCurrentView instanceof DiaryStickerView) {
                        RevokeProperty property = new RevokeProperty();
                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                        property.setAlpha(mCurrentView.getAlpha());
                        ((DiaryStickerView) mCurrentView).setImgColor(ContextCompat.getColor(mContext, colorBean.getColor()));
                        // Every item is deselected before the clicked one is selected, so exactly
                        // one swatch is marked in this list.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            ((ColorBean) adapter.getData().get(i)).setSelected(false);
                        }
                        colorBean.setSelected(true);
                        adapter.notifyDataSetChanged();

                        diaryChangeListener(mCurrentView, 6, property);
                    }
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        ((ColorBean) adapter.getData().get(i)).setSelected(false);
                    }
                    colorBean.setSelected(true);
                    adapter.notifyDataSetChanged();
                    mCustomBgColor = ContextCompat.getColor(mContext, colorBean.getColor());
                    setBg(null, mCustomBgColor, true);
                }
            }
        });
        // 背景颜色
        mCustomBgAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mVipBgColorAdapter != null) {
                mVipBgColorAdapter.setTextColor("");
                mVipBgColorAdapter.notifyDataSetChanged();
            }
            ColorBean colorBean = (ColorBean) adapter.getItem(position);
            if (colorBean != null) {
                if (mAlphaLayoutClickType == 0) {
                    if (mCurrentView instanceof DiaryStickerView) {
                        RevokeProperty property = new RevokeProperty();
                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                        property.setAlpha(mCurrentView.getAlpha());
                        ((DiaryStickerView) mCurrentView).setImgColor(ContextCompat.getColor(mContext, colorBean.getColor()));
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            ((ColorBean) adapter.getData().get(i)).setSelected(false);
                        }
                        colorBean.setSelected(true);
                        adapter.notifyDataSetChanged();

                        diaryChangeListener(mCurrentView, 6, property);
                    }
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        ((ColorBean) adapter.getData().get(i)).setSelected(false);
                    }
                    colorBean.setSelected(true);
                    adapter.notifyDataSetChanged();
                    mCustomBgColor = ContextCompat.getColor(mContext, colorBean.getColor());
                    setBg(null, mCustomBgColor, true);
                }
            }
        });

        mRvFuncColor.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        mCustomColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, mPasterColorList);
        GridItemDecoration GridItemDecorationhuabi = new GridItemDecoration(mContext, false, mContext.getResources().getDrawable(R.drawable.edit_huabi_bg));
        mRvFuncColor.addItemDecoration(GridItemDecorationhuabi); // 为recyclerview添加分割线
        mRvFuncColor.setAdapter(mCustomColorAdapter);
        // 功能模块下的颜色列表点击事件
        mCustomColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorBean colorBean = (ColorBean) adapter.getItem(position);
            if (colorBean != null) {
                // The function-panel color is only stored for later use. It changes neither the
                // current view nor the background.
                lightcolor = ContextCompat.getColor(mContext, colorBean.getColor());
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ((ColorBean) adapter.getData().get(i)).setSelected(false);
                }
                colorBean.setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void onClickTabSticker() {
        mIsUseLace = false;
        // Lace mode is kept in the global Constants.LACE_MODE and also pushed to the layout, so
        // both stay off before another editor opens.
        Constants.LACE_MODE = mIsUseLace;
        mLaceParentLayout.setInLaceMode(Constants.LACE_MODE);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryStickerNewActivity.class);

        // The cast requires the list to be Serializable or null. A non-Serializable list throws
        // ClassCastException here.
        intent.putExtra("tagList", (Serializable) mStickerTagList);
        intent.putExtra("isArtist", mIsArtist);
        // Each tab uses its own request code (0 background, 1 sticker, 2 text, 3 album, 4 brush, 7
        // template), which tells the results apart.
        startActivityForResult(intent, 1);
        // Passing 0 for both animations disables the activity transition.
        this.overridePendingTransition(0, 0);
    }

    /**
     * Unlike the other tabs, the brush tab leaves lace mode and the function panel as they are.
     */
    private void onClickTabBrush() {
        Intent intent = new Intent(mContext, DiaryLaceActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        startActivityForResult(intent, 4);
        this.overridePendingTransition(0, 0);
    }

    private void onClickTabText() {
        mIsUseLace = false;
        Constants.LACE_MODE = mIsUseLace;
        mLaceParentLayout.setInLaceMode(Constants.LACE_MODE);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        startActivityForResult(intent, 2);
        this.overridePendingTransition(0, 0);
    }

    private void onClickTabBackground() {
        mIsUseLace = false;
        Constants.LACE_MODE = mIsUseLace;
        mLaceParentLayout.setInLaceMode(Constants.LACE_MODE);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryBgActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        intent.putExtra("tagList", (Serializable) mBgTagList);
        startActivityForResult(intent, 0);
        this.overridePendingTransition(0, 0);
    }

    private void onClickTabTemplate() {
        mIsUseLace = false;
        Constants.LACE_MODE = mIsUseLace;
        mLaceParentLayout.setInLaceMode(Constants.LACE_MODE);
        mFuncLayout.setVisibility(View.GONE);
        startActivityForResult(new Intent(mContext, DiaryTemplateActivity.class), 7);
        this.overridePendingTransition(0, 0);
    }


    private void onClickTabImage() {
        mIsUseLace = false;
        Constants.LACE_MODE = mIsUseLace;
        mLaceParentLayout.setInLaceMode(Constants.LACE_MODE);
        mFuncLayout.setVisibility(View.GONE);
        //开启相册
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.evrovex.diary.fileProvider")
                .setMode(0)
                .setCount(6)                                               //参数说明：设置最大可选数
                .start(3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no changes closes the page at once. Otherwise the key is consumed and the
        // save-draft dialog decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!diaryIsChanged()) {
                finish();
                return true;
            }

            mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string.is_save_draft), getString(R.string.no), getString(R.string.yes));
            mConfirmDialog.show();
            mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // Without a user id, confirming starts login and leaves the dialog open, so
                    // nothing is saved or closed yet.
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        new LoginUtils(mContext).login(mContext);
                    } else {
                        mConfirmDialog.dismiss();
                        // The step draft is deleted and a loading dialog is shown before
                        // screenShots(true). mIsShowSaveDraftToast is set first so it is already
                        // true when the save finishes.
                        delStepDraft();
                        mIsShowSaveDraftToast = true;
                        mLoadingDialog = LoadingDialog.newInstance().setText(getString(R.string.saving));
                        mLoadingDialog.show(getSupportFragmentManager());
                        screenShots(true);
                    }
                }

                @Override
                public void doCancel() {
                    mConfirmDialog.dismiss();
                    // Declining to save discards the step draft, posts InteractionAdEvent, and
                    // closes the page.
                    delStepDraft();
                    RxBus.getInstance().post(new InteractionAdEvent());
                    finish();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The effect animation restarts on every resume, but only when the image is not covered.
        // mEffectStarted records that it is running.
        if (mOperatingAnim != null && !Utils.isCover(mEffectImg)) {
            mEffectStarted = true;
            mEffectImg.startAnimation(mOperatingAnim);
        }
        mPageLayout.setVisibility(View.VISIBLE);
        long mCurrentTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dateValue = new Date(mCurrentTime);

        // The prefix is the user id, a 14-digit timestamp to the second, then "android". Two
        // resumes within the same second give the same prefix. A null userId becomes the text
        // "null" through string concatenation.
        mUploadPicNamePrefix = userId + simpleDateFormat.format(dateValue) + "android";
        // 确保MobclickAgent.onPageStart()与MobclickAgent.onPageEnd()函数成对地调用。
        MobclickAgent.onPageStart(getClass().getName());
    }
}
