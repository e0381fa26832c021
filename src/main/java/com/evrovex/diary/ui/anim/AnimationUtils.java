/*
 * Two static helpers slide a view horizontally by its own width over the given duration, then set
 * its visibility in the same call.
 */
package com.evrovex.diary.ui.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 简单弹窗动画
 */

public class AnimationUtils {

    // 向右滑出并隐藏
    public static void showGone(View view, long millis) {
        // From-X 0 to to-X 1 in RELATIVE_TO_SELF units moves the view one full width to the right,
        // for example 300 px for a 300 px wide view, with no vertical movement.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(millis);
        view.startAnimation(animation);
        // GONE is set right after startAnimation in the same call, not from an animation listener.
        view.setVisibility(View.GONE);
    }

    // 从右侧滑入并显示
    public static void showVisible(View view, long millis) {
        // Starts one width to the right (from-X 1) and ends at its own place (to-X 0).
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(millis);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

}
