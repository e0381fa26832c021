/*
 * Draws a full-screen translucent black overlay with a window where an image rendered from a
 * BgCropView shows through. It also draws a rectangular frame with three handles around that
 * window. The frame is held as a center point plus mViewWidth and mViewHeight; computeRect turns
 * these into corner and handle points. onDraw and JudgeStatus both read those points, so
 * computeRect must run first, which init does. On touch-down JudgeStatus picks a mode (corner
 * zoom, bottom stretch, right stretch or drag), each move updates the center or size, and
 * transformDraw recomputes the points and redraws.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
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
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Lasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BgImageCutView extends View {

    /**
     * Stroke paint for the frame outline only, white and 5 px wide; the bitmaps are drawn with a
     * separate paint in onDraw.
     */
    private Paint mPaint;

    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * Created on the first onDraw; the bitmap rendered from it is what shows through the overlay,
     * and setCropView and the resize gestures forward size and image changes to it.
     */
    private BgCropView mCropView;

    private Path mPath = new Path();

    // left-top right-top right-bottom left-bottom
    private Point mLTPoint, mRTPoint, mRBPoint, mLBPoint, mControlPoint = new Point();

    // center bottom
    private Point mCBPoint;

    // center right
    private Point mCRPoint;

    // 默认控制点的位置
    private int controlLocation = DEFAULT_CONTROL_LOCATION;
    
    // 四个定点的位置
    public static final int LEFT_TOP = 0, RIGHT_TOP = 1, RIGHT_BOTTOM = 2,
            LEFT_BOTTOM = 3, DEFAULT_CONTROL_LOCATION = RIGHT_BOTTOM;

    /**
     * cbDrawable is drawn twice per frame, once on the bottom-edge handle and once on the
     * right-edge handle.
     */
    private Drawable controlDrawable, cbDrawable;

    /**
     * Read once in init; the smaller of mDrawableWidth and mDrawableHeight is the touch radius for
     * all three handles in JudgeStatus.
     */
    private int mDrawableWidth, mDrawableHeight, mCBDrawableWidth, mCBDrawableHeight;

    // Touch类型
    private int mStatus = STATUS_INIT;

    /**
     * Bounds on the factor applied in a single zoom move, not on the frame's total size, so
     * repeated moves can go past them.
     */
    public static float MIN_SCALE = 0.30f;
    public static float MAX_SCALE = 10;

    /**
     * mStatus holds one of these; STATUS_INIT and STATUS_NONE both make ACTION_MOVE do nothing.
     */
    public static final int STATUS_NONE = -1,
            STATUS_INIT = 0,
            STATUS_DRAG = 1,
            STATUS_ROTATE_ZOOM = 2,
            STATUS_BOTTOM_STRETCH = 3,
            STATUS_RIGHT_STRETCH = 4;

    /**
     * Position of the previous touch event, so every stretch or drag step uses the delta since the
     * last event rather than since touch-down.
     */
    private PointF mPreMovePointF = new PointF();

    private PointF mCurMovePointF = new PointF();

    /**
     * Frame center in view pixels; with mViewWidth and mViewHeight it fully defines the frame.
     */
    private PointF mCenterPoint = new PointF();

    private Context mContext;

    private int mPiercedX;

    private int mPiercedY;

    private Bitmap mSrcRect;

    private Bitmap mDstCircle;

    private Bitmap mCropBitmap;

    /**
     * Frame size in pixels; integer halving in computeRect means an odd size loses one pixel in
     * the drawn frame.
     */
    private int mViewWidth;

    private int mViewHeight;

    /**
     * Delegates to the two-argument constructor, which already sets mContext and runs init.
     */
    public BgImageCutView(Context context) {
        this(context, null);
        mContext = context;
    }

    public BgImageCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Sets up the paint and handle drawables, then places the default frame centered on the
     * screen.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.STROKE);
        if (controlDrawable == null) {
            controlDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_rotate_normal);
        }
        if (cbDrawable ==null) {
            cbDrawable = getContext().getResources().getDrawable(R.drawable.stretch_cut_bg);
        }
        // 获取要使用图片的宽度高度
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();

        mCBDrawableWidth = cbDrawable.getIntrinsicWidth();
        mCBDrawableHeight = cbDrawable.getIntrinsicHeight();

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      
        // Only runs while mScreenWidth is still unset, so the default frame is placed once per
        // instance.
        if (mScreenWidth == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;

            // Frame width is the application width minus 88 dp, and height is 12/7 of that; for
            // example 1080 − 264 (88 dp at density 3) = 816, and 816 × 12 / 7 = 1398.
            mViewWidth = DiaryApplication.getWidth() - DensityUtil.dip2px(88);
            mViewHeight = mViewWidth * 12 / 7;
            // Center is half the screen width and half of the screen height less 120 px, in
            // integer division.
            setCenterPoint(new PointF(mScreenWidth / 2, (mScreenHeight - 120) / 2));
            computeRect((int) mCenterPoint.x - mViewWidth / 2, (int) mCenterPoint.y - mViewHeight / 2,
                    (int) mCenterPoint.x + mViewWidth / 2, (int) mCenterPoint.y + mViewHeight / 2);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // Both layers are rebuilt on every draw: the crop view is rendered again and a fresh
        // full-screen black bitmap is allocated.
        mSrcRect = makeSrcRect();
        mDstCircle = makeDstCircle();

        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        //创建一个图像矩形区域New layer
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // The crop image goes at the frame's top-left, so it sits exactly inside the outline drawn
        // below.
        if (mDstCircle != null) {
            canvas.drawBitmap(mDstCircle, mCenterPoint.x - mViewWidth / 2, mCenterPoint.y - mViewHeight / 2, paint);
        }
        // SRC_OUT keeps the black overlay only where the layer has no crop image, and alpha 160
        // makes it translucent, so the image area stays uncovered.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paint.setAlpha(160);
        canvas.drawBitmap(mSrcRect, 0, 0, paint);
        paint.setXfermode(null);
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        paint.setAlpha(255);
        // The outline runs LT, RT, RB, LB, back to LT and along the top edge again, so the stroke
        // joins cleanly at the top-left corner.
        mPath.reset();
        mPath.moveTo(mLTPoint.x, mLTPoint.y);
        mPath.lineTo(mRTPoint.x, mRTPoint.y);
        mPath.lineTo(mRBPoint.x, mRBPoint.y);
        mPath.lineTo(mLBPoint.x, mLBPoint.y);
        mPath.lineTo(mLTPoint.x, mLTPoint.y);
        mPath.lineTo(mRTPoint.x, mRTPoint.y);
        canvas.drawPath(mPath, mPaint);

        // The control handle is centered on mControlPoint, which computeRect aliases to the
        // bottom-right corner by default.
        controlDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2,
                mControlPoint.y - mDrawableHeight / 2,
                mControlPoint.x + mDrawableWidth / 2,
                mControlPoint.y + mDrawableHeight / 2);
        controlDrawable.draw(canvas);
        cbDrawable.setBounds(mCBPoint.x - mCBDrawableWidth / 2,
                mCBPoint.y - mCBDrawableHeight / 2,
                mCBPoint.x + mCBDrawableWidth / 2,
                mCBPoint.y + mCBDrawableHeight / 2);
        cbDrawable.draw(canvas);
        // Width and height are swapped for the right-edge handle, so the same drawable gets
        // upright bounds there instead of the flat bounds used on the bottom edge.
        cbDrawable.setBounds(mCRPoint.x - mCBDrawableHeight / 2,
                mCRPoint.y - mCBDrawableWidth / 2,
                mCRPoint.x + mCBDrawableHeight / 2,
                mCRPoint.y + mCBDrawableWidth / 2);
        cbDrawable.draw(canvas);
    }

    /**
     * Renders mCropView to a bitmap, stores it as mCropBitmap for getBitmap, and returns it for
     * onDraw to place inside the frame.
     */
    private Bitmap makeDstCircle() {
        if (mCropView == null) {
            mCropView = new BgCropView(mContext);
        }
        mCropBitmap = BitmapUtils.convertViewToBitmap(mCropView);

        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffffff);
        if (mCropBitmap != null) {
            c.drawBitmap(mCropBitmap, mPiercedX, mPiercedY, paint);
        }
        return mCropBitmap;
    }

    public View getview(){
        return mCropView;
    }

    /**
     * Resizes the frame to 300 px wide with the image's aspect ratio, re-centers it, and passes
     * the image to the crop view.
     */
    public void setCropView(int rid){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), rid);
        mViewWidth=300;
        // Height keeps the resource's aspect ratio; for a 600×800 image the ratio is 0.75, so the
        // height is 300 / 0.75 = 400.
        mViewHeight = (int)(300/((float)bitmap.getWidth()/(float)bitmap.getHeight()));

        setCenterPoint(new PointF(mScreenWidth / 2, (mScreenHeight - 120) / 2));
        computeRect((int) mCenterPoint.x - mViewWidth / 2, (int) mCenterPoint.y - mViewHeight / 2,
                (int) mCenterPoint.x + mViewWidth / 2, (int) mCenterPoint.y + mViewHeight / 2);
        // mCropView is only created in onDraw, so this needs at least one draw to have happened.
        mCropView.setImage(rid);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The mode is fixed at touch-down; later moves keep that mode even if the finger
                // leaves the handle.
                mStatus = JudgeStatus(event.getX(), event.getY());
                mPreMovePointF.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                mStatus = JudgeStatus(event.getX(), event.getY());
                // The judged status is overwritten straight away, so after lift-off no mode stays
                // active until the next touch-down.
                mStatus = STATUS_INIT;
                break;
            case MotionEvent.ACTION_MOVE:

                mCurMovePointF.set(event.getX(), event.getY());

                if (mStatus == STATUS_ROTATE_ZOOM) {
                    // 缩放
                    float halfw = mViewWidth / 2f;
                    float halfh = mViewHeight / 2f;

                    float r = halfw * halfw + halfh * halfh;

                    // Scale is the finger's distance from the center over the half-diagonal; for
                    // 300×400, sqrt(150² + 200²) = 250, so a finger 275 px away gives 1.1 and a
                    // 330×440 frame.
                    float scale = distance4PointF(mCenterPoint, mCurMovePointF) / (float) Math.sqrt(r);

                    if (scale <= MIN_SCALE) {
                        scale = MIN_SCALE;
                    } else if (scale >= MAX_SCALE) {
                        scale = MAX_SCALE;
                    }
                    // Casting to int drops the fraction on every move; a step that would leave
                    // no frame is skipped.
                    int newWidth = (int) (mViewWidth * scale);
                    int newHeight = (int) (mViewHeight * scale);
                    if (newWidth > 0 && newHeight > 0) {
                        mViewWidth = newWidth;
                        mViewHeight = newHeight;
                        mCropView.setParams(scale);
                        transformDraw();
                    }
                } else if (mStatus == STATUS_DRAG) {
                    // 平移
                    PointF curMovePointF1 = new PointF(event.getX(), event.getY());
                    // Drag moves only the center; the size is unchanged and transformDraw rebuilds
                    // the corners around it.
                    mCenterPoint.x += curMovePointF1.x - mPreMovePointF.x;
                    mCenterPoint.y += curMovePointF1.y - mPreMovePointF.y;
                    transformDraw();
                } else if (mStatus == STATUS_BOTTOM_STRETCH) {
                    // 纵向拉伸
                    float ih;
                    // The frame stays centered, so both edges move and the height changes by twice
                    // the finger's step; below the center, moving down 10 px turns 400 into 420,
                    // and above the center the sign flips.
                    if(mCurMovePointF.y>mCenterPoint.y) {
                        ih = mViewHeight + 2 * (mCurMovePointF.y - mPreMovePointF.y);
                    } else {
                        ih = mViewHeight - 2 * (mCurMovePointF.y - mPreMovePointF.y);
                    }
                    // A step that would make the height zero or negative is ignored, and the
                    // previous size is kept.
                    if (ih>0) {
                        mViewHeight = (int) ih;
                        mCropView.setView(mViewWidth,mViewHeight);
                        transformDraw();
                    }
                } else if (mStatus == STATUS_RIGHT_STRETCH) {
                    // 横向拉伸
                    float iw;

                    if (mCurMovePointF.x>mCenterPoint.x) {
                        iw  = mViewWidth + 2 * (mCurMovePointF.x - mPreMovePointF.x);
                    } else {
                        iw  = mViewWidth - 2 * (mCurMovePointF.x - mPreMovePointF.x);
                    }
                    if (iw > 0) {
                        mViewWidth = (int) iw;
                        mCropView.setView(mViewWidth,mViewHeight);
                        transformDraw();
                    }
                }
                // Stored after every move, so each step's delta is measured from this event.
                mPreMovePointF.set(mCurMovePointF);
                break;
            default:
                break;
        }
        // Every event is consumed, so parent views never receive touches over this full-screen
        // view.
        return true;
    }

    public void setCenterPoint(PointF centerPoint) {
        mCenterPoint = centerPoint;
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

    /**
     * Rebuilds all corner and handle points from the current center and size, then schedules a
     * redraw.
     */
    private void transformDraw() {
        computeRect((int) mCenterPoint.x - mViewWidth / 2, (int) mCenterPoint.y - mViewHeight / 2,
                (int) mCenterPoint.x + mViewWidth / 2, (int) mCenterPoint.y + mViewHeight / 2);
        invalidate();
    }

    /**
     * 判断触摸类型
     */
    private int JudgeStatus(float x, float y) {
        PointF touchPoint = new PointF(x, y);
        PointF controlPoint = new PointF(mControlPoint.x, mControlPoint.y);
        PointF cbPoint = new PointF(mCBPoint.x, mCBPoint.y);
        PointF crPoint = new PointF(mCRPoint.x, mCRPoint.y);
        float distance = distance4PointF(touchPoint, controlPoint);
        float cb_distance = distance4PointF(touchPoint, cbPoint);
        float cr_distance = distance4PointF(touchPoint, crPoint);
        // Checked in order: control handle, bottom handle, right handle, then frame interior, so a
        // touch that reaches several targets gets the first match.
        if (distance < Math.min(mDrawableWidth, mDrawableHeight)) {
            return STATUS_ROTATE_ZOOM;
        } else if (cb_distance < Math.min(mDrawableWidth, mDrawableHeight)) {
            return STATUS_BOTTOM_STRETCH;
        } else if (cr_distance < Math.min(mDrawableWidth, mDrawableHeight)) {
            return STATUS_RIGHT_STRETCH;
        } else if (containInner(x, y)) {
            return STATUS_DRAG;
        }
        return STATUS_NONE;
    }

    /**
     * 判断点是否在多边形内
     * 
     * @param x,y 点的坐标
     * @return true if contains, false others
     */
    public boolean containInner(float x, float y) {
        // Vertices are added in clockwise order around the frame; the test is delegated to
        // Lasso.contains.
        ArrayList<PointF> list = new ArrayList<PointF>();
        list.add(new PointF(mLTPoint.x, mLTPoint.y));
        list.add(new PointF(mRTPoint.x, mRTPoint.y));
        list.add(new PointF(mRBPoint.x, mRBPoint.y));
        list.add(new PointF(mLBPoint.x, mLBPoint.y));
        Lasso lasso = new Lasso(list);
        return lasso.contains(x, y);
    }

    /**
     * Euclidean distance between the two points.
     */
    private float distance4PointF(PointF pF1, PointF pF2) {
        float disX = pF2.x - pF1.x;
        float disY = pF2.y - pF1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * Returns the crop bitmap from the most recent draw, or null before the first draw.
     */
    public Bitmap getBitmap() {
        return mCropBitmap;
    }

    /**
     * Opaque black full-screen bitmap; onDraw sets the translucency through the paint alpha.
     */
    private Bitmap makeSrcRect() {

        Bitmap bm = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        c.drawRect(new RectF(0, 0, mScreenWidth, mScreenHeight), p);
        return bm;
    }

    /**
     * 1、计算需要显示的边框 2、按照默认控制点的位置，得到控制点的坐标
     */
    private void computeRect(int lt_x, int lt_y, int br_x, int br_y) {
        // Builds an axis-aligned rectangle from the top-left and bottom-right coordinates; the
        // handle points sit at the midpoints of the bottom and right edges, in integer division.
        mLTPoint = new Point(lt_x, lt_y);
        mRTPoint = new Point(br_x, lt_y);
        mRBPoint = new Point(br_x, br_y);
        mLBPoint = new Point(lt_x, br_y);

        mCBPoint = new Point((lt_x + br_x) / 2, br_y);

        mCRPoint = new Point(br_x, (lt_y + br_y) / 2);

        // mControlPoint becomes the same Point object as the chosen corner, not a copy.
        mControlPoint = LocationToPoint(controlLocation);
    }

    /**
     * Maps a corner constant to the corner Point itself; any unknown value falls back to the
     * top-left corner.
     */
    private Point LocationToPoint(int position) {
        Point point = new Point();
        switch (position) {
            case LEFT_TOP:
                point = mLTPoint;
                break;
            case RIGHT_TOP:
                point = mRTPoint;
                break;
            case RIGHT_BOTTOM:
                point = mRBPoint;
                break;
            case LEFT_BOTTOM:
                point = mLBPoint;
                break;
            default:
                point = mLTPoint;
                break;
        }
        return point;
    }

    /**
     * 以centerPoint为中心旋转point angle角度
     */
    public static Point obtainRoationPoint(Point centerPoint, Point point, float angle) {
        // Works in polar form around centerPoint: it finds the point's angle in [0, 2π) measured
        // from +x toward +y, adds angle in degrees, and converts back.
        Point newPoint = new Point();
        newPoint.x = point.x - centerPoint.x;
        newPoint.y = point.y - centerPoint.y;

        // 判断点所在象限
        Point p = new Point();
        double r = Math.sqrt(newPoint.x * newPoint.x + newPoint.y * newPoint.y);

        double scale;
        double angles;
        // A point on the center returns centerPoint itself, not a new Point.
        if (newPoint.x == 0 && newPoint.y == 0) {
            return centerPoint;
        }

        // Each quadrant uses asin of the leg that gives an angle within that quadrant, plus the
        // quadrant's base angle (0, π/2, π or 3π/2).
        if (newPoint.x >= 0 && newPoint.y >= 0) {
            scale = newPoint.y / r;
            angles = Math.asin(scale);
        } else if (newPoint.x < 0 && newPoint.y >= 0) {
            scale = Math.abs(newPoint.x) / r;
            angles = Math.asin(scale);
            angles += Math.PI / 2;
        } else if (newPoint.x < 0 && newPoint.y < 0) {
            scale = Math.abs(newPoint.y) / r;
            angles = Math.asin(scale);
            angles += Math.PI;
        } else if (newPoint.x >= 0 && newPoint.y < 0) {
            scale = newPoint.x / r;
            angles = Math.asin(scale) + 3 * Math.PI / 2;
        } else {
            angles = 0;
        }

        // For example, center (0,0), point (10,0) and angle 90 give an angle of 0 + π/2, so the
        // result is (0,10).
        angles = degreeToRadian(radianToDegree(angles) + angle);

        p.x = (int) Math.round(r * Math.cos(angles));
        p.y = (int) Math.round(r * Math.sin(angles));

        p.x += centerPoint.x;
        p.y += centerPoint.y;
        return p;
    }

    /**
     * Sorts the list returned by Arrays.asList, which is backed by the varargs array, so an array
     * passed in directly is reordered; an empty call throws IndexOutOfBoundsException.
     */
    public int getMaxValue(Integer... a) {
        List<Integer> v = Arrays.asList(a);
        Collections.sort(v);
        return v.get(v.size() - 1);
    }

    /**
     * Same sorting as getMaxValue but returns the first element; an empty call throws
     * IndexOutOfBoundsException.
     */
    public int getMinValue(Integer... a) {

        List<Integer> v = Arrays.asList(a);
        Collections.sort(v);
        return v.get(0);
    }

    /**
     * For example, 180 degrees gives π.
     */
    public static double degreeToRadian(double degree) {
        return degree * Math.PI / 180d;
    }

    public static double radianToDegree(double radian) {
        return radian * 180d / Math.PI;
    }
}
