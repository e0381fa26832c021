/*
 * Screen where the user writes a comment on an item named by the "id" and "type" intent extras,
 * posts it through CommentUtils and hands the new comment back to the launching screen. onCreate
 * binds the views, then initView reads the extras and hooks a live character counter. Tapping the
 * send text runs sendComment, which shows a non-cancelable progress dialog and registers a
 * listener. On success the listener builds a DiaryCommentEntity.DataBean from the returned ccid
 * and time plus stored profile data, then finishes with RESULT_OK. The back key and the back icon
 * both ask for confirmation before finishing, and page start and end are reported to
 * MobclickAgent.
 */
package com.evrovex.diary.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.FansAndCareNumEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WriteWebViewCommentActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mSendComment;
    @Bind(R.id.content)
    EditText mContent;
    @Bind(R.id.words_num)
    TextView mWordsNum;

    private CommentUtils mCommentUtils;

    /**
     * Rebuilt by initDialog on every send; mDialogText is the label inside it that shows the
     * saving message.
     */
    private Dialog mProgressDialog;
    private TextView mDialogText;

    /**
     * Replaced in initView by the "id" and "type" extras, which become null if the launcher did
     * not supply them.
     */
    private String mId = "";
    private String mType = "";

    private int mRetryTimes = 0;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        ButterKnife.bind(this);
        // mContext must be set before CommentUtils is built and before initView, which loads
        // drawables and strings through it.
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);
        initView();
    }

    private void initView() {
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getStringExtra("type");
        mTitle.setText(getString(R.string.comment));
        mSendComment.setText(getString(R.string.post_topic));
        mSendComment.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mSendComment.setOnClickListener(this);
        mBack.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.delete_black_circle));
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                // Shows only the current length against 150, e.g. typing "hello" gives 5/150; this
                // watcher never shortens the text.
                mWordsNum.setText(String.valueOf(charSequence.length()) + "/150");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the screen closes only through the
        // dialog's confirm button; cancel just dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonDialog.newInstance().setLayoutId(R.layout.dialog_common)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(ViewHolder holder, BaseDialog dialog) {
                            TextView text = holder.getView(R.id.tv_msg);
                            text.setText(mContext.getString(R.string.giveup_topic));
                            holder.getView(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
                            holder.getView(R.id.tv_confirm).setOnClickListener(v -> {
                                dialog.dismiss();
                                finish();
                            });
                        }
                    })
                    .setMargin(52)
                    .setHeight(127)
                    .show(((FragmentActivity) mContext).getSupportFragmentManager());
            return true;
        }
        // Any other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same confirm-to-discard dialog as the back key, so the icon and the key behave
            // alike.
            case R.id.back:
                CommonDialog.newInstance().setLayoutId(R.layout.dialog_common)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            protected void convertView(ViewHolder holder, BaseDialog dialog) {
                                TextView text = holder.getView(R.id.tv_msg);
                                text.setText(mContext.getString(R.string.giveup_topic));
                                holder.getView(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
                                holder.getView(R.id.tv_confirm).setOnClickListener(v -> {
                                    dialog.dismiss();
                                    finish();
                                });
                            }
                        })
                        .setMargin(52)
                        .setHeight(127)
                        .show(((FragmentActivity) mContext).getSupportFragmentManager());
                break;

            case R.id.right_text:
                sendComment();
                break;
        }
    }

    private void initDialog() {
        // A fresh Dialog is created on each call, with the loading GIF put into its ImageView
        // through Glide.
        mProgressDialog = new Dialog(this, R.style.progress_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.loading_view);
        Glide.with(this).load(R.drawable.dialog_loading).asGif().into(imageView);

        mProgressDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mProgressDialog.setCancelable(false);//点击返回键不能取消
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //没有这句话，背景会是全黑，影响效果
        mDialogText = ((TextView) mProgressDialog.findViewById(R.id.loading_text));
    }

    /**
     * 关闭dialog
     */
    private void dismissDialog() {
        // Makes the call a no-op when no dialog was ever created or it is already closed, so both
        // result callbacks can call it unconditionally.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void sendComment() {
        // Only the length is checked, so whitespace-only text is sent, while empty text shows a
        // prompt toast and sends nothing.
        if (mContent.getText().length() > 0) {
            // Sending stays disabled until addSuccess or fail re-enables it, which keeps repeated
            // taps from posting the same comment again while a request is pending.
            mSendComment.setClickable(false);
            initDialog();
            mProgressDialog.show();
            mDialogText.setText(getString(R.string.saving));
            String content = mContent.getText().toString();
            // The typed text is passed in two argument positions and the last two are empty; the
            // outcome comes back through the listener registered on the next statement.
            mCommentUtils.addComment(content, content, mType, mId, "", "");
            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                @Override
                public void addSuccess(String ccid, String time) {
                    dismissDialog();
                    mSendComment.setClickable(true);
                    CustomToask.showToast(getString(R.string.comment_success));

                    // Stored medals are a JSON list of FansAndCareNumEntity UserHor objects, and
                    // each one is copied into a DiaryCommentEntity UserHor with the same horid and
                    // img; an empty stored string leaves res3 empty.
                    String res = SPUtils.get("user_medal", "").toString();
                    List<DiaryCommentEntity.DataBean.UserHor> res3 = new ArrayList<>();
                    if (!TextUtils.isEmpty(res)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                        }.getType();
                        List<FansAndCareNumEntity.DataBean.UserHor> res2 = new ArrayList<>();
                        res2 = gson.fromJson(res, type);
                        if (res != null) {
                            for (int i = 0; i < res2.size(); i++) {
                                DiaryCommentEntity.DataBean.UserHor horToList = new DiaryCommentEntity.DataBean.UserHor(res2.get(i).horid, res2.get(i).img);
                                res3.add(horToList);
                            }
                        }
                    }
                    // The comment is assembled locally from the server's ccid and time, the typed
                    // content, the stored user id, icon and nickname, and device info, with its
                    // numeric counters starting at 0.
                    DiaryCommentEntity.DataBean data = new DiaryCommentEntity.DataBean(time, ccid, content, 0, "", false,
                            "all", 0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "", Utils.getPhoneInfo(mContext), "", new ArrayList<>(), res3);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    // The DataBean is placed under key "data" in a Bundle stored as the "bundle"
                    // extra of the launching intent, and that same intent is returned as the
                    // result.
                    getIntent().putExtra("bundle", bundle);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }

                // Like, unlike and reply callbacks are not used by this screen.
                @Override
                public void zanSuccess() {

                }

                @Override
                public void cancelZanSuccess() {

                }

                @Override
                public void fail(String msg) {
                    // Re-enables sending and shows the server's message, or the generic
                    // reply-failed text when the message is null or empty.
                    dismissDialog();
                    mSendComment.setClickable(true);
                    if (!TextUtils.isEmpty(msg)) {
                        CustomToask.showToast(msg);
                    } else {
                        CustomToask.showToast(getString(R.string.reply_fail));
                    }
                }

                @Override
                public void replySuccess(String ccid, String time) {

                }
            });
        } else {
            CustomToask.showToast(getString(R.string.please_input_content));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page record opened in onResume under the same class name.
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
