/*
 * Manages a full-screen, focusable popup with a transparent background that offers three entries:
 * ChooseMultiImgActivity, ContainerActivity and ChooseNotePicActivity. showAnim fans the free and
 * note rows out and rotates the close icon, and on its first run ever it reveals a two-step guide
 * overlay. closeAnim plays the reverse and dismisses the window when it ends. Tapping an option
 * starts its activity and dismisses the window without animation, while the close icon and the
 * background go through closeAnim. The class never shows the window itself; callers get it from
 * getPopupWindow.
 */
package com.evrovex.diary.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseMultiImgActivity;
import com.evrovex.diary.activity.ChooseNotePicActivity;
import com.evrovex.diary.base.ContainerActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;

public class HomeSelectDiaryModePopupWindowUtils {
    /**
     * Used both to inflate the layout and to start each option's activity.
     */
    private Context mContext;

    private PopupWindow mPopupWindow;
    private LinearLayout pic_layout;
    private LinearLayout free_layout;
    private ImageView closeView;
    private ImageView pic_dia;
    private ImageView free_dia;
    private ImageView note;
    private LinearLayout note_layout;
    private RelativeLayout root_layout;
    private View mGuideView;
    private ImageView mGuideDiaryImg;
    private ImageView mGuideNoteImg;

    ObjectAnimator animator;

    public HomeSelectDiaryModePopupWindowUtils(Context context) {
        this.mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_diary_mode, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击窗口外边窗口消失
        mPopupWindow.setFocusable(true);
        // This style covers the window's own enter and exit; the row fan-out is driven separately
        // by showAnim and closeAnim.
        mPopupWindow.setAnimationStyle(R.style.home_select_diary_anim_style);
        // Sets the option rows and the close icon to GONE after every dismissal, whichever path
        // caused it, so each opening starts with them hidden until showAnim makes the free and
        // note rows visible.
        mPopupWindow.setOnDismissListener(() -> {
            pic_layout.setVisibility(View.GONE);
            free_layout.setVisibility(View.GONE);
            note_layout.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        initPopupWindowUI(contentView);
    }

    private void initPopupWindowUI(View contentView) {
        closeView = (ImageView) contentView.findViewById(R.id.close);
        pic_layout = (LinearLayout) contentView.findViewById(R.id.pic_layout);
        free_layout = (LinearLayout) contentView.findViewById(R.id.free_layout);
        mGuideView = contentView.findViewById(R.id.guide_select_pop);
        mGuideDiaryImg = (ImageView) contentView.findViewById(R.id.img_guide_create_diary);
        mGuideNoteImg = (ImageView) contentView.findViewById(R.id.img_guide_create_note);
        // The diary hint starts hidden because the overlay shows the note hint first.
        mGuideDiaryImg.setVisibility(View.GONE);

        mGuideView.setVisibility(View.GONE);
        // Two-step guide: the first tap swaps the note hint for the diary hint, and the second tap
        // hides the whole overlay; if neither hint is visible, the tap does nothing.
        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGuideNoteImg.getVisibility() == View.VISIBLE) {
                    mGuideNoteImg.setVisibility(View.GONE);
                    mGuideDiaryImg.setVisibility(View.VISIBLE);
                } else if (mGuideDiaryImg.getVisibility() == View.VISIBLE){
                    mGuideView.setVisibility(View.GONE);
                }
            }
        });
        root_layout = (RelativeLayout) contentView.findViewById(R.id.root_layout);
        note_layout = (LinearLayout) contentView.findViewById(R.id.note_layout);
        pic_dia = (ImageView) contentView.findViewById(R.id.pic_dia);
        free_dia = (ImageView) contentView.findViewById(R.id.free_dia);
        note = (ImageView) contentView.findViewById(R.id.pic_note);
        // Each option starts its screen and then dismisses the window directly, skipping
        // closeAnim, so the dismiss listener hides the rows at once.
        pic_layout.setOnClickListener(v -> {
            StatisticsUtils.StatisticsFour("picdiary", "", 0);
            Intent intent = new Intent(mContext, ChooseMultiImgActivity.class);
            mContext.startActivity(intent);
            dismissPopupWindow();
        });
        free_layout.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ContainerActivity.class);
            intent.putExtra("type", 1);
            mContext.startActivity(intent);
            dismissPopupWindow();
        });

        note_layout.setOnClickListener(v -> {
            StatisticsUtils.StatisticsFour("note", "", 0);
            Intent intent = new Intent(mContext, ChooseNotePicActivity.class);
            mContext.startActivity(intent);

            SPUtils.put("home_video_guide", true);
            dismissPopupWindow();
        });

        closeView.setOnClickListener(v -> {
            closeAnim();
        });
        // Taps on the background that do not land on an option row also close the window through
        // the reverse animation.
        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnim();
            }
        });
    }

    /**
     * Makes the free and note rows and the close icon visible, then over 200 ms moves each row
     * 90dp sideways (free to the right, note to the left) and 172dp up while scaling it from 0 to
     * 1; each guide image follows its row's path, and the close icon turns 135 degrees. pic_layout
     * is left as it is.
     */
    public void showAnim() {
        free_layout.setVisibility(View.VISIBLE);
        note_layout.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(free_layout, "translationX", 0, DensityUtil.dip2px(90f)),
                ObjectAnimator.ofFloat(free_layout, "translationY", 0, -DensityUtil.dip2px(172f)),
                ObjectAnimator.ofFloat(free_layout, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(free_layout, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(mGuideDiaryImg, "translationX", 0, DensityUtil.dip2px(90f)),
                ObjectAnimator.ofFloat(mGuideDiaryImg, "translationY", 0, -DensityUtil.dip2px(172f)),
                ObjectAnimator.ofFloat(mGuideDiaryImg, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(mGuideDiaryImg, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(closeView, "rotation", 0, 135),
                ObjectAnimator.ofFloat(note_layout, "translationX", 0, -DensityUtil.dip2px(90f)),
                ObjectAnimator.ofFloat(note_layout, "translationY", 0, -DensityUtil.dip2px(172f)),
                ObjectAnimator.ofFloat(note_layout, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(note_layout, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(mGuideNoteImg, "translationX", 0, -DensityUtil.dip2px(90f)),
                ObjectAnimator.ofFloat(mGuideNoteImg, "translationY", 0, -DensityUtil.dip2px(172f)),
                ObjectAnimator.ofFloat(mGuideNoteImg, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(mGuideNoteImg, "scaleY", 0, 1));
        // The end listener is attached after start and still runs, because the 200 ms animation
        // finishes on a later frame.
        animatorSet.setDuration(200).start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The preference defaults to true, so the overlay appears after the first fan-out
                // only; the flag is then stored as false for every later opening.
                if (SPUtils.getBoolean("guide_select_note_or_diary", true)){
                    mGuideView.setVisibility(View.VISIBLE);
                    SPUtils.put("guide_select_note_or_diary", false);
                }
            }
        });

    }

    /**
     * Reverses showAnim for the two rows and the close icon over 300 ms, then dismisses the window
     * when the animation ends. The guide images are not animated back; they disappear with the
     * window.
     */
    public void closeAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(note_layout, "translationX", -DensityUtil.dip2px(90f), 0),
                ObjectAnimator.ofFloat(note_layout, "translationY", -DensityUtil.dip2px(172f), 0),
                ObjectAnimator.ofFloat(note_layout, "scaleX", 1, 0),
                ObjectAnimator.ofFloat(note_layout, "scaleY", 1, 0),
                ObjectAnimator.ofFloat(free_layout, "translationX", DensityUtil.dip2px(90f), 0),
                ObjectAnimator.ofFloat(free_layout, "translationY", -DensityUtil.dip2px(172f), 0),
                ObjectAnimator.ofFloat(free_layout, "scaleX", 1, 0),
                ObjectAnimator.ofFloat(free_layout, "scaleY", 1, 0),
                ObjectAnimator.ofFloat(closeView, "rotation", 135, 0));
        animatorSet.setDuration(300).start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissing waits for the animation to end, so the rows are seen shrinking back
                // before the window closes.
                dismissPopupWindow();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        if (animator != null) {
            animator.end();
        }
    }

    public void dismissPopupWindow() {
        // Does nothing if the window is not showing, so an option tap and the closeAnim end
        // callback can both call it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }

        return false;
    }

    /**
     * Exposes the window so the caller can show and position it; this class only ever dismisses
     * it.
     */
    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }
}
