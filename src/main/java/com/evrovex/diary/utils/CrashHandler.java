/*
 * Records uncaught exceptions as text files in an errorLog folder under the external cache path,
 * then passes each crash on to the handler that was installed before it. The single instance is
 * created eagerly and obtained through getInstance. init must be called to install the handler;
 * when the folder already exists, init also starts pruning old logs. On a crash, uncaughtException
 * writes one file holding the time, app and device details, and the stack trace.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * PATH is evaluated once, when the class loads, so FileUtils.getExternalCachePath must already
     * return a usable path at that point.
     */
    private static final String PATH = FileUtils.getExternalCachePath() + "/errorLog/";
    private static final String FILE_NAME_SUFFIX = ".txt";

    private static CrashHandler sInstance = new CrashHandler();

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    private Context mContext;

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }


    public void init(@NonNull Context context) {
        try {
            // The previous default handler is saved before this one replaces it, so
            // uncaughtException can delegate to it. The application context is kept because this
            // singleton lives as long as the process.
            mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            mContext = context.getApplicationContext();

            //若文件夹不存在，则创建文件夹；若存在，删除之前保存的异常日志。
            File dirFile = new File(PATH);
            // A missing folder is created. An existing folder is pruned instead, and the whole
            // init body is wrapped so a failure here only prints a stack trace.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            } else {
                deleteOldErrorLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除之前的日志记录
     */
    private void deleteOldErrorLog() {

        // Deletion runs on the thread pool so init returns immediately. A file is kept only if its
        // name contains the current ms2YMD text; every other regular file in the folder is
        // deleted.
        ThreadPoolUtils.execute(() -> {
            try {
                File curDir = new File(PATH);
                if (curDir.isDirectory()) {
                    File[] files = curDir.listFiles();
                    // listFiles returns null when the directory cannot be read.
                    if (files == null) {
                        return;
                    }

                    for (File file : files) {
                        if (file.exists() && file.isFile()) {
                            String fileName = file.getName();
                            String nowTime = DateUtils.ms2YMD(System.currentTimeMillis());
                            if (fileName != null && !fileName.contains(nowTime)) {
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // The write is wrapped so that any failure while saving still lets the crash reach the
        // saved handler. If no handler was saved, nothing more happens after the stack trace is
        // printed.
        try {
            exportExceptionToSDCard(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.printStackTrace();
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(t, ex);
        }
    }

    /**
     * 将捕获的导致崩溃的错误信息保存在SD卡中
     *
     * @param ex 异常
     */
    private void exportExceptionToSDCard(@NonNull Throwable ex) {
        // Nothing is written unless external storage reports MEDIA_MOUNTED.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        String date = DateUtils.ms2YMD_HMS(System.currentTimeMillis());
        // Each crash gets one file named with ms2YMD_HMS text plus .txt. FileWriter truncates, so
        // two crashes that format to the same text leave only the later one.
        File file = new File(PATH + date + FILE_NAME_SUFFIX);
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            pw.println(date);
            // If appendPhoneInfo throws NameNotFoundException, only the date line has been written
            // and the stack trace is skipped. Closing pw in finally flushes the BufferedWriter to
            // disk.
            pw.println(appendPhoneInfo());

            ex.printStackTrace(pw);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * 收集设备参数信息
     */
    private String appendPhoneInfo() throws PackageManager.NameNotFoundException {
        // The result looks like "App Version: name_code", "OS Version: release_sdk", "Vendor: …",
        // "Model: …", then "CPU: " followed by the ABIs, with no newline after the ABIs.
        PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

        StringBuilder info = new StringBuilder();
        info.append("App Version: ").append(pi.versionName).append("_").append(pi.versionCode + "\n");
        info.append("OS Version: ").append(Build.VERSION.RELEASE).append("_").append(Build.VERSION.SDK_INT + "\n");
        info.append("Vendor: ").append(Build.MANUFACTURER + "\n");
        info.append("Model: ").append(Build.MODEL + "\n");
        info.append("CPU: ");
        // From API 21 (LOLLIPOP) on, the full SUPPORTED_ABIS array is printed, for example
        // [arm64-v8a, armeabi-v7a]. Older versions print the single CPU_ABI value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            info.append(Arrays.toString(Build.SUPPORTED_ABIS));
        } else {
            info.append(Build.CPU_ABI);
        }
        return info.toString();
    }

}
