/*
 * Lets the user choose a cover frame from a video whose path arrives in the intent. Two thumbnail
 * fetchers read the same file: one fills a strip of six small frames, and the other renders the
 * large cover preview. Dragging the slider (mBottomImg) or tapping the strip turns a horizontal
 * position into a time, using strip width, video duration and the percent factor, then requests
 * that frame through fetcheThumbnail. The last frame shown is kept as mCoverImage's tag. Finish
 * saves that frame as a JPEG and returns its path as the result, and onDestroy releases both
 * fetchers.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.widget.WhiteBorderImageView;

import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("all")
public class CoverEditActivity extends SwipeBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key holding the video path read in onCreate. KEY_PARAM_RESULT carries the saved
     * JPEG path back to the caller.
     */
    public static final String KEY_PARAM_VIDEO = "vidseo_path";
    public static final String KEY_PARAM_RESULT = "thumbnail";
    //视频帧显示画面
    @Bind(R.id.cover_image)
    ImageView mCoverImage;
    //缩略图容器
    @Bind(R.id.cover_thumbnail_list)
    LinearLayout mThumbnailList;

    //导航相关
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.finish)
    TextView mFinish;

    @Bind(R.id.indiator)
    WhiteBorderImageView mSlider;

    @Bind(R.id.bottom)
    RelativeLayout mBottomImg;

    //视频参数和缩略图片跟踪滑动变量
    private String mVideoPath;

    //视频缩略图Prepare
    private AliyunIThumbnailFetcher mThumbnailFetcher;

    //封面图片获取跟踪类
    private AliyunIThumbnailFetcher mCoverFetcher;

    /**
     * Posted from onCreate, so it runs after layout and the widths are known. It shifts the slider
     * left by its own padding so its inner frame lines up with the strip's start.
     */
    private final Runnable mInitThumbnails = new Runnable() {
        @Override
        public void run() {
            mBottomImg.setX(mBottomImg.getX() - mBottomImg.getPaddingLeft());
            initThumbnails();
        }
    };

    /**
     * Tapping the strip moves the slider to the tapped spot on ACTION_UP and fetches that frame.
     * Returning true makes the strip consume every event.
     */
    private final View.OnTouchListener mClickListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // left is the slider's resting edge without padding, and right is its inner width.
            // maxX keeps the inner frame inside the strip: with getLeft 100, padding 10 on each
            // side, width 140 and strip 600, left=90, right=120 and maxX=100+600-120-10=570.
            int left = mBottomImg.getLeft() - mBottomImg.getPaddingLeft();
            int right = mBottomImg.getWidth() - mBottomImg.getPaddingRight() - mBottomImg.getPaddingLeft();
            int maxX = mBottomImg.getLeft() + mThumbnailList.getWidth() - right - mBottomImg.getPaddingLeft();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float x = (event.getX() + mBottomImg.getLeft()) - mBottomImg.getPaddingLeft();
                if (x >= maxX) {
                    x = maxX;
                }
                if (x <= left) {
                    x = left;
                }

                long duration = mCoverFetcher.getTotalDuration();
                // Converts position to time: the offset as a fraction of strip width, times
                // duration, truncated, then scaled by percent. For example, offset 300 of 600 with
                // duration 10000 gives 5000, and percent 1.1 gives 5500; fetcheThumbnail caps
                // anything past the duration.
                long time = (long) ((long) ((x - left) * duration / mThumbnailList.getWidth()) * percent);
                fetcheThumbnail(time);
                mBottomImg.setX(x);
            }
            return true;
        }
    };

    /**
     * Drag handler for the slider. lastX and dx persist between the down, move and up events of
     * one gesture.
     */
    private final View.OnTouchListener mSliderListener = new View.OnTouchListener() {

        private float lastX;
        private float dx;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();

                    // dx is the gap between the finger and the view's x, so while moving the view
                    // keeps the point where it was grabbed.
                    dx = lastX - v.getX();
                    break;
                // On release or cancel, one more frame is requested at the final position, so the
                // preview matches where the slider stopped even if move requests were dropped.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //这个地方计算需要校正
                    int left = v.getLeft() - v.getPaddingLeft();
                    float curPosition = v.getX() - left;

                    long duration = mCoverFetcher.getTotalDuration();
                    long time = (long) ((long) (curPosition * duration / mThumbnailList.getWidth()) * percent);
                    fetcheThumbnail(time);

                    break;
                case MotionEvent.ACTION_MOVE:
                    int _left = v.getLeft() - v.getPaddingLeft();
                    int _right = v.getWidth() - v.getPaddingRight() - v.getPaddingLeft();
                    // These are the same bounds as the strip tap handler, computed from the
                    // dragged view itself.
                    int _maxX = v.getLeft() + mThumbnailList.getWidth() - _right - v.getPaddingLeft();

                    lastX = event.getRawX();
                    float dstX = lastX - dx;
                    if (dstX >= _maxX) {
                        dstX = _maxX;
                    }
                    if (dstX <= _left) {
                        dstX = _left;
                    }
                    v.setX(dstX);

                    long _duration = mCoverFetcher.getTotalDuration();
                    long _time = (long) ((long) ((dstX - _left) * _duration / mThumbnailList.getWidth()) * percent);
                    // A frame is requested on every move. fetcheThumbnail drops requests while
                    // more than two are pending, so fast drags skip frames.
                    fetcheThumbnail(_time);
                    break;

            }
            return true;
        }
    };

    /**
     * Callback shared by every cover request. The pending count is clamped at zero because the
     * first request in onCreate bypasses fetcheThumbnail and never increments it.
     */
    private final AliyunIThumbnailFetcher.OnThumbnailCompletion mThumbnailCallback = new AliyunIThumbnailFetcher.OnThumbnailCompletion() {

        @Override
        public void onThumbnailReady(Bitmap frameBitmap, long time) {
            Logger.e(frameBitmap.getHeight() + "");
            Logger.e(frameBitmap.getWidth() + "");
            mFetchingThumbnailCount--;
            if (mFetchingThumbnailCount < 0) {
                mFetchingThumbnailCount = 0;
            }
            try {
                if (!frameBitmap.isRecycled()) {
                    Log.e("frameBitmap", "isRecycled");
                    mSlider.setImageBitmap(frameBitmap);
                    mSlider.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mCoverImage.setImageBitmap(frameBitmap);
                    //这里是视频帧封面管理
                    Bitmap oldBitmap = (Bitmap) mCoverImage.getTag();
                    if (oldBitmap != null && oldBitmap != frameBitmap) {
                        oldBitmap.recycle();
                    }
                    mCoverImage.setTag(frameBitmap);
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode) {
            mFetchingThumbnailCount--;
            if (mFetchingThumbnailCount < 0) {
                mFetchingThumbnailCount = 0;
            }
            Log.d("FETCHER", "fetcher onError " + " count : " + mFetchingThumbnailCount);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_edit);
        ButterKnife.bind(this);
        // The time scale factor: (usable width + one item width) / usable width. With a screen
        // width of 1080 at density 3, totalWidth=1080-96=984 and itemWidth=174, so percent is
        // about 1.177.
        int totalWidth = ((DiaryApplication.getWidth() - DensityUtil.dip2px(32)));
        int itemWidth = DensityUtil.dip2px(58);
        percent = ((float) (totalWidth + itemWidth) / totalWidth);
        mThumbnailList.setOnTouchListener(mClickListener);
        mBottomImg.setOnTouchListener(mSliderListener);
        // These calls replace the debouncing listeners set by ButterKnife.bind above. Clicks still
        // reach the same onClick.
        mBack.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mVideoPath = getIntent().getStringExtra(KEY_PARAM_VIDEO);
        Logger.e(mVideoPath);
        //缩略图片显示
        mThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        //封面剪辑显示
        mCoverFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        //因为是仅仅加载了图片所以不进行变速处理
        mThumbnailFetcher.addVideoSource(mVideoPath, 0, 0x7fffffff, 0);
        mCoverFetcher.addVideoSource(mVideoPath, 0, 0x7fffffff, 0);

        // Both setups are posted so they run after layout, when the strip width and cover view
        // size are available.
        mThumbnailList.post(mInitThumbnails);
        mCoverImage.post(() -> {
            initCoverParameters();
            // The initial frame at time 0 fills the preview and tag before the user touches
            // anything.
            mCoverFetcher.requestThumbnailImage(new long[]{0}, mThumbnailCallback);
        });
    }

    /**
     * Splits the strip into six square cells of width/6 and requests a frame at each i*duration/6.
     * For example, a duration of 12000 gives times 0, 2000 … 10000. Each callback appends a view,
     * so the strip order follows the order in which callbacks arrive.
     */
    private void initThumbnails() {
        //添加显示
        int segment = 6;
        int frameWidth = mThumbnailList.getWidth() / segment;

        mThumbnailFetcher.setParameters(frameWidth, frameWidth, AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, 1);

        long duration = (mThumbnailFetcher.getTotalDuration());
        long interval = duration / segment;
        for (int i = 0; i < segment; i++) {
            long nextFetchTime = i * interval;
            mThumbnailFetcher.requestThumbnailImage(new long[]{nextFetchTime}, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {

                @Override
                public void onThumbnailReady(Bitmap frameBitmap, long time) {
                    ShareableBitmap bitmap = new ShareableBitmap(frameBitmap);
                    initThumbnails(bitmap.getData());
                }

                @Override
                public void onError(int errorCode) {
                }
            });
        }
    }

    private void initThumbnails(Bitmap bitmap) {
        ImageView imageView = new ImageView(CoverEditActivity.this);
        // FIT_XY stretches each frame to fill its cell in the LinearLayout.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        mThumbnailList.addView(imageView);
    }

    /**
     * 封面的剪辑分辨率和旋转角度设置
     */
    private void initCoverParameters() {
        // Reads the video's width and height metadata. A missing value makes parseInt throw, which
        // is caught, and the retriever is released in finally either way. The cover output size is
        // set to 720x1280 in every successful case.
        MediaMetadataRetriever mediaMetadataRetriever = new android.media.MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(mVideoPath);
        String height =
                mediaMetadataRetriever    //视频高度
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width =
                mediaMetadataRetriever     //视频宽度
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

        try {
            int iWidth = Integer.parseInt(width);
            int iHeight = Integer.parseInt(height);
            float screenRatio = getResources().getDisplayMetrics().widthPixels * ((float) iHeight / (float) iWidth);
            //现在的高度适配问题
            mCoverImage.getHeight();
            mCoverFetcher.setParameters(720, 1280,//宽和高在外面确实在，所做的像素依然是定值
                    AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, 1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private int mFetchingThumbnailCount;

    /**
     * 按时间请求封面帧，同时进行中的请求过多时跳过
     */
    private void fetcheThumbnail(long time) {
        Log.d("FETCHER", "fetcher time : " + time + "  count : " + mFetchingThumbnailCount + " duration ："
                + mCoverFetcher.getTotalDuration());
        if (time >= mCoverFetcher.getTotalDuration()) {
            time = mCoverFetcher.getTotalDuration();
        }
        if (mFetchingThumbnailCount > 2)
            return;
        mFetchingThumbnailCount++;
        mCoverFetcher.requestThumbnailImage(new long[]{time}, mThumbnailCallback);
    }

    private float percent;

    @Override
    @OnClick({R.id.back, R.id.finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.finish://完成封面选择操作
                Bitmap bitmap = (Bitmap) mCoverImage.getTag();
                // With no frame shown yet, finish does nothing and the screen stays open.
                if (bitmap == null) {
                    break;
                }

                ShareableBitmap bitmap1 = new ShareableBitmap(bitmap);
                // The file name is fixed, so every finish overwrites the previous cover.
                String path = getExternalFilesDir(null) + "video_cover.jpeg";
                try {
                    //要存储的图片重新缩放和压缩
                    Bitmap newCover = ImageCompressUtils.createBitmapThumbnail(bitmap1.getData(), 720, 1280);
                    FileOutputStream out = new FileOutputStream(path);
                    try {
                        if (!newCover.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            throw new IOException();
                        }
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }

                Intent intent = new Intent();
                // The saved file is decoded back only to log its dimensions.
                Bitmap bitmapFore = BitmapFactory.decodeFile(path);
                Logger.e(bitmapFore.getWidth() + "");
                Logger.e(bitmapFore.getHeight() + "");
                intent.putExtra(KEY_PARAM_RESULT, path);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        // Null checks cover an onCreate that ended before the fetchers were created.
        if (mCoverFetcher != null) {
            mCoverFetcher.release();
        }
        if (mThumbnailFetcher != null) {
            mThumbnailFetcher.release();
        }
    }
}
