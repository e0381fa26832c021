/*
 * Static helpers that hand image loads to Glide or work on bitmaps directly. Each show* method
 * builds one Glide request from a URL, file or other model, then sets placeholder and error
 * drawables, a disk cache strategy and optional transforms, and binds the result to an ImageView.
 * Several show* methods install a GlideDrawableImageViewTarget whose onLoadFailed starts a second,
 * plain request through a companion method, such as showVertical to showVertical2 or showSquare to
 * showSquare2, so a failed load is tried once more. The other methods compute initial scales for a
 * SubsamplingScaleImageView, download files to a listener or to Utils.savePicture, blur with
 * RenderScript, mask rounded corners, and compose these steps in joinBitmap. The class holds no
 * mutable state; its only fields are two constant arrays.
 */
package com.evrovex.diary.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageUtils {

    /**
     * Loads a portrait cover through GlideRoundTransform with radius 5, showing
     * channel_default_2_3_v while loading. The target's onLoadFailed does not call super, so the
     * first failure never places the error drawable. Instead showVertical2 starts with the same
     * options, and its placeholder takes over the view. DiskCacheStrategy.SOURCE stores only the
     * original downloaded data, so the rounding is recomputed from that data on every load.
     */
    public static void showVertical(final Context context,  final String url, final ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .transform(new GlideRoundTransform(context, 5))
                .error(R.mipmap.channel_default_2_3_v)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The retry uses a plain ImageView target, so a second failure ends the
                        // chain with the error drawable instead of looping.
                        showVertical2(context, url, imageView);
                    }
                });
    }

    public static void showImage(final Context context, String path, ImageView imageView) {
        // -1 is the sentinel that makes the four-argument overload fall back to
        // channel_default_2_3_v.
        showImage(context, path, imageView, -1);
    }

    public static void showImage(final Context context,  String imgUrl, ImageView imageView, int defaultPic) {
        // TextUtils.isEmpty is true for both null and "", so neither starts a request, and the
        // view keeps whatever it showed before.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // A value with none of the four markers is treated as a relative path and gets
        // Constants.LEKU_REFERER plus "/" in front. For example, "a/b.jpg" becomes LEKU_REFERER +
        // "/a/b.jpg". A value containing ".com" anywhere, even in its path, is left unchanged.
        if (!imgUrl.contains(".com") && !imgUrl.contains("sdcard") && !imgUrl.contains(".cn") && !imgUrl.contains("/files/download/")){
            imgUrl = Constants.LEKU_REFERER + "/" + imgUrl;
        }
        // Any value other than -1 is used as both the placeholder and the error resource. Both
        // branches call dontAnimate, so the image replaces the placeholder without Glide's default
        // cross-fade.
        if (defaultPic != -1) {
            Glide.with(context)
                    .load(imgUrl)
                    .placeholder(defaultPic)
                    .dontAnimate()
                    .error(defaultPic)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(imgUrl)
                    .placeholder(R.mipmap.channel_default_2_3_v)
                    .dontAnimate()
                    .error(R.mipmap.channel_default_2_3_v)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }

    }

    /**
     * showVertical 加载失败时的重试
     */
    public static void showVertical2(final Context context, final String url, final ImageView imageView) {
        // This is the last step of showVertical's retry. With no custom target, a failure here
        // leaves the error drawable in the view.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .transform(new GlideRoundTransform(context, 5))
                .error(R.mipmap.channel_default_2_3_v)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Takes url as Object, so any model Glide's load(Object) accepts can be passed, and rounding
     * uses the caller's radius instead of a fixed 5. No retry is attached.
     */
    public static void showVerticalRound(final Context context, final Object url, final ImageView imageView,  int round) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .transform(new GlideRoundTransform(context, round))
                .error(R.mipmap.channel_default_2_3_v)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Sets no placeholder or error drawable, so nothing from the app's mipmaps is shown while
     * loading or after a failure.
     */
    public static void showVerticalNoDefault(Context context, Object url, ImageView imageView,  int round) {
        Glide.with(context)
                .load(url)
                .transform(new GlideRoundTransform(context, round))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * RoundedCornersTransformation with margin 0 and CornerType.TOP rounds only the top two
     * corners, by the given radius.
     */
    public static void showVerticalTopRound(final Context context,  String url, final ImageView imageView,  int round) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .bitmapTransform(new RoundedCornersTransformation(context, round, 0, RoundedCornersTransformation.CornerType.TOP))
                .error(R.mipmap.channel_default_2_3_v)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Same placeholder and error drawable as showVertical but with no rounding transform. The
     * first failure goes to showVerticalNoRound2, which repeats these options with a plain target.
     */
    public static void showVerticalNoRound(final Context context,  final String url, final ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .error(R.mipmap.channel_default_2_3_v)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showVerticalNoRound2(context, url, imageView);
                    }
                });
    }

    //日记列表的错误图片使用单独的一张图

    public static void showDiaryList(final Context context,  final String url, final ImageView imageView) {
        // Uses square_pp while loading and the separate error_diary image on failure. Because
        // onLoadFailed does not call super, error_diary first appears only after showDiaryList2's
        // retry also fails.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .error(R.mipmap.error_diary)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showDiaryList2(context, url, imageView);
                    }
                });
    }

    public static void showDiaryList2(final Context context,  final String url, final ImageView imageView) {
        // This is the last step of showDiaryList's retry and uses the same placeholder, error
        // drawable and cache options.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .error(R.mipmap.error_diary)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void showVerticalNoRound2(final Context context,  String url, final ImageView imageView) {
        // This is the last step of showVerticalNoRound's retry and does no rounding.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .error(R.mipmap.channel_default_2_3_v)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void showSquare(final Context context,  final Object url, final ImageView imageView) {
        // square_pp serves as both placeholder and error drawable. One failure triggers
        // showSquare2, which reloads with identical options into a plain target.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showSquare2(context, url, imageView);
                    }
                });
    }

    //超大图加载

    public static void showSubsampImageView(final Context context,  Object model, final SubsamplingScaleImageView imageView) {
        // downloadOnly makes Glide fetch the source into its disk cache and pass back the cached
        // File without decoding it into a Bitmap. The subsampling view then decodes tiles from
        // that file itself.
        Glide.with(context).load(model).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // The view size is read when the download finishes, not when the call is made, so
                // the scale reflects the layout at that moment.
                float initScale = getInitImageScale(resource, imageView.getWidth(), imageView.getHeight());
                // The image is opened from a file Uri with an ImageViewState holding the computed
                // scale, a center of (0,0) and orientation 0.
                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(initScale, new PointF(0, 0), 0));
            }
        });
    }

    //计算初始图片的缩放比例

    public static float getInitImageScale(File file, int screenWidth, int screenHeight) {
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixel memory, so even very large files are cheap to measure here.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // A file that BitmapFactory cannot read leaves the dimensions at zero or below, and the
        // method falls back to an unscaled 1.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 1f;
        }
        float scale = 1f;
        int picWidth = options.outWidth;
        int picHeight = options.outHeight;
        // Shrinks to fit the width when only the width overflows. For example, a 2000x1000 picture
        // in a 1000x2000 view gives 1000/2000 = 0.5.
        if (picWidth > screenWidth && picHeight <= screenHeight) {
            scale = 1f * screenWidth / picWidth;
        }
        // Shrinks to fit the height when only the height overflows. A picture that fits on both
        // axes keeps scale 1, so it is never enlarged.
        if (picWidth <= screenWidth && picHeight > screenHeight) {
            scale = 1f * screenHeight / picHeight;
        }
        // When both sides overflow, the smaller ratio wins so the whole picture fits. For
        // 3000x4000 in 1000x2000, the width ratio is 0.333 and the height ratio is 0.5, so the
        // result is 0.333.
        if (picWidth > screenWidth && picHeight > screenHeight) {
            float scaleWidth = 1f * screenWidth / picWidth;
            float scaleHeight = 1f * screenHeight / picHeight;
            scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
        }
        return scale;

    }

    public static void showSquareWithRound(final Context context,  final Object url, final ImageView imageView,  int round) {
        // The builder is kept in a final local so the anonymous target below can start the
        // identical request again from onLoadFailed.
        final DrawableRequestBuilder<Object> request = Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .dontAnimate()
                .transform(new GlideRoundTransform(context, round))
                .error(R.mipmap.square_pp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        request.into(new GlideDrawableImageViewTarget(imageView) {
            // The retry is the same request, so it keeps the rounding and placeholders.
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // into(imageView) wraps the view in Glide's default target instead of this
                // anonymous one, so a second failure shows square_pp and does not retry again.
                request.into(imageView);
            }
        });
    }

    public static void showSquare2(final Context context,  final Object url,  final ImageView imageView) {
        // This is the last step of showSquare's retry and shows square_pp on failure.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public static void showSquareStatic(final Context context,  final String url, final ImageView imageView) {
        // asBitmap forces a static decode, so an animated GIF source shows only a single frame.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.square_pp)
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
    public static void showSquareEmpty(final Context context,  final String url, final ImageView imageView) {
        // Static decode like showSquareStatic, but with no placeholder or error drawable set.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * 使用Application的Context加载
     * @param url
     * @param imageView
     */
    public static void showSquare(String url, ImageView imageView) {
        // Loading with the application context ties the request to the application lifecycle, not
        // to any Activity, so the request is not paused when a screen stops.
        showSquare(DiaryApplication.getContext(), url, imageView);
    }

    /**
     * 作为视频缩略图获取的 操作
     * @param url
     * @param imageView
     */
    public static void showVideoPic(Context context, String url, ImageView imageView) {
        // The suffix test is case-sensitive. A URL ending in ".mp4" uses DiskCacheStrategy.RESULT,
        // which caches the decoded and transformed bitmap instead of the source data, so the video
        // file itself is not written to the disk cache. All other URLs cache their source data.
        if (url.endsWith(".mp4")) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .dontAnimate()
                    .error(R.mipmap.square_pp)
                    .placeholder(R.mipmap.square_pp)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .dontAnimate()
                    .error(R.mipmap.square_pp)
                    .placeholder(R.mipmap.square_pp)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }
    public static void showCircleAvatar(Context context, Object v, ImageView into) {
        // The circular avatar comes from CropCircleTransformation, with the account image as both
        // placeholder and error drawable.
        Glide.with(context)
                .load(v)
                .bitmapTransform(new CropCircleTransformation(context))// 圆形图
                .placeholder(R.mipmap.account)
                .error(R.mipmap.account)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(into);
    }

    public static void showCircleHome(final Context ctx, final String imgUrl, final ImageView imageView, String mediaObjectType, final String modeType) {
        // The media type only chooses the placeholder and error image; every case applies the same
        // circle crop and cache strategy. A type matching no case starts no request and leaves the
        // view unchanged. A null mediaObjectType makes the String switch throw
        // NullPointerException.
        switch (mediaObjectType) {
            case "H5":
                // Calling equals on the literal keeps a null modeType safe: null simply takes the
                // home_h5 branch.
                if ("act".equals(modeType)) {
                    Glide.with(ctx)
                            .load(imgUrl)
                            .bitmapTransform(new CropCircleTransformation(ctx))// 圆形图
                            .placeholder(R.mipmap.home_act)
                            .error(R.mipmap.home_act)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageView);
                } else {
                    Glide.with(ctx)
                            .load(imgUrl)
                            .bitmapTransform(new CropCircleTransformation(ctx))// 圆形图
                            .placeholder(R.mipmap.home_h5)
                            .error(R.mipmap.home_h5)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageView);
                }
                break;
            case "TP":
                Glide.with(ctx)
                        .load(imgUrl)
                        .bitmapTransform(new CropCircleTransformation(ctx))// 圆形图
                        .placeholder(R.mipmap.home_topic)
                        .error(R.mipmap.home_topic)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
                break;
            case "DL":
                Glide.with(ctx)
                        .load(imgUrl)
                        .bitmapTransform(new CropCircleTransformation(ctx))// 圆形图
                        .placeholder(R.mipmap.home_theme)
                        .error(R.mipmap.home_theme)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
                break;
            case "IG":
                Glide.with(ctx)
                        .load(imgUrl)
                        .bitmapTransform(new CropCircleTransformation(ctx))// 圆形图
                        .placeholder(R.mipmap.home_group)
                        .error(R.mipmap.home_group)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
                break;
            case "ES":
                Glide.with(ctx)
                        .load(imgUrl)
                        .bitmapTransform(new CropCircleTransformation(ctx))// 圆形图
                        .placeholder(R.mipmap.home_print)
                        .error(R.mipmap.home_print)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
                break;
        }

    }

    public static void showHorizontal(final Context context,  final String url, final ImageView imageView) {
        // Landscape counterpart of showVertical, without rounding and using the 2:1
        // channel_default_2_1_h placeholder. The first failure goes to showHorizontal2.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .error(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showHorizontal2(context, url, imageView);
                    }
                });
    }

    public static void showHorizontalRound(final Context context,  String url, final ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .transform(new GlideRoundTransform(context, 5))
                .error(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(imageView) {
                    // The fallback goes through showHorizontalRadius, which keeps the 5-radius
                    // corners on a retried image.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showHorizontalRadius(context, url, imageView);
                    }
                });
    }

    public static void showHorizontal2(final Context context,  final String url, final ImageView imageView) {
        // This is the last step of showHorizontal's retry and uses a plain target.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .error(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public static void showImageNoDefault(final Context context, final String url, final ImageView imageView) {
        // Sets no placeholder or error drawable, but still retries once through
        // showImageNoDefault2 when the first load fails.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showImageNoDefault2(context, url, imageView);
                    }
                });
    }

    public static void showImageNoDefault2(final Context context,  final String url, final ImageView imageView) {
        // This is the last step of showImageNoDefault's retry.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Takes the rounding radius from the caller. The three-argument overload below fixes it at 5,
     * which is the one used by showHorizontalRound's fallback.
     */
    public static void showHorizontalRadius(final Context context,  final String url, ImageView view,  int radius) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .transform(new GlideRoundTransform(context, radius))
                .dontAnimate()
                .error(R.mipmap.channel_default_2_1_h)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    /**
     * Square placeholder with a caller-supplied radius for GlideRoundTransform and no retry. The
     * two overloads that follow fix the radius at 5 and at 3.
     */
    public static void showSquareRadius(final Context context,  final String url, ImageView view,  int raduis) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .transform(new GlideRoundTransform(context, raduis))
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }
    public static void showSquareRadius(final Context context,  final String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .transform(new GlideRoundTransform(context, 5))
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    public static void showSquareRadius3(final Context context,  final String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .transform(new GlideRoundTransform(context, 3))
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    public static void showSquare(final Fragment ctx,final String url, final ImageView imageView) {
        // Glide.with(Fragment) binds the request to the fragment's lifecycle, so it pauses when
        // the fragment stops and is cleared when it is destroyed. There is no dontAnimate here, so
        // Glide's default cross-fade applies.
        Glide.with(ctx)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .error(R.mipmap.square_pp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public static void showHorizontalRadius(final Context context,  final String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .transform(new GlideRoundTransform(context, 5))
                .error(R.mipmap.channel_default_2_1_h)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }
    public static void showHorizontalRadius10(final Context context,  final String url, ImageView view) {
        // Same as showHorizontalRadius except that the GlideRoundTransform radius is 10.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .transform(new GlideRoundTransform(context, 10))
                .error(R.mipmap.channel_default_2_1_h)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    public static void showCircleAvatar(Fragment fragment, String url, ImageView imageView) {
        // Fragment-scoped version of the circular avatar. The transform still needs a Context,
        // which is taken from the fragment at call time.
        Glide.with(fragment)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(fragment.getContext()))// 圆形图
                .placeholder(R.mipmap.account)
                .error(R.mipmap.account)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public static void showAvatar(Context context, final String url, final ImageView imageView) {
        // Uses the same transform, drawables, cache strategy and dontAnimate as the Context
        // overload of showCircleAvatar, but accepts only a String.
        Glide
                .with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context))// 圆形图
                .placeholder(R.mipmap.account)
                .dontAnimate()
                .error(R.mipmap.account)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public static void showImgNoDefaultImg(Context context, String url, final ImageView imageView, boolean isGif) {
        // asGif forces Glide to decode the data as an animated GIF, so data that is not a GIF
        // fails to load instead of falling back to a still image. The other branch lets Glide
        // choose the decoder and turns off the cross-fade.
        if (isGif) {
            Glide.with(context)
                    .load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {
            Glide
                    .with(context)
                    .load(url)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    /**
     * 竖向封面图，带圆角
     */
    public static void showVertical(Fragment fragment, final String url, final ImageView imageView) {
        // Fragment-scoped version of showVertical with the same radius 5 and placeholder, but with
        // no retry on failure.
        Glide.with(fragment)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .transform(new GlideRoundTransform(fragment.getContext(), 5))
                .error(R.mipmap.channel_default_2_3_v)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * 高斯模糊背景图
     *
     * @param context
     * @param v
     * @param into
     */
    public static void showBlur(Context context, Object v, ImageView into) {
        // BlurTransformation runs on the decoded bitmap with radius 100. No placeholder is set, so
        // the view shows nothing of its own while the blur is computed.
        Glide.with(context)
                .load(v)
                .bitmapTransform(new BlurTransformation(context, 100))// 高斯模糊
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(into);
    }


    public static void showFrame(Context context, String url, ImageView into) {
        // The drawable currently in the view becomes the placeholder. It is captured when this
        // method runs, so the previous frame stays visible until the new one arrives instead of
        // the view going blank in between.
        Glide
                .with(context)
                .load(url)
                .dontAnimate()
                .placeholder(into.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(into);
    }

    public static void showFrame(Context context, Object v, ImageView into) {
        // A String argument binds to the more specific String overload above. This Object version
        // is reached only for other model types and sets no placeholder.
        Glide
                .with(context)
                .load(v)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(into);
    }


    /**
     * 带边框的圆形头像
     * @param context
     * @param path
     * @param userIcon
     * @param dp
     */
    public static void showBorderAvatar(Context context, String path,final ImageView userIcon, int dp) {
        // The dp value is passed to CircleWithBorderTransformation. DiskCacheStrategy.NONE writes
        // nothing to the disk cache, so each call fetches the source again.
        Glide.with(context)
                .load(path)
                .bitmapTransform(new CircleWithBorderTransformation(context, dp)) // 圆形图
                .placeholder(R.mipmap.avatar_default)
                .dontAnimate()
                .error(R.mipmap.avatar_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(userIcon);
    }


    /**
     * 加载头像
     * @param context
     * @param avatar
     * @param userIcon
     */
    public static void showDefaultAvatar(Context context,String avatar, ImageView userIcon) {
        // Same circular crop as showAvatar, but uses avatar_default instead of account for the
        // placeholder and error drawable.
        Glide.with(context)
                .load(avatar)
                .bitmapTransform(new CropCircleTransformation(context))// 圆形图
                .placeholder(R.mipmap.avatar_default)
                .dontAnimate()
                .error(R.mipmap.avatar_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(userIcon);
    }


    /**
     * 圆角封面图，并且取中部分画面
     * @param context
     * @param imgUrl
     * @param imageView
     * @param radius
     */
    public static void showRoundCrop(Context context, final String imgUrl,  ImageView imageView,  int radius) {
        // The transforms run in the given order: CenterCrop first fills the view bounds, and then
        // GlideRoundTransform rounds the cropped result. This puts the corners on the visible
        // edges instead of on parts that are later cut away.
        Glide.with(context)
                .load(imgUrl)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, radius))
                .placeholder(R.mipmap.channel_default_2_3_v)
                .dontAnimate()
                .error(R.mipmap.channel_default_2_3_v)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public static float getBannerHeight() {
        // The screen width from DiaryApplication, minus 32dp converted by DensityUtil.dip2px, is
        // divided by a fixed ratio. The float result is not rounded.
        return (DiaryApplication.getWidth() - DensityUtil.dip2px(32.0F)) / 3.0392156862745098f;
    }

    public static void showVerticalRoundTopWidth(Context context, Object value, ImageView img, int w, int h, int rPx){
        // Delegates with showPlaceHolder false, so no placeholder or error color is set.
        showVerticalRoundTopWidth(context,value,img,w,h,rPx,false);
    }

    /**
     * CropTransformation first cuts a w by h region anchored at the top. The top-anchored crop is
     * then given rounded corners, with the radius taken from DensityUtil.dip2px(rPx) and margin 0.
     * Only the placeholder and error color differ between the two branches.
     */
    public static void showVerticalRoundTopWidth(Context context, Object value, ImageView img, int w, int h, int rPx,boolean showPlaceHolder) {
        if(showPlaceHolder) {
            Glide.with(context)
                    .load(value)
                    .bitmapTransform(new CropTransformation(context,w,h, CropTransformation.CropType.TOP),new RoundedCornersTransformation(context, DensityUtil.dip2px(rPx), 0))
                    .placeholder(R.color.place_holder2)
                    .error(R.color.place_holder2)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(img);
        }else{
            Glide.with(context)
                    .load(value)
                    .bitmapTransform(new CropTransformation(context,w,h, CropTransformation.CropType.TOP),new RoundedCornersTransformation(context, DensityUtil.dip2px(rPx), 0))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(img);
        }
    }

    public static void showRoundInPicCenterCropType(Context context, Object value, ImageView img, int rPx) {
        // CenterCrop runs before RoundedCornersTransformation, so all four corners are rounded on
        // the cropped image. The radius is again DensityUtil.dip2px(rPx), and place_holder2 covers
        // both loading and failure.
        Glide.with(context)
                .load(value)
                .bitmapTransform(new CenterCrop(context),new RoundedCornersTransformation(context, DensityUtil.dip2px(rPx), 0))
                .placeholder(R.color.place_holder2)
                .error(R.color.place_holder2)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(img);
    }

    /**
     * Indexed as pos % PLACEHOLDERS.length, so consecutive positions cycle through the four
     * colors; pos 5 gives index 1, place_holder2. A negative pos produces a negative remainder,
     * which throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] PLACEHOLDERS = new int[] {
            R.color.place_holder1,
            R.color.place_holder2,
            R.color.place_holder3,
            R.color.place_holder4
    };
    private static final double[] RANDOMS = new double[] {
            1.6, 1.5, 1.6, 1.4, 1.5, 1.4, 1.6, 1.5, 1.4, 1.6
    };

    public static void showVerticalBlockRoundTop(Context context, String value, ImageView img, int pos, int rPx){
        // Delegates with showPlaceHolder false, which skips CenterCrop.
        showVerticalBlockRoundTop(context,value,img,pos,rPx,false);
    }

    public static void showVerticalBlockRoundTop(Context context, String value, ImageView img, int pos, int rPx,boolean showPlaceHolder) {
        // Both branches set the same position-based placeholder and error color. The flag only
        // decides whether CenterCrop runs before the top-corner rounding.
        if(showPlaceHolder) {
            Glide.with(context)
                    .load(value)
                    .placeholder(PLACEHOLDERS[pos % PLACEHOLDERS.length])
                    .error(PLACEHOLDERS[pos % PLACEHOLDERS.length])
                    .bitmapTransform(new CenterCrop(context),new RoundedCornersTransformation(context, DensityUtil.dip2px(rPx), 0, RoundedCornersTransformation.CornerType.TOP))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(img);
        }else{
            Glide.with(context)
                    .load(value)
                    .placeholder(PLACEHOLDERS[pos % PLACEHOLDERS.length])
                    .error(PLACEHOLDERS[pos % PLACEHOLDERS.length])
                    .bitmapTransform(new RoundedCornersTransformation(context, DensityUtil.dip2px(rPx), 0, RoundedCornersTransformation.CornerType.TOP))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(img);
        }
    }

    /**
     * 支持centerCrop,上部圆角
     * @param context
     * @param value
     * @param img
     * @param pos
     * @param rPx
     */
    public static void showVerticalBlockRoundTopCrop(Context context, String value, ImageView img, int pos, int rPx){
        // Identical to the showPlaceHolder true branch of showVerticalBlockRoundTop, and always
        // runs CenterCrop first.
        Glide.with(context)
                .load(value)
                .placeholder(PLACEHOLDERS[pos % PLACEHOLDERS.length])
                .error(PLACEHOLDERS[pos % PLACEHOLDERS.length])
                .bitmapTransform(new CenterCrop(context),new RoundedCornersTransformation(context, DensityUtil.dip2px(rPx), 0, RoundedCornersTransformation.CornerType.TOP))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(img);
    }

    public static void showVerticalBlockRoundLeftRight(Context context, String value, ImageView img, int pos, int lLPx, int lRPx) {
        // Two RoundedCornersTransformation passes run in sequence, one with CornerType.LEFT and
        // lLPx and one with CornerType.RIGHT and lRPx. This lets the left and right sides have
        // different radii, each converted by DensityUtil.dip2px.
        Glide.with(context)
                .load(value)
                .placeholder(PLACEHOLDERS[pos % PLACEHOLDERS.length])
                .error(PLACEHOLDERS[pos % PLACEHOLDERS.length])
                .bitmapTransform(
                        new RoundedCornersTransformation(context, DensityUtil.dip2px(lLPx),0, RoundedCornersTransformation.CornerType.LEFT),
                        new RoundedCornersTransformation(context, DensityUtil.dip2px(lRPx),0, RoundedCornersTransformation.CornerType.RIGHT)
                )
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(img);

    }

    /**
     * 保存图片到本地相册
     *
     * @param imageURL
     */
    public static void savePicWithGlide(Context context,String imageURL) {
        // The "saving" toast is shown before the URL is checked, so an invalid URL produces it
        // followed by the error toast.
        CustomToask.showToast(context.getString(R.string.saving));
        // Utils.getCorrectDiaryImageUrl is called with 0, 0 and false. An empty result skips the
        // download and shows pic_url_error instead.
        String url = Utils.getCorrectDiaryImageUrl(imageURL, 0, 0,false);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            if (resource != null) {
                                Utils.savePicture(context,resource);
                            }
                        }
                    });

        } else {
            CustomToask.showToast(context.getString(R.string.pic_url_error));
        }
    }

    /**
     * 图片下载，通过回调返回文件
     *
     * @param imageURL
     */
    public static void downloadPicWithGlide(Context context,String imageURL,OnGlideDownloadListener listener) {
        // Unlike savePicWithGlide, there is no empty-URL check here; whatever Utils returns goes
        // straight to Glide, and the outcome reaches the listener only through the callbacks
        // below.
        String url = Utils.getCorrectDiaryImageUrl(imageURL, 0, 0,false);
        Glide.with(context)
                .load(url)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        // A null listener is allowed everywhere in this target; each callback
                        // checks it before use.
                        if (resource != null && listener != null) {
                            listener.onDownloadComplete(resource);
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // onLoadStarted fires when Glide begins the request, so onDownloadStart
                        // reaches the listener before either completion or failure.
                        super.onLoadStarted(placeholder);
                        if(listener != null){
                            listener.onDownloadStart();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Glide's exception is passed through as is, and may be null.
                        super.onLoadFailed(e, errorDrawable);
                        if(listener != null){
                            listener.onDownloadFailed(e);
                        }
                    }
                });
    }

    /**
     * Callback set for downloadPicWithGlide. onDownloadStart comes first, followed by
     * onDownloadComplete with the cached file or onDownloadFailed with Glide's exception.
     * Completion is skipped when the file is null.
     */
    public interface OnGlideDownloadListener{
        void onDownloadStart();
        void onDownloadFailed(Exception e);
        void onDownloadComplete(File file);
    }

    /**
     * 使用RenderScript对bitmap进行模糊化
     * @param context
     * @param bitmap
     * @param radius
     * @return
     */
    public static Bitmap rsBlur(Context context, Bitmap bitmap, int radius) {
        // The copy is mutable and ARGB_8888 because the U8_4 blur element works on four 8-bit
        // channels. The caller's bitmap is never modified, and the blurred pixels land in this
        // copy.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, out);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        script.setInput(input);
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25, and throws for values
        // outside that range. joinBitmap uses the maximum, 25.
        script.setRadius(radius);
        script.forEach(output);

        output.copyTo(out);
        // Destroying the RenderScript context after copyTo releases its resources; by then the
        // result already lives in out.
        rs.destroy();

        return out;
    }

    /**
     * 计算初始图片的缩放比例
     *
     * @param path
     * @return
     */
    public static float getInitImageScale(Context context, String path) {
        // Unlike the File overload, this decodes every pixel just to read the size. A missing or
        // unreadable file gives null and an unscaled result of 1.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return 1f;
        }
        float scale = 1f;
        int screenWidth = Utils.getScreenWidth(context);
        int screenHeight = Utils.getScreenHeight(context);
        int picWidth = bitmap.getWidth();
        int picHeight = bitmap.getHeight();
        // Every branch computes screenWidth / picWidth, so the picture is fitted to the screen
        // width whether it is larger or smaller. For example, 540x800 on a 1080x1920 screen gives
        // 2.0. Only a picture narrower than the screen and exactly as tall as it matches no branch
        // and stays at 1.
        if (picWidth > screenWidth && picHeight > screenHeight) {
            float scaleWidth = 1f * screenWidth / picWidth;
            scale = scaleWidth;
        } else if (picWidth < screenWidth && picHeight < screenHeight) {
            float scaleHeight = 1f * screenWidth / picWidth;
            scale = scaleHeight;
        } else if (picWidth <= screenWidth && picHeight > screenHeight) {
            float scaleHeight = 1f * screenWidth / picWidth;
            scale = scaleHeight;
        } else if (picWidth > screenWidth && picHeight <= screenHeight) {
            float scaleWidth = 1f * screenWidth / picWidth;
            scale = scaleWidth;
        }
        return scale;
    }

    /**
     * 计算初始图片的缩放比例
     *
     * @param bitmap
     * @return
     */
    public static float getInitImageScale(Context context,Bitmap bitmap) {
        // A targetWidth of 0 makes the three-argument overload fall back to the screen width.
        return getInitImageScale(context,bitmap,0);
    }

    /**
     * 计算初始图片的缩放比例
     *
     * @param bitmap
     * @param targetWidth 指定宽度
     * @return
     */
    public static float getInitImageScale(Context context,Bitmap bitmap,int targetWidth) {
        if (bitmap == null) {
            return 1f;
        }
        float scale = 1f;
        // A nonzero targetWidth replaces the screen width, while the height comparison still uses
        // the full screen height. The branches below follow the same fit-to-width rule as the
        // path-based overload.
        int screenWidth = targetWidth != 0 ? targetWidth : Utils.getScreenWidth(context);
        int screenHeight = Utils.getScreenHeight(context);
        int picWidth = bitmap.getWidth();
        int picHeight = bitmap.getHeight();
        if (picWidth > screenWidth && picHeight > screenHeight) {
            float scaleWidth = 1f * screenWidth / picWidth;
            scale = scaleWidth;
        } else if (picWidth < screenWidth && picHeight < screenHeight) {
            float scaleHeight = 1f * screenWidth / picWidth;
            scale = scaleHeight;
        } else if (picWidth <= screenWidth && picHeight > screenHeight) {
            float scaleHeight = 1f * screenWidth / picWidth;
            scale = scaleHeight;
        } else if (picWidth > screenWidth && picHeight <= screenHeight) {
            float scaleWidth = 1f * screenWidth / picWidth;
            scale = scaleWidth;
        }
        return scale;
    }

    public static Bitmap bitmapRound(Bitmap bitmap, float pixel) {
        // The output is a new ARGB_4444 bitmap of the same size, which uses half the memory of
        // ARGB_8888 at lower color depth. The input bitmap is left untouched.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixel;
        // The canvas is first cleared to fully transparent, and then an anti-aliased rounded
        // rectangle is drawn as the mask.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, so the image shows inside the
        // rounded rectangle and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 给二维码和模糊后的图片加水印
     * @param context
     * @param bitmap
     * @return
     */
    public static Bitmap joinBitmap(Context context, Bitmap bitmap, int style) {
        Bitmap scaleBitmap = null;
        // Two passes at the maximum radius of 25 give a stronger blur than one pass allows. Each
        // rsBlur call returns a new mutable ARGB_8888 copy.
        scaleBitmap = ImageUtils.rsBlur(context, bitmap, 25);
        scaleBitmap = ImageUtils.rsBlur(context, scaleBitmap, 25);
        // Canvas needs a mutable bitmap, which rsBlur's mutable copy provides, so the overlays
        // below are drawn directly onto the blurred image.
        Canvas c = new Canvas(scaleBitmap);
        c.drawBitmap(scaleBitmap, 0, 0, null);

        Bitmap watermarkBitmap = null;
        Bitmap blackBitmap = null;
        // A decode that runs out of memory is caught, leaving one or both bitmaps null. This makes
        // the method skip the composition and return null.
        try {
            watermarkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qr_code);
            blackBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_black);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (blackBitmap != null && watermarkBitmap != null) {
            // The black resource is drawn unscaled at the origin, over the blurred background.
            c.drawBitmap(blackBitmap, 0, 0, null);

            // postScale followed by postTranslate means the offset is not scaled. A 1000x1000
            // source becomes 700x700 placed at (150, 50), which is horizontally centered because
            // (1000 - 700) / 2 = 150.
            Matrix m = new Matrix();
            float sx = 0.7f;
            float sy = 0.7f;
            m.postScale(sx, sy);// 长和宽放大缩小的比例
            float w = bitmap.getWidth() * 0.15f;
            float h = bitmap.getHeight() * 0.05f;
            m.postTranslate(w, h);
            // The original image is given rounded corners of radius 5 in its own pixels before the
            // 0.7 scale is applied, so the drawn corner radius is 3.5.
            c.drawBitmap(bitmapRound(bitmap
                    , 5f
            ), m, null);

            if (style == 0) {
                // At half scale the mark is watermarkWidth / 2 wide, so this integer expression
                // centers it. For a 1000-wide canvas and a 200-wide mark, it is 100 wide at x =
                // (1000 - 100) / 2 = 450. The top sits at 80% of the height.
                int waterMarkWidth = (scaleBitmap.getWidth() - watermarkBitmap.getWidth() / 2) / 2;
                float waterMarkHeight = scaleBitmap.getHeight() * 0.8f;
                Matrix watermarkMatrix = new Matrix();
                watermarkMatrix.postScale(0.5f, 0.5f);
                watermarkMatrix.postTranslate(waterMarkWidth, waterMarkHeight);
                c.drawBitmap(bitmapRound(watermarkBitmap
                        , 5f
                ), watermarkMatrix, null);
            } else {
                // For any style other than 0 the mark is drawn at full size, centered the same
                // way: a 200-wide mark on 1000 gives x = 400.
                int waterMarkWidth = (scaleBitmap.getWidth() - watermarkBitmap.getWidth()) / 2;
                float waterMarkHeight = scaleBitmap.getHeight() * 0.8f;
                Matrix watermarkMatrix = new Matrix();
                watermarkMatrix.postScale(1.0f, 1.0f);
                watermarkMatrix.postTranslate(waterMarkWidth, waterMarkHeight);
                c.drawBitmap(bitmapRound(watermarkBitmap
                        , 5f
                ), watermarkMatrix, null);
            }

            c.save();
            c.restore();

            // Only the two decoded resources are recycled here. The blurred canvas bitmap is
            // returned and belongs to the caller from this point on.
            watermarkBitmap.recycle();
            blackBitmap.recycle();

            return scaleBitmap;
        }
        // The caller must handle null, which is returned when either resource failed to decode; in
        // that case the blurred bitmap is not returned.
        return null;
    }
}
