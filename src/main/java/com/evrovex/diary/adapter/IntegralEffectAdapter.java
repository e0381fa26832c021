/*
 * Shows the animated effects that can be exchanged for points: each row has a preview image, a
 * name and an exchange state. It also plays a falling-particle preview of the effect. A pool
 * thread downloads the effect's element image and builds a FallObject from the item's float type,
 * speed and spin. The result is then posted to the main thread, where it is added to the row's
 * FallingView. The item stored as a keyed tag on the row decides whether that late result still
 * belongs to the holder.
 */
package com.evrovex.diary.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.IntegralEffectEntity;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.special_anim.FallObject;
import com.evrovex.diary.widget.special_anim.FallingView;

import java.util.List;

/**
 * 星球动效 Adapter
 */
public class IntegralEffectAdapter extends
        BaseQuickAdapter<IntegralEffectEntity.DataBean.EffectBean, BaseViewHolder> {

    public IntegralEffectAdapter(int layoutResId, @Nullable
            List<IntegralEffectEntity.DataBean.EffectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IntegralEffectEntity.DataBean.EffectBean item) {
        ImageUtils.showVerticalRound(mContext, item.bgImg, (ImageView) holder.getView(R.id.pic), 7);
        holder.setText(R.id.title, item.effectName);
        // BaseViewHolder.setGone shows the view when passed true, so status "0" shows the price
        // and exchange button; any other status shows the bought badge. The clicks go to the
        // adapter's child-click listener.
        if ("0".equals(item.status)) {
            holder.setGone(R.id.not_exchange, true).setGone(R.id.already_exchange, false)
                    .setText(R.id.integral_num, item.score).addOnClickListener(R.id.not_exchange);
        } else {
            holder.setGone(R.id.not_exchange, false).setGone(R.id.already_exchange, true)
                    .addOnClickListener(R.id.already_exchange);
        }
        // The tag is keyed on the fallingview id, so it does not clash with other tags on the item
        // view.
        holder.itemView.setTag(R.id.fallingview, item);
        ((FallingView) holder.getView(R.id.fallingview)).clearFallObjects();
        ThreadPoolUtils.execute(() -> {
            try {
                Bitmap bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(
                        Utils.getCorrectDiaryImageUrl(item.element,0,0,false)));
                // A non-positive width or height falls back to 20.
                int width = bitmap.getWidth() > 0 ? bitmap.getWidth() : 20;
                int height = bitmap.getHeight() > 0 ? bitmap.getHeight() : 20;
                FallObject fallObject = new FallObject.Builder(bitmap)
                        .setFloatType(item.floatType)
                        .setSpeed(item.speed, true)
                        .setSize(width, height, true)
                        .setRotate(item.isSpin)
                        .setWind(0, false, false)
                        .build();
                // The views may only be touched on the main thread, so the work is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The holder may have been rebound while the image loaded; the identity check
                    // drops the stale result.
                    if (holder.itemView.getTag(R.id.fallingview) != item) {
                        return;
                    }
                    ((FallingView) holder.getView(R.id.fallingview)).addFallObject(fallObject, 15);
                    holder.getView(R.id.fallingview).setVisibility(View.VISIBLE);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
