/*
 * Shows custom background choices in a RecyclerView. The first position always shows the
 * add-background image. Every later item is drawn from the list element at that index, which is
 * either a String image reference or an ArtistCustomBgTable row whose img is loaded through
 * ImageUtils.showVertical. Clicking any image reports its position to the listener set by
 * setItemClickListener.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.db.ArtistCustomBgTable;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

/**
 * T can be any type, but only String and ArtistCustomBgTable elements are drawn. Any other type
 * leaves the recycled image unchanged.
 */
public class CustomBgAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<T> mBgList;

    public CustomBgAdapter(Context context, ArrayList<T> urlList) {
        this.mContext = context;
        this.mBgList = urlList;
    }

    @Override
    public int getItemCount() {
        return mBgList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout is inflated with a null parent, so the layout parameters declared on the
        // layout's root view are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_bg_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Element 0 still counts in getItemCount, but its value is never drawn, so callers must
        // keep a placeholder at index 0 for the add tile.
        if (position == 0) {
            viewHolder.imageview.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.add_bg));
        } else if (mBgList.get(position) instanceof String) {
            ImageUtils.showVertical(mContext, (String) mBgList.get(position), viewHolder.imageview);
        } else if (mBgList.get(position) instanceof ArtistCustomBgTable) {
            ImageUtils.showVertical(mContext, ((ArtistCustomBgTable) mBgList.get(position)).img, viewHolder.imageview);
        }
        // The click captures the position from bind time. The listener is looked up at click time,
        // so it can be set after items are bound.
        viewHolder.imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pic)
        ImageView imageview;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
