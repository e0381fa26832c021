/*
 * Shows a paged three-column grid of backgrounds that can be redeemed with points and that match
 * the current search text, and lets the user redeem one. requestPrepare searches category bg with
 * the current page and text, merges pages of 24 into dataBeanList and flags backgrounds already
 * stored locally. If the search text changed while a request was in flight, its reply is dropped
 * and page 1 is requested again with the new text. RxBus listeners follow search text changes,
 * finished background downloads and completed exchanges, and the last two address entries by list
 * position. Tapping an item calls exchange, which on success marks each entry with the redeemed
 * id.
 */
package com.evrovex.diary.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.IntegralBackAdapter;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.network.newentity.SearchShopEntity;
import com.evrovex.diary.utils.ButtonUtil;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.BgDownLoadEvent;
import com.evrovex.diary.utils.rx.BgExchangeEvent;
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

public class SearchIntergralBackFragment extends LazyFragment {

    private static final String TAG = "SearchIntergralBackFragment";

    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;

    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private IntegralBackAdapter mBackAdapter;

    /**
     * Backing list shared with the adapter; BgDownLoadEvent and BgExchangeEvent positions index
     * into it, and page 1 clears it in place.
     */
    private ArrayList<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();

    private final String needTag = "yes";
    private final String noTag="no";

    private String resType = "";

    private int mPage = 1;
    /**
     * Page size sent to the server; a page shorter than 24 ends load-more. With three columns, a
     * full page is 8 rows.
     */
    private int mCount = 24;
    private String mSearchText;
    /**
     * Held apart from mSubscriptionList because onDestroyView cancels it and initViews subscribes
     * again for each new view.
     */
    private Subscription mSearchTextSub;
    private String source="2";

    private final String exchangeType = "bg";
    private String mType;
    /**
     * False from the start of requestPrepare until its reply or error is handled; initViews and
     * onSearchChange start a request only while it is true.
     */
    boolean isRequestFinished = true;
    /**
     * Page to request, starting at 1; load-more increments it first and failures step it back.
     */
    private int mPageNum = 1;


    /**
     * Only from_edit is stored; initViews reads it back and passes it to the adapter.
     */
    public static SearchIntergralBackFragment newInstance(boolean romCheck) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_edit",romCheck);
        SearchIntergralBackFragment f = new SearchIntergralBackFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intergral_back, container, false);
        ButterKnife.bind(this, view);

        boolean mIsFromEdit = getArguments().getBoolean("from_edit");
        mType = getArguments().getString("type");

        mBackAdapter = new IntegralBackAdapter(getContext(), dataBeanList, new IntegralBackAdapter.ExchangeListener() {

            @Override
            public void ItemClick(View view, int position, String resId) {
                // Taps that ButtonUtil.isFastDoubleClick reports for this view id are ignored;
                // other taps start a redeem.
                if (!ButtonUtil.isFastDoubleClick(view.getId())){
                    exchange(position,resId);
                }
            }
        }, mIsFromEdit);

        mBackAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mBackAdapter);
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh goes back to page 1, and the reply handler clears the list for page 1
                // before adding results.
                mPageNum = 1;
                requestPrepare();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if page 2 fails, the handlers leave
                // mPageNum at 1, so the next load-more asks for page 2 again.
                mPageNum++;
                requestPrepare();
            }
        });

        // Subscribed for each new view; onDestroyView cancels the search listener.
        initRxBus();

        // Retry reloads page 1 only when a network is available; otherwise it shows a toast.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!Utils.isNetworkAvailable()) {
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            } else {
                mPageNum = 1;
                requestPrepare();
            }
        });

        // Starts from the text saved under search_text, an empty string when unset.
        String searchText = SPUtils.getString("search_text","");
        mPageNum = 1;
        mSearchText = searchText;
        if (isRequestFinished) {
            requestPrepare();
        }

        return view;
    }

    @Override
    protected void initData() {
        // Starts a request with the current page and text and does not check isRequestFinished.
        requestPrepare();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the search listener is cancelled here; the download and exchange listeners are kept
        // in mSubscriptionList.
        if (mSearchTextSub != null) {
            mSearchTextSub.unsubscribe();
        }
    }

    /**
     * A change during a request in flight only updates the stored text; that request asks for it
     * when it ends.
     */
    private void onSearchChange(SearchTextChangeEvent searchTextChangeEvent) {
        Log.e("zrk", "shop sticker onSearchChange = " + searchTextChangeEvent.search);
        mSearchText = searchTextChangeEvent.search;
        if (isRequestFinished) {
            mPageNum = 1;
            requestPrepare();
        }
    }

    /**
     * Flags each entry whose resid has a stored background in DatabaseBusiness.getBg; isDownload
     * is only set to true, never cleared.
     */
    private void checkData(ArrayList<MarketBackgroundEntity.DataBean> dataBeanList){
        for (MarketBackgroundEntity.DataBean dataBean : dataBeanList){
            if (DatabaseBusiness.getBg(dataBean.getResid()).size() > 0) {
                dataBean.isDownload = true;
            }
        }
        mBackAdapter.notifyDataSetChanged();
    }

    private void initRxBus() {
        mSearchTextSub = RxBus.getInstance().toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchChange);

        mSubscriptionList.add(RxBus.getInstance().toObserverable(BgDownLoadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downLoadEvent -> {
                    // Only download events of type 0 are handled, and the position must be below
                    // the list size, so an event for an index past the end of a list shortened by
                    // a new search is ignored.
                    if (downLoadEvent.type == 0) {
                        if (downLoadEvent.position < dataBeanList.size()) {
                            dataBeanList.get(downLoadEvent.position).isDownload = true;
                            mBackAdapter.notifyDataSetChanged();
                        }
                    }
                })
        );

        mSubscriptionList.add(
                RxBus.getInstance().toObserverable(BgExchangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bgExchangeEvent -> {
                    // Marks the entry at the event's position as exchanged; positions past the end
                    // of the current list are ignored.
                    if (bgExchangeEvent.position < dataBeanList.size()) {
                        dataBeanList.get(bgExchangeEvent.position).status = "1";
                        mBackAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace));
    }

    private void exchange(int postion,String id){
        // An empty stored user id starts login and redeems nothing; otherwise the redeem call is
        // kept in mSubscriptionList.
        if ("".equals(SPUtils.getUserId())){
            new LoginUtils(mContext).login(mContext);
        }else {
            mSubscriptionList.add(RetrofitHelper.getMarketApi().exchangeScore(id, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(exchangeScoreEntity -> {
                        // reCode is checked first, and a non-zero value only shows reMsg; busCode
                        // 0 then counts as success.
                        if ("0".equals(exchangeScoreEntity.getReCode())) {
                            if (TextUtils.equals("0", exchangeScoreEntity.getData().getBusCode())) {
                                // Matching by resid marks each entry with that id, and still finds
                                // the item if the list was reloaded since the tap, as long as the
                                // id is still in it.
                                for (MarketBackgroundEntity.DataBean dataBean : dataBeanList) {
                                    if (id.equals(dataBean.getResid())) {
                                        dataBean.status = "1";
                                    }
                                }
                                mBackAdapter.notifyDataSetChanged();
                                // Posted on RxBus only after a successful redeem.
                                RxBus.getInstance().post(new IntegralChangeEvent());
                            }else if ("4001".equals(exchangeScoreEntity.getData().getBusCode())) {
                                //积分不足
                                VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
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
                            }else {
                                // Other business codes show the server's busMsg; transport or
                                // parsing errors show the generic network toast.
                                CustomToask.showToast(exchangeScoreEntity.getData().getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(exchangeScoreEntity.getReMsg());
                        }
                    }, throwable -> {
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    }));
        }
    }


    /**
     * Builds the search parameters from the page, page size, category bg, subcate score, text and
     * the key_hot flag, turns them into a body with JSONUtils.getEncryptRequestBody, and handles
     * the reply on the main thread.
     */
    private void requestPrepare() {
        isRequestFinished = false;
        // The sent text is captured so that both handlers can tell whether the search changed
        // while the request was in flight.
        final String requestedText = mSearchText;


        Map<String,Object> params = new HashMap<>();
        params.put("page",mPageNum);
        params.put("pageSize",mCount);
        params.put("subcate","score");
        params.put("cate","bg");
        params.put("content",mSearchText);
        params.put("hot", SPUtils.getBoolean("key_hot",false));


        RequestBody body = JSONUtils.getEncryptRequestBody(params);

        RetrofitHelperNew.getShopApi().getSearchList(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((SearchShopEntity entity) -> {
                    isRequestFinished = true;
                    // Example: a request for cat is in flight when the text becomes dog;
                    // onSearchChange only stores dog, so here cat differs from dog, page 1 is
                    // requested for dog and the cat reply never touches the list.
                    if (!TextUtils.equals(requestedText, mSearchText)) {
                        mPageNum = 1;
                        requestPrepare();
                        return;
                    }
                    // A null mRecyclerView means the views were unbound, so the list and the empty
                    // layout are left alone.
                    if (mRecyclerView!=null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();

                        if (TextUtils.equals("0", entity.getBusCode())) {
                            // Page 1 clears the list, so refreshes and new searches replace the
                            // results while later pages append.
                            if (mPageNum == 1) {
                                dataBeanList.clear();
                            }
                            if (entity.getResList() != null && entity.getResList().size() > 0) {
                                for (HandpickDetailBean handpickDetailBean : entity.getResList()) {
                                    MarketBackgroundEntity.DataBean stickerDataBean = transformToStickerDataBean(handpickDetailBean);
                                    dataBeanList.add(stickerDataBean);
                                }
                                if (dataBeanList.size() != 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                }

                                // Entries built from search results carry no download flag until
                                // checkData looks them up locally.
                                checkData(dataBeanList);
                                // Example: 10 results against mCount 24 ends load-more; exactly 24
                                // keeps it enabled.
                                if (entity.getResList().size() < mCount) {
                                    mRecyclerView.setNoMore(true);
                                }else {
                                    mRecyclerView.setLoadingMoreEnabled(true);
                                }
                            }else {
                                // An empty page 1 shows the no-data layout; an empty later page
                                // leaves the earlier pages visible.
                                if (mPageNum == 1) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                            }
                        }else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            // A non-zero business code also steps the page back, so the next
                            // load-more asks for the same page again.
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                        }

                    }
                    mBackAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // The page is stepped back before the text check; if the text changed, the new
                    // request resets it to 1 anyway.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    isRequestFinished = true;
                    // As in the success handler, an error for outdated text is dropped and page 1
                    // is requested for the new text, with no toast.
                    if (!TextUtils.equals(requestedText, mSearchText)) {
                        mPageNum = 1;
                        requestPrepare();
                        return;
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Copies id, name, images, status, download URL, file size, new flag and score from a search
     * result into a background entry; isDownload is set later by checkData.
     */
    public MarketBackgroundEntity.DataBean transformToStickerDataBean(HandpickDetailBean handpickDetailBean){
        MarketBackgroundEntity.DataBean stickerDataBean = new MarketBackgroundEntity.DataBean();
        stickerDataBean.setResid(handpickDetailBean.getResId());
        stickerDataBean.setResname(handpickDetailBean.getName());
        stickerDataBean.setResimg(handpickDetailBean.getImage());
        stickerDataBean.status = handpickDetailBean.getStatus();
        stickerDataBean.setBodyimg(handpickDetailBean.getBodyImg());
        stickerDataBean.setDownload(handpickDetailBean.getDownloadUrl());
        stickerDataBean.setFilesize(handpickDetailBean.getFilesize());
        stickerDataBean.setFootimg(handpickDetailBean.getFootImg());
        stickerDataBean.setHeadimg(handpickDetailBean.getHeadImg());
        stickerDataBean.setIsnew(handpickDetailBean.getIsnew());
        stickerDataBean.setScore(handpickDetailBean.getScore());
        return stickerDataBean;
    }

}
