/*
 * Shows one diary picture as a framed item that can be scaled, rotated, mirrored and faded, with
 * all of these values taken from a DiaryViewItem. The item constructors fill the fields and call
 * initData, which sets the frame metrics and calls init. init builds the dashed frame paint and
 * the handle icons. initExtraViews then sizes and rotates this FrameLayout, adds a centered
 * ImageView that Glide loads, and runs transformDraw. transformDraw resizes both layout params by
 * mScale and fills the corner points through computeRect and obtainRoationPoint, and
 * setCenterPoint later places the whole view around a given center.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.application.DiaryApplication;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class DiaryPreviewImageview extends FrameLayout {

    public static final boolean DEFAULT_EDITABLE = true;

    public static final float DEFAULT_DEGREE = 0f;

    public static final float DEFAULT_SCALE = 1f;

    public static final int DEFAULT_FRAME_COLOR = android.graphics.Color.WHITE;

    public static final int DEFAULT_FRAME_PADDING = 2;

    public static final int DEFAULT_FRAME_WIDTH = 1;

    /**
     * Rotate and delete icons; only their intrinsic sizes are used here, to reserve room around
     * the picture.
     */
    private Drawable controlDrawable;

    private Drawable deleteDrawable;

    /**
     * Rotate icon size; adjustLayout adds it to the scaled picture, and computeRect uses half of
     * it as the corner inset.
     */
    private int mDrawableWidth;

    private int mDrawableHeight;

    /**
     * Delete icon size; initExtraViews and transformDraw add it to this view's own layout size.
     */
    private int mDelDrawableWidth;

    private int mDelDrawableHeight;

    /**
     * Size of the box bounding the unrotated corners, set by computeRect.
     */
    private int mViewHeight;

    private int mViewWidth;

    private Paint mPaint;

    /**
     * mParams belongs to this view and mImageParams to the child ImageView; transformDraw resizes
     * both.
     */
    private LayoutParams mParams;
    private LayoutParams mImageParams;

    /**
     * Last left and top position computed by adjustLayout.
     */
    private int mViewPaddingLeft;

    private int mViewPaddingTop;

    private ImageView mImageView;

    private String mContent;
    private Context mContext;
    private View view;

    private float mScale = DEFAULT_SCALE;
    private float mDegree = DEFAULT_DEGREE;

    public static final int STATUS_INIT = 0;

    private int mStatus = STATUS_INIT;

    /**
     * Pixel defaults; initData replaces them with 2dp and 1dp converted through the display
     * density.
     */
    private int framePadding = 2;
    private int frameColor = android.graphics.Color.WHITE;
    private int frameWidth = 1;
    private boolean isEditable = DEFAULT_EDITABLE;
    /**
     * Shift applied to all eight corner points in computeRect.
     */
    private int offsetX, offsetY;
    private String mViewType;
    private String mLocalImagePath;
    private String mImagePath;
    private int mParentWidth;

    /**
     * "1" mirrors the picture horizontally and "0" leaves it unmirrored; any other value leaves
     * the ImageView's scaleX untouched.
     */
    private String mFanStatus = "0";
    /**
     * Counts attempts on the local image; nothing resets it, so the retry limit holds for the
     * view's lifetime.
     */
    private int mLoadPicNum = 1;
    public float alpha;
    private DisplayMetrics metrics;
    public float density;
    /**
     * Frame corners before rotation, inset by half the rotate icon width.
     */
    private android.graphics.Point   mLTPoint, mRTPoint,
            mRBPoint, mLBPoint;

    //边框位置
    private android.graphics.Point    mLTPoint1, mRTPoint1,
            mRBPoint1, mLBPoint1;

    /**
     * Center used by adjustLayout; setCenterPoint replaces this reference with the caller's
     * object.
     */
    private PointF mCenterPoint = new PointF();

    private ScrollView mScrollView;
    private ReboundNestedScrollView mReboundScrollView;

    /**
     * Unscaled picture size in pixels, derived from the item's width and height fractions.
     */
    private int mWidth;
    private int mHeight;

    /**
     * These constructors call init directly, so mWidth and mHeight stay 0 and the frame keeps its
     * pixel defaults.
     */
    public DiaryPreviewImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public DiaryPreviewImageview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryPreviewImageview(Context context) {
        this(context, null);
    }

    /**
     * The context must be an Activity, because it is cast to read the default display metrics.
     */
    public DiaryPreviewImageview(Context context, DiaryViewItem  diaryViewItem, ScrollView  scrollView) {
        super(context);
        mParentWidth = DiaryApplication.getWidth();
        mContext = context;
        mContent = diaryViewItem.text;
        view = this;
        mViewType = diaryViewItem.type;
        mLocalImagePath = diaryViewItem.imagePath;
        mImagePath = diaryViewItem.image;
        mScale = diaryViewItem.scale;
        mDegree = diaryViewItem.rotate;
        // Both sizes are fractions of the app width, e.g. width 0.5 and height 0.75 with an app
        // width of 1080 give 540 by 810 pixels.
        mWidth = (int) (diaryViewItem.width * mParentWidth);
        mHeight = (int) (diaryViewItem.height * mParentWidth);
        mFanStatus  = diaryViewItem.fanStatus;
        alpha = diaryViewItem.alpha;
        mScrollView = scrollView;
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;
        // Must come after the field setup, since initData ends in init, which sizes the views from
        // mWidth, mHeight, mScale and mDegree.
        initData();
    }

    /**
     * Same as the ScrollView variant, except that the rebound scroll view is stored.
     */
    public DiaryPreviewImageview(Context context, DiaryViewItem diaryViewItem, ReboundNestedScrollView reboundScrollView) {
        super(context);
        mParentWidth = DiaryApplication.getWidth();
        mContext = context;
        mContent = diaryViewItem.text;
        view = this;
        mViewType = diaryViewItem.type;
        mLocalImagePath = diaryViewItem.imagePath;
        mImagePath = diaryViewItem.image;
        mScale = diaryViewItem.scale;
        mDegree = diaryViewItem.rotate;
        mWidth = (int) (diaryViewItem.width * mParentWidth);
        mHeight = (int) (diaryViewItem.height * mParentWidth);
        mFanStatus  = diaryViewItem.fanStatus;
        alpha = diaryViewItem.alpha;
        mReboundScrollView = reboundScrollView;
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;
        initData();
    }

    /**
     * Returns this for the item constructors; the other constructors leave view null.
     */
    public View getView() {
        return view;
    }

    public DisplayMetrics mDisplayMetrics;

    public void initData() {
        metrics = getContext().getResources().getDisplayMetrics();
        // Density 3 gives a padding of 6 pixels and a width of 3; this must run before init so the
        // paint picks them up.
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        frameColor = getResources().getColor(R.color.gray);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(frameColor);
        mPaint.setStrokeWidth(frameWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        // Dashes of 5 pixels on and 5 off for the frame outline.
        float[] pts = new float[]{5, 5, 5, 5};
        DashPathEffect effects = new DashPathEffect(pts, 0);
        mPaint.setPathEffect(effects);

        // Icons are loaded only when absent, so calling init again keeps the same drawables.
        if (controlDrawable == null) {
            controlDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_rotate_normal);
        }
        if (deleteDrawable == null) {
            deleteDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_delete_normal);
        }

        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();

        mDelDrawableWidth = deleteDrawable.getIntrinsicWidth();
        mDelDrawableHeight = deleteDrawable.getIntrinsicHeight();

        initExtraViews();
    }

    private void initExtraViews() {
        // Outer size is the picture plus the delete icon's size, leaving room for that icon.
        mParams = new LayoutParams((mWidth + mDelDrawableWidth), (mHeight + mDelDrawableHeight));
        setLayoutParams(mParams);
        // Rotation applies to the whole FrameLayout, so the picture and the frame turn together;
        // 450 becomes 90.
        ViewHelper.setRotation(this, mDegree % 360);

        if (!isEditable) {
            transformDraw();
            return;
        }

        // The null check keeps a repeated init from adding a second ImageView.
        if (mImageView == null) {
            mImageView = new ImageView(getContext());
            mImageParams = new LayoutParams(mWidth, mHeight);
            mImageView.setLayoutParams(mImageParams);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageParams.gravity = Gravity.CENTER;
            if ("0".equals(mFanStatus)) {
                ViewHelper.setScaleX(mImageView, 1);
            } else if ("1".equals(mFanStatus)) {
                ViewHelper.setScaleX(mImageView, -1);
            }
            // Glide fills the ImageView asynchronously, so loading can start before it is added.
            loadPic();
            addView(mImageView, mImageParams);
            transformDraw();
            mImageView.setAlpha(alpha);
        }

    }

    // 先加载本地图片，失败重试后改用网络图片
    private void loadPic() {
        // Tries mLocalImagePath; while mLoadPicNum is below 3 each failure retries it, giving
        // three local attempts, and then mImagePath is loaded once with no further fallback.
        Glide.with(mContext)
                .load(mLocalImagePath)
                .into(new GlideDrawableImageViewTarget(mImageView){
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (mLoadPicNum < 3) {
                            mLoadPicNum++;
                            loadPic();
                        } else {
                            Glide.with(mContext).load(mImagePath).into(mImageView);
                        }
                    }
                });
    }

    // 根据中心点和缩放重新定位视图
    private void adjustLayout() {
        // Outer size uses the rotate icon size, e.g. width 200, scale 1.5 and icon 40 give 340.
        int lastWidth = (int) (mWidth * mScale) + (mDrawableWidth);
        int lastHeight = (int) (mHeight * mScale) + (mDrawableHeight);

        // Integer division centers the box: a center x of 500 with a width of 340 gives a left of
        // 330.
        int left = (int) (mCenterPoint.x  -  lastWidth / 2 );
        int top = (int) (mCenterPoint.y - lastHeight / 2  );

        if (mViewPaddingLeft != left || mViewPaddingTop != top) {
            mViewPaddingLeft = left;
            mViewPaddingTop = top;
        }
        // layout moves the view at once; the margins keep it in the same place when the parent
        // lays out again.
        layout(left, top, left + lastWidth, top + lastHeight);
        mParams.setMargins(left, top, 0, 0);
    }

    private void transformDraw() {
        try {
            // Scaled size is truncated to int, e.g. 200 at a scale of 1.25 gives 250.
            int vWidth = (int) (mWidth * mScale);
            int vHeight = (int) (mHeight * mScale);
            //计算出旋转缩放后的4个顶点
            computeRect(-framePadding, -framePadding, vWidth + framePadding, vHeight
                    + framePadding, mDegree);
            // Outer params follow the scaled picture plus the delete icon, matching initExtraViews
            // when the scale is 1.
            mParams.width = vWidth + mDelDrawableWidth;
            mParams.height = vHeight + mDelDrawableHeight;
            mImageParams.width = vWidth;
            mImageParams.height = vHeight;
            mImageView.setLayoutParams(mImageParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * Fills the rotated frame corners and the unrotated inset corners, then shifts both sets by
     * the same amount. Example: a 40x40 icon, scaled width 100 and padding 2 give right 102, minX
     * 20, maxX 122, width 102 and center 71, so offsetX is -20 and adding half the icon leaves the
     * points in place.
     */
    private void computeRect(int roatLeft, int roatTop, int roatRight, int roatBottom,
                             float roatDegree) {
        android.graphics.Point rotationPoint = new android.graphics.Point(roatLeft, roatTop);
        android.graphics.Point rotationPoint1 = new android.graphics.Point(roatRight, roatTop);
        android.graphics.Point rotationPoint2 = new android.graphics.Point(roatRight, roatBottom);
        android.graphics.Point rotationPoint3 = new android.graphics.Point(roatLeft, roatBottom);
        // Rotation center is the middle of the padded rectangle; integer division rounds toward
        // zero.
        android.graphics.Point cenRotationPoint = new android.graphics.Point((roatLeft + roatRight) / 2,
                (roatTop + roatBottom) / 2);

        //计算旋转后旋转点的位置
        mLTPoint1 = obtainRoationPoint(cenRotationPoint, rotationPoint, roatDegree);
        mRTPoint1 = obtainRoationPoint(cenRotationPoint, rotationPoint1, roatDegree);
        mRBPoint1 = obtainRoationPoint(cenRotationPoint, rotationPoint2, roatDegree);
        mLBPoint1 = obtainRoationPoint(cenRotationPoint, rotationPoint3, roatDegree);

        // 计算原始顶点位置
        mLTPoint = new android.graphics.Point(mDrawableWidth / 2,mDrawableWidth / 2);
        mRTPoint = new android.graphics.Point(mDrawableWidth / 2 + roatRight,mDrawableWidth / 2);
        mRBPoint = new android.graphics.Point(mDrawableWidth / 2 + roatRight,mDrawableWidth / 2 + roatBottom);
        mLBPoint = new android.graphics.Point(mDrawableWidth / 2,mDrawableWidth / 2 + roatBottom);

        ArrayList<PointF> pointFs = new ArrayList<PointF>();
        pointFs.add(new PointF(mLTPoint));
        pointFs.add(new PointF(mRTPoint));
        pointFs.add(new PointF(mRBPoint));
        pointFs.add(new PointF(mLBPoint));

        //计算出放置图片的大小
        int maxX = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int minX = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        mViewWidth = maxX - minX;

        int maxY = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int minY = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        mViewHeight = maxY - minY;

        android.graphics.Point centerPoint = new android.graphics.Point((maxX + minX) / 2, (maxY + minY) / 2);
        offsetX = mViewWidth / 2 - centerPoint.x;
        offsetY = mViewHeight / 2 - centerPoint.y;

        //旋转后的4个点进行偏移
        int mDrawW2 = mDrawableWidth / 2;
        int mDrawH2 = mDrawableHeight / 2;
        // The rotated and unrotated sets get identical shifts, so they stay aligned with each
        // other.
        mLTPoint.x += offsetX + mDrawW2;
        mRTPoint.x += offsetX + mDrawW2;
        mRBPoint.x += offsetX + mDrawW2;
        mLBPoint.x += offsetX + mDrawW2;

        mLTPoint1.x += offsetX + mDrawW2;
        mRTPoint1.x += offsetX + mDrawW2;
        mRBPoint1.x += offsetX + mDrawW2;
        mLBPoint1.x += offsetX + mDrawW2;

        mLTPoint.y += offsetY + mDrawH2;
        mRTPoint.y += offsetY + mDrawH2;
        mRBPoint.y += offsetY + mDrawH2;
        mLBPoint.y += offsetY + mDrawH2;

        mLTPoint1.y += offsetY + mDrawH2;
        mRTPoint1.y += offsetY + mDrawH2;
        mRBPoint1.y += offsetY + mDrawH2;
        mLBPoint1.y += offsetY + mDrawH2;
    }

    /**
     * Sorts the boxed varargs array in place through its list view and returns the last element;
     * an empty call throws IndexOutOfBoundsException and a null element throws
     * NullPointerException.
     */
    public int getMaxValue(Integer... number) {
        List sortedList = Arrays.asList(number);
        Collections.sort(sortedList);
        return (Integer) sortedList.get(sortedList.size() - 1);
    }
    /**
     * Same sort, returning the first element.
     */
    public int getMinValue(Integer... number) {
        List sortedList = Arrays.asList(number);
        Collections.sort(sortedList);
        return (Integer) sortedList.get(0);
    }

    /**
     * Rotates oriKeyPoint about cenPoint by angle degrees, clockwise on screen since y grows
     * downward, and rounds to whole pixels. Example: an offset of (10, 0) at 90 degrees gives (0,
     * 10) from the center.
     */
    public static android.graphics.Point obtainRoationPoint(android.graphics.Point cenPoint, android.graphics.Point oriKeyPoint,
                                                        float angle) {
        android.graphics.Point retPoint = new android.graphics.Point();
        retPoint.x = oriKeyPoint.x - cenPoint.x;
        retPoint.y = oriKeyPoint.y - cenPoint.y;
        android.graphics.Point retSecPoint = new android.graphics.Point();
        double oriR = Math.sqrt(retPoint.x
                * retPoint.x + retPoint.y
                * retPoint.y);
        // A point on the center returns cenPoint itself rather than a new Point.
        if (retPoint.x == 0 && retPoint.y == 0) {
            return cenPoint;
        }
        double lastY = 0;
        // 求出相对中心点的原始角度
        double oriAngle = 0;
        // Finds the angle from the +x axis in the range 0 to 2π, quadrant by quadrant, using asin
        // of one leg over the radius; the last check covers x and y both nonnegative.
        if (retPoint.x < 0 && retPoint.y >= 0) {
            oriAngle = Math.asin(java.lang.Math.abs(retPoint.x) / oriR) + Math.PI / 2;
        } else if (retPoint.x < 0 && retPoint.y < 0) {
            oriAngle = Math.asin(java.lang.Math.abs(retPoint.y) / oriR) + Math.PI;
        } else if (retPoint.x >= 0 && retPoint.y < 0) {
            oriAngle = Math.asin(retPoint.x / oriR) + Math.PI * 3 / 2;
        }
        if (retPoint.x >= 0 && retPoint.y >= 0) {
            oriAngle = Math.asin(retPoint.y / oriR);

        }
        // Adds the rotation in degrees, then converts back to radians for cos and sin.
        lastY = degreeToRadian(radianToDegree(oriAngle) + angle);

        retSecPoint.x = (int) Math.round(java.lang.Math.cos(lastY) * oriR);
        retSecPoint.y = (int) Math.round(oriR * Math.sin(lastY));
        retSecPoint.x += cenPoint.x;
        retSecPoint.y += cenPoint.y;
        return retSecPoint;
    }

    /**
     * Unchecked exception with an optional message.
     */
    public static class NotSupportedException extends RuntimeException {

        private static final long serialVersionUID = 1674773263868453754L;

        public NotSupportedException() {
        }

        public NotSupportedException(String msg) {
            super(msg);
        }
    }

    /**
     * Keeps the caller's PointF and repositions at once; later changes to that object apply only
     * on the next adjustLayout.
     */
    public void setCenterPoint(PointF centerPoint) {
        mCenterPoint = centerPoint;
        adjustLayout();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Only stores the flag and redraws; the image and layout built in initExtraViews are not
     * rebuilt.
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        invalidate();
    }

    //角度转换为弧度的方法
    public static double degreeToRadian(double degree) {
        return degree * Math.PI / 180;
    }

    //弧度转换为角度的方法
    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }
}
