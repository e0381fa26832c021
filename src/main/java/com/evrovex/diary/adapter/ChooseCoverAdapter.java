/*
 * Backs a picture grid for choosing a single cover image, with a camera tile in the first cell.
 * Grid position 0 is the camera tile and position i shows image i - 1 of the list, so the count is
 * one more than the list size. Taps go to a ChooseImageAdapter.OnClickListener: the camera tile
 * calls goCamera and an image calls onClick with its path. The check box is hidden on every cell.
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

import com.evrovex.diary.R;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

public class ChooseCoverAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ImageItem> mImageList;
    private ChooseImageAdapter.OnClickListener mOnClickListener;

    public void setOnClickListener(ChooseImageAdapter.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public ChooseCoverAdapter(Context context, ArrayList<ImageItem> list) {

        this.mContext = context;
        this.mImageList = list;
    }

    @Override
    public int getCount() {
        // The extra one is the camera tile: a list of 10 images gives 11 cells.
        return mImageList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 has no image and returns null; position 3 returns mImageList.get(2).
        return i == 0 ? null : mImageList.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if (view == null) {
            // The inflated view and its looked-up children are cached in a tag so that recycled
            // cells skip findViewById.
            view = LayoutInflater.from(mContext).inflate(R.layout.choose_multi_picture_item,null);
            holder = new ViewHolder();
            holder.select_image = (ImageView) view.findViewById(R.id.select_image);
            holder.checkBox = (ImageView) view.findViewById(R.id.check_box);
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
            holder.num_index = (TextView) view.findViewById(R.id.num_index);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (i == 0) {
            holder.select_image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.go_camera));
            holder.checkBox.setVisibility(View.GONE);
            // mOnClickListener must be set before a cell is tapped; the lambda reads the field at
            // tap time.
            holder.layout.setOnClickListener((v) -> mOnClickListener.goCamera());
        } else {
            String url = "file://" + mImageList.get(i - 1).url;
            ImageUtils.showSquareStatic(mContext, url, holder.select_image);
            holder.layout.setOnClickListener((v) -> mOnClickListener.onClick(mImageList.get(i - 1).url));
        }

        // Runs for every position, so both the camera tile and the image cells show no check box
        // in this single-choice grid.
        holder.checkBox.setVisibility(View.GONE);

        return view;
    }

    private final class ViewHolder {
        ImageView select_image;
        ImageView checkBox;
        RelativeLayout layout;
        TextView num_index;
    }

    public interface OnClickListener {
        void onClick(String path);
        void goCamera();
    }
}
