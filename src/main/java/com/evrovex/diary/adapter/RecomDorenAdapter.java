/*
 * Shows recommended users in a RecyclerView, one row per DataBean with avatar, name, fan and like
 * counts and a selected or unselected marker. onCreateViewHolder inflates item_recom_doren into a
 * RecomHolder whose view fields ButterKnife fills, and onBindViewHolder copies one DataBean into
 * those views. A tap on a row goes to the ItemClickListener with the row position and its
 * selection flag. The adapter itself never changes isSelected, so toggling it and refreshing the
 * row falls to the listener's owner.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.RecommendDorenEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecomDorenAdapter extends RecyclerView.Adapter {


    public static HashMap<Integer, Boolean> isSelected;
    private ItemClickListener mItemClickListener;
    private Context mContext;
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<RecommendDorenEntity.DataBean>();

    public RecomDorenAdapter(Context context, List<RecommendDorenEntity.DataBean> data) {
        this.mContext = context;
        // Keeps the caller's list reference, so later changes to that list appear after a notify
        // call; a null list is allowed and counts as empty in getItemCount.
        this.mData = data;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attaching to the RecyclerView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_recom_doren, parent, false);
        RecomHolder holder = new RecomHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof RecomHolder) {
            final RecomHolder holder = (RecomHolder) viewHolder;
            final RecommendDorenEntity.DataBean data = mData.get(position);
            holder.tvName.setText(data.username);
            // The fan and like counts go into format strings from resources, so their wording and
            // placement come from deserve_fans and deserve_like.
            holder.tvFans.setText(String.format(mContext.getString(R.string.deserve_fans), data.fansnum));
            holder.tvLike.setText(String.format(mContext.getString(R.string.deserve_like), data.likenum));
            ImageUtils.showCircleAvatar(mContext, data.userimg, holder.ivAvatar);

            if (data.isSelected) {
                holder.ivSelect.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.deserve_selected));
            } else {
                holder.ivSelect.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.deserve_no_select));
            }
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position and selection flag captured when this row was bound; a
                    // listener must be set before any tap, since it is called without a null
                    // check.
                    mItemClickListener.onItemClickListener(position, data.isSelected);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface ItemClickListener {
        void onItemClickListener(int position, boolean isSelected);
    }

    public class RecomHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root_layout)
        RelativeLayout rootLayout;
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_fans)
        TextView tvFans;
        @Bind(R.id.tv_like)
        TextView tvLike;
        @Bind(R.id.iv_select)
        ImageView ivSelect;

        public RecomHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
