/*
 * Lets the user write a topic post with text and up to nine picked images, then submits it.
 * Sending with images shows a blocking progress dialog and fetches an upload token if none is
 * cached. It then uploads the images one at a time in list order: GIFs as they are, others after
 * compression. Each success appends the returned key to a semicolon-joined string and advances
 * mCurrentUploadPic. After the last image, or at once when there are no images, sendTopic posts
 * the text, tribe code and key string, announces the new topic on RxBus and finishes. Each stage
 * retries on failure with its own counter.
 */
package com.evrovex.diary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.WriteTopicImageAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.WriteTopicEvent;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WriteTopicActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Limit on picked images. It is passed to the picker as max_num and checked before the picker
     * opens from the image grid.
     */
    public static final int MAX_NUM = 9;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mSendTopic;
    @Bind(R.id.content)
    EditText mContent;
    @Bind(R.id.words_num)
    TextView mWordsNum;
    @Bind(R.id.xrecyclerview)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.img_add_pic)
    View mBottomLayout;

    private Context mContext;

    private WriteTopicImageAdapter mWriteTopicImageAdapter;
    private ArrayList<String> mImgList = new ArrayList<>();
    /**
     * Overwritten in initView by the "tribeid" intent extra, which is null when the extra is
     * absent. It is sent as tribeCode.
     */
    private String tribeid = "";

    /**
     * User id, then the current time as yyyyMMddHHmmss, then the literal "android". It is built
     * once per screen in initView and copied to pic_name.
     */
    private String mUploadPicNamePrefix;
    /**
     * Upload token cached after the first successful fetch, so later sends from this screen skip
     * getToken.
     */
    private String mToken;
    private String pic_name;
    /**
     * Server keys of the uploaded images, joined by ";" in upload order. It is cleared before each
     * send and sent as imgUrl.
     */
    private String mImgStr = "";
    /**
     * Each retry counter allows three attempts in total before giving up. Each is reset to 0 after
     * a success or after giving up.
     */
    private int mRetryTimes = 0;
    private int mRetryCompressTimes = 0;
    private int mRetryUploadPicTimes = 0;
    /**
     * Index into mImgList of the image being uploaded. It is reset to 0 before each send and
     * advanced only after an upload succeeds.
     */
    private int mCurrentUploadPic = 0;

    private UploadManager mUploadManager;
    private Configuration mConfiguration;
    private Dialog mProgressDialog;
    private TextView mDialogText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_topic);
        ButterKnife.bind(this);

        mContext = this;

        // Upload settings: 256 KiB chunks, chunked uploading for files over 512 KiB, a 10-second
        // connect timeout and a 60-second response timeout, in a fixed zone.
        mConfiguration = new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .zone(FixedZone.zone0)
                .build();
        mUploadManager = new UploadManager(mConfiguration);

        initView();

    }

    /**
     * Tapping the add-picture row opens the picker with the current selection and the limit. The
     * result comes back in onActivityResult with request code 0.
     */
    @OnClick(R.id.rl_add_pic)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_add_pic:
                Intent intent = new Intent(mContext, ChooseTopicImgActivity.class);
                intent.putExtra("imgs", mImgList);
                intent.putExtra("max_num", MAX_NUM);
                startActivityForResult(intent, 0);
                break;
        }
    }

    private void initView() {
        // Computed once here, so the prefix holds the time the screen was opened, not the time of
        // sending.
        mUploadPicNamePrefix = SPUtils.getUserId() + new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date(System.currentTimeMillis())) + "android";
        pic_name = mUploadPicNamePrefix;
        tribeid = getIntent().getStringExtra("tribeid");

        mTitle.setText(getString(R.string.join_topic));
        mSendTopic.setText(getString(R.string.post_topic));
        mSendTopic.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mSendTopic.setOnClickListener(this);

        mWriteTopicImageAdapter = new WriteTopicImageAdapter(mContext, mImgList);

        mXRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setAdapter(mWriteTopicImageAdapter);
        mWriteTopicImageAdapter.setOnItemClickListener(new WriteTopicImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // A position equal to the list size is one past the last image, and only that
                // position reacts to a tap. It opens the picker while fewer than MAX_NUM images
                // are chosen; with 9 chosen, the toast shows instead.
                if (position == mImgList.size()) {
                    if (mImgList.size() < MAX_NUM) {
                        Intent intent = new Intent(mContext, ChooseTopicImgActivity.class);
                        intent.putExtra("imgs", mImgList);
                        intent.putExtra("max_num", MAX_NUM);
                        startActivityForResult(intent, 0);
                    } else {
                        CustomToask.showToast(getString(R.string.add_nine_pic_tip));
                    }

                }
            }

            @Override
            public void onDelItem(int position) {
                // Removes the tapped image from the selection and redraws the grid. The selection
                // is what gets uploaded on send.
                mImgList.remove(position);
                mWriteTopicImageAdapter.notifyDataSetChanged();
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 200, for example "37/200". The count is only
                // displayed; this watcher does not trim the text. The send button's background
                // changes with whether any text is present.
                mWordsNum.setText(s.length() + "/200");
                if (s.length() > 0) {
                    mSendTopic.setBackgroundResource(R.drawable.bg_ff78b4_5);
                } else {
                    mSendTopic.setBackgroundResource(R.drawable.bg_feaed6_5);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With text entered, the back key asks for confirmation and finishes only on confirm,
        // while cancel just closes the dialog. Returning true consumes the key, so the default
        // back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mContent.getText().length() > 0) {
                CommonDialog.newInstance()
                        .setLayoutId(R.layout.dialog_common)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            protected void convertView(ViewHolder holder, final BaseDialog dialog) {
                                ((TextView) holder.getView(R.id.tv_msg)).setText(mContext.getString(R.string.giveup_topic));
                                holder.getView(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());

                                holder.getView(R.id.tv_confirm).setOnClickListener(view -> {
                                    dialog.dismiss();
                                    finish();
                                });
                            }
                        })
                        .setMargin(52)
                        .setHeight(127)
                        .show(((FragmentActivity) mContext).getSupportFragmentManager());
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same confirm-before-leaving flow as the back key.
            case R.id.back:
                if (mContent.getText().length() > 0) {
                    CommonDialog.newInstance()
                            .setLayoutId(R.layout.dialog_common)
                            .setConvertListener(new ViewConvertListener() {
                                @Override
                                protected void convertView(ViewHolder holder, final BaseDialog dialog) {
                                    ((TextView) holder.getView(R.id.tv_msg)).setText(mContext.getString(R.string.giveup_topic));
                                    holder.getView(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());

                                    holder.getView(R.id.tv_confirm).setOnClickListener(view -> {
                                        dialog.dismiss();
                                        finish();
                                    });
                                }
                            })
                            .setMargin(52)
                            .setHeight(127)
                            .show(((FragmentActivity) mContext).getSupportFragmentManager());
                } else {
                    finish();
                }
                break;
            case R.id.right_text:
                // Sending needs non-empty text. With images, the progress dialog is created and
                // shown first. The upload state is reset so a repeated send starts at the first
                // image with an empty key string. Without images, the post goes out directly.
                if (mContent.getText().length() > 0) {
                    if (mImgList.size() > 0) {
                        initDialog();
                        mProgressDialog.show();
                        mDialogText.setText(getString(R.string.saving));

                        mImgStr = "";
                        mCurrentUploadPic = 0;
                        // Without a token, the upload chain is started from the token callback.
                        if (TextUtils.isEmpty(mToken)) {
                            getToken();
                        } else {
                            uploadQiniu();
                        }
                    } else {
                        sendTopic();
                    }
                } else {
                    CustomToask.showToast(getString(R.string.please_input_content));
                }
                break;
        }
    }

    /**
     * Builds a new non-cancelable progress dialog with an animated GIF and a text label, replacing
     * any earlier one. mDialogText is looked up inside it so callers can change the message.
     */
    private void initDialog() {
        mProgressDialog = new Dialog(this, R.style.progress_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.loading_view);
        Glide.with(this).load(R.drawable.dialog_loading).asGif().into(imageView);
        mProgressDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialogText = (TextView) mProgressDialog.findViewById(R.id.loading_text);
    }

    /**
     * Fetches an upload token. On success it caches the token and starts the upload chain. On
     * failure it closes the dialog and finishes the screen with result code 1 and its own launch
     * intent, without retrying.
     */
    private void getToken() {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                mToken = token;
                uploadQiniu();
            }

            @Override
            public void onFail() {
                dismissDialog();
                setResult(1, getIntent());
                finish();
            }
        });
    }

    private void uploadQiniu() {
        // Reads shared state instead of taking parameters, so the retry after a failed compression
        // re-enters here on the same index. Does nothing when the index is past the end or the
        // path is empty.
        int currentPic = mCurrentUploadPic;
        int totalPics = mImgList.size();
        if (currentPic < totalPics && !TextUtils.isEmpty(mImgList.get(currentPic))) {
            final int position = currentPic;
            // GIF files skip compression and are uploaded from their original path. Other images
            // are compressed first, and the compressed file is uploaded.
            if (mImgList.get(currentPic).endsWith(".gif")) {
                uploadQiniuHttp(new File(mImgList.get(position)), position);
            } else {
                ImageCompressUtils.from(this).load(mImgList.get(currentPic))
                        .execute(new ImageCompressUtils.OnCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                mRetryCompressTimes = 0;
                                uploadQiniuHttp(file, position);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Compression gets three attempts. Counts 1 and 2 retry; count 3
                                // resets the counter, reports the error to analytics and closes
                                // the dialog without a message.
                                mRetryCompressTimes++;
                                if (mRetryCompressTimes < 3) {
                                    uploadQiniu();
                                } else {
                                    mRetryCompressTimes = 0;
                                    MobclickAgent.reportError(mContext, e);
                                    dismissDialog();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Uploads one file with the cached token. The index tells which selected image this is, so the
     * upload of the last one triggers sendTopic.
     */
    void uploadQiniuHttp(final File data, final int index) {
        QiniuUtils.uploadPic(data, 2, mToken, new QiniuUtils.UploadPicListener() {
            @Override
            public void onSuccess(String serverKey) {
                mRetryUploadPicTimes = 0;
                // Keys are joined in upload order, so keys k1, k2 and k3 give "k1;k2;k3".
                if (TextUtils.isEmpty(mImgStr)) {
                    mImgStr = serverKey;
                } else {
                    mImgStr = mImgStr + ";" + serverKey;
                }
                // Success on the last index (size - 1) submits the post; any other index advances
                // to the next image. With 3 images, indexes 0 and 1 continue the chain and index 2
                // sends.
                if (index == mImgList.size() - 1) {
                    sendTopic();
                } else {
                    mCurrentUploadPic++;
                    uploadQiniu();
                }
            }

            @Override
            public void onFail(ResponseInfo info) {
                // A failure re-uploads the same file. After the third failed attempt, the counter
                // is reset, the dialog is closed and a toast shows, and mImgStr keeps the keys
                // already uploaded.
                mRetryUploadPicTimes++;
                if (mRetryUploadPicTimes < 3) {
                    uploadQiniuHttp(data, index);
                } else {
                    mRetryUploadPicTimes = 0;
                    dismissDialog();
                    CustomToask.showToast("上传图片失败");
                }
            }
        });
    }

    private void dismissDialog() {
        // The null check covers posts without images, where initDialog never runs.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void sendTopic() {
        // Request fields are the tribe code from the launch intent, the current text and the
        // joined image keys, which are an empty string when there are no images.
        Map<String, Object> map = new HashMap<>();
        map.put("tribeCode", tribeid);
        map.put("content", mContent.getText().toString());
        map.put("imgUrl", mImgStr);

        // JSONUtils turns the map into an encrypted request body. The call runs on the io
        // scheduler, and results are handled on the main thread.
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiscoverApi()
                .sendTopic(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sendTopicNewEntity -> {
                            dismissDialog();
                            // Only business code "0" counts as success. It resets the retry
                            // counter, posts a WriteTopicEvent with the server's add time and
                            // topic code plus the text and image keys, and finishes. Any other
                            // code only closes the dialog and keeps the screen open.
                            if ("0".equals(sendTopicNewEntity.getBusCode())) {
                                mRetryTimes = 0;
                                CustomToask.showToast(getString(R.string.post_topic_success));
                                RxBus.getInstance().post(new WriteTopicEvent(sendTopicNewEntity.getAddTime(), sendTopicNewEntity.getTopicCode(), mContent.getText().toString(), mImgStr));
                                finish();
                            }
                        },
                        throwable -> {
                            // A transport error resends the whole request, with three attempts in
                            // total before the failure toast.
                            mRetryTimes++;
                            if (mRetryTimes < 3) {
                                sendTopic();
                            } else {
                                mRetryTimes = 0;
                                dismissDialog();
                                CustomToask.showToast(getString(R.string.post_topic_fail));
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so every result from a started activity is handled
        // here. Both RESULT_CANCELED and RESULT_OK bring back an "img" list, and a non-empty list
        // replaces the selection.
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_CANCELED, an empty or missing list leaves the current selection as it is.
        if (resultCode == RESULT_CANCELED && data != null) {
            ArrayList<String> imgs = (ArrayList<String>) data.getSerializableExtra("img");
            if (imgs != null && imgs.size() > 0) {
                mImgList.clear();
                for (int i = 0; i < imgs.size(); i ++) {
                    mImgList.add(imgs.get(i));
                }
            }
            mWriteTopicImageAdapter.notifyDataSetChanged();
        }
        // With RESULT_OK, an empty or missing list clears the selection.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> imgs = (ArrayList<String>) data.getSerializableExtra("img");
            if (imgs != null && imgs.size() > 0) {
                mImgList.clear();
                for (int i = 0; i < imgs.size(); i ++) {
                    mImgList.add(imgs.get(i));
                }
            } else {
                mImgList.clear();
            }
            mWriteTopicImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause form a pair for analytics page tracking, keyed
        // by the class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
