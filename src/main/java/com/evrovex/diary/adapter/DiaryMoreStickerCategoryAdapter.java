/*
 * Fills a list widget with one tab-like row per DataBean, labelled with its tagName, and
 * highlights the row at selectedPosition. Rows use the same diary_sticker_category_item layout as
 * the lace category list. A new row is inflated only when no recycled view is given; its Butter
 * Knife-bound ViewHolder is kept in the view's tag and reused for later rows.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.DiaryResEntity;

import java.util.ArrayList;

public class DiaryMoreStickerCategoryAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<DiaryResEntity.DataBean> diaryStickerCategoryList;
    /**
     * Highlighted row index, 0 after construction, so the first category starts selected.
     */
    int selectedPosition;

    public DiaryMoreStickerCategoryAdapter(Context context, ArrayList<DiaryResEntity.DataBean> list) {
        this.mContext = context;
        this.diaryStickerCategoryList = list;
        this.selectedPosition = 0;
    }

    /**
     * Only stores the index; highlighting changes only when getView binds the rows again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list makes this throw NullPointerException; an empty list gives zero rows.
        return diaryStickerCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return diaryStickerCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_sticker_category_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The label is the bean's tagName, so a null tagName gives an empty-looking tab.
        holder.name.setText(diaryStickerCategoryList.get(position).tagName);
        // Every row sets both text color and background, so recycled views lose any old highlight.
        // For example, with selectedPosition 1, only row 1 is white on the selected background.
        if (position == selectedPosition) {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.name.setBackgroundResource(R.drawable.round_selected_tab_bg);
        } else {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme));
            holder.name.setBackgroundResource(R.drawable.round_noselected_tab_bg);
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.name)
        TextView name;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
