/*
 * Shows the paged comment list for one diary entry and lets the user post comments, reply to
 * comments and sub-replies, mention followed users, delete their own entries and report others.
 * initView reads the intent extras, and getComment then appends each page of results to
 * mDiaryCommentList, the list handed to AllCommentAdapter. Item clicks set the reply fields
 * (mReplyCommentid and the four beside it), and scrolling or a successful send clears them. In
 * onClick, an empty mReplyCommentid means a new comment and any other value means a reply. mAtList
 * holds the mentions with their text ranges, and the text and selection listeners keep it in step
 * with the edit box.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.AllCommentAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.AtEntity;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.FansAndCareNumEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.ConfirmDialog;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SelectedEditText;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.ReportPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllCommentActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Page size asked of the server; getComment and addSuccess compare the total with COUNT * page
     * to tell whether more pages remain, e.g. total 45 on page 2 gives 45 > 40, so loading more
     * stays on.
     */
    private static final int COUNT = 20;
    /**
     * Number of child replies requested with each top-level comment in getComment.
     */
    public static final int SON_REPLY_COUNT = 2;
    private AllCommentAdapter mAllCommentAdapter;
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryCommentList = new ArrayList();
    /**
     * 1-based page number; onLoadMore raises it before fetching, and only page 1 shows the loading
     * layout.
     */
    private int page = 1;
    private String mDiaryId;
    private String mUserId;
    private String mRenderImg;
    private Context mContext;
    /**
     * Count shown in the title as all_comment(total); it starts from the intent extra and is
     * changed locally on add and delete, not taken from the server response.
     */
    private int mTotal;
    /**
     * Intent type: 1 maps to note, while 0 and any other value map to other, stored in
     * mCommentType.
     */
    private int mType;
    private String mCommentType;
    /**
     * Each popup show method inflates a new view and window and overwrites these two fields, so
     * dismissPopupWindow closes only the latest popup.
     */
    private View mPopupView;
    private PopupWindow window;
    private CommentUtils mCommentUtils;
    private List<AtEntity> mAtList = new ArrayList<>();
    private String atUserId;
    private String atUserName;
    /**
     * Map from user id to user name for mentions. JSONObject.put replaces an existing key, so
     * mentioning the same user twice keeps one entry. It is a field and is renewed for each
     * send.
     */
    JSONObject atuser = new JSONObject();

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.edittext)
    SelectedEditText mEditText;
    @Bind(R.id.send)
    ImageView mSend;

    /**
     * Reply target. mReplyCommentid is the top-level comment a reply belongs to; the other four
     * are set only when replying to a sub-reply and stay empty when replying to a top-level
     * comment.
     */
    private String mReplyUserName;
    private String mReplyUserid;
    private String mReplyUserMsgId;
    private String mReplyCommentid;
    private String mReplyUserMsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_comment);
        ButterKnife.bind(this);
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);
        initView();
        getComment();
        // Moves the cursor to the end of a mention when it lands strictly inside one, so a mention
        // is not edited piece by piece; e.g. for a mention from 5 to 10, a cursor at 7 moves to
        // 10, while 5 or 10 are left alone.
        mEditText.setEditTextSelectChange(new SelectedEditText.EditTextSelectChange() {
            @Override
            public void change(int start, int end) {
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
        // Opens the friend picker when an @ is typed and deletes a whole mention when a deletion
        // reaches it.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count > before means characters were added, and only then is the text checked
                // for an @.
                if (count > before) {
                    String addAtStr = s.toString();
                    // The picker opens only when the last @ is the final character, e.g. 'hi @'
                    // opens it but 'a@b' does not; the result comes back in onActivityResult under
                    // request code 1.
                    if (addAtStr.contains("@")) {
                        //获取添加字符的指针位置
                        int index = addAtStr.lastIndexOf("@");
                        //如果增加为@则转到选择好友Activity@
                        if (index == addAtStr.length() - 1) {
                            Intent intent = new Intent(AllCommentActivity.this, MyAttentionActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    }
                } else if (count < before) {
                    // On deletion, each mention is found again by searching for its name, with
                    // index at the @ before it and end just past it. For text 'hi @Ann', Ann is
                    // found at 4, so index is 3 and end is 7. A one-character delete with start 7
                    // gives 7 >= 7 and 6 < 7, so '@Ann' is cut from 3 to 7, the cursor goes to the
                    // end and the entry is dropped, with i-- keeping the loop on the next element.
                    for (int i = 0; i < mAtList.size(); i++) {
                        int index = mEditText.getText().toString().indexOf(mAtList.get(i).userName) - 1;
                        int end = index + mAtList.get(i).userName.length() + 1;
                        if (start >= end && start - before < end) {
                            try {
                                // Built from the new text so the colour spans of other mentions
                                // are carried into the replacement.
                                SpannableStringBuilder _s = new SpannableStringBuilder(s);
                                _s.replace(index, end, "");
                                mEditText.setText(_s);
                                mEditText.setSelection(mEditText.getText().length());
                                mAtList.remove(i);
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
    }


    private void initView() {
        // Extras read here: diaryid, renderimg, userid, total and type. userid decides the
        // long-press option and is passed to addComment.
        mDiaryId = getIntent().getStringExtra("diaryid");
        mRenderImg = getIntent().getStringExtra("renderimg");
        mUserId = getIntent().getStringExtra("userid");
        mTotal = getIntent().getIntExtra("total", 0);
        mType = getIntent().getIntExtra("type", 0);
        switch (mType) {
            case 0:
                mCommentType = "other";
                break;
            case 1:
                mCommentType = "note";
                break;
            default:
                mCommentType = "other";
                break;
        }
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mTitle.setText(getString(R.string.all_comment) + "(" + mTotal + ")");
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Tapping the empty or error layout fetches the current page again and hides the layout.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getComment();
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        });

        mAllCommentAdapter = new AllCommentAdapter(mContext, mDiaryCommentList);
        // Pull to refresh is off and only load-more paging is used, which is why onRefresh is
        // empty.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mXRecyclerView.setAdapter(mAllCommentAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
            }

            // getComment appends results, so raising the page first keeps the earlier pages in the
            // list.
            @Override
            public void onLoadMore() {
                page++;
                getComment();
            }
        });

        // Any scroll state change hides the keyboard and drops the pending reply target, so the
        // next send is a new comment; the typed text and mAtList are kept.
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Utils.hideKeybord((Activity) mContext);
                mEditText.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }
        });
        mAllCommentAdapter.setOnItemClickListener(new AllCommentAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Tapping your own comment offers reply or delete. Tapping another user's comment
                // enters reply mode at once, setting only mReplyCommentid, so the reply has no
                // sub-reply target.
                if (mDiaryCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position);
                } else {
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).username);
                }
            }

            @Override
            public void onLongClick(int position) {
                // Long press offers delete when the logged-in user id equals the userid extra, and
                // report otherwise.
                if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
                    showDelPopupWindow(getString(R.string.delete), position);
                } else {
                    showReportPopupWindow(getString(R.string.report), position);
                }
            }

            @Override
            public void onReplyClick(int position, int morePosition) {
                // Tapping a sub-reply: your own offers only delete. Another user's sets the parent
                // comment id plus the sub-reply's author, author id, comment id and text as the
                // reply target.
                if (mDiaryCommentList.get(position).childcomment.get(morePosition).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position, morePosition);
                } else {
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mReplyUserName = mDiaryCommentList.get(position).childcomment.get(morePosition).username;
                    mReplyUserid = mDiaryCommentList.get(position).childcomment.get(morePosition).userid;
                    mReplyUserMsgId = mDiaryCommentList.get(position).childcomment.get(morePosition).commentid;
                    mReplyUserMsg = mDiaryCommentList.get(position).childcomment.get(morePosition).content;
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).childcomment.get(morePosition).username);
                }
            }

            @Override
            public void onChildItemLongClick(int position, int itemPosition) {
                // Opens the report popup for the sub-reply, anchored at the send button; any
                // exception from the lookups is printed and ignored.
                try {
                    DiaryCommentEntity.DataBean.ChildcommentBean bean = mDiaryCommentList.get(position).childcomment.get(itemPosition);
                    new ReportPopupWindow(AllCommentActivity.this, findViewById(R.id.send), ReportPopupWindow.REPORT_TYPE_REPLY, bean.commentid, bean.username);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the friend picker started when @ is typed; the picked id and name
        // become a mention.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            atUserId = data.getStringExtra("userid");
            atUserName = data.getStringExtra("username");
            AtEntity atEntity = new AtEntity(atUserId, atUserName);
            // contains relies on AtEntity.equals; an entity judged equal to a listed one is not
            // added again, but the cursor still moves to the end.
            if (!mAtList.contains(atEntity)) {
                mAtList.add(atEntity);
                // Appends the name and a space after the typed @. For text 'hi @' and name Ann, s
                // is 'hi @Ann ' with length 8, so end is 7 and start is 7 - 3 - 1 = 3, which
                // covers '@Ann'.
                String s = mEditText.getText() + atEntity.userName + " ";
                atEntity.setEnd(s.length() - 1);
                atEntity.setStart(s.length() - 1 - atEntity.userName.length() - 1);
                SpannableString ss = new SpannableString(s);
                // setText replaces the whole text, so every listed mention whose name still
                // appears is coloured again on the new string.
                for (AtEntity entity : mAtList) {
                    if (s.contains(entity.userName)) {
                        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.diary_text68)), entity.getStart(), entity.getEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                mEditText.setText(ss);
            }
            mEditText.setSelection(mEditText.getText().toString().length());
        }
    }

    /**
     * Reuses the delete popup layout with its first button relabelled; tapping it opens
     * ReportActivity for the top-level comment at position.
     */
    private void showReportPopupWindow(String del, final int position) {
        setDelWindowStyle();
        TextView tvReport = (TextView) mPopupView.findViewById(R.id.delete);
        TextView tvCancel = (TextView) mPopupView.findViewById(R.id.cancel);
        tvReport.setText(del);
        tvReport.setOnClickListener(view -> {
            Intent intent = new Intent(AllCommentActivity.this, ReportActivity.class);
            intent.putExtra("show_type", "comment");
            intent.putExtra("code_relate", mDiaryCommentList.get(position).commentid);
            startActivity(intent);
            dismissPopupWindow();
        });
        tvCancel.setOnClickListener(view ->
                dismissPopupWindow()
        );
    }

    /**
     * Delete popup for a top-level comment; the first button hands over to delComment, which asks
     * for confirmation.
     */
    private void showDelPopupWindow(String reply, final int position) {
        setDelWindowStyle();
        TextView tvDelete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView tvCancel = (TextView) mPopupView.findViewById(R.id.cancel);
        tvDelete.setText(reply);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delComment(position);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Inflates a fresh popup_reply_delete view and shows it at the bottom of the send button's
     * window, dimming the activity to half alpha until dismissed. Callers look up children of
     * mPopupView only after this call, because it replaces mPopupView.
     */
    private void setDelWindowStyle() {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(AllCommentActivity.this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(AllCommentActivity.this, 1f);
            }
        });
    }

    /**
     * Popup for your own sub-reply; confirming deletes the child comment at morePosition under the
     * comment at position.
     */
    private void showPopupWindow(String reply, final int position, final int morePosition) {
        setDelWindowStyle();

        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(reply);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(AllCommentActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // With reCode "0", the sub-reply is removed locally and the parent's
                        // replynum drops by one; any other code or an error shows the failure
                        // toast. The dialog is dismissed right after subscribing, without waiting
                        // for the result.
                        RetrofitHelper.getDiaryApi().delDiaryReply(mDiaryCommentList.get(position).childcomment.get(morePosition).commentid, "diary")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        entity -> {
                                            if ("0".equals(entity.reCode)) {
                                                CustomToask.showToast(getString(R.string.delete_success));
                                                mDiaryCommentList.get(position).childcomment.remove(morePosition);
                                                mDiaryCommentList.get(position).replynum--;
                                                mAllCommentAdapter.notifyDataSetChanged();
                                            } else {
                                                CustomToask.showToast(getString(R.string.delete_fail));
                                            }
                                        },
                                        throwable -> CustomToask.showToast(getString(R.string.delete_fail)));
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                // The popup closes as soon as delete is tapped, while the confirm dialog stays
                // open.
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
     * Asks for confirmation, then deletes the top-level comment at position on the server.
     */
    private void delComment(final int position) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(AllCommentActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // On success the comment is removed, mTotal and the title drop by one, and at zero
                // the no-data layout is shown.
                RetrofitHelper.getDiaryApi().delDiaryComment(mDiaryCommentList.get(position).commentid, "diary", mDiaryId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                                    if ("0".equals(entity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        mDiaryCommentList.remove(position);
                                        mTotal--;
                                        mTitle.setText(getString(R.string.all_comment) + "(" + mTotal + ")");
                                        mAllCommentAdapter.notifyDataSetChanged();
                                        if (mTotal == 0)
                                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                },
                                throwable -> CustomToask.showToast(getString(R.string.delete_fail)));
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        // Closes the popup that led here; the confirm dialog shown above stays on screen.
        dismissPopupWindow();
    }

    /**
     * Two-action popup for your own top-level comment. It reuses popup_change_avatar, with its
     * take_photo and choose_album buttons relabelled as txt1 and txt2, and it sets up the window
     * the same way setDelWindowStyle does.
     */
    private void showPopupWindow(String txt1, String txt2, final int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(AllCommentActivity.this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(AllCommentActivity.this, 1f);
            }
        });

        TextView reply = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView delete = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        reply.setText(txt1);
        delete.setText(txt2);
        // Reply sets only mReplyCommentid, so the reply carries no sub-reply target.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showKeyboard(mEditText);
                mReplyCommentid = mDiaryCommentList.get(position).commentid;
                mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).username);
                dismissPopupWindow();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delComment(position);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    public void dismissPopupWindow() {
        if (window != null && window.isShowing())
            window.dismiss();
    }

    /**
     * Dims the whole activity window through its alpha: 0.5 while a popup shows and 1 once it
     * closes.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Fetches top-level comments for the current page, COUNT per page with SON_REPLY_COUNT child
     * replies each, and appends them to mDiaryCommentList on the main thread.
     */
    private void getComment() {
        if (page == 1)
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        RetrofitHelper.getDiaryApi().getDiaryComment(mDiaryId, mCommentType, "", page, COUNT, SON_REPLY_COUNT, "diary", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                diaryCommentEntity -> {
                    // Ends the load-more indicator on success and on error alike, so the list can
                    // ask again.
                    mXRecyclerView.loadMoreComplete();
                    int total = diaryCommentEntity.total;
                    // A total of 0 shows the no-data layout and stops paging; otherwise each
                    // result is copied field by field into a new DataBean.
                    if (total > 0) {
                        for (int i = 0; i < diaryCommentEntity.data.size(); i++) {
                            DiaryCommentEntity.DataBean data = diaryCommentEntity.data.get(i);
                            ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childcomment = (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) data.childcomment;
                            String addtime = data.addtime;
                            String commentid = data.commentid;
                            String content = data.content;
                            int floor = data.floor;
                            String img = data.img;
                            boolean ispraise = data.ispraise;
                            String listtype = data.listtype;
                            int praisenum = data.praisenum;
                            int replynum = data.replynum;
                            String smallimg = data.smallimg;
                            String userid = data.userid;
                            String userimg = data.userimg;
                            String username = data.username;
                            String areainfo = data.areainfo;
                            String phoneinfo = data.phoneinfo;
                            String level = data.level;
                            String atuser = data.atuser;
                            ArrayList<DiaryCommentEntity.DataBean.UserHor> userhor = (ArrayList<DiaryCommentEntity.DataBean.UserHor>) data.userhor;

                            mDiaryCommentList.add(new DiaryCommentEntity.DataBean(addtime, commentid, content, floor, img,
                                    ispraise, listtype, praisenum, replynum, smallimg, userid, userimg, username, areainfo,
                                    phoneinfo, level, childcomment, userhor, atuser, data.isVip()));
                        }
                        // Stops paging and shows the footer once every comment fits in the pages
                        // loaded, e.g. total 35 on page 2 gives 35 <= 40.
                        if (total <= COUNT * page) {
                            mXRecyclerView.setLoadingMoreEnabled(false);
                            mAllCommentAdapter.setFootViewVisiable(true);
                        } else {
                            mXRecyclerView.setLoadingMoreEnabled(true);
                            mAllCommentAdapter.setFootViewVisiable(false);
                        }
                        if (mDiaryCommentList.size() > 0) {
                            mAllCommentAdapter.notifyDataSetChanged();
                        }

                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        mXRecyclerView.setLoadingMoreEnabled(false);
                    }
                },
                throwable -> {
                    // Errors show the network error layout, whose tap handler fetches the same
                    // page number again.
                    mXRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // Empty text shows a toast and a missing stored user id starts login. Otherwise
                // the send button is disabled, and the callbacks below enable it again.
                String content = mEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    CustomToask.showToast(getString(R.string.please_input_content));
                } else if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    (new LoginUtils(mContext)).login(mContext);
                } else {
                    mSend.setClickable(false);

                    // The listener is set before the request is made; content is captured here for
                    // building the local entry.
                    mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                        @Override
                        public void addSuccess(String commentid, String addtime) {
                            mSend.setClickable(true);
                            CustomToask.showToast(getString(R.string.comment_success));
                            mAtList.clear();
                            mEditText.setText("");
                            mReplyUserid = "";
                            mReplyUserName = "";
                            mReplyCommentid = "";
                            mReplyUserMsgId = "";
                            mReplyUserMsg = "";
                            Utils.hideKeybord((Activity) mContext);
                            // The new comment is shown without fetching again. mTotal grows and
                            // also serves as its floor, and the entry is built from the stored
                            // profile, medal list, phone info and the atuser map sent with it.
                            mTotal++;
                            mTitle.setText(getString(R.string.all_comment) + "(" + mTotal + ")");
                            // The medal list is stored as JSON; each FansAndCareNumEntity medal is
                            // copied by id and image into a DiaryCommentEntity medal.
                            String usrHor = SPUtils.get("user_medal", "").toString();
                            Type type = null;
                            List<DiaryCommentEntity.DataBean.UserHor> userhor = new ArrayList<>();
                            if (!TextUtils.isEmpty(usrHor)) {

                                Gson gson = new Gson();
                                type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                                }.getType();
                                ArrayList<FansAndCareNumEntity.DataBean.UserHor> arrayList = new ArrayList<>();
                                List<FansAndCareNumEntity.DataBean.UserHor> userHorsList = gson.fromJson(usrHor, type);
                                if (usrHor != null) {
                                    for (int n = 0; n < userHorsList.size(); n++) {
                                        String horid = userHorsList.get(n).horid;
                                        String img = userHorsList.get(n).img;
                                        userhor.add(new DiaryCommentEntity.DataBean.UserHor(horid, img));
                                    }
                                }

                            }
                            // the new comment goes first, followed by the already loaded ones
                            List<DiaryCommentEntity.DataBean> allCommentdata = new ArrayList<>();
                            // Index 0 gets the new comment and each later index i gets old entry i
                            // - 1, so i runs up to size inclusive; e.g. 3 loaded comments give 4
                            // entries.
                            if (mDiaryCommentList.size() > 0) {
                                for (int i = 0; i <= mDiaryCommentList.size(); i++) {
                                    if (i == 0) {
                                        allCommentdata.add(new DiaryCommentEntity.DataBean(addtime, commentid, content, mTotal, "", false,
                                                "all", 0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(),
                                                SPUtils.get("user_nickname", "").toString(), "", Utils.getPhoneInfo(mContext), "", new ArrayList(), userhor, atuser.toString(), SPUtils.getBoolean("is_vip", false)));
                                    } else {
                                        allCommentdata.add(mDiaryCommentList.get(i - 1));
                                    }
                                }

                            } else {
                                allCommentdata.add(new DiaryCommentEntity.DataBean(addtime, commentid, content, mTotal, "", false,
                                        "all", 0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(),
                                        SPUtils.get("user_nickname", "").toString(), "", Utils.getPhoneInfo(mContext), "", new ArrayList(), userhor, atuser.toString(), SPUtils.getBoolean("is_vip", false)));
                            }
                            // mDiaryCommentList is refilled in place with the new order rather
                            // than assigned a new list.
                            mDiaryCommentList.clear();
                            mDiaryCommentList.addAll(allCommentdata);
                            // Same footer rule as getComment, using the raised mTotal.
                            if (mTotal <= COUNT * page) {
                                mAllCommentAdapter.setFootViewVisiable(true);
                            } else {
                                mAllCommentAdapter.setFootViewVisiable(false);
                            }
                            mAllCommentAdapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }

                        @Override
                        public void replySuccess(String parentId, String commentid) {
                            mSend.setClickable(true);
                            CustomToask.showToast(getString(R.string.reply_success));
                            Utils.hideKeybord((Activity) mContext);
                            for (int i = 0; i < mDiaryCommentList.size(); i++) {
                                if (mDiaryCommentList.get(i).commentid.equals(parentId)) {
                                    mDiaryCommentList.get(i).replynum++;
                                    mDiaryCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(commentid,
                                            parentId, content, mReplyUserid, mReplyUserName, "",
                                            SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString(), atuser.toString()));
                                }
                            }
                            mAllCommentAdapter.notifyDataSetChanged();
                            mAtList.clear();
                            mEditText.setText("");

                            mReplyUserid = "";
                            mReplyUserName = "";
                            mReplyCommentid = "";
                            mReplyUserMsgId = "";
                            mReplyUserMsg = "";

                        }

                        @Override
                        public void fail(String reason) {
                            mSend.setClickable(true);
                            if (!TextUtils.isEmpty(reason))
                                CustomToask.showToast(reason);
                            else
                                CustomToask.showToast(getString(R.string.reply_fail));
                        }

                        @Override
                        public void zanSuccess() {

                        }

                        @Override
                        public void cancelZanSuccess() {

                        }

                    });
                    // A new mention map is made for each send but filled only for new comments, so
                    // a reply sends no mentions and its local child entry gets an empty map.
                    atuser = new JSONObject();
                    if (TextUtils.isEmpty(mReplyCommentid)) {
                        for (AtEntity entity : mAtList) {
                            try {
                                atuser.put(entity.userId, entity.userName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // addComment receives the text twice, the comment type, the diary id, the
                        // image built from renderimg, the userid extra and the mention map.
                        mCommentUtils.addComment(content, content, mCommentType, mDiaryId, Utils.getImage(mRenderImg), mUserId, atuser);
                    } else {
                        // Replies go to mReplyCommentid; the sub-reply fields are empty when the
                        // target is a top-level comment.
                        mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
                    }
                }

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page start here and the page end in onPause are reported to MobclickAgent under the
        // class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
