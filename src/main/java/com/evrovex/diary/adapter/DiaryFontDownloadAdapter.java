/*
 * Lists fonts from the server and takes each one through buying and downloading. A tap on a row's
 * download area does one of three things: it downloads a font that is already bought, claims a
 * free font through a free-pay request, or opens a pay dialog offering Alipay, WeChat Pay or the
 * user's coin balance. The coin balance is fetched when the adapter is built and again after each
 * coin payment. Alipay and WeChat results arrive as PayEvent objects on RxBus and count only when
 * the stored pay_font_id matches the font in mCurrPayBean. Download state lives on each DataBean,
 * and the row's tag ties the views to their bean so that callbacks from a recycled row leave other
 * fonts' views alone. release ends the RxBus subscription opened in the constructor.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.alipay.PayResult;
import com.evrovex.diary.adapter.LRecyclerView.ListBaseAdapter;
import com.evrovex.diary.adapter.LRecyclerView.SuperViewHolder;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.DiaryFontListEntity;
import com.evrovex.diary.network.entity.FontWeiXinPayEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ShareUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.PayEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.DialogFontPay;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryFontDownloadAdapter extends ListBaseAdapter<DiaryFontListEntity.DataBean> {

    private Context mContext;
    private DownloadSuccessListener mDownloadSuccessListener;
    private DownloadFailListener mDownloadFailListener;

    private DialogFontPay mDialogFontPay;
    private int mRemainCoin;//当前用户的乐币
    /**
     * The font whose pay dialog was opened last; payment callbacks, the coin request and the
     * stored pay_font_id all refer to it, and it is replaced each time showPayDialog runs.
     */
    private DiaryFontListEntity.DataBean mCurrPayBean;
    private Subscription mSubscription;
    /**
     * Message code that mHandler uses to recognise the Alipay result sent from the worker thread.
     */
    private static final int ALIPAY_PAY_FLAG = 1;

    public DiaryFontDownloadAdapter(Context context) {
        super(context);
        mContext = context;
        // The RxBus subscription starts before any pay dialog exists; its handler returns early
        // while mCurrPayBean is still null.
        initRxBus();
        getCoinCount();
    }

    /**
     * Requests the coin balance with an empty encrypted body. On business code "0" it stores the
     * balance used by the next pay dialog; otherwise it shows the server message. A failed request
     * keeps the old value.
     */
    private void getCoinCount() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(paramsMap);
        RetrofitHelperNew.getShopApi().getCoin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coinEntity -> {
                    if ("0".equals(coinEntity.getBusCode())) {
                        mRemainCoin = coinEntity.getMember().getCoin();
                    } else {
                        CustomToask.showToast(coinEntity.getBusMsg());
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(PayEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(payEvent -> {
                    if (mCurrPayBean == null) return;
                    // The font id saved in SPUtils when the external payment starts must equal the
                    // current font's id, so a result from paying for another font is ignored.
                    if (TextUtils.equals(mCurrPayBean.fid, (String) SPUtils.get("pay_font_id", ""))) {
                        // A payment counts only for type 2 with code "0" or type 1 with code
                        // "9000"; every other event leaves the font unbought.
                        if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                            //微信
                            paySuccess();
                        } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                            //支付宝
                            paySuccess();
                        }
                    }
                });
    }

    /**
     * Marks the current font bought and redraws, so setBuyUI switches its button from buy to
     * download. mDialogFontPay always exists here, because mCurrPayBean is only set in
     * showPayDialog, right before the dialog is created.
     */
    private void paySuccess() {
        mDialogFontPay.dismiss();
        mCurrPayBean.isbuy = true;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_diary_font_download;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ImageView ivFontImg = holder.getView(R.id.iv_font);
        TextView tvFontDesc = holder.getView(R.id.tv_font_desc);
        TextView tvDownload = holder.getView(R.id.tv_download);
        ProgressBar progressBar = holder.getView(R.id.progressBar);
        RelativeLayout rlDownload = holder.getView(R.id.rl_download);
        DiaryFontListEntity.DataBean dataBean = mDataList.get(position);
        ImageUtils.showSquare(mContext, dataBean.img, ivFontImg);
        // The bean is stored as the row's tag, and download callbacks compare the tag with their
        // own bean to tell whether this row still shows that font after recycling.
        rlDownload.setTag(dataBean);
        // A row whose font is downloading is disabled, so the click listener cannot start a second
        // request.
        rlDownload.setEnabled(!dataBean.isDownloading);
        setBuyUI(tvFontDesc, tvDownload, dataBean, progressBar);
        setDownloadClickListener(rlDownload, tvDownload, progressBar, dataBean);
    }

    private void setDownloadClickListener(RelativeLayout rlDownload, TextView tvDownload, ProgressBar progressBar, DiaryFontListEntity.DataBean dataBean) {
        rlDownload.setOnClickListener(v -> {
            // Fonts that are downloaded or downloading ignore taps. Otherwise a bought font
            // downloads, a font priced above zero opens the pay dialog, and a font with a price of
            // zero or less goes through the free claim.
            if (dataBean.isDownload || dataBean.isDownloading) return;
            if (dataBean.isbuy) {
                //免费和已购买可以点击下载
                requestFontDownloadUrl(rlDownload, tvDownload, progressBar, dataBean);
            } else {
                //未购买了要弹出购买框
                if (dataBean.price > 0) {
                    //付费
                    showPayDialog(dataBean);
                } else {
                    //免费
                    freePayRequest(dataBean);
                }
            }
        });
    }

    /**
     * Claims a free font. With reCode "0" and busCode "0" the font is marked bought and the list
     * redraws. A non-zero busCode shows busMsg, a non-zero reCode shows reMsg, and a null data
     * object does nothing beyond closing the pending dialog.
     */
    private void freePayRequest(DiaryFontListEntity.DataBean dataBean) {
        // The cast requires the adapter to be built with an Activity; the pending dialog is closed
        // in both the result path and the error path.
        AlertDialog dialog = DialogShower.showPending((Activity) mContext);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("fid", dataBean.fid);
        RetrofitHelper.getDiaryApi().freePay(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(freePayEntity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", freePayEntity.reCode)) {
                        if (freePayEntity.data != null) {
                            if (TextUtils.equals(freePayEntity.data.busCode, "0")) {
                                dataBean.isbuy = true;
                                notifyDataSetChanged();
                            } else {
                                CustomToask.showToast(freePayEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(freePayEntity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Builds the dialog for one font, passing the price twice and the cached coin balance. The
     * callback index selects Alipay (1), WeChat Pay (2, only when WeChat is installed) or coins
     * (3); any other index does nothing.
     */
    private void showPayDialog(DiaryFontListEntity.DataBean dataBean) {
        mCurrPayBean = dataBean;
        mDialogFontPay = new DialogFontPay((Activity) mContext, dataBean.desc, dataBean.price, dataBean.price, mRemainCoin,
                index -> {
                    if (index == 1) {
                        //支付宝支付
                        alipayPay();
                    } else if (index == 2) {
                        if (ShareUtils.checkWeiXinInstalled()) {
                            //微信支付
                            weixinPay();
                        }
                    } else if (index == 3) {
                        //乐币支付
                        payByCoin();
                    }
                });
        mDialogFontPay.setCanceledOnTouchOutside(false);
    }

    //乐币支付
    private void payByCoin() {
        // Pays for mCurrPayBean with coins in one request. Success marks the font bought at once
        // and then refreshes the balance; a business error shows the server message, and a network
        // error only closes the pending dialog.
        AlertDialog dialog = DialogShower.showPending((Activity) mContext);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goodsType", "font");
        paramMap.put("goodsCode", mCurrPayBean.fid);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(paramMap);
        RetrofitHelperNew.getShopApi().payByCoin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payByCoinEntity -> {
                    dialog.dismiss();
                    if ("0".equals(payByCoinEntity.getBusCode())) {
                        paySuccess();
                        getCoinCount();//重新获取当前乐币值
                    } else {
                        CustomToask.showToast(payByCoinEntity.getBusMsg());
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                });
    }

    /**
     * Asks the server for WeChat payment parameters for the current font. The param field holds a
     * JSON string whose seven keys are copied onto the entity before the pay request is sent; a
     * missing key raises a JSONException that is only logged, and no request is sent.
     */
    private void weixinPay() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("fid", mCurrPayBean.fid);
        AlertDialog dialog = DialogShower.showPending((Activity) mContext);
        RetrofitHelper.getDiaryApi().fontWeiXinPay(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontWeiXinPayEntity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", fontWeiXinPayEntity.reCode)) {
                        if (fontWeiXinPayEntity.data != null) {
                            if (TextUtils.equals("0", fontWeiXinPayEntity.data.busCode) && !TextUtils.isEmpty(fontWeiXinPayEntity.data.param)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(fontWeiXinPayEntity.data.param);
                                    fontWeiXinPayEntity.data.app = jsonObject.getString("app");
                                    fontWeiXinPayEntity.data.partner = jsonObject.getString("partner");
                                    fontWeiXinPayEntity.data.prepay = jsonObject.getString("prepay");
                                    fontWeiXinPayEntity.data.pkg = jsonObject.getString("pkg");
                                    fontWeiXinPayEntity.data.nonce = jsonObject.getString("nonce");
                                    fontWeiXinPayEntity.data.timestamp = jsonObject.getString("timestamp");
                                    fontWeiXinPayEntity.data.sign = jsonObject.getString("sign");

                                    gotoWeiXinPay(fontWeiXinPayEntity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CustomToask.showToast(fontWeiXinPayEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(fontWeiXinPayEntity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoWeiXinPay(FontWeiXinPayEntity fontWeiXinPayEntity) {
        // The app id from the server response both creates the API and becomes the request's
        // appId.
        IWXAPI wx_api = WXAPIFactory.createWXAPI(mContext, fontWeiXinPayEntity.data.app);
        PayReq req = new PayReq();
        req.appId = fontWeiXinPayEntity.data.app;
        req.partnerId = fontWeiXinPayEntity.data.partner;
        req.prepayId = fontWeiXinPayEntity.data.prepay;
        req.packageValue = fontWeiXinPayEntity.data.pkg;
        req.nonceStr = fontWeiXinPayEntity.data.nonce;
        req.timeStamp = fontWeiXinPayEntity.data.timestamp;
        req.sign = fontWeiXinPayEntity.data.sign;
        wx_api.sendReq(req);
        // The font id is stored after the request is handed to WeChat; the RxBus handler compares
        // against it when the PayEvent for this payment arrives.
        SPUtils.put("pay_font_id", mCurrPayBean.fid);
    }

    /**
     * Asks the server for the Alipay order string. With reCode "0", a missing data object or an
     * empty param shows a failure toast; a non-zero reCode only closes the pending dialog, with no
     * message.
     */
    private void alipayPay() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("fid", mCurrPayBean.fid);
        AlertDialog dialog = DialogShower.showPending((Activity) mContext);
        RetrofitHelper.getDiaryApi().fontAlipayPay(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alipayEntity -> {
                    dialog.dismiss();
                    if ("0".equals(alipayEntity.reCode)) {
                        if (alipayEntity.data == null || TextUtils.isEmpty(alipayEntity.data.param)) {
                            CustomToask.showToast(mContext.getString(R.string.get_pay_param_fail));
                            return;
                        } else {
                            gotoAliPay(alipayEntity.data.param);
                        }
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoAliPay(String payInfo) {
        // The payment runs on a pool thread, and its result map goes back through mHandler to the
        // thread whose looper the handler holds.
        ThreadPoolUtils.execute(() -> {
            // Saving the font id before payV2 puts it in place before the resulting PayEvent can
            // reach the RxBus handler.
            SPUtils.put("pay_font_id", mCurrPayBean.fid);
            PayTask alipay = new PayTask((Activity) mContext);
            Map<String, String> result = alipay.payV2(payInfo, true);

            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Handler bound to the looper of the thread that builds the adapter. It turns the Alipay
     * result map into a toast and a PayEvent of type 1 carrying the raw status, which the RxBus
     * subscription then checks against "9000".
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        CustomToask.showToast(mContext.getString(R.string.pay_success));
                    } else {
                        // 支付失败
                        CustomToask.showToast(mContext.getString(R.string.pay_fail));
                    }
                    // The event is posted for success and failure alike; only the RxBus handler
                    // decides whether the font becomes bought.
                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Fetches a download URL for a bought font and, on reCode "0" plus busCode "0", starts
     * downloadFont. Other codes show the server message, and a null data object does nothing.
     */
    private void requestFontDownloadUrl(RelativeLayout rlDownload, TextView tvDownload, ProgressBar progressBar, DiaryFontListEntity.DataBean dataBean) {
        AlertDialog dialog = DialogShower.showPending((Activity) mContext);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("fid", dataBean.fid);
        RetrofitHelper.getDiaryApi().getFontDownloadUrl(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getFontUrlEntity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", getFontUrlEntity.reCode)) {
                        if (getFontUrlEntity.data != null) {
                            if (TextUtils.equals(getFontUrlEntity.data.busCode, "0")) {
                                downloadFont(getFontUrlEntity.data.load, dataBean, tvDownload, rlDownload, progressBar);
                            } else {
                                CustomToask.showToast(getFontUrlEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(getFontUrlEntity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Downloads the font at url through DownLoaderTask. Every callback updates the bean's flags
     * first and touches the row views only while the row's tag is still this bean, because the row
     * may have been reused for another font.
     */
    private void downloadFont(String url, DiaryFontListEntity.DataBean dataBean, TextView tvDownload, RelativeLayout rlDownload, ProgressBar progressBar) {
        FontItem fontItem = new FontItem(url);
        DownLoaderTask downLoaderTask = new DownLoaderTask(fontItem, mContext);
        downLoaderTask.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // isDownloading is set before the tag check, so a row bound later disables itself
                // in onBindItemHolder and shows the progress bar in setBuyUI.
                dataBean.isDownloading = true;
                if (rlDownload.getTag() != dataBean) return;
                rlDownload.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                tvDownload.setText(mContext.getString(R.string.prepare_download));
            }

            @Override
            public void onComplete() {
                // The completion work is posted through the application object; any exception in
                // it is caught and logged, so it cannot end the posted task.
                DiaryApplication.mApplication.post(() -> {
                    try {
                        dataBean.isDownloading = false;
                        dataBean.isDownload = true;
                        if (rlDownload.getTag() == dataBean) {
                            rlDownload.setEnabled(true);
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);
                            tvDownload.setText(mContext.getString(R.string.downloaded));
                        }
                        CustomToask.showToast(mContext.getString(R.string.download_success));

                        if (mDownloadSuccessListener != null) {
                            // getIndex gives the listener the bean's current position, matched by
                            // fid.
                            mDownloadSuccessListener.onSuccess(dataBean, getIndex(dataBean));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void setProgress(int progress) {
                if (rlDownload.getTag() != dataBean) return;
                progressBar.setProgress(progress);
                tvDownload.setText(mContext.getString(R.string.downloading_));
            }

            @Override
            public void setMaxProgress(int max) {
                if (rlDownload.getTag() != dataBean) return;
                progressBar.setMax(max);
            }

            @Override
            public void onError() {
                // On failure the bean loses isDownloading but is not marked downloaded, so a later
                // tap requests the URL again; the fail listener receives no detail.
                dataBean.isDownloading = false;
                if (rlDownload.getTag() == dataBean) {
                    rlDownload.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                }
                if (mDownloadFailListener != null) {
                    mDownloadFailListener.onFail();
                }
            }
        });
        downLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Linear search by fid; when no bean matches, it returns 0, the index of the first row.
     */
    private int getIndex(DiaryFontListEntity.DataBean dataBean) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(dataBean.fid, mDataList.get(i).fid)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sets the row text in two passes: price and buy state first choose the description and the
     * button text, then downloaded or downloading overrides the button text.
     */
    private void setBuyUI(TextView tvFontDesc, TextView tvDownload, DiaryFontListEntity.DataBean dataBean, ProgressBar progressBar) {
        if (dataBean.isDownloading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        if (dataBean.price > 0) {
            if(dataBean.isbuy) {
                tvFontDesc.setTextColor(Color.parseColor("#2FCBC2"));
                tvFontDesc.setText(mContext.getString(R.string.buy_out));
                tvDownload.setText(mContext.getString(R.string.download));
            }else {
                tvFontDesc.setTextColor(Color.parseColor("#FFA55C"));
                // Price is kept in hundredths: a price of 650 becomes 6.5f before
                // Utils.keepTwoRadixPoint formats it after the currency sign.
                tvFontDesc.setText("￥" + Utils.keepTwoRadixPoint(dataBean.price / 100f));
                tvDownload.setText(mContext.getString(R.string.buy));
            }
        } else {
            tvFontDesc.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text81));
            tvFontDesc.setText(mContext.getString(R.string.free));
            tvDownload.setText(mContext.getString(R.string.free));
        }
        if (dataBean.isDownload) {
            tvDownload.setText(mContext.getString(R.string.downloaded));
        } else if (dataBean.isDownloading) {
            tvDownload.setText(mContext.getString(R.string.downloading_));
        }
    }

    public void setDownloadSuccessListener(DownloadSuccessListener downloadSuccessListener) {
        mDownloadSuccessListener = downloadSuccessListener;
    }

    public void setDownloadFailListener(DownloadFailListener downloadFailListener) {
        mDownloadFailListener = downloadFailListener;
    }

    /**
     * Ends the RxBus subscription; until this runs, the adapter keeps receiving PayEvent objects.
     */
    public void release() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
    }

    public interface DownloadSuccessListener {
        void onSuccess(DiaryFontListEntity.DataBean dataBean, int index);
    }

    public interface DownloadFailListener {
        void onFail();
    }
}
