/*
 * Lists fonts in a four-column grid, filtered by a hot tag chosen from a row of labels. Loading
 * happens in two steps. initData fetches the tag list, and onHotListNext fills the labels and
 * selects the first tag. Only then does requestPrepare search fonts for the current mTagId and
 * page. Results are converted into FontListEntity.DataBean and added to dataBeanList, which the
 * adapter holds directly. Every network and event-bus subscription goes into mListSub, and
 * onDestroy cancels them together. When opened from the editor, the fragment starts loading at
 * once and closes its activity when a font-use event arrives.
 */
package com.evrovex.diary.fragment.market;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.FontAdapter;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.bean.KeyWordBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.network.newentity.HotWordEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.rx.FontDetailUseFontEvent;
import com.evrovex.diary.utils.rx.FontDetailUseFontEventForEditDiary;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopFontFragment extends LazyFragment {
    // 1:从编辑页面过来  4：从市场点击进来
    public static final int TYPE_FROM_EDIT = 1;
    public static final int TYPE_FROM_MARKET = 4;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.font_recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.labels_font_hot)
    LabelsView mLabelsView;

    private FontAdapter mAdapter;
    /**
     * Search page to request next. A label click and onRefresh reset it to 1, and onLoadMore
     * increments it.
     */
    private int mPageNum = 1;
    /**
     * End-of-list threshold; it equals the pageSize literal sent in requestPrepare, so a page
     * shorter than 100 is the last one.
     */
    private final int mCount = 100;
    /**
     * The adapter is constructed with this same list, so the grid updates by changing the list and
     * then calling notifyDataSetChanged.
     */
    private List<FontListEntity.DataBean> dataBeanList = new ArrayList<>();
    //页面来源类型，TYPE_FROM_EDIT 或 TYPE_FROM_MARKET
    private int mType;
    //订阅者列表
    protected List<Subscription> mListSub = new ArrayList<>();
    /**
     * Tags from the last accepted keyword response; label positions index into this list.
     */
    private List<KeyWordBean> mKeyWordBeans;
    /**
     * Id of the selected tag, sent as the search content; it stays null until a keyword response
     * arrives.
     */
    private String mTagId;


    public static ShopFontFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        ShopFontFragment fragment = new ShopFontFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_font, container, false);
        ButterKnife.bind(this, view);
        // newInstance always sets the arguments, and this unchecked read depends on the fragment
        // being created through it.
        mType = getArguments().getInt("type");
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(3),
                DensityUtil.dip2px(5), DensityUtil.dip2px(3), DensityUtil.dip2px(5)));
        mAdapter = new FontAdapter(mContext, dataBeanList);
        // Only market entry switches the adapter out of edit mode; any other type keeps
        // FontAdapter's own default.
        if (mType == TYPE_FROM_MARKET) {
            mAdapter.setFromEdit(false);
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestPrepare();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                requestPrepare();
            }
        });

        // The loading state stays visible until a search response or a tap on the layout changes
        // it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, a tap only shows a toast and keeps the current state. isAdded
                // is checked first because getString needs an attached fragment. With a network,
                // the tap shows loading and retries the search for the current tag and page.
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestPrepare();
            }
        });

        // Editor entry starts loading as soon as the views exist, and only this type subscribes to
        // the font-use events.
        if (getArguments() != null && getArguments().getInt("type") == TYPE_FROM_EDIT) {
            initData();
            initRxBus();
        }

        mRecyclerView.setFootTextPadding(DensityUtil.dip2px(70));
        return view;
    }

    @Override
    protected void initData() {
        getHotWord();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Event subscriptions and running requests are all kept in mListSub and cancelled here.
        //在页面销毁的时候取消订阅
        for (Subscription s : mListSub) {
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        mListSub.clear();
        super.onDestroy();
    }

    /**
     * Either event closes the hosting activity on the main thread. The cast requires the
     * fragment's context to be an Activity.
     */
    private void initRxBus() {
        Subscription sub = RxBus.getInstance().toObserverable(FontDetailUseFontEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> ((Activity) mContext).finish());

        mListSub.add(sub);

        Subscription sub3 = RxBus.getInstance().toObserverable(FontDetailUseFontEventForEditDiary.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> ((Activity) mContext).finish());
        mListSub.add(sub3);
    }

    /**
     * Searches fonts for mTagId on page mPageNum, sending cate, page, pageSize and content as an
     * encrypted JSON body. Each call adds its subscription to mListSub for onDestroy.
     */
    private void requestPrepare() {
        Map<String, Object> params = new HashMap<>();
        params.put("cate", "font");
        params.put("page", mPageNum);
        params.put("pageSize", 100);
        params.put("content", mTagId);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        mListSub.add(RetrofitHelperNew.getShopApi().getSearchList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(handpickResEntity -> {
                    // After unbind the views are null, so a late response is ignored completely,
                    // including the adapter notification.
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        if (TextUtils.equals("0", handpickResEntity.getBusCode())) {
                            // Page 1 always replaces the list, so an empty page 1 leaves it empty.
                            if (mPageNum == 1) {
                                dataBeanList.clear();
                            }
                            // A non-empty page hides the empty layout and copies each result into
                            // a DataBean field by field; status "1" marks the font as bought, and
                            // any other value marks it as not bought.
                            if (handpickResEntity.getResList() != null && handpickResEntity.getResList().size() > 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                for (HandpickDetailBean handpickDetailBean : handpickResEntity.getResList()) {
                                    FontListEntity.DataBean dataBean = new FontListEntity.DataBean();
                                    dataBean.fid = handpickDetailBean.getResId();
                                    dataBean.fmd5 = handpickDetailBean.getMd5();
                                    dataBean.desc = handpickDetailBean.getDes();
                                    dataBean.name = handpickDetailBean.getName();
                                    dataBean.img = handpickDetailBean.getImage();
                                    dataBean.rimg = handpickDetailBean.getPreviewImg();
                                    dataBean.price = handpickDetailBean.getPrice();
                                    dataBean.tips = handpickDetailBean.getTips();
                                    dataBean.payPrice = handpickDetailBean.getPayPrice();
                                    dataBean.vipPrice = handpickDetailBean.getVipPrice();
                                    dataBean.coin = handpickDetailBean.getCoin();
                                    dataBean.comp = handpickDetailBean.getCopyright();
                                    if ("1".equals(handpickDetailBean.getStatus())) {
                                        dataBean.isbuy = true;
                                    } else {
                                        dataBean.isbuy = false;
                                    }
                                    dataBeanList.add(dataBean);

                                }
                                // Fewer than 100 results, such as 37, means this is the last page
                                // and load-more stops. A full page of 100 keeps load-more enabled.
                                if (handpickResEntity.getResList().size() < mCount) {
                                    mRecyclerView.setNoMore(true);
                                } else {
                                    mRecyclerView.setLoadingMoreEnabled(true);
                                }
                            } else if (mPageNum == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            // A non-zero business code shows the error layout, and dataBeanList is
                            // left unchanged because the clear above happens only for code "0".
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    // Stops both indicators and shows the error layout when the views still exist;
                    // the toast and the stack trace are produced either way.
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                }));
    }

    /**
     * Requests the font tag list. Success continues in onHotListNext. Failure only shows a toast,
     * so no search is made and the loading layout stays until it is tapped.
     */
    private void getHotWord() {
        Map<String, Object> params = new HashMap<>();
        params.put("cate", "font");
        params.put("type", "tag");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        mListSub.add(RetrofitHelperNew.getShopApi().getHotList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHotListNext, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                }));
    }

    /**
     * Returns without changes if the code is not "0", the list is empty, or the view has been
     * unbound. Otherwise it shows one label per keyword in list order and selects the first tag,
     * which starts the first search. A later label click replaces mTagId and resets to page 1.
     * Because a successful page 1 clears dataBeanList, the grid then holds only the new tag's
     * fonts.
     */
    private void onHotListNext(HotWordEntity hotWordEntity) {
        if (!"0".equals(hotWordEntity.getBusCode())) {
            return;
        }
        if (hotWordEntity.getKeywordList() == null || hotWordEntity.getKeywordList().size() <= 0) {
            return;
        }
        if (mLabelsView == null) {
            return;
        }
        mKeyWordBeans = hotWordEntity.getKeywordList();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < hotWordEntity.getKeywordList().size(); i++) {
            list.add(hotWordEntity.getKeywordList().get(i).getKeyword());
        }
        mLabelsView.setLabels(list);
        mLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // position is the label's index, and it matches mKeyWordBeans because the labels
                // were built from that list in the same order.
                mTagId = mKeyWordBeans.get(position).getId();
                mPageNum = 1;
                requestPrepare();
            }
        });
        // The size check above guarantees that index 0 exists.
        mTagId = mKeyWordBeans.get(0).getId();
        requestPrepare();
    }

}
