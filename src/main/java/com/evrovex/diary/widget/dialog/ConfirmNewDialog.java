/*
 * Shows a centered confirmation dialog with a content text, a cancel button and a confirm button.
 * The constructor stores the texts. onCreate calls init, which inflates confirm_new_dialog, sets
 * the texts, wires both buttons and sizes the window from the screen width and display density.
 * Taps go to the caller's ClickListenerInterface, which must be set before a tap, and the dialog
 * never dismisses itself. setSaveCustomStyle only works after the dialog is created, because
 * before that the button views are null and the call does nothing.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.DensityUtil;

/**
 * 类的描述：确认框
 */
public class ConfirmNewDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mLeftTv;
    private TextView mRightTv;

    private String content;//中间的文字
    private String confirmButtonText;//提交按钮文字
    private String cacelButtonText;//取消按钮文字
    private ClickListenerInterface clickListenerInterface;
    private Context context;

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    public ConfirmNewDialog(Context context, String content, String cacelButtonText, String confirmButtonText) {
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
    }

    /**
     * Does nothing when the title view has not been bound yet or when the title is null or empty.
     * The layout's text stays in those cases.
     */
    private void setTitle(String title) {
        if (mTitleTv != null && !TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
    }

    public void init() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.confirm_new_dialog, null);

        setContentView(view);
        //标题
        mTitleTv = view.findViewById(R.id.title);
        //内容
        mContentTv = view.findViewById(R.id.content);
        //取消按钮
        mLeftTv = view.findViewById(R.id.cancel);
        //确认按钮
        mRightTv = view.findViewById(R.id.confirm);

        //设置内容文字
        mContentTv.setText(content);
        //设置按钮文字
        mRightTv.setText(confirmButtonText);
        //设置按钮文字
        mLeftTv.setText(cacelButtonText);

        //设置按钮监听
        mRightTv.setOnClickListener(new clickListener());
        mLeftTv.setOnClickListener(new clickListener());

        // Only the width and height are set here. Gravity stays at the window default.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // The width is the screen width minus 106dp and the height is 128dp. For example, at
        // density 3.0 the height is (int) (128 * 3.0) = 384 px.
        lp.width = DiaryApplication.getWidth() - DensityUtil.dip2px(106);
        lp.height = (int) (128 * density);
        window.setAttributes(lp);
    }

    /**
     * Recolors both buttons only when both views already exist. Called before onCreate, it is
     * silently skipped.
     */
    public void setSaveCustomStyle() {
        if (mLeftTv != null && mRightTv != null) {
            mLeftTv.setTextColor(Color.parseColor("#007aff"));
            mRightTv.setTextColor(Color.parseColor("#007aff"));
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * As in the other confirm dialogs, confirm disables itself before calling doConfirm, so a
     * double tap reports once. Neither branch closes the dialog.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    v.setClickable(false);
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }

}
