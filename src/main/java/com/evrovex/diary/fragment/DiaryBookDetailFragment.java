/*
 * Shows one diary book as a page-curl reader. It fetches the book's page list and cuts each server
 * page into one or more cropped image URLs in mImgUrls, with the cover first. PageProvider feeds
 * these URLs to the CurlView, drawing bitmaps from the cache or downloading them on a worker
 * thread. The seek bar both mirrors the current page and jumps to a page through setIndexBitmap. A
 * looping background track is fetched separately; the play button, lifecycle callbacks and
 * visibility hints start and pause it, coordinated through mCanPlay, mIsPause and mIsLeave. Bus
 * events reload the pages, swap the whole book or close the screen.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.AddMusicActivity;
import com.evrovex.diary.activity.MuluActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryBookDetailEntity;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.utils.ACache;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CloseBookEvent;
import com.evrovex.diary.utils.rx.DiaryBookEvent;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.MoreDialog;
import com.evrovex.diary.widget.curl.CurlPage;
import com.evrovex.diary.widget.curl.CurlView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads "userid", "diarybook" and "is_share" from its arguments in initViews. Results from the
 * music picker (code 1) and the catalogue screen (code 2) arrive in onActivityResult.
 */
public class DiaryBookDetailFragment extends LazyFragment implements View.OnClickListener {
    private ImageView mBack;
    private ImageView mBookplay;
    private ImageView mBookmusic;
    private ImageView mBookshare;
    private TextView mMulu;
    private ImageView mBg;

    private RelativeLayout.LayoutParams params;
    /**
     * Layout params of the CurlView, sized in initView. Their width and height also set the
     * texture size in updatePage and the minimum cover size in getCoverBitmap, so initView must
     * run before any page is rendered.
     */
    private RelativeLayout.LayoutParams params1;
    private Animation mOperatingAnim;

    private Context mContext;
    private boolean is_share;
    private SeekBar mSeekBar;
    private TextView mPagenum;
    private CurlView mCurlView;
    /**
     * Server page entries kept by addDiaryPage, each with pagenum set to the number of images it
     * was cut into; the whole list is passed to the catalogue screen.
     */
    private ArrayList<DiaryBookDetailEntity.DataBean> mDatas = new ArrayList<>();
    private DiaryBookEntity.DataBean mDiaryBook;
    private String mQueryUserid;
    /**
     * Flat list of page images in reading order. Index 0 is the album cover after every load path
     * in getData, and the list size is both the CurlView page count and the seek bar max plus one.
     */
    private ArrayList<String> mImgUrls = new ArrayList<>();
    /**
     * Counts failed detail requests; the error handler in getData re-requests while the count
     * stays below 3.
     */
    private int mRetryTimes = 0;
    /**
     * Page bitmaps keyed by image URL, checked before any download in setIndexBitmap and
     * setBitmap.
     */
    private ACache mACache;
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * True once the user or a book change has paused the track. onResume and setUserVisibleHint
     * restart playback only while it is false.
     */
    private boolean mIsPause = false;
    /**
     * URL of the current track. Empty means no music, so the play button shows a prompt instead of
     * playing.
     */
    private String mQiniuUrl = "";
    private String name = "";
    /**
     * True while the fragment is off screen or paused. It starts true, so a track that finishes
     * preparing before the page is shown is not started by onPrepared.
     */
    private boolean mIsLeave = true;
    /**
     * Last page index reported by the CurlView through updatePage.
     */
    private int mCurrentProgress = 0;
    /**
     * Cover image loaded by Glide in getData and handed to the share dialog; it is null until that
     * load completes.
     */
    private Bitmap mShareBitmap;
    private Subscription mUpdateDiarySub, mCloseSub, mBookSub;
    /**
     * Set false by playQiniuMusic before the player is reset and true in onPrepared. Every start
     * call in this class is guarded by it.
     */
    private Boolean mCanPlay = false; // 是否已经缓冲完成,防止一上来就点击导致报错
    /**
     * Last value passed to setUserVisibleHint. onPause and onResume touch playback only when it is
     * true, so a hidden page in a pager leaves the player alone.
     */
    private boolean mIsVisibleToUser = false;

    /**
     * Main-thread handler. Message 0 redraws the CurlView after a worker thread has set a page
     * texture; message 1 hides the page-number label.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mCurlView.requestRender();
                    break;

                case 1:
                    // Each seek bar move posts another delayed message 1. The label is hidden only
                    // when no later message is pending, so it disappears one second after the last
                    // move.
                    if (!mHandler.hasMessages(1)) {
                        mPagenum.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Returns a fragment with an empty argument bundle. initViews reads "userid", "diarybook" and
     * "is_share" from that bundle, so without a "diarybook" entry mDiaryBook is null and initData
     * loads no pages.
     */
    public static DiaryBookDetailFragment newInstance() {
        Bundle args = new Bundle();
        DiaryBookDetailFragment fragment = new DiaryBookDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_book_detail, container, false);
        mContext = getContext();
        mQueryUserid = getArguments().getString("userid");
        mDiaryBook = (DiaryBookEntity.DataBean) getArguments().getSerializable("diarybook");
        is_share = getArguments().getBoolean("is_share", false);
        // Opens the page cache, passing 1024 * 1024 * 50 and Integer.MAX_VALUE as its limits. The
        // cache must exist before initView, whose seek bar listener reaches setIndexBitmap.
        mACache = ACache.get(getContext(), 1024 * 1024 * 50, Integer.MAX_VALUE);
        initView(rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        // Without a book nothing is requested. The bus subscriptions are still made, so a later
        // DiaryBookEvent can supply the book.
        if (mDiaryBook != null) {
            getData();
            getBookMusic();
        }
        initRxBus();
    }

    /**
     * Each subscription observes on the main thread because its handler touches views. The handles
     * are kept so that onDestroy can unsubscribe them.
     */
    private void initRxBus() {
        // 更新书的日记
        mUpdateDiarySub = RxBus.getInstance().toObserverable(DiaryBookPageUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateDiaryEvent);

        // 关闭book界面
        mCloseSub = RxBus.getInstance().toObserverable(CloseBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::closeEvent);

        // 更新book信息
        mBookSub = RxBus.getInstance().toObserverable(DiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateBook);
    }

    /**
     * Clears both lists before getData, which only appends to them; without this step the pages
     * would appear twice.
     */
    private void updateDiaryEvent(DiaryBookPageUpdateEvent event) {
        mImgUrls.clear();
        mDatas.clear();
        getData();
    }

    /**
     * Hides the page view first, then finishes the hosting activity.
     */
    private void closeEvent(CloseBookEvent event) {
        mCurlView.setVisibility(View.GONE);
        getActivity().finish();
    }

    /**
     * The event's bean replaces mDiaryBook even when it is null, but only a non-null bean triggers
     * a reload of pages and music.
     */
    private void updateBook(DiaryBookEvent event) {
        mDiaryBook = event.bean;
        if (mDiaryBook != null) {
            mImgUrls.clear();
            mDatas.clear();
            // Pauses the old track before the new book's music is requested and sets mIsPause.
            // Because of that flag, onResume and visibility changes will not restart playback,
            // while onPrepared of the new track still starts it when the fragment is on screen.
            if (mMediaPlayer != null && !TextUtils.isEmpty(mQiniuUrl)) {
                try {
                    if (mMediaPlayer.isPlaying()) {
                        mIsPause = true;
                        mMediaPlayer.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBookplay.clearAnimation();
            }
            getData();
            getBookMusic();
        }
    }

    private void initView(View v) {
        mBack = (ImageView) v.findViewById(R.id.back);
        mBookplay = (ImageView) v.findViewById(R.id.book_play);
        mBookmusic = (ImageView) v.findViewById(R.id.book_music);
        mBookshare = (ImageView) v.findViewById(R.id.book_share);
        mBg = (ImageView) v.findViewById(R.id.bg);
        mCurlView = (CurlView) v.findViewById(R.id.curlView);

        mMulu = (TextView) v.findViewById(R.id.mulu);
        mSeekBar = (SeekBar) v.findViewById(R.id.seekbar);
        mPagenum = (TextView) v.findViewById(R.id.page);
        Utils.setZHFont(getActivity(), mMulu);

        // The share button is shown only when the viewed user id equals the signed-in user's id.
        if (TextUtils.equals(mQueryUserid, SPUtils.getUserId())) {
            mBookshare.setVisibility(View.VISIBLE);
        } else {
            mBookshare.setVisibility(View.GONE);
        }

        //判断是否是自己的日记本
        if (TextUtils.isEmpty(SPUtils.getUserId()) || !SPUtils.getUserId()
                .equals(mQueryUserid)) {
            mBookmusic.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBookplay
                    .getLayoutParams();
            params.rightMargin = DensityUtil.dip2px(17);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mBookplay.setLayoutParams(params);
        }

        mBack.setOnClickListener(this);
        mBookplay.setOnClickListener(this);
        mBookmusic.setOnClickListener(this);
        mBookshare.setOnClickListener(this);
        mMulu.setOnClickListener(this);

        // Page height is the screen height minus 157 dp; width is that height divided by the print
        // page scale. For example, a height of 1600 px and a scale of 1.414 give a width of 1131
        // px.
        params1 = (RelativeLayout.LayoutParams) mCurlView.getLayoutParams();
        params1.height = DiaryApplication.getHeight() - DensityUtil.dip2px(157);
        params1.width = (int) (params1.height * 1.0f / Utils.getPrintDiaryPageScale());
        mCurlView.setLayoutParams(params1);

        // A linear interpolator makes the play button spin at constant speed while music plays.
        mOperatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // At position 0, the cover, no page-number label is shown.
                if (progress < 1) {
                    mSeekBar.setProgress(0);
                    return;
                }
                mPagenum.setVisibility(View.VISIBLE);
                mPagenum.setText(String.valueOf(progress));
                RelativeLayout.LayoutParams params = (
                        RelativeLayout.LayoutParams) mPagenum
                        .getLayoutParams();
                // Places the label over the thumb: 96 dp minus 12 dp, plus (seek bar width minus
                // 20 dp) divided by max, times progress. At density 1 with a 500 px bar, max 10
                // and progress 4, that is 84 + 48 * 4 = 276 px.
                params.setMargins(
                        DensityUtil.dip2px(96) - DensityUtil.dip2px(12) + (
                                int) ((mSeekBar.getWidth() - DensityUtil.dip2px(20))
                                / (float) seekBar.getMax()
                                * progress), 0, 0, 0);
                mPagenum.setLayoutParams(params);
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Jumps only when the thumb is released, not on every drag step, so a drag starts
                // at most one download.
                setIndexBitmap(mSeekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;

            case R.id.book_play:
                // A tap pauses a playing track or resumes a stopped one, but resumes only after
                // preparation (mCanPlay); a tap while buffering does nothing. Without a track URL,
                // the user is asked to add music.
                if (mMediaPlayer != null && !TextUtils
                        .isEmpty(mQiniuUrl)) {
                    try {
                        if (mMediaPlayer.isPlaying()) {
                            mIsPause = true;
                            mMediaPlayer.pause();
                            mBookplay.clearAnimation();
                        } else if (mCanPlay){
                            mIsPause = false;
                            mMediaPlayer.start();
                            mBookplay.startAnimation(mOperatingAnim);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomToask.showToast(getString(R.string.please_add_music));
                }
                break;

            // Opens the music picker with the album id and current track URL; its result code 1 is
            // handled in onActivityResult.
            case R.id.book_music:
                if (mDiaryBook != null) {
                    Intent intent1 = new Intent(getContext(), AddMusicActivity.class);
                    intent1.putExtra("albumid", mDiaryBook.albumId);
                    intent1.putExtra("url", mQiniuUrl);
                    startActivityForResult(intent1, 0);
                }
                break;

            case R.id.book_share:
                share();
                break;

            case R.id.mulu:
                // Passes the parsed page entries to the catalogue screen; its result code 2
                // carries the chosen "position".
                Intent intent = new Intent(getContext(), MuluActivity.class);
                intent.putExtra("data", mDatas);
                startActivityForResult(intent, 0);
                break;
        }
    }

    /** 获取数据详情 */
    private void getData() {
        // Requests the book detail off the main thread and handles the result on it. The success,
        // server-error and exhausted-retry paths all end the same way: the cover URL is in
        // mImgUrls, the seek bar max is set, a fresh provider and observer are installed, and the
        // view opens page 0 on a white background.
        mSubscriptionList.add(RetrofitHelper.getDiaryApi().getBookDetail(
                mDiaryBook.albumId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // "0" is the success code; any other code falls to the cover-only branch
                    // below.
                    if ("0".equals(data.reCode)) {
                        mBg.setVisibility(View.GONE);
                        if (data.data != null && data.data.size() > 0) {
                            mImgUrls.add(mDiaryBook.albumImgUrl);
                            // Loads the cover asynchronously only for sharing; mShareBitmap stays
                            // null until onResourceReady runs.
                            Glide.with(getContext())
                                    .load(Utils.getCorrectDiaryImageUrl(mDiaryBook.albumImgUrl, 0, 0, true))
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            mShareBitmap = resource;
                                        }
                                    });
                            addDiaryPage(data.data);
                        } else {
                            // 如果日记本返回为空，也需要把封面加上显示
                            mImgUrls.add(mDiaryBook.albumImgUrl);
                        }
                        // Progress is a zero-based page index, so max is the count minus one. A
                        // cover plus 5 page images gives 6 URLs and a max of 5.
                        mSeekBar.setMax(mImgUrls.size() - 1);
                        // A new provider on each load lets the CurlView read the current page
                        // count again.
                        mCurlView.setPageProvider(new PageProvider());
                        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
                        setIndexBitmap(0);
                        mCurlView.setBackgroundColor(Color.WHITE);
                    } else {
                        mBg.setVisibility(View.GONE);
                        mImgUrls.add(mDiaryBook.albumImgUrl);
                        mSeekBar.setMax(mImgUrls.size() - 1);
                        mCurlView.setPageProvider(new PageProvider());
                        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
                        setIndexBitmap(0);
                        mCurlView.setBackgroundColor(Color.WHITE);
                    }
                }, (throwable) -> {
                    // Each failure re-requests. Failures one and two retry; the third falls back
                    // to the cover only, so at most three requests are made while the counter is
                    // below 3.
                    mRetryTimes++;
                    if (mRetryTimes < 3) {
                        getData();
                    } else {
                        mBg.setVisibility(View.GONE);
                        mImgUrls.add(mDiaryBook.albumImgUrl);
                        mSeekBar.setMax(mImgUrls.size() - 1);
                        mCurlView.setPageProvider(new PageProvider());
                        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
                        setIndexBitmap(0);
                        mCurlView.setBackgroundColor(Color.WHITE);
                    }
                }));
    }

    /** 解析日记数据 */
    private void addDiaryPage(List<DiaryBookDetailEntity.DataBean> data) {
        // Each server page is one tall rendered image that may span several print pages.
        // pageheight2 is one print page's height at that width, and num is the number of whole
        // slices. Example: width 1000 and scale 1.4 give 1400; height 3000 gives 2 slices at y 0
        // and y 1400, and the 200 px remainder adds a third slice at y 2800, so num becomes 3.
        for (DiaryBookDetailEntity.DataBean dataBean : data) {
            // Skips entries with a zero dimension, since a zero width would make pageheight2 zero
            // and the division below would throw.
            if (dataBean == null || dataBean.pageheight == 0 || dataBean.pagewidth == 0) {
                continue;
            }
            int pageheight2 = (int) (dataBean.pagewidth * Utils.getPrintDiaryPageScale());
            int num = dataBean.pageheight / pageheight2;
            for (int j = 0; j < num; j++) {
                if (!TextUtils.isEmpty(dataBean.renderimg)) {
                    String imgUrl = dataBean.renderimg;
                    // A path without "http" is prefixed with the app's referer base and a slash.
                    if (!imgUrl.contains("http")) {
                        imgUrl = DiaryApplication.referer + "/" + imgUrl;
                    }
                    // Crop parameters are appended only when the URL does not already contain
                    // "imageMogr2"; such a URL is used as is.
                    if (!imgUrl.contains("imageMogr2")) {
                        imgUrl = imgUrl + QiniuUtils
                                .getNewCorpParams(dataBean.pagewidth,
                                        pageheight2, 0, j * pageheight2,
                                        DiaryApplication.mImgParam);
                    }
                    mImgUrls.add(imgUrl);
                }
            }
            // A leftover strip taller than 2 px gets its own page, cropped from the bottom; a
            // strip of 2 px or less is dropped.
            if (dataBean.pageheight % pageheight2 > 2 && !TextUtils
                    .isEmpty(dataBean.renderimg)) {
                String imgUrl = dataBean.renderimg;
                if (!imgUrl.contains("http")) {
                    imgUrl = DiaryApplication.referer + "/" + imgUrl;
                }
                if (!imgUrl.contains("imageMogr2")) {
                    imgUrl = imgUrl + QiniuUtils
                            .getNewCorpParams(dataBean.pagewidth,
                                    pageheight2, 0, dataBean.pageheight - (
                                            dataBean.pageheight % pageheight2),
                                    DiaryApplication.mImgParam);
                }
                mImgUrls.add(imgUrl);
                num += 1;
            }
            // pagenum records how many images this entry produced, for the catalogue screen.
            dataBean.pagenum = num;
            mDatas.add(dataBean);
        }
    }

    /** 跳转到指定页，页面图片未缓存时先下载并缓存 */
    private void setIndexBitmap(int index) {
        // Indexes at or past the end of the list are ignored.
        if (index >= mImgUrls.size())
            return;
        // On a cache hit the view jumps at once. The decoded bitmap only proves the entry exists
        // and is recycled right away.
        Bitmap bitmap = mACache.getAsBitmap(mImgUrls.get(index));
        if (bitmap != null) {
            mCurlView.setCurrentIndex(index);
            bitmap.recycle();
        } else {
            // On a cache miss the page is downloaded on a pool thread and fitted to the view size.
            // The result is cached and the view then jumps; a failed download leaves the current
            // page as it is.
            ThreadPoolUtils.execute(() -> {
                Bitmap mBitmap = Utils.Bytes2Bitmap(
                        Utils.getHttpByteRefer(mImgUrls.get(index)));
                Bitmap bitmap1 = mBitmap == null ? null : loadBitmap(mCurlView.getWidth(),
                        mCurlView.getHeight(), mBitmap, index);
                // Checks the size again because a reload can clear mImgUrls while the download
                // runs.
                if (bitmap1 != null && index < mImgUrls.size()) {
                    mACache.put(mImgUrls.get(index), bitmap1);
                    mCurlView.setCurrentIndex(index);
                    bitmap1.recycle();
                }
            });
        }
    }

    /**
     * Draws the bitmap on a white canvas of the given size, scaled to full width with its aspect
     * ratio kept, or to full height if that would be too tall. Example: a 900x1200 canvas and a
     * 1000x1500 image give 900x1350, which is too tall, so the image becomes 800x1200. Returns
     * null when either size is not positive, such as before the view has a size.
     */
    private Bitmap loadBitmap(int width, int height, Bitmap bitmap, int index) {
        if (width > 0 && height > 0) {
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFFFFFFFF);
            Canvas c = new Canvas(b);
            Drawable d = new BitmapDrawable(bitmap);

            // With margin and border both zero, the rectangle starts as the whole canvas and the
            // border adjustments leave it unchanged.
            int margin = 0;
            int border = 0;
            Rect r = new Rect(margin, margin, width - margin, height - margin);
            // If the ratio calculation throws, r still covers the full canvas and the image is
            // stretched to fill it.
            try {
                int imageWidth = r.width() - (2 * border);
                int imageHeight = imageWidth * d.getIntrinsicHeight() / d
                        .getIntrinsicWidth();
                if (imageHeight > (r.height() - (2 * border))) {
                    imageHeight = r.height() - (2 * border);
                    imageWidth = imageHeight * d.getIntrinsicWidth() / d
                            .getIntrinsicHeight();
                }
                r.left += border;
                r.right = r.left + imageWidth + border + border;
                if (index == 0) {
                    // The cover is centred vertically and other pages are top-aligned. A 1200 px
                    // rectangle and a 900 px image put the cover's top at 150.
                    r.top += (r.height() - imageHeight) / 2 - border;
                } else {
                    r.top += border;
                }
                r.bottom = r.top + imageHeight + border + border;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Paint p = new Paint();
            p.setColor(0xFFFFFFFF);
            c.drawRect(r, p);
            r.left += border;
            r.right -= border;
            r.top += border;
            r.bottom -= border;

            d.setBounds(r);
            d.draw(c);
            return b;
        }
        return null;
    }

    /** 获取封面的bitmap */
    private Bitmap getCoverBitmap(Bitmap bitmap) {
        Bitmap mBackground = null;

        if (bitmap != null) {
            // The canvas is at least the page area's size. A 600x800 image with a 900x1200 page
            // area gives a 900x1200 canvas.
            int width = bitmap.getWidth() > params1.width ?
                    bitmap.getWidth() : params1.width;
            int height = bitmap.getHeight() > params1.height ?
                    bitmap.getHeight() : params1.height;

            mBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mBackground);

            Paint p = new Paint();
            // Resources are reached only while the fragment is attached; otherwise the bitmap is
            // returned undrawn.
            if (isAdded()) {
                BitmapFactory.Options opt1 = new BitmapFactory.Options();
                opt1.inScaled = false;
                opt1.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
                // The target rectangle is 100 px wider than the canvas, so the image is stretched
                // and its right-hand strip falls off the edge.
                c.drawBitmap(bitmap, null, new RectF(0, 0, width + 100, height), p);
                Bitmap white_bg = BitmapFactory
                        .decodeResource(getResources(), R.mipmap.white_bg);
                Bitmap white_bg_real = Bitmap.createScaledBitmap(white_bg, width, DensityUtil
                        .dip2px(76), true);
                // A 76 dp white band is drawn with its top 100 dp above the bottom; the two text
                // lines below sit on it.
                c.drawBitmap(white_bg_real, 0, height - DensityUtil.dip2px(100), p);

                TextPaint textPaint = new TextPaint();
                textPaint.setColor(getResources().getColor(R.color.second_page_textcolor));
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setFakeBoldText(true);
                textPaint.setTextSize(DensityUtil.sp2px(mContext, 18));
                Point point = new Point(width / 2, height / 2);
                // Album name in bold at 18 sp, 21 dp from the left and 66 dp above the bottom.
                c.drawText(mDiaryBook.albumName, DensityUtil.dip2px(21),
                        height - DensityUtil.dip2px(66), textPaint);

                textPaint.setColor(getResources().getColor(R.color.second_page_textcolor2));
                textPaint.setFakeBoldText(false);
                textPaint.setTextSize(DensityUtil.sp2px(mContext, 14));
                // Second line at 14 sp: the diary count with its label, six spaces, then "secret"
                // when isPublic is "0" and "open" otherwise.
                c.drawText(
                        mDiaryBook.diaryNum + getString(
                                R.string.num_diary) + "      " + getString(
                                "0".equals(mDiaryBook.isPublic) ?
                                        R.string.secret :
                                        R.string.open), DensityUtil.dip2px(21),
                        height - DensityUtil.dip2px(43), textPaint);

                // The lock icon appears only for isPublic "0", drawn 44 dp from the right and 70
                // dp above the bottom.
                if ("0".equals(mDiaryBook.isPublic)) {
                    Bitmap unlock = BitmapFactory
                            .decodeResource(getResources(), R.mipmap.diary_book_unlock_bg_new);
                    c.drawBitmap(unlock, width - DensityUtil.dip2px(44), height - DensityUtil
                            .dip2px(70), p);
                }

                c.save(1 | 2 | 4 | 8 | 16);
                c.restore();
            }
        }
        return mBackground;
    }

    /** 文字居中 */
    private void textCenter(String text, TextPaint textPaint, Canvas canvas, Point point,
            int Epadding,
            Layout.Alignment ld, float mSpacingMult, float mSpacingAdd, boolean mIncludePad) {
        StaticLayout mS = new StaticLayout(text, textPaint, Epadding, ld, mSpacingMult, mSpacingAdd,
                mIncludePad);
        canvas.save();
        canvas.translate(-mS.getWidth() / 2 + point.x, -mS.getHeight() / 2 + point.y);
        mS.draw(canvas);
        canvas.restore();
    }

    /** 用来加载图片的bitmap */
    private int mRetryBitmapTimes = 0;
    /**
     * Downloads and decodes synchronously, so it must run off the main thread, as it does in
     * setBitmap. After the first failure it calls itself while the counter is below 3, which
     * allows up to four downloads in one call.
     */
    private Bitmap loadBitmap(int index) {
        Bitmap bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(mImgUrls.get(index)));
        if (bitmap == null) {
            if (mRetryBitmapTimes < 3) {
                mRetryBitmapTimes++;
                bitmap = loadBitmap(index);
            }
        } else {
            mRetryBitmapTimes = 0;
        }
        return bitmap;
    }

    /** 获取日记本的音乐 */
    private void getBookMusic() {
        // On code "0" with data, stores the track URL and name, starts the spinner and prepares
        // the track. Another code leaves the previous values; a network error clears both.
        RetrofitHelper.getDiaryApi().getBookMusic(mDiaryBook.albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if ("0".equals(data.reCode)) {
                        if (data.data != null) {
                            mQiniuUrl = data.data.musicres;
                            name = data.data.name;
                            mBookplay.startAnimation(mOperatingAnim);
                            playQiniuMusic(mQiniuUrl, name);
                        }
                    }
                }, throwable -> {
                    throwable.getMessage();
                    mQiniuUrl = "";
                    name = "";
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && data != null) {
            // Result code 1 from the music picker carries the new track. An empty URL only marks
            // the player paused, so resume paths will not restart it.
            mQiniuUrl = data.getStringExtra("qiniuurl");
            name = data.getStringExtra("name");
            if (TextUtils.isEmpty(mQiniuUrl)) {
                if (mMediaPlayer != null) {
                    mIsPause = true;
                }
            } else {
                // A new track shows a buffering toast and spins the button while it prepares.
                CustomToask.showToast(getString(R.string.buffering));
                mBookplay.startAnimation(mOperatingAnim);
                playQiniuMusic(mQiniuUrl, name);
            }
        } else if (resultCode == 2 && data != null) {
            // The catalogue's "position" is one more than the page index: position 1 opens index
            // 0, the cover.
            int index = data.getIntExtra("position", 0);
            setIndexBitmap(index - 1);
        }
    }

    /** 播放音乐 */
    private void playQiniuMusic(String url, String name) {
        // An empty URL leaves the player untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Cleared before reset so that a tap during buffering cannot call start on an
            // unprepared player.
            mCanPlay = false;
            mMediaPlayer.reset();
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Referer", Constants.LEKU_REFERER);
            // The stream is requested with a Referer header taken from Constants.
            mMediaPlayer.setDataSource(mContext, Uri.parse(url), headerMap);
            Map<String, String> values = new HashMap<>();
            values.put("name", name);
            // Records an analytics event carrying the track name.
            MobclickAgent.onEvent(mContext, "music_play", values);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once prepared the track loops, and it starts only if the fragment is on
                    // screen.
                    mCanPlay = true;
                    mMediaPlayer.setLooping(true);
                    if (!mIsLeave) {
                        mMediaPlayer.start();
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only a visible page pauses playback here, so a page already hidden by the pager is
            // left alone.
            if (mIsVisibleToUser) {
                mIsLeave = true;
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                    mBookplay.clearAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageEnd("DiaryBookDetailFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes only when visible, not paused by the user and prepared.
            if (mIsVisibleToUser) {
                mIsLeave = false;
                if (mMediaPlayer != null && !mIsPause && mCanPlay) {
                    mMediaPlayer.start();
                    mBookplay.startAnimation(mOperatingAnim);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageStart("DiaryBookDetailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            mIsVisibleToUser = isVisibleToUser;
            if (isVisibleToUser) {
                mIsLeave = false;
                if (mMediaPlayer != null && !mIsPause && mCanPlay) {
                    mMediaPlayer.start();
                    mBookplay.startAnimation(mOperatingAnim);
                }
            } else {
                mIsLeave = true;
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                    mBookplay.clearAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves pages to the CurlView from mImgUrls; the page count is the list size.
     */
    private class PageProvider implements CurlView.PageProvider {

        @Override
        public int getPageCount() {
            return mImgUrls.size();
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index, int progress) {
            // The CurlView reports the shown page here. Mirroring it to the seek bar also runs
            // onProgressChanged, which shows the page label.
            mCurrentProgress = progress;
            mSeekBar.setProgress(mCurrentProgress);
            int w = params1.width;
            int h = params1.height;
            // A white placeholder texture the size of the page area is set first, so the page
            // appears white until its image arrives.
            Bitmap front = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            front.eraseColor(0XFFFFFFFF);
            page.setTexture(front, CurlPage.SIDE_BOTH);
            setBitmap(page, w, h, index);
        }

        /**
         * With a cached bitmap, the texture is built at once: the cover is composed for index 0,
         * then the image is fitted to the page size. Otherwise a new thread downloads it, builds
         * the same texture, requests a redraw and caches the downloaded bitmap. Out-of-range
         * indexes are ignored.
         */
        private void setBitmap(final CurlPage page, final int width, final int height,
                final int index) {
            if (mImgUrls != null && mImgUrls.size() > 0 && index < mImgUrls.size() && index >= 0) {
                Bitmap bitmap = mACache.getAsBitmap(mImgUrls.get(index));
                if (bitmap != null) {
                    if (index == 0) {
                        bitmap = getCoverBitmap(bitmap);
                    }
                    Bitmap mBackground = loadBitmap(width, height, bitmap, index);
                    page.setTexture(mBackground, CurlPage.SIDE_BOTH);
                    // The back of a turning page is tinted with white at alpha 127.
                    page.setColor(Color.argb(127, 255, 255, 255), CurlPage.SIDE_BACK);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = loadBitmap(index);
                                if (bitmap != null) {
                                    Bitmap mBackground = loadBitmap(width, height,
                                            index == 0 ? getCoverBitmap(bitmap) : bitmap, index);
                                    page.setTexture(mBackground, CurlPage.SIDE_BOTH);
                                    page.setColor(Color.argb(127, 255, 255, 255), CurlPage.SIDE_BACK);
                                    // Requests a redraw through the main-thread handler so the
                                    // texture set on this thread is shown.
                                    mHandler.sendEmptyMessage(0);
                                    mACache.put(mImgUrls.get(index), bitmap);
                                    bitmap.recycle();
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * On every size change the view shows one page at a time with margins of 0.1 on each side.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {

        @Override
        public void onSizeChanged(int w, int h) {
            mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);
            mCurlView.setMargins(.1f, .1f, .1f, .1f);
        }
    }

    /**
     * Releases the player and cancels the three bus subscriptions made in initRxBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        if (mUpdateDiarySub != null && !mUpdateDiarySub.isUnsubscribed()) {
            mUpdateDiarySub.unsubscribe();
        }
        if (mCloseSub != null && !mCloseSub.isUnsubscribed()) {
            mCloseSub.unsubscribe();
        }
        if (mBookSub != null && !mBookSub.isUnsubscribed()) {
            mBookSub.unsubscribe();
        }
    }

    /** 分享日记本 */
    private void share() {
        // The title wraps the album name in Chinese book-title brackets.
        String title = "《" + mDiaryBook.albumName + "》";
        String desc;
        String url;
        // The link points to the album's share page, built on Constants.WX_DIARY_SHARE_HTML or on
        // a fixed host when that constant is empty. When the fragment was opened with is_share,
        // "&share=1" is appended and a different description is used.
        if (!is_share) {
            if (StringUtils.isEmpty(Constants.WX_DIARY_SHARE_HTML)) {
                url = "https://h5.notebook.example/app/sharealbum.html?id=" + mDiaryBook.albumId;
            } else {
                url = Constants.WX_DIARY_SHARE_HTML + "/app/sharealbum.html?id="
                        + mDiaryBook.albumId;
            }
            desc = getString(R.string.diarybook);
        } else {
            if (StringUtils.isEmpty(Constants.WX_DIARY_SHARE_HTML)) {
                url = "https://h5.notebook.example/app/sharealbum.html?id="
                        + mDiaryBook.albumId + "&share=1";
            } else {
                url = Constants.WX_DIARY_SHARE_HTML + "/app/sharealbum.html?id="
                        + mDiaryBook.albumId + "&share=1";
            }
            desc = getString(R.string.share_diarybook);
        }

        // Extra share parameters for the dialog: a "diary" type and the same URL.
        HashMap<String, String> token = new HashMap<>(2);
        token.put("show_type", "diary");
        token.put("share_url", url);
        MoreDialog dialog = new MoreDialog()
                .setUserSelf(false)
                .setMode(MoreDialog.MODE_SHARE_BOOK)
                .setShareParams(url, title, desc, mShareBitmap)
                .setShareFunctionParams(token)
                .setIsShowColletc(false).setShareSNSListener(
                        new MoreDialog.ShareSNSListener() {
                            @Override
                            public void shareStart(int itemType) {
                                // Logs a statistics event with the album id when sharing starts;
                                // the other callbacks do nothing.
                                StatisticsUtils.StatisticsFour("sharediarybook",
                                        mDiaryBook.albumId, 1);
                            }

                            @Override
                            public void shareSuccess(int itemType) {

                            }

                            @Override
                            public void shareFailed(int itemType, Throwable error) {

                            }

                            @Override
                            public void shareCancel(int itemType) {

                            }
                        });
        dialog.show(getFragmentManager());
    }
}
