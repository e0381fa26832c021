/*
 * Fills a list view with one row per language string, reusing recycled row views and marking the
 * row whose index equals the selected position. The selection is tracked only as an index into the
 * array passed in, and setting it does not redraw the list by itself, so the caller has to refresh
 * the list view.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;

/**
 * 语言列表: 每行一个语言名, 选中的一行显示勾
 */
public class LanguageAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mLanguages;
    /**
     * Starts at 0, so the first language is ticked until a selection is set.
     */
    private int mSelectedPosition;

    public LanguageAdapter(Context context, String[] languages) {
        mContext = context;
        mLanguages = languages;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Only stores the index; rows already on screen keep their old tick until the list redraws.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return mLanguages.length;
    }

    @Override
    public Object getItem(int position) {
        return mLanguages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and its views are looked up again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_name);
        ImageView select = convertView.findViewById(R.id.iv_select);
        name.setText(mLanguages[position]);
        // INVISIBLE rather than GONE keeps the tick's space, so every row lays out the same.
        select.setVisibility(position == mSelectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
