// Stand-in for the Glide 3 rounded-corners transformation (glide-transformations): draws the
// bitmap inside a rounded rectangle (inset by the margin) with the chosen corners rounded.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Only four corner types exist in this stub; the library's CornerType also has single corners,
     * BOTTOM, and the OTHER_ and DIAGONAL_ combinations.
     */
    public enum CornerType {
        ALL, TOP, LEFT, RIGHT
    }

    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(mMargin, mMargin, width - mMargin, height - mMargin);
        Path path = new Path();
        path.addRoundRect(rect, radii(), Path.Direction.CW);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    /** Corner radii in the order top-left, top-right, bottom-right, bottom-left (x, y each). */
    private float[] radii() {
        float r = mRadius;
        boolean topLeft = mCornerType == CornerType.ALL || mCornerType == CornerType.TOP || mCornerType == CornerType.LEFT;
        boolean topRight = mCornerType == CornerType.ALL || mCornerType == CornerType.TOP || mCornerType == CornerType.RIGHT;
        boolean bottomRight = mCornerType == CornerType.ALL || mCornerType == CornerType.RIGHT;
        boolean bottomLeft = mCornerType == CornerType.ALL || mCornerType == CornerType.LEFT;
        float tl = topLeft ? r : 0, tr = topRight ? r : 0, br = bottomRight ? r : 0, bl = bottomLeft ? r : 0;
        return new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }

    @Override
    public String getId() {
        return "RoundedTransformation(radius=" + mRadius + ", margin=" + mMargin + ", cornerType=" + mCornerType.name() + ")";
    }
}
