/*
 * Shows the entries of one online diary book in a pull-to-refresh list that loads ten entries per
 * page from the server. The caller's arguments supply the user id, the current book and the list
 * of books. initData then fetches page one and subscribes to bus events that can trigger a
 * refresh. getData is the only place that requests data: refresh, load-more, search, the sort
 * toggle and switching books all set mPageNum and call it, and its callback refills the mListData
 * instance passed to both adapters. The view switches between a linear list and a two-column grid
 * without fetching again.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryBookSetting;
import com.evrovex.diary.adapter.OnlineDiaryListAdapter;
import com.evrovex.diary.adapter.OnlineDiaryListGridAdapter;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DialogInputDiaryBookPwd;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.DiaryBookEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.ShowWhiteEvent;
import com.evrovex.diary.widget.BaseItemDecoration;
import com.evrovex.diary.widget.DiaryEmptyLayout;
import com.evrovex.diary.widget.TimeItemsDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.SelectBookNameDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 在线日记列表
 */

public class OnlineDiaryListFragment extends LazyFragment implements OnClickListener {

    /**
     * Taken in initViews and cast to Activity for finish and keyboard hiding, so the hosting
     * context must be an Activity.
     */
    private Context mContext;

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private EditText mSearchEt;

    private DiaryEmptyLayout mEmptyLayout;

    private ImageView mBack, mVImg, mHImg, mSearchImg, mReverse;

    private OnlineDiaryListAdapter mOnlineDiaryListAdapter;

    private OnlineDiaryListGridAdapter mOnlineDiaryListGridAdapter;

    private TextView mTitle, mDiaryNum, mCancelText;

    private View mTipsView;

    private LinearLayout mTitleLayout, mSearchLayout;

    /**
     * mPageNum is 1-based and sent as "page". mPageSize is sent as "count" and also marks the last
     * page, because a reply shorter than it stops load-more.
     */
    private int mPageNum = 1, mPageSize = 10;

    /**
     * Books offered by the title dialog; its size is also passed to the settings screen.
     */
    private List<DiaryBookEntity.DataBean> mBookList = new ArrayList<>();

    /**
     * Book currently shown; its albumId goes into every request, and it is replaced when the user
     * picks another book.
     */
    private DiaryBookEntity.DataBean mDiaryBook;

    /**
     * One list instance handed to both adapters, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();

    /**
     * mIsDefaultStyle true means linear and false means grid, and it picks which adapter getData
     * notifies. mIsNeedInputPwd turns false after a successful password dialog, or at open if the
     * book's isPublic is "0". isPositive selects "order" 1 over 0.
     */
    private boolean mIsDefaultStyle = true, mIsNeedInputPwd = true, isPositive;

    private String mQueryUserId;

    /**
     * Bus subscription from initRxBus, kept so onDestroy can unsubscribe it.
     */
    private Subscription mUpdateSub;

    /**
     * The Bundle starts empty, but initViews reads "userid", "diarybook" and "booklist" from it,
     * so the caller must add these before the views are created.
     */
    public static OnlineDiaryListFragment newInstance() {
        Bundle bundle = new Bundle();
        OnlineDiaryListFragment oneThingFragment = new OnlineDiaryListFragment();
        oneThingFragment.setArguments(bundle);
        return oneThingFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onlinediary_list, container, false);
        mContext = getContext();
        mQueryUserId = getArguments().getString("userid");
        mDiaryBook = (DiaryBookEntity.DataBean) getArguments().getSerializable("diarybook");
        mBookList = (List<DiaryBookEntity.DataBean>) getArguments().getSerializable("booklist");
        // When the opening book has isPublic "0", the flag is cleared here, and later switches in
        // itemclick to other books with isPublic "0" skip the password dialog.
        if ("0".equals(mDiaryBook.isPublic)) {
            mIsNeedInputPwd = false;
        }
        initView(view);
        return view;
    }

    /**
     * Fetching and the bus subscription happen only when a book was supplied.
     */
    @Override
    protected void initData() {
        if (mDiaryBook != null) {
            getData();
            initRxBus();
        }
    }

    private void initRxBus() {
        mUpdateSub = RxBus.getInstance().toObserverable(CommonEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateDiaryList);
    }

    /**
     * Only eventCode 1 acts. autoRefresh fires the refresh listener, which resets mPageNum to 1
     * and calls getData, and the empty-book tips are hidden.
     */
    private void updateDiaryList(CommonEvent event) {
        if (1 == event.eventCode) {
            mRefreshLayout.autoRefresh();
            mTipsView.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {

        mTipsView = view.findViewById(R.id.rl_tips);

        // The close button only hides the tips; a later empty page-one result may show them again.
        view.findViewById(R.id.img_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mTipsView.setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.iv_setting).setOnClickListener(this);

        mBack = (ImageView) view.findViewById(R.id.back);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mSearchEt = (EditText) view.findViewById(R.id.et_search);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyLayout = (DiaryEmptyLayout) view.findViewById(R.id.empty_layout);
        mDiaryNum = (TextView) view.findViewById(R.id.diary_num);
        mVImg = (ImageView) view.findViewById(R.id.v_img);
        mHImg = (ImageView) view.findViewById(R.id.h_img);
        mSearchImg = (ImageView) view.findViewById(R.id.iv_search);
        mSearchLayout = (LinearLayout) view.findViewById(R.id.ll_title_search);
        mCancelText = (TextView) view.findViewById(R.id.cancel);
        mTitleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        mReverse = (ImageView) view.findViewById(R.id.reverse);

        mBack.setOnClickListener(this);
        mVImg.setOnClickListener(this);
        mHImg.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
        mCancelText.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
        mReverse.setOnClickListener(this);

        mTitle.setText(mDiaryBook.albumName);

        // Starts in linear mode to match mIsDefaultStyle true. The linear decoration is added here
        // so setGridLayoutManager can later remove it by reference.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(mLinearLayoutItemDecoration);
        mOnlineDiaryListAdapter = new OnlineDiaryListAdapter(mContext, mListData, false,false);
        mRecyclerView.setAdapter(mOnlineDiaryListAdapter);
        // Refresh restarts at page 1 so the callback replaces the list. Load-more increments
        // first, and getData's failure paths undo the increment.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPageNum = 1;
                getData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPageNum++;
                getData();
            }
        });

        // Only the keyboard's search action starts a search; other actions return false so default
        // handling continues.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    RxBus.getInstance().post(new ShowWhiteEvent(false));
                    searchEvent();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The search field is read on every call, so refresh and load-more keep filtering by whatever
     * text it holds, not only searches started from the keyboard.
     */
    private void getData() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("queryuser", mQueryUserId);
        param.put("albumid", mDiaryBook.albumId);
        param.put("page", mPageNum + "");
        param.put("count", mPageSize + "");
        // The reverse button toggles isPositive in onClick, so order "1" or "0" follows the arrow
        // icon shown.
        if (isPositive) {
            param.put("order", "1");
        } else {
            param.put("order", "0");
        }
        String title = mSearchEt.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            param.put("title", title);
        }
        // The request runs on the io scheduler and results come back on the main thread, because
        // both handlers touch views. The subscription is added to mSubscriptionList inherited from
        // LazyFragment.
        mSubscriptionList.add(RetrofitHelper.getDiaryApi().queryDiaryForDiaryBook(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryListEntity -> {
                    // A reCode of "0" counts as success; any other code is shown with the
                    // network-error layout.
                    if ("0".equals(diaryListEntity.reCode)) {
                        if (diaryListEntity.data != null && diaryListEntity.data.size() > 0) {
                            mEmptyLayout.setErrorType(DiaryEmptyLayout.HIDE_LAYOUT);
                            // Page 1 replaces the list and sets the count label from the server's
                            // total; later pages are appended.
                            if (mPageNum == 1) {
                                mListData.clear();
                                mDiaryNum.setText(getString(R.string.diary_num) + diaryListEntity.total);
                            }
                            mListData.addAll(diaryListEntity.data);
                            // With a page size of 10, a reply of 7 entries disables further
                            // loading, while exactly 10 keeps load-more on. The next page may then
                            // come back empty and end paging in the branch below.
                            if (diaryListEntity.data.size() < mPageSize) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                            if (mIsDefaultStyle) {
                                mOnlineDiaryListAdapter.notifyDataSetChanged();
                            } else {
                                mOnlineDiaryListGridAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page 1 means the book or search has no entries: the list is
                            // emptied, the no-data layout shown and the count set to 0.
                            if (mPageNum == 1) {
                                mListData.clear();
                                if (mIsDefaultStyle) {
                                    mOnlineDiaryListAdapter.notifyDataSetChanged();
                                } else {
                                    mOnlineDiaryListGridAdapter.notifyDataSetChanged();
                                }
                                mEmptyLayout.setErrorType(DiaryEmptyLayout.NODATA);
                                mEmptyLayout.setErorText(getString(R.string.no_diary_tip));
                                mDiaryNum.setText(getString(R.string.diary_num) + "0");
                                // Tips appear only for a book with no pwd whose isPublic is "0";
                                // otherwise they are hidden.
                                if (TextUtils.isEmpty(mDiaryBook.pwd) && "0".equals(mDiaryBook.isPublic)) {
                                    mTipsView.setVisibility(View.VISIBLE);
                                } else {
                                    mTipsView.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty later page only disables load-more; mPageNum keeps the
                                // empty page's number.
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // On a failed reCode the page number rolls back, so mPageNum 3 returns to
                        // 2 and the next load-more asks for page 3 again; page 1 is never lowered.
                        mEmptyLayout.setErrorType(DiaryEmptyLayout.NETWORK_ERROR);
                        mRefreshLayout.finishLoadMore();
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                    }
                    // The refresh indicator stops on every reCode outcome; the error handler below
                    // stops both indicators itself.
                    mRefreshLayout.finishRefresh();
                }, e -> {
                    // Transport errors reset both indicators, roll back the page the same way and
                    // show a no-network toast.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mEmptyLayout.setErrorType(DiaryEmptyLayout.NETWORK_ERROR);
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                ((Activity) mContext).finish();
                break;
            case R.id.iv_search:
                RxBus.getInstance().post(new ShowWhiteEvent(true));
                showSearchUI();
                break;
            case R.id.v_img:
                // Both style buttons act only when the style actually changes, so tapping the
                // current style does not rebuild the adapter.
                if (!mIsDefaultStyle) {
                    mIsDefaultStyle = true;
                    mVImg.setImageDrawable(getResources().getDrawable(R.mipmap.v_diary_selected));
                    mHImg.setImageDrawable(getResources().getDrawable(R.mipmap.h_diary));
                    setGridLayoutManager(false);
                }
                break;
            case R.id.h_img:
                if (mIsDefaultStyle) {
                    mIsDefaultStyle = false;
                    mVImg.setImageDrawable(getResources().getDrawable(R.mipmap.v_diary));
                    mHImg.setImageDrawable(getResources().getDrawable(R.mipmap.h_diary_selected));
                    setGridLayoutManager(true);
                }
                break;
            case R.id.title_layout:
                // The dialog receives all books and the current one.
                SelectBookNameDialog selectBookNameDialog = new SelectBookNameDialog(mContext, mBookList, mDiaryBook);
                selectBookNameDialog.show();
                selectBookNameDialog.setClicklistener(new SelectBookNameDialog.ClickListenerInterface() {
                    @Override
                    public void itemclick(int position) {
                        // Picking the book already shown only closes the dialog.
                        if (!mBookList.get(position).albumId.equals(mDiaryBook.albumId)) {
                            // A book with isPublic "0" needs the password dialog while
                            // mIsNeedInputPwd is true. On success its callback clears the flag and
                            // switches books just like the else branch. The selection dialog
                            // closes right away either way.
                            if ("0".equals(mBookList.get(position).isPublic) && mIsNeedInputPwd) {
                                DialogInputDiaryBookPwd.showDialog(getActivity(), () -> {
                                    mIsNeedInputPwd = false;
                                    mDiaryBook = mBookList.get(position);
                                    // DiaryBookEvent tells other bus subscribers about the new
                                    // book, and mPageNum is reset so the fetch replaces the list.
                                    RxBus.getInstance().post(new DiaryBookEvent(mDiaryBook));
                                    mTitle.setText(mDiaryBook.albumName);
                                    mPageNum = 1;
                                    getData();
                                }, false);
                            } else {
                                mDiaryBook = mBookList.get(position);
                                RxBus.getInstance().post(new DiaryBookEvent(mDiaryBook));
                                mTitle.setText(mDiaryBook.albumName);
                                mPageNum = 1;
                                getData();
                            }
                        }
                        selectBookNameDialog.dismiss();
                    }
                });
                break;
            case R.id.cancel:
                // Restores the title bar and hides the search row. The field's text is left as is,
                // so getData keeps sending it as "title".
                RxBus.getInstance().post(new ShowWhiteEvent(false));
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mSearchImg.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.GONE);
                Utils.hideKeybord((Activity) mContext);
                break;
            case R.id.reverse:
                // Flips the sort order and fetches page 1 again, so the callback replaces the list
                // in the new order.
                isPositive = !isPositive;
                mReverse.setImageResource(isPositive ? R.drawable.positive_order : R.drawable.reverse_order);
                mPageNum = 1;
                getData();
                mOnlineDiaryListAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_setting:
                // The settings screen receives the current book and the number of books.
                Intent intent = new Intent(getActivity(), DiaryBookSetting.class);
                intent.putExtra("diary_book", mDiaryBook);
                intent.putExtra("diary_book_size", mBookList.size());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the title bar for the search row and opens the keyboard on the field.
     */
    private void showSearchUI() {
        mBack.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mSearchImg.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchEt.requestFocus();
        Utils.popKeyboard(mSearchEt);
    }

    private void searchEvent() {
        // Empty text only shows a prompt. Otherwise autoRefresh runs the refresh listener, which
        // fetches page 1 with the text as "title".
        if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
            CustomToask.showToast(getString(R.string.please_input_diary_name));
            return;
        }
        mRefreshLayout.autoRefresh();
        Utils.hideKeybord((Activity) mContext);
    }

    /**
     * Returns early until initView has created the view and list adapter. Each switch builds a
     * fresh adapter of the target kind over the same mListData and swaps the decorations so only
     * one applies, so the current entries show without a fetch.
     */
    private void setGridLayoutManager(boolean isGrid) {
        if (mRecyclerView == null || mOnlineDiaryListAdapter == null) {
            return;
        }
        if (isGrid) {
            mOnlineDiaryListGridAdapter = new OnlineDiaryListGridAdapter(mContext, mListData, false, false);
            mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
            mRecyclerView.removeItemDecoration(mLinearLayoutItemDecoration);
            mRecyclerView.addItemDecoration(mGridLayoutItemDecoration);
            mRecyclerView.setAdapter(mOnlineDiaryListGridAdapter);
            mOnlineDiaryListAdapter.notifyDataSetChanged();
        } else {
            mOnlineDiaryListAdapter = new OnlineDiaryListAdapter(mContext, mListData, false, false);
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
            mRecyclerView.removeItemDecoration(mGridLayoutItemDecoration);
            mRecyclerView.addItemDecoration(mLinearLayoutItemDecoration);
            mRecyclerView.setAdapter(mOnlineDiaryListAdapter);
            mOnlineDiaryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Final fields built at construction, before initView adds the linear one. Switching layouts
     * removes them by these references.
     */
    private final RecyclerView.ItemDecoration mLinearLayoutItemDecoration
            = new BaseItemDecoration(0, 0, 0, DensityUtil.dip2px(2f));

    private final RecyclerView.ItemDecoration mGridLayoutItemDecoration
            = new TimeItemsDecoration(DensityUtil.dip2px(15f));

    /**
     * Unsubscribes the bus subscription and calls onDestroy on each adapter that exists; the grid
     * adapter stays null unless grid mode was used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUpdateSub != null && !mUpdateSub.isUnsubscribed()) {
            mUpdateSub.unsubscribe();
        }
        if (mOnlineDiaryListAdapter != null) {
            mOnlineDiaryListAdapter.onDestroy();
        }
        if (mOnlineDiaryListGridAdapter != null) {
            mOnlineDiaryListGridAdapter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under a fixed page name, paired across onResume and
        // onPause.
        MobclickAgent.onPageStart("OnlineDiaryListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OnlineDiaryListFragment");
    }
}
