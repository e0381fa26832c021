/*
 * Shows a four-column grid of points-priced fonts that match a search text, and lets the user open
 * a font's details or redeem it. The search text comes from SPUtils when the view is built and
 * from SearchTextChangeEvent posts on RxBus after that. requestPrepare uses isRequestFinished to
 * keep at most one search request pending and sends a new request if the text changed while one
 * was pending. Search hits become FontListBean entries in mFontList; the adapter shows this list,
 * and the detail screen receives it whole. A successful redemption marks the font as bought and
 * posts IntegralChangeEvent on the bus.
 */
package com.evrovex.diary.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.FontDetailActivity;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.IntegralFontAdapter;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.IntegralFontEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分字体
 */
public class SearchIntegralFontFragment extends LazyFragment {
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * mCount is the page size sent with each search request.
     */
    private int mPage = 1, mCount = 24;
    private IntegralFontAdapter mAdapter;
    /**
     * Backing rows of the grid. requestPrepare refills it, and the whole list is passed to
     * FontDetailActivity.
     */
    private ArrayList<IntegralFontEntity.DataBean.FontListBean> mFontList = new ArrayList<>();
    /**
     * Sent as the type argument of exchangeScore, along with the font id.
     */
    private final String TYPE_EXCHANGE_FONT = "font";

    /**
     * Creates the fragment with an empty argument bundle; this class never reads the arguments.
     */
    public static SearchIntegralFontFragment newInstance() {
        final Bundle args = new Bundle();
        SearchIntegralFontFragment fragment = new SearchIntegralFontFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the grid, binds the views and wires item clicks, then searches for the stored text
     * unless an earlier request is still pending.
     */
    @Override
    protected View initViews(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        View view = mInflater.inflate(R.layout.fragment_integral_font, mContainer, false);
        ButterKnife.bind(this, view);
        mAdapter = new IntegralFontAdapter(R.layout.integral_font_item, mFontList);
        // A tap on the font image opens the details, and a tap on not_exchange redeems after a
        // login check. Other child ids do nothing.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            switch (view1.getId()) {
                case R.id.iv_font:
                    // The whole list and the tapped position are sent, so the detail screen can
                    // start at this font.
                    Intent intent = new Intent(getActivity(), FontDetailActivity.class);
                    intent.putExtra("font_list", mFontList);
                    intent.putExtra("position", position);
                    intent.putExtra("intent_type", 8);
                    startActivity(intent);
                    break;
                case R.id.not_exchange:
                    if (TextUtils.isEmpty(SPUtils.getUserId())) { //未登陆
                        // After the login prompt the tap is dropped, so the user has to tap again
                        // once logged in.
                        new LoginUtils(mContext).login(mContext);
                    } else {
                        exchangeFont(position);
                    }
                    break;
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        // Empty string when no text has been stored.
        final String searchText = SPUtils.getString("search_text", "");
        mPageNum = 1;
        mSearchText = searchText;
        // False only when a request from an earlier view of this fragment is still pending. Its
        // response sends a new request if the stored text differs.
        if (isRequestFinished) {
            requestPrepare();
        }
        return view;
    }

    @Override
    protected void initData() {
        // The subscription lasts until onDestroy, not only while the view exists.
        initRxBus();
    }

    private void initRxBus() {
        // Dropping an existing subscription first keeps repeated initData calls from delivering
        // each event more than once.
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
        mSearchTextSub = RxBus.getInstance().toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchChange);
    }

    @Override
    public void onDestroy() {
        // Stops bus events from reaching a destroyed fragment.
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
        super.onDestroy();
    }

    private void onSearchChange(SearchTextChangeEvent searchTextChangeEvent) {
        Log.e("gxy", "shop sticker onSearchChange = " + searchTextChangeEvent.search);
        mSearchText = searchTextChangeEvent.search;
        // A text change that arrives while a request is in flight updates mSearchText; it is
        // requested once that response arrives.
        if (isRequestFinished) {
            requestPrepare();
        }
    }

    /**
     * 兑换字体
     */
    private void exchangeFont(final int position) {
        // The bean is captured before the call, so the response marks this object as bought
        // wherever it now sits in the list.
        final IntegralFontEntity.DataBean.FontListBean font = mFontList.get(position);
        RetrofitHelper.getMarketApi().exchangeScore(font.getFid(), TYPE_EXCHANGE_FONT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(exchangeScoreEntity -> {
                    // getData() is read only when reCode is "0"; any other reCode shows reMsg.
                    if (TextUtils.equals("0", exchangeScoreEntity.getReCode())) {
                        if (TextUtils.equals("0", exchangeScoreEntity.getData().getBusCode())) {    //兑换成功
                            // The whole grid is refreshed, so the font's current position does not
                            // have to be found.
                            font.setIsbuy(true);
                            mAdapter.notifyDataSetChanged();
                            //刷新积分页面列表及积分
                            RxBus.getInstance().post(new IntegralChangeEvent());
                        } else if ("4001".equals(exchangeScoreEntity.getData().getBusCode())) {
                            //积分不足
                            final VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                            // Confirm opens MyIntegralActivity, while cancel only closes the
                            // dialog.
                            vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    vipDialog.dismiss();
                                    Intent intent = new Intent(mContext, MyIntegralActivity.class);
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
                            // Any busCode other than "0" or "4001" shows the server's busMsg.
                            CustomToask.showToast(exchangeScoreEntity.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(exchangeScoreEntity.getReMsg());
                    }
                }, e -> {
                    // Any error from the call ends here and leaves the font unchanged.
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private Subscription mSearchTextSub;
    /**
     * Latest search text. Each response compares it with the text its request was sent with.
     */
    private String mSearchText;
    /**
     * True while no search request is pending. requestPrepare sets it to false, and both response
     * handlers set it back to true.
     */
    boolean isRequestFinished = true;
    /**
     * Set only to 1 in this class, so every successful response replaces the list.
     */
    private int mPageNum = 1;

    /**
     * The flag is cleared first, so search changes that arrive before the response do not start a
     * parallel request; a changed text is requested once the response arrives. The text and the
     * "hot" flag are read when the request is sent.
     */
    private void requestPrepare() {
        isRequestFinished = false;
        // Example: "s" is sent and then "se" is typed. The response for "s" sees "se", discards
        // itself and requests "se".
        final String requestText = mSearchText;
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageNum);
        map.put("pageSize", mCount);
        map.put("subcate", "score");
        map.put("cate", "font");
        // This still equals requestText, since nothing runs between the snapshot and this line.
        map.put("content", mSearchText);
        map.put("hot", SPUtils.getBoolean("key_hot", false));
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().getSearchList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchShopEntity -> {
                    // The flag is reset on every outcome so that later text changes can start a
                    // request again.
                    isRequestFinished = true;
                    if (!TextUtils.equals(requestText, mSearchText)) {
                        requestPrepare();
                        return;
                    }
                    // A null mRecyclerView means the views are unbound, and the result is dropped.
                    if (null != mRecyclerView) {
                        // A busCode of "0" means success; any other code shows the network-error
                        // state.
                        if (TextUtils.equals("0", searchShopEntity.getBusCode())) {
                            if (mPageNum == 1) {
                                // Clearing first keeps fonts from a previous search text out of
                                // the grid.
                                mFontList.clear();
                            }

                            // A null or empty result shows NODATA on page 1; on other pages the
                            // existing rows stay.
                            if (searchShopEntity.getResList() != null && searchShopEntity.getResList().size() > 0) {
                                for (HandpickDetailBean handpickDetailBean : searchShopEntity.getResList()) {
                                    IntegralFontEntity.DataBean.FontListBean searchBean = transformToStickerDataBean(handpickDetailBean);
                                    mFontList.add(searchBean);
                                }
                                if (mFontList.size() != 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                }
                            } else {
                                if (mPageNum == 1) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    }
                    // This also runs when the views were unbound, on the adapter from the latest
                    // initViews.
                    mAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // The same change check as the success path, so a failed request for stale
                    // text is replaced without an error toast.
                    isRequestFinished = true;
                    if (!TextUtils.equals(requestText, mSearchText)) {
                        requestPrepare();
                        return;
                    }
                    if (null != mEmptyLayout) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });

    }

    /**
     * Maps a search hit to a FontListBean. price is formatted as a decimal integer string, and
     * isbuy is true only when status is exactly "1", so null or any other value reads as not
     * bought.
     */
    public IntegralFontEntity.DataBean.FontListBean transformToStickerDataBean(HandpickDetailBean handpickDetailBean) {
        IntegralFontEntity.DataBean.FontListBean stickerResource = new IntegralFontEntity.DataBean.FontListBean();
        stickerResource.fid = handpickDetailBean.getResId();
        stickerResource.fmd5 = handpickDetailBean.getMd5();
        stickerResource.desc = handpickDetailBean.getDes();
        stickerResource.name = handpickDetailBean.getName();
        stickerResource.img = handpickDetailBean.getImage();
        stickerResource.rimg = handpickDetailBean.getPreviewImg();
        stickerResource.price = String.format("%d", Integer.valueOf(handpickDetailBean.getPrice()));
        stickerResource.tips = handpickDetailBean.getTips();
        stickerResource.comp = handpickDetailBean.getCopyright();
        if ("1".equals(handpickDetailBean.getStatus())) {
            stickerResource.isbuy = true;
        } else {
            stickerResource.isbuy = false;
        }
        return stickerResource;
    }
}
