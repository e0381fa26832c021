/*
 * Shows one topic with its paged comment list, and lets the user like, share, comment on, reply
 * to, delete or report the topic and its comments. onCreate binds the views and wires the
 * listeners, then getDetail loads the topic; only after that succeeds does initAdapter build the
 * list and getComment fetch the first page, and later pages load as the list scrolls to its last
 * item. The mReply* fields are shared reply-target state: taps on comments fill them, send reads
 * them to choose between a new comment and a reply, and a successful send or any scroll clears
 * them. Like, comment-count and share changes are posted on RxBus as ReplyEvent, and CareEvent
 * from the bus updates the author's follow flag.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.TopicCommentAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.AtEntity;
import com.evrovex.diary.network.entity.DetailTopicEntity;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.FansAndCareNumEntity;
import com.evrovex.diary.network.entity.ServerResponseEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.rx.CareEvent;
import com.evrovex.diary.utils.rx.ReplyEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.ConfirmDialog;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.SelectedEditText;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.ReportPopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 话题详情
 *
 */
public class TopicSecondDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.iv_title_right)
    ImageView mMore;
    @Bind(R.id.xrecyclerview)
    RecyclerView mXRecyclerView;
    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @Bind(R.id.text)
    TextView mText;
    @Bind(R.id.send_comment_layout)
    RelativeLayout mSendCommentLayout;
    @Bind(R.id.edittext)
    SelectedEditText mEdittext;
    @Bind(R.id.send)
    TextView mSend;
    @Bind(R.id.like_layout)
    LinearLayout mLikeLayout;
    @Bind(R.id.like_img)
    ImageView mLikeImg;
    @Bind(R.id.like_num)
    TextView mLikeNum;
    @Bind(R.id.share_layout)
    LinearLayout mShareLayout;
    @Bind(R.id.share_num)
    TextView mShareNum;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.like_view)
    LikeAnimView mLikeAnimView;

    /**
     * Page size passed to getDiaryComment; getComment and send compare the total against COUNT *
     * page to decide whether more pages remain.
     */
    private static final int COUNT = 20;
    /**
     * Number of hot comments requested with every comment page.
     */
    private static final int HOT_COUNT = 3;
    /**
     * Number of child replies requested under each comment.
     */
    public static final int SON_REPLY_COUNT = 2;
    /**
     * App code sent with both the comment and the reply delete requests.
     */
    private static final String APPCODE = "diary";
    /**
     * Content of the most recent popup; each show method inflates a new view here before
     * initPopupWindow wraps it.
     */
    private View mPopupView;
    private Context mContext;
    /**
     * Popup most recently shown by initPopupWindow; dismissPopupWindow closes it.
     */
    private PopupWindow window;
    private String mTopicid;
    private TopicCommentAdapter mAdapter;
    /**
     * Hot entries sit at the front, followed by the latest comments; pages are appended in load
     * order, and send rebuilds the list to insert a new comment.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mCommentList = new ArrayList<>();//普通评论数据
    /**
     * One-based page index. The scroll listener increments it before getComment runs, and a failed
     * load steps it back.
     */
    private int page = 1;
    /**
     * Empty or null means send posts a top-level comment; a comment id here makes send post a
     * reply to that comment.
     */
    private String mReplyCommentid;
    private CommentUtils mCommentUtils;
    private String mReplyUserid;
    private String mReplyUserName;
    private String mReplyUserMsgId;
    private String mReplyUserMsg;
    /**
     * The loaded topic. It stays null until getDetail succeeds, which is why click and event
     * handlers check it before use.
     */
    private DetailTopicEntity.DataBean bean;
    /**
     * Share targets offered in the share panel, in display order.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{SHARE_MEDIA.QZONE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};
    /**
     * Title from the launching intent; share replaces it with the author's name when it is empty.
     */
    private String mtitle;

    /**
     * Set from the server total after each page; when false, the scroll listener stops requesting
     * pages.
     */
    private boolean mHasMore = false;//是否有更多评论
    /**
     * True while a page request is in flight, so scrolling cannot start a second request at the
     * same time.
     */
    private boolean mLoading = false;
    private ArrayList<DiaryCommentEntity.DataBean> mHotList = new ArrayList<>();//热门评论数据
    /**
     * Count of hot entries at the front of mCommentList; send inserts a new comment at this index
     * so it lands first among the latest comments.
     */
    private int mHotNum = 0;
    /**
     * Comment total from the server, adjusted locally on add and delete, and posted in each
     * ReplyEvent.
     */
    private int mTotal;
    private List<AtEntity> mAtList = new ArrayList<>();
    /**
     * JSON map of mentioned user id to user name. send rebuilds it from mAtList before each
     * request, and the locally added comment or reply stores its string form.
     */
    JSONObject atuser = new JSONObject();
    private String atUserId;
    private String atUserName;
    /**
     * Held so that onDestroy can unsubscribe from CareEvent.
     */
    private Subscription mCareSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, and initView must follow the binding,
        // because initView sets listeners on the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_second_detail);
        ButterKnife.bind(this);
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);
        initView();
        getDetail();
        initRxBus();
    }

    private void initRxBus() {
        // Events are observed on the main thread because refreshCare refreshes the adapter.
        mCareSub = RxBus.getInstance().toObserverable(CareEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshCare);
    }

    /**
     * 刷新关注的称呼
     *
     * @param event
     */
    private void refreshCare(CareEvent event) {
        // Acts only on an event about this topic's author. A non-null bean means getDetail already
        // ran initAdapter, so mAdapter exists at this point.
        if (bean != null && !TextUtils.isEmpty(bean.userid) && bean.userid.equals(event.userid)) {
            bean.iscare = event.isCared;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        // The topic id is used by every request and by the share link; the title extra may be
        // absent.
        mTopicid = getIntent().getStringExtra("topicid");
        mtitle = getIntent().getStringExtra("title");
        mTitle.setText(getString(R.string.detail));
        mMore.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mText.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        // Hidden at first; getDetail immediately switches the layout to its loading state.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty or error layout retries the detail request, but only when a
                // network is available.
                if (Utils.isNetworkAvailable(mContext)) {
                    getDetail();
                } else {
                    CustomToask.showToast(getString(R.string.net_useless));
                }
            }
        });

        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count > before means text was inserted. When the text now ends with "@", for
                // example "hi@" where the last "@" is at index 2 and the length is 3, the
                // followed-users picker opens with request code 1, which onActivityResult handles.
                if (count > before) {
                    String editable = s.toString();
                    if (editable.contains("@") && editable.lastIndexOf("@") == editable.length() - 1) {
                        Intent it = new Intent(mContext, MyAttentionActivity.class);
                        startActivityForResult(it, 1);
                    }
                } else if (count < before) {
                    // On deletion, each mention's span is located from where its name first
                    // appears in the current text, minus one for the "@". For "@bob x" that gives
                    // start1 0 and end1 4. Deleting one character at start 4 meets 4 >= 4 and 3 <
                    // 4, so all of "@bob" is removed and the mention is dropped; i-- keeps the
                    // loop on the next entry after the removal.
                    for (int i = 0; i < mAtList.size(); i++) {
                        //@后有空格
                        int start1 = mEdittext.getText().toString().indexOf(mAtList.get(i).userName) - 1;
                        int end1 = start1 + mAtList.get(i).userName.length() + 1;
                        if (start >= end1 && start - before < end1) {
                            SpannableStringBuilder style = new SpannableStringBuilder(s);
                            style.replace(start1, end1, "");
                            mEdittext.setText(style);
                            // Replacing the text would otherwise leave the cursor at the front, so
                            // it is moved to the end.
                            mEdittext.setSelection(mEdittext.getText().length());
                            mAtList.remove(i);
                            i--;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEdittext.setEditTextSelectChange(new SelectedEditText.EditTextSelectChange() {
            @Override
            public void change(int selStart, int selEnd) {
                // When the cursor falls strictly inside a mention span, it jumps to the span's
                // end, so the name cannot be edited one character at a time. setSelection throws
                // IndexOutOfBoundsException when a stored end lies beyond the current text length,
                // and that exception is caught here.
                for (int ii = 0; ii < mAtList.size(); ii++) {
                    try {
                        if (mEdittext.getSelectionStart() > mAtList.get(ii).getStart() && mEdittext.getSelectionStart() < mAtList.get(ii).getEnd()) {
                            Logger.e(mAtList.get(ii).getEnd() + "");
                            mEdittext.requestFocus();
                            mEdittext.setSelection(mAtList.get(ii).getEnd());
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initAdapter() {
        // Requires a non-null bean; getDetail calls this right after it stores the loaded topic.
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new TopicCommentAdapter(mContext, bean);
        mXRecyclerView.setAdapter(mAdapter);
        mLikeNum.setText(String.valueOf(bean.praisenum));
        mShareNum.setText(String.valueOf(bean.sharenum));
        // The like icon shows the filled image when the current user has already liked the topic.
        mLikeImg.setImageDrawable(bean.ispraise ? mContext.getResources().getDrawable(R.mipmap.liked_topic) : mContext.getResources().getDrawable(R.mipmap.like_topic1));
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state collapses the input back to the bottom bar and clears
                // the reply target, so a later send posts a top-level comment.
                mBottomLayout.setVisibility(View.VISIBLE);
                mSendCommentLayout.setVisibility(View.GONE);
                com.evrovex.diary.utils.Utils.hideKeybord((Activity) mContext);
                mEdittext.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //判断是否滚动到底部
                if (layoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount() && mHasMore && !mLoading) {
                    page++;
                    getComment();
                }
            }
        });

        mAdapter.setOnItemClickListener(new TopicCommentAdapter.OnItemClickListener() {
            @Override
            public void onCurrentClick(int position) {

            }

            @Override
            public void onLongClick(int position) {
                // A long press offers delete when the current user owns the topic, since
                // bean.userid is the topic author and not the comment author; anyone else is
                // offered report.
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.userid) && bean.userid.equals(SPUtils.getUserId())) {
                        showDelPopupWindow(getString(R.string.delete), position);
                    } else {
                        showReportPopupWindow(getString(R.string.report), position);
                    }
                }
            }

            @Override
            public void onClick(int position) {
                // Tapping your own comment opens the reply-or-delete popup. Tapping anyone else's
                // opens the input straight away, aimed at that comment, with the per-user reply
                // fields cleared.
                if (mCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position);
                } else {
                    com.evrovex.diary.utils.Utils.showKeyboard(mEdittext);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    mReplyCommentid = mCommentList.get(position).commentid;
                    mReplyUserName = "";
                    mReplyUserid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                }
            }

            @Override
            public void onReplyClick(int parentPosition, int position) {
                // For a child reply, the reply still targets the parent comment id, but the tapped
                // reply's author, id and text are kept so addReply can address that user. Your own
                // child reply opens the delete popup instead.
                if ((mCommentList.get(parentPosition)).childcomment.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), parentPosition, position);
                } else {
                    com.evrovex.diary.utils.Utils.showKeyboard(mEdittext);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    mReplyCommentid = mCommentList.get(parentPosition).commentid;
                    mReplyUserName = mCommentList.get(parentPosition).childcomment.get(position).username;
                    mReplyUserid = mCommentList.get(parentPosition).childcomment.get(position).userid;
                    mReplyUserMsgId = mCommentList.get(parentPosition).childcomment.get(position).commentid;
                    mReplyUserMsg = mCommentList.get(parentPosition).childcomment.get(position).content;
                    mEdittext.setHint(getString(R.string.reply) + mCommentList.get(parentPosition).childcomment.get(position).username);
                }
            }

            @Override
            public void onCurrentReplyClick(int parentPosition, int position) {
            }

            @Override
            public void onChildItemLongClick(int parentPosition, int position) {
                try {
                    // Errors from a stale parent or child position are caught, so a bad index only
                    // prints a stack trace.
                    DiaryCommentEntity.DataBean.ChildcommentBean childcommentBean = (mCommentList.get(parentPosition)).childcomment.get(position);
                    new ReportPopupWindow(TopicSecondDetailActivity.this, findViewById(R.id.send), ReportPopupWindow.REPORT_TYPE_REPLY, childcommentBean.commentid, childcommentBean.username);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取话題详情
     */
    private void getDetail() {
        // A reCode of "0" with data stores the topic, builds the list, hides the empty layout and
        // loads the first page. A reCode of "0" without data shows a clickable no-data state. Any
        // other code, or a request error, shows the network error state, whose click handler
        // retries.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        RetrofitHelper.getCenterServiceApi().getTopicDetail(mTopicid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null) {
                            bean = entity.data;
                            initAdapter();
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            getComment();
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, (Throwable e) -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.printStackTrace();
                });
    }

    private void initPopupWindow() {
        // mPopupView must already be inflated. The popup is full width, has a transparent
        // background and sits at the bottom of the window containing the send view. While it is
        // open the activity is dimmed to 0.5 alpha, and its dismiss listener restores full
        // opacity.
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(this, 0.5f);// 0.0-1.0
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(TopicSecondDetailActivity.this, 1f);
            }
        });
    }

    /**
     * 显示举报窗口
     */
    private void showPopupWindow(String text) {
        // Report option for the topic itself, reached from the title bar menu by users who are not
        // the author; it opens ReportActivity with show_type "topic" and the topic id.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(text);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ReportActivity.class);
                it.putExtra("show_type", "topic");
                it.putExtra("code_relate", bean.topicid);
                startActivity(it);
                dismissPopupWindow();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * 删除话题
     */
    private void deleteTopic() {
        // Shown only to the topic's author. After confirming, the topic code is sent in an
        // encrypted body; a busCode of "0" shows a toast and closes the screen, any other code
        // does nothing visible, and a request error shows the no-network toast.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(mContext.getString(R.string.delete));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                Map<String, Object> params = new HashMap<>();
                params.put("topicCode", bean.topicid);
                RequestBody body = JSONUtils.getEncryptRequestBody(params);
                RetrofitHelperNew.getDiscoverApi().deleteTopic(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            if ("0".equals(entity.getBusCode())) {
                                CustomToask.showToast(getResources().getString(R.string.delete_success));
                                finish();
                            }
                        }, (Throwable e) -> {
                            CustomToask.showNotNetworkToast();
                        });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * 显示删除弹框
     */
    private void showDelPopupWindow(String text, final int position) {
        // The delete option hands off to delComment, which closes this popup once its confirm
        // dialog is open.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(text);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delComment(position);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * 删除评论
     *
     * @param position
     */
    private void delComment(final int position) {
        // The confirm dialog is dismissed as soon as the request is started, without waiting for
        // the reply. On success the entry at position is removed, mTotal drops by one, the list
        // refreshes and a ReplyEvent carries the new total. The position was captured when the
        // popup opened.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                RetrofitHelper.getDiaryApi().delDiaryComment(
                        mCommentList.get(position).commentid, APPCODE, mTopicid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((ServerResponseEntity entity) -> {
                            if ("0".equals(entity.reCode)) {
                                CustomToask.showToast(getString(R.string.delete_success));
                                mCommentList.remove(position);
                                mTotal--;
                                mAdapter.setCommentList(mCommentList);
                                mAdapter.notifyDataSetChanged();
                                RxBus.getInstance().post(new ReplyEvent(bean.topicid, bean.praisenum, bean.ispraise, mTotal));
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }, (Throwable e) -> {
                            CustomToask.showToast(getString(R.string.delete_fail));
                        });
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });

        // The action popup closes right away, while the confirm dialog stays on screen.
        dismissPopupWindow();
    }

    /**
     * 显示举报弹框
     */
    private void showReportPopupWindow(String text, final int position) {
        // Opens ReportActivity with show_type "comment" and the id of the comment at position.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(text);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ReportActivity.class);
                it.putExtra("show_type", "comment");
                it.putExtra("code_relate", mCommentList.get(position).commentid);
                startActivity(it);
                dismissPopupWindow();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * 显示弹框
     *
     * @param parentPosition
     * @param position
     */
    private void showPopupWindow(String text, final int parentPosition, final int position) {
        // Deletes a child reply after confirmation. On success the child is removed from its
        // parent and the parent's replynum drops by one; mTotal is left unchanged.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(text);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(TopicSecondDetailActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi().delDiaryReply(
                                mCommentList.get(parentPosition).childcomment.get(position).commentid, APPCODE)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((ServerResponseEntity entity) -> {
                                    if ("0".equals(entity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        (mCommentList.get(parentPosition)).childcomment.remove(position);
                                        (mCommentList.get(parentPosition)).replynum--;
                                        mAdapter.setCommentList(mCommentList);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, (Throwable e) -> {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                });
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                dismissPopupWindow();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Reuses the avatar layout: take_photo becomes reply (takePhotoStr) and choose_album becomes
     * delete (chooseAlbumStr).
     */
    private void showPopupWindow(String takePhotoStr, String chooseAlbumStr, final int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        initPopupWindow();
        TextView camera = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView album = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        camera.setText(takePhotoStr);
        album.setText(chooseAlbumStr);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reply setup as tapping another user's comment: it targets the comment and
                // clears the per-user reply fields.
                mSendCommentLayout.setVisibility(View.VISIBLE);
                com.evrovex.diary.utils.Utils.showKeyboard(mEdittext);
                mReplyCommentid = mCommentList.get(position).commentid;
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                dismissPopupWindow();
            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delComment(position);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    public void dismissPopupWindow() {
        // Does nothing when no popup has been created or the current one is already hidden.
        if (null != window && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole activity window, which produces the dimming behind
        // popups.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        //don't know why,but it works
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 获取评论列表
     */
    private void getComment() {
        // mHotNum is set from mHotList on every load. Hot entries, those with listtype "hot", are counted only
        // while mHotList is still empty, which is the first load that returns data.
        mHotNum = mHotList.size();
        // Set before the request, and cleared in both the success and the error handler, so the
        // scroll listener can load again afterwards.
        mLoading = true;
        RetrofitHelper.getDiaryApi().getDiaryComment(bean.topicid, "topic", "needhot", page, COUNT, SON_REPLY_COUNT, "diary", HOT_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mLoading = false;
                    if ("0".equals(entity.reCode)) {
                        // The total is updated even when this page comes back empty. In that case
                        // the list, the footer and mHasMore keep their previous state.
                        mTotal = entity.total;
                        if (entity.data != null && entity.data.size() > 0) {
                            mCommentList.addAll(entity.data);
                            if (mHotList.size() == 0) {//第一次进来进行热门评论的过滤
                                for (int i = 0; i < mCommentList.size(); i++) {
                                    DiaryCommentEntity.DataBean bean = mCommentList.get(i);
                                    if (TextUtils.equals("hot", bean.listtype)) {
                                        mHotNum++;
                                        mHotList.add(bean);
                                    }
                                }
                            }
                            mAdapter.setmTotal(mTotal);
                            mAdapter.setmHotList(mHotList.size());
                            Log.d("qqq", "getComment: " + mHotList.size());
                            mAdapter.setCommentList(mCommentList);
                            mAdapter.notifyDataSetChanged();
                            // For example, with a total of 45 and 20 per page, page 2 gives 45 <=
                            // 40, which is false, so more pages remain and the footer stays
                            // hidden. Page 3 gives 45 <= 60, so loading stops and the footer is
                            // shown.
                            if (entity.total <= COUNT * page) {
                                mHasMore = false;
                                mAdapter.setFootViewVisiable(true);
                            } else {
                                mHasMore = true;
                                mAdapter.setFootViewVisiable(false);
                            }
                        }
                    }
                }, (Throwable e) -> {
                    mLoading = false;
                    // Steps the page back so the next scroll retries the page that failed; page 1
                    // is never decremented.
                    if (page > 1) {
                        page--;
                    }
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.text:
                // Opens the input without touching the reply target, so it keeps any reply chosen
                // earlier.
                com.evrovex.diary.utils.Utils.showKeyboard(mEdittext);
                mSendCommentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.send:
                send();
                break;
            case R.id.like_layout:
                zan();
                break;
            case R.id.iv_title_right:
                // Nothing happens until the topic has loaded. The author gets the delete-topic
                // popup and everyone else gets the report popup.
                if (bean != null) {
                    if (TextUtils.equals(bean.userid, SPUtils.getUserId())) {
                        deleteTopic();
                    } else {
                        showPopupWindow(getString(R.string.report));
                    }
                }
                break;
            case R.id.share_layout:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // Sharing needs the loaded topic for its image, author name and content.
        if (bean == null) {
            return;
        }
        UMImage image = new UMImage(mContext, bean.userimg);//网络图片
        if (TextUtils.isEmpty(mtitle)) {
            //标题为空时用发布者的昵称作标题
            mtitle = bean.username;
        }
        String title = mtitle;
        String content = bean.content;
        //创建umeng分享实例
        String url = "https://h5.app.example/share/topicshare.html?topiccode=" + mTopicid + "&os=android&pkgname=" + mContext.getPackageName();
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(content);
        new ShareAction((Activity) mContext)
                .setDisplayList(shareList)
                .withMedia(web)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // A share statistic is recorded when the share starts, whether or not it
                        // then completes.
                        StatisticsUtils.StatisticsFour("sharetopic", mTopicid, 1);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_success));
                        // Only a completed share raises the local count, posts it in a ReplyEvent
                        // and reports it to the server through shareTopic.
                        bean.sharenum += 1;
                        mShareNum.setText(String.valueOf(bean.sharenum));
                        RxBus.getInstance().post(new ReplyEvent(bean.topicid, bean.praisenum, bean.ispraise, mTotal, bean.sharenum));
                        shareTopic();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_cancel));
                    }
                })
                .open();
    }

    /**
     * 分享话题
     */
    private void shareTopic() {
        // The server's response is not acted on; a request error is only printed.
        Map<String, Object> params = new HashMap<>();
        params.put("topicCode", mTopicid);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiscoverApi().updateShareNum(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if ("0".equals(response.getBusCode())) {

                    }
                }, (Throwable e) -> {
                    e.printStackTrace();
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the mention picker started from the text watcher.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            atUserId = data.getStringExtra("userid");
            atUserName = data.getStringExtra("username");
            AtEntity atEntity = new AtEntity(atUserId, atUserName);
            if (!mAtList.contains(atEntity)) {
                mAtList.add(atEntity);
                // The name and a trailing space are appended after the "@" already typed. For "hi
                // @" with name "bob", str is "hi @bob " with length 8, so end is 7 and start is 8
                // - 1 - 3 - 1 = 3, which covers "@bob".
                String str = mEdittext.getText() + atEntity.userName + " ";
                atEntity.setEnd(str.length() - 1);
                //@ 后有空格
                atEntity.setStart(str.length() - 1 - atEntity.userName.length() - 1);
                SpannableString spannableString = new SpannableString(str);
                // The whole text is rebuilt, so every stored mention whose name still appears is
                // coloured again using its stored start and end.
                for (AtEntity entity : mAtList) {
                    if (str.contains(entity.userName)) {
                        //设置特殊字体的颜色
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.diary_text68)), entity.getStart(), entity.getEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                mEdittext.setText(spannableString);
            }
            // Runs for every successful pick, duplicates included, so the cursor always ends up
            // after the text.
            mEdittext.setSelection(mEdittext.getText().toString().length());
        }
        // Every activity result is also forwarded to the share API so that its share callbacks can
        // fire.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点赞
     */
    private void zan() {
        // A user who is not logged in is sent to login instead of liking.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            // The listener is set anew on each tap, replacing whatever listener send or an earlier
            // tap installed on mCommentUtils.
            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                @Override
                public void zanSuccess() {
                    // A success that arrives while the like animation is still running returns
                    // early, leaving the count and the icon unchanged.
                    if (mLikeAnimView.isAnimating()) {
                        return;
                    }
                    mLikeAnimView.startAnim();
                    bean.praisenum++;
                    bean.ispraise = !bean.ispraise;
                    setPraiseUI(bean.praisenum, bean.ispraise);
                    RxBus.getInstance().post(new ReplyEvent(bean.topicid, bean.praisenum, bean.ispraise, mTotal));
                }

                @Override
                public void cancelZanSuccess() {
                    bean.praisenum--;
                    bean.ispraise = !bean.ispraise;
                    setPraiseUI(bean.praisenum, bean.ispraise);
                    RxBus.getInstance().post(new ReplyEvent(bean.topicid, bean.praisenum, bean.ispraise, mTotal));
                }

                @Override
                public void addSuccess(String topicId, String diaryId) {

                }

                @Override
                public void replySuccess(String commentid, String userid) {

                }

                @Override
                public void fail(String msg) {

                }
            });
            if (bean != null) {
                // The current flag is sent as 1 or 0 before any toggle, and the callbacks flip
                // ispraise only after the server answers.
                mCommentUtils.zanTopic(bean.topicid, bean.ispraise ? 1 : 0);
            }
        }
    }

    /**
     * Shared by the like and the unlike callbacks so the count and the icon always change
     * together.
     */
    private void setPraiseUI(int praisenum, boolean ispraise) {
        mLikeNum.setText(String.valueOf(praisenum));
        mLikeImg.setImageDrawable(ispraise ? mContext.getResources().getDrawable(R.mipmap.liked_topic) : mContext.getResources().getDrawable(R.mipmap.like_topic1));
    }

    /**
     * 发送评论或回复
     */
    private void send() {
        // Empty text only shows a toast, and a logged-out user is sent to login; in both cases no
        // request is made.
        final String content = mEdittext.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CustomToask.showToast(getString(R.string.please_input_content));
        } else if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            // The send button stays disabled until a success or fail callback turns it back on,
            // which blocks a second submission.
            mSend.setClickable(false);
            // 新建一个UserCommentListener接口
            // 在用户点赞,取消点赞,评论,回复 成功之后会回调对应的方法
            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                @Override
                public void addSuccess(String topicId, String diaryId) {
                    mSend.setClickable(true);
                    CustomToask.showToast(getString(R.string.comment_success));
                    mAtList.clear();
                    mEdittext.setText("");
                    mReplyUserid = "";
                    mReplyUserName = "";
                    mReplyCommentid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    com.evrovex.diary.utils.Utils.hideKeybord((Activity) mContext);
                    mTotal++;
                    //刷新列表
                    //从sp中取出List
                    String json = SPUtils.get("user_medal", "").toString();
                    List<DiaryCommentEntity.DataBean.UserHor> sendUserHors = new ArrayList<>();
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                        }.getType();
                        List<FansAndCareNumEntity.DataBean.UserHor> users = new ArrayList<>();
                        users = gson.fromJson(json, type);
                        if (json != null) {
                            for (int i = 0; i < users.size(); i++) {
                                String horid = users.get(i).horid;
                                String horImg = users.get(i).img;
                                DiaryCommentEntity.DataBean.UserHor user = new DiaryCommentEntity.DataBean.UserHor(horid, horImg);
                                sendUserHors.add(user);
                            }
                        }
                    }
                    ArrayList<DiaryCommentEntity.DataBean> dataBeans = new ArrayList<>();
                    // The list is rebuilt with one extra slot, and the new comment goes at index
                    // mHotNum. For example, with 3 hot entries and 10 comments: indices 0 to 2
                    // copy the hot entries, index 3 takes the new comment, and indices 4 to 10
                    // copy old entries 3 to 9, giving 11 in total.
                    if (mCommentList.size() > 0) {//如果不是第一次评论
                        for (int i = 0; i <= mCommentList.size(); i++) {
                            if (mHotNum == i) {//如果刚好在最新评论
                                dataBeans.add(new DiaryCommentEntity.DataBean(diaryId, topicId, content, mTotal, "", false, "all", 0, 0,
                                        "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(),
                                        SPUtils.get("user_nickname", "").toString(), "", com.evrovex.diary.utils.Utils.getPhoneInfo(mContext), "",
                                        new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(), sendUserHors, atuser.toString(), SPUtils.getBoolean("is_vip", false)));
                            } else if (i < mHotNum) {//热门评论部分
                                dataBeans.add(mCommentList.get(i));
                            } else {//最新评论部分
                                dataBeans.add(mCommentList.get(i - 1));
                            }
                        }
                    } else {//第一次评论则直接添加
                        dataBeans.add(new DiaryCommentEntity.DataBean(diaryId, topicId, content, mTotal, "", false, "all", 0, 0,
                                "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("user_nickname", "").toString(), "", com.evrovex.diary.utils.Utils.getPhoneInfo(mContext), "",
                                new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(), sendUserHors, atuser.toString(), SPUtils.getBoolean("is_vip", false)));
                    }
                    mCommentList.clear();
                    mCommentList.addAll(dataBeans);
                    mAdapter.setCommentList(mCommentList);
                    mAdapter.setmTotal(mTotal);
                    // The footer appears once the new total no longer reaches the number of items
                    // requested so far.
                    if (mTotal < page * COUNT) {
                        mAdapter.setFootViewVisiable(true);
                    } else {
                        mAdapter.setFootViewVisiable(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    RxBus.getInstance().post(new ReplyEvent(bean.topicid, bean.praisenum, bean.ispraise, mTotal, bean.sharenum));
                }

                @Override
                public void replySuccess(String commentid, String diaryId) {
                    mSend.setClickable(true);
                    CustomToask.showToast(getString(R.string.reply_success));
                    // The new child reply is added under every comment whose id matches, and each
                    // such comment's reply count goes up by one.
                    for (int i = 0; i < mCommentList.size(); i++) {
                        if (mCommentList.get(i).commentid.equals(commentid)) {
                            mCommentList.get(i).replynum++;
                            mCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(diaryId,
                                    commentid, content, mReplyUserid, mReplyUserName, "",
                                    SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString(), atuser.toString()));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mSendCommentLayout.setVisibility(View.GONE);
                    com.evrovex.diary.utils.Utils.hideKeybord((Activity) mContext);
                    mAtList.clear();
                    mEdittext.setText("");
                    mReplyUserid = "";
                    mReplyUserName = "";
                    mReplyCommentid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                }

                @Override
                public void cancelZanSuccess() {

                }

                @Override
                public void zanSuccess() {

                }

                @Override
                public void fail(String msg) {
                    // Shows the server's message when one is given, otherwise a generic reply
                    // failure text.
                    mSend.setClickable(true);
                    if (!TextUtils.isEmpty(msg)) {
                        CustomToask.showToast(msg);
                    } else {
                        CustomToask.showToast(getString(R.string.reply_fail));
                    }
                }
            });
            // Rebuilt from the current mentions just before the request, so the callbacks above
            // store this same map.
            atuser = new JSONObject();
            for (AtEntity entity : mAtList) {
                try {
                    atuser.put(entity.userId, entity.userName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Logger.e(atuser.toString());
            // An empty reply target means a new top-level comment addressed to the topic's author;
            // otherwise a reply is sent with the stored target fields.
            if (TextUtils.isEmpty(mReplyCommentid)) {
                mCommentUtils.addComment(content, content, "topic", bean.topicid, "", bean.userid, atuser);
            } else {
                mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg, atuser);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops CareEvent delivery, so refreshCare cannot run against a destroyed activity.
        if (mCareSub != null && !mCareSub.isUnsubscribed()) {
            mCareSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under the class name; onPause ends it under the same name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
