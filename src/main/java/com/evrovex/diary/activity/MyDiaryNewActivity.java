/*
 * Lets the user pick one diary from their non-private diary books and submit it, either to a
 * campaign or to an interest group, depending on the "type" intent extra. Diary books come from
 * the local database for the current user, or from the network when none are cached. Selecting a
 * book clears the diary list and triggers an XRecyclerView refresh, which pages diaries 20 at a
 * time. The chosen diary arrives through setSelectDiary or onActivityResult, and it enables the
 * confirm button. The confirm button posts either joinAct or confirm. Network subscriptions are
 * kept in mSubscription and mSubList so onDestroy can cancel them.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.SelectDiaryBookNew2Adapter;
import com.evrovex.diary.adapter.SelectDiaryNew2Adapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBookTable;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DialogInputDiaryBookPwd;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SelectDiaryEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SpacesItemsDecoration;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDiaryNewActivity extends SwipeBackActivity {

    @Bind(R.id.back)
    TextView tvBack;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    @Bind(R.id.diary_RecyclerView)
    XRecyclerView mDiaryRecyclerView;
    @Bind(R.id.diary_book_RecyclerView)
    RecyclerView mDiaryBookRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private SelectDiaryNew2Adapter mDiaryAdapter;
    private SelectDiaryBookNew2Adapter mDiaryBookAdapter;
    /**
     * Null keeps the confirm button disabled; confirm and joinAct read its diaryId, and they can
     * only run while the button is enabled.
     */
    private DiaryListEntity.DataBean mSelectDiary;
    /**
     * requestDiary does nothing while this is null, so no diary page loads until a book is chosen.
     */
    private DiaryBookEntity.DataBean mSelectDiaryBook;

    /**
     * Only the current diary-page request, held apart from mSubList so a page-1 refresh can cancel
     * it.
     */
    private Subscription mSubscription;

    /**
     * mPageNum is 1-based; onLoadMore increments it before requesting, and a failed load rolls it
     * back.
     */
    private int mPageNum = 1 , mPageSize = 20;// 页数
    private String mCampaignId;//活动id, 当前页面是否用于活动使用
    private List<DiaryListEntity.DataBean> mDiaryList = new ArrayList<>();
    private List<DiaryBookEntity.DataBean> mDiaryBookList = new ArrayList<>();//只显示公开的日记本
    /**
     * Book-list and RxBus subscriptions, all cancelled in onDestroy.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    private String mType;
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diary_new);
        ButterKnife.bind(this);
        init();
        // mType is read after init(), which is fine because it is only consulted when confirm is
        // clicked; any value other than "act" or "taste" makes the confirm button do nothing.
        mType = getIntent().getStringExtra("type");
        if ("act".equals(mType)){
            mCampaignId = getIntent().getStringExtra("campaignid");
        }else if ("taste".equals(mType)){
            tid = getIntent().getStringExtra("tid");
        }
    }

    private void init(){
        initUI();
        initRxBus();
        initDiaryRecyclerView();
        initDiaryBookRecyclerView();
        initDiaryBookData();
    }

    private void initRxBus(){
        // Observed on the main thread because the handler touches views; each SelectDiaryEvent
        // only re-evaluates the confirm button and redraws the diary list.
        mSubList.add(RxBus.getInstance()
                .toObserverable(SelectDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDiarySelect));
    }

    private void onDiarySelect(SelectDiaryEvent event){
        setRightTextUI();
    }

    /**
     * 先去本地数据库取，如果没有再去网络取
     */
    private void initDiaryBookData(){
        // A null or empty cache for this user id falls through to the network request with a
        // loading placeholder.
        List<DiaryBookTable> diaryBookTableList = DatabaseBusiness.getDiaryBookList(SPUtils.getUserId());
        if (diaryBookTableList == null || diaryBookTableList.size() == 0){//数据库没有
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestDiaryBook();
        }else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            changeDiaryBookData(diaryBookTableList);
        }
    }

    /**
     * Copies each database row into a DataBean and keeps only rows whose isPublic is not "0". The
     * first kept book is then selected, which loads its diaries. For example, rows with isPublic
     * "1", "0", "1" give two books, and the first "1" book is selected. If every row is private,
     * nothing is selected and the diary list stays empty.
     */
    private void changeDiaryBookData(List<DiaryBookTable> diaryBookTableList){
        mDiaryBookList.clear();
        for (DiaryBookTable tables : diaryBookTableList){
            DiaryBookEntity.DataBean bean = new DiaryBookEntity.DataBean();
            bean.albumId = tables.albumId;
            bean.albumImgUrl = tables.albumImgUrl;
            bean.albumImgName = tables.albumImgName;
            bean.albumName = tables.albumName;
            bean.diaryNum = tables.diaryNum;
            bean.isPublic = tables.isPublic;
            bean.pwd = tables.pwd;
            if (!"0".equals(tables.isPublic)){//不显示私有的
                mDiaryBookList.add(bean);
            }
        }
        if (mDiaryBookList.size() > 0){
            DiaryBookEntity.DataBean diaryBookEntity = mDiaryBookList.get(0);
            if (diaryBookEntity == null){
                return ;
            }
            if ("0".equals(diaryBookEntity.isPublic)){//如果是私有日记本
                judgeIsInputPassWord(diaryBookEntity);
            }else {
                onSelectDiaryBook(diaryBookEntity);
            }
        }
    }

    private void requestDiaryBook(){
        Map<String,String> params = new HashMap<>();
        params.put("queryuser", SPUtils.getUserId());
        mSubList.add(RetrofitHelper.getDiaryApi().getDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryBookEntity -> {
                    // reCode "0" marks a successful response; any other code shows NETWORK_ERROR,
                    // and tapping the placeholder retries through initUI's listener.
                    if ("0".equals(diaryBookEntity.reCode)){
                        // Hidden first, then re-shown with a no-data state below if no book
                        // survives the filter.
                        mEmptyLayout.setVisibility(View.GONE);
                        if (diaryBookEntity.data != null){
                            mDiaryBookList.clear();
                            for (DiaryBookEntity.DataBean bean : diaryBookEntity.data){
                                // Entries are kept when isPublic is not "0", and null entries are
                                // kept too.
                                if (bean == null || !"0".equals(bean.isPublic)){//不显示私有的
                                    mDiaryBookList.add(bean);
                                }
                            }
                            if (mDiaryBookList.size() == 0){//日记本为空
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                            } else {
                                // Unlike onSelectDiaryBook, this sets the selection directly;
                                // refresh() then runs the LoadingListener's onRefresh, which
                                // resets to page 1 and calls requestDiary.
                                mSelectDiaryBook = mDiaryBookList.get(0);
                                mDiaryBookAdapter.notifyDataSetChanged();
                                mDiaryRecyclerView.refresh();
                            }
                        } else {//没有日记本
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    }else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    Utils.sendUmengError(throwable);
                }));
    }

    private void initDiaryBookRecyclerView(){
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDiaryBookRecyclerView.setLayoutManager(linearLayoutManager);
        // Clicks on a null item or on the already-selected book are ignored; the check compares
        // references, not album ids. Private books are routed through the password check first.
        mDiaryBookAdapter = new SelectDiaryBookNew2Adapter(this, mDiaryBookList, new SelectDiaryBookNew2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(DiaryBookEntity.DataBean dataBean) {
                if (dataBean != null){
                    if (mSelectDiaryBook != dataBean){
                        if ("0".equals(dataBean.isPublic)) {//如果是私有日记本
                            judgeIsInputPassWord(dataBean);
                        }else {
                            onSelectDiaryBook(dataBean);
                        }
                    }
                }


            }
        });

        // Horizontal strip with 16dp spacing between items, converted to pixels.
        mDiaryBookRecyclerView.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(16)));
        mDiaryBookRecyclerView.setAdapter(mDiaryBookAdapter);
    }

    /**
     * 私有，判断是否输入密码
     */
    private void judgeIsInputPassWord(DiaryBookEntity.DataBean bean){
        // mIsInputPassWord is an application-wide static flag; once one password is accepted,
        // later private books open without a prompt, and nothing here resets it.
        if (DiaryApplication.mIsInputPassWord){//如果已经输入了密码
            onSelectDiaryBook(bean);
        }else {//没有输入，还是需要弹窗
            // If the dialog never reports success, no book is selected and the current selection
            // stays.
            DialogInputDiaryBookPwd.showDialog(MyDiaryNewActivity.this, new DialogInputDiaryBookPwd.InputPassWordListener() {
                @Override
                public void onInputSuccess() {
                    DiaryApplication.mIsInputPassWord = true;
                    onSelectDiaryBook(bean);
                }
            },false);
        }
    }

    public DiaryListEntity.DataBean getSelectDiary(){
        return mSelectDiary;
    }

    public void setSelectDiary(DiaryListEntity.DataBean selectDiary){
        this.mSelectDiary = selectDiary;
    }

    public DiaryBookEntity.DataBean getSelectBook(){
        return mSelectDiaryBook;
    }

    /**
     * Returns the same list instance handed to the diary adapter, so changes made through it show
     * up in the list.
     */
    public List<DiaryListEntity.DataBean> getDiaryList(){
        return mDiaryList;
    }

    /**
     * 选中日记本
     */
    private void onSelectDiaryBook(DiaryBookEntity.DataBean bean){
        // Order matters: record the book, update the confirm state, redraw the strip's highlight,
        // then empty the diary list so the previous book's diaries are not shown while the new
        // page loads. mSelectDiary is not cleared, so a diary chosen from another book stays
        // selected.
        mSelectDiaryBook = bean;
        setRightTextUI();
        mDiaryBookAdapter.notifyDataSetChanged();
        mDiaryList.clear();
        mDiaryAdapter.setNotifyDataSetChanged();
        mDiaryRecyclerView.refresh();
    }

    private void initDiaryRecyclerView(){
        mDiaryRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mDiaryAdapter = new SelectDiaryNew2Adapter(this, mDiaryList);
        mDiaryRecyclerView.setAdapter(mDiaryAdapter);
        mDiaryRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1; load-more advances the page before
                // requesting.
                mPageNum = 1;
                requestDiary();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                requestDiary();
            }
        });
    }

    private void requestDiary(){
        if (mSelectDiaryBook == null){
            return;
        }
        // On page 1, any in-flight request is cancelled so a late response for a previous book
        // cannot land in the list; load-more requests do not cancel.
        if (mPageNum == 1 && mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        mSubscription =  RetrofitHelper.getDiaryApi()
                .queryDiaryForPrintDiaryBook(getRequestDiaryParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryListEntity -> {
                    // Both completion calls are made because the same callback serves refresh and
                    // load-more.
                    mDiaryRecyclerView.refreshComplete();
                    mDiaryRecyclerView.loadMoreComplete();
                    mEmptyLayout.setVisibility(View.GONE);
                    if ("0".equals(diaryListEntity.reCode)){
                        diaryLoadSuccess(diaryListEntity);
                    }else {
                        // Rolls back a failed load-more so the next attempt asks for the same
                        // page; for example, a failure on page 3 leaves mPageNum at 2, and the
                        // next load-more requests 3 again. Page 1 is never decremented.
                        if (mPageNum > 1){
                            mPageNum--;
                        }
                    }
                },throwable -> {
                    mDiaryRecyclerView.refreshComplete();
                    mDiaryRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (mPageNum > 1){
                        mPageNum--;
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Page and count are sent as decimal strings. An exception is logged and reported, and any
     * entries put before it are still returned and sent.
     */
    private Map<String, String> getRequestDiaryParams(){
        Map<String, String> requestMap = new HashMap<>();
        try {
            requestMap.put("queryuser",SPUtils.getUserId());
            requestMap.put("albumid", mSelectDiaryBook.albumId);
            requestMap.put("page", ""+mPageNum);
            requestMap.put("count", ""+mPageSize);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.sendUmengError(e);
        }
        return requestMap;
    }

    /**
     * 请求日记本的日记成功
     * @param diaryListEntity
     */
    private void diaryLoadSuccess(DiaryListEntity diaryListEntity) {
        // Page 1 replaces the list; later pages append.
        if (mPageNum == 1) {
            mDiaryList.clear();
        }
        if (diaryListEntity.data != null) {
            mDiaryList.addAll(diaryListEntity.data);
            //显示的日记不足pageSize  则禁用加载更多
            if (diaryListEntity.data.size() < mPageSize) {
                mDiaryRecyclerView.setLoadingMoreEnabled(false);
            } else {
                mDiaryRecyclerView.setLoadingMoreEnabled(true);
            }
        }
        mDiaryAdapter.setNotifyDataSetChanged();
    }

    /**
     * 初始化UI
     */
    private void initUI(){
        // Runs before initDiaryRecyclerView, so the button starts disabled while the diary adapter
        // does not exist yet.
        setRightTextUI();
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying restarts the whole chain from the local cache, not just the last
                // request.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                initDiaryBookData();
            }
        });
    }

    private void setRightTextUI(){
        if (mSelectDiary == null){//什么都没选，确定按钮不可点击
            tvConfirm.setEnabled(false);
            tvConfirm.setTextColor(getResources().getColor(R.color.item_des_font_color));
        }else {
            tvConfirm.setEnabled(true);
            tvConfirm.setTextColor(getResources().getColor(R.color.diary_text59));
        }
        // Guards the first call from initUI, which happens before the diary adapter is created.
        if (mDiaryAdapter != null) {
            mDiaryAdapter.notifyDataSetChanged();
        }
    }

    private void confirm(){
        Map<String, Object> params = new HashMap<>();
        // Interest-group mode: tid from the intent becomes groupId, and the request body is built
        // by JSONUtils.getEncryptRequestBody.
        params.put("groupId", tid);
        params.put("worksId", mSelectDiary.diaryId);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiscoverApi()
                .joinInterestGroup(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(taosResponse -> {
                    // Two levels of status: Utils.isServerAvailable judges reCode, then busCode
                    // "0" marks business success. A business failure shows the server's busMsg.
                    // The activity finishes only on full success.
                    if (Utils.isServerAvailable(taosResponse.getReCode())){
                        if (TextUtils.equals("0", taosResponse.getBusCode())){
                            CustomToask.showToast(getResources().getString(R.string.add_interest_success));
                            finish();
                        }else {
                            CustomToask.showToast(taosResponse.getBusMsg());
                        }
                    }else {
                        CustomToask.showToast(getResources().getString(R.string.add_interest_fail));
                    }
        }, throwable -> {
            CustomToask.showToast(getResources().getString(R.string.add_interest_fail));
            throwable.printStackTrace();
        });
    }

    @OnClick({R.id.back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_confirm:
                if ("act".equals(mType)){
                    joinAct();
                    // The "campaign" preference is removed as soon as the request is started,
                    // whatever its outcome.
                    SPUtils.remove("campaign");
                }else if ("taste".equals(mType)){
                    confirm();
                }
                break;
        }
    }

    private void joinAct(){
        // Sends the selected diary id with the campaign id; reCode "0" finishes the activity, and
        // any other code or an error only shows a failure toast.
        RetrofitHelper.getDiaryApi()
                .changeDiaryComplain(mSelectDiary.diaryId, mCampaignId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryListEntity -> {
                    if ("0".equals(diaryListEntity.reCode)) {
                        CustomToask.showToast(getString(R.string.upload_success));
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.upload_fail));
                    }
                }, throwable -> CustomToask.showToast(getString(R.string.upload_fail)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the current diary-page request and every subscription in mSubList after the
        // superclass teardown.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        for (Subscription subscription : mSubList){
            if (subscription != null && !subscription.isUnsubscribed()){
                subscription.unsubscribe();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 0 with data is handled; its "selectDiary" extra replaces the
        // selection and refreshes the confirm button.
        if (resultCode == 0 && data != null) {
            mSelectDiary = (DiaryListEntity.DataBean)data.getSerializableExtra("selectDiary");
            setRightTextUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same class name, so the analytics page visits pair up
        // across resume and pause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
