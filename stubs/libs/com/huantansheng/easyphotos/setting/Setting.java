// Stand-in for EasyPhotos' settings: the options of the album that is open, shared statically.
package com.huantansheng.easyphotos.setting;

import android.view.View;

import com.huantansheng.easyphotos.engine.ImageEngine;

import java.util.ArrayList;

public class Setting {

    /** Most photos that can be selected. */
    public static int count = 1;
    public static boolean isShowCamera = false;
    public static ImageEngine imageEngine = null;
    /** The album shown; the camera cell is offered in album 0 (all photos). */
    public static int albumIndex = 0;
    public static boolean showVideo = false;
    public static String fileProviderAuthority = null;
    public static boolean selectedOriginal = false;
    public static ArrayList<String> selectedPhotoPaths = null;
    /** 1: a tap on a photo selects it and ends the pick; 0: photos are ticked, then confirmed. */
    public static int mode = 0;
    public static View photosAdView = null;
    public static View albumItemsAdView = null;

    public static void clear() {
        count = 1;
        isShowCamera = false;
        imageEngine = null;
        albumIndex = 0;
        showVideo = false;
        fileProviderAuthority = null;
        selectedOriginal = false;
        selectedPhotoPaths = null;
        mode = 0;
        photosAdView = null;
        albumItemsAdView = null;
    }

    public static boolean hasPhotosAd() {
        return photosAdView != null;
    }

    public static boolean hasAlbumItemsAd() {
        return albumItemsAdView != null;
    }
}
