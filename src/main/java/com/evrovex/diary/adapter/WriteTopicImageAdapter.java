/*
 * Shows the chosen image paths as a three-column grid of square tiles, followed by an add tile
 * while there are fewer than nine. Tapping an image opens a large preview for a result; the delete
 * button and the add tile report their positions to the owner's OnItemClickListener. Both tiles
 * use one layout and one holder class. The list is the caller's own reference, so changes the
 * caller makes show up after a notify.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ShowLargeImgActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

/**
 * 添加图片
 */
public class WriteTopicImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The tile side is the screen width less 42dp, split into three columns. Being static, it is
     * computed once, when the class is first loaded.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(42)) / 3;
    private static final int ITEM_HEIGHT = ITEM_WIDTH;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<String> imageList;

    public WriteTopicImageAdapter(Context context, ArrayList<String> images) {
        mContext = context;
        imageList = images;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last image get type 1, the add tile; with 3 images, position 3 is
        // type 1.
        if (position >= imageList.size() && position != 9) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, not even the add tile. For example, 4 images give 5
        // items, and 9 or more show only the images.
        if (imageList != null && imageList.size() > 0) {
            if (imageList.size() < 9) {
                return imageList.size() + 1;
            } else {
                return imageList.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.write_topic_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                ImageUtils.showVerticalRoundTopWidth(mContext, imageList.get(position), imageViewHolder.image, ITEM_WIDTH, ITEM_HEIGHT, 6);
                imageViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This reports the position captured at bind time, so the grid must be
                        // rebound after a removal for the later tiles to report correct positions.
                        mOnItemClickListener.onDelItem(position);
                    }
                });

                imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowLargeImgActivity.class);
                        // The whole list is sent under both "imgUrls" and "img" along with the
                        // start position. Request code 1 returns the result to the hosting
                        // Activity, so mContext must be an Activity.
                        intent.putStringArrayListExtra("imgUrls", imageList);
                        intent.putExtra("img", imageList);
                        intent.putExtra("position", position);
                        intent.putExtra("min_num", 0);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }
                });
                break;
            case 1:
                final ImageViewHolder imageNull = (ImageViewHolder) holder;
                ImageUtils.showVerticalRoundTopWidth(mContext, R.mipmap.ic_write_topic_add, imageNull.image, ITEM_WIDTH, ITEM_HEIGHT, 6);
                imageNull.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add tile's position equals the current image count.
                        mOnItemClickListener.onItemClickListener(position);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id moves with its slot, not with its image.
        return position;
    }

    /**
     * Both fields are filled by the generated ViewBinder when ButterKnife.bind runs in the
     * constructor.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.delete)
        ImageView delete;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onItemClickListener fires for the add tile, and onDelItem fires for an image's delete
     * button.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position);
        void onDelItem(int position);
    }
}
