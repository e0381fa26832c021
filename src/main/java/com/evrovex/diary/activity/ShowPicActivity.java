/*
 * Shows a full-screen pager of pictures, either local paths or remote diary images, with a page
 * counter, a download button and tap-to-close. onCreate reads the list and flags from the intent
 * and hands them to PicPagerAdapter, which inflates one zoomable image view per page. Each page
 * loads its bitmap with Glide, then sets its zoom range and starting scale from
 * ImageUtils.getInitImageScale. For remote images, a progress listener keyed by the resolved URL
 * drives the page's circular progress bar until the load ends.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.ProgressInterceptor;
import com.evrovex.diary.widget.CircleProgressBar;
import com.evrovex.diary.ui.view.ViewPagerFix;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowPicActivity extends BaseFragmentActivity {
    @Bind(R.id.iv_download)
    ImageView mIvDownload;

    @Bind(R.id.tv_indicator)
    TextView mTvIndicator;

    @Bind(R.id.view_pager)
    ViewPagerFix mViewPager;

    private Context mContext;

    //从上级Activity传递下来的图片列表数据
    private List<String> mPicUrlList = new ArrayList<>();
    //当前所显示图片的位置
    private int mPosition;
    //一级数据列表位置
    private int mParentPosition;
    /**
     * True when the list holds local paths, which the adapter loads as they are instead of
     * resolving them as diary image URLs.
     */
    private boolean mIsLocal;
    /**
     * Zoom headroom above the initial scale for local pictures; remote pictures use 2 instead, so
     * an initial scale of 0.5 gives a maximum of 1.5 locally and 2.5 remotely.
     */
    private static final float MAX_SCALE_RATE = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStyle();
        setContentView(R.layout.activity_show_pic);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Held so the download listener inside the anonymous classes can pass the activity as a
        // context.
        mContext = this;
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mPicUrlList = intent.getStringArrayListExtra("imgUrls");
        mPosition = intent.getIntExtra("position", 0);
        mParentPosition = intent.getIntExtra("parentPosition", 0);
        intent.getBooleanExtra("showDownload", false);
        mIsLocal = intent.getBooleanExtra("isLocal", false);

        // The counter is hidden when there is no list or only one picture; with a null list and
        // the default position its text reads "1/0".
        if (mPicUrlList != null) {
            if (mPicUrlList.size() <= 1) {
                mTvIndicator.setVisibility(View.GONE);
            } else {
                mTvIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            mTvIndicator.setVisibility(View.GONE);
        }
        mTvIndicator.setText(String.valueOf(mPosition + 1) + "/" + (mPicUrlList == null ? 0 : mPicUrlList.size()));
        PicPagerAdapter picPagerAdapter = new PicPagerAdapter(this, mPicUrlList, mIsLocal);
        mViewPager.setAdapter(picPagerAdapter);
        mViewPager.setCurrentItem(mPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every scroll callback updates the counter and rebinds the download button to the
                // picture at the reported position, so a click saves the page from the last
                // callback; until a scroll callback runs, this code attaches no download listener.
                mTvIndicator.setText(String.valueOf(position + 1) + "/" + mPicUrlList.size());
                mIvDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageUtils.savePicWithGlide(mContext, mPicUrlList.get(position));
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //设置透明状态
    private void setTransparentStyle() {
        // Makes the window full screen and lets the layout extend beyond the screen limits, behind
        // the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Being static, the adapter reaches the activity only through mActivity, which the Glide
     * requests and the tap-to-close both use.
     */
    static class PicPagerAdapter extends PagerAdapter {

        private Activity mActivity;
        private List<String> mPicUrlList;
        private boolean mIsLocal;

        public PicPagerAdapter(Activity context, List<String> picUrlList, boolean isLocal) {
            mActivity = context;
            mPicUrlList = picUrlList;
            mIsLocal = isLocal;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            return mPicUrlList == null ? 0 : mPicUrlList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_preview_layout, container, false);
            final SubsamplingScaleImageView scaleImageView = (SubsamplingScaleImageView) view.findViewById(R.id.scale_image);
            final CircleProgressBar progressView = (CircleProgressBar) view.findViewById(R.id.progress_view);
            // The custom minimum scale type lets the later setMinScale call decide the smallest
            // zoom.
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
            // Tapping a picture closes the viewer with the same fade used on entry.
            scaleImageView.setOnClickListener(v -> {
                mActivity.finish();
                mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            });
            // Local pictures load straight from the stored string, with no progress tracking.
            if (mIsLocal) {
                Glide.with(mActivity)
                        .load(mPicUrlList.get(position))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The bitmap's initial scale becomes the lower zoom bound, and the
                                // upper bound and double-tap zoom sit MAX_SCALE_RATE above it.
                                float initScale = ImageUtils.getInitImageScale(container.getContext(), resource);
                                scaleImageView.setMinScale(initScale);
                                scaleImageView.setMaxScale(initScale + MAX_SCALE_RATE);
                                scaleImageView.setDoubleTapZoomScale(initScale + MAX_SCALE_RATE);
                                // The image opens at that initial scale, with center point (0, 0)
                                // and orientation 0.
                                ImageViewState imageViewState = new ImageViewState(initScale, new PointF(0, 0), 0);
                                scaleImageView.setImage(ImageSource.cachedBitmap(resource), imageViewState);
                            }
                        });
            } else {
                // Remote entries are resolved to a full URL first, and this exact string keys the
                // progress listener, so adding and removing it must use the same value.
                final String imgUrl = Utils.getCorrectDiaryImageUrl(mPicUrlList.get(position), 0, 0, false);

                // Progress reports are posted to the main thread, so the bar is only changed
                // there.
                ProgressInterceptor.addListener(imgUrl, progress -> mActivity.runOnUiThread(() -> progressView.setProgress(progress)));
                Glide.with(mActivity)
                        .load(imgUrl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Remote zoom bounds sit 2 above the initial scale; for example,
                                // 0.8 gives a maximum and double-tap zoom of 2.8.
                                float initScale = ImageUtils.getInitImageScale(container.getContext(), resource);
                                scaleImageView.setMinScale(initScale);
                                scaleImageView.setMaxScale(initScale + 2);
                                scaleImageView.setDoubleTapZoomScale(initScale + 2);
                                ImageViewState imageViewState = new ImageViewState(initScale, new PointF(0, 0), 0);
                                scaleImageView.setImage(ImageSource.cachedBitmap(resource), imageViewState);
                                progressView.setVisibility(View.GONE);
                                // The listener is removed on success, failure and clear, so each URL
                                // keeps it for one load only.
                                ProgressInterceptor.removeListener(imgUrl);
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                // Each load start shows the bar and registers the listener again
                                // under the same URL.
                                progressView.setVisibility(View.VISIBLE);
                                ProgressInterceptor.addListener(imgUrl, progress -> mActivity.runOnUiThread(() -> progressView.setProgress(progress)));
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                super.onLoadCleared(placeholder);
                                ProgressInterceptor.removeListener(imgUrl);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // A failed load hides the bar and leaves the page without an
                                // image.
                                progressView.setVisibility(View.GONE);
                                ProgressInterceptor.removeListener(imgUrl);
                            }
                        });
            }

            // The page fills the pager and is returned as its own key for isViewFromObject and
            // destroyItem.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the page view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
