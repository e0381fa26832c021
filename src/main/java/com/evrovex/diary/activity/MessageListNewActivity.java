/*
 * Shows a message list made of one header entry with counts followed by chat contacts, all in a
 * single multi-type adapter backed by mItems. getData fetches the header on each resume.
 * getOnlineData fetches the contact list once in onCreate, then on a timer that runs from onResume
 * until onPause. Each reply with contacts rebuilds mItems, header first, and merges the new
 * contact list with the earlier one. Contacts stored in the local database are shown only as a
 * one-time fallback.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.message.MessageCategoryViewBinder;
import com.evrovex.diary.adapter.message.MessageChatViewBinder;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.ChatContactTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.ChatRoomListEntity;
import com.evrovex.diary.network.newentity.MessageNumNewEntity;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.ChatContactMsgEvent;
import com.evrovex.diary.utils.rx.RxBus;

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

public class MessageListNewActivity extends SwipeBackActivity {

    public final static String TAG = "MessageListNewActivity";
    @Bind(R.id.recycler_message)
    RecyclerView mRecyclerView;

    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Once set, the header sits at index 0 of mItems; getData relies on that when it replaces it
     * in place.
     */
    private MessageNumNewEntity.DataBean mHeaderBean;
    //本地聊天列表
    private List<ChatContactTable> mLocalDatas = new ArrayList<>();
    /**
     * Holds the adapter content: the header if there is one, then the contact rows. The same list
     * is passed to setItems after each change.
     */
    private Items mItems = new Items();
    private Timer mTimer;
    //最新的聊天列表
    private List<ChatContactTable> mDatas = new ArrayList<>();
    /**
     * Makes the local contacts load at most once, after the first "0" reply or the first failure.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);
        isFirst = true;
        ButterKnife.bind(this);
        initView();
        // The contact list is requested right away, while the header waits for getData in
        // onResume.
        getOnlineData();
    }

    @OnClick({R.id.back, R.id.iv_settings})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_settings:
                startActivity(new Intent(mContext, MessageSettingsActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(MessageListNewActivity.this);
        StatusBarUtil.setWindowStatusBarColor(MessageListNewActivity.this, R.color.white);
        // A new Timer is created each time, because onPause cancels the previous one and a
        // cancelled Timer cannot schedule again.
        mTimer = new Timer();
        long time = 10 * 1000;
        // The polling period comes from the online parameter "contact_time" in milliseconds, with
        // a default of 10000. The value must parse as a long and be above zero, since parseLong
        // and Timer.schedule throw otherwise.
        String contact = DiaryApplication.sOnlineParamMap.get("contact_time");
        if (!TextUtils.isEmpty(contact)) {
            time = Long.parseLong(contact);
        }
        // The first tick comes after 100 ms, then one every period. The task runs on the timer
        // thread, and getOnlineData moves the request to the io scheduler and its handling to the
        // main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getOnlineData();
            }
        }, 100, time);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in front; onResume starts a fresh timer.
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MessageListNewActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mMultiTypeAdapter = new MultiTypeAdapter();
        mMultiTypeAdapter.register(MessageNumNewEntity.DataBean.class, new MessageCategoryViewBinder(this));
        mMultiTypeAdapter.register(ChatContactTable.class, new MessageChatViewBinder(MessageListNewActivity.this, new MessageChatViewBinder.OnClickListener() {
            @Override
            public void onClick(ChatContactTable chatContactTable) {
            }

            @Override
            public void onDeleteClick(ChatContactTable chatContactTable) {
                // The contact leaves the shown list and mDatas, so a later poll only shows it
                // again if the server returns it.
                mItems.remove(chatContactTable);
                mDatas.remove(chatContactTable);
                mLocalDatas.remove(chatContactTable);
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }));
        mRecyclerView.setAdapter(mMultiTypeAdapter);
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getUserApi().getMessageNum(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageNumNewEntity -> {
                    // Only a busCode of "0" updates the screen; any other code and any error leave
                    // the list unchanged.
                    if ("0".equals(messageNumNewEntity.getData().getBusCode())) {
                        // If a header is already shown, index 0 is replaced. The first time, the
                        // header is inserted in front of any contacts already listed.
                        if (null != mHeaderBean) {
                            //header 有数据
                            mHeaderBean = messageNumNewEntity.getData();
                            mItems.set(0, mHeaderBean);
                        } else {
                            mHeaderBean = messageNumNewEntity.getData();
                            mItems.add(0, mHeaderBean);
                        }
                        mMultiTypeAdapter.setItems(mItems);
                        mMultiTypeAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }


    private void getLocalData() {
        mLocalDatas.clear();
        // Stored contacts are read in reverse, so the last one in the database list shows first.
        // They are appended after whatever mItems already holds. They are not added to mDatas, so
        // the next reply with contacts rebuilds mItems without them.
        final List<ChatContactTable> chatContactList = DatabaseBusiness.getChatContacts();
        for (int i = chatContactList.size() - 1; i >= 0; i--) {
            mLocalDatas.add(chatContactList.get(i));
        }
        mItems.addAll(mLocalDatas);
        mMultiTypeAdapter.setItems(mItems);
        mMultiTypeAdapter.notifyDataSetChanged();
    }

    private void getOnlineData() {
        RetrofitHelper.getCenterServiceApi()
                .getChatRoomList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Any reCode other than "0" leaves the list and isFirst as they are, so a
                    // later reply can still trigger the local fallback.
                    if ("0".equals(response.reCode)) {

                        if (response.data != null && response.data.size() > 0) {
                            // Subscribers on RxBus learn whether the server reported any chat
                            // rooms: true here, false in the else branch.
                            RxBus.getInstance().post(new ChatContactMsgEvent(true));
                            // The merge puts the reply's contacts in server order first, then
                            // earlier ones the reply no longer contains. For example, earlier
                            // [A,B,C] and reply [C,D] give [C,D,A,B], with C taken from the reply.
                            List<ChatContactTable> temp = new ArrayList<>();
                            temp.addAll(mDatas);
                            this.mDatas.clear();
                            for (ChatRoomListEntity.DataBean dataBean : response.data) {
                                ChatContactTable contact = new ChatContactTable(dataBean.roomid, dataBean.username, dataBean.userimg,
                                        dataBean.userid, SPUtils.getUserId(), dataBean.lasttime, Utils.decodeContent(dataBean.content), dataBean.messnum);
                                mDatas.add(contact);
                            }
                            for (ChatRoomListEntity.DataBean dataBean : response.data) {
                                // Each reply entry removes at most one earlier contact with the
                                // same room id, compared with String.equals.
                                for (int j = temp.size() - 1; j >= 0; j--) {
                                    if (dataBean.roomid.equals(temp.get(j).roomId)) {
                                        temp.remove(j);
                                        break;
                                    }
                                }
                            }
                            mDatas.addAll(temp);
                            // mItems is rebuilt from the header and mDatas alone, so rows from
                            // elsewhere drop out here.
                            mItems.clear();
                            if (null != mHeaderBean) {
                                mItems.add(0, mHeaderBean);
                            }
                            for (ChatContactTable chatContactTable : mDatas){
                                mItems.add(chatContactTable);
                            }
                            mMultiTypeAdapter.setItems(mItems);
                            mMultiTypeAdapter.notifyDataSetChanged();
                        } else {
                            // With no rooms in the reply, mDatas and mItems keep their earlier
                            // content.
                            RxBus.getInstance().post(new ChatContactMsgEvent(false));
                        }

                        if (isFirst) {
                            isFirst = false;
                            // Local contacts stand in only when this first "0" reply leaves mDatas
                            // empty.
                            if (mDatas.isEmpty()) {
                                getLocalData();
                            }
                        }
                    }
                }, throwable -> {
                    // On a failure, the local contacts load without checking mDatas.
                    if (isFirst) {
                        isFirst = false;
                        getLocalData();
                    }
                    throwable.printStackTrace();
                });
    }
}
