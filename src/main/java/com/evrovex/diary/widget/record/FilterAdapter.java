/*
 * Binds one item per path in the list. Each item shows a label and an icon taken from the path,
 * highlighted when its position matches the stored selection. A click first refreshes the whole
 * list with the new selection, then builds an EffectInfo for the listener.
 */
package com.evrovex.diary.widget.record;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.record.dialog.EffectInfo;
import com.evrovex.diary.widget.video.effects.control.UIEditorPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The recorder's filter strip: one entry per filter folder path, each with the folder's icon.png
 * and name (an empty path is the original picture). A tap selects the entry and hands it to the
 * listener as a filter effect whose id is its position.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private final Context mContext;
    /**
     * setDataList keeps the caller's list itself rather than a copy.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Starts at 0, so the first entry is highlighted until another is chosen.
     */
    private int mSelectedPos;
    private OnItemClickListener mOnItemClickListener;

    public FilterAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<String> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public void setmSelectedPos(int position) {
        // The whole list is rebound so that the old and the new highlight both update.
        mSelectedPos = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_record_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        String path = mDataList.get(position);
        String name = new EffectFilter(path).getName();
        // A path whose EffectFilter name is empty, such as the empty path, shows the
        // original-picture label.
        holder.mName.setText(TextUtils.isEmpty(name) ? mContext.getString(R.string.original_pic) : name);
        holder.mName.setTextColor(ContextCompat.getColor(mContext,
                position == mSelectedPos ? R.color.aliyun_colorPrimary : R.color.white));
        if (TextUtils.isEmpty(path)) {
            holder.mIcon.setImageResource(R.mipmap.square_pp);
        } else {
            // Loads icon.png inside the folder, and shows the same default image while loading and
            // on failure.
            Glide.with(mContext)
                    .load(new File(path, "icon.png"))
                    .placeholder(R.mipmap.square_pp)
                    .error(R.mipmap.square_pp)
                    .into(holder.mIcon);
        }
        holder.itemView.setOnClickListener(v -> {
            // Reads the current position because the list may have changed since this item was
            // bound; clicks during a pending update return NO_POSITION and are ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection changes even when no listener is set.
            setmSelectedPos(pos);
            if (mOnItemClickListener != null) {
                EffectInfo info = new EffectInfo();
                info.type = UIEditorPage.FILTER_EFFECT;
                info.setPath(mDataList.get(pos));
                // The id is the list index, so the third entry gets id 2.
                info.id = pos;
                mOnItemClickListener.onItemClick(info, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list set through setDataList counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mName;

        FilterHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.filter_icon);
            mName = (TextView) itemView.findViewById(R.id.filter_name);
        }
    }
}
