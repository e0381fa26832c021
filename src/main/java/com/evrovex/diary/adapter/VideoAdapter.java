/*
 * Shows a grid of video thumbnails behind a camera tile. Position 0 is always the camera tile, so
 * the list's first entry is counted but never displayed. Every other position loads a thumbnail at
 * a quarter of the screen width and labels it with the file's duration. Taps go to the listener,
 * which may be null: camera() for the first tile and clickVideo(path) for the others.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.VideoEditUtils;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    private OnVideoClickListener mListener;
    private Context mContext;
    private ArrayList<String> mVideoArray;

    public VideoAdapter(Context context, ArrayList<String> array, OnVideoClickListener listener) {
        mContext = context;
        mVideoArray = array;
        mListener = listener;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, final int position) {
        if (position == 0) {
            // The camera tile uses a fixed drawable and no duration label.
            Glide.with(mContext).load(R.mipmap.go_camera).asBitmap().into(holder.mVideoImg);
            holder.mVideoTime.setVisibility(View.GONE);
            holder.mVideoImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

            holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.camera();
                    }
                }
            });
            // Returning here keeps the video binding below off the camera tile.
            return;
        }

        // Reset for every video row, because a recycled holder may still carry FIT_CENTER from the
        // camera tile.
        holder.mVideoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mVideoArray.get(position)).asBitmap()
                .override(DiaryApplication.getWidth() / 4, DiaryApplication.getWidth() / 4)
                .dontAnimate().into(holder.mVideoImg);
        // The duration is read from the file path on each bind and formatted for display.
        holder.mVideoTime.setText(DateUtils.videoTime(VideoEditUtils.getVideoDuration(mVideoArray.get(position))));

        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Uses the position captured at bind time.
                    mListener.clickVideo(mVideoArray.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, not even the camera tile.
        return mVideoArray == null ? 0 : mVideoArray.size();
    }

    /**
     * Its views are filled through ButterKnife by the matching binder class.
     */
    class VideoHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.video_img)
        ImageView mVideoImg;

        @Bind(R.id.time)
        TextView mVideoTime;

        @Bind(R.id.root_layout)
        RelativeLayout mRootLayout;

        VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnVideoClickListener {
        void clickVideo(String url);

        void camera();
    }
}
