/*
 * Shows one score-store font passed in through the arguments and takes it through exchange,
 * download and MD5 checking. init reads the bean, and setFontDescUI picks the labels from the
 * bought flag, the price and the local .ttf file. setFontImageUI sizes the preview once the view
 * is laid out. A tap on the download area goes through checkData: a bought font goes to
 * requestDownloadUrl and then downloadFont, an unbought priced font to exchangeFont, and a free
 * one to freePayRequest. The bean's isDownloading flag and mIsDownloadFail are shared between the
 * tap handler and the download callbacks, to stop a second download and to send taps to the
 * failure page.
 */
package com.evrovex.diary.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.FontItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.IntegralFontEntity;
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
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralFontDetailFragment extends BaseFragment implements View.OnClickListener {
    private TextView mFontNameTV;
    private TextView mFontDescTV;
    private TextView mFontCompTV;
    private ImageView mFontIV;
    private TextView mFontDownLoadTV;
    private ProgressBar mProgressBar;
    private ImageView mDeleteIV;
    private RelativeLayout mFontDownLoadRL;
    private ImageView mFontBg;
    /**
     * Holds the task for the latest download; each call to downloadFont that gets past its guard
     * replaces it.
     */
    private DownLoaderTask mDownLoaderFileTask;
    /**
     * The exchange, free-pay and download paths change this bean's isbuy and isDownloading fields
     * in place, and setFontDescUI reads them again.
     */
    private IntegralFontEntity.DataBean.FontListBean mFontBean;
    /**
     * Set by onError and cleared by the delete icon. While it is true, a tap on the download area
     * opens the failure web page instead of sending any request.
     */
    private boolean mIsDownloadFail;
    /**
     * Stays -1 until init copies in the position given to newInstance.
     */
    private int mPosition = -1;

    private static final String FONT_KEY = "font_key";
    /**
     * Stores the bean as a Serializable under FONT_KEY and the position under "position"; init
     * reads both back with the same keys.
     */
    public static IntegralFontDetailFragment newInstance(IntegralFontEntity.DataBean.FontListBean bean, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable(FONT_KEY, bean);
        IntegralFontDetailFragment fragment = new IntegralFontDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font_detail;
    }

    @Override
    protected void init() {
        mFontNameTV = (TextView) findViewById(R.id.mFontNameTV);
        Utils.setZHFont(getContext(), mFontNameTV);
        mFontDescTV = (TextView) findViewById(R.id.mFontDescTV);
        mFontIV = (ImageView) findViewById(R.id.mFontIV);
        mFontCompTV = (TextView) findViewById(R.id.mFontCompTV);
        mFontDownLoadTV = (TextView) findViewById(R.id.mFontDownLoadTV);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        mDeleteIV = (ImageView) findViewById(R.id.mDeleteIV);
        mFontDownLoadRL = (RelativeLayout) findViewById(R.id.mFontDownLoadRL);
        mFontBg = (ImageView) findViewById(R.id.font_bg);

        mFontDownLoadRL.setOnClickListener(this);
        mDeleteIV.setOnClickListener(this);

        mFontBean = (IntegralFontEntity.DataBean.FontListBean) getArguments().getSerializable(FONT_KEY);
        mPosition = getArguments().getInt("position");

        // When no bean was passed, init stops here after wiring the click listeners, so no text or
        // image is set.
        if (null == mFontBean) {
            return;
        }

        mFontNameTV.setText(mFontBean.getDesc());

        setFontDescUI();
        setFontImageUI();
        // The font_comp_desc format string takes the bean's comp value as its only argument.
        mFontCompTV.setText(String.format(getString(R.string.font_comp_desc), mFontBean.getComp()));
    }

    private void setFontImageUI() {
        // Posting to the view delays the sizing until it is attached. For example, on a 1080 px
        // wide screen where dip2px(94) is 282, the preview gets width 798 and height 798 / 0.78,
        // which is about 1023.
        mFontIV.post(() -> {
            //设置宽高比为0.78, 宽度为全面宽度 - 47 * 2
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFontIV.getLayoutParams();
            params.width = DiaryApplication.getWidth() - DensityUtil.dip2px(47 * 2);
            params.height = (int) (params.width / 0.78f);
            mFontIV.setLayoutParams(params);

            int screenRatio = DiaryApplication.getWidth() / DiaryApplication.getHeight();
            //设置宽高比为0.78
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mFontBg.getLayoutParams();
            params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The background fills the parent's width, and its height is the screen width less
            // 26dp divided by 0.78. For example, 1080 - 78 = 1002 gives 1284 after truncation.
            params1.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(13 * 2)) / 0.78f);
            mFontBg.setLayoutParams(params1);

            // The image is loaded inside the same posted block, after the new bounds are set.
            ImageUtils.showVertical(IntegralFontDetailFragment.this, mFontBean.getRimg(), mFontIV);
        });
    }

    /**
     * Called from init and again after a successful exchange or free pay. A bought font whose file
     * fails the MD5 check, or whose check throws, has that file deleted. checkData only asks for a
     * download URL when the file is missing, so the delete lets the next tap download the font
     * again.
     */
    private void setFontDescUI() {
        if (mFontBean.isIsbuy()) {
            mFontDescTV.setText(getString(R.string.already_exchange));
            //兑换了也要判断是否已经下载成功了
            File file = new File(FileConstants.DIARY_SD_DOWNLOAD + mFontBean.getName() + ".ttf");
            if(file.exists()){
                try{
                    boolean checkSuccess = MD5Utils.check(file, mFontBean.getFmd5());
                    if(checkSuccess){
                        mFontDownLoadTV.setText(getString(R.string.downloaded));
                        mFontDownLoadTV.setBackgroundResource(R.drawable.round_24_gray1);
                    }else{
                        mFontDownLoadTV.setText(getString(R.string.download_immediate));
                        mFontDownLoadRL.setBackground(getResources().getDrawable(R.drawable.round_24_gradient_bg));
                        file.delete();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                    mFontDownLoadRL.setBackground(getResources().getDrawable(R.drawable.round_24_gradient_bg));
                    file.delete();
                }
            }else{
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
            }
        } else {
            // The price is parsed as an integer. A positive value shows the price and the exchange
            // label; zero or less is shown as free.
            if (Integer.parseInt(mFontBean.getPrice()) > 0) {
                mFontDescTV.setText(mFontBean.getPrice());
                mFontDownLoadTV.setText(getString(R.string.immediately_exchange));
            } else {
                mFontDescTV.setText(getString(R.string.free) + getString(R.string.download));
                mFontDownLoadTV.setText(getString(R.string.free_buy));
            }
            mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The download area goes through checkData. The delete icon clears the failure state, so
        // the next tap takes the normal path again.
        if (id == R.id.mFontDownLoadRL) {
            checkData();
        } else if (id == R.id.mDeleteIV) {
            mDeleteIV.setVisibility(View.GONE);
            mIsDownloadFail = false;
            mFontDownLoadTV.setText(getString(R.string.download_immediate));
        }
    }

    /**
     * The checks run in a fixed order: the failure page first, then login, then the bought or
     * unbought branch. A bought font whose file already exists needs no request, so nothing
     * happens for it.
     */
    private void checkData() {
        //下载失败时点击跳转网页
        if (mIsDownloadFail) {
            Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
            intent.putExtra("html", "https://h5.example/app/xiazaishibai.html");
            startActivity(intent);
            return;
        }

        // With no stored user id, the login flow starts and no request is sent.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            if (mFontBean.isIsbuy()) {
                File file = new File(FileConstants.DIARY_SD_DOWNLOAD + mFontBean.getName() + ".ttf");
                if (!file.exists()) {
                    // Stops a second URL request while a download for this bean is running.
                    if (!mFontBean.isDownloading) {
                        requestDownloadUrl();
                    }
                }
            } else {
                // Unexchanged fonts are exchanged for score on tap; free ones are got by free pay.
                if (Integer.parseInt(mFontBean.getPrice()) > 0) {
                    exchangeFont();
                } else {
                    freePayRequest();
                }
            }
        }
    }

    /**
     * The pending dialog is dismissed on both success and error. Only reCode "0" together with
     * busCode "0" leads to a download of entity.data.load. When reCode is "0" but data is null,
     * nothing is shown.
     */
    private void requestDownloadUrl() {
        AlertDialog dialog = DialogShower.showPending(getActivity());
        Map<String, String> fetchMap = new HashMap<>();
        fetchMap.put("fid", mFontBean.getFid());
        RetrofitHelper.getDiaryApi().getFontDownloadUrl(fetchMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        if (null != entity.data) {
                            if ("0".equals(entity.data.busCode)) {
                                downloadFont(entity.data.load);
                            } else {
                                CustomToask.showToast(entity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * On success, the bean is marked bought and the labels are redrawn so the button offers
     * download. busCode "4001" opens the score dialog. Errors show the no-network toast.
     */
    private void exchangeFont() {
        RetrofitHelper.getMarketApi().exchangeScore(mFontBean.getFid(), "font").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if ("0".equals(model.getReCode())) {
                        if ("0".equals(model.getData().getBusCode())) {
                            mFontBean.setIsbuy(true);
                            setFontDescUI();
                        } else if (model.getData().getBusCode().equals("4001")) {
                            // On confirm the dialog closes and MyIntegralActivity opens; cancel
                            // only closes the dialog.
                            VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                            vipDialog.setOnConfirmClickListener(() -> {
                                vipDialog.dismiss();
                                Intent intent = new Intent(mContext, MyIntegralActivity.class);
                                startActivity(intent);
                            });
                            vipDialog.setOnCancelClickListener(() -> {
                                vipDialog.dismiss();
                            });
                            vipDialog.show();
                        } else {
                            CustomToask.showToast(model.getReMsg());
                        }
                    } else {
                        CustomToask.showToast(model.getReMsg());
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * A free font is got as in FontDetailFragment; on success the labels are redrawn as after an
     * exchange.
     */
    private void freePayRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("fid", mFontBean.getFid());
        RetrofitHelper.getDiaryApi().freePay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The font counts as bought only when reCode, a non-null data and busCode all
                    // agree. Otherwise the toast shows busMsg if data exists, or reMsg if it does
                    // not.
                    if ("0".equals(entity.reCode) && entity.data != null && "0".equals(entity.data.busCode)) {
                        mFontBean.setIsbuy(true);
                        setFontDescUI();
                    } else {
                        CustomToask.showToast(entity.data != null ? entity.data.busMsg : entity.reMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * The flag checked here is set in onStart and cleared in onComplete or onError. The label
     * changes to the downloading text before the task is created.
     */
    private void downloadFont(String url) {
        if (mFontBean.isDownloading) {
            return;
        }
        mFontDownLoadTV.setText(getString(R.string.downloading1));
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
                // The result is handled inside a Runnable passed to the application's post.
                // isAdded guards the getString calls and the file check when the fragment is
                // detached.
                DiaryApplication.mApplication.post(() -> {
                    mFontBean.isDownloading = false;
                    mProgressBar.setVisibility(View.GONE);
                    if (isAdded()) {
                        File file = new File(FileConstants.DIARY_SD_DOWNLOAD + mFontBean.getName() + ".ttf");
                        // A zero-length file counts as a failed download and, like an MD5
                        // mismatch, it is deleted.
                        if (file.exists() && file.length() > 0) {
                            try{
                                boolean checkSuccess = MD5Utils.check(file, mFontBean.getFmd5());
                                if(checkSuccess){
                                    CustomToask.showToast(getString(R.string.download_success));
                                    mFontDownLoadTV.setText(getString(R.string.downloaded));
                                    mFontDownLoadTV.setBackgroundResource(R.drawable.round_24_gray1);
                                } else {
                                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                    file.delete();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                file.delete();
                            }
                        } else {
                            mFontDownLoadTV.setText(getString(R.string.download_immediate));
                            file.delete();
                        }
                    }
                    // Runs whatever the outcome, so the green background and
                    // FontDetailPaySuccessEvent follow a failed check as well as a good one.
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
                // Unlike onComplete, this is not posted. It puts the screen into the failure
                // state, and the delete icon can clear that state again.
                mFontBean.isDownloading = false;
                mProgressBar.setVisibility(View.GONE);
                mIsDownloadFail = true;
                mDeleteIV.setVisibility(View.VISIBLE);
                if (isAdded()) {
                    mFontDownLoadTV.setText(getString(R.string.font_download_fail_desc));
                }
            }
        });
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial queue.
        mDownLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
