/*
 * A variant of the loading dialog whose content comes from a caller-supplied layout, which must
 * contain a TextView with id content to hold the message. Like the other pending dialog, it reads
 * the static mIsCancel in onCreate during show(), and the message falls back to the loading string
 * when empty.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.R;

public class DialogToast {

    private static boolean mIsCancel;

    public static AlertDialog showPending(Activity activity,int layout) {
        mIsCancel = false;
        // The String overload sets mIsCancel to true before showing, so cancelability is applied
        // again right after with setCancelable; without this, every dialog from this path would be
        // cancelable.
        AlertDialog dialog = showPending(activity, null,layout);
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog showPending(Activity activity, boolean isCancel,int layout) {
        mIsCancel = isCancel;
        AlertDialog dialog = showPending(activity, null,layout);
        dialog.setCancelable(isCancel);
        return dialog;
    }

    public static AlertDialog showPending(Activity activity, String msg,int layout) {
        mIsCancel = true;
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(R.string.loading);
        }
        AlertDialog pendingDialog = new PendingDialog(activity,layout);
        pendingDialog.show();
        ((PendingDialog) pendingDialog).setPendingMsg(msg);
        return pendingDialog;
    }


    static class PendingDialog extends AlertDialog {

        private Context context;
        private TextView tv;
        private int layout;

        protected PendingDialog(Context context,int layout) {
            super(context, R.style.transparentDialog);
            this.context = context;
            this.layout = layout;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            View rootView = LayoutInflater.from(context).inflate(layout,null);
            // tv stays null until onCreate runs, so setPendingMsg is only called after show().
            tv = (TextView) rootView.findViewById(R.id.content);
            setContentView(rootView);
            // Outside touches never close it; back-key cancelling follows the flag.
            setCanceledOnTouchOutside(false);
            setCancelable(mIsCancel);
        }

        public void setPendingMsg(String msg) {
            tv.setText(msg);
        }

    }
}
