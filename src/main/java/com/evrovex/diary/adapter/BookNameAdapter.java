/*
 * Supplies adapter rows listing diary book names and highlights the book whose albumId matches the
 * book passed in. getView recycles rows through the DiaryHolder stored in each view's tag. On
 * every call it sets both the text color and fake bold, so a reused row keeps no state from the
 * row it showed before.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.DiaryBookEntity;

import java.util.ArrayList;
import java.util.List;

public class BookNameAdapter extends BaseAdapter {
    private Context mContext;
    private List<DiaryBookEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * The currently chosen book; its albumId decides which row is highlighted.
     */
    private DiaryBookEntity.DataBean mDataBean;

    public BookNameAdapter(Context context, List<DiaryBookEntity.DataBean> list, DiaryBookEntity.DataBean data) {
        mContext = context;
        mDatas = list;
        mDataBean = data;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.book_name_item,null);
            holder = new DiaryHolder(convertView);
            // The holder is kept in the tag so that recycled views skip the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (DiaryHolder) convertView.getTag();
        }
        TextPaint paint = holder.name.getPaint();
        // equals is called on the chosen book's albumId, so that id must be non-null. Both
        // branches set color and bold, because a recycled row may arrive in either state.
        if (mDataBean.albumId.equals(mDatas.get(position).albumId)) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor7));
            paint.setFakeBoldText(true);
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            paint.setFakeBoldText(false);
        }
        // The visible text is the album name of the entry at this position.
        holder.name.setText(mDatas.get(position).albumName);
        return convertView;
    }

    class DiaryHolder {
        @Bind(R.id.name)
        TextView name;

        public DiaryHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
