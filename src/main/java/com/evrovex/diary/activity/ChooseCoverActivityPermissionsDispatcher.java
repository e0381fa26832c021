/*
 * Guards ChooseCoverActivity's requestFile and requestCamera behind runtime permissions. Each
 * WithCheck method calls the target directly when the permissions are already held, and otherwise
 * asks the system using its own request code. The activity must pass its permission results to
 * onRequestPermissionsResult, which matches the code and calls the same target method once the
 * permissions are granted. A denial leads to no call at all.
 */
package com.evrovex.diary.activity;

import android.support.v4.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class ChooseCoverActivityPermissionsDispatcher {
    /**
     * Codes 0 and 1 let the result handler tell the two requests apart, and any other code is
     * ignored.
     */
    private static final int REQUEST_REQUESTFILE = 0;

    /**
     * Both storage permissions are checked together, so if either one is missing the request is
     * made.
     */
    private static final String[] PERMISSION_REQUESTFILE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_REQUESTCAMERA = 1;

    private static final String[] PERMISSION_REQUESTCAMERA = new String[]{"android.permission.CAMERA"};

    private ChooseCoverActivityPermissionsDispatcher() {
    }

    static void requestFileWithCheck(ChooseCoverActivity target) {
        if (PermissionUtils.hasSelfPermissions(target,PERMISSION_REQUESTFILE)) {
            target.requestFile();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTFILE, REQUEST_REQUESTFILE);
        }
    }

    static void requestCameraWithCheck(ChooseCoverActivity target) {
        if (PermissionUtils.hasSelfPermissions(target,PERMISSION_REQUESTCAMERA)) {
            target.requestCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERA, REQUEST_REQUESTCAMERA);
        }
    }

    static void onRequestPermissionsResult(ChooseCoverActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTFILE:
                // For apps targeting below API 23, the current permission state decides instead of
                // the result array, and if the permissions are still not held nothing runs.
                if ((PermissionUtils.getTargetSdkVersion(target)<23 && !PermissionUtils.hasSelfPermissions(target,PERMISSION_REQUESTFILE))) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestFile();
                }
                break;
            case REQUEST_REQUESTCAMERA:
                if ((PermissionUtils.getTargetSdkVersion(target)<23 && !PermissionUtils.hasSelfPermissions(target,PERMISSION_REQUESTCAMERA))) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestCamera();
                }
                break;
            default:
                break;
        }
    }
}
