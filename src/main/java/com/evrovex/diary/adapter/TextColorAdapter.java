/*
 * Shows color swatches from an array of color resource ids and marks the swatch whose resolved
 * color equals the current text color. setTextColor takes a resolved color value, which must be
 * set before binding for the mark to appear. A tap passes the swatch's resource id, not the
 * resolved color, to the OnColorClickListener.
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

public class TextColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds resource ids; onBindViewHolder resolves each one with getColor before comparing it to
     * mTextColor.
     */
    private int[] mColors;
    private OnColorClickListener mOnColorClickListener;
    private int mTextColor;

    public TextColorAdapter(Context context, int[] colors) {
        this.mContext = context;
        this.mColors = colors;
    }

    public void setOnColorClickListenet(OnColorClickListener listener) {
        this.mOnColorClickListener = listener;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    @Override
    public int getItemCount() {
        return mColors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.color.setColor(mColors[position]);
        // Both branches set the selected state because the ColorView is reused across positions.
        if (mTextColor == mContext.getResources().getColor(mColors[position])) {
            mHolder.color.setSelected(true);
        } else {
            mHolder.color.setSelected(false);
        }

        // The listener is read at tap time, so setOnColorClickListenet has to be called before the
        // user taps.
        mHolder.color.setOnClickListener(v -> mOnColorClickListener.onColorClick(mColors[position]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.text_color_item, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * Item ids are simply the positions.
     */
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
        void onColorClick(int color);
    }
}
