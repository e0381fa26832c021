/*
 * Lists the ways points can be exchanged. Each row shows a description, a score formatted through
 * the num_integral string resource, and an icon chosen by the item's type. Coin rows replace the
 * score text with the bare number followed by a literal suffix.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.TasksAndIntegralExchangeEntity;

import java.util.List;

/**
 * Description : 积分兑换
 */

public class IntegralExchangeAdapter extends
        BaseQuickAdapter<TasksAndIntegralExchangeEntity.DataBean.ConvertBean, BaseViewHolder> {

    public IntegralExchangeAdapter(int layoutResId, @Nullable List<TasksAndIntegralExchangeEntity.DataBean.ConvertBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TasksAndIntegralExchangeEntity.DataBean.ConvertBean item) {
        helper.setText(R.id.tv_name, item.desc)
        .setText(R.id.tv_score, String.format(mContext.getString(R.string.num_integral), item.score));
        // Java's switch on a String throws NullPointerException when type is null. A type not
        // listed sets no icon, so a reused holder keeps the icon of its earlier item.
        switch (item.type) {
            case "bg":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_bg);
                break;
            case "paster":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_paster);
                break;
            case "coupon":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_coupon);
                break;
            case "font":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_font);
                break;
            case "cover":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_custom_cover);
                break;
            case "effect":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_dynamic_effect);
                break;
            case "video":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_video);
                break;
            case "coin":
                helper.setImageResource(R.id.iv_pic, R.mipmap.ic_exchange_coin);
                // This overwrites the formatted score that was set above, for coin rows only.
                helper.setText(R.id.tv_score, item.score + "积分");
                break;
        }
    }
}
