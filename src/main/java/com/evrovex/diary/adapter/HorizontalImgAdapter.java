/*
 * Lists selected local images in a horizontal row, highlighting the current one and switching
 * between a normal mode and an edit mode. Clicks are routed to one OnItemClickListener. In normal
 * mode an image click reports onClick and a long press reports onLongClick; in edit mode both the
 * image and its row report delete.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

/**
 * @name HorizontalImgAdapter
 * @package com.evrovex.diary.adapter
 */
//选择图片的横向RecyclerView的adapter
public class HorizontalImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mSelectImgList = new ArrayList<>();
    private boolean mIsEdit;
    /**
     * Index whose bg overlay is shown; an index outside the list highlights no row.
     */
    private int mCurrentPosition;
    private OnItemClickListener mOnItemClickListener;

    /**
     * setEdit and setPosition only store values. Rows already on screen change only after the
     * adapter is rebound, e.g. with notifyDataSetChanged.
     */
    public void setEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    public void setPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public HorizontalImgAdapter(Context context, ArrayList<String> datas) {
        mSelectImgList = datas;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_image, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        ImageUtils.showSquareRadius3(mContext, "file://" + mSelectImgList.get(position), imageHolder.image);
        // mOnItemClickListener must be set before any click, since the handlers call it without a
        // null check. The reported position is the one captured at bind time.
        imageHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsEdit) {
                    mOnItemClickListener.onClick(position);
                } else {
                    mOnItemClickListener.delete(position);
                }
            }
        });

        // Returning true consumes the long press even in edit mode, so it does not also count as a
        // click.
        imageHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mIsEdit) {
                    mOnItemClickListener.onLongClick();
                }
                return true;
            }
        });

        imageHolder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsEdit) {
                    mOnItemClickListener.delete(position);
                }
            }
        });

        // Shows the highlight only on mCurrentPosition; every other row hides it with GONE.
        if (mCurrentPosition == position) {
            imageHolder.bg.setVisibility(View.VISIBLE);
        } else {
            imageHolder.bg.setVisibility(View.GONE);
        }

        if (mIsEdit) {
            imageHolder.delete.setVisibility(View.VISIBLE);
        } else {
            imageHolder.delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mSelectImgList.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        RelativeLayout root_layout;

        @Bind(R.id.bg)
        ImageView bg;

        @Bind(R.id.image)
        ImageView image;

        @Bind(R.id.delete)
        ImageView delete;

        public ImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onClick and onLongClick come only from normal mode; delete receives the tapped image's
     * position in edit mode.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick();

        void delete(int position);
    }
}
