/*
 * Shows one theme's title and its paged comments, and lets the user comment, reply, delete their
 * own comments and replies, or report a comment. onCreate binds the views and reads the id and
 * cate extras, then getDetail fetches the detail. Only when that request succeeds is the detail
 * stored in bean, the adapter built and the first comment page requested. Scrolling to the last
 * row requests the next page, guarded by mHasMore and mLoading. Row taps fill the reply target
 * fields, which send reads to choose between a new comment and a reply, and the CommentUtils
 * callbacks edit mCommentList in place before the adapter is refreshed.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ThemeCommentAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.FansAndCareNumEntity;
import com.evrovex.diary.network.entity.JumpDetailEntity;
import com.evrovex.diary.network.entity.ServerResponseEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.ConfirmDialog;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ThemeDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Page size sent with every comment request, also used to judge whether more pages remain.
     */
    private static final int COUNT = 20;
    public static final int SON_REPLY_COUNT = 2;
    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binder, which
     * assigns them directly.
     */
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.xrecyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.edittext)
    EditText mEdittext;
    @Bind(R.id.send)
    TextView mSend;
    @Bind(R.id.send_comment_layout)
    RelativeLayout mSendCommentLayout;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private Context mContext;
    /**
     * Both come from the launching intent; an empty cate falls back to "theme" in every request
     * that sends it.
     */
    private String mId;
    private String mCate;
    /**
     * Set by getDetail on success and null before that. initAdapter, getComment and the comment
     * branch of send all read it, so they may only run after the detail has loaded.
     */
    private JumpDetailEntity.DataBean bean;
    private CommentUtils mCommentUtils;
    private ThemeCommentAdapter mAdapter;
    /**
     * Comments loaded so far, in display order. Pages are appended to it, posts and deletes edit
     * it in place, and the adapter is handed this list after each change.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mCommentList = new ArrayList<>();

    /**
     * Reply target. An empty or null mReplyCommentid makes send post a top-level comment. A row
     * tap fills these fields, and a scroll or a successful send clears them.
     */
    private String mReplyCommentid;
    private String mReplyUserid;
    private String mReplyUserName;
    private String mReplyUserMsgId;
    private String mReplyUserMsg;
    /**
     * The most recently shown popup and its content view. Each show method replaces both, so
     * dismissPopupWindow only reaches the latest one.
     */
    private PopupWindow window;
    private View mPopupView;
    /**
     * Number of "hot" entries counted on the first page; new comments are inserted right after
     * that many entries.
     */
    private int mHotNum = 0;
    /**
     * 1-based number of the last requested page. onScrolled raises it before a request, and
     * getComment steps it back when that request fails.
     */
    private int page = 1;
    /**
     * mHasMore is true only when the last successful page reported more comments than the pages
     * loaded so far; mLoading is true while a comment request is in flight.
     */
    private boolean mHasMore = false;
    private boolean mLoading = false;
    /**
     * Total comment count as last reported by the server, adjusted locally when comments are
     * posted or deleted.
     */
    private int mTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        // Must follow setContentView, because the binder looks the views up in the content layout.
        ButterKnife.bind(this);
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);
        // initView reads the id extra that getDetail sends, so it has to run first.
        initView();
        getDetail();
    }

    private void initView() {
        mId = getIntent().getStringExtra("id");
        mCate = getIntent().getStringExtra("cate");
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        // Kept hidden until getDetail switches it to the loading state.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // A tap on the empty or error layout retries the detail request; with no network it only
        // shows a toast.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    getDetail();
                }
            }
        });
    }

    /**
     * Called from getDetail's success path because the adapter takes bean. The scroll and item
     * listeners are attached here as well.
     */
    private void initAdapter() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new ThemeCommentAdapter(mContext, bean);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state hides the keyboard and clears the reply target, so a
                // later send posts a top-level comment. Text already typed stays in the box.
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
                // Fires only when the last adapter position is visible, and loads more only when
                // the previous response reported more remaining and no page is on its way.
                if (layoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount()) {
                    if (mHasMore && !mLoading) {
                        page = page + 1;
                        getComment();
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new ThemeCommentAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // For the user's own comment, a popup offers reply or delete; for anyone else's
                // comment, the reply starts at once.
                if (mCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position);
                } else {
                    com.evrovex.diary.utils.Utils.showKeyboard(mEdittext);
                    // Only the comment id is set here, so send chooses addReply and passes
                    // whatever reply-user fields are held at that moment.
                    mReplyCommentid = mCommentList.get(position).commentid;
                    mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                }
            }

            @Override
            public void onReplyClick(int position, int replyPosition) {
                // The same split applies to a reply under a comment. The user's own replies can
                // only be deleted; someone else's reply becomes the full reply target, and its
                // user, id and text are passed on to addReply.
                if (mCommentList.get(position).childcomment.get(replyPosition).userid.equals(SPUtils.getUserId())) {//是自己的回复
                    showPopupWindow(getString(R.string.delete), position, replyPosition);
                } else {//别人的回复
                    com.evrovex.diary.utils.Utils.showKeyboard(mEdittext);
                    mReplyCommentid = mCommentList.get(position).commentid;
                    mReplyUserName = mCommentList.get(position).childcomment.get(replyPosition).username;
                    mReplyUserid = mCommentList.get(position).childcomment.get(replyPosition).userid;
                    mReplyUserMsgId = mCommentList.get(position).childcomment.get(replyPosition).commentid;
                    mReplyUserMsg = mCommentList.get(position).childcomment.get(replyPosition).content;
                    mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).childcomment.get(replyPosition).username);
                }
            }

            @Override
            public void onCurrentClick(int position) {

            }

            @Override
            public void onCurrentReplyClick(int position, int sonPosition) {

            }

            @Override
            public void onLongClick(int position) {
                // A long press on any comment, whether it is the user's own or not, offers the
                // report popup.
                showReportPopupWindow(getString(R.string.report), position);
            }
        });
    }


    /**
     * Shows the loading layout, then fetches the detail on an io thread and handles the result on
     * the main thread. A reCode of "0" with data stores bean and starts the comment list. A "0"
     * without data shows the clickable no-data layout. Any other code, or an error, shows the
     * network-error layout, whose tap calls this method again.
     */
    private void getDetail() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        RetrofitHelper.getHomeApi().getJumpDetail(mId, TextUtils.isEmpty(mCate) ? "theme" : mCate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jumpDetailEntity -> {
                    if ("0".equals(jumpDetailEntity.reCode)) {
                        if (null != jumpDetailEntity.data) {
                            bean = jumpDetailEntity.data;
                            mTitle.setText(bean.title);
                            initAdapter();
                            getComment();
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                });

    }

    /**
     * Expects mPopupView to be inflated first. Builds a full-width popup around it, shows it, and
     * dims the activity to half alpha until the popup is dismissed.
     */
    private void initPopupWindow() {
        window = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The send view only supplies the window to attach to; Gravity.BOTTOM with zero offsets
        // places the popup at the bottom of the screen.
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(ThemeDetailActivity.this, 0.5f);
        // Restores full alpha on every dismissal, including those made through dismissPopupWindow.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(ThemeDetailActivity.this, 1f);
            }
        });
    }

    /**
     * Popup for the user's own reply. Its first button, labelled with the given text, asks for
     * confirmation and then deletes the reply at position and replyPosiotion. On a "0" reCode the
     * reply is removed from its parent's childcomment list and the parent's replynum drops by one.
     * Any other code, or an error, only shows a toast.
     */
    private void showPopupWindow(String delete, final int position, final int replyPosiotion) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView deleteTV = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        deleteTV.setText(delete);
        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(ThemeDetailActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The indices captured when the popup opened are read again at confirm
                        // time, so they refer to whatever entries sit at those positions then.
                        RetrofitHelper.getDiaryApi().delDiaryReply(mCommentList.get(position).childcomment.get(replyPosiotion).commentid, "diary")
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ServerResponseEntity>() {
                                    @Override
                                    public void call(ServerResponseEntity serverResponseEntity) {
                                        if ("0".equals(serverResponseEntity.reCode)) {//删除评论成功
                                            CustomToask.showToast(getString(R.string.delete_success));
                                            mCommentList.get(position).childcomment.remove(replyPosiotion);
                                            mCommentList.get(position).replynum--;
                                            mAdapter.setCommentList(mCommentList);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            CustomToask.showToast(getString(R.string.delete_fail));
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                });
                        // Closes the dialog right after subscribing. The result arrives later and
                        // only shows a toast and updates the list.
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                // The popup closes as soon as the dialog opens, and the dialog stays on screen on
                // its own.
                dismissPopupWindow();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });

    }

    /**
     * Reuses the reply/delete layout with its first button relabelled. Tapping that button opens
     * ReportActivity for the comment at position, marked as a comment report.
     */
    private void showReportPopupWindow(String delete, final int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView deleteTV = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        deleteTV.setText(delete);
        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, ReportActivity.class);
                it.putExtra("show_type", "comment");
                it.putExtra("code_relate", mCommentList.get(position).commentid);
                startActivity(it);
                dismissPopupWindow();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });

    }

    /**
     * Popup for the user's own top-level comment, built on the avatar-choice layout with its two
     * buttons relabelled. The first button sets that comment as the reply target, just as a tap on
     * someone else's comment does. The second asks for confirmation and then deletes the whole
     * comment.
     */
    private void showPopupWindow(final String takePhoto, final String chooseAlbum, final int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        initPopupWindow();
        TextView takePhotoTV = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView chooseAlbumTV = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        takePhotoTV.setText(takePhoto);
        chooseAlbumTV.setText(chooseAlbum);
        takePhotoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evrovex.diary.utils.Utils.showKeyboard(mEdittext);
                mReplyCommentid = mCommentList.get(position).commentid;
                mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                dismissPopupWindow();
            }
        });
        chooseAlbumTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(ThemeDetailActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi().delDiaryComment(mCommentList.get(position).commentid, "diary", "")
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ServerResponseEntity>() {
                                    @Override
                                    public void call(ServerResponseEntity serverResponseEntity) {
                                        // On success the comment is removed from mCommentList and
                                        // mTotal drops by one; mHotNum is left unchanged.
                                        if ("0".equals(serverResponseEntity.reCode)) {//删除评论成功
                                            CustomToask.showToast(getString(R.string.delete_success));
                                            mCommentList.remove(position);
                                            mTotal--;
                                            mAdapter.setCommentList(mCommentList);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            CustomToask.showToast(getString(R.string.delete_fail));
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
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
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });

    }

    /**
     * Does nothing when no popup has been created yet or the latest one is already hidden.
     */
    public void dismissPopupWindow() {
        if (null != window && window.isShowing()) {
            window.dismiss();
        }
    }


    /**
     * Sets the alpha of the whole activity window and turns on dim-behind. The value 0.5 is used
     * while a popup is open, and 1 restores full alpha.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Requires bean. Each successful non-empty page is appended to mCommentList. A failure or a
     * non-"0" reCode leaves the list unchanged, steps a later page back and on page 1 shows the
     * network error layout, whose tap loads the detail again.
     */
    private void getComment() {
        // Set before the request so that onScrolled skips further pages until this one answers;
        // both callbacks clear it again.
        mLoading = true;
        RetrofitHelper.getDiaryApi().getDiaryComment(bean.id, TextUtils.isEmpty(mCate) ? "theme" : mCate,
                "needhot", page, COUNT, 3, "diary", 3).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCommentEntity -> {
                    mLoading = false;
                    if ("0".equals(diaryCommentEntity.reCode)) {
                        // The total is stored even when this page returns no data.
                        mTotal = diaryCommentEntity.total;
                        if (null != diaryCommentEntity.data && diaryCommentEntity.data.size() > 0) {
                            // Hot entries are counted only on the first page. For example, a first
                            // page of 20 with three "hot" listtype entries gives mHotNum 3, and
                            // the adapter is told 3.
                            if (page == 1) {
                                mHotNum = 0;
                                for (int i = 0; i < diaryCommentEntity.data.size(); i++) {
                                    if ("hot".equals(diaryCommentEntity.data.get(i).listtype)) {
                                        mHotNum++;
                                    }
                                }
                                mAdapter.setHotNum(mHotNum);
                            }

                            mAdapter.setTotalCount(mTotal);
                            mCommentList.addAll(diaryCommentEntity.data);
                            mAdapter.setCommentList(mCommentList);
                            mAdapter.notifyDataSetChanged();
                            // Decides from the server total whether more pages exist. With total
                            // 45, page 2 gives 45 > 40, so mHasMore becomes true. Page 3 gives 45
                            // <= 60, so paging stops and the footer is shown.
                            if (diaryCommentEntity.total <= COUNT * page) {
                                mHasMore = false;
                                mAdapter.setFootViewVisiable(true);
                            } else {
                                mHasMore = true;
                                mAdapter.setFootViewVisiable(false);
                            }
                        }
                        // Any "0" reCode hides the empty layout, even when the page came back
                        // empty.
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else if (page > 1) {
                        page--;
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mLoading = false;
                    if (page > 1) {
                        page--;
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back and send views are registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                send();
                break;
        }
    }

    /**
     * Posts the text in the box as a comment or a reply. Empty text only shows a toast, and
     * without a stored user id the login flow starts and nothing is sent. Otherwise the send view
     * stops taking clicks until addSuccess, replySuccess or fail turns it back on. The listener is
     * registered before the request starts.
     */
    private void send() {
        // contentText is a local String captured by the callbacks, so clearing the box on success
        // does not change the text that was posted.
        String contentText = mEdittext.getText().toString();
        if (TextUtils.isEmpty(contentText)) {
            CustomToask.showToast(getString(R.string.please_input_content));
        } else if (TextUtils.isEmpty(SPUtils.getUserId())) {
            LoginUtils loginUtils = new LoginUtils(mContext);
            loginUtils.login(mContext);
        } else {
            mSend.setClickable(false);
            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                @Override
                public void addSuccess(String commentid, String communityid) {
                    mSend.setClickable(true);
                    CustomToask.showToast(getString(R.string.comment_success));
                    mEdittext.setText("");
                    mReplyUserid = "";
                    mReplyUserName = "";
                    mReplyCommentid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    com.evrovex.diary.utils.Utils.hideKeybord((Activity) mContext);
                    mTotal++;
                    List<DiaryCommentEntity.DataBean.UserHor> userHorList = new ArrayList<>();
                    // Medals are stored as JSON under "user_medal". When present, they are parsed
                    // as FansAndCareNumEntity medals, and each one's id and image are copied into
                    // the comment entity's medal type.
                    String userHor = SPUtils.get("user_medal", "").toString();
                    if (!TextUtils.isEmpty(userHor)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                        }.getType();
                        List<FansAndCareNumEntity.DataBean.UserHor> userHors = new ArrayList<>();
                        userHors = gson.fromJson(userHor, type);
                        if (userHor != null) {
                            for (int i = 0; i < userHors.size(); i++) {
                                DiaryCommentEntity.DataBean.UserHor horBean = new DiaryCommentEntity.DataBean.UserHor(userHors.get(i).horid, userHors.get(i).img);
                                userHorList.add(horBean);
                            }
                        }
                    }


                    // the new comment goes right after the hot comments, or first if there are none
                    ArrayList<DiaryCommentEntity.DataBean> newList = new ArrayList<>();
                    if (mCommentList.size() > 0) {
                        // Runs size + 1 times, so every old entry and the new one are placed. With
                        // 5 entries and mHotNum 2, i 0 and 1 copy entries 0 and 1, i 2 adds the
                        // new comment, and i 3 to 5 copy entries 2 to 4. When mHotNum is 0, or at
                        // least the list size, the new comment goes to index 0 and every old entry
                        // shifts down by one.
                        for (int i = 0; i <= mCommentList.size(); i++) {
                            if (mHotNum == 0 || mHotNum >= mCommentList.size()) {
                                if (i == 0) {
                                    newList.add(new DiaryCommentEntity.DataBean(communityid, commentid, contentText, mTotal,
                                            "", false, "all", 0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "",
                                            com.evrovex.diary.utils.Utils.getPhoneInfo(mContext), "", new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(), userHorList));
                                } else {
                                    newList.add(mCommentList.get(i - 1));
                                }
                            } else {
                                if (i == mHotNum) {
                                    newList.add(new DiaryCommentEntity.DataBean(communityid, commentid, contentText, mTotal,
                                            "", false, "all", 0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "",
                                            com.evrovex.diary.utils.Utils.getPhoneInfo(mContext), "", new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(), userHorList));
                                } else if (i < mHotNum) {
                                    newList.add(mCommentList.get(i));
                                } else {
                                    newList.add(mCommentList.get(i - 1));
                                }
                            }
                        }
                    } else {
                        newList.add(new DiaryCommentEntity.DataBean(communityid, commentid, contentText, mTotal,
                                "", false, "all", 0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "",
                                com.evrovex.diary.utils.Utils.getPhoneInfo(mContext), "", new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(), userHorList));
                    }
                    // The field keeps the same list object; only its contents are replaced with
                    // the rebuilt order.
                    mCommentList.clear();
                    mCommentList.addAll(newList);
                    mAdapter.setCommentList(mCommentList);
                    // Here the adapter's total becomes the loaded list size, whereas getComment
                    // passes the server total.
                    mAdapter.setTotalCount(mCommentList.size());
                    // Shows the footer when the raised total is below what the loaded pages can
                    // hold. On page 1, mTotal 12 gives 12 < 20 and the footer is shown; with
                    // mTotal 25 it stays hidden.
                    if (mTotal < page * COUNT) {
                        mAdapter.setFootViewVisiable(true);
                    } else {
                        mAdapter.setFootViewVisiable(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void replySuccess(String commentid, String communityid) {
                    mSend.setClickable(true);
                    CustomToask.showToast(getString(R.string.reply_success));
                    com.evrovex.diary.utils.Utils.hideKeybord((Activity) mContext);
                    for (int i = 0; i < mCommentList.size(); i++) {
                        if (mCommentList.get(i).commentid.equals(commentid)) {
                            mCommentList.get(i).replynum++;
                            mCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(communityid, commentid, contentText, mReplyUserid,
                                    mReplyUserName, "", SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString()));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mEdittext.setText("");
                    mReplyUserid = "";
                    mReplyUserName = "";
                    mReplyCommentid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                }

                @Override
                public void zanSuccess() {

                }

                @Override
                public void cancelZanSuccess() {

                }

                @Override
                public void fail(String reason) {
                    mSend.setClickable(true);
                    if (!TextUtils.isEmpty(reason)) {
                        CustomToask.showToast(reason);
                    } else {
                        CustomToask.showToast(getString(R.string.reply_fail));
                    }
                }
            });
            // An empty reply comment id posts a top-level comment on bean.id, with the same
            // fallback from an empty cate to "theme"; otherwise a reply is sent with the stored
            // target fields.
            if (TextUtils.isEmpty(mReplyCommentid)) {
                mCommentUtils.addComment(contentText, contentText, TextUtils.isEmpty(mCate) ? "theme" : mCate, bean.id, "", "");
            } else {
                mCommentUtils.addReply(mReplyCommentid, contentText, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are reported under the class name in onResume and onPause, so
        // each visible stretch is recorded as one page view.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
