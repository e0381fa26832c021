/*
 * Lists album names for a ListView-style widget and highlights the album whose albumId matches the
 * one passed in at construction. getView reuses convertView, keeping its DiaryHolder in the view's
 * tag, so each call must set both the colour and the bold state.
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
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareBookNameAdapter extends BaseAdapter {

    private Context mContext;
    private List<SharingDiaryBookEntity.DataBean.ComAlbumBean> mDatas = new ArrayList<>();
    /**
     * The album to highlight. Its albumId must be non-null, because getView calls equals on it for
     * every row.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDataBean;

    public ShareBookNameAdapter(Context context, List<SharingDiaryBookEntity.DataBean.ComAlbumBean> comAlbum, SharingDiaryBookEntity.DataBean.ComAlbumBean dataBean) {
        mContext = context;
        mDatas = comAlbum;
        mDataBean = dataBean;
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
        // Returns the position itself, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means any layout parameters on the item's root in
            // book_name_item are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.book_name_item, null);
            holder = new DiaryHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (DiaryHolder) convertView.getTag();
        }

        TextPaint tp = holder.name.getPaint();

        // A matching albumId gives the accent colour and fake bold. Other rows are reset to the
        // normal colour and non-bold, which clears the styling a recycled view may still carry.
        if (mDataBean.albumId.equals(mDatas.get(position).albumId)) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor7));
            tp.setFakeBoldText(true);
        }else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            tp.setFakeBoldText(false);
        }

        holder.name.setText(mDatas.get(position).albumName);

        return convertView;
    }

    /**
     * Holds the name TextView, bound by ButterKnife.bind in the constructor and stored as the row
     * view's tag.
     */
    class DiaryHolder {

        @Bind(R.id.name)
        TextView name;

        public DiaryHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
