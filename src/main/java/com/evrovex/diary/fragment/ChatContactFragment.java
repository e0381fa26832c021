/*
 * Shows the chat contact list by merging contacts stored in the local database with the chat room
 * list fetched from the server. It also tells other screens, through ChatContactMsgEvent, whether
 * any contact has messages. Each time the fragment becomes visible, it reloads local contacts,
 * requests the server list and starts a Timer that repeats the request; becoming invisible cancels
 * that Timer. mDatas is the one list shared by the adapter, the merge in getOnlineData and the
 * click and delete handlers.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.PrivateChatActivity;
import com.evrovex.diary.adapter.ChatContactAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.ChatContactTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ChatRoomListEntity;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.ChatContactMsgEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.ItemRemoveRecyclerView;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息fragment
 */
public class ChatContactFragment extends LazyFragment {

    /**
     * The hosting activity, set in initViews before initView uses it.
     */
    private Context mContext;
    private List<ChatContactTable> mDatas = new ArrayList<>();
    private EmptyLayout mEmptyLayout;
    private ItemRemoveRecyclerView mRecyclerview;
    private ChatContactAdapter mChatContactAdapter;
    /**
     * A new Timer is created on every onVisible, and the current one is cancelled in onInvisible.
     */
    private Timer mTimer;

    public static ChatContactFragment newInstance() {
        Bundle args = new Bundle();
        ChatContactFragment fragment = new ChatContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notification, container, false);
        mContext = getActivity();
        initView(view);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        getLocalData();
        getOnlineData();
        mTimer = new Timer();
        // contact_time is read as milliseconds for Timer.schedule. When it is absent or empty the
        // period is 10000 ms, and a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        String contactTimeStr = DiaryApplication.sOnlineParamMap.get("contact_time");
        long contactTime;
        if (!TextUtils.isEmpty(contactTimeStr)) {
            contactTime = Long.parseLong(contactTimeStr);
        } else {
        contactTime = 10000;
        }
        // The first poll runs after 100 ms and then repeats every contactTime ms on the Timer's
        // own thread. getOnlineData moves the call to the io scheduler and its handling back to
        // the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getOnlineData();
            }
        }, 100, contactTime);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void initView(View rootView) {
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        mRecyclerview = (ItemRemoveRecyclerView) rootView.findViewById(R.id.recyclerview);

        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerview.setOnItemClickListener(new ItemRemoveRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int p) {
                // The extras are read from mDatas at the clicked position, so they follow the
                // order produced by the latest merge.
                Intent intent = new Intent(mContext, PrivateChatActivity.class);
                intent.putExtra("userid", mDatas.get(p).chatuserid);
                intent.putExtra("username", mDatas.get(p).username);
                intent.putExtra("userimg", mDatas.get(p).userimg);
                mContext.startActivity(intent);
            }

            @Override
            public void onDeleteClick(int p) {
                // Ignores positions outside mDatas, for example a position that no longer exists
                // after a poll rebuilt the list.
                if (p >= 0 && p < mDatas.size()) {
                    // The server removal request is sent only for a contact with a positive
                    // msgnum, and both its result and its errors are ignored. The local rows are
                    // deleted either way.
                    if (mDatas.get(p).msgnum > 0) {
                        RetrofitHelper.getCenterServiceApi()
                                .removeChatRoom(mDatas.get(p).roomId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                }, throwable -> {
                                });
                    }
                    DatabaseBusiness.deleteChatContent(mDatas.get(p).roomId);
                    DatabaseBusiness.deleteChatContact(mDatas.get(p).roomId);
                    mDatas.remove(p);
                    mChatContactAdapter.notifyDataSetChanged();

                    // After the deletion, the false event is posted only when no remaining contact
                    // has msgnum above 0; otherwise nothing is posted.
                    boolean isHasMsg = false;
                    for (ChatContactTable contact : mDatas) {
                        if (contact.msgnum > 0) {
                            isHasMsg = true;
                        }
                    }
                    if (!isHasMsg) {
                        RxBus.getInstance().post(new ChatContactMsgEvent(false));
                    }

                }
            }
        });
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }


    private void getLocalData() {
        // Copies the database rows in reverse, so the last row returned by getChatContacts is
        // shown first.
        mDatas.clear();
        List<ChatContactTable> dataList = DatabaseBusiness.getChatContacts();
        for (int i = dataList.size() - 1; i >= 0; i--) {
            mDatas.add(dataList.get(i));
        }

        // Each call builds a new adapter over the same mDatas list.
        mChatContactAdapter = new ChatContactAdapter(mContext, mDatas);
        mRecyclerview.setAdapter(mChatContactAdapter);
        if (mDatas.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setEmptyImg(R.mipmap.message_empty);
        }
    }

    private void getOnlineData() {
        // 调用线上接口
        RetrofitHelper.getCenterServiceApi()
                .getChatRoomList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatRoomListEntity -> {
                    // Only reCode "0" is handled. Any other code, and any network error, leaves
                    // the list and the event state unchanged.
                    if ("0".equals(chatRoomListEntity.reCode)) {
                        if (chatRoomListEntity.data != null && chatRoomListEntity.data.size() > 0) {
                            // 有消息
                            RxBus.getInstance().post(new ChatContactMsgEvent(true));
                            // A snapshot of the current contacts, taken before mDatas is cleared,
                            // used to keep contacts that the server list does not contain.
                            List<ChatContactTable> oldList = new ArrayList<>();
                            oldList.addAll(mDatas);

                            mDatas.clear();

                            // For example, local [A, B, C] and server [B, D] give [B, D, A, C]:
                            // server rooms come first in server order, then the remaining local
                            // contacts in their previous order. Matching is by room id, and each
                            // server room removes at most one local entry.
                            for (ChatRoomListEntity.DataBean bean : chatRoomListEntity.data) {
                                // Message content goes through Utils.decodeContent, and each row
                                // gets the id from SPUtils.getUserId.
                                mDatas.add(new ChatContactTable(bean.roomid, bean.username, bean.userimg, bean.userid, SPUtils.getUserId(), bean.lasttime, Utils.decodeContent(bean.content), bean.messnum));
                            }
                            for (ChatRoomListEntity.DataBean bean : chatRoomListEntity.data) {
                                // 从本地库里面删除所有存在的联系人
                                for (int i = oldList.size() - 1; i >= 0; i--) {
                                    if (bean.roomid.equals(oldList.get(i).roomId)) {
                                        oldList.remove(i);
                                        break;
                                    }
                                }
                            }
                            // 把本地库里面剩余的联系人添加到最后
                            mDatas.addAll(oldList);
                            mChatContactAdapter.notifyDataSetChanged();
                            if (mDatas.size() == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                mEmptyLayout.setEmptyImg(R.mipmap.message_empty);
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            }
                        } else {
                            // 没有消息
                            RxBus.getInstance().post(new ChatContactMsgEvent(false));
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
