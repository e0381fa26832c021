// Stand-in for the Umeng share SDK (com.umeng.socialize.PlatformConfig): keeps the platform keys
// it is given; no share or sign-in platform is reachable here.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> CONFIGS = new HashMap<>();

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        CONFIGS.put("sina", new String[]{key, secret, redirectUrl});
    }

    public static void setWeixin(String appId, String secret) {
        CONFIGS.put("weixin", new String[]{appId, secret});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("qq", new String[]{appId, appKey});
    }
}
