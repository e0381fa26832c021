/*
 * Runs CreateOrModifyDiaryActivity.getPermission only once storage read and write permissions are
 * held. getPermissionWithCheck calls it at once when both are granted, and otherwise requests them
 * with code 0. The activity must pass its permission result to onRequestPermissionsResult, which
 * then calls getPermission or deniedPermission.
 */
package com.evrovex.diary.activity;

import android.support.v4.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class CreateOrModifyDiaryActivityPermissionsDispatcher {
    private static final int REQUEST_GETPERMISSION = 0;

    private static final String[] PERMISSION_GETPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private CreateOrModifyDiaryActivityPermissionsDispatcher() {
    }

    static void getPermissionWithCheck(CreateOrModifyDiaryActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSION)) {
            target.getPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSION, REQUEST_GETPERMISSION);
        }
    }

    static void onRequestPermissionsResult(CreateOrModifyDiaryActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETPERMISSION:
                // For target SDK below 23 the grant array is not relied on; the current permission
                // state decides.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSION)) {
                    target.deniedPermission();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getPermission();
                } else {
                    target.deniedPermission();
                }
                break;
            // Other request codes belong to other callers and are ignored.
            default:
                break;
        }
    }
}
