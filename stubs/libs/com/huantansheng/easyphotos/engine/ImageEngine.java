// Stand-in for EasyPhotos' image engine: the app's image loader, which the album uses to show
// each photo's thumbnail.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, String path, ImageView imageView);
}
