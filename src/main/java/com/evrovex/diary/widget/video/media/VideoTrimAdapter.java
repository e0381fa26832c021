package com.evrovex.diary.widget.video.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The frame strip under a crop bar. Ten frames fill the strip's width and stand for up to
 * maxDuration of the video; a longer video gets more frames, scrolled to. Frame i is taken at
 * i * (shown length / 10) and its item id is that time. Frames are fetched once and kept.
 */
public class VideoTrimAdapter extends BaseAdapter {

    private static final int FRAMES_PER_WIDTH = 10;

    private final Context mContext;
    private final FrameExtractor10 mExtractor;
    private final int mItemWidth;
    private final int mCount;
    private final long mFrameInterval;
    private final Bitmap[] mFrames;
    private final boolean[] mRequested;

    public VideoTrimAdapter(Context context, long duration, int maxDuration, FrameExtractor10 extractor, int width) {
        mContext = context;
        mExtractor = extractor;
        mItemWidth = Math.max(1, width / FRAMES_PER_WIDTH);
        long shown = Math.max(0, Math.min(duration, maxDuration));
        mFrameInterval = shown / FRAMES_PER_WIDTH;
        mCount = duration > maxDuration
                ? (int) Math.ceil((double) FRAMES_PER_WIDTH * duration / maxDuration)
                : FRAMES_PER_WIDTH;
        mFrames = new Bitmap[mCount];
        mRequested = new boolean[mCount];
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return mFrames[position];
    }

    @Override
    public long getItemId(int position) {
        return position * mFrameInterval;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        int height = parent.getHeight() > 0 ? parent.getHeight() : mItemWidth;
        view.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, height));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setTag(position);
        view.setImageBitmap(mFrames[position]);
        if (!mRequested[position]) {
            mRequested[position] = true;
            mExtractor.getFrame(getItemId(position), mItemWidth, height, (frame, timeMs) -> {
                mFrames[position] = frame;
                if (Integer.valueOf(position).equals(view.getTag())) {
                    view.setImageBitmap(frame);
                }
            });
        }
        return view;
    }
}
