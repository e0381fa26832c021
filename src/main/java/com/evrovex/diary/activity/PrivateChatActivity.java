/*
 * Runs a one-to-one chat screen with the user passed in the intent. initView loads stored messages
 * from the local database and shows the newest page of 20, and pulling down prepends older pages
 * from that same loaded history. createChatRoom then asks the server for a room; on success
 * startPolling schedules getMsg, which appends and stores incoming messages. send and resend write
 * each outgoing message locally first, then sendMsg turns the server reply into a per-message
 * state in both the shown list and the database. mRoomId, mIndex and mShowDatas are shared by all
 * these paths, and onDestroy stops polling and closes the room.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ChatContentAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.ChatContactTable;
import com.evrovex.diary.db.ChatContentTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.login.LekuRegisterActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.GetChatContentEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.PopupWindowUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.BindMobileDialog;
import com.evrovex.diary.widget.ChatCloseDialog;
import com.evrovex.diary.widget.ConfirmDialog;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own click listener, so onClick dispatches the back, more and send views by
 * id.
 */
public class PrivateChatActivity extends SwipeBackActivity implements View.OnClickListener{

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.iv_title_right)
    ImageView mMore;
    @Bind(R.id.xrecyclerview)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.content)
    EditText mContent;
    @Bind(R.id.send)
    ImageView mSend;

    /**
     * Created at most once by startPolling, whose non-null check stops a second timer, and
     * cancelled in onDestroy.
     */
    private Timer mTimer;
    private String mUserName;
    private String mUserimg;
    private String mUserid;
    private String mRoomId;
    /**
     * Highest known message index. send increments it to number a new message, and the
     * createChatRoom and sendMsg replies only raise it to the server's lastindex, while getMsg
     * sets it to each received index.
     */
    private int mIndex;
    private Context mContext;
    /**
     * Failed room requests so far. createChatRoom retries while it is below 3, and nothing resets
     * it.
     */
    private int mRetimes = 0;
    /**
     * The list the adapter shows: a window over mAllDatas plus messages sent or received on this
     * screen.
     */
    private List<ChatContentTable> mShowDatas = new ArrayList<>();
    /**
     * Stored history loaded once in initView. Only loadMoreData reads it, so messages added later
     * do not shift its pages.
     */
    private List<ChatContentTable> mAllDatas = new ArrayList<>();
    private ChatContentAdapter mChatContentAdapter;
    private CommentUtils mCommentUtils;
    /**
     * Number of pages of count (20) messages taken from mAllDatas; loadMoreData increments it.
     */
    private int page = 1;
    private int count = 20;
    /**
     * Whether this user has blacklisted the other one. It is set from the room reply and the
     * blacklist calls, and picks the menu label and confirmation text.
     */
    private Boolean mInBlack = false;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);
        // Binding must come first because initView uses the views, and initView must run before
        // createChatRoom because it sets mUserid and the stored mRoomId that the request sends.
        ButterKnife.bind(this);
        mContext =PrivateChatActivity.this;
        mCommentUtils = new CommentUtils(mContext);
        initView();
        createChatRoom();
    }

    private void initView(){
        mUserName = getIntent().getStringExtra("username");
        mUserid = getIntent().getStringExtra("userid");
        mUserimg = getIntent().getStringExtra("userimg");
        mTitle.setText(mUserName);
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mMore.setVisibility(View.VISIBLE);
        mMore.setOnClickListener(this);
        // An existing contact row supplies the room id and the stored messages; without one
        // mRoomId stays unset and the list starts empty.
        ChatContactTable chatContactTable = DatabaseBusiness.getChatContact(mUserid);
        if(chatContactTable != null){
            mRoomId = chatContactTable.roomId;
            List<ChatContentTable> list = DatabaseBusiness.getChatContents(mUserid, SPUtils.getUserId());
            if(list != null && list.size() > 0){
                mAllDatas.addAll(list);
                // Start of the newest page: with 45 stored messages, 45 - 1*20 = 25, so items 25
                // to 44 are shown; with 12 stored the difference is negative and all 12 are shown.
                int item = (mAllDatas.size() - page*count) > 0 ? (mAllDatas.size() - page*count) : 0;
                for(int i = item;i < mAllDatas.size();i++){
                    mShowDatas.add(mAllDatas.get(i));
                }
                // Numbering of new messages continues after the last stored one.
                mIndex = mAllDatas.get(mAllDatas.size() - 1).chat_index;
            }
        }
        mChatContentAdapter = new ChatContentAdapter(mContext, mShowDatas);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mXRecyclerView.setAdapter(mChatContentAdapter);
        mXRecyclerView.scrollToPosition(mShowDatas.size() - 1);
        mXRecyclerView.setPullRefreshEnabled(true);
        // Only pulling down loads messages, and it loads older ones from mAllDatas, not from the
        // server.
        mXRecyclerView.setLoadingMoreEnabled(false);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMoreData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mChatContentAdapter.setOnFailClickListener(new ChatContentAdapter.OnFailClickListener() {
            @Override
            public void onFailClick(int position) {
                // Only a failed message (state 2) offers a resend; taps on other rows are ignored.
                if(mShowDatas.get(position).state == 2){
                    showReSendDialog(position);
                }
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This only swaps the send icon; send itself also ignores empty text.
                if(TextUtils.isEmpty(editable)){
                    mSend.setImageDrawable(getResources().getDrawable(R.mipmap.private_chat_unable));
                }else{
                    mSend.setImageDrawable(getResources().getDrawable(R.mipmap.private_chat));
                }
            }
        });

    }

    /**
     * Prepends the next older page of mAllDatas ahead of the current list and keeps the view near
     * where it was.
     */
    private void loadMoreData(){
        page++;
        int position = 0;
        RecyclerView.LayoutManager layoutManager = mXRecyclerView.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            // Last visible row before the insert, used below to keep the same message on screen.
            position = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        }
        List<ChatContentTable> tempList = new ArrayList<>();
        tempList.addAll(mShowDatas);
        mShowDatas.clear();
        int item = (mAllDatas.size() - page*count) > 0 ? (mAllDatas.size() - page*count) : 0;
        // The slice ends where the previous page began. With 45 stored and page now 2 it takes
        // items 5 to 24, and at page 3 items 0 to 4. With fewer stored than the pages already
        // shown, the end is below the start and nothing is added.
        for(int i = item;i < mAllDatas.size() - (page-1)*count;i++){
            mShowDatas.add(mAllDatas.get(i));
        }
        // The earlier list, including any messages sent or received since, goes after the older
        // page.
        mShowDatas.addAll(tempList);
        mChatContentAdapter.notifyDataSetChanged();
        mXRecyclerView.refreshComplete();
        // Shifts by the rows added: with nothing new since opening, at page 2 the list is 40 long
        // and the target is position + 40 - 20, that is 20 rows lower.
        mXRecyclerView.scrollToPosition(position + mShowDatas.size() - (page-1)*count);
        // Once every stored message is shown (45 <= 60 at page 3), pulling is switched off.
        if(mAllDatas.size() <= page*count){
            mXRecyclerView.setPullRefreshEnabled(false);
        }

    }

    /**
     * Confirming resends the message at this position in mShowDatas; cancelling only closes the
     * dialog.
     */
    private void showReSendDialog(final int position){
        final ConfirmDialog reSendDialog = new ConfirmDialog(PrivateChatActivity.this,
                getString(R.string.resend_content), getString(R.string.cancel), getString(R.string.confirm));
        reSendDialog.show();
        reSendDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                resend(position);
                reSendDialog.dismiss();
            }

            @Override
            public void doCancel() {
                reSendDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server for the room with this user, sending the stored room id if there is one.
     * Only reCode 0 with data is handled; any other reply changes nothing.
     */
    private void createChatRoom(){
        RetrofitHelper.getCenterServiceApi().createChatRoom(mUserid, mRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if("0".equals(entity.reCode)){
                        if(entity.data != null){
                            // retcode 0 means the room is usable. Raising mIndex to lastindex
                            // makes the next sent message number above the server's last one, and
                            // only this case starts polling.
                            if("0".equals(entity.data.retcode)){
                                mRoomId = entity.data.roomid;
                                if(mIndex < entity.data.lastindex){
                                    mIndex = entity.data.lastindex;
                                }
                                startPolling();
                            }else if("1".equals(entity.data.retcode)){
                                mInBlack = true;
                                mRoomId = entity.data.roomid;
                                if(mIndex < entity.data.lastindex){
                                    mIndex = entity.data.lastindex;
                                }
                            }else if("2".equals(entity.data.retcode)){
                                showBindMobileDialog(entity.data.retmsg);
                            }else if("3".equals(entity.data.retcode)){
                                new ChatCloseDialog(mContext, entity.data.retmsg).show();
                                mMore.setVisibility(View.GONE);
                            }
                        }
                    }
                }, e -> {
                    // Any failure retries, and attempts stop after the third. As mRetimes is
                    // shared, calls from onActivityResult get only what is left of those three.
                    mRetimes++;
                    if(mRetimes < 3){
                        createChatRoom();
                    }
                });
    }

    /**
     * Starts polling the joined room. A reply after onDestroy starts no polling, as nothing would
     * stop it; nor does one after a resend or the first room request has already started it.
     */
    private void startPolling(){
        if(isDestroyed() || mTimer != null){
            return;
        }
        mTimer = new Timer();
        // Period in milliseconds from the online parameter chat_time, else 2000; the first poll
        // runs 100 ms after scheduling. A non-numeric value makes Long.parseLong throw.
        String time = DiaryApplication.sOnlineParamMap.get("chat_time");
        long period = 2000;
        if(!TextUtils.isEmpty(time)){
            period = Long.parseLong(time);
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; getMsg only starts the request, and its results
                // are handled on the main thread.
                getMsg();
            }
        }, 100, period);
    }

    /**
     * Either choice dismisses the dialog. Cancelling or Back also closes the chat, so it cannot be
     * used without binding.
     */
    private void showBindMobileDialog(String msg){
        final BindMobileDialog dialog = new BindMobileDialog(mContext, msg,
                getString(R.string.cancel), getString(R.string.go_now));
        dialog.setClicklistener(new BindMobileDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                Intent intent = new Intent(mContext, LekuRegisterActivity.class);
                intent.putExtra("type", "chat_bind");
                // Request code 1, though onActivityResult reacts to the result code only.
                startActivityForResult(intent, 1);
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog and the chat; returning false leaves the key event
                // unconsumed.
                if(keyCode == event.KEYCODE_BACK){
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_title_right:
                showDialog();
                break;
            case R.id.send:
                send();
                break;
        }
    }

    /**
     * Popup under the more icon: the first item reports this user, and the second adds them to or
     * removes them from the blacklist, as mInBlack says now.
     */
    private void showDialog(){
        PopupWindowUtils.showPopupWindow(getString(R.string.report), mInBlack ? getString(R.string.delete_black) : getString(R.string.join_black),
                findViewById(R.id.iv_title_right), mContext, new PopupWindowUtils.OnItemClickListener() {
                    @Override
                    public void onFirstClick() {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("show_type", "chat");
                        intent.putExtra("code_relate", mUserid);
                        startActivity(intent);
                    }

                    @Override
                    public void onSecondClick() {
                        showConfirmDialog();
                    }
                });
    }

    private void showConfirmDialog(){
        PopupWindowUtils.showConfirmPopupWindow(mInBlack ? getString(R.string.remove_black_tips) : getString(R.string.black_tips), getString(R.string.confirm),
                findViewById(R.id.iv_title_right), mContext, new PopupWindowUtils.OnItemClickListener() {
                    @Override
                    public void onFirstClick() {

                    }

                    @Override
                    public void onSecondClick() {
                        // The choice is read from mInBlack at click time, so it matches the text
                        // the popup showed.
                        if(mInBlack){
                            delBlack();
                        }else{
                            joinBlack();
                        }
                    }
                });
    }

    private void joinBlack(){
        RetrofitHelper.getCenterServiceApi().addBlack(mUserid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // mInBlack changes only when the server returns reCode 0, so the menu label
                    // follows the server; any other reply or an error shows the failure toast.
                    if("0".equals(entity.reCode)){
                        mInBlack = true;
                        CustomToask.showToast(getString(R.string.join_black_success));
                    }else{
                        CustomToask.showToast(getString(R.string.join_black_fail));
                    }
                }, e -> {
                    CustomToask.showToast(getString(R.string.join_black_fail));
                });
    }

    private void delBlack(){
        RetrofitHelper.getCenterServiceApi().delBlack(mUserid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Same rule as joinBlack: only reCode 0 clears mInBlack.
                    if("0".equals(entity.reCode)){
                        mInBlack = false;
                        CustomToask.showToast(getString(R.string.remove_black_success));
                    }else{
                        CustomToask.showToast(getString(R.string.remove_black_fail));
                    }
                }, e -> {
                    CustomToask.showToast(getString(R.string.remove_black_fail));
                });
    }

    private void resend(int position){
        // Without a room the message cannot be sent. It is marked state 1, the room is created
        // first, and the send happens only if that returns retcode 0; otherwise the message goes
        // back to state 2, so it can be resent.
        if(TextUtils.isEmpty(mRoomId)){
            DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), mShowDatas.get(position).chat_index, 1, "");
            mShowDatas.get(position).state = 1;
            mChatContentAdapter.notifyDataSetChanged();
            RetrofitHelper.getCenterServiceApi().createChatRoom(mUserid, mRoomId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if("0".equals(entity.reCode)){
                            if(entity.data != null){
                                if("0".equals(entity.data.retcode)){
                                    mRoomId = entity.data.roomid;
                                    if(mIndex < entity.data.lastindex){
                                        mIndex = entity.data.lastindex;
                                    }
                                    // The room is new, so polling starts as in createChatRoom.
                                    startPolling();
                                    // The message keeps its existing chat_index, so sendMsg
                                    // updates this row rather than adding one.
                                    sendMsg(mShowDatas.get(position).chat_index, mShowDatas.get(position).content);
                                }else if("1".equals(entity.data.retcode)){
                                    mInBlack = true;
                                    mRoomId = entity.data.roomid;
                                    if(mIndex < entity.data.lastindex){
                                        mIndex = entity.data.lastindex;
                                    }
                                }else if("2".equals(entity.data.retcode)){
                                    showBindMobileDialog(entity.data.retmsg);
                                }else if("3".equals(entity.data.retcode)){
                                    new ChatCloseDialog(mContext, entity.data.retmsg).show();
                                    mMore.setVisibility(View.GONE);
                                }
                            }
                        }
                        if(!"0".equals(entity.reCode) || entity.data == null || !"0".equals(entity.data.retcode)){
                            DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), mShowDatas.get(position).chat_index, 2, "");
                            mShowDatas.get(position).state = 2;
                            mChatContentAdapter.notifyDataSetChanged();
                        }
                    }, e -> {
                        e.printStackTrace();
                        DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), mShowDatas.get(position).chat_index, 2, "");
                        mShowDatas.get(position).state = 2;
                        mChatContentAdapter.notifyDataSetChanged();
                    });
        }else if(!TextUtils.isEmpty(mShowDatas.get(position).content) &&!TextUtils.isEmpty(mRoomId) ){
            // With a room, a message with text is marked sending (state 1) in the database and the
            // list, then sent under its own chat_index so the reply updates this row.
            DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), mShowDatas.get(position).chat_index, 1, "");
            mShowDatas.get(position).state = 1;
            mChatContentAdapter.notifyDataSetChanged();
            sendMsg(mShowDatas.get(position).chat_index, mShowDatas.get(position).content);
        }
    }

    /**
     * Sends the typed text as a new message numbered mIndex + 1. Without a room it is stored as
     * failed (state 2) at once, so it can be resent later through resend, which creates the room
     * first.
     */
    private void send(){
        if(!TextUtils.isEmpty(mContent.getText().toString())){
            mIndex ++;
            if(!TextUtils.isEmpty(mRoomId)){
                // State 1 marks it as sending until sendMsg records the reply.
                ChatContentTable chatContentTable = new ChatContentTable(mRoomId, mIndex,  SPUtils.get("user_nickname", "").toString(),
                        SPUtils.get("user_icon", "").toString(), mUserid, SPUtils.getUserId(), SPUtils.getUserId(),
                        Utils.transferLongToDate(System.currentTimeMillis()), mContent.getText().toString(), 1, "");
                DatabaseBusiness.addChatContent(chatContentTable);
                mShowDatas.add(chatContentTable);
                mChatContentAdapter.notifyDataSetChanged();
                sendMsg(mIndex, mContent.getText().toString());
            }else{
                ChatContentTable chatContentTable = new ChatContentTable(mRoomId, mIndex, SPUtils.get("user_nickname", "").toString(),
                        SPUtils.get("user_icon", "").toString(), mUserid, SPUtils.getUserId(), SPUtils.getUserId(),
                        Utils.transferLongToDate(System.currentTimeMillis()), mContent.getText().toString(), 2, "");
                DatabaseBusiness.addChatContent(chatContentTable);
                mShowDatas.add(chatContentTable);
                mChatContentAdapter.notifyDataSetChanged();
            }
            // The contact row, keyed by roomId, gets the latest text and time in both cases.
            DatabaseBusiness.updateOrCreateChatContact(new ChatContactTable(mRoomId, mUserName, mUserimg, mUserid, SPUtils.getUserId(),
                    Utils.transferLongToDate(System.currentTimeMillis()), mContent.getText().toString(), 0), "roomId", mRoomId);
            // Cleared only now, because the text is read several times above.
            mContent.setText("");
            mXRecyclerView.scrollToPosition(mShowDatas.size() - 1);
            // After jumping to the last row, scrolling down by the list's own height moves further
            // toward the end.
            mXRecyclerView.scrollBy(0, mXRecyclerView.getHeight());
        }

    }

    /**
     * Posts one message, encoded by Utils.encodeContent, and records the outcome on every shown
     * row with this chat_index and in the database. State 1 stays until this reply. A failed
     * request, a non-zero reCode or missing data all give state 2, which is the state the fail tap
     * offers to resend.
     */
    private void sendMsg(int index, String content){
        RetrofitHelper.getCenterServiceApi().sendChatContent(mRoomId, SPUtils.getUserId(), mUserid, Utils.encodeContent(content), index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatContentEntity -> {
                    if("0".equals(chatContentEntity.reCode)){
                        if(chatContentEntity.data != null){
                            for(int i = 0;i<mShowDatas.size();i++){
                                if(mShowDatas.get(i).chat_index == index){
                                    // retcode maps to state: 0 to 0, 1 to 3, 2 to 4, 3 to 5, 4 to
                                    // 6, 9001 to 9001, anything else to 99. For example retcode 2
                                    // gives state 4 with the server's retmsg. Only 0 and 9001
                                    // raise mIndex to lastindex.
                                    if("0".equals(chatContentEntity.data.retcode)){
                                        mShowDatas.get(i).state = 0;
                                        if(mIndex < chatContentEntity.data.lastindex){
                                            mIndex = chatContentEntity.data.lastindex;
                                        }
                                    }else if("1".equals(chatContentEntity.data.retcode)){
                                        mShowDatas.get(i).state = 3;
                                        mShowDatas.get(i).msg = chatContentEntity.data.retmsg;
                                    }else if("2".equals(chatContentEntity.data.retcode)){
                                        mShowDatas.get(i).state = 4;
                                        mShowDatas.get(i).msg = chatContentEntity.data.retmsg;
                                    }else if("3".equals(chatContentEntity.data.retcode)){
                                        mShowDatas.get(i).state = 5;
                                        mShowDatas.get(i).msg = chatContentEntity.data.retmsg;
                                    }else if("4".equals(chatContentEntity.data.retcode)){
                                        mShowDatas.get(i).state = 6;
                                        mShowDatas.get(i).msg = chatContentEntity.data.retmsg;
                                    }else if("9001".equals(chatContentEntity.data.retcode)){
                                        mShowDatas.get(i).state = 9001;
                                        mShowDatas.get(i).msg = chatContentEntity.data.retmsg;
                                        if(mIndex < chatContentEntity.data.lastindex){
                                            mIndex = chatContentEntity.data.lastindex;
                                        }
                                    }else{
                                        mShowDatas.get(i).state = 99;
                                        mShowDatas.get(i).msg = chatContentEntity.data.retmsg;
                                    }
                                    // The row takes the server's time for every retcode.
                                    mShowDatas.get(i).addtime = chatContentEntity.data.addtime;
                                }
                            }
                            mChatContentAdapter.notifyDataSetChanged();
                            // The same mapping is written to the database by index, whether or not
                            // the row is still in mShowDatas.
                            if("0".equals(chatContentEntity.data.retcode)){
                                DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 0, "");
                            }else if("1".equals(chatContentEntity.data.retcode)){
                                DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 3, chatContentEntity.data.retmsg);
                            }else if("2".equals(chatContentEntity.data.retcode)){
                                DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 4, chatContentEntity.data.retmsg);
                            }else if("3".equals(chatContentEntity.data.retcode)){
                                DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 5, chatContentEntity.data.retmsg);
                            }else if("4".equals(chatContentEntity.data.retcode)){
                                DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 6, chatContentEntity.data.retmsg);
                            }else if("9001".equals(chatContentEntity.data.retcode)){
                                DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 9001, chatContentEntity.data.retmsg);
                            }else{
                                DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 99, chatContentEntity.data.retmsg);
                            }
                            mXRecyclerView.scrollToPosition(mShowDatas.size() - 1);
                            mXRecyclerView.scrollBy(0, mXRecyclerView.getHeight());
                        }else{
                            for(int i = 0;i<mShowDatas.size();i++){
                                if(mShowDatas.get(i).chat_index == index){
                                    mShowDatas.get(i).state = 2;
                                }
                            }
                            mChatContentAdapter.notifyDataSetChanged();
                            DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 2, "");
                        }
                    }else{
                        for(int i = 0;i<mShowDatas.size();i++){
                            if(mShowDatas.get(i).chat_index == index){
                                mShowDatas.get(i).state = 2;
                            }
                        }
                        mChatContentAdapter.notifyDataSetChanged();
                        DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 2, "");
                    }
                }, e -> {
                    for(int i = 0;i<mShowDatas.size();i++){
                        if(mShowDatas.get(i).chat_index == index){
                            mShowDatas.get(i).state = 2;
                        }
                    }
                    mChatContentAdapter.notifyDataSetChanged();
                    DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 2, "");
                    e.printStackTrace();
                });
    }

    /**
     * Polled by the timer. Only the room id is sent, so the server decides which messages are new.
     */
    private void getMsg(){
        RetrofitHelper.getCenterServiceApi().getChatContent(mRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getChatContentEntity -> {
                    if("0".equals(getChatContentEntity.reCode)){
                        if(getChatContentEntity.data != null && getChatContentEntity.data.size() > 0){
                            for (GetChatContentEntity.DataBean bean : getChatContentEntity.data) {
                                // Each message is added as sent by the other user (sender
                                // mUserid), decoded and with state 0, to both the list and the
                                // database; mAllDatas is not touched.
                                mShowDatas.add(new ChatContentTable(mRoomId, bean.index, mUserName, mUserimg, mUserid,
                                        mUserid, SPUtils.getUserId(), bean.addtime, Utils.decodeContent(bean.content), 0, ""));
                                mChatContentAdapter.notifyDataSetChanged();
                                DatabaseBusiness.addChatContent(new ChatContentTable(mRoomId, bean.index, mUserName, mUserimg, mUserid,
                                        mUserid, SPUtils.getUserId(), bean.addtime, Utils.decodeContent(bean.content), 0, ""));
                                DatabaseBusiness.updateOrCreateChatContact(new ChatContactTable(mRoomId, mUserName, mUserimg, mUserid, SPUtils.getUserId(),
                                        bean.addtime, Utils.decodeContent(bean.content), 0), "roomId", mRoomId);
                                // Set, not raised, to each received index, so after a batch it
                                // holds the last one in the reply.
                                mIndex = bean.index;
                                mXRecyclerView.scrollToPosition(mShowDatas.size() - 1);
                                mXRecyclerView.scrollBy(0, mXRecyclerView.getHeight());
                            }
                        }

                    }
                }, e -> {
                    // Errors are only logged; the next tick requests again.
                    e.printStackTrace();
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTimer != null){
            // Stops further polls.
            mTimer.cancel();
        }
        if(!TextUtils.isEmpty(mRoomId)){
            // Tells the server the room is closed; the reply and any error are ignored.
            RetrofitHelper.getCenterServiceApi().closeChatRoom(mRoomId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {}, e -> {});
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked: result code 1 asks for the room again, 2 closes the chat,
        // and other codes do nothing.
        if(resultCode == 1){
            createChatRoom();
        }else if(resultCode == 2){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume: a transparent, light-mode status bar coloured white.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        // Page timing start, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
