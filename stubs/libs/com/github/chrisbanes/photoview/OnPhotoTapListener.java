// Stand-in for PhotoView's photo-tap callback: x and y are the tap's place on the shown photo,
// from 0 to 1 across its width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
