// Stand-in for the Aliyun short-video SDK's bitmap holder (com.aliyun.common.media.ShareableBitmap):
// holds a bitmap and hands it back.
package com.aliyun.common.media;

import android.graphics.Bitmap;

public class ShareableBitmap {
    private final Bitmap data;

    public ShareableBitmap(Bitmap data) {
        this.data = data;
    }

    public Bitmap getData() {
        return data;
    }
}
