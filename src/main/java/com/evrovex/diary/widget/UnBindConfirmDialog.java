/*
 * Shows a small confirmation dialog whose single button closes it. The layout is inflated and the
 * window is sized in init, which onCreate calls, so this happens when the dialog is first created.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovex.diary.R;

public class UnBindConfirmDialog extends Dialog {

    private Context context;

    public UnBindConfirmDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.unbind_confirm_dialog, null);
        setContentView(view);

        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        confirm.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        // The cast requires the dialog to be built with an Activity context; any other context
        // throws ClassCastException here.
        Activity activity = (Activity) context;
        Display d2 = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        d2.getMetrics(d);
        float density = d.density;

        float w = 280;
        float h = 147;
        // The sizes are in dp, converted by screen density. At density 2.0 the window is 560 by
        // 294 pixels.
        lp.width = (int) (w * density);
        lp.height = (int) (h * density);
        dialogWindow.setAttributes(lp);

    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    // Dismissing is all that confirm does; no result is passed back to the caller.
                    UnBindConfirmDialog.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

}
