// Stand-in for EasyPhotos' media length helper, over android.media.MediaMetadataRetriever.
package com.huantansheng.easyphotos.utils.media;

import android.media.MediaMetadataRetriever;

import java.util.Locale;

public class DurationUtils {

    private DurationUtils() {
    }

    /** Length of a video or audio file in milliseconds; 0 for anything else. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A length in milliseconds as m:ss. */
    public static String format(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
