/*
 * Fills a list widget with one tab-like row per string in the array and highlights the row whose
 * index equals selectedPosition. getView inflates a row only when no recycled view is given,
 * stores its Butter Knife-bound ViewHolder in the view's tag, and reuses that holder for recycled
 * rows.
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

public class DiaryLaceCategoryAdapter extends BaseAdapter {

    Context mContext;
    String[] diaryLaceCategoryList;
    /**
     * Index of the highlighted row; it is 0 at construction, so the first entry starts selected.
     */
    int selectedPosition;

    public DiaryLaceCategoryAdapter(Context context, String[] list) {
        this.mContext = context;
        this.diaryLaceCategoryList = list;
        this.selectedPosition = 0;
    }

    /**
     * Only stores the index; a row's colors change only when getView runs again for it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null array makes this throw NullPointerException.
        return diaryLaceCategoryList.length;
    }

    @Override
    public Object getItem(int position) {
        return diaryLaceCategoryList[position];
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

        holder.name.setText(diaryLaceCategoryList[position]);
        // Both branches set the text color and the background, so a recycled view never keeps
        // another row's highlight. For example, with selectedPosition 2, row 2 gets white text on
        // the selected background and every other row gets theme-colored text on the unselected
        // one.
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
