/*
 * Shows a grid of color swatches, one for each string in the array, and marks the swatch equal to
 * the current text color. A swatch tap reports its color string through OnColorClickListener. Each
 * ViewHolder gets its views from ButterKnife when it is built. Calling setTextColor only changes
 * the value that later binds compare against.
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
import com.evrovex.diary.widget.ColorView;

public class TextColorNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private String[] mColors;
    /**
     * Current text color, matched by exact string equality; while it is null no swatch is marked.
     */
    private String mTextColor;
    private OnColorClickListener mOnColorClickListener;

    /**
     * The click lambda calls this listener without a null check, so it must be set before any
     * swatch is tapped.
     */
    public void setOnColorClickListenet(OnColorClickListener onColorClickListener) {
        this.mOnColorClickListener = onColorClickListener;
    }

    /**
     * Rows already on screen keep their old marking until they are bound again.
     */
    public void setTextColor(String color) {
        this.mTextColor = color;
    }

    public TextColorNewAdapter(Context context, String[] colors) {
        this.mContext = context;
        this.mColors = colors;
    }

    @Override
    public int getItemCount() {
        return mColors.length;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.color.setStringColor(mColors[position]);
        // Uses case-sensitive equality, so "#ffffff" and "#FFFFFF" count as different colors.
        if(mColors[position].equals(mTextColor)) {
            viewHolder.color.setSelected(true);
        } else {
            viewHolder.color.setSelected(false);
        }
        // The listener is replaced on every bind, so a recycled holder reports the color at the
        // position it was last bound to.
        viewHolder.color.setOnClickListener(view -> mOnColorClickListener.onColorClick(mColors[position]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.text_color_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.color)
        ColorView color;
        @Bind(R.id.selected)
        ImageView selected;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnColorClickListener {
        void onColorClick(String color);
    }
}
