/*
 * Gates UpdateUserInfoActivity's file picking and camera use behind runtime permissions: each
 * WithCheck method calls the action at once when every permission in its set is held, and
 * otherwise asks the system using a fixed request code. The activity must pass its permission
 * result to onRequestPermissionsResult here, so that the matching action runs once the permissions
 * are granted.
 */
package com.evrovex.diary.activity;

import android.support.v4.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class UpdateUserInfoActivityPermissionsDispatcher {
  private static final int REQUEST_REQUESTFILE = 0;

  private static final String[] PERMISSION_REQUESTFILE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_REQUESTCAMERA = 1;

  /**
   * The camera set also holds the write-storage permission, so refusing storage blocks the camera
   * path too.
   */
  private static final String[] PERMISSION_REQUESTCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private UpdateUserInfoActivityPermissionsDispatcher() {
  }

  static void requestFileWithCheck(UpdateUserInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTFILE)) {
      target.requestFile();
    } else {
       ActivityCompat.requestPermissions(target, PERMISSION_REQUESTFILE, REQUEST_REQUESTFILE);
    }
  }

  static void requestCameraWithCheck(UpdateUserInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERA)) {
      target.requestCamera();
    } else {
       ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERA, REQUEST_REQUESTCAMERA);
    }
  }

  static void onRequestPermissionsResult(UpdateUserInfoActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTFILE:
      // Below target SDK 23 the held permissions are checked first, and a missing one returns
      // before the grant results are read.
      if ((PermissionUtils.getTargetSdkVersion(target) < 23) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTFILE))
         return;
      // A denial, or a request code not listed here, is ignored and nothing is called on the
      // activity.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestFile();
      }
      break;
      case REQUEST_REQUESTCAMERA:
      if ((PermissionUtils.getTargetSdkVersion(target) < 23) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERA))
         return;
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestCamera();
      }
      break;
      default:
      break;
    }
  }
}
