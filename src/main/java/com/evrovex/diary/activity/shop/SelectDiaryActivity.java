/*
 * Lets the user pick diaries to print for a goods item. It loads the goods details first, then the
 * user's diary books in a horizontal strip, then the diaries of the chosen book in a paged list,
 * and it keeps the chosen diaries in mSelectDiaryList. Page counts derived from each chosen
 * diary's width and height drive the page label, the price estimate, the look of the next button
 * and the limit checks. Select-all state is worked out on a pool thread over copies of the lists
 * and posted back to the main thread. RxBus events refresh or replace the selection, or close the
 * screen.
 */
package com.evrovex.diary.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.SelectDiaryAdapter;
import com.evrovex.diary.adapter.SelectDiaryBookAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.network.entity.GoodsDetailEntity;
import com.evrovex.diary.network.entity.PrintDiaryBookEntity;
import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DialogInputDiaryBookPwd;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.SpaceItemDecoration;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CompleteOrderEvent;
import com.evrovex.diary.utils.rx.DiarySelectPreviewConfirmEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SelectDiaryEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SpacesItemsDecoration;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectDiaryActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.tv_select_all)
    TextView tvSelectAll;
    @Bind(R.id.tv_print_page)
    TextView mPrintDiaryPage;
    @Bind(R.id.tv_estimate_money)
    TextView mEstimateMoney;
    @Bind(R.id.diary_RecyclerView)
    XRecyclerView mDiaryRecyclerView;
    @Bind(R.id.diary_book_RecyclerView)
    RecyclerView mDiaryBookRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.select_bg)
    ImageView mSelectBg;
    @Bind(R.id.select_layout)
    RelativeLayout selectLayout;
    @Bind(R.id.tv_sort)
    TextView mSortTv;

    /**
     * Diary page requested next: reset to 1 on refresh, raised on load more, and lowered again
     * when that request fails.
     */
    private int mPageNum = 1;
    /**
     * Number of diaries asked for per page; a reply with fewer than this many ends paging in
     * diaryLoadSuccess.
     */
    private int mPageSize = 1000;
    private String mGoodsId;
    /**
     * Set when the intent already carried a selection. In that case next hands the list back with
     * setResult instead of opening the preview.
     */
    private boolean mIsShopBagIntent;
    private boolean mIsSelectAll;
    /**
     * Current diary list request, kept apart from mSubList so that a new first-page request can
     * cancel it.
     */
    private Subscription mSubscription;
    private SelectDiaryAdapter mDiaryAdapter;
    private SelectDiaryBookAdapter mDiaryBookAdapter;
    public GoodsDetailEntity mGoodsDetails;
    public List<DiaryListEntity.DataBean> mDiaryList = new ArrayList<>();
    private List<PrintDiaryBookEntity.DataBean.AlbumListBean> mDiaryBookList = new ArrayList<>();
    public PrintDiaryBookEntity.DataBean.AlbumListBean mSelectDiaryBook;
    /**
     * Chosen diaries with their sizes. Every page count is computed from this list, and
     * onPreviewConfirm may replace the list object itself.
     */
    public List<ShopBgItemDetailBean.DiaryBean> mSelectDiaryList = new ArrayList<>();
    private List<Subscription> mSubList = new ArrayList<>();
    public boolean isOrder = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_diary);
        ButterKnife.bind(this);

        // getExtras returns true when the goods id is missing, and that is the case that closes
        // the screen.
        if (getExtras()) {
            CustomToask.showToast(getString(R.string.goods_id_null));
            finish();
            return;
        }

        // init and the UI helpers it calls read mGoodsDetails.data directly, so without details
        // init waits until requestGoodsDetails has stored them.
        if (mGoodsDetails == null || mGoodsDetails.data == null) {
            requestGoodsDetails();
            return;
        }

        init();
    }

    /**
     * The adapters are built before initDiaryBookData starts the book request. The book reply
     * notifies mDiaryBookAdapter and refreshes mDiaryRecyclerView, whose listener then relies on
     * mDiaryAdapter.
     */
    private void init() {

        initUI();
        initRxBus();
        initDiaryRecyclerView();
        initDiaryBookRecyclerView();
        initDiaryBookData();
    }

    private boolean getExtras() {

        this.mGoodsId = getIntent().getStringExtra("goods_id");
        if (TextUtils.isEmpty(mGoodsId)) {
            return true;
        }


        // A selection passed in marks the shop bag path; it is added to the current list rather
        // than replacing it.
        List<ShopBgItemDetailBean.DiaryBean> list = (List<ShopBgItemDetailBean.DiaryBean>) getIntent().getSerializableExtra("select_diary_list");
        if (list != null) {
            mSelectDiaryList.addAll(list);
            mIsShopBagIntent = true;
        }

        return false;
    }

    private void requestGoodsDetails() {

        Observable<GoodsDetailEntity> observable = RetrofitHelper.getShopApi().getGoodsDetail(mGoodsId);
        mSubList.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goodsDetails -> {
                            // Only a reCode of "0" is handled, and any other code leaves the
                            // screen as it is. With data present, the details are stored before
                            // init runs, since init reads them.
                            if ("0".equals(goodsDetails.reCode)) {
                                if (goodsDetails.data == null) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                    return;
                                }
                                mGoodsDetails = goodsDetails;
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                init();
                            }
                        },
                        e -> {
                            // A failed request only shows a toast and reports the error; the empty
                            // layout keeps its current state.
                            CustomToask.showNotNetworkToast();
                            Utils.sendUmengError(e);
                        }));
    }

    /**
     * Each subscription is delivered on the main thread and added to mSubList so that onDestroy
     * ends it.
     */
    private void initRxBus() {
        Subscription msgSubscription = RxBus.getInstance().toObserverable(SelectDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDiarySelect);

        mSubList.add(msgSubscription);
        msgSubscription = RxBus.getInstance().toObserverable(DiarySelectPreviewConfirmEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPreviewConfirm);
        mSubList.add(msgSubscription);

        msgSubscription = RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::completeOrder);
        mSubList.add(msgSubscription);
    }

    private void completeOrder(CompleteOrderEvent event) {
        finish();
    }

    private void onPreviewConfirm(DiarySelectPreviewConfirmEvent event) {
        // The event's list becomes the selection itself, so page counts, the next button and the
        // select-all state are all recomputed from it.
        mSelectDiaryList = event.list;
        setRightTextUI();
        setSelectDiaryPageCount();
        checkIsSelectAll();
        mDiaryAdapter.setNotifyDataSetChanged();
    }

    /**
     * The event carries nothing used here; everything is recomputed from the current selection.
     * The adapter check matters because initRxBus subscribes before initDiaryRecyclerView builds
     * the adapter.
     */
    private void onDiarySelect(SelectDiaryEvent event) {
        setRightTextUI();
        setSelectDiaryPageCount();
        checkIsSelectAll();
        if (mDiaryAdapter != null) {
            mDiaryAdapter.setDataChanged();
        }
    }

    private void setSelectDiaryPageCount() {

        // With nothing chosen, the label shows the allowed range and the estimate is hidden. For
        // example, minnum 10 and maxnum 100 put 10~100 between the printable and page strings.
        // Otherwise the label shows chosen pages over the maximum, such as 12/100.
        if (mSelectDiaryList.size() == 0) {
            String printable = getString(R.string.printable);
            String page = getString(R.string.page);
            mPrintDiaryPage.setText(printable + mGoodsDetails.data.minnum + "~" + mGoodsDetails.data.maxnum + page);
            mEstimateMoney.setVisibility(View.GONE);
            return;
        } else {
            mPrintDiaryPage.setText(getPrintDiaryPage() + "/" + mGoodsDetails.data.maxnum);
        }

        setEstimateMoney();

    }

    private void setEstimateMoney() {
        if (mGoodsDetails == null || mGoodsDetails.data == null) {
            return;
        }
        int diaryPageCount = getPrintDiaryPage();

        if (mGoodsDetails.data.pricelist == null) {
            mEstimateMoney.setVisibility(View.GONE);
            return;
        }

        // The first tier whose minnum..pagenum range holds the page count sets the estimate. If no
        // tier matches, the estimate view keeps its last text and visibility.
        for (GoodsDetailEntity.DataBean.PriceListBean price : mGoodsDetails.data.pricelist) {
            if (diaryPageCount >= price.minnum && diaryPageCount <= price.pagenum) {

                float estimateMoney;
                // pricetype "0" charges the tier price once. Prices are divided by 100 and passed
                // through Utils.keepTwoRadixPoint before display.
                if ("0".equals(mGoodsDetails.data.pricetype)) {
                    estimateMoney = Utils.keepTwoRadixPoint(price.price / 100f);
                } else {
                    // Other types charge per page, with at least minnum pages counted. For
                    // example, tier price 150, 8 pages and minnum 10 give 150 * 10 / 100 = 15.0.
                    int pageCount = diaryPageCount < mGoodsDetails.data.minnum ? mGoodsDetails.data.minnum : diaryPageCount;
                    estimateMoney = Utils.keepTwoRadixPoint(price.price * pageCount / 100f);
                }

                mEstimateMoney.setText(getString(R.string.estimate) + ":\uffe5" + estimateMoney);
                mEstimateMoney.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private int getPrintDiaryPage() {
        List<ShopBgItemDetailBean.DiaryBean> list = new ArrayList<>();
        list.addAll(mSelectDiaryList);
        int diaryPageCount = 0;
        for (ShopBgItemDetailBean.DiaryBean diary : list) {
            // A printed page is as tall as the diary width scaled by Utils.getPrintDiaryPageScale,
            // so each diary takes height / scaledWidth full pages. For example, width 500 with
            // scale 2 gives 1000, and height 3050 gives 3 full pages with a remainder of 50, so 4
            // in all.
            int diaryWidth = (int) (diary.diarywidth * Utils.getPrintDiaryPageScale());
            int count = diary.diaryheight / diaryWidth;
            diaryPageCount += count;
            // a remainder of more than 2 px takes an extra page
            if (diary.diaryheight % diaryWidth > 2) {
                diaryPageCount++;
            }
        }
        return diaryPageCount;
    }

    private void initDiaryBookData() {
        DatabaseBusiness.getDiaryBookList(SPUtils.getUserId());
        // Books come from the server call below, whose successful, non-empty reply picks a book
        // and starts the diary list.
        requestDiaryBook();

    }

    private void requestDiaryBook() {
        Map<String, String> params = new HashMap<>();
        RetrofitHelper.getDiaryApi().getPrintDiaryBook(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            // Both reCode and the data's busCode must be "0". A non-zero busCode
                            // shows busMsg and a non-zero reCode shows reMsg, each with the
                            // network error layout.
                            if (TextUtils.equals("0", entity.getReCode())) {

                                if ("0".equals(entity.getData().getBusCode())) {

                                    mEmptyLayout.setVisibility(View.GONE);
                                    if (entity.data != null) {
                                        mDiaryBookList.clear();
                                        mDiaryBookList.addAll(entity.data.getAlbumList());
                                        // An empty reply shows the clickable no-data layout and
                                        // selects no book, so the diary list stays unloaded.
                                        if (mDiaryBookList.size() == 0) {
                                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                                        } else {
                                            movePublicDiaryBookFront();
                                        }
                                    }
                                    return;

                                }

                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                CustomToask.showToast(entity.data.getBusMsg());
                                return;
                            }
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            CustomToask.showToast(entity.getReMsg());
                        },
                        e -> {
                            CustomToask.showNotNetworkToast();
                            e.printStackTrace();
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            Utils.sendUmengError(e);
                        }
                );
    }

    private void movePublicDiaryBookFront() {
        if (mDiaryBookList == null) return;
        // The search only runs when the first book is neither public nor shared; any other first
        // book is selected directly.
        PrintDiaryBookEntity.DataBean.AlbumListBean diaryBook = this.mDiaryBookList.get(0);
        // flag stays set only when no public book exists and every book has a password
        boolean flag = false;
        if (TextUtils.equals(diaryBook.isPublic, "0") && TextUtils.equals(diaryBook.isShare, "0")) {
            flag = true;
            for (int i = 0; i < mDiaryBookList.size(); i++) {
                if ("1".equals(mDiaryBookList.get(i).isPublic)) {
                    // Adding at 0 shifts the found book to i + 1, which is then removed. For
                    // example, [A, B, C] with C public becomes [C, A, B, C] and then [C, A, B].
                    this.mDiaryBookList.add(0, this.mDiaryBookList.get(i));
                    this.mDiaryBookList.remove(i + 1);
                    flag = false;
                    break;
                }
                if (TextUtils.isEmpty(mDiaryBookList.get(i).pwd)) {
                    flag = false;
                }
            }
        }
        // When flag is set, the first book goes through the password step, and no book is selected
        // until the password is accepted, so requestDiary does nothing meanwhile. Otherwise the
        // first book is selected and refresh loads its diaries through the loading listener.
        if (flag) {
            judgeIsInputPassWord(mDiaryBookList.get(0));
        } else {
            mSelectDiaryBook = this.mDiaryBookList.get(0);
            mDiaryBookAdapter.notifyDataSetChanged();
            mDiaryRecyclerView.refresh();
        }
    }

    private void initDiaryBookRecyclerView() {
        WrapContentLinearLayoutManager linearLayoutManager = new
                WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDiaryBookRecyclerView.setLayoutManager(linearLayoutManager);

        mDiaryBookAdapter = new SelectDiaryBookAdapter(this, mDiaryBookList
                , bean -> {
            // A tap on the book already selected is ignored; the comparison is by reference
            // against mSelectDiaryBook.
            if (bean == null || mSelectDiaryBook == bean) {
                return;
            }

            // A book that has a password and is not shared needs the password first; all other
            // books switch at once.
            if ((!TextUtils.isEmpty(bean.pwd) && "0".equals(bean.isShare))) {
                judgeIsInputPassWord(bean);
                return;
            }

            onSelectDiaryBook(bean);
        });

        mDiaryBookRecyclerView.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(16)));
        mDiaryBookRecyclerView.setAdapter(mDiaryBookAdapter);
    }

    private void judgeIsInputPassWord(PrintDiaryBookEntity.DataBean.AlbumListBean diaryBook) {
        // DiaryApplication.mIsInputPassWord is read through the class. One accepted password
        // therefore skips the dialog for every later protected book while that flag stays true.
        if (DiaryApplication.mIsInputPassWord) {
            onSelectDiaryBook(diaryBook);
        } else {
            DialogInputDiaryBookPwd.showDialog(this, new DialogInputDiaryBookPwd.InputPassWordListener() {
                @Override
                public void onInputSuccess() {
                    DiaryApplication.mIsInputPassWord = true;
                    onSelectDiaryBook(diaryBook);
                }
            }, false);
        }
    }

    /**
     * Clearing and redrawing the diary list before refresh removes the previous book's diaries at
     * once. refresh then calls onRefresh, which resets to page 1 and requests the new book's
     * diaries.
     */
    private void onSelectDiaryBook(PrintDiaryBookEntity.DataBean.AlbumListBean bean) {
        mSelectDiaryBook = bean;
        mDiaryBookAdapter.notifyDataSetChanged();
        mDiaryList.clear();
        mDiaryAdapter.setNotifyDataSetChanged();
        mDiaryRecyclerView.refresh();
    }

    private void initDiaryRecyclerView() {
        mDiaryRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mDiaryAdapter = new SelectDiaryAdapter(this, mDiaryList);
        mDiaryRecyclerView.setAdapter(mDiaryAdapter);
        mDiaryRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 18));

        mDiaryRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                SelectDiaryActivity.this.mPageNum = 1;
                SelectDiaryActivity.this.requestDiary();
            }

            @Override
            public void onLoadMore() {
                // Load more raises the page number before requesting; requestDiary lowers it again
                // if that page fails.
                SelectDiaryActivity.this.mPageNum++;
                SelectDiaryActivity.this.requestDiary();
            }
        });

    }


    private void requestDiary() {

        // Without a chosen book there is no album id to send, so refresh and load more do nothing.
        if (mSelectDiaryBook == null) {
            return;
        }

        // A new first page cancels a request that is still running, so a late reply for an earlier
        // book cannot land after it. Load more requests do not cancel anything.
        if (mPageNum == 1 && mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mSubscription = RetrofitHelper.getDiaryApi().queryDiaryForPrintDiaryBook(getRequestDiaryParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {

                            // Both indicators are ended whatever kind of load this was, since one
                            // handler serves both refresh and load more.
                            mDiaryRecyclerView.refreshComplete();
                            mDiaryRecyclerView.loadMoreComplete();
                            mEmptyLayout.setVisibility(View.GONE);

                            if ("0".equals(entity.reCode)) {
                                diaryLoadSuccess(entity);
                                return;
                            }

                            // A non-zero reCode rolls back a load-more page number, so the next
                            // load more asks for the same page; a first page stays at 1.
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                        },
                        e -> {
                            mDiaryRecyclerView.refreshComplete();
                            mDiaryRecyclerView.loadMoreComplete();
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                            CustomToask.showNotNetworkToast();
                            e.printStackTrace();
                            Utils.sendUmengError(e);
                        });
    }

    private Map<String, String> getRequestDiaryParams() {
        Map<String, String> requestParams = new HashMap<>();
        try {
            // The keys sent are queryuser, albumid, page and count. Any exception while filling
            // the map is reported, and the map is returned as built so far.
            requestParams.put("queryuser", SPUtils.getUserId());
            requestParams.put("albumid", mSelectDiaryBook.albumId);
            requestParams.put("page", "" + mPageNum);
            requestParams.put("count", "" + mPageSize);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.sendUmengError(e);
        }
        return requestParams;
    }

    private void diaryLoadSuccess(DiaryListEntity entity) {

        if (mPageNum == 1) {
            mDiaryList.clear();
        }

        if (entity.data != null) {

            mDiaryList.addAll(entity.data);

            // A short page ends paging; for example, 230 diaries with a page size of 1000 turn
            // load more off. A null data leaves the setting as it was.
            if (entity.data.size() < mPageSize) {
                mDiaryRecyclerView.setLoadingMoreEnabled(false);
            } else {
                mDiaryRecyclerView.setLoadingMoreEnabled(true);
            }

        }

        mDiaryAdapter.setDataChanged();
        checkIsSelectAll();

    }

    private void checkIsSelectAll() {

        // The diary list is copied on the main thread and scanned on a pool thread; isContainsData
        // copies the selection the same way.
        final List<DiaryListEntity.DataBean> tempList = new ArrayList<>();
        tempList.addAll(mDiaryList);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tempList.size(); i++) {
                    DiaryListEntity.DataBean data = tempList.get(i);
                    // mIsSelectAll becomes true only when the last diary is reached with every one
                    // selected, and false at the first unselected one. An empty diary list leaves
                    // it unchanged.
                    if (isContainsData(data) == -1) {
                        mIsSelectAll = false;
                        break;
                    } else if (i == tempList.size() - 1) {
                        mIsSelectAll = true;
                    }
                }
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        setSelectAllUI();
                    }
                });
            }
        });
    }

    private void setSelectAllUI() {
        if (mIsSelectAll) {
            tvSelectAll.setText(getResources().getString(R.string.cancel_all_select));
            mSelectBg.setImageResource(R.mipmap.orange_plus);
        } else {
            tvSelectAll.setText(getResources().getString(R.string.diary_select_all));
            mSelectBg.setImageResource(R.drawable.orange_14_circle);
        }
    }

    private void initUI() {
        String title = getResources().getString(R.string.select_diary);
        mTitle.setText(title);

        // The right text serves as the next button, and setRightTextUI colours it from the current
        // selection.
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setTextSize(12);
        String confirm = getResources().getString(R.string.next);
        mRightText.setText(confirm);
        setRightTextUI();

        setSelectDiaryPageCount();
        // Tapping the empty layout retries whatever failed: the goods details if none are stored,
        // otherwise the book list.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            if (mGoodsDetails == null) {
                requestGoodsDetails();
            } else {
                initDiaryBookData();
            }
        });
    }

    private void setRightTextUI() {
        int selectPageCount = getPrintDiaryPage();
        // The button looks disabled when no pages or fewer than minnum pages are chosen, such as
        // 12 pages with minnum 20. This holds for every pricetype, while next blocks below minnum
        // only for pricetype "1".
        if (selectPageCount == 0 || selectPageCount < mGoodsDetails.data.minnum) {
            mRightText.setBackgroundResource(R.drawable.shallow_orange_5_bg);
        } else {
            mRightText.setBackgroundResource(R.drawable.round_5_pink);
        }
    }

    @OnClick({R.id.back, R.id.right_text, R.id.tv_select_all, R.id.select_layout, R.id.rl_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                next();
                break;
            case R.id.rl_sort:
                // Sorting does not reload anything: on each tap the adapter reverses the rows it
                // already holds, and isOrder records which way they now run.
                if (isOrder) {
                    isOrder = false;
                    mSortTv.setText("正序");
                } else {
                    isOrder = true;
                    mSortTv.setText("倒序");
                }
                mDiaryAdapter.reverseData();
                break;
            case R.id.select_layout:
            case R.id.tv_select_all:
                if (mIsSelectAll) {
                    cancelSelectAll();
                } else {
                    selectAll();
                }
                break;
        }
    }

    public boolean getOrder() {
        return isOrder;
    }

    private void next() {
        int selectDiaryPage = getPrintDiaryPage();
        if (selectDiaryPage == 0) {
            CustomToask.showToast(getString(R.string.no_select_diary));
            return;
        }

        if ("1".equals(mGoodsDetails.data.pricetype) && selectDiaryPage < mGoodsDetails.data.minnum) {
            CustomToask.showToast(String.format(getString(R.string.least_select_print_page), mGoodsDetails.data.minnum));
            return;
        }

        // On the shop bag path the selection goes back to the caller with result code 0, which
        // equals Activity.RESULT_CANCELED, so the caller must read the extra rather than test for
        // RESULT_OK. Otherwise the preview opens with the selection, goods id and print flag,
        // without a transition, and this screen closes.
        if (mIsShopBagIntent) {
            Intent intent = new Intent();
            intent.putExtra("select_diary_list", (Serializable) mSelectDiaryList);
            setResult(0, intent);
            finish();
        } else {
            Intent intent = new Intent(this, PrintDiaryPreviewActivity.class);
            intent.putExtra("select_diary_list", (Serializable) mSelectDiaryList);
            intent.putExtra("goods_id", mGoodsId);
            intent.putExtra("print_flag", mGoodsDetails.data.printFlag);
            startActivityForResult(intent, 0);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    private void cancelSelectAll() {
        // Only selected diaries that are in the loaded list are removed, so selections made under
        // other books stay. The lookup runs on a pool thread behind a pending dialog, and the
        // removal runs on the main thread.
        final AlertDialog dialog = DialogShower.showPending(this);
        final List<DiaryListEntity.DataBean> needRemoveList = new ArrayList<>();
        final List<DiaryListEntity.DataBean> tempList = new ArrayList<>();
        tempList.addAll(mDiaryList);

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (DiaryListEntity.DataBean bean : tempList) {
                    if (isContainsData(bean) != -1) {
                        needRemoveList.add(bean);
                    }
                }

                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        removeSelectData(needRemoveList);
                        mDiaryAdapter.notifyDataSetChanged();
                        setRightTextUI();
                        setSelectDiaryPageCount();
                        mIsSelectAll = false;
                        setSelectAllUI();
                    }
                });
            }
        });
    }

    private void removeSelectData(List<DiaryListEntity.DataBean> needRemoveList) {
        AlertDialog dialog = DialogShower.showPending(this);
        List<ShopBgItemDetailBean.DiaryBean> tempList = new ArrayList<>();
        tempList.addAll(mSelectDiaryList);
        // The selection is scanned through a copy while items are removed from the real list, and
        // only the first entry matching each diary id is removed.
        for (DiaryListEntity.DataBean data : needRemoveList) {
            for (ShopBgItemDetailBean.DiaryBean diary : tempList) {
                if (data != null && diary != null
                        && !TextUtils.isEmpty(data.diaryId)
                        && data.diaryId.equals(diary.diaryid)) {
                    mSelectDiaryList.remove(diary);
                    break;
                }
            }
        }
        dialog.dismiss();
    }

    private void selectAll() {
        List<DiaryListEntity.DataBean> tempList = new ArrayList<>();
        tempList.addAll(mDiaryList);
        // Diaries are added in list order until one has a zero width or height, or would push the
        // total past maxnum. The loop stops there with a toast and keeps what was added before.
        for (DiaryListEntity.DataBean data : tempList) {
            if (data.page_width == 0 || data.page_height == 0) {
                CustomToask.showToast(getString(R.string.this_diary_no_print));
                break;
            }

            if (isContainsData(data) == -1 && checkDiaryPageCount(data)) {
                CustomToask.showToastInThread(getResources().getString(R.string.out_print_range));
                break;
            }

            if (isContainsData(data) == -1) {
                mSelectDiaryList.add(new ShopBgItemDetailBean.DiaryBean(data.diaryId, data.renderimg, data.page_width, data.page_height));
            }
        }

        mDiaryAdapter.notifyDataSetChanged();
        setRightTextUI();
        setSelectDiaryPageCount();
        mIsSelectAll = true;
        setSelectAllUI();
    }

    public boolean checkDiaryPageCount(DiaryListEntity.DataBean data) {
        // Adds one diary's pages to the current total using the same page rule as
        // getPrintDiaryPage. A true result means the total goes over maxnum; for example, 95
        // chosen plus a 6-page diary gives 101 > 100.
        int diaryWidth = (int) (data.page_width * Utils.getPrintDiaryPageScale());
        int count = getPrintDiaryPage() + data.page_height / diaryWidth;
        // a remainder of more than 2 px takes an extra page
        if (data.page_height % diaryWidth > 2) {
            count++;
        }
        return count > mGoodsDetails.data.maxnum;
    }

    /**
     * Returns the index of the selection entry whose diaryid equals the diary's id, or -1. Entries
     * that are null or have an empty id never match. It scans a copy because checkIsSelectAll and
     * cancelSelectAll call it from a pool thread.
     */
    public int isContainsData(DiaryListEntity.DataBean data) {
        List<ShopBgItemDetailBean.DiaryBean> tempList = new ArrayList<>();
        tempList.addAll(mSelectDiaryList);
        for (int i = 0; i < tempList.size(); i++) {
            ShopBgItemDetailBean.DiaryBean diaryBean = tempList.get(i);
            if (diaryBean != null && !TextUtils.isEmpty(diaryBean.diaryid) && diaryBean.diaryid.equals(data.diaryId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The diary request is not in mSubList, so it is ended separately.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 88 from a screen started here closes this one as well.
        if (resultCode == 88) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported with the class name in onResume and onPause, so each
        // visible period is tracked as one page view.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
