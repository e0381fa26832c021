package com.evrovex.diary.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public class PermissionsUtils {

    private static final int REQUEST_CODE = 1001;

    /**
     * Runs the listener when the permissions are granted; otherwise asks for them, and the user
     * repeats the action once they are granted.
     */
    public static void checkPermissions(Activity activity, PermissionsListener listener, String... permissions) {
        if (checkPermissionsGroup(activity, permissions)) {
            listener.getSucceed();
        } else {
            requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    /** True when every one of the permissions is granted. */
    public static boolean checkPermissionsGroup(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; the answer goes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public interface PermissionsListener {
        void getSucceed();
    }
}
