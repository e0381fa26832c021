/*
 * Shows purchased templates as rounded thumbnails with titles, sized so that three items fit
 * across the screen. The item size is computed once when the class loads. An image URL with no
 * query string gets a quality parameter appended. A tap forwards the position to the listener
 * given at construction, and onDestroy drops that listener so later taps do nothing.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.PurchasedTemplateEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class PurchasedTemplateAdapter extends RecyclerView.Adapter<PurchasedTemplateAdapter.ViewHolder> {
    /**
     * Screen width minus 56dp, split into thirds; for example a 1080px screen at 3x density gives
     * (1080 - 168) / 3 = 304px. Because the field is static, the value does not follow later
     * changes in width.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(56)) / 3;
    private static final int ITEM_HEIGHT = DensityUtil.dip2px(184);

    private List<PurchasedTemplateEntity.DataChildBean> mListData;
    private OnItemClickListener mOnItemClickListener;

    public PurchasedTemplateAdapter(List<PurchasedTemplateEntity.DataChildBean> list, OnItemClickListener onItemClickListener) {
        this.mListData = list;
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchased_template, null, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PurchasedTemplateEntity.DataChildBean bean = mListData.get(position);
        // A null entry leaves the recycled row showing whatever it last held.
        if (bean == null) {
            return;
        }
        String img = bean.img;
        // The quality parameter is appended only to URLs without a query string, so URLs that
        // already have one keep their own parameters unchanged.
        if (!img.contains("?")) {
            img = img + "?imageMogr2/quality/80";
        }
        ImageUtils.showVerticalRoundTopWidth(holder.templateLayout.getContext(), img, holder.ivPic,
                ITEM_WIDTH, ITEM_HEIGHT, 6);
        holder.tvTitle.setText(bean.title);
        holder.templateLayout.setOnClickListener(view -> {
            // The listener is null after onDestroy, so taps are ignored from then on.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == mListData ? 0 : mListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.template_layout)
        View templateLayout;
        @Bind(R.id.pic)
        ImageView ivPic;
        @Bind(R.id.title)
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void onDestroy() {
        mOnItemClickListener = null;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
