/*
 * Shows a music list followed by one footer row. getItemViewType maps list positions to type 1
 * rows and the extra position to the type 2 footer, and onBindViewHolder draws each accordingly.
 * Shared fields hold the selected position, the pause state and the footer visibility. Their
 * setters only store values, so callers must refresh the adapter before changes appear.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.MusicListEntity;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<MusicListEntity.DataBean> mDatas = new ArrayList<>();

    private boolean isFooterVisible = false;

    /**
     * -1 means no row is selected, because no position matches it.
     */
    private int mSelectedPosition = -1;

    /**
     * This only matters for the entry whose isPlay is true: a paused entry shows a still icon
     * instead of the animation.
     */
    private boolean mIsPause = false;

    public MusicListAdapter(Context context, List<MusicListEntity.DataBean> dataBeans) {
        mContext = context;
        mDatas = dataBeans;
    }

    public void setmSelectedPosition(int pos) {
        mSelectedPosition = pos;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * The footer row always exists when the list is non-empty. This flag only shows or hides its
     * no_more text.
     */
    public void setFootViewVisiable(boolean isVisiable) {
        isFooterVisible = isVisiable;
    }

    public void setPauseStatue(boolean isPause) {
        mIsPause = isPause;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.music_item, parent, false);
                holder = new MusicHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view);
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 entries, positions 0 to 2 are type 1 and position 3, the footer, is
        // type 2.
        int type = 0;
        if (position < mDatas.size()) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MusicHolder holder2 = null;
        FootViewHolder holder1 = null;
        switch (getItemViewType(position)) {
            case 1:
                holder2 = (MusicHolder) holder;
                holder2.name.setText(mDatas.get(position).name);

                // The first entry never shows the music icon, so it cannot start playback from its
                // row.
                if (position == 0) {
                    holder2.music.setVisibility(View.GONE);
                } else {
                    holder2.music.setVisibility(View.VISIBLE);
                }

                holder2.music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });

                if (position == mSelectedPosition) {
                    holder2.select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.update_selected_new));
                } else {
                    holder2.select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.update_select));
                }

                holder2.root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Redrawing every row is needed because the previously selected row must
                        // also switch back to the unselected drawable.
                        mSelectedPosition = position;
                        notifyDataSetChanged();
                    }
                });

                // A playing, unpaused entry gets the animated GIF through Glide. Every other case
                // sets the still image, which also replaces any GIF left on a recycled view.
                if (mDatas.get(position).isPlay) {
                    if (mIsPause) {
                        holder2.music.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.music));
                    } else {
                        Glide.with(mContext).load(R.mipmap.music).asGif().into(holder2.music);
                    }
                } else {
                    holder2.music.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.music));
                }
                break;
            case 2:
                holder1 = (FootViewHolder) holder;
                if (isFooterVisible) {
                    holder1.no_more.setVisibility(View.VISIBLE);
                } else {
                    holder1.no_more.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 rows, with no footer. Otherwise there is one extra row, so 3
        // entries give 4.
        return mDatas.size() > 0 ? mDatas.size() + 1 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class MusicHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root_layout)
        LinearLayout root_layout;
        @Bind(R.id.select)
        ImageView select;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.music)
        ImageView music;

        public MusicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
