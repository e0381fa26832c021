/*
 * Shows one of three tag lists held by a single ArtistTagEntity.DataBean as tappable chips, with
 * mType choosing the list: 0 for price tags, 1 for category tags, 2 for style tags. getItemCount,
 * onCreateViewHolder and onBindViewHolder all branch on the same mType, so each mode pairs its own
 * layout with its own list. Price and category modes are single-select through mSelectPosition.
 * Style mode is multi-select through each tag's own isSelected flag. A tap updates the selection,
 * calls the registered listener and then redraws every row.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.ArtistTagEntity;

public class ArtistTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArtistTagEntity.DataBean mBean;
    /**
     * Values other than 0, 1 or 2 give zero rows and would inflate no view.
     */
    private int mType;
    /**
     * -1 means no chip is highlighted in modes 0 and 1. Taps still write this field in style mode,
     * but style rows never read it when drawing.
     */
    private int mSelectPosition = -1;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public ArtistTagAdapter(Context mContext, ArtistTagEntity.DataBean mBean, int mType){
        this.mContext = mContext;
        this.mBean = mBean;
        this.mType = mType;
    }

    /**
     * Only stores the index; the caller must call a notify method for the highlight to move.
     */
    public void setSelectPosition(int mSelectPosition){
        this.mSelectPosition = mSelectPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = null;
        // viewType is ignored because every row in one adapter uses the same layout, picked by
        // mType.
        if(mType == 0){
            view = LayoutInflater.from(mContext).inflate(R.layout.artist_price_item, parent, false);
        } else if(mType == 1){
            view = LayoutInflater.from(mContext).inflate(R.layout.artist_category_item, parent, false);
        } else if(mType == 2){
            view = LayoutInflater.from(mContext).inflate(R.layout.artist_style_item, parent, false);
        }
        TagHolder tagHolder = new TagHolder(view);
        return tagHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagHolder tagHolder = (TagHolder) holder;
        if(mType == 0){
            tagHolder.name.setText(mBean.priceTag.get(position).tagName);
        } else if(mType == 1){
            tagHolder.name.setText(mBean.cateTag.get(position).tagName);
        } else if(mType == 2){
            tagHolder.name.setText(mBean.styleTag.get(position).tagName);
        }
        // Style tags keep their own selected flag, so any number of them can be highlighted at
        // once.
        if (mType == 2) {
            tagHolder.name.setBackgroundResource(mBean.styleTag.get(position).isSelected
                    ? R.drawable.round_2_gradient_bg : R.drawable.round_2_gray_bg);
            tagHolder.name.setTextColor(ContextCompat.getColor(mContext,
                    mBean.styleTag.get(position).isSelected ? R.color.white : R.color.diary_text64));
        } else {
            // For example, with mSelectPosition 2, row 2 gets the gradient background and white
            // text, and every other row gets the gray background.
            if (mSelectPosition == position) {
                tagHolder.name.setBackground(mContext.getResources().getDrawable(R.drawable.round_2_gradient_bg));
                tagHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                tagHolder.name.setBackground(mContext.getResources().getDrawable(R.drawable.round_2_gray_bg));
                tagHolder.name.setTextColor(mContext.getResources().getColor(R.color.diary_text64));
            }
        }
        // The lambda captures the position at bind time. Every tap ends in notifyDataSetChanged,
        // which rebinds all rows, so each captured position is refreshed.
        tagHolder.name.setOnClickListener(v -> {
            mSelectPosition = position;
            // With no listener set, the style flag is not toggled, but mSelectPosition still
            // changes and the rows are still redrawn.
            if (mOnItemClickListener != null) {
                if (mType == 2) {
                    mBean.styleTag.get(position).isSelected = !mBean.styleTag.get(position).isSelected;
                    mOnItemClickListener.onItemClick(position);
                } else {
                    mOnItemClickListener.onItemClick(position);
                }
            }
            // A full redraw is needed because the row that was selected before must lose its
            // highlight as well.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // A null list for the current mode counts as empty and gives 0 rows.
        if(mType == 0 && mBean.priceTag != null){
            return mBean.priceTag.size();
        } else if(mType == 1 && mBean.cateTag != null){
            return mBean.cateTag.size();
        } else if(mType == 2 && mBean.styleTag != null){
            return mBean.styleTag.size();
        }
        return 0;
    }

    public class TagHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.name)
        TextView name;

        public TagHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
}
