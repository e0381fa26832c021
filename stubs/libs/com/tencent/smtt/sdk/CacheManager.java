// Stand-in for the X5 browser SDK (com.tencent.smtt.sdk.CacheManager): there is no X5 core and so
// no X5 cache folder; the system WebView keeps its own cache.
package com.tencent.smtt.sdk;

import java.io.File;

public class CacheManager {
    public static File getCacheFileBaseDir() {
        return null;
    }
}
