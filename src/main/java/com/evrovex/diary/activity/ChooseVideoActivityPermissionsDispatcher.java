/*
 * Guards requestCamera and requestContent behind runtime permissions. Each WithCheck method calls
 * the target at once when CAMERA or READ_EXTERNAL_STORAGE is already held; otherwise it asks the
 * system with its own request code, 0 or 1. The activity forwards the answer to
 * onRequestPermissionsResult, which matches the code and calls the same method only when every
 * result is granted.
 */
package com.evrovex.diary.activity;

import android.support.v4.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class ChooseVideoActivityPermissionsDispatcher {

  private static final int REQUEST_REQUESTCAMERA = 0;

  private static final String[] PERMISSION_REQUESTCAMERA = new String[] {"android.permission.CAMERA"};

  private ChooseVideoActivityPermissionsDispatcher() {
  }

  static void requestCameraWithCheck(ChooseVideoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERA)) {
      target.requestCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERA, REQUEST_REQUESTCAMERA);
    }
  }

  static void onRequestPermissionsResult(ChooseVideoActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTCAMERA:
        // Below target SDK 23, the method returns without acting while the permission is still not
        // held, whatever the grant results say.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERA)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestCamera();
        }
        break;
      case REQUEST_REQUESTCONTENT:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCONTENT)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestContent();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Request code 1 keeps storage answers apart from the camera's code 0.
   */
  private static final int REQUEST_REQUESTCONTENT = 1;

  private static final String[] PERMISSION_REQUESTCONTENT = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  static void requestContentWithCheck(ChooseVideoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCONTENT)) {
      target.requestContent();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCONTENT, REQUEST_REQUESTCONTENT);
    }
  }
}
