// Stand-in for the Aliyun short-video SDK's preview (com.qu.preview): lets the app process each
// preview texture; returns the texture to draw.
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
    int onTextureIdBack(int textureId, int width, int height, float[] matrix);

    int onScaledIdBack(int scaledId, int width, int height, float[] matrix);
}
