package com.evrovex.diary.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

/**
 * Typefaces loaded once and kept: the app's regular font (from the assets) and downloaded
 * font files.
 */
public class FontTypeCacheUtils {

    /** The app's regular font in the assets. */
    private static final String REGULAR_FONT = "font/Alibaba-PuHuiTi-Regular.otf";

    private static final SimpleArrayMap<String, Typeface> CACHE = new SimpleArrayMap<>();

    /** The app's regular font; the system default when the asset cannot be loaded. */
    public static Typeface getRegularDefault(Context context) {
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(REGULAR_FONT);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), REGULAR_FONT);
                } catch (RuntimeException e) {
                    typeface = Typeface.DEFAULT;
                }
                CACHE.put(REGULAR_FONT, typeface);
            }
            return typeface;
        }
    }

    /** The font in the given file, loaded on the first call; throws when the file is no font. */
    public static Typeface getCacheType(Context context, String path) {
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(path);
            if (typeface == null) {
                typeface = Typeface.createFromFile(path);
                CACHE.put(path, typeface);
            }
            return typeface;
        }
    }
}
