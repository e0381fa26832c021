/*
 * Shows a row of color swatches for video text and marks the one matching the current text color.
 * mColors holds color resource ids; each id is drawn as the swatch image and resolved to a color
 * value for the comparison. A tap passes the resource id, not the resolved color, to the click
 * listener.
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

public class VideoTextColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int[] mColors;
    private Context mContext;
    /**
     * A resolved color value, not a resource id; setTextColor does not refresh the list, so the
     * caller must notify.
     */
    private int mTextColor;
    private OnColorClickListener mOnColorClickListener;

    public VideoTextColorAdapter(Context context, int[] colors) {
        mContext = context;
        mColors = colors;
    }

    public void setOnColorClickListenet(OnColorClickListener listener) {
        mOnColorClickListener = listener;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    @Override
    public int getItemCount() {
        return mColors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.color.setImageResource(mColors[position]);

        // The selected swatch gets a ring. The diary_text16 color gets a gray ring variant, likely
        // so the mark shows against that swatch.
        if (mTextColor == mContext.getResources().getColor(mColors[position])) {
            viewHolder.selected.setVisibility(View.VISIBLE);
            if (mTextColor == mContext.getResources().getColor(R.color.diary_text16)) {
                viewHolder.selected.setImageResource(R.drawable.font_gray_color_selected_bg);
            } else {
                viewHolder.selected.setImageResource(R.drawable.font_color_selected_bg);
            }
        } else {
            viewHolder.selected.setVisibility(View.GONE);
        }

        // The click listener must be set before any tap, or this call throws.
        viewHolder.color.setOnClickListener(v -> mOnColorClickListener.onColorClick(mColors[position]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_text_color_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.color)
        ImageView color;

        @Bind(R.id.selected)
        ImageView selected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnColorClickListener {
        void onColorClick(int color);
    }
}
