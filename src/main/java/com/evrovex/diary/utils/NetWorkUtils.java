/*
 * Classifies the active connection through the system ConnectivityManager, which it reaches via
 * the application context, so callers pass no context. Wi-Fi gives NETWORK_WIFI, and every other
 * connected type counts as NETWORK_MOBILE.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovex.diary.application.DiaryApplication;

/**
 * The kind of network the device is on.
 */
public class NetWorkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /** NETWORK_WIFI (1), NETWORK_MOBILE (2) or NETWORK_NONE (0). */
    public static int getNetWorkState() {
        ConnectivityManager manager = (ConnectivityManager) DiaryApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network, or a network that is still connecting or has
        // dropped all count as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
