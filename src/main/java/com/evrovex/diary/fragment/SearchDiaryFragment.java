/*
 * Runs diary search on a search screen: before a query it shows hot-search tags and saved history
 * labels, and after one it pages results into a two-column grid. A query comes from a bus
 * SearchEvent, a history label or a hot tag, and each path sets mSearchName and mPageNum and then
 * calls requestData. The reply goes to onSearchSuccess, which replaces the list on page 1 and
 * appends on later pages. Pull-to-refresh resets the page to 1 and load-more increments it before
 * the same request is sent. mEmptyLayout shows the loading, empty and error states for both
 * requests, and its retry click picks between them by whether a query is set.
 */
package com.evrovex.diary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MainSearchActivity;
import com.evrovex.diary.adapter.WorksAdapter;
import com.evrovex.diary.listener.OnZanListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.HotSearchEntity;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.newentity.WorksListEntity;
import com.evrovex.diary.ui.view.BlankLoadMoreView;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.SearchUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.ZanUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchEvent;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.decoration.StaggeredGridItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchDiaryFragment extends Fragment {
    @Bind(R.id.rl_history_search)
    View mHistorySearchView;
    @Bind(R.id.labels_history_search)
    LabelsView mHistoryLabelsView;
    private Subscription mSearchSub;
    private Subscription mSearchTextSub;
    private WorksAdapter mAdapter;
    private LikeAnimView mLikeView;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mHotSearchParentLayout;
    private LinearLayout mHotSearchContentLayout;
    private List<WorksListEntity.DiaryBean> mListData = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page requested next. It is reset to 1 for every new query or refresh and incremented on
     * load-more.
     */
    private int mPageNum = 1; //默认从第一页开始请求
    /**
     * Page size sent to the server. requestData also treats a reply shorter than this as the last
     * page.
     */
    private int mPageSize = 10;
    /**
     * Current query text. When it is empty, a retry reloads hot search rather than re-running the
     * search.
     */
    private String mSearchName = "";

    private String mSpName; //本地查询保存key
    private ZanUtils mZanUtils;

    /**
     * The arguments bundle is empty, so the fragment takes no input at creation.
     */
    public static SearchDiaryFragment newInstance() {
        Bundle bundle = new Bundle();
        SearchDiaryFragment fragment = new SearchDiaryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_diary,
                container, false);
        // Binding must come before initUI, which reads mHistorySearchView and mHistoryLabelsView
        // straight away.
        ButterKnife.bind(this, view);
        initUI(view);
        // This needs mRecyclerView and mRefreshLayout, which initUI looks up first.
        // requestHotSearch in turn needs mEmptyLayout.
        initRecyclerView();
        requestHotSearch();
        initRxBus();
        return view;
    }

    private void initUI(View view) {
        mSpName = "search_diary_group";
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mHotSearchParentLayout = view.findViewById(R.id.ll_hot_search_parent_layout);
        mHotSearchContentLayout = view.findViewById(R.id.ll_hot_search_content_layout);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mLikeView = view.findViewById(R.id.like_view);
        //设置失败重试点击
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!TextUtils.isEmpty(mSearchName)) {
                requestData();
            } else {
                requestHotSearch();
            }
        });
        // History is loaded once, at view creation. If none is stored, the whole history block is
        // hidden.
        List<String> list = SearchUtils.getSearchHistory(getContext(), mSpName);
        if (list != null && list.size() > 0) {
            mHistorySearchView.setVisibility(View.VISIBLE);
            mHistoryLabelsView.setLabels(list);
        } else {
            mHistorySearchView.setVisibility(View.GONE);
        }
        // Tapping a history label runs it as a fresh page-1 search. It also copies the text into
        // the host activity's search box with the cursor at the end, but only when the host is
        // MainSearchActivity.
        mHistoryLabelsView.setOnLabelClickListener((label, data, position) -> {
            mPageNum = 1;
            mSearchName = label.getText().toString().trim();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
            Utils.hideKeybord(getActivity());
            if (getActivity() instanceof MainSearchActivity){
                ((MainSearchActivity) getActivity()).mSearchEt.setText(label.getText());
                ((MainSearchActivity) getActivity()).mSearchEt.setSelection(label.getText().length());
            }
        });
    }

    private void initRecyclerView() {
        // Two vertical columns, with 12dp spacing added by the decoration.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mZanUtils = new ZanUtils(getContext());
        StaggeredGridItemDecoration decoration = new StaggeredGridItemDecoration(
                DensityUtil.dip2px(12), true);
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new WorksAdapter(R.layout.item_fav, mListData);
        mAdapter.setHasStableIds(true);
        mZanUtils.setZanListener(new OnZanListener() {
            @Override
            public void success(int position) {
                // The callback arrives after a network request, so the list may have been cleared
                // or shortened in the meantime. Stale positions are ignored.
                if(position >= mListData.size()){ //做一个缓存的数据判断
                    return;
                }
                // Flips the flag, then adjusts the count to match. For example, zan 5 with iszan
                // false becomes iszan true and zan 6 and plays the animation; a second success
                // brings it back to 5 with no animation.
                mListData.get(position).setIszan(!mListData.get(position).isIszan());
                if (mListData.get(position).isIszan()) { //选中时处理动画
                    mListData.get(position).setZan(mListData.get(position).getZan() + 1);
                    showAnim();
                } else {
                    mListData.get(position).setZan(mListData.get(position).getZan() - 1);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {

            }
        });
        mAdapter.setZanLinstener(pos -> {
            // A showCate of "diary" sends type 2 and anything else sends 1. The current iszan
            // state and position are passed so success can toggle the right item.
            int type = (TextUtils.equals("diary", mListData.get(pos).getShowCate())) ? 2 : 1;
            mZanUtils.requestZan(type, mListData.get(pos).getRelaCode(), mListData.get(pos).isIszan(), pos);
        });
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from the first page, so onSearchSuccess clears the list before
                // adding the reply.
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. requestData sends the new value.
                mPageNum++;
                requestData();
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
        // The adapter's own load-more gets a blank view and an empty listener and is ended at
        // once, so paging is driven only by the refresh layout's onLoadMore.
        mAdapter.setLoadMoreView(new BlankLoadMoreView());
        mAdapter.setOnLoadMoreListener(() -> {
        }, mRecyclerView);
        mAdapter.loadMoreEnd();
    }

    private void initRxBus() {
        // Both bus streams are delivered on the main thread because their handlers change views
        // and fields. The subscriptions are released in onDestroy.
        mSearchSub = RxBus.getInstance().toObserverable(SearchEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSearch);
        mSearchTextSub = RxBus.getInstance().toObserverable(SearchTextChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSearchChange);
    }

    /**
     * This only records the typed text and resets the page. No request is sent until a SearchEvent
     * arrives.
     */
    private void onSearchChange(SearchTextChangeEvent event) {
        mPageNum = 1;
        mSearchName = event.search;
    }

    private void onSearch(SearchEvent event) {
        Log.d("gxy", "search diary " + event.type);
        // Only type 0 triggers a diary search; other types are ignored here. The query is read
        // from the "value_main_search" preference, not taken from the event, and is saved to this
        // fragment's history before the request.
        if (event.type == 0) {
            mSearchName = SPUtils.getString("value_main_search", "");
            mPageNum = 1;
            SearchUtils.saveSearchHistory(getContext(), mSearchName, mSpName);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }

    private void requestData() {
        // The parameters go through JSONUtils.getEncryptRequestBody before sending. The network
        // call runs on the io scheduler and the result is handled on the main thread.
        Map<String, Object> map = new HashMap<>();
        map.put("content", mSearchName);
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi().getSearchData(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The refresh header and empty layout are cleared first, whatever the reply
                    // contains.
                    mRefreshLayout.finishRefresh();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if (Utils.isServerAvailable(entity.getReCode())) {
                        if (entity.getDiaryList() != null && entity.getDiaryList().size() > 0) {
                            // A full page leaves load-more enabled, and a shorter page marks the
                            // end. With mPageSize 10, a reply of 7 items ends paging and a reply
                            // of 10 allows another load.
                            if (entity.getDiaryList().size() < mPageSize) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                            onSearchSuccess(entity.getDiaryList());
                        } else {
                            // An empty first page means the query found nothing. An empty later
                            // page only means there is nothing more to load.
                            if (mPageNum == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // A reply code that Utils.isServerAvailable rejects is shown the same way
                        // as a network failure.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, (e) -> {
                    // On failure, the refresh stops and paging is closed, so the user must refresh
                    // or retry to load again.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    private void onSearchSuccess(List<WorksListEntity.DiaryBean> list) {
        // Page 1 replaces the list and later pages append to it.
        if (mPageNum == 1) {
            mListData.clear();
        }
        mListData.addAll(list);
        mAdapter.notifyDataSetChanged();
        // If the list is still empty, the clickable no-data state is set.
        if (mListData.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
        }
        // Any visible state layout is then hidden.
        if (mEmptyLayout.getVisibility() == View.VISIBLE) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // Once results exist, the hot-search block is hidden for good in this view; nothing here
        // shows it again.
        if (mHotSearchParentLayout.getVisibility() == View.VISIBLE) {
            mHotSearchParentLayout.setVisibility(View.GONE);
        }
    }

    private void requestHotSearch() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        RetrofitHelper.getHomeApi().getHotSearchList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((entity) -> {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // The hot-search reply is treated as successful only when reCode equals "0".
                    if ("0".equals(entity.reCode)) {
                        loadHotSearchSuccess(entity.data);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }


    private void loadHotSearchSuccess(List<HotSearchEntity.DataBean> list) {
        // An empty list leaves any earlier hot-search rows in place.
        if (list.size() == 0) {
            return;
        }
        mHotSearchContentLayout.removeAllViews();
        fillHotSearchLayout(list);
    }

    /**
     * Wraps the tags into at most 4 rows (templateNum), each a horizontal LinearLayout no wider
     * than mHotSearchContentLayout. Tags that don't fit in those rows are dropped. The passed list
     * is modified: the tags placed in each row are removed from it.
     */
    private void fillHotSearchLayout(List<HotSearchEntity.DataBean> data) {
        try {
            int parentLayoutWidth = mHotSearchContentLayout.getWidth();
            int templateNum = 4;
            for (int i = 0; i < templateNum; i++) {
                List<HotSearchEntity.DataBean> dateBeans = new ArrayList<>();
                LinearLayout childLinearLayout = getChildLinearLayout();
                // Tags are added one at a time, and the row is re-measured with UNSPECIFIED specs
                // so its natural width, including children's margins, can be compared with the
                // container. For example, with a 300px container and tags measuring 100, 120 and
                // 90px, the first two fit (220px), the third makes 310px and is removed, and the
                // next row starts with it.
                for (int j = 0; j < data.size(); j++) {
                    HotSearchEntity.DataBean dataRowsBean = data.get(j);
                    TextView textView = getTextView(dataRowsBean);
                    childLinearLayout.addView(textView);
                    childLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED));

                    int childParentWidth = childLinearLayout.getMeasuredWidth();
                    if (childParentWidth > parentLayoutWidth) {
                        childLinearLayout.removeView(textView);  //超出一行移除该TextView
                        // A row ends at the first tag that overflows, even if a later, shorter tag
                        // would still fit.
                        break;
                    } else {
                        dateBeans.add(dataRowsBean);  //记录当前行已经放了的数据
                    }
                }
                mHotSearchContentLayout.addView(childLinearLayout);
                data.removeAll(dateBeans);  //移除已经放到当前行的标签
                // Stops as soon as every tag has been placed, so fewer than 4 rows are added when
                // the tags run out.
                if (data.size() == 0) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LinearLayout getChildLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10dp top margin spaces the rows vertically.
        parentLayoutParams.topMargin = DensityUtil.dip2px(10f);
        linearLayout.setLayoutParams(parentLayoutParams);
        return linearLayout;
    }

    private TextView getTextView(final HotSearchEntity.DataBean dataBean) {
        TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 12dp right margin separates tags in a row and counts toward the measured row width.
        layoutParams.rightMargin = DensityUtil.dip2px(12f);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(dataBean.relaname);
        int padding = DensityUtil.dip2px(8f);
        int paddingVertical = DensityUtil.dip2px(4f);
        textView.setPadding(padding, paddingVertical, padding, paddingVertical);
        textView.setBackground(getResources().getDrawable(R.drawable.round_14_f7f7f7_bg));
        textView.setOnClickListener(v -> {
            // Each hot-tag tap is recorded with the "hotword" event before it is handled.
            StatisticsUtils.StatisticsFour("hotword", dataBean.relaname, 0);
            // A showType of "KW" runs the tag text as a keyword search, like a history label, and
            // saves it to history. Any other type opens the tag's target through JumpItem instead
            // of searching.
            if ("KW".equals(dataBean.showType)) {
                mPageNum = 1;
                mSearchName = dataBean.relaname;
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
                Utils.hideKeybord(getActivity());
                if (getActivity() instanceof MainSearchActivity){
                    ((MainSearchActivity) getActivity()).mSearchEt.setText(textView.getText());
                    ((MainSearchActivity) getActivity()).mSearchEt.setSelection(textView.getText().length());
                }
                SearchUtils.saveSearchHistory(getContext(), mSearchName, mSpName);
            } else {
                JumpItem entity = new JumpItem(dataBean.relaid, dataBean.cate, dataBean.showType,
                        dataBean.relaname, "", "0", "0", "",
                        dataBean.relaid, 0, true, "");
                entity.h5Type = dataBean.h5Type;
                Utils.jumpActivity(getContext(), entity, true);
            }
        });
        return textView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending both bus subscriptions stops events from reaching this fragment and its views
        // once it is destroyed.
        if (mSearchSub != null && !mSearchSub.isUnsubscribed()) {
            mSearchSub.unsubscribe();
        }
        if (mSearchTextSub != null && !mSearchTextSub.isUnsubscribed()) {
            mSearchTextSub.unsubscribe();
        }
    }

    /**
     * Called from the zan success path. The view is made visible if it was INVISIBLE, and an
     * animation already running is left to finish rather than restarted.
     */
    public void showAnim() {
        if (mLikeView.getVisibility() == View.INVISIBLE) {
            mLikeView.setVisibility(View.VISIBLE);
        }
        if (mLikeView.isAnimating()) {
            return;
        }
        mLikeView.startAnimation();
    }
}
