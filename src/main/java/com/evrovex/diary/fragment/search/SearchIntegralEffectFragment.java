/*
 * Shows a two-column grid of points-priced effects that match a search text, and lets the user
 * redeem an effect or open the diary editor with it. The search text comes from SPUtils when the
 * view is built and from SearchTextChangeEvent posts on RxBus after that. Both paths go through
 * requestPrepare, which uses isRequestFinished to keep at most one search request pending and
 * sends a new request if the text changed while one was pending. Search hits are converted to
 * EffectBean rows in mEffectList, and a successful redemption updates that row's status in place.
 */
package com.evrovex.diary.fragment.search;

import android.content.Context;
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
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.IntegralEffectAdapter;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.network.entity.IntegralEffectEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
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

public class SearchIntegralEffectFragment extends LazyFragment {
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private IntegralEffectAdapter mAdapter;
    private Context mContext;
    private int mPage = 1;
    /**
     * Backing rows of the grid. requestPrepare's response handler clears and refills it, and the
     * click handler and exchangeEffect read it by position.
     */
    private ArrayList<IntegralEffectEntity.DataBean.EffectBean> mEffectList = new ArrayList<>();
    /**
     * Sent as the type argument of exchangeScore, along with the effect code.
     */
    private static final String TYPE_EXCHANGE_EFFECT = "effect";

    /**
     * Creates the fragment with an empty argument bundle, so getArguments() in initViews returns a
     * bundle, and with no from_edit key getBoolean yields false.
     */
    public static SearchIntegralEffectFragment newInstance() {
        final Bundle args = new Bundle();
        SearchIntegralEffectFragment fragment = new SearchIntegralEffectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the grid, binds the views and wires item clicks, then searches for the stored text
     * unless a request from an earlier view of this fragment is still pending.
     */
    @Override
    protected View initViews(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        View view = mInflater.inflate(R.layout.fragment_integral_effect, mContainer, false);
        ButterKnife.bind(this, view);
        // The lambda below captures this value, so it stays fixed for the lifetime of this view.
        boolean fromEditPage = getArguments().getBoolean("from_edit");
        mContext = getContext();
        mAdapter = new IntegralEffectAdapter(R.layout.integral_effect_item, mEffectList);
        // Only the not_exchange and already_exchange child views react to taps, and a null item is
        // ignored.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            IntegralEffectEntity.DataBean.EffectBean item = ((IntegralEffectEntity.DataBean.EffectBean) adapter.getItem(position));
            if (item != null) {
                if (view1.getId() == R.id.not_exchange) {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) { //未登陆
                        // After the login prompt the tap is dropped, so the user has to tap again
                        // once logged in.
                        new LoginUtils(mContext).login(mContext);
                    } else {
                        exchangeEffect(position);
                    }
                } else if (view1.getId() == R.id.already_exchange) {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) { //未登陆
                        new LoginUtils(mContext).login(mContext);
                    } else {
                        // From the edit page the editor is started with NEW_TASK and CLEAR_TOP and
                        // the key new_intent_type; otherwise it is started plainly with the key
                        // type. Both paths pass 3 and the converted bean under effectBean.
                        if (fromEditPage) {
                            Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("effectBean", convertBean(item));
                            intent.putExtra("new_intent_type", 3);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("effectBean", convertBean(item));
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mAdapter);
        final String searchText = SPUtils.getString("search_text", "");
        // Searches always start from the first page, which makes the response handler clear the
        // list.
        mPageNum = 1;
        mSearchText = searchText;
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
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Uses the same guard as on creation. A text change that arrives during a request updates
     * mSearchText and is requested once the current response arrives.
     */
    private void onSearchChange(SearchTextChangeEvent searchTextChangeEvent) {
        Log.e("gxy", "shop sticker onSearchChange = " + searchTextChangeEvent.search);
        mSearchText = searchTextChangeEvent.search;
        if (isRequestFinished) {
            requestPrepare();
        }
    }

    /**
     * 兑换特技
     *
     * @param position 点击的position
     */
    private void exchangeEffect(final int position) {
        // The bean is captured now, so the response updates this object even if the list is
        // refilled while the call is pending.
        final IntegralEffectEntity.DataBean.EffectBean exchangeItem = mEffectList.get(position);
        RetrofitHelper.getMarketApi().exchangeScore(exchangeItem.effectCode, TYPE_EXCHANGE_EFFECT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(exchangeScoreEntity -> {
                    // getData() is read only when reCode is "0"; any other reCode shows reMsg.
                    if ("0".equals(exchangeScoreEntity.getReCode())) {
                        if (TextUtils.equals("0", exchangeScoreEntity.getData().getBusCode())) {    //兑换成功
                            // The item is marked in place. Its row is found again with indexOf
                            // because a search may have refilled the list during the call, and a
                            // negative index skips the row refresh.
                            exchangeItem.status = "1";
                            int index = mEffectList.indexOf(exchangeItem);
                            if (index >= 0) {
                                mAdapter.notifyItemChanged(index);
                            }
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
                            CustomToask.showToast(exchangeScoreEntity.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(exchangeScoreEntity.getReMsg());
                    }
                }, e -> {
                    // Any error from the call ends here and leaves the item unchanged.
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 将特技列表实体转换成特技实体，用于跳转到日记编辑页
     */
    private DiaryEffectEntity.DataBean.DyEffectListBean convertBean(IntegralEffectEntity.DataBean.EffectBean data) {
        // Only the display and motion fields are copied, so score and status do not reach the
        // editor.
        return new DiaryEffectEntity.DataBean.DyEffectListBean(data.bgImg, data.effectCode, data.effectName,
                data.element, data.floatType, data.isSpin, data.speed, data.tips);
    }

    private Subscription mSearchTextSub;

    private final int mCount = 48;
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
     * Set only to 1 in this class, so every successful response replaces the list instead of
     * extending it.
     */
    private int mPageNum = 1;

    /**
     * The flag is cleared first, so search changes that arrive before the response do not start a
     * parallel request; a changed text is requested once the response arrives. The text and the
     * "hot" flag are read when the request is sent.
     */
    private void requestPrepare() {
        isRequestFinished = false;
        // This snapshot is compared with mSearchText when the response arrives. Example: "a" is
        // sent and the user then types "ab". The response for "a" finds "ab" stored, discards
        // itself and requests "ab".
        final String requestText = mSearchText;
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageNum);
        map.put("pageSize", mCount);
        map.put("subcate", "score");
        map.put("cate", "effect");
        map.put("content", requestText);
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
                    // A null mRecyclerView means the views are unbound, and the result is dropped
                    // without touching the list.
                    if (null != mRecyclerView) {
                        // A busCode of "0" means success; any other code shows the network-error
                        // state.
                        if (TextUtils.equals("0", searchShopEntity.getBusCode())) {
                            // Clearing before appending keeps rows from a previous search text out
                            // of the grid.
                            if (mPageNum == 1) {
                                mEffectList.clear();
                            }
                            // A null or empty result shows NODATA on page 1; on other pages the
                            // existing rows stay.
                            if (searchShopEntity.getResList() != null && searchShopEntity.getResList().size() > 0) {
                                for (HandpickDetailBean handpickDetailBean : searchShopEntity.getResList()) {
                                    IntegralEffectEntity.DataBean.EffectBean searchBean = transformToStickerDataBean(handpickDetailBean);

                                    mEffectList.add(searchBean);
                                }
                                if (mEffectList.size() != 0) {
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
                    // This also runs when the views were unbound, on the adapter created by the
                    // latest initViews.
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
     * Maps a search hit to the bean the effect adapter shows. score is stored as its String form,
     * and status is copied unchanged; exchangeEffect later sets that same field to "1".
     */
    public IntegralEffectEntity.DataBean.EffectBean transformToStickerDataBean(HandpickDetailBean handpickDetailBean) {
        IntegralEffectEntity.DataBean.EffectBean stickerResource = new IntegralEffectEntity.DataBean.EffectBean();
        stickerResource.bgImg = handpickDetailBean.getImage();
        stickerResource.effectCode = handpickDetailBean.getResId();
        stickerResource.effectName = handpickDetailBean.getName();
        stickerResource.floatType = handpickDetailBean.getFloatType();
        stickerResource.isSpin = handpickDetailBean.getIsSpin();
        stickerResource.score = String.valueOf(handpickDetailBean.getScore());
        stickerResource.speed = handpickDetailBean.getSpeed();
        stickerResource.status = handpickDetailBean.getStatus();
        stickerResource.tips = handpickDetailBean.getTips();
        stickerResource.element = handpickDetailBean.getElement();
        return stickerResource;
    }

}
