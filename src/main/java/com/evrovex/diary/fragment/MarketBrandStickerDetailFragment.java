/*
 * Shows the details of a single brand sticker pack and handles its get, buy and use actions.
 * newInstance stores the arguments. initView binds the views and subscribes to RefreshEvent, and
 * initData then reads the arguments and calls getDetail. getDetail fetches the detail by mid, or
 * by the bean's resCode, replaces mBean with the server copy and fills in the labels, the buy
 * button and the preview image. A tap on the buy row branches on mBean's status, type and price to
 * the VIP screen, the payment screen (whose result returns to onActivityResult with request code
 * 2), freeBuy, userData or a direct open of the diary editor. onDestroyView releases both Rx
 * subscriptions.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.MaterialPayActivity;
import com.evrovex.diary.activity.ShowPicActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragment;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TemplateBuyEvent;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.HorizontalImgDecoration;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketBrandStickerDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the BrandDetailBean and initData reads it back.
     */
    private static final String TEMP_KEY = "temp_key";

    private TextView mName;
    private TextView mStatusTv;
    private TextView mSaleNum;
    private TextView mPrice;
    private TextView mDesc;
    private ImageView mImage;
    private LinearLayout mFontLayout;
    private RecyclerView mRecyclerView;
    private ImageView mUserImg;
    private ImageView mMedalImg;
    private TextView mUserName;
    private TextView mUserSign;
    private TextView mTempTip;
    private TextView mBuy;
    private TextView mPayPriceTv;
    private ProgressBar mProgressBar;
    private ImageView mRightArrow;

    /**
     * Index passed in by the caller and echoed in TemplateBuyEvent after a paid purchase succeeds.
     */
    private int mPosition;
    private Context mContext;
    /**
     * Preview URL set by getDetail; while it is empty, taps on the image do nothing.
     */
    private String mImagePic = "";

    /**
     * Created on the first paid-buy tap and reused afterwards; its fields are overwritten from
     * mBean on each tap before it is sent to the payment screen.
     */
    private StickerDataBean mTempBean;

    /**
     * Starts as the argument bean and is replaced by the server detail in getDetail, so every
     * later decision reads the server's status, type and price.
     */
    private BrandDetailBean mBean;
    /**
     * When it is non-empty it takes priority over mBean's resCode as the id that getDetail
     * requests.
     */
    private String mMid;

    private boolean isFromEdit;
    /**
     * Held so that the listener can unsubscribe itself and onDestroyView can release it.
     */
    private Subscription mRefreshSub;
    private Subscription mDetailSub;
    private TextView mTvService;
    private TextView mTvComplaint;
    private RelativeLayout mArtistLayout;

    /**
     * Packs all arguments into a Bundle so they survive fragment re-creation; initData reads them
     * back under the same keys.
     */
    public static Fragment newInstance(BrandDetailBean bean, String mid, boolean noClick, int position, boolean isFromEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEMP_KEY, bean);
        bundle.putString("mid", mid);
        bundle.putBoolean("noClick", noClick);
        bundle.putInt("position", position);
        bundle.putBoolean("from_edit", isFromEdit);

        MarketBrandStickerDetailFragment fragment = new MarketBrandStickerDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Depends on initView having run first, because it uses mRightArrow.
     */
    @Override
    protected void initData() {
        mBean = (BrandDetailBean) getArguments().getSerializable(TEMP_KEY);
        mMid = getArguments().getString("mid");
        mPosition = getArguments().getInt("position");
        isFromEdit = getArguments().getBoolean("from_edit");

        // Without a bean or a mid, getDetail would have no id to send, so the fragment stays on
        // its empty layout.
        if(mBean == null && TextUtils.isEmpty(mMid)) return;
        mRightArrow.setVisibility(View.VISIBLE);
        getDetail();
    }

    @Override
    protected void initView(View view) {
        mContext = getActivity();
        mName = (TextView) view.findViewById(R.id.name);
        mStatusTv = (TextView) view.findViewById(R.id.tv_status);
        mSaleNum = (TextView) view.findViewById(R.id.sale_num);
        mPrice = (TextView) view.findViewById(R.id.price);
        mDesc = (TextView) view.findViewById(R.id.desc);
        mImage = (ImageView) view.findViewById(R.id.image);
        mFontLayout = (LinearLayout) view.findViewById(R.id.font_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mUserImg = (ImageView) view.findViewById(R.id.userimg);
        mMedalImg = (ImageView) view.findViewById(R.id.medal_img);
        mUserName = (TextView) view.findViewById(R.id.tv_username);
        mUserSign = (TextView) view.findViewById(R.id.usersign);
        mTempTip = (TextView) view.findViewById(R.id.temp_tip);
        mBuy = (TextView) view.findViewById(R.id.buy);
        mPayPriceTv = (TextView) view.findViewById(R.id.tv_pay_price);
        mRightArrow = (ImageView) view.findViewById(R.id.right_arrow);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        mArtistLayout = (RelativeLayout) view.findViewById(R.id.rl_artist_layout);
        // The artist section is always hidden in this fragment.
        mArtistLayout.setVisibility(View.GONE);
        view.findViewById(R.id.ll_from_artist).setVisibility(View.GONE);
        mTvService = (TextView) view.findViewById(R.id.tv_service_statement);
        mTvComplaint = (TextView) view.findViewById(R.id.tv_tort_complaint);
        // setFlags replaces every existing paint flag with underline only, rather than adding
        // underline to them.
        mTvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvComplaint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mTvService.setOnClickListener(this);
        mTvComplaint.setOnClickListener(this);

        mImage.setOnClickListener(this);
        view.findViewById(R.id.rl_buy).setOnClickListener(this);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Spacing values are converted from dp, so the gaps scale with screen density.
        mRecyclerView.addItemDecoration(new HorizontalImgDecoration(DensityUtil.dip2px(10), DensityUtil.dip2px(3)));
        initRxBus();
    }

    /**
     * Reloads the detail when a RefreshEvent is posted on the RxBus.
     */
    private void initRxBus() {
        mRefreshSub = RxBus.getInstance().toObserverable(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshEvent -> {
                    // Unsubscribes on the first event, so at most one RefreshEvent per view
                    // triggers a reload.
                    if(mRefreshSub != null && !mRefreshSub.isUnsubscribed()) mRefreshSub.unsubscribe();
                    getDetail();
                });
    }

    /**
     * 上报贴纸使用后打开日记编辑页
     */
    private void userData(){
        Map<String, Object> map = new HashMap<>();
        map.put("resCode", mBean.getResCode());
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi().addBrandList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    SharedPreferences.Editor editor = PrefUtils.getLastUseStickerPrefs(mContext).edit();
                    // Saves the last-used sticker as "more,<resCode>", for example "more,B12".
                    editor.putString("last_use_sticker", "more" + "," + mBean.getResCode());
                    editor.commit();

                    Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    // Both extras (12 and 3) are also used by the status "2" branch of onClick to
                    // open the editor in the same mode.
                    intent.putExtra("new_intent_type", 12);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * Handles the buy row, the preview image and the two statement links; other ids fall through
     * to the default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_buy:
                // mBean is null only before any bean has been supplied or loaded, and then the tap
                // is ignored.
                if(mBean == null) return;
                // The status branches are checked in this order: "0", then "1", then "2". Any
                // other status leaves the tap without effect.
                if ("0".equals(mBean.getStatus())) {
                    // A VIP-type pack sends users who are not members to the VIP screen before
                    // price is considered, so a VIP pack with a price never reaches the payment
                    // screen for them.
                    if ("vip".equals(mBean.getType()) && !SPUtils.getBoolean("is_vip", false)) {
                        Intent it = new Intent(mContext, VipActivity.class);
                        mContext.startActivity(it);
                    } else if(mBean.getPrice() > 0) {
                        Intent intent = new Intent(mContext, MaterialPayActivity.class);
                        intent.putExtra("type", "sticker");
                        if (mTempBean == null) {
                            mTempBean = new StickerDataBean();
                        }
                        mTempBean.setResid(mBean.getResCode());
                        mTempBean.setResname(mBean.getTitle());
                        mTempBean.price = mBean.getPrice();
                        mTempBean.coin = mBean.getCoin();
                        intent.putExtra("sticker", mTempBean);
                        startActivityForResult(intent, 2);
                    } else if("brand".equals(mBean.getType())){
                        freeBuy();
                    } else {
                        userData();
                    }
                } else if("1".equals(mBean.getStatus())){
                    userData();
                } else if("2".equals(mBean.getStatus())){
                    // Requires a logged-in user; with no stored user id, the login flow starts
                    // instead of the editor.
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        LoginUtils loginUtils = new LoginUtils(mContext);
                        loginUtils.login(mContext);
                    } else {
                        // Does the same as userData's success handler but without its server call
                        // first.
                        SharedPreferences.Editor editor = PrefUtils.getLastUseStickerPrefs(mContext).edit();
                        editor.putString("last_use_sticker", "more" + "," + mBean.getResCode());
                        editor.commit();
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.putExtra("new_intent_type", 12);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.image:
                // Nothing is shown until getDetail has set a preview URL.
                if (TextUtils.isEmpty(mImagePic)) {
                    return;
                }
                ArrayList<String> listurls = new ArrayList<>();
                listurls.add(mImagePic);
                Intent intent = new Intent(mContext, ShowPicActivity.class);
                intent.putStringArrayListExtra("imgUrls", listurls);
                // Scene transition animations need Lollipop or later; earlier versions start the
                // viewer without one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, "share").toBundle());
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.tv_service_statement:
                Intent serviceState = new Intent(mContext, X5WebViewActivity.class);
                serviceState.putExtra("html", "https://h5.app.example/app/resourcemall.html");
                serviceState.putExtra("title",getString(R.string.artist_rule2));
                startActivity(serviceState);
                break;
            case R.id.tv_tort_complaint:
                Intent complaint = new Intent(mContext, X5WebViewActivity.class);
                complaint.putExtra("html", "https://h5.app.example/app/complaints.html");
                complaint.putExtra("title",getString(R.string.artist_rule3));
                startActivity(complaint);
                break;
            default:
                break;
        }
    }

    /**
     * Claims a free brand pack on the server. On bus code "0" it marks mBean as status "1" and
     * switches the button to its use state, so the next tap goes to userData.
     */
    private void freeBuy(){
        Map<String, Object> map = new HashMap<>();
        map.put("resCode", mBean.getResCode());
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().freeBuyBrand(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if("0".equals(entity.getBusCode())){
                        mBean.setStatus("1");
                        mBuy.setText(getString(R.string.immediately_use));
                        mBuy.setBackground(getResources().getDrawable(R.drawable.square_green_bg_new));
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * Loads the pack detail and fills the views on the main thread; nothing changes unless the bus
     * code is "0". The request key falls back to mBean's resCode only when mMid is empty, which
     * initData guarantees is possible.
     */
    private void getDetail(){
        Map<String, Object> map = new HashMap<>();
        map.put("resCode", TextUtils.isEmpty(mMid) ? mBean.getResCode() : mMid);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        mDetailSub = RetrofitHelperNew.getDiaryApi().getBrandDetailById(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if("0".equals(entity.getBusCode())){
                        // From here on, mBean is the server's copy, so its status and price drive
                        // both this rendering and later taps.
                        mBean = entity.getResDetail();

                        mName.setText(mBean.getTitle());
                        mSaleNum.setText("热度: " + mBean.getSales());
                        mDesc.setText(mBean.getBrief());
                        mFontLayout.setVisibility(View.GONE);
                        mTempTip.setText(String.format(getString(R.string.temp_comp_desc),  mBean.getCopyright()));

                        // The button is rendered by type: VIP packs depend on the local membership
                        // flag, brand packs on status and price, and any other type is shown as
                        // free with a use button.
                        if ("vip".equals(mBean.getType())) {
                            mPrice.setText("会员专享");
                            if(!SPUtils.getBoolean("is_vip", false)){
                                mBuy.setText("开通会员");
                                mBuy.setBackground(getResources().getDrawable(R.drawable.bg_ffde79_24));
                            } else {
                                mBuy.setText(getActivity().getResources().getString(R.string.use_immediate));
                                mBuy.setBackground(getResources().getDrawable(R.drawable.square_green_bg_new));
                            }
                        } else if ("brand".equals(mBean.getType())){
                            if("0".equals(mBean.getStatus())){
                                if(mBean.getPrice() > 0) {
                                    // The price is treated as hundredths: for example, 1990 is
                                    // shown as ￥19.9 and 100 as ￥1.0, because float division
                                    // prints at least one decimal.
                                    mPrice.setText("￥" + mBean.getPrice()/100.0f);
                                    mBuy.setText(getString(R.string.buy) + "(￥" + mBean.getPrice() / 100.0f + ")");
                                } else {
                                    mPrice.setText(mContext.getString(R.string.free));
                                    mBuy.setText("购买(免费)");
                                }
                                mBuy.setBackground(getResources().getDrawable(R.drawable.bg_ff94ca_21));
                            } else {
                                if (mBean.getPrice() > 0) {
                                    mPrice.setText("￥" + mBean.getPrice()/100.0f);
                                    mStatusTv.setText("已购买");
                                    mStatusTv.setTextColor(Color.parseColor("#2FCBC2"));
                                } else {
                                    mPrice.setText(mContext.getString(R.string.free));
                                    mStatusTv.setText("已拥有");
                                }
                                mStatusTv.setVisibility(View.VISIBLE);
                                mBuy.setText(getActivity().getResources().getString(R.string.use_immediate));
                                mBuy.setBackground(getResources().getDrawable(R.drawable.square_green_bg_new));
                            }
                        } else {
                            // Non-brand, non-VIP packs show the owned label for any status other
                            // than "0", but their price always reads free.
                            if(!"0".equals(mBean.getStatus())) {
                                mStatusTv.setText("已拥有");
                                mStatusTv.setVisibility(View.VISIBLE);
                            }
                            mPrice.setText(mContext.getString(R.string.free));
                            mBuy.setText(getActivity().getResources().getString(R.string.use_immediate));
                            mBuy.setBackground(getResources().getDrawable(R.drawable.square_green_bg_new));
                        }

                        mImagePic = mBean.getPreviewImg();
                        // Glide loads the image once only to measure it; the rounded display below
                        // loads the URL again into mImage.
                        Glide.with(mContext).load(mBean.getPreviewImg()).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImage.getLayoutParams();
                                int resWidth = resource.getIntrinsicWidth();
                                int resHeight = resource.getIntrinsicHeight();
                                // Keeps the aspect ratio at the padded screen width. For example,
                                // an 800×400 image gives a ratio of 2.0, and if the width minus
                                // dip2px(30) is 990, the height becomes 495.
                                float ratio = resWidth * 1.0f / resHeight;
                                params.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);
                                params.height = (int) (params.width / ratio);
                                mImage.setLayoutParams(params);

                                // Adds the quality suffix only when the URL has no query part, so
                                // existing parameters are never joined with a second "?".
                                String imageUrl = mBean.getPreviewImg().contains("?") ? mBean.getPreviewImg() : mBean.getPreviewImg() + "?imageMogr2/quality/80";
                                ImageUtils.showVerticalRound(mContext, imageUrl, mImage, 10);
                            }
                        });
                    }
                }, throwable -> throwable.printStackTrace());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 2, the payment screen, is handled, and only
        // when the returned sticker reports status "1".
        if (Activity.RESULT_OK == resultCode && requestCode == 2 && data != null) {
            StickerDataBean bean = (StickerDataBean) data.getSerializableExtra("sticker");
            if(bean != null && "1".equals(bean.status)) {
                mBean.setStatus("1");
                mBuy.setText(getString(R.string.immediately_use));
                mBuy.setBackground(getResources().getDrawable(R.drawable.square_green_bg_new));

                // Tells other listeners which list position was bought, using the index given to
                // newInstance.
                RxBus.getInstance().post(new TemplateBuyEvent(mPosition));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_temp_detail;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions are released so that late responses or events do not touch views that
        // have been destroyed.
        if(mRefreshSub != null && !mRefreshSub.isUnsubscribed()) mRefreshSub.unsubscribe();
        if(mDetailSub != null && !mDetailSub.isUnsubscribed()) mDetailSub.unsubscribe();
    }
}
