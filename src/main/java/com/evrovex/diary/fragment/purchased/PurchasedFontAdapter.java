/*
 * Displays purchased fonts as grid cells, each showing the item's image with rounded corners and
 * its title. It keeps the caller's list itself rather than a copy, so the owning fragment adds to
 * or clears that list and then calls notifyDataSetChanged. Price and description views are hidden
 * when a holder is created and are never filled in.
 */
package com.evrovex.diary.fragment.purchased;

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
import com.evrovex.diary.network.entity.PurchasedTemplateEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchasedFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The empty list here is replaced by the constructor's argument, so the adapter always reads
     * the caller's list.
     */
    private List<PurchasedTemplateEntity.DataChildBean> mDatas = new ArrayList<>();

    public PurchasedFontAdapter(Context context, List<PurchasedTemplateEntity.DataChildBean> registerList) {
        mContext = context;
        mDatas = registerList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_font_list, parent, false);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns a FontHolder.
        FontHolder fontHolder = (FontHolder) holder;
        PurchasedTemplateEntity.DataChildBean dataChildBean = mDatas.get(position);
        ImageUtils.showHorizontalRadius(mContext, dataChildBean.img, fontHolder.iv, 10);
        fontHolder.font_name.setText(dataChildBean.title);

        // clicks on the preview are consumed without action
        fontHolder.iv.setOnClickListener(v -> {});
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class FontHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv)
        ImageView iv;

        @Bind(R.id.iv_new)
        ImageView iv_new;

        @Bind(R.id.font_name)
        TextView font_name;

        @Bind(R.id.tv_font_desc)
        TextView tv_font_desc;

        @Bind(R.id.tv_pay_price)
        TextView mPayPriceTv;

        public FontHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Hidden once per holder; onBindViewHolder never makes them visible, so recycled
            // holders stay hidden too. iv_new is bound but left as the layout sets it.
            mPayPriceTv.setVisibility(View.GONE);
            tv_font_desc.setVisibility(View.GONE);
        }
    }
}
