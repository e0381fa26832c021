/*
 * Shows a small rounded loading dialog with a white message and returns it, so the caller can
 * dismiss it when the work ends. Cancelability passes through the static mIsCancel flag: each
 * showPending overload sets it just before show(), and PendingDialog.onCreate, which runs during
 * that first show(), reads it. An empty message falls back to the loading string.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;

public class DialogShower {

    /**
     * Shared by every dialog this class creates; only its value at each dialog's first show
     * matters.
     */
    private static boolean mIsCancel;

    public static AlertDialog showPending(Activity activity) {
        mIsCancel = false;
        // Resolves to the String-and-boolean overload, giving a non-cancelable dialog with the
        // default text.
        return showPending(activity, null, false);
    }

    public static AlertDialog showPending(Activity activity, boolean isCancel) {
        mIsCancel = isCancel;
        return showPending(activity, null, isCancel);
    }

    public static AlertDialog showPending(Activity activity, String msg) {
        // This overload always makes the dialog cancelable by the back key.
        mIsCancel = true;
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(R.string.loading);
        }
        AlertDialog pendingDialog = new PendingDialog(activity);
        pendingDialog.show();
        ((PendingDialog) pendingDialog).setPendingMsg(msg);
        return pendingDialog;
    }

    public static AlertDialog showPending(Activity activity, String msg, boolean isCancel) {
        mIsCancel = isCancel;
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(R.string.loading);
        }
        AlertDialog pendingDialog = new PendingDialog(activity);
        pendingDialog.show();
        ((PendingDialog) pendingDialog).setPendingMsg(msg);
        return pendingDialog;
    }

    static class PendingDialog extends AlertDialog {

        Context context;
        private TextView tv;

        protected PendingDialog(Context context) {
            super(context, R.style.transparentDialog);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            // Converts 10 dp to pixels for the current screen density; at density 2.0 that is 20
            // px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            ll.setPadding(padding, padding, padding, padding);
            ll.setBackgroundResource(R.drawable.round_gray_bg);
            tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            ll.addView(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(ll);
            setCanceledOnTouchOutside(false);
            setCancelable(mIsCancel);
        }

        public void setPendingMsg(String msg) {
            tv.setText(msg);
        }

    }
}
