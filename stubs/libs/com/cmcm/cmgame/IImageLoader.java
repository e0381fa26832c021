// Stand-in for the cmgame game host SDK: the image loader the host would use for game icons.
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, String url, ImageView imageView, int defaultResId);
}
