/*
 * When the system download manager reports a finished download, opens the package installer view
 * for the app's update APK in the public Downloads folder. The file name is built from the app
 * name followed by the latest version code, and any failure is printed and ignored.
 */
package com.evrovex.diary.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;

public class DownloadCompleteReceiver extends BroadcastReceiver {
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			try {
				Intent intents = new Intent(Intent.ACTION_VIEW);
				// For example, an app name "Diary" and a version code of 12 give <external
				// storage>/Download/Diary12.apk.
				String apkName = Environment.getExternalStorageDirectory() + "/"
						+ Environment.DIRECTORY_DOWNLOADS + "/" + context.getString(R.string.app_name) + DiaryApplication.mLatestVersionCode + ".apk";
				intents.setDataAndType(Uri.parse("file://" + apkName),
						"application/vnd.android.package-archive");
				// Required because the activity is started from a receiver's context rather than
				// from an activity.
				intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intents);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
