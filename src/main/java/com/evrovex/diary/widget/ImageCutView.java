/*
 * Shows a full-screen overlay that dims everything except the area taken by a snapshot of a
 * CropView, and outlines that area with a rectangle and three handles. The rectangle is held as a
 * centre point plus a width and height. computeRect turns these into corner and edge-midpoint
 * Points, which onDraw and JudgeStatus then read. onTouchEvent picks a mode on ACTION_DOWN and
 * changes the centre or the size on each ACTION_MOVE. It then calls transformDraw, which rebuilds
 * the points and invalidates, so the snapshot, overlay and outline are redrawn from scratch on
 * every frame.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Lasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImageCutView extends View {

    /**
     * Touch modes kept in mStatus; STATUS_INIT (after a lift) and STATUS_NONE (press outside the
     * rectangle and handles) both make ACTION_MOVE do nothing.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_DRAG = 1;
    public static final int STATUS_ROTATE_ZOOM = 2;
    public static final int STATUS_BOTTOM_STRETCH = 3;
    public static final int STATUS_RIGHT_STRETCH = 4;

    /**
     * Corner that carries the scale handle; controlLocation is only ever RIGHT_BOTTOM here, and
     * LocationToPoint maps any unknown value to the top-left.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;
    public static final int DEFAULT_CONTROL_LOCATION = RIGHT_BOTTOM;

    /**
     * Corners of the outline, recreated as new objects by every computeRect call, so a reference
     * kept elsewhere stops tracking the rectangle.
     */
    private android.graphics.Point mLTPoint;
    private android.graphics.Point mRTPoint;
    private android.graphics.Point mRBPoint;
    private android.graphics.Point mLBPoint;
    /**
     * Midpoints of the bottom and right edges, where the two stretch handles sit.
     */
    private android.graphics.Point mCBPoint;
    private android.graphics.Point mCRPoint;

    private Paint mPaint;
    private Path mPath;

    private CropView mCropView;

    /**
     * After computeRect this is the very same object as the chosen corner Point, not a copy.
     */
    private android.graphics.Point mControlPoint = new android.graphics.Point();
    private Bitmap mCropBitmap;

    private Drawable controlDrawable;
    private Drawable cbDrawable;
    private int mDrawableHeight;
    private int mDrawableWidth;

    private int mCBDrawableWidth;
    private int mCBDrawableHeight;

    private int controlLocation = DEFAULT_CONTROL_LOCATION;
    private int mStatus = STATUS_INIT;

    private PointF mPreMovePointF = new PointF();
    private PointF mCurMovePointF = new PointF();
    private PointF mCenterPoint = new PointF();

    /**
     * Bounds on the per-event scale factor; they are static and non-final, so changing them
     * affects every instance.
     */
    public static float MAX_SCALE = 10f;
    public static float MIN_SCALE = 0.3f;

    private Context mContext;

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Rectangle size in pixels; with mCenterPoint it is the only state the outline is derived
     * from.
     */
    private int mViewWidth;
    private int mViewHeight;

    private int offsetX;
    private int offsetY;

    private Bitmap mDstCircle;
    private Bitmap mSrcRect;

    private int mPiercedX;
    private int mPiercedY;

    public ImageCutView(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Also reached through the one-argument constructor, so init runs for both.
     */
    public ImageCutView(Context context, AttributeSet invertMatrix) {
        super(context, invertMatrix);
        mContext = context;
        init();
    }

    private void init() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.text_cursor));
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.STROKE);

        if (controlDrawable == null) {
            controlDrawable = getContext().getResources().getDrawable(R.mipmap.ic_rotate_cut_image);
        }

        if (cbDrawable == null) {
            cbDrawable = getContext().getResources().getDrawable(R.drawable.stretch_cut_bg);
        }

        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();

        mCBDrawableWidth = cbDrawable.getIntrinsicWidth();
        mCBDrawableHeight = cbDrawable.getIntrinsicHeight();

        // Forces MATCH_PARENT, matching onDraw, which works in full-screen coordinates taken from
        // the display metrics rather than the view's own size.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if(mScreenWidth == 0) {
            // 获取手机屏幕尺寸
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;

            // Start with a 300 x 300 px box centred horizontally, vertically at half of the screen
            // height less DensityUtil.dip2px(218); e.g. 1080 x 1920 with 654 px gives centre (540,
            // 633) and corners (390, 483)-(690, 783).
            mViewWidth = 300;
            mViewHeight = 300;

            PointF centerPoint = new PointF(mScreenWidth / 2, (mScreenHeight - DensityUtil.dip2px(218)) / 2);
            setCenterPoint(centerPoint);
            computeRect((int) mCenterPoint.x - mViewWidth / 2,
                    (int) mCenterPoint.y - mViewHeight / 2,
                    (int) mCenterPoint.x + mViewWidth / 2,
                    (int) mCenterPoint.y + mViewHeight / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Both bitmaps are screen-sized and rebuilt on every draw, so each frame allocates two
        // full-screen ARGB_8888 bitmaps plus a fresh snapshot.
        mSrcRect = makeSrcRect();
        mDstCircle = makeDstCircle();

        Paint paint = new Paint();
        paint.setFilterBitmap(false);

        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas
                .CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas
                .FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // The snapshot goes in first as the destination, with its top-left corner placed at the
        // rectangle's top-left.
        if (mDstCircle != null) {
            canvas.drawBitmap(mDstCircle, mCenterPoint.x - mViewWidth / 2,
                    mCenterPoint.y - mViewHeight / 2, paint);
        }
        // SRC_OUT keeps the black only where the snapshot is transparent and clears it where the
        // snapshot is opaque, so the image area becomes a see-through hole in a black layer at
        // alpha 160.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paint.setAlpha(160);
        // 绘制源图
        canvas.drawBitmap(mSrcRect, 0, 0, paint);

        paint.setXfermode(null);
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas
                .CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas
                .FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        paint.setAlpha(255);
        mPath.reset();

        // The path traces the four edges and then runs on to the top-right again, so the first
        // edge is stroked twice.
        mPath.moveTo(mLTPoint.x, mLTPoint.y);
        mPath.lineTo(mRTPoint.x, mRTPoint.y);
        mPath.lineTo(mRBPoint.x, mRBPoint.y);
        mPath.lineTo(mLBPoint.x, mLBPoint.y);
        mPath.lineTo(mLTPoint.x, mLTPoint.y);
        mPath.lineTo(mRTPoint.x, mRTPoint.y);

        canvas.drawPath(mPath, mPaint);

        controlDrawable.setBounds(mControlPoint.x - (mDrawableWidth / 2), mControlPoint.y - (mDrawableHeight / 2),
                mControlPoint.x + (mDrawableWidth / 2), mControlPoint.y + (mDrawableHeight / 2));
        controlDrawable.draw(canvas);

        cbDrawable.setBounds(mCBPoint.x - (mCBDrawableWidth / 2), mCBPoint.y - (mCBDrawableHeight / 2),
                mCBPoint.x + (mCBDrawableWidth / 2), mCBPoint.y + (mCBDrawableHeight / 2));
        cbDrawable.draw(canvas);

        // Width and height are swapped here so the same drawable fills a box lying along the right
        // edge instead of the bottom edge.
        cbDrawable.setBounds(mCRPoint.x - (mCBDrawableHeight / 2), mCRPoint.y - (mCBDrawableWidth / 2),
                mCRPoint.x + (mCBDrawableHeight / 2), mCRPoint.y + (mCBDrawableWidth / 2));
        cbDrawable.draw(canvas);
    }

    /**
     * Renders mCropView into mCropBitmap and returns that snapshot, which may be null; the view is
     * created lazily, so mCropView stays null until the first onDraw.
     */
    private Bitmap makeDstCircle() {
        if (mCropView == null) {
            mCropView = new CropView(mContext);
        }
        mCropBitmap = BitmapUtils.convertViewToBitmap(mCropView);
        Bitmap bm = createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        if (mCropBitmap != null) {
            c.drawBitmap(mCropBitmap, mPiercedX, mPiercedY, paint);
        }

        return mCropBitmap;
    }

    /**
     * On OutOfMemoryError it collects garbage and retries once; if that also fails the error
     * propagates, so it never returns null.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Bitmap result = null;// 防止Bitmap创建不成功
        try {
            result = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
            result = Bitmap.createBitmap(width, height, config);
        }
        return result;
    }

    public View getview() {
        return mCropView;
    }

    public void setCropView(int id) {
        // Only the resource's aspect ratio is used: width is fixed at 300 and height = 300 / (w /
        // h), e.g. a 600 x 400 image gives 300 x 200.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        mViewWidth = 300;
        mViewHeight = (int) (300 / ((float) bitmap.getWidth() / (float) bitmap.getHeight()));

        // The vertical centre uses mScreenHeight - 120 here, not the 218 dp offset used by init.
        PointF centerPoint = new PointF(mScreenWidth / 2, (mScreenHeight-120) / 2);
        setCenterPoint(centerPoint);
        computeRect((int) mCenterPoint.x - mViewWidth / 2,
                (int) mCenterPoint.y - mViewHeight / 2,
                (int) mCenterPoint.x + mViewWidth / 2,
                (int) mCenterPoint.y + mViewHeight / 2);

        // mCropView is created in the first onDraw, so this must run after the view has been drawn
        // once.
        mCropView.setImage(id);

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The status computed on lift is replaced at once by STATUS_INIT, so a later move
                // without a new press does nothing.
                mStatus = JudgeStatus(event.getX(), event.getY());
                mStatus = STATUS_INIT;
                break;
            case MotionEvent.ACTION_DOWN:
                mStatus = JudgeStatus(event.getX(), event.getY());
                // Starting point for the incremental deltas used by drag and stretch.
                mPreMovePointF.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mCurMovePointF.set(event.getX(), event.getY());

                if (mStatus == STATUS_ROTATE_ZOOM) {
                    // Scale is the finger's distance from the centre over the current
                    // half-diagonal, so the corner lands under the finger: 300 x 300 has
                    // half-diagonal 212.1, a finger 318.2 px away gives 1.5 and 450 x 450.
                    float halfDiagonalLength = (float) Math.sqrt((mViewWidth / 2f) * (mViewWidth / 2f)
                            + (mViewHeight / 2f) * (mViewHeight / 2f));
                    float scaleValue =
                            distance4PointF(mCenterPoint, mCurMovePointF) / halfDiagonalLength;

                    // Clamping limits the change per move event, not the absolute size, because
                    // the factor is relative to the current size.
                    if (scaleValue <= MIN_SCALE) {
                        scaleValue = MIN_SCALE;
                    } else if (scaleValue >= MAX_SCALE) {
                        scaleValue = MAX_SCALE;
                    }
                    int newWidth = (int) (mViewWidth * scaleValue);
                    int newHeight = (int) (mViewHeight * scaleValue);
                    // Guards against int truncation to zero, e.g. width 1 * 0.3 becomes 0 and the
                    // update is skipped.
                    if (newWidth > 0 && newHeight > 0) {
                        mViewWidth = newWidth;
                        mViewHeight = newHeight;
                        mCropView.setParams(scaleValue);
                        transformDraw();
                    }
                } else if (mStatus == STATUS_DRAG) {
                    // Moves the centre by the finger's travel since the previous event; the size
                    // is unchanged.
                    mCenterPoint.x = mCenterPoint.x + mCurMovePointF.x - mPreMovePointF.x;
                    mCenterPoint.y = mCenterPoint.y + mCurMovePointF.y - mPreMovePointF.y;
                    transformDraw();
                } else if (mStatus == STATUS_BOTTOM_STRETCH) {
                    float yChanged;
                    // The rectangle stays centred, so the height changes by twice the finger's
                    // travel; below the centre, moving down 10 px turns 200 into 220, and above it
                    // the sign flips so moving away from the centre still grows it.
                    if (mCurMovePointF.y > mCenterPoint.y) {
                        yChanged = mViewHeight + (mCurMovePointF.y - mPreMovePointF.y) * 2;
                    } else {
                        yChanged = mViewHeight - (mCurMovePointF.y - mPreMovePointF.y) * 2;
                    }
                    // A result of zero or less is ignored, leaving the previous height.
                    if (yChanged > 0) {
                        mViewHeight = (int) yChanged;
                        mCropView.setView(mViewWidth, mViewHeight);
                        transformDraw();
                    }
                } else if (mStatus == STATUS_RIGHT_STRETCH) {
                    float xChanged;
                    // Same rule as the bottom stretch, applied horizontally around the centre's x.
                    if (mCurMovePointF.x > mCenterPoint.x) {
                        xChanged = mViewWidth + (mCurMovePointF.x - mPreMovePointF.x) * 2;
                    } else {
                        xChanged = mViewWidth - (mCurMovePointF.x - mPreMovePointF.x) * 2;
                    }
                    if (xChanged > 0) {
                        mViewWidth = (int) xChanged;
                        mCropView.setView(mViewWidth, mViewHeight);
                        transformDraw();
                    }
                }

                // Updated after every move so that all deltas are relative to the last event, not
                // the press.
                mPreMovePointF.set(mCurMovePointF);
                break;
            default:
                break;
        }

        // Always consumes the event so that this view keeps receiving MOVE and UP for the gesture.
        return true;
    }

    /**
     * Keeps the caller's object itself; drags then change its x and y in place.
     */
    public void setCenterPoint(PointF p) {
        mCenterPoint = p;
    }

    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    private void transformDraw() {
        // Halves use int division, so an odd width such as 301 yields a 300 px span.
        computeRect((int) mCenterPoint.x - mViewWidth / 2,
                (int) mCenterPoint.y - mViewHeight / 2,
                (int) mCenterPoint.x + mViewWidth / 2,
                (int) mCenterPoint.y + mViewHeight / 2);
        invalidate();
    }

    /**
     * Checks are ordered scale handle, bottom handle, right handle, then inside; where handles
     * overlap on a small rectangle the earlier one wins.
     */
    private int JudgeStatus(float eventX, float eventY) {
        int tempStatus;
        PointF mEventPointF = new PointF(eventX, eventY);

        PointF mControlPointF = new PointF(mControlPoint.x, mControlPoint.y);
        PointF mCBPointF = new PointF(mCBPoint.x, mCBPoint.y);
        PointF mCRPointF = new PointF(mCRPoint.x, mCRPoint.y);

        float controlLength = distance4PointF(mEventPointF, mControlPointF);
        float cbLength = distance4PointF(mEventPointF, mCBPointF);
        float crLength = distance4PointF(mEventPointF, mCRPointF);

        // All three hit radii use the scale-handle drawable's smaller dimension, e.g. a 60 x 48
        // icon gives a 48 px radius for every handle.
        if (controlLength < Math.min(mDrawableWidth, mDrawableHeight)) {
            tempStatus = STATUS_ROTATE_ZOOM;
        } else if (cbLength < Math.min(mDrawableWidth, mDrawableHeight)) {
            tempStatus = STATUS_BOTTOM_STRETCH;
        } else if (crLength < Math.min(mDrawableWidth, mDrawableHeight)) {
            tempStatus = STATUS_RIGHT_STRETCH;
        } else if (containInner(eventX, eventY)) {
            tempStatus = STATUS_DRAG;
        } else {
            tempStatus = STATUS_NONE;
        }

        return tempStatus;
    }

    /**
     * Passes the four corners in outline order to Lasso, which makes the inside test.
     */
    public boolean containInner(float eventX, float eventY) {
        List<PointF> points = new ArrayList<PointF>();
        points.add(new PointF(mLTPoint.x, mLTPoint.y));
        points.add(new PointF(mRTPoint.x, mRTPoint.y));
        points.add(new PointF(mRBPoint.x, mRBPoint.y));
        points.add(new PointF(mLBPoint.x, mLBPoint.y));

        Lasso lasso = new Lasso(points);
        return lasso.contains(eventX, eventY);
    }

    private float distance4PointF(PointF pF1, PointF pF2) {
        float disX = pF2.x - pF1.x;
        float disY = pF2.y - pF1.y;
        return (float) Math.sqrt((disX * disX + disY * disY));
    }

    /**
     * Last snapshot taken in onDraw; null before the first draw.
     */
    public Bitmap getBitmap() {
        return mCropBitmap;
    }

    private Bitmap makeSrcRect() {

        Bitmap bm = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        c.drawRect(new RectF(0, 0, mScreenWidth, mScreenHeight), paint);

        return bm;
    }

    private void computeRect(int left, int top, int right, int bottom) {
        mLTPoint = new android.graphics.Point(left, top);
        mRTPoint = new android.graphics.Point(right, top);
        mRBPoint = new android.graphics.Point(right, bottom);
        mLBPoint = new android.graphics.Point(left, bottom);
        // Midpoints use int division, e.g. left 390 and right 691 give 540.
        mCBPoint = new android.graphics.Point((left + right) / 2, bottom);
        mCRPoint = new android.graphics.Point(right, (top + bottom) / 2);

        mControlPoint = LocationToPoint(controlLocation);
    }

    private android.graphics.Point LocationToPoint(int location) {
        switch (location) {
            case LEFT_BOTTOM:
                return mLBPoint;
            case LEFT_TOP:
                return mLTPoint;
            case RIGHT_BOTTOM:
                return mRBPoint;
            case RIGHT_TOP:
                return mRTPoint;
            default:
                return mLTPoint;
        }
    }

    /**
     * Rotates originPoint around fixedPoint by the given degrees; with y pointing down on screen,
     * positive degrees turn clockwise.
     */
    public static android.graphics.Point obtainRoationPoint(android.graphics.Point fixedPoint,
                                                        android.graphics.Point originPoint, float degrees) {
        android.graphics.Point temp = new android.graphics.Point();
        temp.x = originPoint.x - fixedPoint.x;
        temp.y = originPoint.y - fixedPoint.y;

        android.graphics.Point rotationPoint = new android.graphics.Point();
        double length = Math.sqrt(temp.x * temp.x + temp.y * temp.y);
        // A zero offset has no angle, so the fixed point itself (same object) is returned.
        if (temp.x == 0 && temp.y == 0) {
            return fixedPoint;
        }
        double originRadian = 0;

        // Rebuilds the offset's angle in [0, 2π) quadrant by quadrant from asin, e.g. offset (0,
        // -10) falls in the last branch: asin(0) + 3π/2.
        if (temp.x >= 0 && temp.y >= 0) {
            originRadian = Math.asin(temp.y / length);
        } else if (temp.x < 0 && temp.y >= 0) {
            originRadian = Math.asin(Math.abs(temp.x) / length) + Math.PI / 2;
        } else if (temp.x < 0 && temp.y < 0) {
            originRadian = Math.asin(Math.abs(temp.y) / length) + Math.PI;
        } else if (temp.x >= 0 && temp.y < 0) {
            originRadian = Math.asin(temp.x / length) + Math.PI * 3 / 2;
        }

        double originDegrees = radianToDegree(originRadian);
        double rotationDegrees = originDegrees + degrees;
        double rotationRadian = degreeToRadian(rotationDegrees);

        // Coordinates are rounded to the nearest int; fixed (0, 0), origin (10, 0), 90 degrees
        // gives (0, 10).
        rotationPoint.x = (int) Math.round(length * Math.cos(rotationRadian));
        rotationPoint.y = (int) Math.round(length * Math.sin(rotationRadian));
        rotationPoint.x += fixedPoint.x;
        rotationPoint.y += fixedPoint.y;
        return rotationPoint;
    }

    public int getMaxValue(Integer... array) {
        // Arrays.asList is backed by the argument array, so sorting reorders a caller's Integer[];
        // an empty call throws IndexOutOfBoundsException, and a null element makes the sort throw
        // NullPointerException. For (3, 7, 5) this returns 7.
        List dataList = Arrays.asList(array);
        Collections.sort(dataList);
        return (Integer) dataList.get(dataList.size() - 1);
    }

    public int getMinValue(Integer... array) {
        // Same sort as getMaxValue; element 0 is the smallest, so (3, 7, 5) gives 3.
        List dataList = Arrays.asList(array);
        Collections.sort(dataList);
        return (Integer) dataList.get(0);
    }

    /**
     * 180 degrees gives π.
     */
    public static double degreeToRadian(double degrees) {
        return degrees * Math.PI / 180;
    }

    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }

}
