/*
 * Shows the image paths a caller passes in and lets the user switch, add, delete, frame or crop
 * them, then compresses each image and posts the results. initView reads the "img" list and the
 * "type" mode from the intent and wires a horizontal thumbnail strip. Thumbnail clicks move
 * mCurrentPosition, the index shared by the large preview, the frame and crop screens and
 * onActivityResult. Finish starts compress at index 0, which calls itself for the next index from
 * its callback, so images are compressed one at a time and their output paths fill mCompress by
 * index. After the last index, the paths go out on RxBus as a ChooseImgEvent carrying mType, and
 * the activity closes.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.HorizontalImgAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.image.GlideEngine;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.ChooseImgEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.HorizontalImgDecoration;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 照片编辑页面
 */
public class PhotoEditActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "PhotoEditActivity";
    /**
     * Request code for the album picker; the frame and crop screens use 0 and 1, so
     * onActivityResult can tell all three apart.
     */
    private static final int REQUEST_CODE_ADD_IMAGE = 100;
    @Bind(R.id.close)
    ImageView mClose;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.recyclerview_layout)
    RelativeLayout mRecyclerViewLayout;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.add_img)
    ImageView mAddImg;
    @Bind(R.id.img_layout)
    RelativeLayout mImgLayout;
    @Bind(R.id.image)
    SubsamplingScaleImageView mImage;
    @Bind(R.id.photo_frame)
    TextView mPhotoFrame;
    @Bind(R.id.photo_cut)
    TextView mPhotoCut;
    private Context mContext;
    //当前页面显示哪张照片
    private int mCurrentPosition;

    /**
     * Paths shown, in thumbnail order; initView replaces this list with the intent's list, and
     * adding, deleting, framing and cropping then change that list in place.
     */
    private ArrayList<String> mSelectImgList = new ArrayList<>();
    /**
     * Collects paths as compression proceeds, then is cleared and refilled from mCompress so the
     * posted order follows mSelectImgList by index.
     */
    private ArrayList<String> mCompressImgList = new ArrayList<>();

    private HorizontalImgAdapter mHorizontalImgAdapter;
    /**
     * Cap on selected images; the add button asks the picker only for the slots still free.
     */
    private int MAX_IMGNUM = 6;
    /**
     * Mode from the intent: 1 hides the add button, title and thumbnail strip, 2 starts at index
     * 0, and the value is passed on in ChooseImgEvent.
     */
    private int mType;
    private AlertDialog mDialog = null;
    /**
     * One slot per selected image, indexed like mSelectImgList; it is reallocated each time the
     * list changes size so the lengths match.
     */
    private String[] mCompress;
    /**
     * Index of the image being compressed; it is reset to 0 on finish and advanced after each
     * success.
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        mContext = this;
        // Binding must follow setContentView, since views are looked up in the inflated layout,
        // and precede initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mSelectImgList = getIntent().getStringArrayListExtra("img");
        mType = getIntent().getIntExtra("type", 0);
        mCompress = new String[mSelectImgList.size()];

        if (mType == 1) {
            mAddImg.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mRecyclerViewLayout.setVisibility(View.GONE);
        } else if (mType == 2) {
            mCurrentPosition = 0;
        }
        for (String s : mSelectImgList) {
            Log.d(TAG, s);
        }

        // 设置最小缩放方式
        mImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mHorizontalImgAdapter = new HorizontalImgAdapter(mContext, mSelectImgList);

        final int space = DensityUtil.dip2px(18);
        final int topSpace = DensityUtil.dip2px(12);
        mRecyclerView.addItemDecoration(new HorizontalImgDecoration(space, topSpace));
        // The highlight is set before the adapter is attached so the first layout already marks
        // the current image.
        mHorizontalImgAdapter.setPosition(mCurrentPosition);
        mRecyclerView.setAdapter(mHorizontalImgAdapter);
        mHorizontalImgAdapter.setOnItemClickListener(new HorizontalImgAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                mCurrentPosition = position;
                ImageUtils.showSubsampImageView(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                mHorizontalImgAdapter.setPosition(mCurrentPosition);
                mHorizontalImgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick() {
                mHorizontalImgAdapter.setEdit(true);
                mHorizontalImgAdapter.notifyDataSetChanged();
            }

            @Override
            public void delete(int position) {
                // Deleting the last remaining image is refused, so the list never empties and
                // mCurrentPosition stays valid. After a removal the index is clamped: with 3
                // images and index 2 current, deleting index 2 leaves size 2, so the index becomes
                // 1.
                if (mSelectImgList.size() > 1) {
                    mSelectImgList.remove(position);
                    if (mCurrentPosition >= mSelectImgList.size()) {
                        mCurrentPosition = mSelectImgList.size() - 1;
                    }
                    mHorizontalImgAdapter.setPosition(mCurrentPosition);
                    mHorizontalImgAdapter.notifyDataSetChanged();
                    ImageUtils.showSubsampImageView(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                } else {
                    CustomToask.showToast(mContext.getString(R.string.at_least_one_pic));
                }

                // Runs even when deletion was refused, resizing mCompress to the list's current
                // count.
                mCompress = new String[mSelectImgList.size()];
            }
        });

        ImageUtils.showSubsampImageView(mContext, mSelectImgList.get(mCurrentPosition), mImage);

        mClose.setOnClickListener(this);
        mAddImg.setOnClickListener(this);
        mPhotoFrame.setOnClickListener(this);
        mPhotoCut.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        // Tapping the image area turns the thumbnails' edit mode off again.
        mImgLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.add_img:
                // With 4 images selected, the album opens for at most 6 - 4 = 2 more; at 6, a
                // toast showing the cap appears instead.
                if (mSelectImgList.size() < MAX_IMGNUM) {
                    EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                            .setFileProviderAuthority("com.evrovex.diary.fileProvider")
                            .setMode(0)
                            .setCount(MAX_IMGNUM - mSelectImgList.size())
                            .start(REQUEST_CODE_ADD_IMAGE);
                } else {
                    CustomToask.showToast(String.format(mContext.getString(R.string
                            .choose_max_pic_tips), MAX_IMGNUM));
                }
                break;
            case R.id.photo_frame:
                MobclickAgent.onEvent(mContext, "frame_click");
                intent = new Intent(mContext, PhotoFrameActivity.class);
                // The frame and crop screens get the current path under "pic" and return the
                // edited path under the same key.
                intent.putExtra("pic", mSelectImgList.get(mCurrentPosition));
                startActivityForResult(intent, 0);
                break;
            case R.id.photo_cut:
                MobclickAgent.onEvent(mContext, "cut_click");
                intent = new Intent(mContext, PhotoCutActivity.class);
                intent.putExtra("pic", mSelectImgList.get(mCurrentPosition));
                startActivityForResult(intent, 1);
                break;
            case R.id.finish:
                // Earlier results are cleared and the run restarts at index 0 behind a pending
                // dialog.
                mCompressImgList.clear();
                mDialog = DialogShower.showPending(this, getString(R.string.compressing));
                mPosition = 0;
                compress(mPosition);
                break;
            case R.id.img_layout:
                mHorizontalImgAdapter.setEdit(false);
                mHorizontalImgAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void compress(final int pos) {
        // Returns at once when pos is past the end, for example for an empty list.
        if (mSelectImgList == null || pos >= mSelectImgList.size()) {
            return;
        }

        ImageCompressUtils.from(mContext).load(mSelectImgList.get(pos)).execute(new ImageCompressUtils.OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                // A non-empty output file counts as success, and its path fills slot pos.
                if (file.exists() && file.length() > 0) {
                    Log.d(TAG, "文件存在:" + mSelectImgList.get(pos));
                    mCompressImgList.add(file.getAbsolutePath());
                    mCompress[pos] = file.getAbsolutePath();
                    Log.d(TAG, file.getAbsolutePath());

                } else {
                    // Otherwise the original file is judged by size: above 1024*1024*2 = 2,097,152
                    // bytes only a toast is shown and slot pos stays unset; at or below that, the
                    // original path is used in its place.
                    long size = new File(mSelectImgList.get(pos)).length();
                    if (size > 1024 * 1024 * 2) {
                        showToast(getString(R.string.pic_too_large));
                    } else {
                        Log.d(TAG, "文件异常:" + mSelectImgList.get(pos));
                        mCompressImgList.add(mSelectImgList.get(pos));
                        mCompress[pos] = mSelectImgList.get(pos);
                    }
                }

                // The run ends when the current index is the last index in the list.
                if (pos == mSelectImgList.size() - 1) {
                    mDialog.dismiss();
                    mCompressImgList.clear();
                    // Rebuilding from mCompress puts the paths in image order, not arrival order;
                    // a slot left unset becomes a null entry.
                    mCompressImgList.addAll(Arrays.asList(mCompress));

                    RxBus.getInstance().post(new ChooseImgEvent(mCompressImgList, mType));
                    finish();
                } else {
                    // mPosition equals pos here, so incrementing it moves to the next image.
                    mPosition++;
                    compress(mPosition);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The failure is sorted by the original file: missing or empty shows a not-exist
                // toast, above 2 MiB shows a too-large toast, otherwise the original path fills
                // slot pos.
                mDialog.dismiss();
                e.printStackTrace();

                if (!new File(mSelectImgList.get(pos)).exists() || new File(mSelectImgList.get(pos)).length() == 0) {
                    showToast(getString(R.string.pic_not_exist));
                } else {
                    long size = new File(mSelectImgList.get(pos)).length();
                    if (size > 1024 * 1024 * 2) {
                        showToast(getString(R.string.pic_too_large));
                    } else {
                        Log.d(TAG, "文件压缩错误:" + mSelectImgList.get(pos));
                        mCompressImgList.add(mSelectImgList.get(pos));
                        mCompress[pos] = mSelectImgList.get(pos);
                        // Only the last index posts the results and finishes; this callback makes
                        // no further compress call.
                        if (pos == mSelectImgList.size() - 1) {
                            mDialog.dismiss();
                            mCompressImgList.clear();
                            mCompressImgList.addAll(Arrays.asList(mCompress));

                            RxBus.getInstance().post(new ChooseImgEvent(mCompressImgList, mType));
                            finish();
                        }
                    }
                }
            }
        });
    }

    private void showToast(final String message) {
        // The toast is handed as a Runnable to DiaryApplication.mApplication.post rather than
        // shown directly, since the compression callbacks call this method.
        DiaryApplication.mApplication.post(new Runnable() {
            @Override
            public void run() {
                CustomToask.showToast(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_IMAGE:
                // The picker's paths, read from the "keyOfEasyPhotosResultPaths" extra, are
                // appended after the existing ones; mCompress is reallocated to the new size and
                // the preview redraws the current image.
                if (data != null && resultCode == RESULT_OK) {
                    ArrayList<String> images = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    if (images != null && images.size() > 0) {
                        mSelectImgList.addAll(images);
                        mCompress = new String[mSelectImgList.size()];
                        mHorizontalImgAdapter.notifyDataSetChanged();
                        ImageUtils.showSubsampImageView(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                    }
                }
                break;
            case 0:
                // The frame result replaces the path at mCurrentPosition; the result code is not
                // checked, only that data is present.
                if(data != null) {
                    String pic = data.getStringExtra("pic");
                    mSelectImgList.set(mCurrentPosition, pic);
                    mHorizontalImgAdapter.notifyDataSetChanged();
                    ImageUtils.showSubsampImageView(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                }
                break;
            case 1:
                // The crop result replaces the current path in the same way as the frame result.
                if (data != null) {
                    String pic = data.getStringExtra("pic");
                    mSelectImgList.set(mCurrentPosition, pic);
                    mHorizontalImgAdapter.notifyDataSetChanged();
                    ImageUtils.showSubsampImageView(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the status bar transparent with light-mode icons on white; the page-start event
        // pairs with the page-end event in onPause.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending dialog still showing is dismissed so it does not stay attached to the
        // destroyed activity's window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
