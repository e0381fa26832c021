/*
 * Binds each tag's name into a row, colours the row at mCurrentPosition with the theme colour and
 * every other row gray, and hands a tapped row's position to the listener. The tag list belongs to
 * the caller and is read by reference.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.PhotoFrameEntity;

import java.util.ArrayList;

/**
 * 相框标签的横向列表, 当前标签高亮
 */
public class FrameTagAdapter extends RecyclerView.Adapter<FrameTagAdapter.TagHolder> {
    private Context mContext;
    private ArrayList<PhotoFrameEntity.DataBean> mTags;
    /**
     * Index of the highlighted tag. The default of 0 highlights the first one.
     */
    private int mCurrentPosition;
    private OnItemClickListener mOnItemClickListener;

    public FrameTagAdapter(Context context, ArrayList<PhotoFrameEntity.DataBean> tags) {
        mContext = context;
        mTags = tags;
    }

    /**
     * Only stores the index; the colours change at the next bind, so the caller must refresh the
     * adapter afterwards.
     */
    public void setPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_frame_tag, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, final int position) {
        holder.name.setText(mTags.get(position).tagName);
        // Example: with mCurrentPosition 2, row 2 gets app_theme and every other row gets
        // code_gray.
        holder.name.setTextColor(mContext.getResources().getColor(position == mCurrentPosition
                ? R.color.app_theme : R.color.code_gray));
        // The position is captured at bind time, so the listener gets the row's index as of its
        // last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        TextView name;

        TagHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
