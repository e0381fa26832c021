/*
 * Shows the detail page for one font passed in the fragment arguments and moves it through its
 * purchase, download and use states. initView binds the views, and initData then reads the font
 * bean and the edit flag and fills in the name, price or status label, button text and preview
 * image; initData relies on those bound views, so initView has to run first. A tap on the download
 * area goes through checkData, which picks login, paid checkout, points exchange, free claim,
 * download or use. That choice rests on the bean's isbuy, price and score fields and on whether
 * the .ttf file exists in the download folder. The network replies, the pay screen result and the
 * download task all update the same bean and button, and purchases or finished downloads are
 * announced on RxBus with FontDetailPaySuccessEvent.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.FontDetailActivity;
import com.evrovex.diary.activity.MaterialPayActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.FontItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragment;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.FontDetailPaySuccessEvent;
import com.evrovex.diary.utils.rx.FontDetailUseFontEvent;
import com.evrovex.diary.utils.rx.FontDetailUseFontEventForEditDiary;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FontDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the serialized font bean. The edit flag uses the literal key
     * "is_from_edit", which newInstance and initData must keep identical.
     */
    private static final String FONT_KEY = "font_key";

    private TextView mFontNameTV;
    private TextView mFontDescTV;
    private TextView mFontCompTV;
    private TextView mFontDownLoadTV;
    private ProgressBar mProgressBar;
    private ImageView mDeleteIV;
    private ImageView mFontIV;
    private RelativeLayout mFontDownLoadRL;
    private ImageView mFontBg;

    /**
     * The font on show, read by every handler and changed in place (isbuy, isDownloading) after a
     * purchase or download. Later taps decide what to do from these fields.
     */
    private FontListEntity.DataBean mFontBean;
    private DownLoaderTask mDownLoaderFileTask;
    /**
     * Set by the download task's onError. While it is true, a tap opens the failure help page
     * instead of retrying, until the delete icon clears it.
     */
    private boolean mIsDownloadFail;
    /**
     * True when the page was opened from the editor. Only then does tapping a downloaded font
     * apply it through useFont; otherwise a toast is shown.
     */
    private boolean isFormEdit;
    private TextView mFontYearVipTipsTv;
    private View mFontYearTipsArrowView;
    private TextView mFontPayPriceTv;
    private View mIntegralView;

    /**
     * Packs the bean as a Serializable and the edit flag into the arguments so they survive
     * fragment recreation. initData reads both back, and getArguments would be null if the
     * fragment were built without this method.
     */
    public static Fragment newInstance(FontListEntity.DataBean dataBean, boolean isFormEdit) {
        Bundle args = new Bundle();
        args.putSerializable(FONT_KEY, dataBean);
        args.putBoolean("is_from_edit", isFormEdit);
        FontDetailFragment fragment = new FontDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font_detail;
    }

    @Override
    protected void initData() {
        // If the bean is absent, the method returns right after reading the flag, and every view
        // keeps its layout defaults.
        mFontBean = (FontListEntity.DataBean) getArguments().getSerializable(FONT_KEY);
        isFormEdit = getArguments().getBoolean("is_from_edit");
        if (mFontBean == null) {
            return;
        }

        mFontNameTV.setText(mFontBean.desc);
        setFontDescUI();//设置费用
        setFontImageUI();//设置字体图片

        // The font's comp value is formatted into the font_comp_desc string resource.
        mFontCompTV.setText(String.format(getString(R.string.font_comp_desc), mFontBean.comp));
    }

    /**
     * 设置字体图片
     */
    private void setFontImageUI() {
        // Sizing is posted to the preview view's queue, so it runs later on the main thread and
        // then reads and changes the view's existing RelativeLayout params.
        mFontIV.post(() -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFontIV.getLayoutParams();
            // The preview is the screen width minus 94dp, with height = width / 0.78. For a 1080px
            // screen at density 3 that gives 1080 - 282 = 798 wide and 798 / 0.78 ≈ 1023 high
            // after the int cast.
            layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(94f);
            layoutParams.height = (int) ((float) layoutParams.width / 0.78f);//宽高比是这个
            mFontIV.setLayoutParams(layoutParams);

            int screenRatio = DiaryApplication.getWidth() / DiaryApplication.getHeight();
            RelativeLayout.LayoutParams layoutParamsBg = (RelativeLayout.LayoutParams) mFontBg.getLayoutParams();
            layoutParamsBg.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The background fills the width, and its height is (screen width - 26dp) / 0.78. For
            // 1080px at density 3 that is 1002 / 0.78 ≈ 1284.6, truncated to 1284.
            layoutParamsBg.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(26f)) / 0.78f);
            mFontBg.setLayoutParams(layoutParamsBg);
            // The image is loaded only after the new bounds are set, inside the same posted block.
            ImageUtils.showVertical(this, mFontBean.rimg, mFontIV);
        });

        // The year-VIP tip is hidden when a positive list price differs from the pay price.
        // Otherwise it is shown when a positive vipPrice differs from payPrice. If neither holds,
        // visibility is left as the layout defines it.
        if (mFontBean.payPrice != mFontBean.price && mFontBean.price > 0) {
            mFontYearVipTipsTv.setVisibility(View.GONE);
            mFontYearTipsArrowView.setVisibility(View.GONE);
        } else if (mFontBean.payPrice != mFontBean.vipPrice && mFontBean.vipPrice > 0) {
            mFontYearVipTipsTv.setVisibility(View.VISIBLE);
            mFontYearTipsArrowView.setVisibility(View.VISIBLE);
            // Prices are stored in hundredths of the shown ￥ amount, so they are divided by 100
            // before Utils.keepTwoRadixPoint formats them; 990 becomes 9.9 before formatting.
            SpannableString spannableString = new SpannableString(String.format("该字体年会员￥%s", Utils.keepTwoRadixPoint(mFontBean.vipPrice / 100f)));
            mFontYearVipTipsTv.setText(spannableString);
            mFontYearVipTipsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VipActivity.class);
                    // The VIP screen is opened with the extra unit = "year".
                    intent.putExtra("unit", "year");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置字体下载按钮状态
     */
    private void setFontDescUI() {
        // For a bought font, the label becomes the bought-out text in teal, and the button depends
        // on the local file.
        if (mFontBean.isbuy) {// 已购买
            mFontDescTV.setText(getString(R.string.buy_out));
            mFontDescTV.setTextColor(Color.parseColor("#2fcbc2"));
            // The font path is download folder + name + ".ttf". The same path is rebuilt in
            // checkData, exchange, freePayRequest and downloadFont, so any change must be made in
            // all of them.
            File fontFile = new File(FileConstants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
            if (fontFile.exists()) {
                try {
                    // The file is checked against fmd5. A mismatch or an exception during the
                    // check deletes the file and resets the button to download, so the next tap
                    // fetches it again.
                    if (MD5Utils.check(fontFile, mFontBean.fmd5)) {
                        mFontDownLoadTV.setText(getString(R.string.use_immediate));
                        mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_green_bg);
                    } else {
                        mFontDownLoadTV.setText(getString(R.string.download_immediate));
                        mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
                        fontFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    fontFile.delete();
                }
            } else {
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
            }
        } else {
            // An unbought font is checked in this order: price > 0 means paid, then score > 0
            // means points, then free. A font with both a price and a score is therefore treated
            // as paid, matching the order in checkData.
            if (mFontBean.price > 0) { // 字体价格标签&购买
                // Objects.equals needs API 19, hence the version check. When payPrice differs from
                // price, the list price is shown struck through beside the pay price. Example:
                // price 1200 and payPrice 600 give a struck "￥12" and a label of "￥6".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !Objects.equals(mFontBean.payPrice, mFontBean.price)) {
                    mFontPayPriceTv.setText("￥" + Utils.keepTwoRadixPoint(mFontBean.price / 100f));
                    // The strike-through flag is OR-ed into the paint's current flags, so flags
                    // that are already set stay on.
                    mFontPayPriceTv.getPaint().setFlags(mFontPayPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                mFontDescTV.setText("￥" + Utils.keepTwoRadixPoint(mFontBean.payPrice / 100f));
                mFontDownLoadTV.setText(getString(R.string.buy) + " (￥" + Utils.keepTwoRadixPoint(mFontBean.payPrice / 100f) + ")");
            } else if (mFontBean.score > 0) { //兑换积分
                mFontDescTV.setText(getString(R.string.free) + getString(R.string.download));
                mFontDownLoadTV.setText(getString(R.string.integral_exchange));
                // The points icon appears only in this branch, and the label ends up showing the
                // score number set on the next line.
                mIntegralView.setVisibility(View.VISIBLE);
                mFontDescTV.setText(String.format("%d", mFontBean.score));
            } else {//免费购买
                mFontDescTV.setText(getString(R.string.free) + getString(R.string.download));
                mFontDownLoadTV.setText(getString(R.string.free_buy));
            }
            // Every unbought state gets the gradient button background.
            mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
        }
    }

    @Override
    protected void initView(View view) {
        // Views are bound here, and the points icon starts hidden so that only setFontDescUI's
        // points branch shows it. Only the download area and the delete icon get this fragment as
        // click listener.
        mFontNameTV = (TextView) view.findViewById(R.id.mFontNameTV);
        Utils.setZHFont(getContext(), mFontNameTV);
        mFontDescTV = (TextView) view.findViewById(R.id.mFontDescTV);
        mFontPayPriceTv = (TextView) view.findViewById(R.id.tv_pay_price);
        mFontIV = (ImageView) view.findViewById(R.id.mFontIV);
        mFontCompTV = (TextView) view.findViewById(R.id.mFontCompTV);
        mFontDownLoadTV = (TextView) view.findViewById(R.id.mFontDownLoadTV);
        mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);
        mDeleteIV = (ImageView) view.findViewById(R.id.mDeleteIV);
        mFontDownLoadRL = (RelativeLayout) view.findViewById(R.id.mFontDownLoadRL);
        mFontBg = (ImageView) view.findViewById(R.id.font_bg);
        mFontYearVipTipsTv = (TextView) view.findViewById(R.id.tv_font_tips);
        mFontYearTipsArrowView = view.findViewById(R.id.img_font_tips);
        mIntegralView = view.findViewById(R.id.img);
        mIntegralView.setVisibility(View.GONE);
        mFontDownLoadRL.setOnClickListener(this);
        mDeleteIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFontDownLoadRL:
                checkData();
                break;
            // The delete icon clears the failure state and resets the button text, so the next tap
            // goes through checkData normally. Any file on disk is left alone.
            case R.id.mDeleteIV:
                mDeleteIV.setVisibility(View.GONE);
                mIsDownloadFail = false;
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                break;
        }
    }

    /**
     * 检查购买与下载状态
     */
    private void checkData() {
        // The checks run in this order: the failure help page, then login, then the bought or
        // unbought branch. The help page takes priority even for a bought font.
        if (mIsDownloadFail) {
            Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
            intent.putExtra("html", "https://h5.notebook.example/app/xiazaishibai.html");
            startActivity(intent);
            return;
        }
        // With no stored user id, the login flow starts and nothing else runs.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(getContext()).login(getContext());
            return;
        }
        if (mFontBean.isbuy) {//已购买
            File fontFile = new File(FileConstants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
            // Only existence is checked here. The MD5 check happens in setFontDescUI and after a
            // download.
            if (fontFile.exists()) {//使用
                if (isFormEdit) {
                    useFont();
                } else {
                    CustomToask.showToast("请在编辑中使用");
                }
            } else {//下载
                // This skips a second URL request while a task is running; downloadFont checks the
                // same flag again.
                if (mFontBean.isDownloading) {
                    return;
                }
                requestDownloadUrl();
            }
        } else {//付费
            if (mFontBean.price > 0) {
                Intent intent = new Intent(getActivity(), MaterialPayActivity.class);
                intent.putExtra("type", "font_library");
                intent.putExtra("font_library", mFontBean);
                // Request code 5 is matched in onActivityResult, which refreshes the page once the
                // pay screen returns this font as bought.
                startActivityForResult(intent, 5);
            } else if (mFontBean.score > 0) {//兑换积分
                exchange(mFontBean.fid);
            } else {//免费购买
                freePayRequest();
            }
        }
    }

    /**
     * Posts the fid with type "font" to the points exchange. reCode "0" means the call went
     * through, and busCode then decides: "0" marks the font bought and updates the button, "4001"
     * opens the dialog_score dialog, and any other code toasts busMsg. A failed call shows the
     * no-network toast.
     */
    private void exchange(String fid) {
        RetrofitHelper.getMarketApi().exchangeScore(fid, "font")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            if (TextUtils.equals("0", entity.getReCode())) {
                                if ("0".equals(entity.getData().getBusCode())) {
                                    File fontFile = new File(FileConstants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
                                    if (fontFile.exists()) {
                                        mFontDownLoadTV.setText(getString(R.string.use_immediate));
                                        mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_green_bg);
                                    } else {
                                        mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                    }
                                    // After this is set, the next tap takes the bought branch of
                                    // checkData and downloads or uses the font.
                                    mFontBean.isbuy = true;
                                } else if ("4001".equals(entity.getData().getBusCode())) {
                                    // Confirming in this dialog dismisses it and opens
                                    // MyIntegralActivity; cancelling only dismisses it.
                                    VipDialog vipDialog = new VipDialog(getContext(), R.layout.dialog_score);
                                    vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            vipDialog.dismiss();
                                            Intent intent = new Intent(getContext(), MyIntegralActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                                    vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                            vipDialog.dismiss();
                                        }
                                    });
                                    vipDialog.show();
                                } else {
                                    CustomToask.showToast(entity.getData().getBusMsg());
                                }

                            } else {
                                CustomToask.showToast(entity.getReMsg());
                            }
                        },
                        error -> {
                            CustomToask.showNotNetworkToast();
                            error.printStackTrace();

                        });

    }


    /**
     * 使用字体
     */
    private void useFont() {
        // The cast requires the host to be FontDetailActivity. Intent type 1 posts the edit-diary
        // event and any other type posts the general event. The font name is then returned as
        // RESULT_OK and the activity finishes.
        if (((FontDetailActivity) getActivity()).getIntentType() == 1) {
            RxBus.getInstance().post(new FontDetailUseFontEventForEditDiary(mFontBean));
        } else {
            RxBus.getInstance().post(new FontDetailUseFontEvent(mFontBean));
        }
        Intent intent = new Intent();
        intent.putExtra("font", mFontBean.name);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 获取字体下载地址
     */
    private void requestDownloadUrl() {
        // The pending dialog is dismissed in both the success and error callbacks. Only reCode "0"
        // with busCode "0" passes data.load to downloadFont; a null data does nothing.
        AlertDialog dialog = DialogShower.showPending(getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", mFontBean.fid);
        RetrofitHelper.getDiaryApi().getFontDownloadUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            dialog.dismiss();
                            if (TextUtils.equals("0", entity.reCode)) {
                                if (entity.data != null) {
                                    if (TextUtils.equals(entity.data.busCode, "0")) {
                                        downloadFont(entity.data.load);
                                    } else {
                                        CustomToask.showToast(entity.data.busMsg);
                                    }
                                }
                            } else {
                                CustomToask.showToast(entity.reMsg);
                            }
                        },
                        error -> {
                            dialog.dismiss();
                            error.printStackTrace();
                            CustomToask.showNotNetworkToast();
                        });

    }

    /**
     * 免费购买
     */
    private void freePayRequest() {
        // On reCode and busCode "0", the font is marked bought and FontDetailPaySuccessEvent is
        // posted so listeners can refresh. The button then offers use if the .ttf already exists
        // and download if it does not.
        AlertDialog dialog = DialogShower.showPending(getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", mFontBean.fid);
        RetrofitHelper.getDiaryApi().freePay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            dialog.dismiss();
                            if (TextUtils.equals("0", entity.reCode)) {
                                if (entity.data != null) {
                                    if (TextUtils.equals(entity.data.busCode, "0")) {
                                        mFontBean.isbuy = true;
                                        mFontDescTV.setText(getString(R.string.buy_out));
                                        RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                                        File fontFile = new File(FileConstants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
                                        if (fontFile.exists()){
                                            mFontDownLoadTV.setText(getString(R.string.use_immediate));
                                            mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_green_bg);
                                        } else {
                                            mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                        }
                                    } else {
                                        CustomToask.showToast(entity.data.busMsg);
                                    }
                                }
                            } else {
                                CustomToask.showToast(entity.reMsg);
                            }
                        },
                        error -> {
                            dialog.dismiss();
                            error.printStackTrace();
                            CustomToask.showNotNetworkToast();
                        });

    }

    /**
     * 下载字体
     */
    private void downloadFont(String url) {
        // isDownloading is set in onStart and cleared in onComplete or onError, so a font whose
        // task has started ignores repeated calls.
        if (mFontBean.isDownloading) {
            return;
        }
        mFontDownLoadTV.setText(getString(R.string.downloading1));
        // The task is kept in a field so onDestroyView can cancel it.
        mDownLoaderFileTask = new DownLoaderTask(new FontItem(url), getActivity());
        mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                mFontBean.isDownloading = true;
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void setProgress(int progress) {
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                // Completion work is handed to DiaryApplication.mApplication.post before it
                // touches views or the bean.
                DiaryApplication.mApplication.post(() -> {
                    mFontBean.isDownloading = false;
                    mProgressBar.setVisibility(View.GONE);
                    // The file check and the string lookups run only while the fragment is
                    // attached; a detached fragment just clears the flag and hides the progress
                    // bar.
                    if (FontDetailFragment.this.isAdded()) {
                        File fontFile = new File(FileConstants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
                        // A zero-length file is treated as not downloaded and is deleted, so the
                        // next tap fetches it again.
                        if (fontFile.exists() && fontFile.length() > 0) {
                            try {
                                // A file that matches fmd5 can be used right away. A mismatch or a
                                // check error deletes it and offers the download again.
                                if (MD5Utils.check(fontFile, mFontBean.fmd5)) {
                                    mFontDownLoadTV.setText(getString(R.string.use_immediate));
                                } else {
                                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                    fontFile.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                fontFile.delete();
                            }
                        } else {
                            mFontDownLoadTV.setText(getString(R.string.download_immediate));
                            fontFile.delete();
                        }

                    }
                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_green_bg);
                    // Listeners are told to refresh after the file check.
                    RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                });
            }

            @Override
            public void setMaxProgress(int max) {
                mProgressBar.setMax(max);
            }

            @Override
            public void onError() {
                // On failure, the downloading flag is cleared, mIsDownloadFail routes the next tap
                // to the help page, and the delete icon appears so the user can dismiss the
                // failure.
                mFontBean.isDownloading = false;
                mProgressBar.setVisibility(View.GONE);
                mIsDownloadFail = true;
                mDeleteIV.setVisibility(View.VISIBLE);
                mFontDownLoadTV.setText(getString(R.string.font_download_fail_desc));
            }
        });
        mDownLoaderFileTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page updates only when the pay screen returns RESULT_OK with a bean that is bought
        // and has the same non-empty fid. setFontDescUI then reruns, so the button follows the
        // local file state.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {//支付
            if (data != null) {
                FontListEntity.DataBean fontBeen = (FontListEntity.DataBean) data.getSerializableExtra("font_library");
                if (fontBeen != null
                        && fontBeen.isbuy
                        && !TextUtils.isEmpty(fontBeen.fid)
                        && fontBeen.fid.equals(mFontBean.fid)) {
                    mFontBean.isbuy = true;
                    setFontDescUI();
                    RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) is asked of a live task so it can stop while the view is gone, and the
        // reference is dropped.
        if (mDownLoaderFileTask != null && !mDownLoaderFileTask.isCancelled()) {
            mDownLoaderFileTask.cancel(true);
            mDownLoaderFileTask = null;
        }
    }
}
