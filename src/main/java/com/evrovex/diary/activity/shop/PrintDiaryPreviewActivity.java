/*
 * Shows a swipeable page-by-page preview of a printed diary book, then adds the book to the
 * shopping cart or sends it on to order checkout. The book comes from the launching intent, either
 * as a finished cart item or as a goods code plus selected diaries. initPreviewUrl cuts every
 * diary image into page-sized crop URLs placed after the cover, and the ViewPager shows one
 * DiaryPreviewFragment per URL. Cover and diary changes return through onActivityResult and update
 * the shared mShopBag; a diary change also rebuilds the list, layout and pager. Cover changes
 * reach the page fragments as PrintDiaryCoverSelectEvent posts on RxBus, and a CompleteOrderEvent
 * closes the screen.
 */
package com.evrovex.diary.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.upload.CommitOrder;
import com.evrovex.diary.fragment.DiaryPreviewFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.PrintDiaryCoverEntity;
import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;
import com.evrovex.diary.network.newentity.ShopBgItemDetailBean.DiaryBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CompleteOrderEvent;
import com.evrovex.diary.utils.rx.PrintDiaryCoverSelectEvent;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description 印刷日记本预览，这里用的照片是程序根据杂志尺寸一张一张在七牛截图
 */

public class PrintDiaryPreviewActivity extends SwipeBaseActivity {

    /**
     * Request codes that onActivityResult uses to route results from the cover picker and from the
     * diary picker.
     */
    private static final int COVER_REQUEST_CODE = 1;
    private static final int SELECT_DIARY_REQUEST_CODE = 2;

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Bind(R.id.tv_page)
    TextView mPageTV;

    @Bind(R.id.rl_diary_parent)
    RelativeLayout mDiaryParentRL;

    @Bind(R.id.tv_add_shopping_bag)
    TextView tvAddShoppingBag;

    @Bind(R.id.tv_buy_now)
    TextView tvBuyNow;

    @Bind(R.id.iv1)
    ImageView printIv1;
    @Bind(R.id.iv2)
    ImageView printIv2;
    @Bind(R.id.iv3)
    ImageView printIv3;
    @Bind(R.id.iv4)
    ImageView printIv4;
    @Bind(R.id.iv5)
    ImageView printIv5;
    @Bind(R.id.iv6)
    ImageView printIv6;
    @Bind(R.id.cover)
    ImageView mCover;

    /**
     * Index of the page last selected in the pager, written by onPageSelected.
     */
    private int mCurrPage;

    /**
     * Holds the CompleteOrderEvent subscription so that initRxBus can replace it and onDestroy can
     * end it.
     */
    private Subscription mSubscription;

    /**
     * Incremented for every new pager adapter so its page fragments get fresh ids.
     */
    private long mPagerGeneration;

    private BottomConfirmDialog mConfirmDialog;

    /**
     * Page image URLs in display order. Index 0 is the cover, followed by the crop URLs of every
     * diary page. initPreviewUrl rebuilds the list, and the pager adapter reads it.
     */
    private List<String> mPreviewUrlList = new ArrayList<>();

    @Bind(R.id.rl_left_button)
    View mLeftButtonView;
    @Bind(R.id.rl_right_button)
    View mRightButtonView;
    @Bind(R.id.img_left_button)
    View mLeftButtonImg;
    @Bind(R.id.img_right_button)
    View mRightButtonImg;

    @Bind(R.id.tv_left_tips)
    View mLeftTipsView;
    @Bind(R.id.tv_right_tips)
    View mRightTipsView;
    /**
     * 选择过来（修改按钮)、普通的分享过来  false
     * 购物车过来 true
     */
    private boolean mIsBag;
    /**
     * The book being previewed and edited. Its cover, diary list, cart code and print count are
     * all written into it before they are sent to the server or to other screens.
     */
    private ShopBgItemDetailBean mShopBag;
    /**
     * True only when the intent carried a complete cart item. In that case no default cover is
     * fetched and the cart quantity is kept at checkout.
     */
    private boolean mIsShopBagIntent;
    /**
     * A value of "1" turns on the page-by-page switching of tips and buttons in the pager. Any
     * other value, including null, only makes the right tip visible.
     */
    private String mPrintFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_diary_preview);
        ButterKnife.bind(this);
        mDiaryParentRL.setBackground(getResources().getDrawable(R.drawable.bg_texture));
        // getExtras fills mShopBag and returns true when data is missing, that is, when there is
        // no goods code or the diary list is absent or empty. In that case the screen shows a
        // toast and closes before any view setup.
        if (getExtras()) {
            CustomToask.showToast(getResources().getString(R.string.select_data_null));
            finish();
            return;
        }
        if (mIsBag) {
            tvAddShoppingBag.setText(getString(R.string.update_shop_bag));
        } else {
            tvAddShoppingBag.setText(getString(R.string.add_shopping_bag));
        }
        if (getIntent() != null) {
            mPrintFlag = getIntent().getStringExtra("print_flag");
        }
        // These calls run in this order because the adapter and page label built by initViewPager
        // read the URL list that initPreviewUrl fills; requestCover may then replace the bag's
        // cover.
        initRxBus();
        initPreviewUrl();
        initDiaryBookUI();
        initViewPager();
        requestCover();
    }

    /**
     * Sizes the book frame to the print page's aspect ratio and places six image views at fixed
     * fractions of the frame's height.
     */
    private void initDiaryBookUI() {
        Utils.setZHFont(this, tvAddShoppingBag);
        Utils.setZHFont(this, tvBuyNow);

        // Posted so that it runs after the first layout pass, when the mDiaryParentRL.getHeight()
        // used in the height-limited branch is known.
        mDiaryParentRL.post(() -> {
            float screenWidth = DiaryApplication.getWidth();
            float screenHeight = DiaryApplication.getHeight();
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mDiaryParentRL.getLayoutParams();
            // If the screen is proportionally taller than a page, the frame is width-limited. It
            // takes the screen width minus 58dp, its height is that width times the page scale,
            // and both side button areas get the same height. Otherwise the frame keeps its
            // laid-out height, and its width is that height divided by the scale.
            if ((screenHeight / screenWidth) > (Utils.getPrintDiaryPageScale())) {
                int width = DiaryApplication.getWidth() - DensityUtil.dip2px(58);
                int height = (int) (width * Utils.getPrintDiaryPageScale());
                rlParams.width = width;
                rlParams.height = height;
                mDiaryParentRL.setLayoutParams(rlParams);
                mLeftButtonView.getLayoutParams().height = height;
                mLeftButtonView.requestLayout();
                mRightButtonView.getLayoutParams().height = height;
                mRightButtonView.requestLayout();

                // For a frame 1025px high this gives 1025 / 20.5 * 0.3 = 15px.
                mCover.getLayoutParams().height = (int) (rlParams.height / 20.5 * 0.3);
                mCover.requestLayout();
            } else {
                int height = mDiaryParentRL.getHeight();
                rlParams.width = (int) (height / Utils.getPrintDiaryPageScale());
                rlParams.height = height;
                mDiaryParentRL.setLayoutParams(rlParams);

                mCover.getLayoutParams().height = (int) (rlParams.height / 20.5 * 0.3);
                mCover.requestLayout();
            }

            // Each top margin is a fixed share of the frame height out of 205. For a height of
            // 1025, printIv1 gets 19 * 1025 / 205 = 95 and printIv4 gets (int) (127.5 * 1025 /
            // 205) = 637.
            int height = rlParams.height;
            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) printIv1.getLayoutParams();
            param1.topMargin = 19 * height / 205;
            printIv1.setLayoutParams(param1);

            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) printIv2.getLayoutParams();
            param2.topMargin = (int) (38.5 * height / 205);
            printIv2.setLayoutParams(param2);

            RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) printIv3.getLayoutParams();
            param3.topMargin = 58 * height / 205;
            printIv3.setLayoutParams(param3);

            RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) printIv4.getLayoutParams();
            param4.topMargin = (int) (127.5 * height / 205);
            printIv4.setLayoutParams(param4);

            RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) printIv5.getLayoutParams();
            param5.topMargin = 147 * height /205;
            printIv5.setLayoutParams(param5);

            RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams) printIv6.getLayoutParams();
            param6.topMargin = (int) (166.5 * height /205);
            printIv6.setLayoutParams(param6);

        });
    }

    /**
     * Any earlier subscription is dropped first, so calling this again after a diary change does
     * not leave two listeners that both call finish.
     */
    private void initRxBus() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // 下订单完成事件监听
        mSubscription = RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::completeOrder);
    }

    // 下订单事件
    private void completeOrder(CompleteOrderEvent event) {
        // Any CompleteOrderEvent closes this screen, whichever order it came from.
        finish();
    }

    /**
     * Builds a fresh adapter on each call and sets the initial page label and the tip state for
     * page 0.
     */
    private void initViewPager() {
        // Each call gets a new generation number, which getItemId folds into every page id.
        final long pagerGeneration = ++mPagerGeneration;
        FragmentPagerAdapter adapterViewPager = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mPreviewUrlList.size();
            }

            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter tags its fragments by this id. After a rebuild the high
                // bits differ, so the fragment manager creates new pages instead of reusing ones
                // built from the old URL list. Generation 2 at position 3 gives (2 << 32) + 3 =
                // 8589934595.
                return (pagerGeneration << 32) + position;
            }

            @Override
            public Fragment getItem(int position) {
                return DiaryPreviewFragment.newInstance(mPreviewUrlList.get(position),
                        position);
            }
        };
        mViewPager.setAdapter(adapterViewPager);
        // Keeps up to three pages alive on each side of the current one.
        mViewPager.setOffscreenPageLimit(3);
        // Pages are numbered from 0 (the cover), so the number after the slash is the last index.
        // A cover plus four diary pages gives "0/4".
        mPageTV.setText("0/" + (mPreviewUrlList.size() - 1));
        // Applies the same visibility set as page 0 in onPageSelected, because no selection event
        // fires for the first page.
        if (TextUtils.equals("1", mPrintFlag)) {
            mLeftTipsView.setVisibility(View.GONE);
            mRightTipsView.setVisibility(View.VISIBLE);
            mLeftButtonView.setVisibility(View.GONE);
            mRightButtonView.setVisibility(View.GONE);
            mLeftButtonImg.setVisibility(View.VISIBLE);
            mRightButtonImg.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_print_type)).setText(R.string.print_diary_preview_tip);
        } else {
            ((TextView) findViewById(R.id.tv_print_type)).setText(R.string.single_print_diary_preview_tip);
            mRightTipsView.setVisibility(View.VISIBLE);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrPage = position;
                mPageTV.setText(position + "/" + (mPreviewUrlList.size() - 1));
                // With print flag "1", page 0 hides both side button areas. Even pages show the
                // left tip and the right button area, and odd pages show the right tip and the
                // left button area.
                if (TextUtils.equals("1", mPrintFlag)) {
                    if (position == 0) {
                        mLeftTipsView.setVisibility(View.GONE);
                        mRightTipsView.setVisibility(View.VISIBLE);
                        mLeftButtonView.setVisibility(View.GONE);
                        mRightButtonView.setVisibility(View.GONE);
                        mLeftButtonImg.setVisibility(View.VISIBLE);
                        mRightButtonImg.setVisibility(View.GONE);
                    } else if (position % 2 == 0) {
                        // 偶数
                        mLeftTipsView.setVisibility(View.VISIBLE);
                        mRightTipsView.setVisibility(View.GONE);
                        mLeftButtonView.setVisibility(View.GONE);
                        mRightButtonView.setVisibility(View.VISIBLE);
                        mLeftButtonImg.setVisibility(View.GONE);
                        mRightButtonImg.setVisibility(View.VISIBLE);
                    } else {
                        // 奇数
                        mLeftTipsView.setVisibility(View.GONE);
                        mRightTipsView.setVisibility(View.VISIBLE);
                        mLeftButtonView.setVisibility(View.VISIBLE);
                        mRightButtonView.setVisibility(View.GONE);
                        mLeftButtonImg.setVisibility(View.VISIBLE);
                        mRightButtonImg.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 生成预览图片路径, 这里用的照片是程序根据杂志尺寸一张一张在七牛截图
     */
    private void initPreviewUrl() {
        // Clearing first lets this method run again after the diary selection changes.
        mPreviewUrlList.clear();
        // 封面
        mPreviewUrlList.add(mShopBag.getCoverImg());
        // 生成预览图片路径
        for (DiaryBean diaryBean : mShopBag.diarylist) {
            // Diaries without a size are skipped, because the page height comes from the width and
            // a zero width would make the divisions below throw.
            if (diaryBean == null || diaryBean.diaryheight == 0 || diaryBean.diarywidth == 0) {
                continue;
            }
            // Page height is the diary width times the print page scale. With a width of 1000 and
            // a scale of 1.5 this is 1500, so a diary 3200 high gives 3 pages: two full crops at
            // offsets 0 and 1500, and a last one at offset 3000 because the remainder of 200 is
            // more than 2.
            int pageHeight = (int) (diaryBean.diarywidth * Utils.getPrintDiaryPageScale());
            int pageNum = diaryBean.diaryheight / pageHeight;
            for (int j = 0; j < pageNum; j++) {
                // A diary with an empty image adds no URLs.
                if (!TextUtils.isEmpty(diaryBean.diaryimg)) {
                    String url = diaryBean.diaryimg;
                    // A relative path gets DiaryApplication.referer and a slash in front of it; a
                    // path that already contains "http" is used as it is.
                    if (!diaryBean.diaryimg.contains("http")) {
                        url = DiaryApplication.referer + "/" + url;
                    }
                    // Crop parameters from QiniuUtils.getNewCorpParams are appended only when the
                    // path does not already contain "imageMogr2".
                    if (!diaryBean.diaryimg.contains("imageMogr2")) {
                        url = url + QiniuUtils.getNewCorpParams(diaryBean.diarywidth,
                                pageHeight, 0, pageHeight * j, DiaryApplication.mImgParam);
                    }
                    mPreviewUrlList.add(url);
                }
            }
            // A remainder of more than 2 pixels becomes one extra page, cropped from the last
            // full-page boundary; a remainder of 2 or less is dropped. getDiaryPage uses the same
            // rule.
            if ((diaryBean.diaryheight % pageHeight) > 2) {
                if (!TextUtils.isEmpty(diaryBean.diaryimg)) {
                    String url = diaryBean.diaryimg;
                    if (!diaryBean.diaryimg.contains("http")) {
                        url = DiaryApplication.referer + "/" + url;
                    }
                    if (!diaryBean.diaryimg.contains("imageMogr2")) {
                        url = url + QiniuUtils.getNewCorpParams(diaryBean.diarywidth,
                                pageHeight, 0, diaryBean.diaryheight - (diaryBean.diaryheight % pageHeight),
                                DiaryApplication.mImgParam);
                    }
                    mPreviewUrlList.add(url);
                }
            }
        }
    }

    /**
     * Fills mIsBag, mShopBag and mIsShopBagIntent from the intent, and returns true when the book
     * cannot be shown.
     */
    private boolean getExtras() {
        mIsBag = getIntent().getBooleanExtra("bag", false);

        mShopBag = (ShopBgItemDetailBean) getIntent().getSerializableExtra("shop_bag");
        if (mShopBag != null) {
            mIsShopBagIntent = true;
        } else {
            // Without a cart item, a new bag is built from the selected diaries, with quantity 1
            // and the goods code taken from "goods_id".
            mShopBag = new ShopBgItemDetailBean();
            mShopBag.diarylist = (List<DiaryBean>) getIntent().getSerializableExtra("select_diary_list");
            mShopBag.setGoodsNum(1);
            mShopBag.setGoodsCode(getIntent().getStringExtra("goods_id"));
        }
        // Returns true, meaning invalid, when the goods code is empty or the diary list is null or
        // empty. A cart item passed in is checked the same way.
        return TextUtils.isEmpty(mShopBag.getGoodsCode()) || mShopBag.diarylist == null || mShopBag.diarylist.size() == 0;
    }

    /**
     * For a book not taken from the cart, fetches the first entry of the cover list (page 1, count
     * 1) and makes it the bag's cover.
     */
    private void requestCover() {
        // 如果是购物车过来的，已经定义好封面了
        if (mIsShopBagIntent) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("count", "1");
        RetrofitHelper.getShopApi().getPrintDiaryCoverList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only a reCode of "0" with a non-empty list changes the cover; any other
                    // reply leaves the cover unchanged and shows no message.
                    if ("0".equals(entity.reCode) && entity.data != null && entity.data.size() > 0) {
                        PrintDiaryCoverEntity.DataBean selectCover = entity.data.get(0);
                        mShopBag.setCoverCode(selectCover.coverid);
                        mShopBag.setCoverImg(selectCover.defaultimg);
                        mShopBag.setCoverName(selectCover.covername);
                        // Posted so that page fragments already on screen can redraw the cover.
                        RxBus.getInstance().post(new PrintDiaryCoverSelectEvent(selectCover));
                    }
                }, throwable -> {
                    // Any request failure is reported with a network toast.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * A single handler serves all five clickable views and tells them apart by id.
     */
    @OnClick({R.id.iv_back, R.id.rl_edit_cover, R.id.rl_select_diary,
            R.id.tv_add_shopping_bag, R.id.tv_buy_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                showBackDialog();
                break;

            case R.id.rl_edit_cover:
                selectCover();
                break;

            case R.id.rl_select_diary:
                selectDiary();
                break;

            case R.id.tv_add_shopping_bag:
                addShopBag();
                break;

            case R.id.tv_buy_now:
                buy();
                break;

            default:
                break;
        }
    }

    private void addShopBag() {
        addShopBagRequest(null);
    }

    /**
     * Sends the bag to the cart endpoint. With a null listener this is the plain add-or-update
     * flow. With a listener, listener.onAddSuccess runs after success in place of the toast, the
     * result and the refresh event.
     */
    private  void addShopBagRequest(AddShopBagListener listener) {
        // The pending dialog opens before the request and is dismissed in each reply branch and on
        // error.
        AlertDialog pendingDialog = DialogShower.showPending(this, false);

        if (mShopBag == null) {
            return;
        }
        Map<String, String> param1 = new HashMap<>();
        param1.put("goodsCode", mShopBag.getGoodsCode());
        param1.put("specs", mShopBag.getSpecs());
        param1.put("goodsNum", "" + mShopBag.getGoodsNum());
        // The print count is recomputed from the current diary list on every request, so it
        // follows the latest diary selection.
        mShopBag.printnum = getDiaryPage();
        // Carries the cart code from an earlier successful request or from the cart item passed
        // in; the cart code in the reply replaces it after success.
        param1.put("carCode", mShopBag.getCartCode());
        param1.put("price", "" + mShopBag.getPrice());
        param1.put("printNum", mShopBag.printnum + "");
        param1.put("coverCode", mShopBag.getCoverCode());
        param1.put("coverName", mShopBag.getCoverName());
        param1.put("subName", mShopBag.getSubName());
        param1.put("coverImg", mShopBag.getCoverImg());
        // 日记id 以逗号分割
        param1.put("diaryIds", getDiaryId());
        // pageId is sent only when specs is non-empty.
        if (!TextUtils.isEmpty(mShopBag.getSpecs())) {
            param1.put("pageId", mShopBag.getPageCode());
        }
        //将集合以JSON格式传入
        RequestBody body = JSONUtils.getEncryptRequestBody(param1);

        // The map is sent as a request body built by JSONUtils.getEncryptRequestBody.
        RetrofitHelperNew.getShopApi().addGoodShopCar(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A busCode of "0" means success; any other code shows the server's busMsg.
                    if ("0".equals(entity.getBusCode())) {
                        pendingDialog.dismiss();
                        // Storing the returned cart code lets a later buy or update refer to the
                        // same cart entry.
                        mShopBag.setCartCode(entity.getCartCode());
                        if (listener != null) {
                            listener.onAddSuccess();
                        } else {
                            // When the screen was opened for editing from the cart, the updated
                            // bag is returned with RESULT_OK and the screen closes; otherwise only
                            // a success toast is shown.
                            if (mIsBag) {
                                CustomToask.showGrayCenterToast(getResources().getString(R.string.update_shop_bag));
                                Intent intent = new Intent();
                                intent.putExtra("shop_bag", mShopBag);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                CustomToask.showToast(getResources().getString(R.string.add_shop_bag_success));
                            }
                            // RefreshEvent(false) is posted in both cases after a plain add or
                            // update.
                            RxBus.getInstance().post(new RefreshEvent(false));
                        }
                    } else {
                        pendingDialog.dismiss();
                        CustomToask.showGrayCenterToast(entity.getBusMsg());
                    }
                }, throwable -> {
                    pendingDialog.dismiss();
                    CustomToask.showGrayCenterToast("添加失败");
                    throwable.printStackTrace();
                });
    }

    /**
     * Builds a parameter map with the same values under lower-case keys, recomputing printnum
     * first. If an exception occurs, it is printed and reported through Utils.sendUmengError, and
     * the map filled so far is returned.
     */
    private Map<String,String> getAddShopBagParams() {
        Map<String, String> param = new HashMap<>();
        try {
            mShopBag.printnum = getDiaryPage();
            param.put("carid", mShopBag.getCartCode()); // 购物车列表进来时才有
            param.put("goodsid", mShopBag.getGoodsCode());
            param.put("goodsnum", mShopBag.getGoodsNum() + "");
            param.put("price", mShopBag.getPrice() + "");
            if (!TextUtils.isEmpty(mShopBag.getSpecs())) {
                param.put("pageid", mShopBag.getPageCode());
            }
            param.put("printnum", mShopBag.printnum + "");
            param.put("coverid", mShopBag.getCoverCode());
            param.put("covername",mShopBag.getCoverName());
            param.put("subname", mShopBag.getSubName());
            param.put("coverimg", mShopBag.getCoverImg());
            // 日记id 以逗号分割
            param.put("diaryid", getDiaryId());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.sendUmengError(e);
        }
        return param;
    }

    /**
     * Joins the diary ids with commas in list order, with no trailing comma. Ids 11, 12 and 13
     * give "11,12,13", and an empty list gives "".
     */
    private String getDiaryId() {
        String diaryId = "";
        for (int i = 0; i < mShopBag.diarylist.size(); i++) {
            DiaryBean diaryBean = mShopBag.diarylist.get(i);
            if (i == mShopBag.diarylist.size() - 1) {
                diaryId += diaryBean.diaryid;
            } else {
                diaryId += diaryBean.diaryid + ",";
            }
        }
        return diaryId;
    }

    /**
     * Counts pages with the same rule as initPreviewUrl but without the cover: full pages of diary
     * width times the page scale, plus one when the remainder exceeds 2. A diary 3200 high with a
     * page height of 1500 counts 3.
     */
    private int getDiaryPage() {
        int page = 0;
        for (DiaryBean diaryBean : mShopBag.diarylist) {
            if (diaryBean == null || diaryBean.diaryheight == 0 || diaryBean.diarywidth == 0) {
                continue;
            }
            int pageHeight = (int) (diaryBean.diarywidth * Utils.getPrintDiaryPageScale());
            page += diaryBean.diaryheight / pageHeight;
            if (((diaryBean.diaryheight % pageHeight) > 2)) {
                page++;
            }
        }
        return page;
    }

    // 选择并修改日记
    private void selectDiary() {
        // Opens the diary picker with the current goods code and selection; its result arrives in
        // onResultDiary.
        Intent intent = new Intent(this, SelectDiaryActivity.class);
        intent.putExtra("goods_id", mShopBag.getGoodsCode());
        intent.putExtra("select_diary_list", (Serializable) mShopBag.diarylist);
        startActivityForResult(intent, SELECT_DIARY_REQUEST_CODE);
    }

    /**
     * Buying first saves the bag to the cart so that it has a cart code, then opens checkout with
     * that code.
     */
    private void buy() {
        addShopBagRequest(new AddShopBagListener() {
            @Override
            public void onAddSuccess() {
                intentCommitOrder();
            }
        });
    }

    private void intentCommitOrder() {
        CommitOrder.Cart cart;
        // A cart item keeps its stored quantity; a new book always orders 1.
        if (mIsShopBagIntent) {
            cart = new CommitOrder.Cart(mShopBag.getCartCode(), mShopBag.getGoodsNum());
        } else {
            cart = new CommitOrder.Cart(mShopBag.getCartCode(), 1);
        }
        List<CommitOrder.Cart> cartList = new ArrayList<>();
        cartList.add(cart);
        // The order holds only this single cart entry.
        CommitOrder commitOrder = new CommitOrder(cartList, "yes");
        Intent commitOrderIntent = new Intent(this, CommitOrderActivity.class);
        commitOrderIntent.putExtra("key_type", CommitOrderActivity.INTENT_TYPE_GOODS);
        commitOrderIntent.putExtra("data", commitOrder);
        startActivity(commitOrderIntent);
    }

    private void selectCover() {
        // Passes the current cover name and subtitle to the cover picker; the choice comes back
        // through onResultCover.
        Intent intent = new Intent(this, SelectPrintDiaryCoverActivity.class);
        intent.putExtra("cover_name", mShopBag.getCoverName());
        intent.putExtra("cover_author", mShopBag.getSubName());
        startActivityForResult(intent, COVER_REQUEST_CODE);
    }

    // 提示用户是否放弃编辑态
    private void showBackDialog() {
        // Leaving asks for confirmation only in cart-edit mode; otherwise the screen closes at
        // once.
        if (mIsBag) {
            mConfirmDialog = new BottomConfirmDialog(this, getString(R.string.give_up_action),
                    getString(R.string.cancel), getString(R.string.give_up));
            mConfirmDialog.show();
            mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    mConfirmDialog.dismiss();
                    finish();
                }

                @Override
                public void doCancel() {
                    mConfirmDialog.dismiss();
                }
            });
        } else {
            finish();
        }
    }

    // 点击返回键，判断之前的状态
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it goes through the same confirmation as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each handler does nothing when data is null.
        switch (requestCode) {
            case COVER_REQUEST_CODE:
                onResultCover(data);
                break;

            case SELECT_DIARY_REQUEST_CODE:
                onResultDiary(data);
                break;

            default:
                break;
        }
    }

    /**
     * A new diary list rebuilds everything that depends on it: the subscription, the page URLs,
     * the frame layout and the pager, which gets a new generation. For books not taken from the
     * cart, it also fetches the default cover again.
     */
    private void onResultDiary(Intent data) {
        if (data != null) {
            mShopBag.diarylist = (List<DiaryBean>) data.getSerializableExtra("select_diary_list");
            // A result without a list keeps the current selection.
            if (mShopBag.diarylist == null) {
                return;
            }
            if (mIsBag) {
                tvAddShoppingBag.setText(getString(R.string.update_shop_bag));
            } else {
                tvAddShoppingBag.setText(getString(R.string.add_shopping_bag));
            }
            initRxBus();
            initPreviewUrl();
            initDiaryBookUI();
            initViewPager();
            requestCover();
        }
    }

    // 封面编辑结果
    private void onResultCover(Intent data) {
        if (data != null) {
            // Copies the cover code, image, name and subtitle into the bag, then returns the pager
            // to the cover page.
            PrintDiaryCoverEntity.DataBean selectCover
                    = (PrintDiaryCoverEntity.DataBean) data.getSerializableExtra("print_cover");
            mShopBag.setCoverCode(selectCover.coverid);
            mShopBag.setCoverImg(selectCover.defaultimg);
            mShopBag.setCoverName(selectCover.covername);
            mShopBag.setSubName(selectCover.subname);
            mViewPager.setCurrentItem(0);
            // 通知刷新封面
            RxBus.getInstance().post(new PrintDiaryCoverSelectEvent(selectCover));
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the pause so that no transition animation plays when leaving.
        overridePendingTransition(0, 0);
        super.onPause();
        // Analytics page timing for this class name ends here and starts again in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the CompleteOrderEvent subscription so that the bus no longer reaches this
        // destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    /**
     * Callback that buy uses to run checkout after the cart request succeeds.
     */
    private interface AddShopBagListener {
        void onAddSuccess();
    }
}
