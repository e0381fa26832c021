/*
 * Shows one comment from its intent extras and pages its replies from the diary API into
 * mReplyList, the same list the adapter draws. Likes and new replies go through CommentUtils, and
 * each sets its listener just before its request. The four mReply fields decide whom a sent reply
 * answers: a tapped reply fills them, and clearReplyTarget empties them. After a like, a new reply
 * or a deletion, the local counts change and postChange sends them out. A failed later page steps
 * page back, so the next load-more asks for that page again.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryReplyAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryCommentEntity.DataBean.ChildcommentBean;
import com.evrovex.diary.network.entity.DiaryReplyEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.ReplyEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.ConfirmDialog;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.ReportPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论详情: one comment (handed in by the comment lists as extras) with all its replies, paged
 * COUNT at a time. The user likes the comment, replies to it or to one of its replies, and
 * deletes an own reply; each change of the like or reply count is posted as a ReplyEvent so the
 * opening screen's list follows.
 */
public class DiaryCommentReplyActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Page size for getReply, and also the bound in the check that decides whether more pages
     * exist.
     */
    private static final int COUNT = 20;

    private Context mContext;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mUserImg;
    private TextView mUserName;
    private TextView mAddTime;
    private TextView mContent;
    private ImageView mZanImg;
    private TextView mZanNum;
    private XRecyclerView mXRecyclerView;
    private EmptyLayout mEmptyLayout;
    private EditText mEditText;
    private ImageView mSend;
    private PopupWindow mWindow;

    private String mCommentId;
    private String mUserId;
    private int mPraiseNum;
    private boolean mIsPraise;
    private int mReplyNum;
    /**
     * 1-based page of the last reply request; onLoadMore, send, the retry click and onLoadFail all
     * move it.
     */
    private int page = 1;
    /**
     * Owned here and handed to mAdapter by reference, so every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ChildcommentBean> mReplyList = new ArrayList<>();
    private DiaryReplyAdapter mAdapter;
    /**
     * zan and send each set this helper's listener right before their request, so an answer goes
     * to whichever of them set it last.
     */
    private CommentUtils mCommentUtils;

    /**
     * Reply target. Empty fields reply to the comment itself; a tapped reply fills them.
     */
    private String mReplyUserid = "";
    private String mReplyUserName = "";
    private String mReplyUserMsgId = "";
    private String mReplyUserMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_comment_reply);
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);
        mCommentId = getIntent().getStringExtra("commentid");
        // Without a comment id nothing can be loaded or sent, so the screen closes, and the return
        // keeps initView from running on a finishing activity.
        if (TextUtils.isEmpty(mCommentId)) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return;
        }
        initView();
        getReply();
    }

    private void initView() {
        mBack = findViewById(R.id.back);
        mTitle = findViewById(R.id.title);
        mUserImg = findViewById(R.id.userimg);
        mUserName = findViewById(R.id.tv_username);
        mAddTime = findViewById(R.id.addtime);
        mContent = findViewById(R.id.tv_content);
        mZanImg = findViewById(R.id.iv_zan);
        mZanNum = findViewById(R.id.tv_zan_num);
        mXRecyclerView = findViewById(R.id.recyclerView);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mEditText = findViewById(R.id.edittext);
        mSend = findViewById(R.id.send);

        // The header comes only from extras and never from the network; a missing praisenum shows
        // 0 and a missing ispraise shows the comment as not liked.
        mUserId = getIntent().getStringExtra("userid");
        mPraiseNum = getIntent().getIntExtra("praisenum", 0);
        mIsPraise = getIntent().getBooleanExtra("ispraise", false);
        ImageUtils.showAvatar(mContext, getIntent().getStringExtra("userimg"), mUserImg);
        mUserName.setText(getIntent().getStringExtra("username"));
        mAddTime.setText(getIntent().getStringExtra("addtime"));
        mContent.setText(getIntent().getStringExtra("content"));
        setZanUI();

        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mZanImg.setOnClickListener(this);
        mUserImg.setOnClickListener(this);
        mContent.setOnClickListener(this);
        // The hint is the reply prefix followed by the comment author's name, the same text that
        // clearReplyTarget restores.
        mEditText.setHint(getString(R.string.reply) + mUserName.getText());

        // Hidden until getReply decides what to show; a tap on the error layout restarts from page
        // 1.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setOnLayoutClickListener(v -> {
            page = 1;
            getReply();
        });

        mAdapter = new DiaryReplyAdapter(mContext, mReplyList);
        // Only loading more is wired up; a fresh list comes from setting page back to 1 and
        // calling getReply.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; onLoadFail steps it back if this page fails.
                page++;
                getReply();
            }
        });
        mAdapter.setOnItemClickListener(new DiaryReplyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int i) {
                // i indexes mReplyList directly, because the adapter is built on that same list.
                ChildcommentBean bean = mReplyList.get(i);
                // An own reply offers delete; any other becomes the reply target.
                if (TextUtils.equals(bean.userid, SPUtils.getUserId())) {
                    showDelPopupWindow(i);
                } else {
                    mReplyUserid = bean.userid;
                    mReplyUserName = bean.username;
                    mReplyUserMsgId = bean.commentid;
                    mReplyUserMsg = bean.content;
                    mEditText.setHint(getString(R.string.reply) + bean.username);
                    Utils.showKeyboard(mEditText);
                }
            }

            @Override
            public void onLongClick(int i) {
                ChildcommentBean bean = mReplyList.get(i);
                // A long press reports the reply by its commentid, with the popup anchored on the
                // send button.
                new ReportPopupWindow(DiaryCommentReplyActivity.this, mSend, ReportPopupWindow.REPORT_TYPE_REPLY, bean.commentid, bean.username);
            }
        });
    }

    private void setZanUI() {
        mZanImg.setImageResource(mIsPraise ? R.mipmap.comment_zaned : R.mipmap.comment_zan);
        mZanNum.setText(String.valueOf(mPraiseNum));
    }

    private void setTitleText() {
        // Example: an mReplyNum of 12 shows as "12" followed by the num_reply1 text.
        mTitle.setText(mReplyNum + getString(R.string.num_reply1));
    }

    private void postChange() {
        // Carries the like state and both counts, so a listener can overwrite its copy of the
        // comment with the matching id.
        RxBus.getInstance().post(new ReplyEvent(mCommentId, mPraiseNum, mIsPraise, mReplyNum));
    }

    /**
     * Page 1 replaces the list, later pages append; a failed later page is asked for again on the
     * next load.
     */
    private void getReply() {
        // The full-screen loading state shows only on a first load into an empty list; a reload
        // after sending keeps the old rows visible until the answer arrives.
        if (page == 1 && mReplyList.isEmpty()) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        RetrofitHelper.getDiaryApi().getDiaryReply(mCommentId, page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Ends the load-more spinner on every answer, whether it succeeded or not.
                    mXRecyclerView.loadMoreComplete();
                    // Any reCode other than "0" takes the same path as a thrown error.
                    if (!"0".equals(entity.reCode)) {
                        onLoadFail();
                        return;
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if (page == 1) {
                        // Cleared only once an answer is in, so a failed reload leaves the old
                        // rows in place.
                        mReplyList.clear();
                    }
                    if (entity.data != null) {
                        for (DiaryReplyEntity.DataBean bean : entity.data) {
                            // Each entry is copied into the child-comment type, so the adapter
                            // works with one type only.
                            mReplyList.add(new ChildcommentBean(bean.addtime, bean.commentid, bean.content, bean.repuserid,
                                    bean.repusername, bean.repcommentid, bean.userid, bean.username, bean.atuser));
                        }
                    }
                    // The server total drives the title, and it can be larger than the number of
                    // rows loaded so far.
                    mReplyNum = entity.total;
                    setTitleText();
                    // Example: a total of 45 with COUNT 20 allows more at page 1 (45 > 20) and at
                    // page 2 (45 > 40), but not at page 3 (45 > 60).
                    mXRecyclerView.setLoadingMoreEnabled(entity.total > COUNT * page);
                    mAdapter.notifyDataSetChanged();
                }, throwable -> {
                    mXRecyclerView.loadMoreComplete();
                    onLoadFail();
                    throwable.printStackTrace();
                });
    }

    private void onLoadFail() {
        // Example: a failed page 3 sets page back to 2, so the next onLoadMore asks for page 3
        // again, and the loaded rows stay with only a toast; a failed first page shows the error
        // layout, whose tap retries.
        if (page > 1) {
            page--;
            CustomToask.showNotNetworkToast();
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.userimg:
                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                // Opens the profile of the comment's author, whose id came in as the userid extra.
                intent.putExtra("userid", mUserId);
                startActivity(intent);
                break;
            case R.id.tv_content:
                // Back to replying to the comment itself.
                clearReplyTarget();
                Utils.showKeyboard(mEditText);
                break;
            case R.id.iv_zan:
                zan();
                break;
            case R.id.send:
                send();
                break;
            default:
                break;
        }
    }

    private void clearReplyTarget() {
        mReplyUserid = "";
        mReplyUserName = "";
        mReplyUserMsgId = "";
        mReplyUserMsg = "";
        mEditText.setHint(getString(R.string.reply) + mUserName.getText());
    }

    private void zan() {
        // A user who is not logged in is sent to the login flow, and no request is made.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
            return;
        }
        // Stays disabled until one of the three callbacks arrives, so a quick second tap cannot
        // send a second toggle.
        mZanImg.setEnabled(false);
        mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
            @Override
            public void zanSuccess() {
                mZanImg.setEnabled(true);
                mIsPraise = true;
                mPraiseNum++;
                setZanUI();
                postChange();
            }

            @Override
            public void cancelZanSuccess() {
                mZanImg.setEnabled(true);
                mIsPraise = false;
                // Clamped so that a stale count of 0 never shows as -1.
                mPraiseNum = Math.max(0, mPraiseNum - 1);
                setZanUI();
                postChange();
            }

            @Override
            public void fail(String msg) {
                mZanImg.setEnabled(true);
                // The like state and count stay as they were, because only the two success
                // callbacks change them.
                CustomToask.showNotNetworkToast();
            }
        });
        // 0 likes, 1 cancels.
        mCommentUtils.zanComment(mCommentId, mIsPraise ? 1 : 0);
    }

    private void send() {
        final String content = mEditText.getText().toString();
        // Empty text is rejected before the login check, so an empty box never opens the login
        // flow.
        if (TextUtils.isEmpty(content)) {
            CustomToask.showToast(getString(R.string.please_input_content));
            return;
        }
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
            return;
        }
        // Blocks repeat sends until either replySuccess or fail makes it clickable again.
        mSend.setClickable(false);
        mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
            @Override
            public void replySuccess(String replyId, String time) {
                mSend.setClickable(true);
                CustomToask.showToast(getString(R.string.reply_success));
                Utils.hideKeybord((Activity) mContext);
                // Counted up at once; the refetch below then overwrites it with the server total.
                mReplyNum++;
                setTitleText();
                mEditText.setText("");
                // The next message goes to the comment itself again, not to the reply just
                // answered.
                clearReplyTarget();
                postChange();
                // The answer holds no id for the new reply, so the list is fetched again; the
                // reply can then be deleted like any other.
                page = 1;
                getReply();
            }

            @Override
            public void fail(String msg) {
                mSend.setClickable(true);
                // Shows the server's message when there is one, otherwise the generic reply_fail
                // text.
                CustomToask.showToast(TextUtils.isEmpty(msg) ? getString(R.string.reply_fail) : msg);
            }
        });
        // The target fields are read as they stand at this moment, so the last tap before sending
        // decides who is answered.
        mCommentUtils.addReply(mCommentId, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
    }

    private void showDelPopupWindow(final int position) {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        // Full width and content height, shown at the bottom of the activity window.
        mWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mWindow.showAtLocation(mSend, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window while the popup shows; the dismiss listener restores full
        // opacity however the popup closes.
        backgroundAlpha(0.5f);
        mWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        TextView delete = popupView.findViewById(R.id.delete);
        TextView cancel = popupView.findViewById(R.id.cancel);
        delete.setText(getString(R.string.delete));
        delete.setOnClickListener(v -> {
            mWindow.dismiss();
            // Deletion takes a second step: delReply runs only from the confirm dialog's confirm
            // button.
            final ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
            confirmDialog.show();
            confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // Looks up the row by the position captured when the popup was opened.
                    delReply(mReplyList.get(position));
                    confirmDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    confirmDialog.dismiss();
                }
            });
        });
        cancel.setOnClickListener(v -> mWindow.dismiss());
    }

    private void delReply(final ChildcommentBean bean) {
        RetrofitHelper.getDiaryApi().delDiaryReply(bean.commentid, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The row leaves the list and the count drops only on reCode "0"; any other
                    // answer or an error only shows a toast.
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(getString(R.string.delete_success));
                        // Removed by object rather than by index.
                        mReplyList.remove(bean);
                        // Kept at 0 or above.
                        mReplyNum = Math.max(0, mReplyNum - 1);
                        setTitleText();
                        mAdapter.notifyDataSetChanged();
                        postChange();
                    } else {
                        CustomToask.showToast(getString(R.string.delete_fail));
                    }
                }, throwable -> CustomToask.showToast(getString(R.string.delete_fail)));
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 1f is fully opaque and 0.5f half transparent, applied to the whole activity window.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCommentUtils != null) {
            // Lets CommentUtils run its own clean-up when the screen ends.
            mCommentUtils.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause, keyed by the class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
