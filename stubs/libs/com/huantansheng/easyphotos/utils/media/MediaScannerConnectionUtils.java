// Stand-in for EasyPhotos' media scan helper, over android.media.MediaScannerConnection.
package com.huantansheng.easyphotos.utils.media;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScannerConnectionUtils {

    private MediaScannerConnectionUtils() {
    }

    /** Asks the media scanner to (re)read the files, so they show up in the media store. */
    public static void refresh(Context context, String... paths) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }
}
