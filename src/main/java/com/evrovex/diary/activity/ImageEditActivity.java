/*
 * Previews the picture whose path arrives in the "pic" extra and returns a path to the caller
 * through the result. Code 0 with "pic" means a usable image, and code 1 means the user backed
 * out. Finishing compresses the picture first. The compressed file is returned if it is non-empty,
 * otherwise the original if it is 2 MB or less; a larger picture gets a toast and the screen stays
 * open. The frame and crop screens are started for a result, and a code-0 result from either one
 * is passed straight back.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ImageEditActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.right_text)
    TextView mFinish;

    @Bind(R.id.image)
    ImageView mImage;

    @Bind(R.id.photo_frame)
    TextView mPhotoFrame;

    @Bind(R.id.cutpic)
    TextView mCutPic;

    private Context mContext;

    /**
     * Path from the "pic" extra. The same path goes to the compressor and to the frame and crop
     * screens.
     */
    private String mPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_edit);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        mTitle.setText(getString(R.string.edit_image));
        mFinish.setText(getString(R.string.finish));
        mFinish.setVisibility(View.VISIBLE);
        mFinish.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mPic = getIntent().getStringExtra("pic");
        ImageUtils.showVerticalNoRound(mContext, mPic, mImage);
        mPhotoFrame.setOnClickListener(this);
        mCutPic.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                // Result code 1 with the unchanged intent tells the caller no edit was made; the
                // back key does the same.
                setResult(1, getIntent());
                finish();
                break;
            case R.id.right_text:
                // The pending dialog stays up until one of the compress callbacks dismisses it.
                final AlertDialog dialog = DialogShower.showPending(this, getString(R.string.compressing));
                ImageCompressUtils.from(mContext)
                        .load(mPic)
                        .execute(new ImageCompressUtils.OnCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                if (file.exists() && file.length() > 0) {
                                    dialog.dismiss();
                                    // The incoming intent is reused as the result, so its other
                                    // extras go back to the caller, with "pic" overwritten.
                                    Intent intent = getIntent();
                                    intent.putExtra("pic", file.getAbsolutePath());
                                    setResult(0, intent);
                                    finish();
                                } else {
                                    // The limit is 2,097,152 bytes. A 3,000,000-byte original
                                    // shows a toast and keeps the screen open, while a
                                    // 1,500,000-byte one is returned as is.
                                    if (new File(mPic).length() > (1024 * 1024 * 2)) {
                                        dialog.dismiss();
                                        CustomToask.showToast(getString(R.string.pic_too_large));
                                    } else {
                                        dialog.dismiss();
                                        Intent intent = getIntent();
                                        intent.putExtra("pic", mPic);
                                        setResult(0, intent);
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                dialog.dismiss();
                                // A missing or empty original shows pic_not_exist. Otherwise the
                                // same 2 MB rule as above decides.
                                if (new File(mPic).exists() && new File(mPic).length() != 0) {
                                    if (new File(mPic).length() > (1024 * 1024 * 2)) {
                                        CustomToask.showToast(getString(R.string.pic_too_large));
                                    } else {
                                        Intent intent = getIntent();
                                        intent.putExtra("pic", mPic);
                                        setResult(0, intent);
                                        finish();
                                    }
                                } else {
                                    CustomToask.showToast(getString(R.string.pic_not_exist));
                                }
                            }
                        });

                break;
            case R.id.photo_frame:
                // The frame screen opens only for a non-empty path; otherwise the user is asked to
                // choose again.
                if (!TextUtils.isEmpty(mPic)) {
                    intent = new Intent(mContext, PhotoFrameActivity.class);
                    intent.putExtra("pic", mPic);
                    startActivityForResult(intent, 0);
                } else {
                    CustomToask.showToast(getString(R.string.please_choose_image_again));
                }
                break;
            case R.id.cutpic:
                intent = new Intent(mContext, PhotoCutActivity.class);
                intent.putExtra("pic", mPic);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns result code 1 and is consumed, so it follows the same path as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1, getIntent());
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so a code-0 result from either the frame or the crop screen
        // forwards its "pic" and closes this screen. Other codes leave it open.
        if (resultCode == 0 && data != null) {
            Intent intent = getIntent();
            intent.putExtra("pic", data.getStringExtra("pic"));
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for page tracking.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
