/*
 * Shows a list of ColorBean entries as ColorView swatches. convert copies each bean's color and
 * selected flag onto the swatch, so selection state lives in the beans. To change the selection,
 * update the beans and notify the adapter.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.bean.common.ColorBean;
import com.evrovex.diary.widget.ColorView;

import java.util.List;

public class CustomColorAdapter extends BaseQuickAdapter<ColorBean, BaseViewHolder> {

    public CustomColorAdapter(int layoutResId, @Nullable List<ColorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorBean item) {
        ColorView colorView_color = helper.getView(R.id.iv_color);
        colorView_color.setColor(item.getColor());
        colorView_color.setSelected(item.isSelected());
    }
}
