/*
 * Feeds font categories to a ListView-style widget, one text row per category. The selected
 * category gets font_bg_color as its background and every other category gets diary_text_bg. Rows
 * are reused: a new view stores its ViewHolder in its tag, and a recycled view gets the holder
 * back from that tag.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.FontCateEntity;

import java.util.ArrayList;

public class FontCateAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<FontCateEntity.DataBean> mFontCateList;

    public FontCateAdapter(final Context context, final ArrayList<FontCateEntity.DataBean> fontCateList) {
        mContext = context;
        mFontCateList = fontCateList;
    }

    @Override
    public int getCount() {
        return mFontCateList.size();
    }

    @Override
    public Object getItem(final int position) {
        return mFontCateList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with a null parent, so layout params from the item's root are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.font_cate_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cate.setText(mFontCateList.get(position).name);
        // Both branches set a background, so a recycled row never keeps the colour it had for
        // another category.
        if (mFontCateList.get(position).isSelected) {
            holder.cate.setBackgroundColor(mContext.getResources().getColor(R.color.font_bg_color));
        } else {
            holder.cate.setBackgroundColor(mContext.getResources().getColor(R.color.diary_text_bg));
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.cate)
        TextView cate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
