package com.evrovex.diary.utils;

import java.util.Locale;

/**
 * Media types by file extension.
 */
public class MediaFile {

    private static final String[] VIDEO_EXTENSIONS = {
            "mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "mkv", "webm", "ts", "avi", "mov", "flv", "wmv", "mpeg", "mpg"};

    /** True when the path ends in a video file extension. */
    public static boolean isVideoFileType(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String video : VIDEO_EXTENSIONS) {
            if (video.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /** True when the path ends in .jpg, .jpeg, .png or .gif, in any letter case. */
    public static boolean isPictureFileType(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif");
    }
}
