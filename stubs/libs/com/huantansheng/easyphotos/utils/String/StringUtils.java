// Stand-in for EasyPhotos' string helper.
package com.huantansheng.easyphotos.utils.String;

public class StringUtils {

    private StringUtils() {
    }

    /** The part of a path after its last '/'. */
    public static String getLastPathSegment(String path) {
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }
}
