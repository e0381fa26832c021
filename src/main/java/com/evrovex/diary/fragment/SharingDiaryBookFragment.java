/*
 * Shows a user's shared diary books as a two-column grid, loaded in one server request keyed by
 * the user id, with an empty or not-logged-in state shown in their place when there is nothing to
 * list. When the page belongs to the logged-in user (mIsUser), a footer card for creating and
 * sorting books is added. RxBus events from other screens patch the book at mSelectPosition in
 * place, remove books, or trigger a reload. Each bus and network subscription is kept in mSubList
 * and released in onDestroy. The view setup in initViews must run before initData, because
 * requestData and its callbacks use mEmptyLayout and mAdapter.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.CreateSharingDiaryBookActivity;
import com.evrovex.diary.activity.InviteFriendsActivity;
import com.evrovex.diary.activity.ShareDiaryBookDetailActivity;
import com.evrovex.diary.activity.SharingDiaryBookSettingActivity;
import com.evrovex.diary.adapter.SharingDiaryBookAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.listener.OnChildDragListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DairyCoverEntity;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.ui.view.BlankLoadMoreView;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.AddSharingDiaryBookEvent;
import com.evrovex.diary.utils.rx.EditShareDiaryBookEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SharingDiaryShiftManageEvent;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryAttribute;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryCoverEvent;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryInvitePermissionEvent;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryNameEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.GridItemDecorationExt;
import com.evrovex.diary.widget.dialog.CommonDialog;
import com.evrovex.diary.widget.dialog.SortBookDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles clicks on the add-book button through onClick; every other listener is attached as a
 * lambda or an inner class.
 */
public class SharingDiaryBookFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Width divided by height for one book item, so dividing an item's width by it gives the
     * item's height.
     */
    private static final float RATE = 0.63414633F;
    /**
     * Grid gap in pixels, converted once when the class loads; a row has three gaps: left edge,
     * middle and right edge.
     */
    private static final int ITEM_DECORATION = DensityUtil.dip2px(12);

    private Context mContext;
    private String mUserId;
    private boolean mIsUser;
    /**
     * Index of the book whose settings screen was last opened, or -1 if none has been opened yet;
     * every update handler does nothing while it is -1.
     */
    private int mSelectPosition = -1;
    private EmptyLayout mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private SharingDiaryBookAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ConstraintLayout mRootLayout;
    private Group mMyEmptyLayout;
    private Group mOtherEmptyLayout;
    private OnChildDragListener mDragListener;
    /**
     * Collects every bus and request subscription so onDestroy can unsubscribe them all; each call
     * to requestData adds another entry.
     */
    protected List<Subscription> mSubList = new ArrayList<>();
    /**
     * Kept as a field so onDestroy can dismiss the invite dialog if it is still showing.
     */
    private CommonDialog mCommonDialog = null;

    /**
     * The arguments are read back in initViews; isUser true marks the logged-in user's own page,
     * which adds the create/sort footer and reloads on login.
     */
    public static SharingDiaryBookFragment newInstance(String id,boolean isUser) {
        SharingDiaryBookFragment fragment = new SharingDiaryBookFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", id);
        bundle.putBoolean("is_user", isUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View rootView = inflater.inflate(R.layout.fragment_sharing_diary_book, null);
        mUserId = getArguments().getString("user_id");
        mIsUser = getArguments().getBoolean("is_user");
        initEmptyLayout(rootView);
        initRecyclerView(rootView);
        if(mIsUser){
            addFooterView();
        }
        addBlankFootView();
        initRxBus();
        mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(210));
        return rootView;
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        }else {
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        }
        // Paired with onPageEnd in onPause so page time is counted only while the fragment is
        // resumed.
        MobclickAgent.onPageStart("SharingDiaryBookFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SharingDiaryBookFragment");
    }

    /**
     * Every subscription observes on the main thread because each handler changes views or adapter
     * data.
     */
    private void initRxBus() {
        //监听登录成功事件
        Subscription subscription = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginEvent loginEvent) {
                        onLoginEvent();
                    }
                });
        mSubList.add(subscription);
        // Creating a book reloads the list and then offers to invite friends to it.
        Subscription subscription2 = RxBus.getInstance().toObserverable(AddSharingDiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddSharingDiaryBookEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AddSharingDiaryBookEvent addSharingDiaryBookEvent) {
                        onAddSharingDiaryBookEvent(addSharingDiaryBookEvent);
                    }
                });
        mSubList.add(subscription2);
        //邀请权限
        Subscription subscription3 = RxBus.getInstance().toObserverable(UpdateSharingDiaryInvitePermissionEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onInvitePermissionChange(event));

        // The name, cover, manager-shift and attribute handlers below follow the same pattern as
        // this one: they write into the book at mSelectPosition and redraw.
        mSubList.add(subscription3);
        //名称改变
        Subscription subscription4 = RxBus.getInstance().toObserverable(UpdateSharingDiaryNameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onDiaryBookNameChange(event));
        mSubList.add(subscription4);
        //封面改变
        Subscription subscription5 = RxBus.getInstance().toObserverable(UpdateSharingDiaryCoverEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onCoverChange(event.coverBean));
        mSubList.add(subscription5);
        //转让管理员
        Subscription subscription6 = RxBus.getInstance().toObserverable(SharingDiaryShiftManageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onManageShift(event.adminId));
        mSubList.add(subscription6);
        //属性
        Subscription subscription7 = RxBus.getInstance().toObserverable(UpdateSharingDiaryAttribute.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attribute -> onDiaryBookAttributeChange(attribute));
        mSubList.add(subscription7);
        // Passed to deleteShareBook, which acts only when the event type is 3.
        Subscription subscription8 = RxBus.getInstance().toObserverable(EditShareDiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deleteShareBook);
        mSubList.add(subscription8);
    }

    /**
     * Copies the new permission into the selected book's visibleDomain; if the list has shrunk
     * since the book was selected, get() throws, the exception is printed, and the list stays
     * unchanged.
     */
    private void onDiaryBookAttributeChange(UpdateSharingDiaryAttribute attribute) {
        try {
            if (mAdapter == null || mSelectPosition == -1) {
                return;
            }
            mAdapter.getData().get(mSelectPosition).visibleDomain = attribute.permission;
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the new manager id on the selected book, which the adapter can then read when it
     * redraws.
     */
    private void onManageShift(String adminId) {
        try {
            if (mAdapter == null || mSelectPosition == -1) {
                return;
            }
            mAdapter.getData().get(mSelectPosition).adminId = adminId;
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the cover's id, image URL and image name into the selected book; a null cover changes
     * nothing.
     */
    private void onCoverChange(DairyCoverEntity.DataBean.CoverListBean coverBean) {
        if (coverBean == null) {
            return;
        }

        try {
            if (mAdapter == null || mSelectPosition == -1) {
                return;
            }
            mAdapter.getData().get(mSelectPosition).coverId = coverBean.getId();
            mAdapter.getData().get(mSelectPosition).albumImgUrl = coverBean.getImgUrl();
            mAdapter.getData().get(mSelectPosition).albumImgName = coverBean.getImgName();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the renamed title into albumName of the selected book.
     */
    private void onDiaryBookNameChange(UpdateSharingDiaryNameEvent event) {
        try {
            if (mAdapter == null || mSelectPosition == -1) {
                return;
            }
            mAdapter.getData().get(mSelectPosition).albumName = event.name;
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the new invite permission into ivtAuthority of the selected book.
     */
    private void onInvitePermissionChange(UpdateSharingDiaryInvitePermissionEvent event) {
        try {
            if (mAdapter == null || mSelectPosition == -1) {
                return;
            }
            mAdapter.getData().get(mSelectPosition).ivtAuthority = event.permission;
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading state is set before requestData, so the spinner shows until the response hides
     * it or turns it into an error.
     */
    private void onAddSharingDiaryBookEvent(AddSharingDiaryBookEvent event) {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
        // Building the dialog and calling startActivity need the fragment attached, so a detached
        // fragment only reloads.
        if (isAdded()) {
            // The dialog is the screen width less 104dp wide and 232dp tall.
            mCommonDialog = new CommonDialog(mContext, R.layout.invite_dialog,
                    DiaryApplication.getWidth() - DensityUtil.dip2px(104), DensityUtil.dip2px(232));
            mCommonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    Intent intent = new Intent(mContext, InviteFriendsActivity.class);
                    if (event != null) {
                        // The new book is passed as "albumbean" only when the event exists;
                        // otherwise the invite screen starts without it.
                        intent.putExtra("albumbean", event.bean);
                    }
                    startActivity(intent);
                    mCommonDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    mCommonDialog.dismiss();
                }
            });
            mCommonDialog.show();
        }
    }

    /**
     * Removes every book whose albumId equals the event's book; after a removal i-- makes the loop
     * recheck the same index, now holding the next item. With ids [A,B,B,C] and B removed: i=1
     * removes B and steps back to 0, then i=1 finds the second B, leaving [A,C].
     */
    private void deleteShareBook(EditShareDiaryBookEvent event) {
        try{
            if (event.type == 3 && event.bean!=null&& mAdapter.getData().size() > 0) {
                for (int i = 0;i < mAdapter.getData().size();i++) {
                    if(mAdapter.getData().get(i).albumId.equals(event.bean.albumId)){
                        mAdapter.getData().remove(i--);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On another user's page a login changes nothing; on the user's own page it adopts the newly
     * saved id as mUserId before reloading, so the list follows the account that just logged in.
     */
    private void onLoginEvent(){
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        }else {
            if(mIsUser){
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mUserId = SPUtils.getUserId();
                requestData();
            }
        }
    }

    /**
     * Sends one request with mUserId under "queryuser" and no paging parameter; it runs on the io
     * scheduler and delivers on the main thread.
     */
    private void requestData() {
        Map<String,String> map = new HashMap<>();
        map.put("queryuser", mUserId);
        Subscription subscriber = RetrofitHelper.getSharingDiaryBookApi().getDiaryBookList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subjectResponse -> {
                    // Hidden first so a successful reply reveals the list; the failure branches
                    // below set the error state again.
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // reCode "0" marks transport-level success; business success is checked again
                    // on data.busCode in onLoadSuccess.
                    if (TextUtils.equals("0", subjectResponse.reCode)) {
                        onLoadSuccess(subjectResponse);
                    } else {
                        CustomToask.showToast(subjectResponse.reMsg);
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
        mSubList.add(subscriber);
    }

    /**
     * With an empty or missing comAlbumList the grid is hidden and one of two empty groups is
     * shown, "my" on the own page and "other" otherwise; a non-empty list replaces the adapter's
     * data in full rather than appending.
     */
    private void onLoadSuccess(SharingDiaryBookEntity entity) {
        if (TextUtils.equals("0", entity.data.busCode)) {
            if (CommonUtils.isEmptyCollection(entity.data.comAlbumList)) {
                mRootLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.diary_text66));
                mRefreshLayout.setVisibility(View.GONE);
                if(!mIsUser){
                    mMyEmptyLayout.setVisibility(View.GONE);
                    mOtherEmptyLayout.setVisibility(View.VISIBLE);
                }else{
                    mMyEmptyLayout.setVisibility(View.VISIBLE);
                    mOtherEmptyLayout.setVisibility(View.GONE);
                }
            } else {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mMyEmptyLayout.setVisibility(View.GONE);
                mOtherEmptyLayout.setVisibility(View.GONE);
                if (mAdapter != null){
                    mAdapter.getData().clear();
                    mAdapter.getData().addAll(entity.data.comAlbumList);
                    mAdapter.notifyDataSetChanged();
                    // sortLayout exists only when the footer was added (mIsUser), and the sort
                    // entry is shown only while there are books to sort.
                    if(sortLayout!=null){
                        sortLayout.setVisibility(mAdapter.getData().size()<=0?View.GONE:View.VISIBLE);
                    }
                }
            }
        } else {
            CustomToask.showToast(entity.data.busMsg);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Builds the two-column grid and its click handling; the adapter starts with no list and is
     * filled by onLoadSuccess.
     */
    private void initRecyclerView(View rootView) {
        View mAddBtn = rootView.findViewById(R.id.tv_add_sharing_diary);
        mAddBtn.setOnClickListener(this);

        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        //屏幕宽度减去三个ItemDecoration宽度 除以2 得到条目宽度 再除以宽高比RATE 计算得出条目高度
        int rvHeight = (int) ((Utils.getScreenWidth(mContext) - ITEM_DECORATION * 3) / 2 / RATE);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
        mAdapter = new SharingDiaryBookAdapter(R.layout.item_sharing_diary_book, null, mIsUser, rvHeight);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new GridItemDecorationExt(DensityUtil.dip2px(12)));
        // Only the settings icon and the item root react; a null item at the position is ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SharingDiaryBookEntity.DataBean.ComAlbumBean bean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.iv_setting:
                    // Must be stored before the settings screen opens, since the update events it
                    // later sends are applied to this index.
                    mSelectPosition = position;
                    Intent intent = new Intent(mContext, SharingDiaryBookSettingActivity.class);
                    intent.putExtra("diary_bean", bean);
                    intent.putExtra("isUser", mIsUser);
                    startActivity(intent);
                    break;
                case R.id.item_root_layout:
                    Intent intent1 = new Intent(mContext, ShareDiaryBookDetailActivity.class);
                    // The cast chooses the Serializable overload of putExtra so the whole current
                    // list reaches the detail screen together with the tapped book.
                    intent1.putExtra("booklist",(Serializable)adapter.getData());
                    intent1.putExtra("diary_book", bean);
                    intent1.putExtra("is_user",mIsUser);
                    intent1.putExtra("userid",mUserId);
                    intent1.putExtra("is_share",true);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        });

        // Only header movement is used: the drag offset and extend height are forwarded to
        // mDragListener when one is set, and every other callback is empty.
        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                if (mDragListener != null) {
                    mDragListener.listener(offset, extendHeight);
                }
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * 没有更多数据后，显示一个区域，不然看起来会突兀
     */
    private void addBlankFootView() {
        // requestData sends no paging parameter, so the load-more listener is a no-op and
        // loadMoreEnd is called at once so only the blank end view shows.
        mAdapter.setLoadMoreView(new BlankLoadMoreView());
        mAdapter.setOnLoadMoreListener(() -> {
        }, mRecyclerView);
        mAdapter.loadMoreEnd();
    }

    /**
     * 初始化EmptyLayout
     *
     * @param rootView
     */
    private void initEmptyLayout(View rootView) {
        mRootLayout = rootView.findViewById(R.id.root_layout);
        mMyEmptyLayout = rootView.findViewById(R.id.my_empty_layout);
        mOtherEmptyLayout = rootView.findViewById(R.id.other_empty_layout);
        mEmptyLayout = rootView.findViewById(R.id.mEmptyLayout);
        mEmptyLayout.setOnLayoutClickListener(view -> {
            if (!CommonUtils.isNetworkAvailable()){
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    /**
     * Package-visible and set only in addFooterView, so it stays null on another user's page;
     * onLoadSuccess checks for that.
     */
    RelativeLayout sortLayout;
    /**
     * Inflated against the RecyclerView's parent without attaching, so layout params resolve while
     * the adapter owns the view.
     */
    private void addFooterView() {
        View footerView = getLayoutInflater().inflate(R.layout.item_diary_book_add_new, (ViewGroup) mRecyclerView.getParent(), false);
        RelativeLayout rightLayout = footerView.findViewById(R.id.ll_item);
        ViewGroup.LayoutParams rightLayoutParams = rightLayout.getLayoutParams();
        // Same integer arithmetic as rvHeight: with a 1080 px screen and a 36 px gap, 486 * 205 /
        // 130 = 766, matching the 766 px book height in that example.
        rightLayoutParams.height = (Utils.getScreenWidth(mContext) - DensityUtil.dip2px(12) * 3) / 2 * 205 / 130;
        rightLayout.setLayoutParams(rightLayoutParams);
        LinearLayout addRigthNow = footerView.findViewById(R.id.add_book_layout);
        addRigthNow.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CreateSharingDiaryBookActivity.class);
            startActivity(intent);
        });
        sortLayout = footerView.findViewById(R.id.sort_layout);
        sortLayout.setOnClickListener(v -> {
            // The sort dialog opens only when there are books; confirmShare replaces the adapter
            // data with the reordered list, while confirm, which receives the other book type,
            // does nothing here.
            if (mAdapter.getData().size()>0){
                new SortBookDialog(mContext, mAdapter.getData(), new SortBookDialog.ClickListener() {
                    @Override
                    public void confirm(List<DiaryBookEntity.DataBean> list) {

                    }

                    @Override
                    public void confirmShare(List<SharingDiaryBookEntity.DataBean.ComAlbumBean> list) {
                        mAdapter.getData().clear();
                        mAdapter.getData().addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                },true).show();
            }
        });
        mAdapter.addFooterView(footerView);
        // Puts the footer in the grid as one more cell after the books instead of a full-width
        // row.
        mAdapter.setFooterViewAsFlow(true);
    }

    @Override
    public void onClick(View v) {
        // Only the add button is routed here; it opens the create screen, the same target as the
        // footer's add card.
        switch (v.getId()) {
            case R.id.tv_add_sharing_diary:
                Intent intent = new Intent(getActivity(), CreateSharingDiaryBookActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mCommonDialog!=null&&mCommonDialog.isShowing()){
            mCommonDialog.dismiss();
        }
        for (int i = 0; i < mSubList.size(); i++) {
            if (mSubList.get(i) != null && !mSubList.get(i).isUnsubscribed()) {
                mSubList.get(i).unsubscribe();
            }
        }
    }

    /**
     * Receives the pull-down header's offset and extend height from the refresh layout while it
     * moves.
     */
    public void setOnChildDragListener(OnChildDragListener listener) {
        this.mDragListener = listener;
    }
}
