/*
 * Shows a horizontal row of picture filters, each with a circular thumbnail and a name, and tracks
 * one selected index. onBindViewHolder sets margins, image, label and the selection background
 * from mSelectIndex. A click stores the new index, reports it to the registered listener and
 * rebinds every row so only the chosen one keeps the highlight. Clicks change nothing unless
 * setOnItemClickListener has been called first.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.bean.PicFilterBean;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class PicFilterAdapter extends RecyclerView.Adapter<PicFilterAdapter.FilterViewHolder> {

    /**
     * Starts at 0, so the first filter is highlighted before any click.
     */
    private int mSelectIndex = 0;

    private Context mContext;
    private List<PicFilterBean> mListData;

    private OnItemClickListener mOnItemClickListener;

    public PicFilterAdapter(Context context, List<PicFilterBean> list) {
        this.mContext = context;
        this.mListData = list;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pic_filter, null, false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, final int position) {
        // Every item gets an 18dp left margin, and only the last also gets an 18dp right margin,
        // so the row has equal space at both ends. The right margin is reset to 0 first because a
        // recycled holder may still carry the last item's value.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        params.leftMargin = DensityUtil.dip2px(18);
        params.rightMargin = 0;
        if (position == getItemCount() - 1) {
            params.rightMargin = params.leftMargin;
        }

        PicFilterBean bean = mListData.get(position);
        ImageUtils.showCircleAvatar(mContext, bean.getImg(), holder.ivImg);

        holder.tvName.setText(bean.getName());

        // Unselected rows have their background cleared, because a recycled holder may still show
        // the highlight from another position.
        if (mSelectIndex == position) {
            holder.rlPicBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_pic_filter_select_bg));
        } else {
            holder.rlPicBg.setBackground(null);
        }

        // All click handling sits inside the listener null check, so with no listener the
        // selection does not move. notifyDataSetChanged rebinds all rows, which clears the old
        // highlight. Example: with index 0 selected, clicking position 3 sets mSelectIndex to 3,
        // calls onItemClick(3) and redraws the list.
        holder.llItem.setOnClickListener(v -> {
            if (null != mOnItemClickListener) {
                mSelectIndex = position;
                mOnItemClickListener.onItemClick(mSelectIndex);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == mListData ? 0 : mListData.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        View llItem, rlPicBg;
        ImageView ivImg;
        TextView tvName;

        public FilterViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            rlPicBg = itemView.findViewById(R.id.rl_pic_bg);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
