// Stand-in for EasyPhotos' album list adapter: one row per album (cover, name and photo count,
// the selected row marked) and ad views where the list holds them.
package com.huantansheng.easyphotos.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huantansheng.easyphotos.models.album.entity.AlbumItem;
import com.huantansheng.easyphotos.setting.Setting;

import java.util.ArrayList;

public class AlbumItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnClickListener {
        /** position: the row in this list; realPosition: the album's index, ads left out. */
        void onAlbumItemClick(int position, int realPosition);
    }

    private static final int TYPE_ALBUM = 0;
    private static final int TYPE_AD = 1;

    private final Context mContext;
    private final ArrayList<Object> mItems;
    private final OnClickListener mListener;
    private int mSelectedPosition;

    public AlbumItemsAdapter(Context context, ArrayList<Object> items, int selectedPosition, OnClickListener listener) {
        mContext = context;
        mItems = items;
        mSelectedPosition = selectedPosition;
        mListener = listener;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof View ? TYPE_AD : TYPE_ALBUM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            FrameLayout frame = new FrameLayout(mContext);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return new AlbumHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        if (holder instanceof AlbumHolder) {
            ((AlbumHolder) holder).bind((AlbumItem) item, position == mSelectedPosition);
        } else {
            ViewGroup frame = (ViewGroup) holder.itemView;
            View ad = (View) item;
            frame.removeAllViews();
            if (ad.getParent() instanceof ViewGroup) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            frame.addView(ad);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;
        final TextView mark;

        AlbumHolder() {
            super(new LinearLayout(mContext));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(dp(12), dp(6), dp(12), dp(6));
            cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(dp(56), dp(56)));
            name = new TextView(mContext);
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setPadding(dp(12), 0, dp(8), 0);
            row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            count = new TextView(mContext);
            count.setTextColor(Color.GRAY);
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.addView(count, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mark = new TextView(mContext);
            mark.setText("\u2713");
            mark.setTextColor(Color.parseColor("#FF6F61"));
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.addView(mark);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    int realPosition = position;
                    for (int i = 0; i < position; i++) {
                        if (mItems.get(i) instanceof View) {
                            realPosition--;
                        }
                    }
                    setSelectedPosition(position);
                    mListener.onAlbumItemClick(position, realPosition);
                }
            });
        }

        void bind(AlbumItem item, boolean selected) {
            if (Setting.imageEngine != null && item.coverImagePath != null) {
                Setting.imageEngine.loadPhoto(mContext, item.coverImagePath, cover);
            } else {
                cover.setImageDrawable(null);
            }
            name.setText(item.name);
            count.setText(String.valueOf(item.photos.size()));
            mark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
