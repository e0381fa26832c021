/*
 * Base dialog: onCreate sets the layout from getContentId, makes outside touches cancel it, binds
 * annotated views with ButterKnife, then calls initWidget and initClick for subclasses to
 * override. Helpers open activities from the dialog's context, turn the window into a full-width
 * bottom sheet, and change an activity window's alpha.
 */
package com.evrovex.diary.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public abstract class BaseNewDialog extends Dialog {
    protected static final String TAG = "BaseNewDialog";

    public BaseNewDialog(@NonNull Context context) {
        super(context);
    }

    public BaseNewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseNewDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 绑定布局id
     *
     * @return 布局id
     */
    @LayoutRes
    protected abstract int getContentId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getContentId());
        this.setCanceledOnTouchOutside(true);
        // Binding must follow setContentView so the views exist, and precede initWidget and
        // initClick, which use the bound fields.
        ButterKnife.bind(this);
        initWidget();
        initClick();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Call once the window exists, for example in a subclass onCreate: the window spans full
     * width, wraps its content height, sits at the bottom and uses the share_animation style.
     */
    protected void setUpBottomWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.share_animation);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    protected void initWidget() {

    }

    /**
     * onCreate does not call this; a subclass that needs a bundle must call it itself.
     */
    protected void initData(Bundle bundle) {

    }

    protected void initClick() {

    }


    /**
     * The value goes in as a String extra under key, and the activity starts from the dialog's
     * context.
     */
    protected void startActivity(Class<? extends AppCompatActivity> clazz, String key, String value) {
        Intent intent = new Intent(getContext(), clazz);
        intent.putExtra(key, value);
        getContext().startActivity(intent);
    }

    protected void startActivity(Class<? extends AppCompatActivity> clazz) {
        Intent intent = new Intent(getContext(), clazz);
        getContext().startActivity(intent);
    }

    /**
     * 设置屏幕的透明度
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // 0.0-1.0
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha is set on the given activity's window, not this dialog's, and FLAG_DIM_BEHIND is
        // added before the attributes are written back.
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
