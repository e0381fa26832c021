/*
 * Implements the cmgame IImageLoader with Glide, loading url into imageView, showing the defalut
 * resource while loading and on error, and caching the fetched source data on disk.
 */
package com.evrovex.diary.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cmcm.cmgame.IImageLoader;

public class CmGameImageLoader implements IImageLoader {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int defalut) {
        Glide.with(context)
                .load(url)
                .placeholder(defalut)
                .error(defalut)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(imageView));
    }

}
