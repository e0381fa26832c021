/*
 * Lists fonts that can be exchanged for points. Each row shows the font's preview image, its
 * description and price, and a badge that depends on whether it is bought. Taps on the preview or
 * on the exchange button go to the adapter's child-click listener.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.IntegralFontEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

/**
 * 星球字体 Adapter
 */
public class IntegralFontAdapter extends
        BaseQuickAdapter<IntegralFontEntity.DataBean.FontListBean, BaseViewHolder> {
    public IntegralFontAdapter(int layoutResId, @Nullable List<IntegralFontEntity.DataBean.FontListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralFontEntity.DataBean.FontListBean item) {
        ImageUtils.showSquare(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv_font));
        // In BaseViewHolder, setVisible hides a view as INVISIBLE, so the hidden badge still takes
        // up space. The two badges always take opposite states from isIsbuy.
        helper.setVisible(R.id.not_exchange, !item.isIsbuy())
                .setVisible(R.id.already_exchange, item.isIsbuy())
                .setText(R.id.iv_name, item.getDesc())
                .setText(R.id.integral_num, item.getPrice())
                .addOnClickListener(R.id.not_exchange)
                .addOnClickListener(R.id.iv_font);
    }
}
