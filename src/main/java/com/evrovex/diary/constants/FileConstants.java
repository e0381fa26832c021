/*
 * Storage paths for diary files, built as strings once when the class loads. Some paths sit under
 * public external storage, one under the download cache directory, and one under the app's own
 * external files directory. The font folder and the custom background folder nest under that last
 * download path.
 */
package com.evrovex.diary.constants;

import android.os.Environment;

import com.evrovex.diary.application.DiaryApplication;

import java.io.File;

public class FileConstants {
    public static final String SYSTEM_SD_PATH = Environment.getDownloadCacheDirectory().getPath();
    public static final String DIARY_SD_BASE = SYSTEM_SD_PATH + "/Diary";
    /**
     * Calls the application context when the class loads, so this class must not be touched before
     * DiaryApplication can return its context.
     */
    public static String DIARY_SD_DOWNLOAD =
            DiaryApplication.getContext().getExternalFilesDir(null).getAbsolutePath() + "/download/";


    public static String DIARY_PIC_SAVEPATH = Environment.getExternalStorageDirectory().getPath() + "/Diary/" + "时光手帐" + "/";
    public static String DIARY_PIC_TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/Diary/" + "temp/" + "时光手帐" + "/";
    public static String PRINT_DIARY_SAVEPATH = Environment.getExternalStorageDirectory().getPath() + "/Diary/" + "打印手帐" + "/";
    public static final String VIDEO_REECORD_PATH = DIARY_PIC_SAVEPATH + File.separator + "Diary";

    /**
     * Not final, but its value is copied from DIARY_SD_DOWNLOAD at class load, so reassigning that
     * field later won't move this folder. FONT_FOLDER below works the same way.
     */
    public static String DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH = DIARY_SD_DOWNLOAD + "artist/custom/";

    public final static String FONT_FOLDER = DIARY_SD_DOWNLOAD + "font/";

    public static final String VIDEO_DRAFT_PATH = Environment.getExternalStorageDirectory() + File.separator + Environment
            .DIRECTORY_DCIM + File.separator + "/video";
    /**
     * The watermark image sits directly in the picture save folder, whose path already ends in a
     * slash.
     */
    public static final String DIARY_WATER_MARK = DIARY_PIC_SAVEPATH + "diary_watermark.jpg";
    public static final String VIDEO_WATER_PATH = Environment.getExternalStorageDirectory() + File.separator + Environment
            .DIRECTORY_DCIM + File.separator + "/Camera";
}
