/*
 * Shows a list of TasteBean tags in a RecyclerView, one inflated item_attention_tag row per entry.
 * onBindViewHolder puts each tag's title in tvTag. A tap on the title builds a JumpItem from the
 * list entry and passes it, with the stored context, to Utils.jumpActivity. The list is held by
 * reference, so the rows read whatever the caller's list holds at bind and tap time.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.TasteBean;
import com.evrovex.diary.utils.Utils;

import java.util.List;

/**
 * 关注tag item
 */
public class AttentionTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TasteBean> mDataList;
    private Context mContext;

    public AttentionTagAdapter(Context context, List<TasteBean> list) {
        mDataList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated against parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_tag, parent, false);
        return new AttentionTagHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AttentionTagHolder tagHolder = (AttentionTagHolder) holder;

        // A null entry clears the recycled row's text and click listener.
        TasteBean tasteBean = mDataList.get(position);
        if (tasteBean != null) {
            tagHolder.tvTag.setText(tasteBean.getTitle());

            // The listener reads mDataList at the captured position only when tapped, so it acts
            // on the entry at that index at tap time, not necessarily the bean bound here.
            tagHolder.tvTag.setOnClickListener(view -> {
                Log.d("Click", mDataList.get(position).getTasteId());
                JumpItem jumpItem = new JumpItem();
                jumpItem.setCate(mDataList.get(position).getShowCate());
                jumpItem.setJumpid(mDataList.get(position).getTasteId());
                // Web type is fixed at "0" for tag jumps, while cate, jump id, show type and title
                // all come from the tag entry.
                jumpItem.setWebtype("0");
                jumpItem.setShowtype(mDataList.get(position).getShowType());
                jumpItem.setTitle(mDataList.get(position).getTitle());
                Utils.jumpActivity(mContext, jumpItem);
            });
        } else {
            tagHolder.tvTag.setText(null);
            tagHolder.tvTag.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read from it.
        return mDataList == null ? 0 : mDataList.size();
    }

    class AttentionTagHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_tag)
        TextView tvTag;
        @Bind(R.id.iv_tag)
        ImageView ivTag;

        AttentionTagHolder(View itemView) {
            super(itemView);
            // Fills tvTag and ivTag from itemView; ivTag is bound but this adapter never sets it.
            ButterKnife.bind(this, itemView);
        }
    }
}
