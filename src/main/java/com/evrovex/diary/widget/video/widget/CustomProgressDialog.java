/*
 * Shows a spinning progress image in a non-cancelable dialog that spans the screen width and sits
 * at the top. The height is the value passed in, or the full screen height when it is 0. onCreate
 * inflates the view and starts the rotation, show restarts the rotation on later showings, and
 * dismiss stops it.
 */
package com.evrovex.diary.widget.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evrovex.diary.R;

public class CustomProgressDialog extends Dialog {
    private Context context = null;
    private final int mHeight;
    private ImageView mImageView;

    public CustomProgressDialog(Context context, int height) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        mHeight = height ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.aliyun_svideo_dialog_circle_progress, null, false);
        mImageView = (ImageView) view.findViewById(R.id.iv_dialog_progress);
        mImageView.setImageResource(R.mipmap.aliyun_svideo_icon_circle_progress);
        setAnimation();
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        wl.width = displayMetrics.widthPixels;
        // A height of 0 means the dialog covers the whole screen height.
        if (mHeight == 0){
            wl.height = displayMetrics.heightPixels;
        } else {
            wl.height = mHeight;
        }
        wl.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(wl);

        setCancelable(false);
    }

    private void setAnimation(){
        // One linear turn about the image centre every 800 ms, repeated without end.
        Animation circle_anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        circle_anim.setDuration(800);
        circle_anim.setInterpolator(new LinearInterpolator());
        circle_anim.setRepeatMode(Animation.RESTART);
        circle_anim.setRepeatCount(Animation.INFINITE);
        // Starts only when no animation is attached, so a repeated show does not restart the spin;
        // dismiss clears the animation so the next show starts it again.
        if(mImageView.getAnimation() == null) {
            mImageView.startAnimation(circle_anim);
        }
    }

    @Override
    public void show() {
        super.show();
        // mImageView is null until onCreate runs; on the first show, super.show runs onCreate,
        // which has already started the rotation.
        if (mImageView != null) {
            setAnimation();
        }
    }

    /**
     * 关闭
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mImageView != null) {
            mImageView.clearAnimation();
        }
    }
}
