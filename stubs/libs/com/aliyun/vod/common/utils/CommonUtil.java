// Stand-in for the Aliyun short-video SDK's helper (com.aliyun.vod.common.utils.CommonUtil): the
// free bytes on external storage.
package com.aliyun.vod.common.utils;

import android.os.Environment;
import android.os.StatFs;

public class CommonUtil {
    public static long SDFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
