/*
 * Lists DataBean entries of a diary book detail in a RecyclerView, one mulu_item row per entry
 * showing its title and a page number. Tapping a title reports that row's position through
 * OnItemClickListener.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.DiaryBookDetailEntity;

import java.util.ArrayList;
import java.util.List;

public  class MuluAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<DiaryBookDetailEntity.DataBean> mDatas = new ArrayList<>();


    public MuluAdapter(Context context, List<DiaryBookDetailEntity.DataBean> dataBeans) {
        mContext = context;
        // Keeps the caller's list itself in place of the empty default, so the row count follows
        // that list's size.
        mDatas = dataBeans;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.mulu_item, parent, false);
        holder = new MuluHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MuluHolder holder2 = (MuluHolder) holder;
        holder2.title.setText(mDatas.get(position).title);
        // The number shown is one less than showpagenum, so a value of 5 displays "4".
        holder2.page.setText(String.valueOf(mDatas.get(position).showpagenum - 1));
        holder2.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before any title is tapped. The position is the one captured when the row was
                // bound.
                mOnItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public class MuluHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.page)
        TextView page;
        @Bind(R.id.line)
        ImageView line;

        public MuluHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
