/*
 * Copies a file or folder tree from the app's assets to a filesystem path on a background thread
 * and reports the outcome on the main thread. copyAssetsToSD starts a worker thread that runs the
 * recursive copyAssetsToDst. That method records the outcome in the shared isSuccess and errorStr
 * fields. The worker then posts SUCCESS or FAILED to the main-looper handler, which calls the
 * registered FileOperateCallback. The class is a lazily created singleton that holds the
 * application context.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetsUtils {
    private Context context;
    /**
     * Written by the copy recursion and read after it returns. Each child's result is checked, so
     * a failure stops the walk.
     */
    private volatile boolean isSuccess;
    private String errorStr;
    private FileOperateCallback callback;
    /**
     * Bound to the main looper, so callbacks run on the main thread. With no callback set, the
     * result is dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == SUCCESS) {
                    callback.onSuccess();
                }

                if (msg.what == FAILED) {
                    callback.onFailed(msg.obj.toString());
                }
            }
        }
    };
    private static AssetsUtils instance;
    private static final int SUCCESS = 1;
    private static final int FAILED = 0;

    private AssetsUtils(Context context) {
        this.context = context;
    }

    /**
     * Stores the application context rather than the one passed in. Later calls return the first
     * instance and ignore their argument.
     */
    public static AssetsUtils getInstance(Context context) {
        if (null == instance) {
            instance = new AssetsUtils(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns this so setFileOperateCallback can be chained. The result is posted to the main
     * looper, so a callback set right after this call on the main thread is in place when the
     * result arrives.
     */
    public AssetsUtils copyAssetsToSD(final String srcPath, final String sdPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyAssetsToDst(context, srcPath, sdPath);
                if (isSuccess) {
                    handler.obtainMessage(SUCCESS).sendToTarget();
                } else {
                    handler.obtainMessage(FAILED, errorStr).sendToTarget();
                }
            }
        }).start();

        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    /**
     * 将assets中的文件拷贝至SD卡
     *
     * @param srcPath assets中文件夹
     * @param dstPath 目标路径
     */
    private void copyAssetsToDst(Context context, String srcPath, String dstPath) {
        try {
            String fileNames[] = context.getAssets().list(srcPath);
            // An empty listing is treated as a single file, and its bytes are copied to dstPath in
            // 1024-byte chunks. If no asset exists at srcPath, open throws and the copy is
            // recorded as failed.
            if (fileNames.length <= 0) {
                File file = new File(dstPath);
                InputStream is = context.getAssets().open(srcPath);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            } else {
                File file = new File(dstPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String fileName : fileNames) {
                    // At the assets root srcPath is empty and the child name is used alone.
                    // Otherwise srcPath "fonts" and child "a.ttf" give "fonts/a.ttf" on the source
                    // side and dstPath plus "/a.ttf" on the target side.
                    if (!srcPath.equals("")) {
                        copyAssetsToDst(context, srcPath + File.separator + fileName, dstPath
                                + File.separator + fileName);
                    } else {
                        copyAssetsToDst(context, fileName, dstPath + File.separator + fileName);
                    }
                    // A child that failed leaves the whole copy failed.
                    if (!isSuccess) {
                        return;
                    }
                }
            }

            // Reached only after the single-file copy, or every child copy, has succeeded.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            // errorStr is the text the FAILED message carries to onFailed.
            errorStr = e.getMessage();
            isSuccess = false;
        }
    }

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }
}
