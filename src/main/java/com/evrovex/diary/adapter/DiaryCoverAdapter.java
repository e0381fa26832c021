/*
 * Shows diary cover images in a RecyclerView with one item marked as selected. mSelectItem holds
 * the selected position, starts at 0 so the first cover is highlighted, and is public so callers
 * can read or change it. A tap tells the listener the position, then moves the selection and
 * rebinds every item so only the new one carries the green stroke.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.DiaryCoverEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DiaryCoverAdapter extends RecyclerView.Adapter<DiaryCoverAdapter.CoverViewHolder> {
    private List<DiaryCoverEntity.DataBean> mListData = new ArrayList<>();
    private Activity mActivity;
    public int mSelectItem;
    private OnItemClickListener listener;

    /**
     * The passed list replaces the empty default and is used directly, so getItemCount reads its
     * current size.
     */
    public DiaryCoverAdapter(Activity activity, List<DiaryCoverEntity.DataBean> mListData, OnItemClickListener listener) {
        this.mActivity = activity;
        this.mListData = mListData;
        this.listener = listener;
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_print_diary_cover, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CoverViewHolder viewHolder, final int position) {

        DiaryCoverEntity.DataBean bean = mListData.get(position);

        ImageUtils.showSquare(mActivity, bean.imgurl, viewHolder.ivCover);

        // Every bind sets one of the two backgrounds, so a recycled item never keeps a stale
        // highlight.
        if (mSelectItem == position) {
            viewHolder.rlItem.setBackgroundResource(R.drawable.stroke_1dp_green_bg);
        } else {
            viewHolder.rlItem.setBackgroundResource(R.color.white);
        }

        viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before mSelectItem changes, so during the callback the
                    // field still holds the old selection.
                    listener.OnItemClick(position);
                }
                mSelectItem = position;
                // A full refresh rather than two item updates, so both the old and the new
                // selection get redrawn.
                DiaryCoverAdapter.this.notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_item)
        RelativeLayout rlItem;
        @Bind(R.id.iv_cover)
        ImageView ivCover;

        public CoverViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener{
        void OnItemClick(int position);
    }
}
