/*
 * Builds view animations: a two-view flip that swaps visibility once the first view's rotation
 * finishes, a keyframed left-right shake, and a rightward slide. flip uses the class-wide count
 * field, which every flip call shares, to stop the first rotation from repeating. Each method
 * starts its animation at once and returns.
 */
package com.evrovex.diary.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    /**
     * Repeat counter for flip. It is static, so all flips in progress read and write the same
     * value, and it goes back to 0 once a flip stops repeating.
     */
    private static int count;

    public static void flip(final View v1, final View v2, final AnimationListener animationListener) {

    	AnimatorSet set = new AnimatorSet();
        // v1 turns from facing the viewer (0) to 180 degrees, while v2 later turns from -180 back
        // to 0, so v2 ends facing the viewer.
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(v1, "rotationY", 0f, 180f);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(v2, "rotationY", -180f, 0f);
        animator1.setDuration(500);
        animator2.setDuration(500);
        // Infinite repeats let onAnimationRepeat decide at runtime when the first rotation stops.
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when animator1 stops and before animator2 has played, so end() fires as the
                // first half finishes, not after the whole flip.
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                animationListener.end();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // With count starting at 0, the first repeat only increments it. The second resets
                // it and sets both repeat counts to 0 so no further passes start.
                if(count < 1) {
                    count++;
                } else {
                    count = 0;
                    // animator2 has not started yet, because the set starts it only after
                    // animator1 ends, so zeroing its count here makes it play a single pass.
                    animator1.setRepeatCount(0);
                    animator2.setRepeatCount(0);
                }
            }

        });

        // v1 is shown and v2 hidden for the start. The end listener reverses this after the first
        // rotation.
        v1.setVisibility(View.VISIBLE);
        v2.setVisibility(View.GONE);

        // animator2 starts only after animator1 ends, and animator1 ends only once the repeat
        // listener has set its repeat count to 0.
        set.play(animator1).before(animator2);
        set.start();
    }

    public static void startShakeByPropertyAnim(final View view,
                                             float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {

        // A null view returns without animating.
        if (view == null) {
            return;
        }

        Property<View, Float> MY_PROPERTY_DEGREES = View.ROTATION;


        // 设置关键帧 此处设置的是左右摇晃
        Keyframe[] frames = new Keyframe[]{
                Keyframe.ofFloat(0, 0f),
                Keyframe.ofFloat(0.1f, -shakeDegrees),
                Keyframe.ofFloat(0.2f, shakeDegrees),
                Keyframe.ofFloat(0.3f, -shakeDegrees),
                Keyframe.ofFloat(0.4f, shakeDegrees),
                Keyframe.ofFloat(0.5f, -shakeDegrees),
                Keyframe.ofFloat(0.6f, shakeDegrees),
                Keyframe.ofFloat(0.7f, -shakeDegrees),
                Keyframe.ofFloat(0.8f, shakeDegrees),
                Keyframe.ofFloat(0.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0f)
        };


        // The keyframes alternate between -shakeDegrees and +shakeDegrees every tenth of the
        // duration and return to 0 at the end. With shakeDegrees 5 and duration 1000, rotation is
        // -5 at 100 ms, +5 at 200 ms, and so on to -5 at 900 ms, then 0 at 1000 ms.
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(MY_PROPERTY_DEGREES, frames);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhRotation);
        animator.setDuration(duration);
        animator.start();
    }
    
	/**
	 * 左边隐藏视图向右侧弹出
	 * @param view
	 */
	private void rightOutAnim(View view) {
		// Moves the view right by 0.75 of its own width with no vertical change. It runs for 1000
		// ms with acceleration, and fillAfter keeps the view at the moved position after the
		// animation ends.
		TranslateAnimation shiftAction1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0.75f,
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f);
		shiftAction1.setDuration(1000);
		shiftAction1.setRepeatMode(Animation.REVERSE);
		shiftAction1.setInterpolator(new AccelerateInterpolator());
		shiftAction1.setFillAfter(true);
		shiftAction1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
			
		});
		view.startAnimation(shiftAction1);
	}

    /**
     * Callback for flip. end() is called once the first view's rotation finishes.
     */
    public interface AnimationListener {
        void end();
    }
}
