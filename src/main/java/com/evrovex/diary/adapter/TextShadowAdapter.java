/*
 * Lists text-shadow choices as preview images and highlights every item whose isUsed flag is set.
 * Taps report only the adapter position through OnClickListener. The adapter holds the caller's
 * ArrayList by reference and never changes isUsed itself, so a highlight moves only when that list
 * changes and rows are bound again.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.Rectangle1p1Layout;

import java.util.ArrayList;

public class TextShadowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Shared with the constructor's caller, so any changes the caller makes show up after the rows
     * are rebound.
     */
    private ArrayList<TextShadowItem> mList;
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public TextShadowAdapter(Context context, ArrayList<TextShadowItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.pic.setImageResource(mList.get(position).imgRes);
        // Both branches set the background, because a recycled holder could otherwise keep the
        // previous item's highlight.
        if(mList.get(position).isUsed) {
            viewHolder.root_layout.setBackgroundResource(R.drawable.font_shadow_bg);
        } else {
            viewHolder.root_layout.setBackground(null);
        }
        // Passes the position captured at bind time. mOnClickListener must be non-null before the
        // first tap.
        viewHolder.root_layout.setOnClickListener(view -> mOnClickListener.onClick(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.text_shadow_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        Rectangle1p1Layout root_layout;
        @Bind(R.id.pic)
        ImageView pic;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
