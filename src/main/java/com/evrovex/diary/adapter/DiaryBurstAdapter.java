/*
 * Cuts one tall diary image into strips 375 source pixels high, each requested as its own cropped
 * URL, and stacks them at full screen width. The constructor builds the strip URLs once, along
 * with display heights for regular strips and the final one. Binding applies a provisional height
 * and a placeholder. When Glide delivers the image, the height is recomputed from its aspect
 * ratio, but only if the row still shows that URL.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：详情分割图Adapter
 */
public class DiaryBurstAdapter extends RecyclerView.Adapter<DiaryBurstAdapter.DiaryBurstViewHolder> {
    //图片高度
    private final int PIC_ITEM_HEIGHT = 375;
    private int mItemHeight;
    private int mEndItemHeight;
    private int mDiaryWidth;
    private int mDiaryHeight;
    private String mDiaryUrl;
    private Activity mActivity;
    private List<String> mDiaryUrlList = new ArrayList<>();

    public DiaryBurstAdapter(Activity activity, int mDiaryWidth, int mDiaryHeight, String mDiaryUrl) {
        mActivity = activity;
        this.mDiaryWidth = mDiaryWidth;
        this.mDiaryHeight = mDiaryHeight;
        this.mDiaryUrl = mDiaryUrl;
        initData();
    }

    private void initData() {

        if (mDiaryHeight > 0 && mDiaryWidth > 0) {
            // For a 750 by 2000 image, 2000/375 gives 5 full strips at y offsets 0, 375, 750, 1125
            // and 1500.
            int count = mDiaryHeight / PIC_ITEM_HEIGHT;
            for (int i = 0; i < count; i++) {
                String picParams = QiniuUtils.getNewCorpParams(mDiaryWidth, PIC_ITEM_HEIGHT, 0, PIC_ITEM_HEIGHT * i, DiaryApplication.mImgParam);
                String url = mDiaryUrl + picParams;
                mDiaryUrlList.add(url);
            }

            // The remainder 2000 % 375 = 125 adds a sixth strip starting at y 1875. An exact
            // multiple adds no remainder strip, and the end height stays 375.
            count = mDiaryHeight % PIC_ITEM_HEIGHT;
            mEndItemHeight = PIC_ITEM_HEIGHT;
            if (count > 0) {
                String picParams = QiniuUtils.getNewCorpParams(mDiaryWidth, count, 0, mDiaryHeight - count, DiaryApplication.mImgParam);
                String url = mDiaryUrl + picParams;
                mDiaryUrlList.add(url);
                mEndItemHeight = count;
            }

            // Heights are scaled to screen width. With width 750 the ratio is 2.0, so on a 1080 px
            // screen a full strip shows 540 high. The 125 end strip has ratio 6.0 and shows 180
            // high.
            float radio = mDiaryWidth / (float) PIC_ITEM_HEIGHT;
            mItemHeight = (int) (DiaryApplication.getWidth() / radio);

            radio = mDiaryWidth / (float) mEndItemHeight;
            mEndItemHeight = (int) (DiaryApplication.getWidth() / radio);

        } else {
            // With unknown or non-positive sizes, one row holds the uncropped URL. Both heights
            // then stay 0 until the image arrives.
            mDiaryUrlList.add(mDiaryUrl);
        }
    }

    @Override
    public DiaryBurstViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_diary_burst_show, parent, false);
        return new DiaryBurstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DiaryBurstViewHolder holder, final int position) {
        final String url = mDiaryUrlList.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, PIC_ITEM_HEIGHT);
        params.width = DiaryApplication.getWidth();
        // The last row takes the end height, so a single-row list uses it too.
        if (position == mDiaryUrlList.size() - 1) {
            params.height = mEndItemHeight;
        } else {
            params.height = mItemHeight;
        }
        holder.imageView.setLayoutParams(params);
        // The URL tag lets the async callback ignore a result that arrives after this holder was
        // rebound to another strip.
        holder.imageView.setTag(url);
        holder.imageView.setImageResource(R.mipmap.diary_placeholder);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mActivity)
                .load(url)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (url.equals(holder.imageView.getTag())) {
                            float ratio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
                            // This overrides the precomputed height: a 750 by 375 strip at width
                            // 1080 becomes 540 high.
                            params.height = (int) (params.width / ratio);
                            holder.imageView.setLayoutParams(params);
                            holder.imageView.setImageDrawable(resource);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mDiaryUrlList.size();
    }

    class DiaryBurstViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageView)
        ImageView imageView;

        public DiaryBurstViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
