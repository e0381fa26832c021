/*
 * Lets the user pay for a single shop item by Alipay, WeChat Pay or coin balance, then hands the
 * paid item back to the caller with RESULT_OK. The item can be a template, sticker or background,
 * or a font from one of three sources. onCreate reads the goods type and the matching serializable
 * item from the intent, shows its title and prices, hides any pay row that online config switches
 * off, and fetches the coin balance. The pay button leads through pay(), or through the
 * sticker-only calls, to a request for pay parameters, which are passed to the matching SDK; the
 * item id is stored through SPUtils on the way. Results come back either as PayEvents on RxBus,
 * which are matched against that stored id, or straight from the coin-pay response, and both paths
 * end in setActivityResult.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.alipay.PayResult;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.network.entity.FontWeiXinPayEntity;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.network.entity.MarketTempDetailEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.network.entity.MaterialWeixinPayEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ShareUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.PayEvent;
import com.evrovex.diary.utils.rx.RefreshPayBranchEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TemplateDetailFontPaySuccessEvent;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MaterialPayActivity extends SwipeBackActivity {
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_price)
    TextView mTvPrice;
    @Bind(R.id.iv_select_wei_xin)
    ImageView mIvSelectWeiXin;
    @Bind(R.id.ll_wei_xin)
    LinearLayout mLlWeiXin;
    @Bind(R.id.iv_select_alipay)
    ImageView mIvSelectAlipay;
    @Bind(R.id.ll_alipay)
    LinearLayout mLlAlipay;
    @Bind(R.id.iv_select_coin)
    ImageView mIvSelectCoinPay;
    @Bind(R.id.tv_coin_price)
    TextView mCoinPriceTv;
    @Bind(R.id.tv_coin_remain_count)
    TextView mCoinRemainCountTv;
    @Bind(R.id.tv_coin_recharge)
    TextView mCoinRechargeTv;
    @Bind(R.id.tv_pay)
    TextView mTvPay;
    @Bind(R.id.iv_bg)
    ImageView mIvBg;

    /**
     * Always the activity itself, assigned in onCreate. gotoAliPay casts it to Activity for
     * PayTask, and it also serves Glide and the string lookups.
     */
    private Context mContext;
    /**
     * The Message.what code used when the worker thread in gotoAliPay posts an Alipay result map
     * to mHandler.
     */
    private static final int ALIPAY_PAY_FLAG = 1;

    /**
     * Starts at 2, so the WeChat row shows as selected when setSelectUI first runs in onCreate.
     * onViewClicked is the only place that changes it.
     */
    private int mCurrPayType = 2; //1：支付宝支付 2：微信支付 3：时光贝支付

    /**
     * Only the bean matching mType is filled from the intent; the others stay null. Both font and
     * font_sale goods share mFontBean.
     */
    private MarketTemplateEntity.DataBean.TempListBean mTemplatePayBean = null;
    private StickerDataBean mStickerPayBean = null;
    private MarketBackgroundEntity.DataBean  mBackgroundPayBean = null;
    private MarketTempDetailEntity.DataBeanX.FontListBean mFontBean = null;
    private FontListEntity.DataBean mLibraryFontBean = null;

    /**
     * These strings do three jobs: they are the accepted values of the "type" extra, the intent
     * extra keys holding the item, and the result extra keys set in setActivityResult.
     */
    public static final String GOODS_TYPE_TEMPLATE = "template";
    public static final String GOODS_TYPE_STICKER = "sticker";
    public static final String GOODS_TYPE_BACKGROUND = "background";
    public static final String GOODS_TYPE_FONT = "font";
    public static final String GOODS_TYPE_FONT_FROM_LIBRARY = "font_library";
    public static final String GOODS_TYPE_FONT_FROM_SALE = "font_sale";
    private static final String GOODS_TYPE = "type";
    /**
     * Holds the goods type read in onCreate. Every later switch (pay button, bus events, coin
     * result) keys on it, and each of those returns early when it is empty.
     */
    private String mType = null;

    /**
     * Kept so onDestroy can stop PayEvent delivery once the activity is gone.
     */
    private Subscription mSubscription;

    /**
     * The item's coin cost. It is set only for template, sticker and the three font types; for
     * background it stays 0, so getCoinCount treats any balance as enough.
     */
    private int mCoinPrice;
    private String mBgImg = null;

    /**
     * Built during field initialisation on the main thread, so it handles messages on the main
     * looper. It carries Alipay results back from the thread-pool task.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG: {
                    // msg.obj is the map that PayTask.payV2 returned in gotoAliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        CustomToask.showToast(mContext.getString(R.string.pay_success));
                        // RefreshPayBranchEvent is posted only on status 9000. A failure just
                        // shows the pay_fail toast.
                        RxBus.getInstance().post(new RefreshPayBranchEvent());
                    } else {
                        CustomToask.showToast(mContext.getString(R.string.pay_fail));
                    }
                    // Posted whatever the status, with payType 1. This activity's own bus
                    // subscription then checks for 9000 and the stored id before it finishes.
                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_pay);
        ButterKnife.bind(this);
        this.mContext = this;

        // Called before mCoinPrice is set below. That still works because the result is observed
        // on the main thread, so it cannot run until onCreate has returned.
        getCoinCount();

        mType = getIntent().getStringExtra(GOODS_TYPE);
        if (!TextUtils.isEmpty(mType)) {
            switch (mType) {
                case GOODS_TYPE_TEMPLATE:
                    if (mType.equals(GOODS_TYPE_TEMPLATE)) {
                        // The caller must put the template under this key. getCoin is called on it
                        // with no null check, so a missing extra throws here.
                        mTemplatePayBean = (MarketTemplateEntity.DataBean.TempListBean) getIntent().getSerializableExtra(GOODS_TYPE_TEMPLATE);
                        mCoinPrice = mTemplatePayBean.getCoin();
                        // For example, a coin value of 30 shows as "30时光贝". The title and money
                        // price for templates are set further down, after the switch.
                        mCoinPriceTv.setText(String.format("%d时光贝", mTemplatePayBean.getCoin()));
                    }
                    break;
                case GOODS_TYPE_STICKER:
                    if (mType.equals(GOODS_TYPE_STICKER)) {
                        mStickerPayBean = (StickerDataBean) getIntent().getSerializableExtra(GOODS_TYPE_STICKER);
                        mCoinPrice = mStickerPayBean.coin;
                        mCoinPriceTv.setText(String.format("%d时光贝", mCoinPrice));
                    }
                    break;
                case GOODS_TYPE_BACKGROUND:
                    if (mType.equals(GOODS_TYPE_BACKGROUND)) {
                        // Background items set neither mCoinPrice nor the coin price text. Their
                        // title and price are filled by the shared block below.
                        mBackgroundPayBean = (MarketBackgroundEntity.DataBean) getIntent().getSerializableExtra(GOODS_TYPE_BACKGROUND);
                    }
                    break;
                case GOODS_TYPE_FONT:
                    // Unlike the template, sticker and background cases, font cases fill the title
                    // and price right here. They also tolerate a missing extra through the null
                    // check.
                    mFontBean = (MarketTempDetailEntity.DataBeanX.FontListBean) getIntent().getSerializableExtra(GOODS_TYPE_FONT);
                    if (mFontBean != null) {
                        mTvTitle.setText(mFontBean.desc);
                        // payPrice is in hundredths: it is divided by 100 as a float before
                        // formatting, so 1990 becomes 19.9.
                        mTvPrice.setText("￥" + Utils.keepTwoRadixPoint((float) mFontBean.payPrice / 100));
                        mCoinPrice = mFontBean.coin;
                        mCoinPriceTv.setText(String.format("%d时光贝", mCoinPrice));
                    }
                    break;
                case GOODS_TYPE_FONT_FROM_LIBRARY:
                    mLibraryFontBean = (FontListEntity.DataBean)getIntent().getSerializableExtra(GOODS_TYPE_FONT_FROM_LIBRARY);
                    if(mLibraryFontBean != null) {
                        mTvTitle.setText(mLibraryFontBean.desc);
                        mTvPrice.setText("￥" + Utils.keepTwoRadixPoint((float) mLibraryFontBean.payPrice / 100));
                        mCoinPrice = mLibraryFontBean.coin;
                        mCoinPriceTv.setText(String.format("%d时光贝", mCoinPrice));
                    }
                    break;
                case GOODS_TYPE_FONT_FROM_SALE:
                    // A font bought from the sale page is stored in the same mFontBean field as a
                    // plain font. Only mType tells the two apart later, in the bus handler and in
                    // setActivityResult.
                    mFontBean = (MarketTempDetailEntity.DataBeanX.FontListBean) getIntent().getSerializableExtra(GOODS_TYPE_FONT_FROM_SALE);
                    if (mFontBean != null) {
                        mTvTitle.setText(mFontBean.desc);
                        mTvPrice.setText("￥" + Utils.keepTwoRadixPoint((float) mFontBean.payPrice / 100));
                        mCoinPrice = mFontBean.coin;
                        mCoinPriceTv.setText(String.format("%d时光贝", mCoinPrice));
                    }
                    break;
                default:
                    break;
            }
        }

        // Optional image URL. When it is absent, the background view is hidden further down.
        mBgImg = (getIntent().getStringExtra("bgimg"));
        // Only the first non-null bean with a non-empty id is used. Its title and price replace
        // the layout defaults only when it has a non-empty name and a non-zero price; otherwise
        // the layout text stays.
        if (mTemplatePayBean != null && !TextUtils.isEmpty(mTemplatePayBean.getId())) {
            if (!TextUtils.isEmpty(mTemplatePayBean.getName()) && mTemplatePayBean.getPrice() != 0) {
                mTvTitle.setText(mTemplatePayBean.getName());
                // The check is on getPrice, but the amount shown comes from getPayPrice, divided
                // by 100 as in the font cases.
                mTvPrice.setText("￥" + Utils.keepTwoRadixPoint((float) mTemplatePayBean.getPayPrice() / 100));
            }
        } else if (mStickerPayBean != null && !TextUtils.isEmpty(mStickerPayBean.resid)) {
            if (!TextUtils.isEmpty(mStickerPayBean.resname) && mStickerPayBean.price != 0) {
                mTvTitle.setText(mStickerPayBean.resname);
                mTvPrice.setText("￥" + Utils.keepTwoRadixPoint((float) mStickerPayBean.price / 100));
            }
        } else if (mBackgroundPayBean != null && !TextUtils.isEmpty(mBackgroundPayBean.getResid())) {
            if (!TextUtils.isEmpty(mBackgroundPayBean.getResname()) && mBackgroundPayBean.price != 0) {
                mTvTitle.setText(mBackgroundPayBean.getResname());
                mTvPrice.setText("￥" + Utils.keepTwoRadixPoint((float) mBackgroundPayBean.price / 100));
            }
        }
        // Only the exact string "1" keeps a row visible; any other value, null included, hides it.
        // mCurrPayType is not changed here.
        if (!TextUtils.equals("1", UmOnlineConfigUtils.getWeixinSwitch(this))) {
            mLlWeiXin.setVisibility(View.GONE);
        }
        if (!TextUtils.equals("1", UmOnlineConfigUtils.getAlipaySwitch(this))) {
            mLlAlipay.setVisibility(View.GONE);
        }
         // The image is loaded through Glide with a blur transformation of radius 20.
         if (!TextUtils.isEmpty(mBgImg)) {
            mIvBg.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mBgImg)
                    .bitmapTransform(new BlurTransformation(mContext, 20))
                    .into(mIvBg);
        } else {
            mIvBg.setVisibility(View.GONE);
        }

        setSelectUI();

        // Subscribed last, after mType and the beans are set, because the event handler reads
        // both.
        initRxBus();
    }

    /**
     * Listens for PayEvents and finishes with the item once a payment for it succeeds. The success
     * code is "0" for payType 2 (WeChat) and "9000" for payType 1 (Alipay). An event counts only
     * when the current bean's id equals the id last stored under that goods type's SPUtils key.
     * For example, if pay_sticker_id holds another sticker's resid, the event is ignored and the
     * screen stays open.
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(PayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (TextUtils.isEmpty(mType)) {
                        return;
                    }
                    switch (mType) {
                        case GOODS_TYPE_TEMPLATE:
                            // Assumes the bean for mType is present; the bean is dereferenced
                            // without a null check.
                            if (TextUtils.equals(mTemplatePayBean.getId(), (String)SPUtils.get("pay_template_id", ""))) {
                                if (event.payType == 2 && TextUtils.equals("0", event.payCode)) {//微信
                                    mTemplatePayBean.setStatus("1");
                                    setActivityResult(1, mTemplatePayBean);
                                }
                                else if (event.payType == 1 && TextUtils.equals("9000", event.payCode)) {//支付宝
                                    mTemplatePayBean.setStatus("1");
                                    setActivityResult(1, mTemplatePayBean);
                                }
                            }
                            break;
                        case GOODS_TYPE_STICKER:
                            if (TextUtils.equals(mStickerPayBean.resid, (String)SPUtils.get("pay_sticker_id", ""))) {
                                if (event.payType == 2 && TextUtils.equals("0", event.payCode)) {//微信
                                    mStickerPayBean.status = "1";
                                    setActivityResult(2, mStickerPayBean);
                                }
                                else if (event.payType == 1 && TextUtils.equals("9000", event.payCode)) {//支付宝
                                    mStickerPayBean.status = "1";
                                    setActivityResult(2, mStickerPayBean);
                                }
                            }
                            break;
                        case GOODS_TYPE_BACKGROUND:
                            if (TextUtils.equals(mBackgroundPayBean.getResid(), (String)SPUtils.get("pay_background_id", ""))) {
                                if (event.payType == 2 && TextUtils.equals("0", event.payCode)) {//微信
                                    mBackgroundPayBean.status = "1";
                                    setActivityResult(3, mBackgroundPayBean);
                                }
                                else if (event.payType == 1 && TextUtils.equals("9000", event.payCode)) {//支付宝
                                    mBackgroundPayBean.status = "1";
                                    setActivityResult(3, mBackgroundPayBean);
                                }
                            }
                            break;
                        case GOODS_TYPE_FONT:
                            // All three font types compare against the same pay_font_id key, which
                            // every font payment writes.
                            if (TextUtils.equals(mFontBean.fid, (String)SPUtils.get("pay_font_id", ""))) {
                                if (event.payType == 2 && TextUtils.equals("0", event.payCode)) {//微信
                                    mFontBean.isbuy = true;
                                    setActivityResult(4, mFontBean);
                                }
                                else if (event.payType == 1 && TextUtils.equals("9000", event.payCode)) {//支付宝
                                    mFontBean.isbuy = true;
                                    setActivityResult(4, mFontBean);
                                }
                            }
                            break;
                        case GOODS_TYPE_FONT_FROM_LIBRARY:
                            // Library fonts are reported with result type 5, so the caller
                            // receives them under the font_library key.
                            if(TextUtils.equals(mLibraryFontBean.fid, (String)SPUtils.get("pay_font_id", ""))) {
                                if (event.payType == 2 && TextUtils.equals("0", event.payCode)) {//微信
                                    mLibraryFontBean.isbuy = true;
                                    setActivityResult(5, mLibraryFontBean);
                                }
                                else if (event.payType == 1 && TextUtils.equals("9000", event.payCode)) {//支付宝
                                    mLibraryFontBean.isbuy = true;
                                    setActivityResult(5, mLibraryFontBean);
                                }
                            }
                            break;
                        case GOODS_TYPE_FONT_FROM_SALE:
                            // The font_sale path alone also posts
                            // TemplateDetailFontPaySuccessEvent before finishing, to notify other
                            // subscribers of the font purchase.
                            if (TextUtils.equals(mFontBean.fid, (String)SPUtils.get("pay_font_id", ""))) {
                                if (event.payType == 2 && TextUtils.equals("0", event.payCode)) {//微信
                                    mFontBean.isbuy = true;
                                    RxBus.getInstance().post(new TemplateDetailFontPaySuccessEvent());
                                    setActivityResult(6, mFontBean);
                                }
                                else if (event.payType == 1 && TextUtils.equals("9000", event.payCode)) {//支付宝
                                    mFontBean.isbuy = true;
                                    RxBus.getInstance().post(new TemplateDetailFontPaySuccessEvent());
                                    setActivityResult(6, mFontBean);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * Maps result type codes 1 to 6 to a result key and to the field holding that item; the object
     * argument is replaced by that field. For example, type 6 gives key "font_sale" and mFontBean.
     * An unknown code leaves the key "" and the object unchanged. The method always sets RESULT_OK
     * and finishes the activity.
     */
    private void setActivityResult(int type, Object object) {
        Intent intent = new Intent();
        String key = "";
        switch(type) {
            case 1:
                key = GOODS_TYPE_TEMPLATE;
                object = mTemplatePayBean;
                break;
            case 2:
                key = GOODS_TYPE_STICKER;
                object = mStickerPayBean;
                break;
            case 3:
                key = GOODS_TYPE_BACKGROUND;
                object = mBackgroundPayBean;
                break;
            case 4:
                key = GOODS_TYPE_FONT;
                object = mFontBean;
                break;
            case 5:
                key = GOODS_TYPE_FONT_FROM_LIBRARY;
                object = mLibraryFontBean;
                break;
            case 6:
                key = GOODS_TYPE_FONT_FROM_SALE;
                object = mFontBean;
                break;
            default:
                break;
        }
        // The cast holds for every mapped case, because each field was read from the intent with
        // getSerializableExtra.
        intent.putExtra(key, (Serializable)object);
        setResult(RESULT_OK, intent);
        finish();
    }



    /**
     * Marks exactly one of the three radio images as selected. Values outside 1 to 3 leave all
     * three unchanged.
     */
    private void setSelectUI() {
        switch (mCurrPayType) {
            case 1:
                mIvSelectAlipay.setImageResource(R.mipmap.pay_circle_selected);
                mIvSelectWeiXin.setImageResource(R.mipmap.pay_circle);
                mIvSelectCoinPay.setImageResource(R.mipmap.pay_circle);
                break;
            case 2:
                mIvSelectWeiXin.setImageResource(R.mipmap.pay_circle_selected);
                mIvSelectAlipay.setImageResource(R.mipmap.pay_circle);
                mIvSelectCoinPay.setImageResource(R.mipmap.pay_circle);
                break;
            case 3:
                mIvSelectCoinPay.setImageResource(R.mipmap.pay_circle_selected);
                mIvSelectAlipay.setImageResource(R.mipmap.pay_circle);
                mIvSelectWeiXin.setImageResource(R.mipmap.pay_circle);
                break;
            default:
                break;
        }
    }

    /**
     * @param type:模板 贴纸 背景 字体
     * @param resId
     * @param isFont 是否是字体支付
     */
    private void pay(final String type, final String resId, boolean isFont) {
        // Fonts go to the font endpoints, keyed by fid; other goods go to the market endpoints,
        // keyed by goods id and type. Coin payment uses one call for both. When
        // checkWeiXinInstalled is false, nothing further is called here.
        if (isFont) {
            if (mCurrPayType == 1) {//支付宝支付
                alipayPayFont(type, resId);
            } else if (mCurrPayType == 2) {//微信
                if (ShareUtils.checkWeiXinInstalled()) {
                    weixinPayFont(resId);
                }
            } else if (mCurrPayType == 3) { //时光贝
                payByCoin(type, resId);
            }
        } else {
            if (mCurrPayType == 1) {//支付宝支付
                alipayPay(type, resId);
            } else if (mCurrPayType == 2) {//微信
                if (ShareUtils.checkWeiXinInstalled()) {
                    weixinPay(type, resId);
                }
            } else if (mCurrPayType == 3) { //时光贝
                payByCoin(type, resId);
            }
        }
    }

    /**
     * Posts an empty encrypted body and shows the returned coin balance. If the balance covers
     * mCoinPrice, the coin radio is shown and the recharge link hidden; otherwise the reverse. For
     * example, a balance of 30 with a price of 50 shows "剩余30(余额不足，请充值)" and the recharge link.
     */
    private void getCoinCount() {
        HashMap<String, Object> map = new HashMap<>();
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().getCoin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if("0".equals(entity.getBusCode())) {
                        if (entity.getMember().getCoin() >= mCoinPrice) {
                            mCoinRemainCountTv.setText(String.format("剩余%d", entity.getMember().getCoin()));
                            mCoinRechargeTv.setVisibility(View.GONE);
                            mIvSelectCoinPay.setVisibility(View.VISIBLE);
                        } else {
                            mCoinRemainCountTv.setText(String.format("剩余%d(余额不足，请充值)", entity.getMember().getCoin()));
                            mCoinRechargeTv.setVisibility(View.VISIBLE);
                            mIvSelectCoinPay.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero busCode only shows the server's message. Network errors are
                        // just printed, so the balance text keeps its layout default.
                        CustomToask.showToast(entity.getBusMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Translates the client goods type into the server's goodsType: template to "temp", sticker to
     * "brand", background to "bg", and all three font types to "font". An unknown type sends "".
     * Success is handled right in the response, with no SPUtils id and no PayEvent involved.
     */
    private void payByCoin(String type, String resId) {
        String goodsType = "";
        switch(type) {
            case GOODS_TYPE_TEMPLATE:
                goodsType = "temp";
                break;
            case GOODS_TYPE_STICKER:
                goodsType = "brand";
                break;
            case GOODS_TYPE_BACKGROUND:
                goodsType = "bg";
                break;
            case GOODS_TYPE_FONT:
                goodsType = "font";
                break;
            case GOODS_TYPE_FONT_FROM_LIBRARY:
                goodsType = "font";
                break;
            case GOODS_TYPE_FONT_FROM_SALE:
                goodsType = "font";
                break;
            default:
                break;
        }
        // The pending dialog is dismissed first in both the success and error callbacks, so every
        // early return leaves the screen usable.
        final AlertDialog dialog = DialogShower.showPending(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsType", goodsType);
        map.put("goodsCode", resId);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().payByCoin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if ("0".equals(entity.getBusCode())) {
                        // At this point the payment has succeeded on the server. With no mType
                        // there is nothing to mark, so the screen just stays open.
                        if (TextUtils.isEmpty(mType)) {
                            return;
                        }
                        switch (mType) {
                            case GOODS_TYPE_TEMPLATE:
                                mTemplatePayBean.setStatus("1");
                                setActivityResult(1, mTemplatePayBean);
                                break;
                            case GOODS_TYPE_STICKER:
                                mStickerPayBean.status = "1";
                                setActivityResult(2, mStickerPayBean);
                                break;
                            case GOODS_TYPE_BACKGROUND:
                                mBackgroundPayBean.status = "1";
                                setActivityResult(3, mBackgroundPayBean);
                                break;
                            case GOODS_TYPE_FONT:
                                mFontBean.isbuy = true;
                                setActivityResult(4, mFontBean);
                                break;
                            case GOODS_TYPE_FONT_FROM_LIBRARY:
                                mLibraryFontBean.isbuy = true;
                                setActivityResult(5, mLibraryFontBean);
                                break;
                            case GOODS_TYPE_FONT_FROM_SALE:
                                mFontBean.isbuy = true;
                                // Mirrors the bus handler: sale fonts post
                                // TemplateDetailFontPaySuccessEvent before finishing.
                                RxBus.getInstance().post(new TemplateDetailFontPaySuccessEvent());
                                setActivityResult(6, mFontBean);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // The user sees busMsg, while reMsg goes only to the log.
                        CustomToask.showToast(entity.getBusMsg());
                        Log.d("MaterialPayActivity", entity.getReMsg());
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                });
    }

    /**
     * Two levels of success are checked. reCode "0" means the request was accepted, and busCode
     * "0" plus a non-empty param means an order exists. param is a JSON string whose seven keys
     * are copied onto entity.data before the SDK call. A null data object ends silently once the
     * dialog is dismissed.
     */
    private void weixinPay(final String type, final String id) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", id);
        map.put("type", type);
        final AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getMarketApi().templateWeiXinPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (entity.data != null) {
                            if (TextUtils.equals("0", entity.data.busCode) && !TextUtils.isEmpty(entity.data.param)) {
                                try {
                                    // getString throws JSONException on any missing key. In that
                                    // case the catch only prints the error, and no payment starts.
                                    JSONObject object = new JSONObject(entity.data.param);
                                    entity.data.app = object.getString("app");
                                    entity.data.partner = object.getString("partner");
                                    entity.data.prepay = object.getString("prepay");
                                    entity.data.pkg = object.getString("pkg");
                                    entity.data.nonce = object.getString("nonce");
                                    entity.data.timestamp = object.getString("timestamp");
                                    entity.data.sign = object.getString("sign");
                                    gotoWeiXinPay(entity, type, id);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                CustomToask.showToast(entity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Builds the PayReq from the server-supplied fields and sends it with an API object created
     * for the returned app id. Afterwards it stores the goods id under the key for its type, which
     * is what the PayEvent handler later compares against.
     */
    private void gotoWeiXinPay(MaterialWeixinPayEntity entity, String type, String id) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, entity.data.app);
        PayReq req = new PayReq();
        req.appId = entity.data.app;
        req.partnerId = entity.data.partner;
        req.prepayId = entity.data.prepay;
        req.packageValue = entity.data.pkg;
        req.nonceStr = entity.data.nonce;
        req.timeStamp = entity.data.timestamp;
        req.sign = entity.data.sign;

        api.sendReq(req);

        // All three font types share pay_font_id, so starting one font payment replaces the id
        // stored for any earlier one.
        switch (type) {
            case GOODS_TYPE_TEMPLATE:
                SPUtils.put("pay_template_id", id); //记录商品id
                break;
            case GOODS_TYPE_STICKER:
                SPUtils.put("pay_sticker_id", id); //记录商品id
                break;
            case GOODS_TYPE_BACKGROUND:
                SPUtils.put("pay_background_id", id); //记录商品id
                break;
            case GOODS_TYPE_FONT:
                SPUtils.put("pay_font_id", id);//记录商品id
                break;
            case GOODS_TYPE_FONT_FROM_LIBRARY:
                SPUtils.put("pay_font_id", id);
                break;
            case GOODS_TYPE_FONT_FROM_SALE:
                SPUtils.put("pay_font_id", id);
                break;
            default:
                break;
        }
    }

    /**
     * Sticker-only WeChat path, used by onViewClicked instead of pay(). It posts the gid in an
     * encrypted body to the diary API and parses the response exactly as weixinPay does. The id is
     * stored under the sticker key so the bus handler can match it.
     */
    private void weixinNewPay(final String gid) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", gid);
        final AlertDialog dialog = DialogShower.showPending(this);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi().getBrandWeixinPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            dialog.dismiss();
                            if (TextUtils.equals("0", entity.reCode)) {
                                if (entity.data != null) {
                                    if (TextUtils.equals("0", entity.data.busCode) && !TextUtils.isEmpty(entity.data.param)) {
                                        try {
                                            JSONObject object = new JSONObject(entity.data.param);
                                            entity.data.app = object.getString("app");
                                            entity.data.partner = object.getString("partner");
                                            entity.data.prepay = object.getString("prepay");
                                            entity.data.pkg = object.getString("pkg");
                                            entity.data.nonce = object.getString("nonce");
                                            entity.data.timestamp = object.getString("timestamp");
                                            entity.data.sign = object.getString("sign");
                                            gotoWeiXinPay(entity, GOODS_TYPE_STICKER, gid);
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        CustomToask.showToast(entity.data.busMsg);
                                    }
                                }
                            } else {
                                CustomToask.showToast(entity.reMsg);
                            }
                        }
                        , throwable -> {
                            dialog.dismiss();
                            throwable.printStackTrace();
                            CustomToask.showNotNetworkToast();
                        });
    }

    /**
     * Sticker-only Alipay path that posts the gid in an encrypted body. When reCode is not "0",
     * only the dialog is dismissed and no toast is shown.
     */
    private void aliNewPay(final String gid) {
        final AlertDialog dialog = DialogShower.showPending(this);
        Map<String, Object> map = new HashMap<>();
        map.put("gid", gid);

        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi().getBrandAliPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            dialog.dismiss();
                            if ("0".equals(entity.reCode)) {
                                if (entity.data == null || TextUtils.isEmpty(entity.data.param)) {
                                    CustomToask.showToast(mContext.getString(R.string.get_pay_param_fail));
                                    return;
                                }
                                gotoAliPay(entity.data.param, GOODS_TYPE_STICKER, gid);
                            }
                        }
                        , throwable -> {
                            dialog.dismiss();
                            throwable.printStackTrace();
                            CustomToask.showNotNetworkToast();
                        });
    }

    /**
     * Used for templates and backgrounds, through pay(). The server's order string in data.param
     * goes straight to gotoAliPay together with the goods type.
     */
    private void alipayPay(final String type, final String id) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", id);
        map.put("type", type);
        final AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getMarketApi().templateAlipayPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        if (entity.data == null || TextUtils.isEmpty(entity.data.param)) {
                            CustomToask.showToast(mContext.getString(R.string.get_pay_param_fail));
                            return;
                        }
                        gotoAliPay(entity.data.param, type, id);
                    }
                }
                , throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Font Alipay path, keyed by fid. Unlike alipayPay, a non-zero reCode shows the server's
     * reMsg.
     */
    private void alipayPayFont(final String type, final String id) {
        Map<String, String> map = new HashMap<>();
        map.put("fid", id);
        final AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getDiaryApi().fontAlipayPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            dialog.dismiss();
                            if ("0".equals(entity.reCode)) {
                                if (entity.data == null || TextUtils.isEmpty(entity.data.param)) {
                                    CustomToask.showToast(getString(R.string.get_pay_param_fail));
                                    return;
                                }
                                gotoAliPay(entity.data.param, type, id);
                            } else {
                                CustomToask.showToast(entity.reMsg);
                            }
                        }
                        , throwable -> {
                            dialog.dismiss();
                            throwable.printStackTrace();
                            CustomToask.showNotNetworkToast();
                        });
    }

    /**
     * Font WeChat path, keyed by fid. The response type differs from the market one, so it uses
     * the gotoWeiXinPay overload that always writes pay_font_id.
     */
    private void weixinPayFont(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("fid", id);
        final AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getDiaryApi().fontWeiXinPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            dialog.dismiss();
                            if (TextUtils.equals("0", entity.reCode)) {
                                if (entity.data != null) {
                                    if (TextUtils.equals("0", entity.data.busCode) && !TextUtils.isEmpty(entity.data.param)) {
                                        try {
                                            JSONObject object = new JSONObject(entity.data.param);
                                            entity.data.app = object.getString("app");
                                            entity.data.partner = object.getString("partner");
                                            entity.data.prepay = object.getString("prepay");
                                            entity.data.pkg = object.getString("pkg");
                                            entity.data.nonce = object.getString("nonce");
                                            entity.data.timestamp = object.getString("timestamp");
                                            entity.data.sign = object.getString("sign");
                                            gotoWeiXinPay(entity, id);
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        CustomToask.showToast(entity.data.busMsg);
                                    }
                                }
                            } else {
                                CustomToask.showToast(entity.reMsg);
                            }
                        }
                        , throwable -> {
                            dialog.dismiss();
                            throwable.printStackTrace();
                            CustomToask.showNotNetworkToast();

                        });
    }

    /**
     * Same request build as the other overload, but the id always goes under pay_font_id whatever
     * the font's source.
     */
    private void gotoWeiXinPay(FontWeiXinPayEntity entity, String id) {
        IWXAPI api = WXAPIFactory.createWXAPI(MaterialPayActivity.this, entity.data.app);
        PayReq req = new PayReq();
        req.appId = entity.data.app;
        req.partnerId = entity.data.partner;
        req.prepayId = entity.data.prepay;
        req.packageValue = entity.data.pkg;
        req.nonceStr = entity.data.nonce;
        req.timeStamp = entity.data.timestamp;
        req.sign = entity.data.sign;

        api.sendReq(req);
        SPUtils.put("pay_font_id", id);//记录商品id
    }

    /**
     * payV2 blocks until the Alipay flow returns, so the whole sequence runs on the thread pool.
     * The goods id is stored before payV2 is called, so the match key is already in place when the
     * result event arrives. The result map then goes back to the main thread as an ALIPAY_PAY_FLAG
     * message, where mHandler shows a toast and posts the PayEvent.
     */
    private void gotoAliPay(String param, String type, String id) {
        ThreadPoolUtils.execute(() -> {
            switch (type) {
                case GOODS_TYPE_TEMPLATE:
                    SPUtils.put("pay_template_id", id);
                    break;
                case GOODS_TYPE_STICKER:
                    SPUtils.put("pay_sticker_id", id);
                    break;
                case GOODS_TYPE_BACKGROUND:
                    SPUtils.put("pay_background_id", id);
                    break;
                case GOODS_TYPE_FONT:
                    SPUtils.put("pay_font_id", id);
                    break;
                case GOODS_TYPE_FONT_FROM_LIBRARY:
                    SPUtils.put("pay_font_id", id);
                    break;
                case GOODS_TYPE_FONT_FROM_SALE:
                    SPUtils.put("pay_font_id", id);
                    break;
                default:
                    break;
            }
            PayTask alipay = new PayTask((Activity) mContext);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(param, true);

            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * The ViewBinder attaches a listener for each of these six ids, and each listener forwards
     * here.
     */
    @OnClick({R.id.iv_back, R.id.ll_wei_xin, R.id.ll_alipay, R.id.tv_pay, R.id.ll_coin_pay, R.id.tv_coin_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_alipay:
                // Choosing a row only moves the selection mark. Nothing is charged until tv_pay is
                // tapped.
                mCurrPayType = 1;
                setSelectUI();
                break;
            case R.id.ll_coin_pay:
                mCurrPayType = 3;
                setSelectUI();
                break;
            case R.id.ll_wei_xin:
                mCurrPayType = 2;
                setSelectUI();
                break;
            // Opens RechargeActivity on top; this screen stays in the back stack.
            case R.id.tv_coin_recharge:
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pay:
                if (mCurrPayType == 0) {
                    return;
                }

                if (TextUtils.isEmpty(mType)) {
                    return;
                }
                switch (mType) {
                    case GOODS_TYPE_TEMPLATE:
                        if (mTemplatePayBean != null) {
                            pay(GOODS_TYPE_TEMPLATE, mTemplatePayBean.getId(), false);
                        }
                        break;
                    // Stickers skip pay() for Alipay and WeChat and use the gid-based endpoints.
                    // Coin payment still goes through payByCoin, which sends goodsType "brand".
                    case GOODS_TYPE_STICKER:
                        if (mStickerPayBean != null) {
                            if (mCurrPayType == 1) {//支付宝新购买方式
                                aliNewPay(mStickerPayBean.getResid());
                            } else if (mCurrPayType == 2) {//微信新购买方式
                                if (ShareUtils.checkWeiXinInstalled()) {
                                    weixinNewPay(mStickerPayBean.getResid());
                                }
                            } else if (mCurrPayType == 3) { //时光贝
                                payByCoin(GOODS_TYPE_STICKER, mStickerPayBean.getResid());
                            }
                        }
                        break;
                    case GOODS_TYPE_BACKGROUND:
                        if (mBackgroundPayBean != null) {
                            // Backgrounds and templates take the non-font branch of pay(), which
                            // sends the goods type string to the market endpoints.
                            pay(GOODS_TYPE_BACKGROUND, mBackgroundPayBean.getResid(), false);
                        }
                        break;
                    case GOODS_TYPE_FONT:
                        if (mFontBean != null) {
                            // Each font type passes its own type string, which decides both the
                            // result key and the goodsType sent for coin payment.
                            pay(GOODS_TYPE_FONT, mFontBean.fid, true);
                        }
                        break;
                    case GOODS_TYPE_FONT_FROM_LIBRARY:
                        if(mLibraryFontBean != null) {
                            pay(GOODS_TYPE_FONT_FROM_LIBRARY, mLibraryFontBean.fid, true);
                        }
                        break;
                    case GOODS_TYPE_FONT_FROM_SALE:
                        if (mFontBean != null) {
                            pay(GOODS_TYPE_FONT_FROM_SALE, mFontBean.fid, true);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clearing queued messages stops a late Alipay result from showing toasts after destruction.
     * Unsubscribing stops PayEvents from calling setActivityResult on a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
