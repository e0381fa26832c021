/*
 * Binds achievement badges: a category label, a highlighted background for one wearable state, the
 * badge image, and a clickable area.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.newentity.GradeUserEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

/**
 * @desc 用户等级
 */
public class UserGradeAdapter extends BaseQuickAdapter<GradeUserEntity.Grade, BaseViewHolder> {

    public UserGradeAdapter(int layoutResId, @Nullable List<GradeUserEntity.Grade> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeUserEntity.Grade item) {
        // Only the category "sign" gets the sign-in label; any other value, null included, gets
        // the works label.
        if (TextUtils.equals("sign", item.getCate())) {
            helper.setText(R.id.tv_achievement_category, R.string.continuous_sign_in_achievement);
        } else {
            helper.setText(R.id.tv_achievement_category, R.string.excellent_works_achievement);
        }

        View achievementLayout = helper.getView(R.id.achievement_layout);
        // Only the value 2 gets the flashy background; every other value clears it, so a recycled
        // row does not keep a previous badge's highlight.
        if (item.getWearable() == 2) {
            achievementLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_achievement_flashy));
        } else {
            achievementLayout.setBackground(null);
        }

        ImageUtils.showSquare(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv_achievement));
        // The adapter's owner handles taps through BaseQuickAdapter's child-click listener.
        helper.addOnClickListener(R.id.achievement_layout);
    }
}
