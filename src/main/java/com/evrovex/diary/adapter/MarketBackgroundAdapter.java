/*
 * Shows the tag list of a market background response as selectable chips and reports taps through
 * ItemClick. The public selectPosition marks which chip is drawn with the selected background and
 * white text. It starts at 0, so the first tag is highlighted until another is chosen. Tapping a
 * chip records its position, highlights it and notifies the listener.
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
import com.evrovex.diary.network.entity.MarketBackgroundEntity;

public class MarketBackgroundAdapter extends RecyclerView.Adapter<MarketBackgroundAdapter.BackgroundHolder>{
    private Context mContext;
    private MarketBackgroundEntity backgroundEntity;
    private ItemClick itemClick;
    /**
     * Public so the owner can set the selection directly; each bind reads it to pick the chip
     * style.
     */
    public int selectPosition;

    public MarketBackgroundAdapter(Context context,MarketBackgroundEntity backgroundEntity){
        this.mContext = context;
        this.backgroundEntity = backgroundEntity;

    }

    public void setItemClick(ItemClick itemClick){
        this.itemClick = itemClick;
    }
    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.market_template_tag,null,false);
        return new BackgroundHolder(mView);
    }

    @Override
    public void onBindViewHolder(final BackgroundHolder holder,final int position) {
        if(backgroundEntity.getTag().size() > 0){
            final MarketBackgroundEntity.TagBean tagBean = backgroundEntity.getTag().get(position);
            holder.background_tag.setText(tagBean.getValue());
            if(selectPosition == position){
                holder.background_tag.setBackgroundResource(R.drawable.market_tab_select_bg);
                holder.background_tag.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.background_tag.setBackgroundResource(R.drawable.market_tab_bg);
                holder.background_tag.setTextColor(mContext.getResources().getColor(R.color.diary_text64));
            }
            // The listener is attached only if setItemClick was called before this row was bound.
            if(itemClick != null) {
                holder.background_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this chip is restyled here, and only its background; the previously
                        // selected chip keeps its look until it is rebound.
                        selectPosition = position;
                        holder.background_tag.setBackgroundResource(R.drawable.market_tab_select_bg);
                        itemClick.onItemClicked(position);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null entity gives zero rows; otherwise getTag() must return a list.
        return backgroundEntity == null ? 0 : backgroundEntity.getTag().size();
    }

    public class BackgroundHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.template_tag)
        TextView background_tag;

        public BackgroundHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface ItemClick{
        void onItemClicked(int position);
    }

}
