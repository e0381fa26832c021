package com.evrovex.diary.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.evrovex.diary.R;

/**
 * Shows a centred short toast for a wrong password.
 */
public class InputPasswordErrorToast {

    /**
     * A single toast is reused, so repeated calls show one toast instead of queuing several; it
     * keeps the application context.
     */
    private static Toast mToast;

    public static void show(Context context) {
        if (mToast == null) {
            context = context.getApplicationContext();
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_input_pw_error, null);
            mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(layout);
        }
        mToast.show();
    }
}
