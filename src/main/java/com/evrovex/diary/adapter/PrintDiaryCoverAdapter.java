/*
 * Lists print diary covers as square thumbnails and marks one selected cover with a green stroke.
 * mSelectItem, which is public and starts at 0, decides the highlight during binding. A row click
 * passes the position to the listener given to the constructor, then makes that row the selection
 * and rebinds every row.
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
import com.evrovex.diary.network.entity.PrintDiaryCoverEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PrintDiaryCoverAdapter extends RecyclerView.Adapter<PrintDiaryCoverAdapter.CoverViewHolder> {
    private Activity mActivity;
    /**
     * Public, so callers can read or preset the selection. Changing it directly does not redraw
     * any rows until the adapter is notified.
     */
    public  int mSelectItem;

    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    /**
     * The constructor replaces this empty list with its argument, so getItemCount needs that
     * argument to be non-null.
     */
    private List<PrintDiaryCoverEntity.DataBean> mListData = new ArrayList<>();

    public PrintDiaryCoverAdapter(Activity activity, List<PrintDiaryCoverEntity.DataBean> list, OnItemClickListener listener){
        mActivity = activity;
        mListData = list;
        this.listener = listener;
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_print_diary_cover,parent,false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, final int position) {
        PrintDiaryCoverEntity.DataBean dataBean = mListData.get(position);

        ImageUtils.showSquare(mActivity,dataBean.smallimg,holder.ivCover);
        // Unselected rows get a plain white background so a recycled holder loses any earlier
        // green stroke.
        if(mSelectItem == position){
            holder.rlItem.setBackgroundResource(R.drawable.stroke_1dp_green_bg);
        }else {
            holder.rlItem.setBackgroundResource(R.color.white);
        }
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before mSelectItem changes, so during the callback the
                // field still holds the previous selection.
                if(listener != null){
                    listener.OnItemClick(position);
                }
                mSelectItem = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * ButterKnife fills ivCover and rlItem from the inflated row when the holder is created.
     */
    class CoverViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_cover)
        ImageView ivCover;
        @Bind(R.id.rl_item)
        RelativeLayout rlItem;
        public CoverViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
