/*
 * Shows a list of color strings as ColorView swatches, marking as selected the one equal to the
 * color stored by setTextColor. setTextColor only stores the value, so swatches change after they
 * are bound again. Clicking a swatch passes its color string to the listener, if one is set.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.ColorView;

import java.util.List;

public class CustomColorNewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnColorClickListener mOnColorClickListener;
    private String mTextColor;

    public CustomColorNewAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ColorView colorView_color = helper.getView(R.id.iv_color);
        colorView_color.setStringColor(item);
        // The comparison calls equals on the item, so a null list entry throws. A null mTextColor
        // leaves every swatch unselected.
        if (item.equals(mTextColor)) {
            colorView_color.setSelected(true);
        } else {
            colorView_color.setSelected(false);
        }

        // The listener is looked up at click time, so setOnColorClickListener can be called after
        // binding.
        colorView_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnColorClickListener != null)
                    mOnColorClickListener.onColorClick(item);
            }
        });
    }

    public void setTextColor(String color) {
        mTextColor = color;
    }

    public interface OnColorClickListener {
        void onColorClick(String color);
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        mOnColorClickListener = listener;
    }
}
