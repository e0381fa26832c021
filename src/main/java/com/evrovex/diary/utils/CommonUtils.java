package com.evrovex.diary.utils;

import java.util.Collection;

/**
 * Collection emptiness and network checks.
 */
public class CommonUtils {

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmptyCollection(Collection<?> collection) {
        return !isEmptyCollection(collection);
    }

    /** True while the device has a connected network. */
    public static boolean isNetworkAvailable() {
        return com.evrovex.diary.lib.Utils.isNetworkAvailable();
    }
}
