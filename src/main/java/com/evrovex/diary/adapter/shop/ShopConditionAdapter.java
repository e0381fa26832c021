/*
 * Shows filter condition strings and colours the one at the selected position pink, with all
 * others in dark text.
 */
package com.evrovex.diary.adapter.shop;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;

import java.util.List;

public class ShopConditionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so nothing is highlighted until setSelectPosition is called.
     */
    private int mSelectPosition = -1;

    public ShopConditionAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        // Every row is redrawn because both the old and the new selection change colour.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_condition, item);
        if (helper.getAdapterPosition() == mSelectPosition) {
            helper.setTextColor(R.id.tv_condition, Color.parseColor("#FF77B4"));
        } else {
            helper.setTextColor(R.id.tv_condition, Color.parseColor("#212A37"));
        }
    }
}
