/*
 * Shows a fixed array of drawable resource ids as a RecyclerView of image tiles and highlights one
 * selected position with a yellow rounded background. The caller passes the ids to the
 * constructor, may change the highlighted index with setSelectedPosition, and receives tile taps
 * through OnItemClickListener as the tapped position. setSelectedPosition does not notify the
 * RecyclerView, so the caller has to refresh the affected rows before a new highlight appears.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class CutImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private int[] mShowImages;
    /**
     * Starts at 0, so the first tile is highlighted until setSelectedPosition is called.
     */
    private int mSelectedPosition;
    /**
     * Has to be set before any tile is tapped, because the click handler calls it with no null
     * check.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CutImageAdapter(Context context, int[] showImages) {
        this.mContext = context;
        this.mShowImages = showImages;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View emotionItem = LayoutInflater.from(mContext).inflate(R.layout.cut_image_item, parent, false);
        return new ViewHolder(emotionItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Each entry of mShowImages is a drawable resource id, and position indexes the array
        // directly.
        viewHolder.pic.setImageDrawable(mContext.getResources().getDrawable(mShowImages[position]));
        if (mSelectedPosition == position) {
            // 设置黄色背景与边框
            viewHolder.root_layout.setBackground(mContext.getResources().getDrawable(R.drawable.round_4_yellow));
        } else {
            // Clearing is needed because a recycled holder may still carry the highlight from the
            // row it showed before.
            viewHolder.root_layout.setBackground(null);
        }

        viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, so a later rebind
                // replaces the listener with the new position.
                mOnItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShowImages.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pic)
        ImageView pic;
        @Bind(R.id.root_layout)
        RelativeLayout root_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position of the tapped tile.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

}
