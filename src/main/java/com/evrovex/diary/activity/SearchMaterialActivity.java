/*
 * Searches one kind of shop material (stickers, backgrounds, fonts or templates) and shows the
 * results in a grid inside a window anchored to the bottom of the screen. The kind arrives as an
 * intent extra and picks the item binder, the grid width and the preferences name for the search
 * history. A search starts from the keyboard's search key, a history label or a hot-word label;
 * each sets mSearchText, isHot and mPageNum, then calls getListData, whose encrypted request fills
 * or extends mItems. Pull-to-refresh and load-more reuse the same fields, and every network or bus
 * subscription is kept in mSubList so onDestroy can cancel it.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.shop.SearchBgViewBinder;
import com.evrovex.diary.adapter.shop.SearchFontViewBinder;
import com.evrovex.diary.adapter.shop.SearchStickerViewBinder;
import com.evrovex.diary.adapter.shop.SearchTempViewBinder;
import com.evrovex.diary.adapter.vip.Category;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SearchUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RefreshPayBranchEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.BaseEditText;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchMaterialActivity extends BaseFragmentActivity {

    /**
     * The TYPE_* values are the accepted values of the TYPE extra and are sent unchanged as the
     * "cate" request field.
     */
    public static final String TYPE_STICKER = "paster";
    public static final String TYPE_BG = "bg";
    public static final String TYPE = "type";
    public static final String TYPE_FONT = "font";
    public static final String TYPE_TEMP = "template";

    @Bind(R.id.tv_cancel)
    TextView mCancelTv;
    @Bind(R.id.img_cancel)
    ImageView mCancelImg;
    @Bind(R.id.et_search)
    BaseEditText mSearchEt;
    @Bind(R.id.labels_hot_search)
    LabelsView mLabelsView;
    @Bind(R.id.labels_history_search)
    LabelsView mHistoryLabelsView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_search_result)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_hot_search)
    View mHotSearchView;
    @Bind(R.id.rl_history_search)
    View mHistorySearchView;
    @Bind(R.id.img_delete_all)
    View mDeleteAllView;
    @Bind(R.id.ll_search_tips)
    View mSearchTipsView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private Context mContext;
    /**
     * mSpName is set in initData and names the storage that SearchUtils uses for this kind's
     * search history, so histories stay separate per material kind.
     */
    private String mSearchText, mType, mSpName;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * mItems is the one list the adapter displays and the span lookup reads, so both always see
     * the same positions.
     */
    private Items mItems = new Items();
    /**
     * Sent as the "hot" request field; set to true only when the search comes from a hot-word
     * label.
     */
    private boolean isHot;
    /**
     * One-based page index: load-more raises it, any new search or refresh sets it to 1, and an
     * empty later page lowers it again.
     */
    private int mPageNum = 1;
    /**
     * Page size sent as "pageSize"; a page shorter than this signals that no more results exist.
     */
    private int mCount = 48;
    /**
     * Grows by one subscription per request and is cancelled all together in onDestroy.
     */
    private List<Subscription> mSubList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_material);
        ButterKnife.bind(this);
        mContext = this;

        // The window spans the full screen width and is 80dp shorter than the screen, anchored to
        // the bottom, so a strip of whatever lies behind stays visible at the top.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DiaryApplication.getWidth();
        layoutParams.height = DiaryApplication.getHeight() - DensityUtil.dip2px(80.0F);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        if (getIntent() != null) {
            mType = getIntent().getStringExtra(TYPE);
        }

        // initData must run before initView because initView reads the history stored under
        // mSpName, which initData sets.
        initData();
        initView();
        initRxbus();

        getHotSearch(mType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    private void initRxbus() {
        // Every RefreshPayBranchEvent reruns the current search with the current text, hot flag
        // and page.
        mSubList.add(RxBus.getInstance().toObserverable(RefreshPayBranchEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::refresh));
    }

    private void initData() {
        mMultiTypeAdapter = new MultiTypeAdapter();
        GridLayoutManager mGridLayoutManager;

        // Fonts and stickers use four columns; backgrounds and templates lower this to three.
        int spanCount = 4;
        switch (mType) {
            case SearchMaterialActivity.TYPE_FONT:
                mSpName = "font_history";
                mMultiTypeAdapter.register(HandpickDetailBean.class, new SearchFontViewBinder(mContext, ""));
                break;
            case SearchMaterialActivity.TYPE_BG:
                mSpName = "bg_history";
                mMultiTypeAdapter.register(HandpickDetailBean.class, new SearchBgViewBinder(mContext, ""));
                spanCount = 3;
                break;
            case SearchMaterialActivity.TYPE_STICKER:
                mSpName = "sticker_history";
                // Only stickers get a 6dp gap on every side of each cell.
                mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(
                        DensityUtil.dip2px(6.0F), DensityUtil.dip2px(6.0F),
                        DensityUtil.dip2px(6.0F), DensityUtil.dip2px(6.0F)));
                mMultiTypeAdapter.register(HandpickDetailBean.class, new SearchStickerViewBinder(mContext, ""));
                break;
            case SearchMaterialActivity.TYPE_TEMP:
                mSpName = "temp_history";
                mMultiTypeAdapter.register(HandpickDetailBean.class, new SearchTempViewBinder(mContext, ""));
                spanCount = 3;
                break;
        }
        mGridLayoutManager = new GridLayoutManager(mContext, spanCount);
        // Copied into a final local so the anonymous span lookup can capture it.
        final int finalSpanCount = spanCount;
        // Category headers take a full row, every other item one cell
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object object = mItems.get(position);
                if (object instanceof Category) {
                    return finalSpanCount;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
    }

    private void refresh(RefreshPayBranchEvent event) {
        getListData();
    }

    @OnClick({R.id.img_delete, R.id.tv_cancel, R.id.et_search, R.id.img_delete_all, R.id.img_cancel})
    public void onViewClick(View v) {
        // The id tells which bound view was clicked.
        switch (v.getId()) {
            // Clears this kind's saved history and reloads the history labels from storage.
            case R.id.img_delete:
                mPageNum = 1;
                SearchUtils.clearSearchHistory(mContext, mSpName);
                List<String> mList = SearchUtils.getSearchHistory(mContext, mSpName);
                mHistoryLabelsView.setLabels(mList);
                break;
            case R.id.img_cancel:
                finish();
                break;
            // Leaves the result state: hides results and any empty or error view, drops the query
            // and swaps the text cancel button for the close icon.
            case R.id.tv_cancel:
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRefreshLayout.setVisibility(View.GONE);
                Utils.hideKeyBoard(mSearchEt);
                mSearchEt.setText("");
                mSearchEt.setCursorVisible(false);
                mSearchText = "";
                mPageNum = 1;
                mCancelTv.setVisibility(View.GONE);
                mCancelImg.setVisibility(View.VISIBLE);
                break;
            // Tapping the field returns to the tips panel of hot and history labels and shows the
            // text cancel button in place of the close icon.
            case R.id.et_search:
                mSearchTipsView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                mDeleteAllView.setVisibility(View.GONE);
                mCancelTv.setVisibility(View.VISIBLE);
                mCancelImg.setVisibility(View.GONE);
                mPageNum = 1;
                break;
            // Clears the query and returns to the tips panel; it reloads the history labels so
            // searches saved since the screen opened appear.
            case R.id.img_delete_all:
                mPageNum = 1;
                Utils.showKeyboard(mSearchEt);
                mSearchEt.setText("");
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRefreshLayout.setVisibility(View.GONE);
                mSearchTipsView.setVisibility(View.VISIBLE);
                List<String> mHistoryList = SearchUtils.getSearchHistory(mContext, mSpName);
                mHistoryLabelsView.setLabels(mHistoryList);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 1 forwards its "font" extra; any other result that carries a
        // "diarybg" value forwards that instead. Either way the value is placed on this activity's
        // own starting intent, returned as OK to the caller, and the search screen closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = getIntent();
            intent.putExtra("font", data.getStringExtra("font"));
            setResult(RESULT_OK, intent);
            finish();
        } else if (data != null && data.getSerializableExtra("diarybg") != null) {
            Intent intent = getIntent();
            intent.putExtra("diarybg", data.getSerializableExtra("diarybg"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initView() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear-all button is shown only while the field holds text, including text
                // set by code after a label click.
                String newText = editable.toString();
                if (TextUtils.isEmpty(newText)) {
                    mDeleteAllView.setVisibility(View.GONE);
                } else {
                    mDeleteAllView.setVisibility(View.VISIBLE);
                }
            }
        });

        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed; returning false for other actions leaves them
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    Utils.hideKeyBoard(mSearchEt);
                    mSearchText = mSearchEt.getText().toString().trim();
                    // A query that is empty after trimming, for example three spaces, is refused
                    // with a toast, and the loading view is hidden again.
                    if (mSearchText.length() == 0) {
                        CustomToask.showToast(getString(R.string.please_input_search_content));
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        return true;
                    }
                    // The query is saved to history before the request, so it is kept even if the
                    // search fails.
                    SearchUtils.saveSearchHistory(mContext, mSearchText, mSpName);
                    mSearchTipsView.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    isHot = false;
                    getListData();
                    return true;
                }
                return false;
            }
        });

        List<String> mList = SearchUtils.getSearchHistory(mContext, mSpName);
        if (mList != null && mList.size() > 0) {
            mHistorySearchView.setVisibility(View.VISIBLE);
            mHistoryLabelsView.setLabels(mList);
        } else {
            mHistorySearchView.setVisibility(View.GONE);
        }
        mHistoryLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                mPageNum = 1;
                mSearchText = label.getText().toString().trim();
                mSearchTipsView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                isHot = false;
                getListData();
                Utils.hideKeyBoard(mSearchEt);
                mSearchEt.setText(mSearchText);
                // Putting the label text in the field with the cursor at its end makes a later
                // search-key press repeat the same query.
                mSearchEt.setSelection(mSearchText.length());
            }
        });

        // Pull-to-refresh reloads from page 1, while load-more asks for the next page and the
        // result is appended to mItems.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageNum = 1;
            getListData();
        }).setOnLoadMoreListener(refreshLayout -> {
            mPageNum++;
            getListData();
        });

        // Tapping the empty or error view retries the last request with unchanged parameters.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            getListData();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });
    }

    /**
     * Asks the server for the hot words of the given category; the "hotword" type selects the hot
     * list.
     */
    private void getHotSearch(String cate) {
        Map<String, Object> map = new HashMap<>();
        map.put("cate", cate);
        map.put("type", "hotword");

        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        mSubList.add(RetrofitHelperNew.getShopApi().getHotList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotWords -> {
                    // Only business code "0" with at least one keyword shows the hot section; any
                    // other reply hides it.
                    if ("0".equals(hotWords.getBusCode()) && hotWords.getKeywordList() != null
                            && hotWords.getKeywordList().size() > 0) {

                        List<String> mList = new ArrayList<>();
                        for (int i = 0; i < hotWords.getKeywordList().size(); i++) {
                            mList.add(hotWords.getKeywordList().get(i).getKeyword());
                        }
                        mHotSearchView.setVisibility(View.VISIBLE);
                        mLabelsView.setLabels(mList);
                        // The listener is set inside the reply so it can use the keyword list of
                        // this response.
                        mLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                            @Override
                            public void onLabelClick(TextView label, Object data, int position) {
                                mPageNum = 1;
                                String mHotWord = label.getText().toString().trim();
                                SearchUtils.saveSearchHistory(mContext, mHotWord, mSpName);
                                mSearchTipsView.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                // The query text comes from the keyword list at the clicked
                                // position, and that same list built the labels in order, so the
                                // two match.
                                mSearchText = hotWords.getKeywordList().get(position).getKeyword();
                                // isHot tells the search request that the query came from a hot
                                // word.
                                isHot = true;
                                getListData();
                                Utils.hideKeyBoard(mSearchEt);
                                mSearchEt.setText(hotWords.getKeywordList().get(position).getKeyword());
                                mSearchEt.setSelection(hotWords.getKeywordList().get(position).getKeyword().length());
                            }
                        });
                    } else {
                        mHotSearchView.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    // A failed hot-word request shows only a toast and leaves the hot section in
                    // its layout state.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                }));
    }

    /**
     * Sends the shared search fields as one encrypted body; the reply either replaces mItems (page
     * 1) or extends it (later pages).
     */
    private void getListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("cate", mType);
        map.put("content", mSearchText);
        map.put("hot", isHot);
        map.put("page", mPageNum);
        map.put("pageSize", mCount);

        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        mSubList.add(RetrofitHelperNew.getShopApi().getEditSearchList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchEntity -> {
                    if ("0".equals(searchEntity.getBusCode()) && searchEntity.getResList() != null
                            && searchEntity.getResList().size() > 0) {
                        // Page 1 replaces the old results, while later pages add to them.
                        if (mPageNum == 1) {
                            mItems.clear();
                        }

                        // With a page size of 48, a page of 30 items ends load-more for good,
                        // while a full page of 48 leaves it open.
                        if (searchEntity.getResList().size() < mCount) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        mSearchTipsView.setVisibility(View.GONE);

                        // The same mItems object is set on the adapter each time, followed by a
                        // full redraw.
                        mItems.addAll(searchEntity.getResList());
                        mMultiTypeAdapter.setItems(mItems);
                        mMultiTypeAdapter.notifyDataSetChanged();

                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // An empty page 1 shows the no-data view. An empty later page undoes the
                        // increment, so if page 3 comes back empty, mPageNum drops to 2 and the
                        // next load-more asks for page 3 again.
                        if (mPageNum == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mPageNum--;
                        }
                    }
                }, throwable -> {
                    // On failure both refresh indicators stop and the error view replaces the
                    // list; tapping it retries the request.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                }));
    }
}
