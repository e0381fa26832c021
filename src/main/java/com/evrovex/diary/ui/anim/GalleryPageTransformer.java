/*
 * Scales and fades ViewPager pages by their distance from the centred page: scale is 1 -
 * 0.1*|position| and alpha is 1 - 0.5*|position|.
 */
package com.evrovex.diary.ui.anim;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * viewpager滑动动画
 */

public class GalleryPageTransformer implements ViewPager.PageTransformer {
    private static final float SCALE_MAX = 0.90f;
    private static final float ALPHA_MAX = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // 缩放图
        float scale1 = 1 - (SCALE_MAX - 1) * position;
        // Both branches equal 1 - 0.1*|position|: position -1 gives 0.9, position 0.5 gives 0.95,
        // and position 0 gives 1.
        float scale = position < 0 ? scale1 : 1 + (SCALE_MAX - 1) * position;
        // 渐变比例
        float alpha1 = 1 - (ALPHA_MAX - 1) * position;
        // Same shape with 0.5: position ±1 gives alpha 0.5, and ±0.5 gives 0.75.
        float alpha = position < 0 ? alpha1 : 1 + (ALPHA_MAX - 1) * position;
        // Left pages pivot on their right edge and right pages on their left edge, so each page
        // shrinks toward the edge facing the centred page.
        if (position < 0) {
            // 向（左）上滚动
            // 设置缩放的中心点
            page.setPivotX(page.getWidth());
            // getHeight() / 2 is integer division, so a height of 101 gives a pivot of 50.
            page.setPivotY(page.getHeight() / 2);
        } else {
            // 向（右）下滚动
            page.setPivotX(0);
            page.setPivotY(page.getHeight() / 2);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Math.abs keeps alpha non-negative: position 3 gives -0.5, which is set as 0.5.
        page.setAlpha(Math.abs(alpha));
    }
}
