/*
 * Shows one user's notes in a two-column staggered grid, with paging and optional single
 * selection. initViews binds the views and reads the userid and is_select arguments. It wires the
 * item, load-more, empty-layout and like callbacks, loads page 1 through getData, and subscribes
 * to RxBus events. mListData is the very list given to the adapter, so every edit (page replace or
 * append, like toggles, removals from events) is followed by notifyDataSetChanged. Each request
 * and bus subscription is added to the inherited mSubscriptionList.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.UserNoteAdapter;
import com.evrovex.diary.listener.OnZanListener;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.NoteListEntity;
import com.evrovex.diary.ui.view.CustomLoadMoreView95;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.UIUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.ZanUtils;
import com.evrovex.diary.utils.rx.DelAttentionDiaryEvent;
import com.evrovex.diary.utils.rx.HomePraiseEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.ReleaseNoteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.anim.LineLoadingHeader;
import com.evrovex.diary.widget.decoration.StaggeredGridItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户日记页
 */

public class UserNoteFragment extends LazyFragment {
    private static final String TAG = "UserNoteFragment";
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.pull_header)
    LineLoadingHeader mLineHeader;
    @Bind(R.id.recycler_view) // 公共listview控件；
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout; // 加载中 失败 完成 三种状态的管理
    @Bind(R.id.like_view) // 点赞动画
    LikeAnimView mAnimView;

    /**
     * Sends like and unlike requests and reports back through the OnZanListener set in initViews.
     */
    private ZanUtils mZanUtils;
    private Context mContext;
    private UserNoteAdapter mAdapter;
    /**
     * Shared with the adapter, so it is mutated in place and never reassigned.
     */
    private ArrayList<NoteListEntity.NoteListBean> mListData = new ArrayList<>();

    /**
     * Holds the nid of the selected note. It is an empty string, or null before any tap, when
     * nothing is selected.
     */
    public String mSelectNid; // 选择的用户日记ID

    /**
     * One-based page number. Load-more increments it, and the release and login events reset it to
     * 1 before reloading.
     */
    private int mPage = 1; // 第几页
    /**
     * Page size sent as pageSize. A page shorter than this ends paging.
     */
    private int mCount = 20; // 每页的数目
    private String userid; // 个人用户id
    private boolean isSelect = false; // 是否可以选择日记


    /**
     * The userid and is_select keys stored here are read back in initViews, so the two places must
     * use the same keys.
     */
    public static UserNoteFragment newInstance(String userId, boolean isSelect) {
        UserNoteFragment fragment = new UserNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        bundle.putBoolean("is_select", isSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_note, container, false);
        // Fills the bound view fields, so it must run before any of them are used below.
        ButterKnife.bind(this, view);

        mContext = getContext();
        // Depends on arguments set by newInstance; without them getArguments() returns null.
        userid = getArguments().getString("userid");
        isSelect = getArguments().getBoolean("is_select", false);

        // Passing mListData itself keeps the adapter and fragment on one list. The isSelect flag
        // is passed in at construction.
        mAdapter = new UserNoteAdapter(R.layout.item_user_note, mListData, isSelect);
        mZanUtils = new ZanUtils(mContext);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter.setLoadMoreView(new CustomLoadMoreView95());
        mRecyclerView.setAdapter(mAdapter);
        // Gap between grid items: 12 dp converted to pixels.
        mRecyclerView.addItemDecoration(new StaggeredGridItemDecoration(DensityUtil.dip2px(12.0f), true));
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Turns off the change cross-fade. Rows then redraw in place when likes or the selection
        // change.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // item中的控件的点击事件
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // 获取点击的笔记
            NoteListEntity.NoteListBean bean = (NoteListEntity.NoteListBean) adapter.getItem(position);
            // A click whose position maps to no item is ignored.
            if (bean == null) {
                return;
            }

            switch (view1.getId()) {
                case R.id.zan_layout: // 点赞
                    zanNote(bean, position);
                    break;
                case R.id.root_layout: // 选择日记或取消选择
                case R.id.select:
                    // Tapping the selected note clears the selection; tapping any other note
                    // selects it. For example, with "a" selected, tapping "a" gives "" and tapping
                    // "b" gives "b".
                    if (TextUtils.equals(mSelectNid, mListData.get(position).getNid())) {
                        mSelectNid = "";
                    } else {
                        mAdapter.setNid(mListData.get(position).getNid());
                        mSelectNid = mListData.get(position).getNid();
                    }
                    // The final id is pushed to the adapter. Every row is then redrawn, because
                    // both the old and the new selection change how they look.
                    mAdapter.setNid(mSelectNid);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        });
        // Paging halts the scroll, closes any running pull refresh as unsuccessful, and then
        // requests the next page.
        mAdapter.setOnLoadMoreListener(() -> {
            mRecyclerView.stopScroll();
            mRefreshLayout.finishRefresh(false);
            mPage++;
            getData();
        }, mRecyclerView);

        // 空布局点击：未登录则去登录，否则重新加载
        mEmptyLayout.setOnLayoutClickListener(v -> {
            // While logged out, a tap starts login. Otherwise it retries the current page.
            if (Utils.isNotLogin()) {
                new LoginUtils(mContext).login(mContext);
            } else {
                getData();
            }
        });

        mZanUtils.setZanListener(new OnZanListener() {
            @Override
            public void success(int position) {
                // A negative position has no row to update. Otherwise the row is updated locally
                // and no reload is made.
                if (position >= 0) {
                    NoteListEntity.NoteListBean bean = mListData.get(position);
                    // Flips the liked state. A like adds 1 and plays the animation; an unlike
                    // subtracts 1, clamped at 0. For example, a count of 0 being unliked gives -1,
                    // which becomes 0.
                    bean.setPraise(!bean.isPraise());
                    if (bean.isPraise()) {
                        UIUtils.showLikeAnim(mAnimView);
                        bean.setZan(bean.getZan() + 1);
                    } else {
                        bean.setZan(bean.getZan() - 1);
                        if (bean.getZan() < 0) {
                            bean.setZan(0);
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void fail(String msg) {
                // The failure message is shown as a toast, and the list is left unchanged.
                CustomToask.showToast(msg);
            }
        });
        // Page 1 is requested before the bus subscriptions are made.
        getData();
        initRxBus();
        return view;
    }

    @Override
    protected void initData() {

    }

    /**
     * RxBus监听事件
     */
    private void initRxBus() {
        // 发布日记监听
        Subscription releaseNoteSubscription = RxBus.getInstance().toObserverable(ReleaseNoteEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReleaseNoteEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ReleaseNoteEvent releaseNoteEvent) {
                        // Only a release event whose emptyMsg is false reloads the list from page
                        // 1.
                        if (!releaseNoteEvent.emptyMsg) {
                            mPage = 1;
                            getData();
                        }
                    }
                });
        // Kept with the other subscriptions held by the fragment.
        mSubscriptionList.add(releaseNoteSubscription);

        // 取消关注
        Subscription delAttentionDiarySub = RxBus.getInstance().toObserverable(DelAttentionDiaryEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DelAttentionDiaryEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(DelAttentionDiaryEvent event) {
                        // The iterator is needed to remove items while walking the list. Every
                        // note whose nid equals the event's relaCode is dropped.
                        Iterator<NoteListEntity.NoteListBean> iterator = mListData.iterator();
                        while (iterator.hasNext()) {
                            NoteListEntity.NoteListBean noteListBean = iterator.next();
                            if (TextUtils.equals(noteListBean.getNid(), event.bean.getRelaCode())) {
                                iterator.remove();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        mSubscriptionList.add(delAttentionDiarySub);

        // 点赞状态同步
        Subscription likeSubscription = RxBus.getInstance().toObserverable(HomePraiseEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomePraiseEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HomePraiseEvent event) {
                        // Only fields of matching notes change, not the list's structure, so a
                        // plain for-each works here. The liked state and count are copied from the
                        // event.
                        for (NoteListEntity.NoteListBean bean : mListData) {
                            if (TextUtils.equals(bean.getNid(), event.id)) {
                                bean.setPraise(event.isPraise);
                                bean.setZan(event.praiseNum);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        mSubscriptionList.add(likeSubscription);
        // 登陆成功广播
        Subscription loginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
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
                        // An empty stored user id means the user is still logged out. The empty
                        // layout then shows NO_LOGIN, and its click listener is replaced with one
                        // that does nothing. A present id reloads from page 1.
                        String userId = SPUtils.getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
                            mEmptyLayout.setOnLayoutClickListener(v -> {

                            });
                        } else {
                            mPage = 1;
                            getData();
                        }
                    }
                });
        mSubscriptionList.add(loginSub);
        // 保存草稿
        Subscription saveSub = RxBus.getInstance().toObserverable(SaveDraftEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveDraftEvent -> {

                }, Throwable::printStackTrace);
        mSubscriptionList.add(saveSub);

    }

    /**
     * 点赞
     */
    private void zanNote(NoteListEntity.NoteListBean bean, int postion) {
        // Normally created in initViews. It is rebuilt here if that has not happened.
        if (mZanUtils == null) {
            mZanUtils = new ZanUtils(mContext);
        }
        // Sends the note's current liked state. The position is handed back to success() so the
        // right row is updated.
        mZanUtils.requestZan(1, bean.getNid(), bean.isPraise(), postion);
    }

    /**
     * 获取笔记列表
     */
    private void getData() {
        // Query body: the user whose notes are listed, the page number and the page size.
        Map<String, Object> map = new HashMap<>();
        map.put("quser", userid);
        map.put("page", mPage);
        map.put("pageSize", mCount);
        // The map is sent as an encrypted request body. The call runs on the io scheduler, and
        // results are handled on the main thread.
        Subscription notesSubscription = RetrofitHelperNew.getNoteApi().getNoteList(JSONUtils.getEncryptRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noteListRespond -> {
                    // A response arriving after the fragment is detached is dropped before any
                    // view is touched.
                    if (!isAdded()) {
                        return;
                    }
                    mRefreshLayout.finishRefresh();
                    // A busCode of "0" marks success. Anything else goes to the error branch
                    // below.
                    if (TextUtils.equals("0", noteListRespond.getBusCode())) {
                        if (noteListRespond.getNoteList() == null) {
                            // A null list shows NODATA only on page 1. On later pages nothing
                            // changes.
                            if (mPage == 1) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else {
                            // Page 1 replaces the list and later pages append to it.
                            if (mPage == 1) {
                                mListData.clear();
                            }
                            mListData.addAll(noteListRespond.getNoteList());
                            // A short page ends paging, and a full page allows another load. For
                            // example, 20 items calls loadMoreComplete and 7 calls loadMoreEnd.
                            if (noteListRespond.getNoteList().size() < mCount) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                            mAdapter.notifyDataSetChanged();

                            // The empty state is judged on the merged list, not the page just
                            // received.
                            if (mListData.size() == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            }
                        }
                    } else {
                        // A business failure marks the load as failed, shows the network-error
                        // layout and toasts the server's message.
                        mAdapter.loadMoreFail();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        CustomToask.showToast(noteListRespond.getBusMsg());
                    }

                }, throwable -> {
                    // A transport or parsing failure closes the refresh and shows the same error
                    // state with a no-network toast.
                    mRefreshLayout.finishRefresh();
                    mAdapter.loadMoreFail();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
        // Tracked like the bus subscriptions. Every getData call adds one more entry.
        mSubscriptionList.add(notesSubscription);
    }
}
