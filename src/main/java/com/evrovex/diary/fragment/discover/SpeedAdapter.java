/*
 * Adapter that shows one text option per string in an array and marks the selected position with a
 * rounded white background. Tapping an unselected item moves the selection, rebinds every row and
 * reports the new position to the optional listener. setSpeedPosition changes the selection
 * without redrawing, so callers refresh the list themselves.
 */
package com.evrovex.diary.fragment.discover;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.SpeedHolder> {

    private Context mContext;
    private String[] mTextArray;
    /**
     * Defaults to 0, so the first item is highlighted until a position is set.
     */
    private int mSpeedPosition;
    private OnItemClickListener mListener;

    public SpeedAdapter(Context context, String[] data) {
        mContext = context;
        mTextArray = data;
    }

    @NonNull
    @Override
    public SpeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.speed_item, parent, false);
        return new SpeedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeedHolder holder, int position) {
        // Colour and background are set on every bind because holders are recycled and may carry
        // the previous highlight.
        holder.mSpeedText.setTextColor(Color.parseColor("#8A8A8A"));
        holder.mSpeedText.setText(mTextArray[position]);
        if (position == mSpeedPosition) {
            holder.mSpeedText.setBackground(mContext.getResources().getDrawable(R.drawable.round_14_white_bg));
        } else {
            holder.mSpeedText.setBackground(null);
        }
        // The click handler captures the position at bind time; notifyDataSetChanged rebinds all
        // rows, so each handler is renewed with its row's position. Tapping the already selected
        // item does nothing.
        holder.mSpeedText.setOnClickListener(view -> {
            if (mSpeedPosition != position) {
                mSpeedPosition = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list instead of failing.
        return mTextArray == null ? 0:mTextArray.length;
    }

    class SpeedHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.speed_text)
        TextView mSpeedText;

        SpeedHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Does not notify the adapter, so the highlight changes only at the next rebind.
     */
    public void setSpeedPosition(int position) {
        mSpeedPosition = position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
