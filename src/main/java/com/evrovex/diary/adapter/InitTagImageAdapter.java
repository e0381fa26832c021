/*
 * Shows tag choices in an AdapterView, each with an image, a name and a selection mark, and
 * toggles selection on tap. A tag's selection is held in its tagdefault string, "1" for selected
 * and "0" for not. getView draws the mark from that value, and the click listener flips it inside
 * the list passed to the constructor, so the caller reads the choices back from that same list.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.DiaryFirstTagEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

public class InitTagImageAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<DiaryFirstTagEntity.DataBean> datas;

    public InitTagImageAdapter(Context context, ArrayList<DiaryFirstTagEntity.DataBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Recycled rows carry the ViewHolder stored in their tag when they were first inflated.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // With a null parent, the row root gets no layout params from its XML attributes.
            view = LayoutInflater.from(mContext).inflate(R.layout.select_tag_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        ImageUtils.showSquare(mContext, datas.get(position).tagimg, viewHolder.image);
        viewHolder.name.setText(datas.get(position).tagname);
        viewHolder.select.setImageDrawable("1".equals(datas.get(position).tagdefault) ? mContext.getResources().getDrawable(R.mipmap.selected_green_circle) : mContext.getResources().getDrawable(R.mipmap.pic_no_selected));
        // The listener is replaced on each bind, so a recycled row toggles only the position it
        // now shows.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "0" and "1" are flipped; any other value, null included, stays as it is and
                // is drawn as unselected.
                if ("0".equals(datas.get(position).tagdefault)) {
                    datas.get(position).tagdefault = "1";
                } else if ("1".equals(datas.get(position).tagdefault)) {
                    datas.get(position).tagdefault = "0";
                }
                // Only this row's mark is redrawn; the adapter is not notified of the change.
                finalViewHolder.select.setImageDrawable("1".equals(datas.get(position).tagdefault) ? mContext.getResources().getDrawable(R.mipmap.selected_green_circle) : mContext.getResources().getDrawable(R.mipmap.pic_no_selected));
            }
        });
        return view;
    }

    class ViewHolder {
        @Bind(R.id.img_layout)
        RelativeLayout img_layout;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.select)
        ImageView select;
        @Bind(R.id.name)
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
