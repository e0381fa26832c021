/*
 * Shows the logged-in user's message summary and chat contacts together in one MultiTypeAdapter.
 * mItems holds the summary from getData at index 0 when known, followed by ChatContactTable rows.
 * Those rows come from the chat room list fetched by getOnlineData, merged with contacts read from
 * the database by getLocalData. While the fragment is visible and started, a Timer calls
 * getOnlineData every contact_time milliseconds (10000 by default), first after 100 ms; onStop,
 * onInvisible and onDestroy cancel it. With no stored user id the list is hidden and the empty
 * layout shows the not-logged-in state.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MessageSettingsActivity;
import com.evrovex.diary.adapter.message.MessageCategoryViewBinder;
import com.evrovex.diary.adapter.message.MessageChatViewBinder;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.ChatContactTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.ChatRoomListEntity;
import com.evrovex.diary.network.newentity.MessageNumNewEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.rx.ChatContactMsgEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Package com.evrovex.diary.fragment
 * @Description:消息界面
 */
public class MainMessageFragment extends LazyFragment {
    public static final String TAG = "MainMessageFragment";

    @Bind(R.id.recycler_message)
    RecyclerView mRecyclerView;
    @Bind(R.id.header_view)
    View mHeaderView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Database contacts in the reverse of the order getChatContacts returns them; kept between
     * polls so merges can still add rooms the server did not list.
     */
    private List<ChatContactTable> mLocalDatas = new ArrayList<>();
    /**
     * The list actually given to the adapter. When mHeaderBean is set, index 0 holds it and the
     * contact rows follow.
     */
    private Items mItems = new Items();
    /**
     * Rebuilt on each non-empty poll: server rooms first, then local rooms the server did not
     * return.
     */
    private List<ChatContactTable> mDatas = new ArrayList<>();
    /**
     * Null until the first successful count response; getData uses it to choose between replacing
     * index 0 and inserting there.
     */
    private MessageNumNewEntity.DataBean mHeaderBean;
    /**
     * Lets getLocalData read the database only once. It is set back to true on onVisible, onStop
     * and a deleted contact.
     */
    private boolean isFirst = true;
    /**
     * Set by onVisible and cleared by onInvisible, so onStart restarts polling only for a fragment
     * last shown. It starts true, so the first onStart also starts the timer.
     */
    private boolean isVisible = true;

    public static MainMessageFragment newInstance() {
        Bundle args = new Bundle();
        MainMessageFragment fragment = new MainMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ButterKnife.bind must run before initView and initStatusBar, which use the bound fields; in
     * the other order they would find those fields still null.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_message, container, false);
        ButterKnife.bind(this, view);
        initView();
        initStatusBar();
        return view;
    }

    /**
     * Also called from every onResume, so the summary count is fetched again, or the login state
     * shown, each time the fragment resumes.
     */
    @Override
    protected void initData() {
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            getData();
        }
    }

    /**
     * Resetting isFirst makes the next poll read the contacts from the database again. The status
     * bar is set to white whether or not a user is logged in.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            isVisible = true;
            isFirst = true;
            getData();
            startTimer();
        }
        StatusBarUtil.setWindowStatusBarColor(getActivity(), R.color.white);
    }

    @Override
    public void onResume() {
        initData();
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (isVisible) {
            startTimer();
        }
    }

    /**
     * isFirst is reset so that, on return, the contacts are reloaded from the database.
     */
    @Override
    public void onStop() {
        super.onStop();
        isFirst = true;
        stopTimer();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            isVisible = false;
            stopTimer();

        }
    }

    private void initView() {
        // The empty layout starts hidden. Tapping it checks the network first, then login, and
        // only then shows the loading state and fetches both the count and the chat list. The
        // isAdded checks guard getString, which needs the fragment to be attached.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                } else {
                    if (com.evrovex.diary.utils.Utils.isNotLogin()) {
                        if (isAdded()) {
                            CustomToask.showToast(getString(R.string.please_login));
                        }
                        LoginUtils loginUtils = new LoginUtils(mContext);
                        loginUtils.login(mContext);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        getData();
                        getOnlineData();
                    }
                }
            }
        });
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mMultiTypeAdapter = new MultiTypeAdapter();
        mMultiTypeAdapter.register(MessageNumNewEntity.DataBean.class, new MessageCategoryViewBinder(getContext()));
        mMultiTypeAdapter.register(ChatContactTable.class, new MessageChatViewBinder(getContext(), new MessageChatViewBinder.OnClickListener() {
            @Override
            public void onDeleteClick(ChatContactTable chatContactTable) {
                // The contact leaves mItems, and the next poll reads the database again, where it
                // is already deleted.
                mItems.remove(chatContactTable);
                isFirst = true;
                mMultiTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClick(ChatContactTable chatContactTable) {

            }
        }));
        mRecyclerView.setAdapter(mMultiTypeAdapter);
    }

    /**
     * Only the settings icon is bound to this handler, so the switch has a single case.
     */
    @OnClick(R.id.iv_settings)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_settings:
                Intent intent = new Intent(mContext, MessageSettingsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the user id as an encrypted JSON body and waits for the message count. Null data hides
     * the list but leaves the empty layout as it was. Business code "0" shows the list with the
     * header, and any other code or error shows the network-error state.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew
                .getUserApi()
                .getMessageNum(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.getData() == null) {
                        mRecyclerView.setVisibility(View.GONE);
                    } else if ("0".equals(entity.getData().getBusCode())) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The header is inserted once and replaced afterwards, so contacts behind
                        // it keep their places. For example, the first success turns [] into
                        // [header]; a later success swaps only index 0.
                        if (mHeaderBean != null) {
                            mHeaderBean = entity.getData();
                            mItems.set(0, mHeaderBean);
                        } else {
                            mHeaderBean = entity.getData();
                            mItems.add(0, mHeaderBean);
                        }
                        mMultiTypeAdapter.setItems(mItems);
                        mMultiTypeAdapter.notifyDataSetChanged();
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                });
    }

    /**
     * 获取本地数据
     */
    private void getLocalData() {
        // Runs only while isFirst is set and clears it, so later polls reuse mLocalDatas. Contacts
        // are copied in reverse: database order A, B, C becomes C, B, A. They are appended after
        // whatever mItems already holds.
        if (isFirst) {
            isFirst = false;
            mLocalDatas.clear();
            List<ChatContactTable> chatContacts = DatabaseBusiness.getChatContacts();
            for (int i = chatContacts.size() - 1; i >= 0; i--) {
                mLocalDatas.add(chatContacts.get(i));
            }
            mItems.addAll(mLocalDatas);
            mMultiTypeAdapter.setItems(mItems);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新列表
     */
    private void getOnlineData() {
        // Called from the Timer thread and from the empty-layout tap. The request itself runs on
        // the io scheduler and the results on the main thread. Answers whose reCode is not "0"
        // change nothing.
        RetrofitHelper
                .getCenterServiceApi()
                .getChatRoomList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null && entity.data.size() > 0) {
                            // A non-empty room list posts ChatContactMsgEvent(true) and makes sure
                            // the database contacts are loaded before merging.
                            RxBus.getInstance().post(new ChatContactMsgEvent(true));
                            getLocalData();
                            List<ChatContactTable> localSessions = new ArrayList<>();
                            localSessions.addAll(mLocalDatas);
                            mDatas.clear();
                            for (ChatRoomListEntity.DataBean bean : entity.data) {
                                // Each server room becomes a contact owned by the current user id,
                                // with its last message passed through decodeContent.
                                ChatContactTable table = new ChatContactTable(bean.roomid, bean.username,
                                        bean.userimg, bean.userid, SPUtils.getUserId(), bean.lasttime,
                                        com.evrovex.diary.utils.Utils.decodeContent(bean.content), bean.messnum);
                                mDatas.add(table);
                            }

                            // 网络获取的列表可能与本地数据相同会有重复，所以对本地数据进行过滤
                            for (ChatRoomListEntity.DataBean bean : entity.data) {
                                // Only the first local match per room is removed because of the
                                // break. For example, server rooms r1, r2 and local rooms r2, r3
                                // leave only r3 to be added.
                                for (int i = localSessions.size() - 1; i >= 0; i--) {
                                    if (bean.roomid.equals(localSessions.get(i).roomId)) {
                                        localSessions.remove(i);
                                        break;
                                    }
                                }
                            }

                            // 合并最新列表和本地未加入但有内容的房间
                            mDatas.addAll(localSessions);

                            // mItems is rebuilt from scratch: the header first when it is known,
                            // then every entry of mDatas in order.
                            mItems.clear();
                            mMultiTypeAdapter.notifyDataSetChanged();
                            if (mHeaderBean != null) {
                                mItems.add(0, mHeaderBean);
                            }
                            for (ChatContactTable table : mDatas) {
                                mItems.add(table);
                            }
                            mMultiTypeAdapter.setItems(mItems);
                            mMultiTypeAdapter.notifyDataSetChanged();
                        } else {
                            // With an empty server list, the header and the local contacts are
                            // shown. If isFirst is set, getLocalData loads the contacts and
                            // appends them itself; otherwise the cached mLocalDatas are appended
                            // here. ChatContactMsgEvent(false) is then posted.
                            mItems.clear();
                            if (mHeaderBean != null) {
                                mItems.add(0, mHeaderBean);
                            }
                            if (isFirst) {
                                getLocalData();
                            } else {
                                mItems.addAll(mLocalDatas);
                                mMultiTypeAdapter.setItems(mItems);
                                mMultiTypeAdapter.notifyDataSetChanged();
                            }
                            RxBus.getInstance().post(new ChatContactMsgEvent(false));
                        }
                    }
                }, throwable -> {
                    // On an error the screen falls back to database contacts, which getLocalData
                    // adds only if they have not been read yet.
                    getLocalData();
                    throwable.printStackTrace();
                });
    }

    /**
     * 状态栏适配
     */
    private void initStatusBar() {
        // From KitKat on, the header is pushed down by the status bar height through its top
        // margin. The cast requires the header's layout params to be LinearLayout params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
            linearParams.topMargin = com.evrovex.diary.utils.Utils.getStatusHeight(mContext);
            mHeaderView.setLayoutParams(linearParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * At most one timer exists at a time, because startTimer always cancels the previous one
     * first.
     */
    private Timer mTimer;

    private void startTimer() {
        // A cancelled Timer cannot schedule again, so any old one is stopped and a new one is
        // created. The period comes from the online parameter contact_time in milliseconds, with
        // 10000 as the default. A value that is not a number makes Long.parseLong throw.
        stopTimer();
        mTimer = new Timer();
        long timer = 10000;
        String time = DiaryApplication.sOnlineParamMap.get("contact_time");
        if (!TextUtils.isEmpty(time)) {
            timer = Long.parseLong(time);
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; getOnlineData only subscribes from here.
                getOnlineData();
            }
        }, 100, timer);
    }

    /**
     * Calling this again does nothing because the field is set to null after cancel, which
     * discards any scheduled runs.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
