/*
 * Shows one type of message list, chosen by an intent extra, and loads it from the user API 20
 * rows per page. The user can reply to an item, open it or report it. onCreate sets the layout and
 * binds the views, initView wires the listeners and the adapter over mDatas, then getData fetches
 * the current page. Tapping an item opens a ReplyDialog. Its reply path fills the reply-target
 * fields that the send button later passes to CommentUtils.addReply, together with the @-mentions
 * kept in mAtList. Mentions come back from MyAttentionActivity through onActivityResult. Leaving
 * by the back button or the back key first sends a mark-read request.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MessageListAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.AtEntity;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.MessageListEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.ReplyDialog;
import com.evrovex.diary.widget.SelectedEditText;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息列表
 */
public class MessageListActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerview)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.send_comment_layout)
    RelativeLayout mSendCommentLayout;//输入框
    @Bind(R.id.edittext)
    SelectedEditText mEditText;
    @Bind(R.id.send)
    TextView mSend;

    /**
     * The adapter shares the mDatas list instance, so changes to mDatas appear only after
     * notifyDataSetChanged.
     */
    private MessageListAdapter mNewFansAdapter;
    /**
     * The page number sent to the API starts at 1. Refresh resets it to 1, load-more adds 1, and a
     * failed load steps it back.
     */
    private int page = 1;
    /**
     * Page size. A page with fewer rows than this is treated as the last one.
     */
    private final int COUNT = 20;
    /**
     * Read from the "type" extra. It is passed to the list request, the mark-read request and the
     * adapter.
     */
    private String mType;
    private String mtitle;
    private ArrayList<MessageListEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * These five fields form the reply target. They are set in reply() and cleared after a
     * successful reply. For diary, topic and note items only mCommentId gets a value and the
     * others are empty strings.
     */
    private String mCommentId;//评论ID
    private String mRepuserMsgId;//留言或回复ID
    private String mRepuserMsg;//留言或回复内容
    private String mReplyUserId;//回复的人的id
    private String mReplyUserName;//回复的人的name

    /**
     * Holds the last pick returned to onActivityResult.
     */
    private String atUserId;
    private String atUserName;
    /**
     * Each entry is a mentioned user with its start and end offsets in the edit text. The offsets
     * are used to move the cursor past a mention and to delete a mention whole.
     */
    private List<AtEntity> mAtList = new ArrayList<>();//@

    /**
     * Parsed from the string extra "num", or 0 when that extra is absent or empty, and handed to
     * the adapter.
     */
    private int mNum;//消息条数
    private CommentUtils mCommentUtils;// 评论/赞工具类
    /**
     * Rebuilt on each send as a map from each mentioned user id to its user name.
     */
    JSONObject atuser = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView uses them. getData runs last, after initView has put
        // the empty layout into its loading state.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_attention);
        ButterKnife.bind(this);
        initView();
        getData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mCommentUtils = new CommentUtils(mContext);
        // Read as a string extra and parsed to an int.
        String num = getIntent().getStringExtra("num");
        if (TextUtils.isEmpty(num)) {
            mNum = 0;
        } else {
            mNum = Integer.parseInt(num);
        }

        mType = getIntent().getStringExtra("type");
        mtitle = getIntent().getStringExtra("title");
        mTitle.setText(mtitle);
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mNewFansAdapter = new MessageListAdapter(mContext, mDatas, mType, mNum);
        mXRecyclerView.setAdapter(mNewFansAdapter);

        // Any change of scroll state hides the reply box and the keyboard. The typed text and the
        // reply target are kept.
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mSendCommentLayout.setVisibility(View.GONE);
                Utils.hideKeybord((Activity) mContext);


            }
        });

        mEditText.setEditTextSelectChange(new SelectedEditText.EditTextSelectChange() {
            @Override
            public void change(int selStart, int selEnd) {
                // If the cursor lands strictly inside a mention, it is moved to that mention's
                // end, so a mention cannot be edited from the inside. For example, with start 4
                // and end 9, a cursor at 6 moves to 9, while a cursor at 4 or 9 stays where it is.
                for (int i = 0; i < mAtList.size(); i++) {
                    try {
                        if (mEditText.getSelectionStart() > mAtList.get(i).getStart() && mEditText.getSelectionStart() < mAtList.get(i).getEnd()) {
                            Logger.e(mAtList.get(i).getEnd() + "");
                            mEditText.requestFocus();
                            mEditText.setSelection(mAtList.get(i).getEnd());
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // When count is greater than before, text was added. The picker opens only when
                // the whole text now ends with "@": "hi @" opens it, but "a@b" does not.
                if (count > before) {
                    String s1 = s.toString();
                    if (s1.contains("@")) {
                        if (s1.lastIndexOf("@") == s1.length() - 1) {
                            Intent intent = new Intent(MessageListActivity.this, MyAttentionActivity.class);
                            // Request code 1 is the one onActivityResult checks for the picked
                            // user.
                            startActivityForResult(intent, 1);
                        }
                    }
                } else if (count < before) {
                    // On a deletion, each mention's span is found from the first occurrence of its
                    // user name in the current text, starting one character earlier to include the
                    // @.
                    for (int i = 0; i < mAtList.size(); i++) {
                        //要删除的字符串的起始坐标
                        int deletstart = mEditText.getText().toString().indexOf(mAtList.get(i).userName) - 1;
                        //要删除的字符串的结束坐标
                        int deleteSend = mAtList.get(i).userName.length() + deletstart + 1;
                        // The mention is cut when the deleted character sits right after it. For
                        // example, in "hi @bob " deleting the trailing space gives start 7, before
                        // 1 and deleteSend 7. The range 3..7 of the new text "hi @bob" is then
                        // removed, which leaves "hi ".
                        if (start >= deleteSend && (start - before) < deleteSend) {
                            try {
                                //删除整个@用户名，并从集合中去掉这个@
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
                                spannableStringBuilder.replace(deletstart, deleteSend, "");
                                mEditText.setText(spannableStringBuilder);
                                mEditText.setSelection(mEditText.getText().length());
                                mAtList.remove(i);
                                // The index steps back so the loop does not skip the entry that
                                // moved into the removed slot.
                                i--;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mNewFansAdapter.setOnItemClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                ReplyDialog replyDialog = new ReplyDialog(mContext);
                replyDialog.setClicklistener(new ReplyDialog.ClickListenerInterface() {

                    @Override
                    public void reply() {
                        replyDialog.dismiss();
                        // A comment item whose userid equals the stored user id cannot be replied
                        // to.
                        if ("comment".equals(mDatas.get(position).msgtype) && mDatas.get(position).userid.equals(SPUtils.getUserId())) {
                            CustomToask.showToast(getString(R.string.cannot_reply_self));
                            return;
                        }
                        if ("comment".equals(mDatas.get(position).msgtype)) {
                            // For a comment, the reply goes under its parent, and the comment
                            // itself becomes the replied-to message and user.
                            mCommentId = mDatas.get(position).parentid;
                            mRepuserMsgId = mDatas.get(position).msgid;
                            mRepuserMsg = mDatas.get(position).msg;
                            mReplyUserId = mDatas.get(position).userid;
                            mReplyUserName = mDatas.get(position).nick;
                        } else if ("diary".equals(mDatas.get(position).msgtype)) {
                            // For a diary or topic item, its msgid becomes the comment id and the
                            // reply-to fields are emptied, so the reply goes to the item directly.
                            mCommentId = mDatas.get(position).msgid;
                            mRepuserMsgId = "";
                            mRepuserMsg = "";
                            mReplyUserId = "";
                            mReplyUserName = "";
                        } else if ("topic".equals(mDatas.get(position).msgtype)) {
                            mCommentId = mDatas.get(position).msgid;
                            mRepuserMsgId = "";
                            mRepuserMsg = "";
                            mReplyUserId = "";
                            mReplyUserName = "";
                        } else if ("note".equals(mDatas.get(position).messtype)) {
                            mCommentId = mDatas.get(position).msgid;
                            mRepuserMsgId = "";
                            mRepuserMsg = "";
                            mReplyUserId = "";
                            mReplyUserName = "";
                        }
                        // The hint shows the item's nick in every case, including types that set
                        // no reply target.
                        mEditText.setHint(getString(R.string.reply) + mDatas.get(position).nick);
                        mSendCommentLayout.setVisibility(View.VISIBLE);
                        // The keyboard is toggled 100 ms later, after the box has been made
                        // visible. The focus calls below run at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utils.hideOrShowKeybord((Activity) mContext);
                            }
                        }, 100);

                        mEditText.setFocusable(true);
                        mEditText.setFocusableInTouchMode(true);
                        mEditText.requestFocus();
                    }

                    @Override
                    public void look() {
                        // Picks a jump code from messtype: TD for topic, DS for diary and NT for
                        // note. Any other type passes its own messtype and showtype. The diary and
                        // note jumps also carry the look-comment flag and the message's type, id
                        // and parent id.
                        if ("topic".equals(mDatas.get(position).messtype)) {
                            Utils.jumpActivity(mContext,
                                    new JumpItem(mDatas.get(position).jumpid, "", "TD", "", "", "", "0",
                                            "", mDatas.get(position).jumpid,
                                            0, true,mDatas.get(position).path));
                        } else if ("diary".equals(mDatas.get(position).messtype)) {
                            JumpItem jumpItem = new JumpItem(mDatas.get(position).jumpid, "", "DS", "", "", "", "0",
                                    "", mDatas.get(position).jumpid,
                                    0, true,mDatas.get(position).path);
                            jumpItem.setIsLookComment(true);
                            jumpItem.setMsgType(mDatas.get(position).msgtype);
                            jumpItem.setMsgId(mDatas.get(position).msgid);
                            jumpItem.setParentId(mDatas.get(position).parentid);
                            Utils.jumpActivity(mContext, jumpItem);
                        } else if ("note".equals(mDatas.get(position).messtype)) {
                            JumpItem jumpItem = new JumpItem(mDatas.get(position).jumpid, "", "NT", "", "", "", "0",
                                    "", mDatas.get(position).jumpid,
                                    0, true,mDatas.get(position).path);
                            jumpItem.setIsLookComment(true);
                            jumpItem.setMsgType(mDatas.get(position).msgtype);
                            jumpItem.setMsgId(mDatas.get(position).msgid);
                            jumpItem.setParentId(mDatas.get(position).parentid);
                            Utils.jumpActivity(mContext, jumpItem);
                        } else {
                            Utils.jumpActivity(mContext,
                                    new JumpItem(mDatas.get(position).jumpid, mDatas.get(position).messtype,
                                            mDatas.get(position).showtype, "", "", "", "0", "",
                                            mDatas.get(position).jumpid, 0, true,mDatas.get(position).path));
                        }
                        // Zeroes the item's messnum and redraws the list. Nothing is sent to the
                        // server here.
                        mDatas.get(position).messnum = 0;
                        mNewFansAdapter.notifyDataSetChanged();
                        replyDialog.dismiss();
                    }

                    @Override
                    public void jubao() {
                        // Opens ReportActivity with show_type "comment" and the item's msgid under
                        // "code_relate". The dialog is not dismissed on this path.
                        Intent report = new Intent(mContext, ReportActivity.class);
                        report.putExtra("show_type", "comment");
                        report.putExtra("code_relate", mDatas.get(position).msgid);
                        startActivity(report);
                    }
                });
                replyDialog.show();
            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1, which clears the list once the response succeeds.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getData();
            }
        });

        // 加载中
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // A tap on the empty layout retries only if the network is available. Otherwise it shows a
        // toast and the layout keeps its current state.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    getData();
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Requests the current page with the type, COUNT and "diary". The work runs on the io
        // scheduler and the result is handled on the main thread.
        RetrofitHelper.getUserApi().getMessageList(mType, page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageListEntity -> {
                    // Only reCode "0" counts as success. Any other code goes to onLoadFailure,
                    // just like a thrown error.
                    if ("0".equals(messageListEntity.reCode)) {
                        // Page 1 replaces the list and later pages append to it.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        if (messageListEntity.data != null && messageListEntity.data.size() > 0) {
                            // A short page ends paging. For example, 12 rows turn load-more off
                            // and show the footer. A full page of 20 keeps load-more on, so a
                            // total that is an exact multiple of 20 ends only after one more,
                            // empty request.
                            if (messageListEntity.data.size() < COUNT) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                                mNewFansAdapter.setFootViewVisible(true);
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                                mNewFansAdapter.setFootViewVisible(false);
                            }
                            mDatas.addAll(messageListEntity.data);
                            onLoadSuccess();
                        } else {
                            // An empty first page shows the empty view. An empty later page ends
                            // the list.
                            if (page == 1) {
                                // Both indicators are stopped, since the first page can arrive
                                // from a refresh or a load-more after page was reset.
                                mXRecyclerView.refreshComplete();
                                mXRecyclerView.loadMoreComplete();

                                // 无数据
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                                mEmptyLayout.setEmptyImg(R.mipmap.message_empty);

                            } else {
                                // A later empty page leaves the rows already shown in place and
                                // only closes paging.
                                mXRecyclerView.loadMoreComplete();
                                mXRecyclerView.setLoadingMoreEnabled(false);
                                mNewFansAdapter.setFootViewVisible(true);
                                mNewFansAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        onLoadFailure();
                    }

                }, e -> {
                    e.printStackTrace();
                    onLoadFailure();
                });
    }

    /**
     * 加载成功
     */
    private void onLoadSuccess() {
        // The empty view is chosen by the whole list size, not by the last page. Both indicators
        // are then stopped and the list is redrawn.
        if (mDatas.size() > 0) {
            // 隐藏空布局
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
            mEmptyLayout.setEmptyImg(R.mipmap.message_empty);
        }
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        mNewFansAdapter.notifyDataSetChanged();
    }

    /**
     * 加载失败
     */
    private void onLoadFailure() {
        // Steps the page back so the next load-more asks for the same page again. For example, a
        // failed page 3 sets page to 2, and onLoadMore then requests 3 again. The error layout is
        // set even when rows are already shown.
        if (page > 1) {
            page--;
        }
        // 网络错误
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        CustomToask.showToast(getString(R.string.load_fail));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The mark-read request is sent before finishing, and its result is not awaited.
                readMessage();
                finish();
                break;
            case R.id.send:
                String contenttext = mEditText.getText().toString();
                // Only an empty string is refused; whitespace-only text is sent.
                if (TextUtils.isEmpty(contenttext)) {
                    CustomToask.showToast(getString(R.string.please_input_content));
                } else {
                    // Send stays disabled until replySuccess or fail turns it back on.
                    mSend.setClickable(false);
                    // A new listener is set on every send and replaces the previous one.
                    mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                        @Override
                        public void zanSuccess() {

                        }

                        @Override
                        public void cancelZanSuccess() {

                        }

                        @Override
                        public void addSuccess(String entity, String msg) {

                        }

                        @Override
                        public void replySuccess(String entity, String content) {
                            // Clears the reply target and the mentions so the next reply starts
                            // fresh.
                            mCommentId = "";
                            mRepuserMsgId = "";
                            mRepuserMsg = "";
                            mReplyUserId = "";
                            mReplyUserName = "";
                            mAtList.clear();
                            CustomToask.showToast(getString(R.string.reply_success));
                            mSendCommentLayout.setVisibility(View.GONE);
                            mEditText.setText("");
                            Utils.hideKeybord((Activity) mContext);
                            mSend.setClickable(true);
                        }

                        @Override
                        public void fail(String msg) {

                            if (!TextUtils.isEmpty(msg)) {
                                CustomToask.showToast(msg);
                            } else {
                                CustomToask.showToast(getString(R.string.reply_fail));
                            }

                            // On failure the box is hidden, but the text, target and mentions are
                            // kept.
                            mSendCommentLayout.setVisibility(View.GONE);
                            mSend.setClickable(true);
                        }
                    });

                    // A fresh object per send. A user id listed twice keeps a single entry,
                    // because put replaces the earlier value.
                    atuser = new JSONObject();
                    for (int i = 0; i < mAtList.size(); i++) {
                        try {
                            atuser.put(mAtList.get(i).userId, mAtList.get(i).userName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // For a comment item the replied-to message and user are passed. For diary,
                    // topic and note items those arguments are empty strings.
                    mCommentUtils.addReply(mCommentId, contenttext, mReplyUserId, mReplyUserName, mRepuserMsgId, mRepuserMsg, atuser);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 已读消息
     */
    private void readMessage() {
        // Fire-and-forget: the result is ignored and errors are only printed.
        RetrofitHelper.getUserApi().readMessage(mType, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, e -> e.printStackTrace());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // data is read here without a check, so a RESULT_OK reply must carry the extras.
                atUserId = data.getStringExtra("userid");
                atUserName = data.getStringExtra("username");
                AtEntity atEntity = new AtEntity(atUserId, atUserName);
                // A user already in mAtList is not added again. Even then, the cursor still moves
                // to the end.
                if (!mAtList.contains(atEntity)) {
                    mAtList.add(atEntity);

                    // The offsets follow from the new text. For "hi @" plus "bob" plus a space,
                    // the text "hi @bob " has length 8. That gives end 7, the space, and start 3,
                    // the @.
                    String s = mEditText.getText() + atEntity.userName + " ";
                    atEntity.setEnd(s.length() - 1);
                    atEntity.setStart(s.length() - 1 - atEntity.userName.length() - 1);

                    SpannableString spannableString = new SpannableString(s);
                    // Setting a new SpannableString drops the earlier spans, so every listed
                    // mention whose name is still in the text is colored again.
                    for (AtEntity atEntity1 : mAtList) {
                        if (s.contains(atEntity1.userName)) {
                            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.diary_text68)), atEntity1.getStart(), atEntity1.getEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    mEditText.setText(spannableString);
                }
                // Puts the cursor at the end of the text whether or not a mention was added.
                mEditText.setSelection(mEditText.getText().toString().length());

            }
        }
        // Every result is forwarded to UMShareAPI whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back button: it marks the messages read, then
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            readMessage();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is restyled on every resume.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        // Pairs with onPageEnd in onPause to time the visible page.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
