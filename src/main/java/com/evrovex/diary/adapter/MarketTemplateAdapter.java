/*
 * Shows the tag list of a template market response as selectable labels, highlights one, and
 * reports taps to an ItemClick callback. onBindViewHolder styles each label from the entity's tag
 * at that position by comparing the position with selectPosition. When a callback is set, it wires
 * a click that records the new selection and forwards the position. The tag list is read through
 * getData().getTagList() on every count and every bind.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.MarketTemplateEntity;

public class MarketTemplateAdapter extends RecyclerView.Adapter<MarketTemplateAdapter.TemplateHolder> {

    private ItemClick itemClick;
    private Context mContext;
    private MarketTemplateEntity templateEntity;
    /**
     * Starts at 0, so the first tag appears selected before any tap.
     */
    private int selectPosition;

    public interface ItemClick {
        void onItemClicked(int position);
    }

    public MarketTemplateAdapter(Context context, MarketTemplateEntity entity) {
        this.mContext = context;
        this.templateEntity = entity;
    }

    public void setItemClick(ItemClick clickListener) {
        this.itemClick = clickListener;
    }

    @Override
    public MarketTemplateAdapter.TemplateHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_template_tag, null, false);
        TemplateHolder holder = new TemplateHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MarketTemplateAdapter.TemplateHolder holder, final int position) {
        if (templateEntity.getData().getTagList().size() > 0) {
            MarketTemplateEntity.DataBean.TagListBean bean = templateEntity.getData().getTagList().get(position);
            holder.template_tag.setText(bean.getValue());
            // The selected label gets the filled background with white text. Others get the plain
            // background with the darker text color.
            if (selectPosition == position) {
                holder.template_tag.setBackgroundResource(R.drawable.market_tab_select_bg);
                holder.template_tag.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.template_tag.setBackgroundResource(R.drawable.market_tab_bg);
                holder.template_tag.setTextColor(mContext.getResources().getColor(R.color.diary_text64));
            }
            // The click is wired only when a callback exists at bind time. setItemClick must
            // therefore be called before rows bind, or taps on already bound rows do nothing.
            if (itemClick != null) {
                holder.template_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this label's background changes here. Its text color and the
                        // previously selected label keep their look until they are bound again.
                        selectPosition = position;
                        holder.template_tag.setBackgroundResource(R.drawable.market_tab_select_bg);
                        itemClick.onItemClicked(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null entity counts as empty. A non-null one must have data and a tag list, since both
        // are dereferenced.
        return templateEntity == null ? 0 : templateEntity.getData().getTagList().size();
    }

    public class TemplateHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.template_tag)
        TextView template_tag;

        public TemplateHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
