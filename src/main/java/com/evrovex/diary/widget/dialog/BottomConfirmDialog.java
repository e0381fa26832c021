/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a message, a confirm button,
 * a cancel button and an optional second cancel button. Each constructor only stores the texts and
 * flags. onCreate calls init, which inflates bottom_confirm_dialog, applies the texts and styling
 * and sizes the window. The views exist only after creation, so setTextSize and setTitleVisible
 * must not be called before the dialog is created, or they meet null fields. Taps go through the
 * inner clickListener to the caller's ClickListenerInterface, and the dialog never dismisses
 * itself.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;

/**
 * 底部按钮弹框
 */

public class BottomConfirmDialog extends Dialog {

    TextView title;
    TextView tvConfirm;
    TextView tvCancel;
    TextView tvCancel0;

    private String content;//中间的文字
    private String confirmButtonText;//提交按钮文字
    private String cacelButtonText;//取消按钮文字
    private String cancelButton0Text;//另一个取消按钮文字
    /**
     * When true, init gives the title and both main buttons the edit_video color and a text size
     * of 20.
     */
    private boolean isVideo;
    /**
     * Must be set before a confirm or cancel tap, because onClick calls it without a null check.
     */
    private ClickListenerInterface clickListenerInterface;
    /**
     * Optional: a tap on the title is forwarded only when this is set.
     */
    private ContentClick contentClick;
    private Context context;

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    public interface ContentClick {
        void clickContent();
    }

    /**
     * Basic form: there is no second cancel button and no video styling.
     */
    public BottomConfirmDialog(Context context, String content, String cacelButtonText, String confirmButtonText) {
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;

        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
    }

    /**
     * The argument order is cancel text, second cancel text, then confirm text. A non-empty second
     * text makes ll_cancel0 visible.
     */
    public BottomConfirmDialog(Context context, String content, String cacelButtonText, String cancelButton0Text, String confirmButtonText) {
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;

        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
        this.cancelButton0Text = cancelButton0Text;
    }

    /**
     * Same as the basic form, plus the video styling flag.
     */
    public BottomConfirmDialog(Context context, String content, String cacelButtonText, String confirmButtonText, boolean isVideo) {
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;

        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
        this.isVideo = isVideo;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
    }

    public void init() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.bottom_confirm_dialog, null);

        setContentView(view);

        //标题
        title = view.findViewById(R.id.title);
        //确认按钮
        tvConfirm = view.findViewById(R.id.confirm);
        //取消按钮
        tvCancel = (TextView) view.findViewById(R.id.cancel);
        //取消按钮
        tvCancel0 = (TextView) view.findViewById(R.id.cancel0);
        LinearLayout mLlCancel0 = (LinearLayout) view.findViewById(R.id.ll_cancel0);
        // The second cancel row is shown, and given a listener, only when its text is non-empty. A
        // null or empty text hides the row with GONE, so it takes no space.
        if (!TextUtils.isEmpty(cancelButton0Text)) {
            mLlCancel0.setVisibility(View.VISIBLE);
            tvCancel0.setText(cancelButton0Text);
            tvCancel0.setOnClickListener(new clickListener());
        } else {
            mLlCancel0.setVisibility(View.GONE);
        }

        //设置标题文字
        title.setText(content);
        //设置按钮文字
        tvConfirm.setText(confirmButtonText);
        //设置按钮文字
        tvCancel.setText(cacelButtonText);

        // Applied after the texts are set. A later setTextSize call overrides the size of 20 but
        // not the color.
        if (isVideo) {
            title.setTextColor(getContext().getResources().getColor(R.color.edit_video));
            tvCancel.setTextColor(getContext().getResources().getColor(R.color.edit_video));
            tvConfirm.setTextColor(getContext().getResources().getColor(R.color.edit_video));
            title.setTextSize(20);
            tvCancel.setTextSize(20);
            tvConfirm.setTextSize(20);
        }

        //设置按钮监听
        tvConfirm.setOnClickListener(new clickListener());
        tvCancel.setOnClickListener(new clickListener());
        title.setOnClickListener(new clickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only the width is set, from DiaryApplication.getWidth(). Together with bottom gravity
        // this anchors the dialog across the bottom edge, and the height is left as the window
        // already had it.
        lp.width = DiaryApplication.getWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public void setContentClick(ContentClick contentClick) {
        this.contentClick = contentClick;
    }

    /**
     * The size is in sp, the default unit of TextView.setTextSize(float). The second cancel button
     * is not resized.
     */
    public void setTextSize(float sizeInSp) {
        title.setTextSize(sizeInSp);
        tvCancel.setTextSize(sizeInSp);
        tvConfirm.setTextSize(sizeInSp);
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * A new instance is created for each view, but all share this logic. Neither button dismisses
     * the dialog, so the caller's doConfirm or doCancel must do it if the dialog should close.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    // Disabling the confirm view stops repeated taps from calling doConfirm twice.
                    // It stays disabled for the rest of this dialog's life.
                    v.setClickable(false);
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    clickListenerInterface.doCancel();
                    break;
                // The second cancel button reports through the same doCancel as the first, so the
                // caller cannot tell them apart.
                case R.id.cancel0:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.title:
                    if (null != contentClick) {
                        contentClick.clickContent();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
