/*
 * Shows the diaries of one shared diary book as a paged, pull-to-refresh list that can switch
 * between a linear list and a two-column grid, with the latest message on that book above it. init
 * reads the book, the book list, a user id and a user flag from the arguments. Only when a book is
 * present does it build the views, fetch the latest message and the first page of diaries, and
 * subscribe to three bus events. getData merges each page into mListData, which both adapters
 * share. Picking another book, flipping the all/mine filter, searching, refreshing or a bus event
 * all reload through getData and getMessage, and onDestroy releases the subscriptions.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ShareMessageActivity;
import com.evrovex.diary.activity.SharingDiaryBookSettingActivity;
import com.evrovex.diary.adapter.OnlineDiaryListAdapter;
import com.evrovex.diary.adapter.OnlineDiaryListGridAdapter;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.network.entity.ShareMessageEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.DelMemberDiaryEvent;
import com.evrovex.diary.utils.rx.DiaryBookEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SharingDiaryShiftManageEvent;
import com.evrovex.diary.utils.rx.ShowWhiteEvent;
import com.evrovex.diary.widget.BaseItemDecoration;
import com.evrovex.diary.widget.DiaryEmptyLayout;
import com.evrovex.diary.widget.TimeItemsDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.SelectShareBookNameDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareOnlineDiaryListFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mTitleLayout;
    private ImageView mBack;
    private EditText mSearchEt;
    private RecyclerView mRecyclerView;
    private DiaryEmptyLayout mEmptyLayout;
    private TextView mTitle;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * One-based page index. A refresh resets it to 1 and a load-more increments it. A failed load
     * rolls it back, so if page 3 fails it returns to 2 and the next load-more asks for page 3
     * again.
     */
    private int mPageNum = 1;
    /**
     * Page size sent as count. A page with fewer entries than this marks the list as having no
     * more data.
     */
    private int mPageSize = 10;
    private OnlineDiaryListAdapter mOnlineDiaryListAdapter;
    private OnlineDiaryListGridAdapter mOnlineDiaryListGridAdapter;
    /**
     * Books offered in the selection dialog. init replaces it with the booklist argument, and the
     * dialog's callback indexes it by position.
     */
    private List<SharingDiaryBookEntity.DataBean.ComAlbumBean> mBookList = new ArrayList<>();
    /**
     * The single list instance handed to every adapter. It is cleared and refilled in place, so an
     * adapter sees new data after notifyDataSetChanged without being given a new list.
     */
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();
    private TextView mDiaryNum;
    /**
     * When true, requests send ismine=1 instead of 0. Tapping the count label toggles it.
     */
    private boolean mIsSelfDiary;
    private TextView mCancelText;
    private LinearLayout mSearchLayout;
    private ImageView mSearchImg;
    private ImageView mSettingImg;
    /**
     * Read from the isuser argument. It picks the setting icon and the empty-list text, and is
     * passed on to the settings screen.
     */
    private boolean mIsUser;
    /**
     * True while the linear list is shown and false for the grid. getData uses it to decide which
     * adapter to notify.
     */
    private boolean mIsDefaultStyle = true;
    private ImageView mVImg;
    private ImageView mHImg;
    /**
     * The book currently shown. Its albumId keys every list and message request, and it is
     * replaced when another book is picked in the dialog.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBook;
    /**
     * Both decorations are kept as fields so the exact instance can be removed when the layout
     * switches; a new instance each time would leave the old spacing attached.
     */
    private final RecyclerView.ItemDecoration mLinearLayoutItemDecoration =
        new BaseItemDecoration(0, 0, 0, DensityUtil.dip2px(2));
    private final RecyclerView.ItemDecoration mGridLayoutItemDecoration =
        new TimeItemsDecoration(DensityUtil.dip2px(15));
    private RelativeLayout mMessageLayout;
    private TextView mUserNameTv;
    private TextView mMessageContent;
    private TextView mTimeTv;
    /**
     * True when the book's adminId is non-empty and equals the stored user id. It is recomputed
     * whenever the book or its admin changes and pushed to the adapters.
     */
    private boolean mIsManager;
    /**
     * Sent as the queryuser parameter on every list request.
     */
    private String mQueryUserId;
    /**
     * The bus subscriptions are held so onDestroy can unsubscribe them.
     */
    private Subscription mUpdateSub;
    private Subscription mManagerSub;
    private Subscription mDelDiarySub;

    /**
     * The bundle it attaches has no keys, but init reads isuser, userid, diarybook and booklist
     * from it. Unless a caller adds diarybook, mDiaryBook stays null and init sets nothing up.
     */
    public static ShareOnlineDiaryListFragment newInstance() {
        final Bundle args = new Bundle();
        ShareOnlineDiaryListFragment fragment = new ShareOnlineDiaryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sharediary_list;
    }

    @Override
    protected void init() {
        mIsUser = getArguments().getBoolean("isuser");
        mQueryUserId = getArguments().getString("userid");
        mDiaryBook = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getArguments().getSerializable("diarybook");
        mBookList = (List<SharingDiaryBookEntity.DataBean.ComAlbumBean>) getArguments().getSerializable("booklist");
        // All view setup, loading and bus subscriptions depend on the book. Without it the
        // fragment keeps its layout but has no listeners, adapter or subscriptions.
        if(mDiaryBook != null) {
            initView();
            getMessage();
            getData();
            initRxBus();
        }
    }

    /**
     * Each subscription observes on the main thread because every handler updates views or
     * adapters.
     */
    private void initRxBus() {
        mUpdateSub = RxBus.getInstance().toObserverable(CommonEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CommonEvent>() {
            @Override
            public void call(CommonEvent commonEvent) {
                updateDiaryList(commonEvent);
            }
        });
        // When the admin changes, the new adminId is stored on the current book and the manager
        // flag is recomputed from it. The grid adapter is null-checked because it only exists
        // after the first switch to the grid.
        mManagerSub = RxBus.getInstance().toObserverable(SharingDiaryShiftManageEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(sharingDiaryShiftManageEvent -> {
            mDiaryBook.adminId = sharingDiaryShiftManageEvent.adminId;
            mIsManager = !TextUtils.isEmpty(mDiaryBook.adminId) && mDiaryBook.adminId.equals(SPUtils.getUserId());
            mOnlineDiaryListAdapter.setIsManager(mIsManager);
            if(mOnlineDiaryListGridAdapter != null) {
                mOnlineDiaryListGridAdapter.setIsManager(mIsManager);
            }
            //重新获取留言信息
            getMessage();
        });

        // After a member's diary is deleted, the message and the list are reloaded, but mPageNum
        // is not reset, so the page currently held in mPageNum is fetched.
        mDelDiarySub = RxBus.getInstance().toObserverable(DelMemberDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(delMemberDiaryEvent -> {
            //重新获取留言信息
            getMessage();

            getData();
        });
    }

    private void updateDiaryList(CommonEvent commonEvent) {
        // Only event code 1 reacts. autoRefresh fires the refresh listener set in initView, which
        // resets to page 1 and reloads both the list and the message.
        if(1 == commonEvent.eventCode) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mSearchEt = (EditText) findViewById(R.id.et_search);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyLayout = (DiaryEmptyLayout) findViewById(R.id.empty_layout);
        mDiaryNum = (TextView) findViewById(R.id.diary_num);

        mVImg = (ImageView) findViewById(R.id.v_img);
        mHImg = (ImageView) findViewById(R.id.h_img);
        mSearchImg = (ImageView) findViewById(R.id.iv_search);
        mSettingImg = (ImageView) findViewById(R.id.iv_setting);
        mSearchLayout = (LinearLayout) findViewById(R.id.ll_title_search);
        mCancelText = (TextView) findViewById(R.id.cancel);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);

        mMessageLayout = (RelativeLayout) findViewById(R.id.message_layout);
        mUserNameTv = (TextView) findViewById(R.id.tv_username);
        mMessageContent = (TextView) findViewById(R.id.content);
        mTimeTv = (TextView) findViewById(R.id.addtime);

        mBack.setOnClickListener(this);
        mVImg.setOnClickListener(this);
        mHImg.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
        mCancelText.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
        mSettingImg.setOnClickListener(this);
        mDiaryNum.setOnClickListener(this);
        mMessageLayout.setOnClickListener(this);

        mTitle.setText(mDiaryBook.albumName);
        // Starts with the linear layout and its decoration, matching the initial mIsDefaultStyle
        // of true.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(mLinearLayoutItemDecoration);
        if(mIsUser) {
            mSettingImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.selector_setting2));
        } else {
            mSettingImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.selector_look));
        }

        // An empty adminId never makes the user a manager, so the equals check runs only on a
        // non-empty id.
        if(!TextUtils.isEmpty(mDiaryBook.adminId) && mDiaryBook.adminId.equals(SPUtils.getUserId())) {
            mIsManager = true;
        }
        mOnlineDiaryListAdapter = new OnlineDiaryListAdapter(mContext, mListData, true, mIsManager);
        mRecyclerView.setAdapter(mOnlineDiaryListAdapter);

        // A refresh restarts at page 1 and also reloads the message. A load-more only advances the
        // page and fetches the list, so on page 1 getData replaces the data and on later pages it
        // appends.
        mRefreshLayout.setOnRefreshListener(refreshLayout1 -> {
            mPageNum = 1;
            getData();
            getMessage();
        })
                .setOnLoadMoreListener(refreshLayout1 -> {
                    mPageNum ++;
                    getData();
                });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for any other
                // action leaves the default editor handling in place.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    RxBus.getInstance().post(new ShowWhiteEvent(false));
                    searchEvent();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows only the first returned message in the header. The layout becomes visible only when
     * reCode and busCode are both "0" and the list is non-empty; any other response or a request
     * error hides it.
     */
    private void getMessage() {
        RetrofitHelper.getDiaryApi().getShareMessages(mDiaryBook.albumId,1,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareMessageEntity -> {
                    if("0".equals(shareMessageEntity.reCode) && (shareMessageEntity.data != null && "0".equals(shareMessageEntity.data.busCode) &&
                            (shareMessageEntity.data.comAlbumMsgList != null && shareMessageEntity.data.comAlbumMsgList.size() > 0))){
                        ShareMessageEntity.DataBean.ComAlbumMsgListBean comAlbumMsgListBean = shareMessageEntity.data.comAlbumMsgList.get(0);
                        mUserNameTv.setText(comAlbumMsgListBean.userName);
                        mMessageContent.setText(comAlbumMsgListBean.context);
                        // createTime is first turned into a timestamp by Utils.getTimeStamp, then
                        // formatted by Utils.getTime for display.
                        mTimeTv.setText(Utils.getTime(Utils.getTimeStamp(comAlbumMsgListBean.createTime)));
                        mMessageLayout.setVisibility(View.VISIBLE);
                    }else{
                        mMessageLayout.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    mMessageLayout.setVisibility(View.GONE);
                    throwable.printStackTrace();
                });
    }

    private void getData() {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("queryuser", mQueryUserId);
        requestParams.put("albumid", mDiaryBook.albumId);
        // Numbers are sent as strings because the parameter map is typed String to String.
        requestParams.put("page", mPageNum + "");
        requestParams.put("count", mPageSize + "");
        requestParams.put("ismine", mIsSelfDiary ? "1" : "0");
        // The search box text is added as title only when non-empty. Text left in the box after
        // cancelling search still filters later loads.
        String title = mSearchEt.getText().toString();
        if(!TextUtils.isEmpty(title)) {
            requestParams.put("title", title);
        }

        RetrofitHelper.getDiaryApi().queryDiaryForDiaryBook(requestParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(listEntity -> {
                // A reCode of "0" marks success, and only then is the page data used.
                if ("0".equals(listEntity.reCode)) {
                    if (listEntity.data != null && listEntity.data.size() > 0) {
                        mEmptyLayout.setErrorType(DiaryEmptyLayout.HIDE_LAYOUT);
                        // Page 1 replaces the list and sets the count label to the filter's label
                        // string followed by the server's total. Later pages only append.
                        if (mPageNum == 1) {
                            mListData.clear();
                            mDiaryNum.setText((mIsSelfDiary ? getString(R.string.my_diary) : getString(R.string.all_diary)) + listEntity.total);
                        }
                        mListData.addAll(listEntity.data);
                        // With a page size of 10, a page of 7 marks no more data, while a page of
                        // 10 keeps load-more enabled for the next page.
                        if(listEntity.data.size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        if (mIsDefaultStyle) {
                            mOnlineDiaryListAdapter.notifyDataSetChanged();
                        } else {
                            mOnlineDiaryListGridAdapter.notifyDataSetChanged();
                        }

                        mOnlineDiaryListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page clears the list, shows the empty layout with text
                        // chosen by mIsUser, and sets the count to 0. An empty later page only
                        // stops load-more.
                        if(mPageNum == 1) {
                            mListData.clear();
                            if (mIsDefaultStyle) {
                                mOnlineDiaryListAdapter.notifyDataSetChanged();
                            } else {
                                mOnlineDiaryListGridAdapter.notifyDataSetChanged();
                            }
                            mEmptyLayout.setErrorType(DiaryEmptyLayout.NODATA);
                            mEmptyLayout.setErorText(mIsUser ? getString(R.string.empty_share_diary) : getString(R.string.no_diary_tip));
                            mDiaryNum.setText((mIsSelfDiary ? getString(R.string.my_diary) : getString(R.string.all_diary)) + 0);
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-"0" reCode shows the network error state and steps the page back, so
                    // the failed page is requested again next time.
                    mEmptyLayout.setErrorType(DiaryEmptyLayout.NETWORK_ERROR);
                    mRefreshLayout.finishLoadMore();
                    if(mPageNum > 1) {
                        mPageNum --;
                    }
                }
                // The refresh indicator is stopped after every successful response, whichever
                // branch ran.
                mRefreshLayout.finishRefresh();
            }, throwable -> {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                mEmptyLayout.setErrorType(DiaryEmptyLayout.NETWORK_ERROR);
                if(mPageNum > 1) {
                    mPageNum --;
                }
                CustomToask.showNotNetworkToast();
                throwable.printStackTrace();
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ((Activity) mContext).finish();
                break;
            case R.id.cancel:
                // Cancelling search restores the title bar and hides the search bar and keyboard.
                // The entered text is not cleared.
                RxBus.getInstance().post(new ShowWhiteEvent(false));
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mSettingImg.setVisibility(View.VISIBLE);
                mSearchImg.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.GONE);
                Utils.hideKeybord((Activity) mContext);
                break;
            case R.id.diary_num:
                // Flipping the filter restarts at page 1 and swaps the label icon.
                // setCompoundDrawables draws only drawables that have bounds, hence the 14x14 and
                // 14x16 dp bounds set first.
                mIsSelfDiary = !mIsSelfDiary;
                mPageNum = 1;
                Drawable drawable1 = getResources().getDrawable(R.drawable.selector_all_diary);

                drawable1.setBounds(0, 0, DensityUtil.dip2px(14), DensityUtil.dip2px(14));
                Drawable drawable2 = getResources().getDrawable(R.drawable.selector_my_diary);
                drawable2.setBounds(0, 0, DensityUtil.dip2px(14), DensityUtil.dip2px(16));
                mDiaryNum.setCompoundDrawables(mIsSelfDiary ? drawable2 : drawable1, null, null, null);
                getData();
                break;
            case R.id.v_img:
                // The layout is rebuilt only when the style actually changes, so repeated taps on
                // the selected icon do nothing.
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
            case R.id.iv_search:
                RxBus.getInstance().post(new ShowWhiteEvent(true));
                showSearchUI();
                break;
            case R.id.iv_setting:
                Intent intent = new Intent(getActivity(), SharingDiaryBookSettingActivity.class);
                // The settings screen receives the current book and the user flag as extras.
                intent.putExtra("diary_bean", mDiaryBook);
                intent.putExtra("isUser", mIsUser);
                startActivity(intent);
                break;
            case R.id.title_layout:
                // The dialog is given the book list and the current book, and it reports a choice
                // through itemclick.
                SelectShareBookNameDialog selectBookNameDialog = new SelectShareBookNameDialog(mContext, mBookList, mDiaryBook);
                selectBookNameDialog.show();

                selectBookNameDialog.setClicklistener(new SelectShareBookNameDialog.ClickListenerInterface() {
                    @Override
                    public void itemclick(int type) {
                        // type is the chosen position in mBookList. Choosing the book already
                        // shown only dismisses the dialog.
                        if(!mBookList.get(type).albumId.equals(mDiaryBook.albumId)) {
                            mDiaryBook = mBookList.get(type);
                            mIsManager = !TextUtils.isEmpty(mDiaryBook.adminId) && mDiaryBook.adminId.equals(SPUtils.getUserId());
                            mOnlineDiaryListAdapter.setIsManager(mIsManager);
                            if(mOnlineDiaryListGridAdapter != null) {
                                mOnlineDiaryListGridAdapter.setIsManager(mIsManager);
                            }
                            // The selected book's fields are copied into a
                            // DiaryBookEntity.DataBean and posted on the bus as a DiaryBookEvent.
                            DiaryBookEntity.DataBean diaryBook = new DiaryBookEntity.DataBean(mDiaryBook.albumId, mDiaryBook.albumImgUrl,
                                    mDiaryBook.albumImgName, mDiaryBook.coverId, mDiaryBook.albumName, "", mDiaryBook.diaryNum, "1", "");
                            RxBus.getInstance().post(new DiaryBookEvent(diaryBook));
                            mTitle.setText(mDiaryBook.albumName);
                            // The page is reset before reloading so the new book starts from its
                            // first page and its data replaces the old book's.
                            mPageNum = 1;
                            //重新获取留言信息
                            getMessage();

                            getData();
                        }
                        selectBookNameDialog.dismiss();
                    }
                });
                break;
            case R.id.message_layout:
                // Opens the message screen for the current book's albumId.
                Intent intentMessage = new Intent(mContext, ShareMessageActivity.class);
                intentMessage.putExtra("albumid", mDiaryBook.albumId);
                mContext.startActivity(intentMessage);
                break;
        }
    }

    /**
     * 显示搜索
     */
    private void showSearchUI() {
        // Hides the title bar items and shows the search bar, then focuses the box and opens the
        // keyboard. The cancel click reverses each of these.
        mBack.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mSettingImg.setVisibility(View.GONE);
        mSearchImg.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);

        mSearchEt.requestFocus();
        Utils.popKeyboard(mSearchEt);
    }

    private void searchEvent() {
        // Empty text only shows a prompt and loads nothing. Otherwise autoRefresh triggers the
        // refresh listener, which loads page 1 with the title filter.
        if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
            CustomToask.showToast(getString(R.string.please_input_diary_name));
            return;
        }
        mRefreshLayout.autoRefresh();
        Utils.hideKeybord((Activity) mContext);
    }

    /**
     * 切换样式
     */
    private void setGridLayoutManager(boolean flag) {
        // Does nothing before initView has created the view and the linear adapter. Each switch
        // builds a fresh adapter over the shared mListData with the current manager flag, uses a
        // two-column grid or a linear manager, and swaps the matching decoration.
        if (mRecyclerView != null && mOnlineDiaryListAdapter != null) {
            if (flag) {
                mOnlineDiaryListGridAdapter = new OnlineDiaryListGridAdapter(mContext, mListData, true, mIsManager);
                mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
                mRecyclerView.removeItemDecoration(mLinearLayoutItemDecoration);
                mRecyclerView.addItemDecoration(mGridLayoutItemDecoration);
                mRecyclerView.setAdapter(mOnlineDiaryListGridAdapter);
                mOnlineDiaryListAdapter.notifyDataSetChanged();
            } else {
                mOnlineDiaryListAdapter = new OnlineDiaryListAdapter(mContext, mListData, true, mIsManager);
                mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
                mRecyclerView.removeItemDecoration(mGridLayoutItemDecoration);
                mRecyclerView.addItemDecoration(mLinearLayoutItemDecoration);
                mRecyclerView.setAdapter(mOnlineDiaryListAdapter);
                mOnlineDiaryListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus handlers from touching this fragment's views after
        // destruction. The null checks cover an init that skipped subscribing because no book was
        // passed.
        if(mUpdateSub != null && !mUpdateSub.isUnsubscribed()) {
            mUpdateSub.unsubscribe();
        }

        if(mManagerSub != null && !mManagerSub.isUnsubscribed()) {
            mManagerSub.unsubscribe();
        }

        if(mDelDiarySub != null && !mDelDiarySub.isUnsubscribed()) {
            mDelDiarySub.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-time tracking for analytics: the start here is paired with the end in onPause under
        // the same page name.
        MobclickAgent.onPageStart("ShareOnlineDiaryListFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShareOnlineDiaryListFragment");
    }
}
