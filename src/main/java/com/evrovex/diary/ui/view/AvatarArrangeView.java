package com.evrovex.diary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of AVATAR_COUNT overlapping avatar slots (24dp, each overlapping the one before by 8dp,
 * later slots drawn on top). The caller fills and shows the slots it needs through
 * setAvatarListListener.
 */
public class AvatarArrangeView extends FrameLayout {

    private static final int AVATAR_COUNT = 3;
    private static final int AVATAR_DP = 24;
    private static final int STEP_DP = 16;

    private final List<ImageView> mAvatarViewList = new ArrayList<>();

    public AvatarArrangeView(Context context) {
        this(context, null);
    }

    public AvatarArrangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarArrangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (AVATAR_DP * density);
        for (int i = 0; i < AVATAR_COUNT; i++) {
            ImageView avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = (int) (i * STEP_DP * density);
            addView(avatar, lp);
            mAvatarViewList.add(avatar);
        }
    }

    /** Hands the slots, left to right, to the listener at once. */
    public void setAvatarListListener(AvatarListListener listener) {
        if (listener != null) {
            listener.onAvatarList(mAvatarViewList);
        }
    }

    public void hideAllImageView() {
        for (ImageView imageView : mAvatarViewList) {
            imageView.setVisibility(GONE);
        }
    }

    public interface AvatarListListener {
        void onAvatarList(List<ImageView> avatarViewList);
    }
}
