/*
 * Shows toasts using the application context that DiaryApplication provides. Three static Toast
 * fields are created on first use and then reused, so repeated calls through one of them change
 * that toast's text instead of queuing new toasts; showToastWithPic is the exception and builds a
 * fresh toast on every call. The methods that create or show a Toast directly should run on the
 * main thread, while showToastInThread and showNotNetworkToast post to the main looper and can be
 * called from any thread.
 */
package com.evrovex.diary.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;

public class CustomToask {
    private static Toast mToast;
    private static Toast mCustomToast;
    private static Toast mCenterToast;

    public static void showToast(String text) {
        // A null text is turned into an empty string before it reaches makeText or setText.
        if (text == null)
            text = "";
        if (mToast == null) {
            mToast = Toast.makeText(DiaryApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showToastInThread(final String msg) {

        // Posting to the main looper moves the toast onto the UI thread, so callers on worker
        // threads can use this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    /**
     * 网络不可用时提示
     */
    public static void showNotNetworkToast() {
        // The message appears only when the network check reports no connection.
        if (!com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
            showToastInThread(DiaryApplication.getContext().getString(R.string.net_useless));
        }
    }

    public static void showToastOnTime(String text, long time) {
        // This method shares mToast with showToast. When the delayed Runnable runs after time
        // milliseconds, it cancels mToast, which also hides any text that showToast placed on it
        // in the meantime.
        if (mToast == null) {
            mToast = Toast.makeText(DiaryApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
        DiaryApplication.mApplication.postDelay(new Runnable() {
            @Override
            public void run() {
                if (mToast != null)
                    mToast.cancel();
            }
        }, time);
    }

    public static void showGrayCenterToast(String msg, int width, int height) {
        LayoutInflater inflater = LayoutInflater.from(DiaryApplication.getContext());
        // A new view is inflated on every call, and width and height are pixel sizes for the
        // message TextView. The cast requires that TextView's parent in toast_layout to be a
        // LinearLayout.
        View v = inflater.inflate(R.layout.toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.message);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;
        tv.setLayoutParams(layoutParams);

        tv.setText(msg);
        // mCustomToast is created and centred only once, and every call gives it the newly
        // inflated view.
        if (mCustomToast == null) {
            mCustomToast = new Toast(DiaryApplication.getContext());
            mCustomToast.setDuration(Toast.LENGTH_SHORT);
            mCustomToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mCustomToast.setView(v);
        mCustomToast.show();
    }

    public static void showToastWithPic(String msg, int width, int height) {
        LayoutInflater inflater = LayoutInflater.from(DiaryApplication.getContext());
        View v = inflater.inflate(R.layout.toast_pic_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.message);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;
        tv.setLayoutParams(layoutParams);

        tv.setText(msg);
        // Unlike showGrayCenterToast, a new Toast is built on every call, so calls made in quick
        // succession queue up rather than replace one another.
        Toast toast = new Toast(DiaryApplication.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(v);
        toast.show();
    }

    public static void showGrayCenterToast(String msg) {
        // mCenterToast is separate from mToast, so centred messages never overwrite the plain
        // ones. Gravity is set again on reuse to keep the toast centred.
        if (mCenterToast == null) {
            mCenterToast = Toast.makeText(DiaryApplication.getContext(), msg, Toast.LENGTH_SHORT);
            mCenterToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mCenterToast.setText(msg);
            mCenterToast.setGravity(Gravity.CENTER, 0, 0);
            mCenterToast.setDuration(Toast.LENGTH_SHORT);
        }
        mCenterToast.show();
    }
}
