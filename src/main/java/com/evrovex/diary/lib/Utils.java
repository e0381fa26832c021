package com.evrovex.diary.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovex.diary.application.DiaryApplication;

/**
 * Network state checks.
 */
public class Utils {

    /** True while the device has a connected network. */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(DiaryApplication.getContext());
    }

    /** True while the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
