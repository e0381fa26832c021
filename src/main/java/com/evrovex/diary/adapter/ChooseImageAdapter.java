/*
 * Backs a multi-select picture grid with a camera tile at position 0 and image i - 1 at grid
 * position i. Each image cell shows a check mark from the item's isChecked flag and a number
 * giving that image's place in the selection order held in mSelectImgList. Taps go to
 * OnClickListener: goCamera for the camera tile and onClick with the file path for an image. The
 * caller keeps the checked flags and the selection list up to date and then refreshes the grid.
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

public class ChooseImageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ImageItem> mImageList;
    /**
     * Paths in the order they were picked; the position of a path in this list decides the number
     * shown on its cell.
     */
    private ArrayList<String>   mSelectImgList;
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public ChooseImageAdapter(Context context, ArrayList<ImageItem> list,ArrayList<String> selectImgList) {

        this.mContext = context;
        this.mImageList = list;
        this.mSelectImgList = selectImgList;
    }

    /**
     * Copies into the list passed to the constructor instead of replacing it, so that list is
     * changed in place and has to be non-null.
     */
    public void setSelectImgList(ArrayList<String> list) {
        mSelectImgList.clear();
        mSelectImgList.addAll(list);
    }

    @Override
    public int getCount() {
        // One extra cell for the camera tile at position 0.
        return mImageList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return i == 0 ? null : mImageList.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if(view == null) {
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

        if(i == 0) {
            holder.select_image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.go_camera));
            holder.checkBox.setVisibility(View.GONE);
            holder.layout.setOnClickListener((v) -> mOnClickListener.goCamera());
        } else {
            ImageUtils.showSquareStatic(mContext,"file://" + mImageList.get(i - 1).url,holder.select_image);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The background switches between a selected and an unselected image. Both branches
            // set it because cells are recycled.
            if(mImageList.get(i - 1).isChecked) {
                holder.checkBox.setBackgroundResource(R.mipmap.choose_multi_image_selected_pink);
            } else {
                holder.checkBox.setBackgroundResource(R.mipmap.choose_multi_image);
            }

            // Cleared first so that a recycled cell does not keep the number of a previous image.
            holder.num_index.setText("");
            if (mSelectImgList != null) {
                // The shown number is index + 1 of the matching path. With a selection [a, b, c],
                // a checked cell for b shows "2". An unchecked image or a path not in the
                // selection stays blank. If a path appears twice, the later index wins.
                for (int j = 0; j < mSelectImgList.size(); j++) {
                    if (mImageList.get(i - 1).url.equals(mSelectImgList.get(j)) && mImageList.get(i - 1).isChecked) {
                        holder.num_index.setText(String.valueOf(j  + 1));
                    }
                }
            }

            // Reports only the path; toggling isChecked and updating the selection list is left to
            // the listener.
            holder.layout.setOnClickListener((v) -> mOnClickListener.onClick(mImageList.get(i - 1).url));
        }

        return view;
    }

    private final class ViewHolder {
        ImageView select_image;
        ImageView checkBox;
        RelativeLayout layout;
        TextView  num_index;
    }

    /**
     * Shared with ChooseCoverAdapter, which takes this type for its camera and image taps.
     */
    public interface OnClickListener {
        void onClick(String path);
        void goCamera();
    }
}
