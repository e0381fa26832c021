/*
 * Shows one market font's details and runs its buy-then-download flow from a single action button.
 * initData reads the bean and position from the arguments and fills views that initView must
 * already have bound; setFontDescUI picks the button's label and background from whether the font
 * is bought and whether a .ttf that passes the MD5 check already sits in the download folder. A
 * button tap goes through checkData, which opens a help page after a failed download, starts login
 * without a user id, or else opens the paid checkout, claims a free font, or fetches a URL and
 * runs a DownLoaderTask. The bean's isbuy and isDownloading flags are shared state changed by
 * these paths, and purchases are announced on RxBus with the pager position.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialPayActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.adapter.FontItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragment;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketTempDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.FontDetailPaySuccessEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TemplateDetailFontPaySuccessEvent;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketFontDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the serialized font bean; the position is stored under the literal key
     * "position" beside it.
     */
    private static final String FONT_KEY = "font_key";

    /**
     * Its isbuy and isDownloading flags are set here by the pay, free-claim and download paths,
     * and later checks read them back.
     */
    private MarketTempDetailEntity.DataBeanX.FontListBean mFontBean;
    /**
     * Kept so onDestroyView can cancel a download that is still running.
     */
    private DownLoaderTask mDownLoaderFileTask;

    private TextView mFontNameTV;
    private TextView mFontCompTV;
    private TextView mFontDescTV;
    private TextView mFontPayPriceTv;
    private TextView mFontYearVipTipsTv;
    private ImageView mFontBg;
    private ImageView mFontIV;
    private TextView mFontDownLoadTV;
    private ProgressBar mProgressBar;
    private ImageView mDeleteIV;
    private RelativeLayout mFontDownLoadRL;
    /**
     * Set only by the download's onError; while true, a button tap opens the failure help page
     * instead of retrying, until the delete icon clears it.
     */
    private boolean mIsDownloadFail;
    private View mIntegralView;
    private View mFontYearTipsArrowView;
    /**
     * Stays -1 until initData reads the argument; it is sent in TemplateDetailFontPaySuccessEvent
     * with the fid.
     */
    private int mPosition = -1;

    /**
     * Builds the fragment with its arguments; initData depends on both values, and getArguments()
     * would be null for an instance made any other way.
     */
    public static Fragment newInstance(MarketTempDetailEntity.DataBeanX.FontListBean bean, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FONT_KEY, bean);
        bundle.putInt("position", position);
        Fragment fragment = new MarketFontDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font_detail;
    }

    @Override
    protected void initData() {
        mFontBean = (MarketTempDetailEntity.DataBeanX.FontListBean) getArguments().getSerializable(FONT_KEY);
        mPosition = getArguments().getInt("position");
        // With no bean the views keep their layout defaults and nothing else is filled in.
        if (mFontBean == null) {
            return;
        }
        mFontNameTV.setText(mFontBean.desc);
        setFontDescUI();

        setFontImageUI();

        mFontCompTV.setText(String.format(getString(R.string.font_comp_desc), mFontBean.comp));
    }

    private void setFontImageUI() {
        // Posted so the sizing runs on the UI thread after the view is attached. Example on a 1080
        // px wide screen at density 3: 94 dp is 282 px, so the image is 798 px wide and 798 / 0.78
        // ≈ 1023 px high; the background is (1080 − 78) / 0.78 ≈ 1284 px high, and the int casts
        // truncate.
        mFontIV.post(() -> {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFontIV.getLayoutParams();
            lp.width = DiaryApplication.getWidth() - DensityUtil.dip2px(94);
            lp.height = (int) ((lp.width) / 0.78f);
            mFontIV.setLayoutParams(lp);
            int i = DiaryApplication.getWidth() / DiaryApplication.getHeight();

            RelativeLayout.LayoutParams fontLayoutParams = (RelativeLayout.LayoutParams) mFontBg.getLayoutParams();
            fontLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fontLayoutParams.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(26)) / 0.78f);
            mFontBg.setLayoutParams(fontLayoutParams);
            // The image loads only after both views are resized, so it is laid out in the new
            // bounds.
            ImageUtils.showVertical(this, mFontBean.rimg, mFontIV);

        });
        // A discount on the list price (payPrice differs from a positive price) hides the yearly
        // VIP hint. Otherwise the hint shows only when a positive vipPrice differs from payPrice;
        // prices are in cents, so a vipPrice of 1200 is formatted from 12.0.
        if (mFontBean.payPrice != mFontBean.price && mFontBean.price > 0) {
            mFontYearVipTipsTv.setVisibility(View.GONE);
            mFontYearTipsArrowView.setVisibility(View.GONE);
        } else {
            if (mFontBean.payPrice != mFontBean.vipPrice && mFontBean.vipPrice > 0) {
                mFontYearVipTipsTv.setVisibility(View.VISIBLE);
                mFontYearTipsArrowView.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(String.format("该字体年会员￥%s", Utils.keepTwoRadixPoint(mFontBean.vipPrice / 100f)));
                mFontYearVipTipsTv.setText(spannableString);
                // Tapping the hint opens the VIP screen with the yearly plan chosen by the "unit"
                // extra.
                mFontYearVipTipsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), VipActivity.class);
                        intent.putExtra("unit", "year");
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Sets the price text and the button state. A bought font is checked against its MD5 on disk.
     * An unbought one shows either the paid price, striking through the list price when they
     * differ, or the free label. onActivityResult calls this again after a purchase so the bought
     * branch takes over.
     */
    private void setFontDescUI() {
        if (mFontBean.isbuy) {
            mFontDescTV.setText(getString(R.string.buy_out));
            // The same name + ".ttf" path is built in checkData, freePayRequest and the download's
            // onComplete; all four must match or a downloaded font is not found.
            String fontPath = FileConstants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf";
            File temp = new File(fontPath);
            if (temp.exists()) {
                try {
                    if (!MD5Utils.check(temp, mFontBean.fmd5)) {
                        mFontDownLoadTV.setText(getString(R.string.download_immediate));
                        mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
                        // The bad file has to go because checkData only starts a download when no
                        // file exists; left in place it would block any new download.
                        temp.delete();
                    } else {
                        mFontDownLoadTV.setText(getString(R.string.downloaded));
                        mFontDownLoadTV.setBackgroundResource(R.drawable.round_24_gray1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    temp.delete();
                }
            } else {
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
            }
        } else {
            if (mFontBean.price > 0) {
                // Objects.equals comes from java.util.Objects, which Android added in API 19, so
                // the strike-through is set only from KitKat on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!Objects.equals(mFontBean.payPrice, mFontBean.price)) {
                        mFontPayPriceTv.setText("￥" + Utils.keepTwoRadixPoint(mFontBean.price / 100f));
                        // OR-ing keeps the paint's existing flags and adds only the
                        // strike-through.
                        mFontPayPriceTv.getPaint().setFlags(mFontPayPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                // Example: a payPrice of 600 cents is passed on as 6.0 for the price label and the
                // buy button.
                mFontDescTV.setText("￥" + Utils.keepTwoRadixPoint(mFontBean.payPrice / 100f));
                mFontDownLoadTV.setText(getString(R.string.buy) + " (" + "￥" + Utils.keepTwoRadixPoint(mFontBean.payPrice / 100f) + ")");
            } else {
                mFontDescTV.setText(getString(R.string.free) + getString(R.string.download));
                mFontDownLoadTV.setText(getString(R.string.free_buy));
            }
            mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
        }
    }

    @Override
    protected void initView(View view) {
        mFontNameTV = (TextView) view.findViewById(R.id.mFontNameTV);
        // The font name gets its typeface from Utils.setZHFont; the other text views keep the
        // layout's font.
        Utils.setZHFont(getContext(), mFontNameTV);
        mFontDescTV = (TextView) view.findViewById(R.id.mFontDescTV);
        mFontPayPriceTv = view.findViewById(R.id.tv_pay_price);
        mFontYearVipTipsTv = view.findViewById(R.id.tv_font_tips);
        mFontIV = (ImageView) view.findViewById(R.id.mFontIV);
        mFontCompTV = (TextView) view.findViewById(R.id.mFontCompTV);
        mFontDownLoadTV = (TextView) view.findViewById(R.id.mFontDownLoadTV);
        mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);
        mDeleteIV = (ImageView) view.findViewById(R.id.mDeleteIV);
        mFontDownLoadRL = (RelativeLayout) view.findViewById(R.id.mFontDownLoadRL);
        mFontBg = (ImageView) view.findViewById(R.id.font_bg);
        mFontYearTipsArrowView = view.findViewById(R.id.img_font_tips);
        mIntegralView = view.findViewById(R.id.img);
        // This view is always hidden here; nothing later in this class shows it.
        mIntegralView.setVisibility(View.GONE);


        // Both clickable views go to onClick, which tells them apart by id.
        mFontDownLoadRL.setOnClickListener(this);
        mDeleteIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFontDownLoadRL:
                checkData();
                break;
            // Dismissing the failure clears mIsDownloadFail, so the next button tap goes through
            // the normal download path again instead of the help page.
            case R.id.mDeleteIV:
                mDeleteIV.setVisibility(View.GONE);
                mIsDownloadFail = false;
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                break;
        }
    }

    /**
     * The checks run in a fixed order: failure help page first, then login, then bought, paid or
     * free. After starting login it returns without resuming, so the user taps again once logged
     * in.
     */
    private void checkData() {

        if (mIsDownloadFail) {
            Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
            intent.putExtra("html", "https://h5.app.example/app/xiazaishibai.html");
            startActivity(intent);
            return;
        }

        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(getContext()).login(getContext());
        } else {
            if (mFontBean.isbuy) {
                //下载
                String fontPath = FileConstants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf";
                File temp = new File(fontPath);
                // An existing file means the font is already downloaded and the tap does nothing.
                if (!temp.exists()) {
                    // Skips while a task for this bean runs; downloadFont repeats the same guard.
                    if (mFontBean.isDownloading) {
                        return;
                    }
                    requestDownloadUrl();
                }
            } else {
                if (mFontBean.price > 0) {
                    //付费
                    Intent intent = new Intent(getActivity(), MaterialPayActivity.class);
                    intent.putExtra("type", "font_sale");
                    intent.putExtra("font_sale", mFontBean);
                    // Request code 6 is the one onActivityResult accepts for this checkout.
                    startActivityForResult(intent, 6);
                } else {
                    //免费
                    freePayRequest();
                }


            }
        }
    }

    /**
     * 获取字体下载地址
     */
    private void requestDownloadUrl() {
        // The request runs on the IO scheduler and the result comes back on the main thread. Only
        // reCode "0" with busCode "0" starts the download; a non-zero code shows the server's
        // message, null data just closes the dialog, and any error shows the no-network toast.
        AlertDialog alertDialog = DialogShower.showPending(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("fid", mFontBean.fid);
        RetrofitHelper.getDiaryApi().getFontDownloadUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    alertDialog.dismiss();
                    // The dialog is dismissed before this check so it closes even when the
                    // fragment has been detached; past it, getString and the download need an
                    // attached fragment.
                    if (!isAdded()) {
                        return;
                    }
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
                }, e -> {
                    alertDialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 免费购买请求
     */
    private void freePayRequest() {
        // Claims a free font through the same reCode/busCode rules as the download request. It
        // does not start a download; the next tap finds isbuy set and checkData sends it down the
        // download path.
        AlertDialog alertDialog = DialogShower.showPending(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("fid", mFontBean.fid);
        RetrofitHelper.getDiaryApi().freePay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    alertDialog.dismiss();
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (entity.data != null) {
                            if (TextUtils.equals(entity.data.busCode, "0")) {
                                mFontBean.isbuy = true;
                                // Posted before the isAdded check, so listeners learn of the claim
                                // even if this fragment is detached by then.
                                RxBus.getInstance().post(new TemplateDetailFontPaySuccessEvent(mPosition, mFontBean.fid));
                                if (!isAdded()) {
                                    return;
                                }
                                mFontDescTV.setText(getString(R.string.buy_out));
                                CustomToask.showToast(getString(R.string.buy_success));


                                //下载
                                String fontPath = FileConstants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf";
                                File temp = new File(fontPath);
                                // The font may already be on disk, for example from an earlier
                                // install, in which case the button goes straight to the
                                // downloaded state.
                                if (!temp.exists()) {
                                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                } else {
                                    mFontDownLoadTV.setText(getString(R.string.downloaded));
                                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gray1);
                                }
                            } else {
                                CustomToask.showToast(entity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    alertDialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Ignores repeat calls while a download for this bean is marked active. Progress goes to the
     * bar, success is checked against the bean's MD5, and failure switches the button to the
     * help-page mode.
     */
    private void downloadFont(String url) {
        if (mFontBean.isDownloading) {
            return;
        }
        mFontDownLoadTV.setText(getString(R.string.downloading1));
        // Runs on the shared thread pool rather than AsyncTask's default serial executor, so it
        // can run alongside other AsyncTasks.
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
                // The result handling is passed to DiaryApplication.mApplication.post. The flag
                // reset and progress hiding come before the isAdded check, so the bean is never
                // left marked as downloading.
                DiaryApplication.mApplication.post(() -> {
                    mFontBean.isDownloading = false;
                    mProgressBar.setVisibility(View.GONE);
                    if (isAdded()) {
                        File temp = new File(FileConstants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
                        // An empty file counts as a failure. It, an MD5 mismatch or a check error
                        // deletes the file, so it is never shown as downloaded.
                        if (temp.exists() && temp.length() > 0) {
                            try {
                                if (MD5Utils.check(temp, mFontBean.fmd5)) {
                                    CustomToask.showToast(getString(R.string.download_success));
                                    mFontDownLoadTV.setText(getString(R.string.downloaded));
                                    mFontDownLoadTV.setBackgroundResource(R.drawable.round_24_gray1);
                                } else {
                                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                    temp.delete();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                temp.delete();
                            }
                        } else {
                            mFontDownLoadTV.setText(getString(R.string.download_immediate));
                            temp.delete();
                        }
                    }
                    // The background change and FontDetailPaySuccessEvent happen whether or not
                    // the fragment is still added, and for a good file and a rejected one alike.
                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_green_bg);
                    RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                });

            }

            @Override
            public void setMaxProgress(int max) {
                mProgressBar.setMax(max);
            }

            @Override
            public void onError() {
                // Besides clearing the flag, this shows the delete icon and the failure text;
                // until the icon is tapped, the button leads to the help page.
                mFontBean.isDownloading = false;
                mProgressBar.setVisibility(View.GONE);
                mIsDownloadFail = true;
                mDeleteIV.setVisibility(View.VISIBLE);
                mFontDownLoadTV.setText(getString(R.string.font_download_fail_desc));
            }
        });
        mDownLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 更新买了字体的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 6 with a returned bean that is bought and has the same
        // non-empty fid marks this font as bought. The event is then posted and setFontDescUI
        // redraws the bought state.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6 && data != null) {
                MarketTempDetailEntity.DataBeanX.FontListBean fontListBean = (MarketTempDetailEntity.DataBeanX.FontListBean) data.getSerializableExtra("font_sale");
                if (fontListBean != null && fontListBean.isbuy && !TextUtils.isEmpty(fontListBean.fid)) {
                    // The fid comparison keeps a result for some other font from marking this one
                    // as bought.
                    if (fontListBean.fid.equals(mFontBean.fid)) {
                        mFontBean.isbuy = true;
                        RxBus.getInstance().post(new TemplateDetailFontPaySuccessEvent(mPosition, mFontBean.fid));
                        setFontDescUI();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // cancel(true) may interrupt the running task; the reference is cleared so the finished
        // task is not kept alive.
        super.onDestroyView();
        if (mDownLoaderFileTask != null && !mDownLoaderFileTask.isCancelled()) {
            mDownLoaderFileTask.cancel(true);
            mDownLoaderFileTask = null;
        }
    }


}
