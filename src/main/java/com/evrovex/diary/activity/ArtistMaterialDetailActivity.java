/*
 * Shows one artist material and chooses its source from the "type" extra. Type "1" loads a
 * template detail with a buyable font list; any other value loads a material detail, and "2" adds
 * an edit row and fallback text. initView must run before a load starts, since it sets mType and
 * mMid from the intent, and initRxBus subscribes to three bus events. Responses are observed on
 * the main thread and written straight into views. Clicks drive the image preview, draft deletion
 * and re-editing, and font purchases go either to a pay screen or to a free-pay request.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.TempDetailFontAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ArtistMaterialEntity;
import com.evrovex.diary.network.entity.ArtistTempDetailEntity;
import com.evrovex.diary.network.entity.MarketTempDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.ArtistMaterialDetailEvent;
import com.evrovex.diary.utils.rx.FontDetailPaySuccessEvent;
import com.evrovex.diary.utils.rx.RefreshArtistEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TemplateDetailFontPaySuccessEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.HorizontalImgDecoration;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArtistMaterialDetailActivity extends SwipeBackActivity {

    private static final String TAG = "ArtistMaterialDetailAct";

    @Bind(R.id.back)
    ImageView mIvBack;
    @Bind(R.id.title)
    TextView mTvTitle;
    @Bind(R.id.iv_state)
    ImageView mIvState;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_sale_num)
    TextView mTvSaleNum;
    @Bind(R.id.tv_price)
    TextView mTvPrice;
    @Bind(R.id.tv_no_price)
    TextView mTvNoPrice;
    @Bind(R.id.tv_desc)
    TextView mTvDesc;
    @Bind(R.id.iv_image)
    ImageView mIvImage;
    @Bind(R.id.tv_service_statement)
    TextView mTvServiceStatement;
    @Bind(R.id.tv_tort_complaint)
    TextView mTvTortComplaint;
    @Bind(R.id.tv_delete_draft)
    TextView mTvDeleteDraft;
    @Bind(R.id.tv_reedit)
    TextView mTvReedit;
    @Bind(R.id.edit_layout)
    LinearLayout mEditLayout;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.font_layout)
    LinearLayout mFontLayout;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private Subscription mRefreshUISub;
    /**
     * Subscription to RefreshArtistEvent. It also receives the event this screen posts after a
     * successful delete, so that post closes this screen as well.
     */
    private Subscription mRefreshDraft;
    private Context mContext;
    private BottomConfirmDialog mConfirmDialog;
    private ArtistMaterialDetailEvent mDetailEvent;
    /**
     * Set only by a material-detail response that has reCode "0" and a non-null matter. While it
     * is null, delete works on the local draft only and re-edit falls back to the draft bean.
     */
    private ArtistTempDetailEntity.DataBean.Matter mData;

    /**
     * Absolute URL of the server image, assigned only in loadData. Until then, and for type "1",
     * it stays null and tapping the image does nothing.
     */
    private String mImgUrl;

    private String mMid;
    private String mUserId;
    private String mType;
    /**
     * Draft object taken from the "draft" extra; it is null when none was passed, and then the
     * local delete reports failure.
     */
    ArtistMaterialEntity.DataBean.MattListBean mBean = null;
    private Subscription mSubscription;
    /**
     * Starts empty and is handed to the first adapter created in initView.
     */
    private List<MarketTempDetailEntity.DataBeanX.FontListBean> fontList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Content transitions have to be requested before super.onCreate and setContentView, since
        // window features cannot be added once content is set. On API 21 and later, this screen
        // slides out to the left when it starts another activity with a transition.
        if (Build.VERSION.SDK_INT >= 21) {
            requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Slide(Gravity.LEFT));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_material_detail);
        // Fills the @Bind fields. initView reads them right away, so binding has to come first.
        ButterKnife.bind(this);

        mContext = this;
        initView();
        initRxBus();

        // mType is assigned inside initView, so this check relies on initView having run. Only "1"
        // uses the template-detail loader.
        if ("1".equals(mType)) {
            loadSaleData();
        } else {
            loadData();
        }
    }

    /**
     * Created in initView over fontList and replaced in loadSaleData when the sale has fonts. The
     * pay handlers refresh whichever adapter this field holds at that moment.
     */
    private TempDetailFontAdapter mTempDetailFontAdapter;


    private void initView() {
        mType = getIntent().getStringExtra("type");
        // The font section is hidden for types "2" and "0". It is shown for any other value,
        // including a missing extra, because "2".equals(null) is false.
        if ("2".equals(mType) || "0".equals(mType)) {
            mFontLayout.setVisibility(View.GONE);
        } else {
            mFontLayout.setVisibility(View.VISIBLE);
        }

        // Type "2" shows the edit row and gives the service statement a 60dp bottom margin. Every
        // other type hides the row and uses 25dp. Both cases use an 18dp top margin.
        if ("2".equals(mType)) {
            mEditLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dip2px(18), 0, DensityUtil.dip2px(60));
            mTvServiceStatement.setLayoutParams(params);
        } else {
            mEditLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dip2px(18), 0, DensityUtil.dip2px(25));
            mTvServiceStatement.setLayoutParams(params);
        }
        mMid = getIntent().getStringExtra("mid");
        // getSerializableExtra returns null when no draft extra exists, which leaves mBean null
        // for the null checks further down.
        mBean = (ArtistMaterialEntity.DataBean.MattListBean) getIntent().getSerializableExtra("draft");
        mUserId = getIntent().getStringExtra("userid");

        // This only sets the empty layout's state. onCreate still starts a load afterwards whether
        // or not the network is available.
        if (!Utils.isNetworkAvailable()) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            CustomToask.showToast(getString(R.string.net_useless));
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // Tapping the empty layout retries the load. When offline it shows the network error
        // again; when online it reruns the same loader that onCreate chose from mType.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!Utils.isNetworkAvailable()) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CustomToask.showToast(getString(R.string.net_useless));
            } else {
                if ("1".equals(mType)) {
                    loadSaleData();
                } else {
                    loadData();
                }
            }
        });


        // The complaint link is hidden when the stored user id equals the "userid" extra.
        // Otherwise the whole string, from 0 to its length, becomes a link to the complaints page.
        if (SPUtils.getUserId().equals(mUserId)) {
            mTvTortComplaint.setVisibility(View.GONE);
        } else {
            String tort = getString(R.string.tort_complaint);
            StringUtils.linkIntent(mContext, tort, R.color.diary_text59, 0, tort.length(), X5WebViewActivity.class,
                    "https://h5.notebook.example/app/complaints.html", getString(R.string.tort_complaint), mTvTortComplaint, true);
        }

        String service = getString(R.string.service_statement);
        // Makes the entire service text a link that opens the web screen with the resource page
        // and the same text as its title.
        StringUtils.linkIntent(mContext, service, R.color.diary_text59, 0, service.length(), X5WebViewActivity.class,
                "https://h5.notebook.example/app/resourcemall.html", getString(R.string.service_statement), mTvServiceStatement, true);
        // The first adapter wraps the empty fontList. loadSaleData may later set a new adapter
        // over the server's list.
        mTempDetailFontAdapter = new TempDetailFontAdapter(mContext, fontList);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalImgDecoration(DensityUtil.dip2px(10), DensityUtil.dip2px(3)));
        mRecyclerView.setAdapter(mTempDetailFontAdapter);

        // Shared-element name for the image. A launching screen must tag its image "mIvImage" for
        // the transition to pair the two views.
        ViewCompat.setTransitionName(mIvImage, "mIvImage");
    }


    private void initRxBus() {
        // All three streams are observed on the main thread because the handlers touch views or
        // call finish. Each Subscription is kept so that onDestroy can cancel it.
        mRefreshDraft = RxBus.getInstance().toObserverable(RefreshArtistEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshMatter);
        mRefreshUISub = RxBus.getInstance()
                .toObserverable(ArtistMaterialDetailEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initEvent);
        //购买字体成功之后
        mSubscription = RxBus.getInstance().toObserverable(TemplateDetailFontPaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontPaySuccessEvent -> {
                    // The position comes from the event, so it is range-checked before indexing
                    // the sale font list, which is loaded only for a sale; the fid must match too.
                    int position = fontPaySuccessEvent.position;
                    if (mSaleBean == null || mSaleBean.fontList == null || position < 0 || position >= mSaleBean.fontList.size()
                            || !TextUtils.equals(mSaleBean.fontList.get(position).fid, fontPaySuccessEvent.fid)) {
                        return;
                    }
                    ArtistMaterialDetailActivity.this.mSaleBean.fontList.get(position).isbuy = true;
                    if (mTempDetailFontAdapter != null) {
                        mTempDetailFontAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void refreshMatter(RefreshArtistEvent event) {
        // Only type 2 closes the screen; events with any other type are ignored.
        if (2 == event.type) {
            finish();
        }
    }

    /**
     * Keeps the latest detail event in a field.
     */
    private void initEvent(ArtistMaterialDetailEvent detailEvent) {
        mDetailEvent = detailEvent;
    }

    private void loadData() {
        // The request carries the stored user id, the mid extra and a fixed mattType of "0". The +
        // "" turns a null mid into the text "null".
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", SPUtils.getUserId());
        maps.put("mid", mMid + "");
        maps.put("mattType", "0");

        RetrofitHelper.getMarketApi().getMaterialDetail(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        entiy -> {
                            // Only reCode "0" is handled. Any other code leaves the views
                            // untouched, and a request error only prints the stack trace.
                            if ("0".equals(entiy.reCode)) {
                                // A reCode "0" response whose matter is null goes to the else
                                // branch, which shows the server message.
                                if (entiy.data.matter != null) {
                                    mData = entiy.data.matter;
                                    mTvName.setText(mData.title);
                                    mTvDesc.setText(mData.desc);
                                    String img = mData.img;
                                    // A path without "http" is prefixed with
                                    // Constants.LEKU_REFERER and a slash, so "a/b.png" becomes
                                    // that base followed by "/a/b.png". A value that already
                                    // contains "http" is used as is.
                                    if (!img.contains("http")) {
                                        img = Constants.LEKU_REFERER + "/" + img;
                                    }
                                    mImgUrl = img;
                                    final String finalImgUrl = img;
                                    // Glide loads into a SimpleTarget only to learn the image's
                                    // intrinsic size. The view is then resized, and ImageUtils
                                    // loads the picture again with rounded corners.
                                    Glide.with(mContext).load(img)
                                            .into(new SimpleTarget<GlideDrawable>() {
                                                      @Override
                                                      public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                                                          LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvImage.getLayoutParams();
                                                          float imageWidth = resource.getIntrinsicWidth();
                                                          float imageHeight = resource.getIntrinsicHeight();
                                                          // The height keeps the aspect ratio at a width of
                                                          // the screen minus 30dp. For example, on a 1080px
                                                          // screen where dip2px(30) gives 90, the width is
                                                          // 990; an 800x600 image has a ratio of 1.3333334, so
                                                          // the height is (int)(990 / 1.3333334), which is
                                                          // 742.
                                                          float ratio = imageWidth / imageHeight;
                                                          lp.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);
                                                          lp.height = (int) (lp.width / ratio);
                                                          mIvImage.setLayoutParams(lp);
                                                          ImageUtils.showVerticalRound(mContext, finalImgUrl,
                                                                  mIvImage, 10);
                                                      }
                                                  }
                                            );

                                    // The price view is made visible before the text is set. If
                                    // parsing or toString throws, including mType.equals on a null
                                    // mType, the catch only logs it and the view keeps its old
                                    // text.
                                    mTvPrice.setVisibility(View.VISIBLE);
                                    mTvNoPrice.setVisibility(View.GONE);
                                    try {
                                        if (mType.equals("1")) {
                                            mTvPrice.setText(Integer.parseInt(mData.price.toString()) + "");
                                        } else {
                                            mTvPrice.setText(mData.price.toString());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Type "2" replaces the sales count with fixed text, hides the
                                    // state icon and shows the edit row. Other types show saleNum
                                    // and hide the edit row.
                                    if ("2".equals(mType)) {
                                        mTvSaleNum.setText(getString(R.string.sales) + ":" + getString(R.string.no_pause));
                                        mIvState.setVisibility(View.GONE);
                                        mEditLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        mTvSaleNum.setText(getString(R.string.sales) + ":" + mData.saleNum);
                                        mIvState.setVisibility(View.VISIBLE);
                                        mEditLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    CustomToask.showToast(entiy.reMsg);
                                    // Only type "2" fills in placeholder title and description and
                                    // falls back to the draft; other types keep the screen's
                                    // initial content.
                                    if ("2".equals(mType)) {
                                        mTvName.setText(getString(R.string.no_fill_title));
                                        mTvDesc.setText(getString(R.string.no_fill_desc));
                                        if (null != mBean) {
                                            // Same measure-then-reload sequence, but with the
                                            // draft's image path used as given, without the http
                                            // prefix check.
                                            Glide.with(mContext).load(mBean.img).into(new SimpleTarget<GlideDrawable>() {

                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvImage.getLayoutParams();
                                                    float imageWidth = resource.getIntrinsicWidth();
                                                    float imageHeight = resource.getIntrinsicHeight();
                                                    float ratio = imageWidth / imageHeight;
                                                    lp.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);
                                                    lp.height = (int) (lp.width / ratio);
                                                    mIvImage.setLayoutParams(lp);
                                                    ImageUtils.showVerticalRound(mContext, mBean.img,
                                                            mIvImage, 10);
                                                }
                                            });
                                        } else {
                                            ImageUtils.showVerticalRound(mContext, "",
                                                    mIvImage, 10);
                                        }

                                        mTvSaleNum.setText(getString(R.string.sales) + ":" + getString(R.string.no_pause));
                                        // With no server item, the no-price label replaces the
                                        // price and the state icon is hidden.
                                        mTvPrice.setVisibility(View.GONE);
                                        mTvNoPrice.setVisibility(View.VISIBLE);
                                        mIvState.setVisibility(View.GONE);
                                        mEditLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        }
                );
    }

    private MarketTempDetailEntity.DataBeanX mSaleBean;

    private void loadSaleData() {
        // Calls the template-detail endpoint with the raw mMid, unlike the parameter map that
        // loadData sends.
        RetrofitHelper.getDiaryApi().detailTemp(mMid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        marketTempDetailEntity -> {
                            if ("0".equals(marketTempDetailEntity.reCode) && marketTempDetailEntity.data != null) {
                                // getDetail sends a second request for the same id. Its result is
                                // delivered on the main thread after this callback returns, so by
                                // then mSaleBean and the adapter below are set, and its listener
                                // replaces the one set here.
                                getDetail();
                                mSaleBean = marketTempDetailEntity.data;
                                mTvName.setText(mSaleBean.name);
                                mTvSaleNum.setText(getString(R.string.sales) + ":" + mSaleBean.sales);
                                mTvPrice.setVisibility(View.VISIBLE);
                                mTvNoPrice.setVisibility(View.GONE);
                                Log.d(TAG, "loadSaleData: " + mSaleBean.price);
                                // The price is in hundredths. 0 shows the free label; otherwise a
                                // prefix character is followed by the float quotient, so 1990
                                // shows 19.9 and 1900 shows 19.0.
                                if (mSaleBean.price == 0) {
                                    mTvPrice.setText(mContext.getString(R.string.free));
                                } else {
                                    mTvPrice.setText("\uffe5" + ((float) mSaleBean.price) / 100);
                                }
                                mTvDesc.setText(mSaleBean.intro);
                                // When fonts exist, a new adapter over the server's list replaces
                                // the empty one. When there are none, the font section is hidden.
                                if (mSaleBean.fontList != null && mSaleBean.fontList.size() > 0) {
                                    mTempDetailFontAdapter = new TempDetailFontAdapter(mContext, mSaleBean.fontList);
                                    mRecyclerView.setAdapter(mTempDetailFontAdapter);
                                    mTempDetailFontAdapter.setOnItemClickListener(new TempDetailFontAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // Passes the whole font list and the tapped index to
                                            // the font detail screen, along with intent_type 3.
                                            Intent intent = new Intent(mContext, FontDetailActivity.class);
                                            intent.putExtra("font_list", (Serializable) mSaleBean.fontList);
                                            intent.putExtra("position", position);
                                            intent.putExtra("intent_type", 3);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onBuyClick(int position) {
                                            // Buying goes through checkData, which does nothing
                                            // for a font already marked bought.
                                            checkData(mSaleBean.fontList.get(position));
                                        }
                                    });
                                } else {
                                    mFontLayout.setVisibility(View.GONE);
                                }
                            // Same measure-then-reload sequence for the template image. mImgUrl is
                            // not set here, so tapping the image stays inert for this type.
                            Glide.with(mContext).load(mSaleBean.imageSign).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvImage.getLayoutParams();
                                    float imageWidth = resource.getIntrinsicWidth();
                                    float imageHeight = resource.getIntrinsicHeight();
                                    float ratio = imageWidth / imageHeight;
                                    lp.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);
                                    lp.height = (int) (lp.width / ratio);
                                    mIvImage.setLayoutParams(lp);
                                    ImageUtils.showVerticalRound(mContext, mSaleBean.imageSign,
                                            mIvImage, 10);
                                }
                            });
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * Deletes the server copy by mData.mid, so callers must check that mData is non-null first. On
     * reCode "0" it posts RefreshArtistEvent(2), which this screen's own subscription also
     * receives, and then finishes. A failure code or a request error shows the failure toast and
     * keeps the screen open.
     */
    private void deleteDraft() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", SPUtils.getUserId());
        map.put("mid", mData.mid);
        map.put("mattType", "0");

        RetrofitHelper.getMarketApi().deleteMatter(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        entity -> {
                            if ("0".equals(entity.reCode)) {
                                CustomToask.showToast(getString(R.string.delete_draft_success));
                                RxBus.getInstance().post(new RefreshArtistEvent(2));
                                finish();
                            } else {
                                CustomToask.showToast(getString(R.string.delete_draft_failure));
                            }
                        },
                        throwable -> {
                            CustomToask.showToast(getString(R.string.delete_draft_failure));
                            throwable.printStackTrace();

                        }
                );
    }

    /**
     * Removes the local copy by the draft's mid. A null draft or a thrown exception leaves
     * isSuccess false, so only the failure toast appears.
     */
    private void deleteLocalDraft() {
        boolean isSuccess = false;
        try {
            if (mBean != null) {
                isSuccess = DatabaseBusiness.deleteArtistDiary(mBean.mid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isSuccess) {
            CustomToask.showToast(getString(R.string.delete_draft_success));
            RxBus.getInstance().post(new RefreshArtistEvent(2));
            finish();
        } else {
            CustomToask.showToast(getString(R.string.delete_draft_failure));
        }
    }

    @OnClick({R.id.back, R.id.delete_draft_Layout, R.id.reedit_Layout, R.id.iv_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_image:
                // A null or empty mImgUrl makes this tap a no-op; otherwise the single URL is
                // passed to the picture viewer as a one-item list.
                if (!TextUtils.isEmpty(mImgUrl)) {
                    ArrayList<String> data = new ArrayList<>();
                    data.add(mImgUrl);
                    Intent intent = new Intent(mContext, ShowPicActivity.class);
                    intent.putStringArrayListExtra("imgUrls", data);
                    startActivity(intent);
                }
                break;
            case R.id.delete_draft_Layout:
                // A new dialog is built and stored on each tap, so the listener below always
                // dismisses the dialog that was just shown.
                mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string.is_confirm_delete), getString(R.string.cancel), getString(R.string.confirm));
                mConfirmDialog.show();
                mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // With a server copy, the remote delete starts, and when the draft has the
                        // same mid the local delete also runs right away, before the remote result
                        // arrives. Without a server copy, only the local draft is deleted. Either
                        // path can toast and finish on its own.
                        if (mData != null) {
                            deleteDraft();
                            if (mBean != null && mData.mid.equals(mBean.mid)) {
                                deleteLocalDraft();
                            }
                        } else {
                            deleteLocalDraft();
                        }
                        mConfirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        mConfirmDialog.dismiss();
                    }
                });
                break;
            case R.id.reedit_Layout:
                // The server mid with type 7 takes priority over the draft mid with type 8. With
                // neither, the editor is started without these extras.
                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                if (mData != null) {
                    intent.putExtra("diaryid", mData.mid);
                    intent.putExtra("type", 7);
                } else if (mBean != null) {
                    intent.putExtra("diaryid", mBean.mid);
                    intent.putExtra("type", 8);
                }
                startActivity(intent);
                break;
            case R.id.tv_service_statement:
                Intent serviceIntent = new Intent(mContext, X5WebViewActivity.class);
                serviceIntent.putExtra("html", "https://h5.notebook.example/app/resourcemall.html");
                serviceIntent.putExtra("title", getString(R.string.artist_rule2));
                startActivity(serviceIntent);
                break;
            case R.id.tv_tort_complaint:
                Intent tortIntent = new Intent(mContext, X5WebViewActivity.class);
                tortIntent.putExtra("html", "https://h5.notebook.example/app/complaints.html");
                tortIntent.putExtra("title", getString(R.string.artist_rule3));
                startActivity(tortIntent);
                break;
            case R.id.rl_artist_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the three bus subscriptions, so bus events posted after destruction no longer
        // reach this activity.
        if (mRefreshDraft != null && !mRefreshDraft.isUnsubscribed()) {
            mRefreshDraft.unsubscribe();
        }

        if (mRefreshUISub != null && !mRefreshUISub.isUnsubscribed()) {
            mRefreshUISub.unsubscribe();
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Fetches the template detail again. On reCode "0" it reassigns fontList, refreshes the
     * current adapter and sets a listener whose item tap starts the font detail screen for a
     * result with request code 6. Errors show the no-network toast.
     */
    private void getDetail() {
        RetrofitHelper.getDiaryApi().detailTemp(mMid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(marketTempDetailEntity -> {
                    if (TextUtils.equals("0", marketTempDetailEntity.reCode)) {
                        fontList = marketTempDetailEntity.data.fontList;
                        mTempDetailFontAdapter.notifyDataSetChanged();
                        mTempDetailFontAdapter.setOnItemClickListener(new TempDetailFontAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(ArtistMaterialDetailActivity.this, FontDetailActivity.class);
                                intent.putExtra("font_list", (Serializable) mSaleBean.fontList);
                                intent.putExtra("position", position);
                                intent.putExtra("intent_type", 3);
                                startActivityForResult(intent, 6);
                            }

                            @Override
                            public void onBuyClick(int position) {
                                // Looks up the font in mSaleBean's list by position, which needs a
                                // completed loadSaleData.
                                checkData(mSaleBean.fontList.get(position));
                            }
                        });
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void checkData(MarketTempDetailEntity.DataBeanX.FontListBean fonts) {
        // A font already bought is skipped. A positive price opens the pay screen for a result
        // (request 6) carrying the font, and a price of 0 or below goes to freePayRequest.
        if (!fonts.isbuy) {
            if (fonts.price > 0) {
                Intent intent = new Intent(mContext, MaterialPayActivity.class);
                intent.putExtra("type", "font");
                intent.putExtra("font", fonts);
                startActivityForResult(intent, 6);
            } else {
                freePayRequest(fonts);
            }
        }
    }

    /**
     * 免费支付接口
     */
    private void freePayRequest(final MarketTempDetailEntity.DataBeanX.FontListBean fonts) {
        // The pending dialog is shown at once and dismissed first in both the success and the
        // error callback.
        final AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> map = new HashMap<>();
        map.put("fid", fonts.fid);
        RetrofitHelper.getDiaryApi().freePay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(free -> {
                    dialog.dismiss();
                    // Success has two levels: reCode "0" and then data.busCode "0". A reCode "0"
                    // response with null data shows nothing. Another busCode shows busMsg, and
                    // another reCode shows reMsg.
                    if (TextUtils.equals("0", free.reCode)) {
                        if (free.data != null) {
                            if (TextUtils.equals(free.data.busCode, "0")) {
                                // Marks the passed font object bought, refreshes the current
                                // adapter, and posts FontDetailPaySuccessEvent to other bus
                                // listeners.
                                fonts.isbuy = true;
                                mTempDetailFontAdapter.notifyDataSetChanged();
                                CustomToask.showToast(getString(R.string.buy_success));
                                RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                            } else {
                                CustomToask.showToast(free.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(free.reMsg);
                    }

                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 4 refetches the detail and refreshes the adapter; every
        // other request code falls through the switch unhandled.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 4:
                    getDetail();
                    mTempDetailFontAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
