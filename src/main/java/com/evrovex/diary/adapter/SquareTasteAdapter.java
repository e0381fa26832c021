/*
 * Lists the TasteBean entries of a SquaryDiaryDetailEntity as titles in a RecyclerView, all with
 * one row layout. onBindViewHolder sets each title and sends taps on the row's root view to the
 * OnItemClickListener with the bound position. onDestroy drops the held context and listener.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.SquaryDiaryDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class SquareTasteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<SquaryDiaryDetailEntity.DataBean.TasteBean> mDatas = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so that list's size and contents drive
     * getItemCount and binding.
     */
    public SquareTasteAdapter(Context context, List<SquaryDiaryDetailEntity.DataBean.TasteBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses square_taste_item regardless of viewType, since getItemViewType is not
        // overridden.
        View view = LayoutInflater.from(mContext).inflate(R.layout.square_taste_item, parent, false);
        return new TasteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TasteHolder tasteHolder = (TasteHolder) holder;
        tasteHolder.title.setText(mDatas.get(position).getTitle());

        // The listener field is read when the tap happens, and the position passed is the one from
        // this bind.
        tasteHolder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class TasteHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root_view)
        LinearLayout root_view;
        @Bind(R.id.title)
        TextView title;

        public TasteHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Sets both the held context and the click listener back to null.
     */
    public void onDestroy() {
        mContext = null;
        mOnItemClickListener = null;
    }
}
