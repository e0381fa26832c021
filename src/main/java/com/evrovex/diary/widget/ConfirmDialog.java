/*
 * A two-button confirmation dialog whose message and button labels are fixed at construction.
 * onCreate inflates the layout, fills in the texts, routes both buttons to one click listener and
 * sizes the window. Clicks go to a ClickListenerInterface registered with setClicklistener.
 * dismiss drops both the listener and the context.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
 * 二次确定对话框
 */

public class ConfirmDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private String confirmButtonText;
    private String cacelButtonText;
    private String content;

    public interface ClickListenerInterface {
        /**
         * 确定
         */
        void doConfirm();

        /**
         * 取消
         */
        void doCancel();
    }

    public ConfirmDialog(Context context, String content, String cacelButtonText, String confirmButtonText) {
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        // Runs from onCreate. The context must be an Activity, because the display metrics are
        // read through an Activity cast.
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        setContentView(view);

        TextView tipContent = (TextView) view.findViewById(R.id.unbind_tip);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        tipContent.setText(content);
        confirm.setText(confirmButtonText);
        cancel.setText(cacelButtonText);

        confirm.setOnClickListener(new clickListener());
        cancel.setOnClickListener(new clickListener());

        //设置对话框尺寸
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d);
        float density = d.density;

        // Width is the application width minus 86 dp. Height is a fixed 127 dp, e.g. 381 px at
        // density 3.
        lp.width = DiaryApplication.getWidth() - DensityUtil.dip2px(86);
        lp.height = (int) (127 * density);

        dialogWindow.setAttributes(lp);

    }

    /**
     * The listener is read at click time, so it can be set before or after show.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.confirm:
                    // The confirm button is disabled after its first tap, so doConfirm cannot fire
                    // twice from it. Neither branch dismisses the dialog.
                    v.setClickable(false);
                    if (clickListenerInterface != null)
                        clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    if (clickListenerInterface != null)
                        clickListenerInterface.doCancel();
                    break;
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        clickListenerInterface = null;
        context = null;
    }
}
