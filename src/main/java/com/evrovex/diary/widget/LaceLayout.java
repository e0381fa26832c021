/*
 * Holds a list of drawn lines (stamped sign bitmaps or pen strokes) and shows them through a child
 * view that can be dragged, rotated, zoomed, deleted or copied with three corner handles. Setters
 * configure the current line, setImagePoints commits it, and initExtraViews turns a point list
 * into bounds, layout sizes, the child view, the handle buttons and a centre point. adjustLayout
 * and adjustRotateAndScale then place, rotate and scale the view, and computeRect finds the handle
 * hit points and the rotated corners. Touch gestures change the centre, the stored points, the
 * scale and the angle, and report each change to the listener together with a snapshot taken when
 * the gesture began. The listener must be set before any layout or touch, because adjustLayout,
 * computeRect and the move and up branches call it without a null check.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.ACache;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.GsonUtil;
import com.evrovex.diary.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 花边
 */
public class LaceLayout extends FrameLayout {
    /**
     * Child view that does the actual drawing; onDraw hands it the lines, paints, bitmaps and
     * offsets on every pass, and adjustRotateAndScale scales it.
     */
    private LaceChildLayout mLaceChildLayout;

    //所有点
    public List<Point> mPoints;

    private FrameLayout.LayoutParams mParams, mLaceParams;
    private FrameLayout.LayoutParams mDelParams, mControlParams, mCopyParams;

    /**
     * Smallest x and y of the points, after the half-size shift that initExtraViews applies;
     * passed to the child as a drawing offset.
     */
    private float mMinPointX, mMinPointY;
    private Button mDeleteTip, mControlTip, mCopyTip;

    // 图片左上角的所在的位置
    private int mViewPaddingLeft, mViewPaddingTop;

    /**
     * Limits that the rotate/zoom gesture clamps the new mLaceScale to.
     */
    public static float MAX_SCALE = 10.0f;
    public static float MIN_SCALE = 0.3f;

    /**
     * Intrinsic size of the delete icon. Its width also sets the handle button size, the corner
     * inset and the hit radius in JudgeStatus.
     */
    private int mDelDrawableHeight, mDelDrawableWidth;
    private int mCopyDrawableHeight, mCopyDrawableWidth;

    //宽度 高度 边长
    public int mWidth, mHeight, mSize;

    /**
     * Type 2 uses the points as they are. Every other type shifts them by half of mSize when
     * bounds are computed, and type 1 also subtracts that half when a drag snapshot is taken.
     */
    private int mType;
    /**
     * Zoom factor of the whole layout from the rotate/zoom gesture. It is separate from mScale,
     * which sizes the brush and the sign bitmaps.
     */
    public float mLaceScale = 1f;

    private ACache mACache;

    private Drawable deleteDrawable, controlDrawable, copyDrawable;

    // 中心点
    private PointF mCenterPoint = new PointF();
    // 旋转的角度
    public float mDegree = 0;

    /**
     * Brush scale for new lines. The constructor sets it to 0.3, and setScale and setImagePaint
     * keep it at 0.1 or above.
     */
    public float mScale;

    public OnDiaryItemViewEventListener mOnDiaryItemViewEventListener;

    /**
     * Corner codes read by LocationToPoint to choose which local corner acts as each handle's hit
     * point.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;

    /**
     * Touch states chosen by JudgeStatus on ACTION_DOWN and acted on during move and up.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_DRAG = 1;
    public static final int STATUS_ROTATE_ZOOM = 2;
    public static final int STATUS_DELETE = 3;
    public static final int STATUS_COPY = 4;

    private int z_index;
    private int controlLocation = RIGHT_BOTTOM;
    private int deleteLocation = LEFT_TOP;
    private int copyLocation = LEFT_BOTTOM;

    /**
     * Corners after being shifted so their centre sits on mCenterPoint and then rotated by
     * mDegree; computeRect rebuilds them each time.
     */
    private android.graphics.Point mLTPoint1, mRTPoint1, mRBPoint1, mLBPoint1;
    /**
     * These refer to the same objects as the unrotated local corners chosen by LocationToPoint, so
     * they follow each recompute.
     */
    private android.graphics.Point mDelPoint = new android.graphics.Point();
    private android.graphics.Point mControlPoint = new android.graphics.Point();
    private android.graphics.Point mCopyPoint = new android.graphics.Point();

    /**
     * Corners in local coordinates, inset by half the handle width and scaled by mLaceScale.
     */
    private android.graphics.Point mLTPoint = new android.graphics.Point();
    private android.graphics.Point mRTPoint = new android.graphics.Point();
    private android.graphics.Point mRBPoint = new android.graphics.Point();
    private android.graphics.Point mLBPoint = new android.graphics.Point();

    //触摸状态
    private int mStatus = STATUS_INIT;

    /**
     * Previous and current touch positions of a gesture, in scrolled content coordinates; each
     * move step uses their difference and then copies current into previous.
     */
    private PointF mPreMovePointF = new PointF();
    private PointF mCurMovePointF = new PointF();

    private boolean isEditable = DEFAULT_EDITABLE;
    /**
     * True between a move and the following up; initExtraViews hides the handles while it is set.
     */
    private boolean isMoving;

    public static final boolean DEFAULT_EDITABLE = false;

    public static final int STATUS_INIT = 0; // 初始状态

    /**
     * Cache of scaled, possibly tinted sign bitmaps, keyed by sign name followed by the scale as a
     * string.
     */
    private Map<String, Bitmap> mSignBitmap;

    private Paint mPaint; //画笔
    private Paint mPenPaint; //铅笔
    /**
     * Committed lines; mCurrentLine is the line being configured and is appended to this list by
     * setCurrentLine.
     */
    private List<LaceLine> mLines;

    public LaceLine mCurrentLine;

    /**
     * State captured at the start of a gesture (z-index, angle, scale and a copy of the points),
     * passed to the listener so the change can be undone.
     */
    public RevokeProperty mOldProperty;

    /**
     * Passed to the delete callback on ACTION_UP; ACTION_DOWN points it back at this layout.
     */
    private View view;

    private ViewGroup mRootView;
    private ViewGroup mCustomBgView;

    /**
     * Screen width at construction, used to normalise the centre in getImageX and getImageY.
     */
    private int mParentWidth;
    private float mLaceAlpha = 1;
    //花边的文件名称
    private String mFileName;
    //画笔的类型
    private String mPenType;
    //着色的颜色
    private int mDisColor;
    //彩虹笔的颜色
    private String mRainbowColors;

    private ScrollView mScrollView;

    private boolean mIsDrag; //判断是否是拖拽过

    private int mLaceWidth; //花边所占的宽度

    private int mDelBtnSize; //删除，旋转，复制按钮的尺寸

    /**
     * Set once a gesture on this non-editable view has started forwarding movement to another view
     * that is being edited; ACTION_UP checks it to tell a tap from a forwarded drag.
     */
    private boolean mIsMove; //非编辑状态下是否带动了其他编辑中的视图移动

    private boolean mInLaceMode;

    /**
     * Delegates to the attribute-set constructor, which in turn delegates to the full one; each of
     * the three constructors ends by selecting a software layer.
     */
    public LaceLayout(Context context, ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView) {
        this(context, scrollView, rootView, customBgView, null);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public LaceLayout(Context context, AttributeSet attrs,
                      ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView, int defStyle) {
        super(context, attrs, defStyle);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Captured once; later changes to the application width are not seen by getImageX or
        // getImageY.
        mParentWidth = DiaryApplication.getWidth();

        mInLaceMode = false;

        mPaint = new Paint();
        mLines = new ArrayList<>();
        // The first line is created ready to be configured; setters such as setType and setScale
        // write into it before any points are added.
        mCurrentLine = new LaceLine(getContext());

        // The map is wrapped so that each put and get is serialised on the map itself.
        mSignBitmap = Collections.synchronizedMap(new HashMap<String, Bitmap>());

        mScale = 0.3f;

        mPenPaint = new Paint();
        // mPenWidth already holds its value here, since field initialisers run before the
        // constructor body; this is a tenth of the screen width, e.g. 108 for a width of 1080.
        mPenPaint.setStrokeWidth(mPenWidth);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenPaint.setDither(true);
        mPenPaint.setAntiAlias(true);

        mScrollView = scrollView;
        view = this;

        mRootView = rootView;
        mCustomBgView = customBgView;

        mACache = ACache.get(context);
    }

    public LaceLayout(Context context, ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView,
                      AttributeSet attrs) {
        this(context, attrs, scrollView, rootView, customBgView, 0);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setDisColor(int disColor) {
        mDisColor = disColor;
    }

    public int getDisColor() {
        return mDisColor;
    }

    public void setLaceAlpha(float laceAlpha) {
        this.mLaceAlpha = laceAlpha;
    }

    public float getLaceAlpha() {
        return mLaceAlpha;
    }

    /**
     * Round-trips the list through Java serialisation to get a copy with no shared objects. Every
     * element and everything it references must be Serializable, or writeObject throws.
     */
    public List deepCopy(List src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List) in.readObject();
    }

    public String getData() {
        return GsonUtil.toJson(getLineData());
    }

    public List<LaceLine> getLines() {
        return mLines;
    }

    /**
     * Returns a transformed deep copy so that handleData runs on the copied points and the live
     * mLines are left unchanged. It returns null when there are no lines, when copying fails, or
     * when the copy is empty.
     */
    public List<LaceLine> getLineData() {
        List<LaceLine> result;
        if (mLines != null && !mLines.isEmpty()) {
            try {
                result = deepCopy(mLines);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (result != null && !result.isEmpty()) {
                int screenWidth = DiaryApplication.getWidth();
                for (int i = 0; i < result.size(); i++) {
                    LaceLine line = result.get(i);
                    if (line != null && line.points != null && !line.points.isEmpty()) {
                        int size = line.points.size();
                        for (int j = 0; j < size; j++) {
                            Point point = line.points.get(j);
                            point.handleData(screenWidth);

                        }
                    }
                }
                return result;
            }
        }
        return null;
    }

    public int getZ_index() {
        return z_index;
    }

    public void setZ_index(int z_index) {
        this.z_index = z_index;
    }

    public boolean isInLaceMode() {
        return mInLaceMode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Calls setWillNotDraw(false) so the framework keeps calling onDraw on a ViewGroup. Each
        // pass then pushes the current state to the child, and the alpha is converted from 0..1 to
        // 0..255 (0.5 becomes 127).
        super.onDraw(canvas);
        this.setWillNotDraw(false);
        mLaceChildLayout.setProperties(mLines, mPaint, mSignBitmap, mMinPointX, mMinPointY, mDelDrawableWidth, mSize, mPenPaint, mCurrentLine);
        mLaceChildLayout.setLaceAlpha(translateFloat(mLaceAlpha));
    }

    public void refreshLaceLayout() {
        if (mLaceChildLayout != null) {
            mLaceChildLayout.invalidate();
        }
    }

    public void setDiaryItemViewListener(OnDiaryItemViewEventListener onDiaryItemViewListener) {
        mOnDiaryItemViewEventListener = onDiaryItemViewListener;
    }

    /**
     * Forwards a move to the first editable diary view found, searching the root view before the
     * custom background. Only plain DiaryBaseView children of the background are checked, and the
     * search stops after one view is moved.
     */
    private void moveOtherView(float x, float y, int action) {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) view;
                if (diaryBaseView.isEditable()) {
                    diaryBaseView.moveView(x, y, action);
                    return;
                }
            }
            if (view instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) view;
                if (diaryBaseTextView.isEditable()) {
                    diaryBaseTextView.moveView(x, y, action);
                    return;
                }
            }
            if (view instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) view;
                if (laceLayout.isEditable()) {
                    laceLayout.moveView(x, y, action);
                    return;
                }
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View view = mCustomBgView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) view;
                if (diaryBaseView.isEditable()) {
                    diaryBaseView.moveView(x, y, action);
                    return;
                }
            }
        }
    }

    /**
     * Same search as moveOtherView, but it only reports whether any editable view exists.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseView && ((DiaryBaseView) view).isEditable()) {
                return true;
            }
            if (view instanceof DiaryBaseTextView && ((DiaryBaseTextView) view).isEditable()) {
                return true;
            }
            if (view instanceof LaceLayout && ((LaceLayout) view).isEditable()) {
                return true;
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View view = mCustomBgView.getChildAt(i);
            if (view instanceof DiaryBaseView && ((DiaryBaseView) view).isEditable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Snapshots the z-index, angle, scale and points before a gesture. The points are copied into
     * new Point objects, so later moves do not change the snapshot; mPoints must already be set by
     * initExtraViews.
     */
    public void setOldProperty() {
        mOldProperty = new RevokeProperty();
        mOldProperty.setZ_index(getZ_index());
        mOldProperty.setRotate(mDegree);
        mOldProperty.setScale(mLaceScale);
        ArrayList<Point> pointList = new ArrayList<>();
        for (Point oldPoint : mPoints) {
            pointList.add(new Point(oldPoint.getX(), oldPoint.getY()));
        }
        mOldProperty.setPoints(pointList);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the global lace-mode flag is on, this view does none of its own gesture handling
        // and defers to FrameLayout.
        if (Constants.LACE_MODE) {
            return super.onTouchEvent(event);
        } else {
            if (getHasEditView()) {
                // While some view is being edited, ancestors are asked not to intercept, so the
                // ScrollView does not take the gesture away.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates plus the scroll offset, minus a fixed 46dp converted
                    // to pixels, so positions stay consistent while the content is scrolled.
                    mPreMovePointF.set(event.getRawX(), mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                    setOldProperty();
                    if (isEditable) {
                        // Only an editable layout shows handles, so only it decides between
                        // delete, rotate/zoom, copy and drag.
                        mStatus = JudgeStatus(event.getX(), event.getY());
                    }
                    view = this;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mOnDiaryItemViewEventListener.onMoveListener();
                    isMoving = true;
                    mCurMovePointF.set(event.getRawX(), mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                    if (isEditable) {
                        // Dragging moves the centre and every stored point by the same delta.
                        // initExtraViews and computeRect run once per line, so mPoints ends as the
                        // last line's moved points.
                        if (mStatus == STATUS_DRAG) {
                            mCenterPoint.x += mCurMovePointF.x - mPreMovePointF.x;
                            mCenterPoint.y += mCurMovePointF.y - mPreMovePointF.y;
                            for (int j = 0; j < getLines().size(); j++) {
                                List<Point> points = new ArrayList<>();
                                for (int i = 0; i < getLines().get(j).getPoints().size(); i++) {
                                    if (mType == 1) {
                                        // For type 1 the snapshot subtracts half of mSize, which
                                        // initExtraViews adds back for any type other than 2.
                                        points.add(new Point(getLines().get(j).getPoints().get(i).getX() + mCurMovePointF.x - mPreMovePointF.x - mSize / 2,
                                                getLines().get(j).getPoints().get(i).getY() + mCurMovePointF.y - mPreMovePointF.y - mSize / 2));
                                    } else {
                                        points.add(new Point(getLines().get(j).getPoints().get(i).getX() + mCurMovePointF.x - mPreMovePointF.x,
                                                getLines().get(j).getPoints().get(i).getY() + mCurMovePointF.y - mPreMovePointF.y));
                                    }

                                    // The live points are moved after the snapshot is taken, so
                                    // each snapshot point is offset from the live point by the
                                    // same delta.
                                    getLines().get(j).getPoints().get(i).setX(getLines().get(j).getPoints().get(i).getX() + mCurMovePointF.x - mPreMovePointF.x);
                                    getLines().get(j).getPoints().get(i).setY(getLines().get(j).getPoints().get(i).getY() + mCurMovePointF.y - mPreMovePointF.y);
                                }
                                initExtraViews(points);
                                computeRect();
                            }
                            mIsDrag = true;
                        } else if (mStatus == STATUS_ROTATE_ZOOM) {
                            PointF pMiddle = mCenterPoint;

                            // 布局对角线的一半
                            int beforeX = (mWidth + mDelDrawableWidth + mLaceWidth) / 2;
                            int beforeY = (mHeight + mDelDrawableWidth + mSize) / 2;
                            float beforeLenght = (float) Math.sqrt(beforeX * beforeX + beforeY * beforeY);

                            // 触点距离中心点距离
                            float afterLenght = distance4PointF(pMiddle, mCurMovePointF);
                            // Scale is the touch's distance from the centre over that
                            // half-diagonal, e.g. 360.6 / 180.3 = 2.0, then clamped to 0.3..10.
                            float newScale = afterLenght / beforeLenght;
                            if (newScale <= MIN_SCALE) {
                                newScale = MIN_SCALE;
                            } else if (newScale >= MAX_SCALE) {
                                newScale = MAX_SCALE;
                            }

                            // Law of cosines on the triangle of centre, previous touch and current
                            // touch gives the angle swept at the centre during this step.
                            double a = distance4PointF(pMiddle, mPreMovePointF);
                            double b = distance4PointF(mPreMovePointF, mCurMovePointF);
                            double c = distance4PointF(pMiddle, mCurMovePointF);
                            double cosb = (a * a + c * c - b * b) / (2 * a * c);
                            // Rounding can push the cosine slightly above 1, where acos would
                            // return NaN. If the centre and the previous touch coincide, a is zero
                            // and the division is not finite.
                            if (cosb >= 1) {
                                cosb = 1f;
                            }
                            double radian = Math.acos(cosb);
                            float newRotate = (float) radianToDegree(radian);

                            // 通过叉积判断旋转方向
                            PointF centerToPreMove = new PointF(mPreMovePointF.x - mCenterPoint.x,
                                    mPreMovePointF.y - mCenterPoint.y);
                            PointF centerToCurMove = new PointF(mCurMovePointF.x - mCenterPoint.x,
                                    mCurMovePointF.y - mCenterPoint.y);
                            // z-component of the cross product: a negative value makes the step
                            // angle negative, a positive value leaves it positive.
                            float result = centerToPreMove.x * centerToCurMove.y
                                    - centerToPreMove.y * centerToCurMove.x;
                            if (result < 0) {
                                newRotate = -newRotate;
                            }

                            // The new angle and scale are applied only while the scaled content
                            // stays narrower and shorter than the screen; otherwise the step is
                            // dropped, but the previous touch is still advanced.
                            if ((mWidth + mLaceWidth) * newScale < DiaryApplication.getWidth()
                                    && mHeight * newScale < DiaryApplication.getHeight()) {
                                mDegree = mDegree + newRotate;
                                mLaceScale = newScale;

                                adjustLayout();
                                adjustRotateAndScale();
                            }
                        }
                        mPreMovePointF.set(mCurMovePointF);
                    } else {
                        if (getHasEditView()) {
                            // A non-editable layout relays motion to the view being edited. The
                            // first actual movement sends a synthetic ACTION_DOWN so the target
                            // snapshots its state first.
                            if ((mCurMovePointF.x != mPreMovePointF.x) || (mCurMovePointF.y != mPreMovePointF.y)) {
                                if (!mIsMove) {
                                    moveOtherView(0, 0, MotionEvent.ACTION_DOWN);
                                }
                                mIsMove = true;
                                moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                                mPreMovePointF.set(mCurMovePointF);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isMoving = false;
                    mOnDiaryItemViewEventListener.onUpListener();
                    if (isEditable) {
                        // Each finished gesture reports a distinct code with the snapshot: 1 for
                        // delete, 4 for rotate/zoom and 2 for drag. The delete code is reported
                        // before the view is removed.
                        if (mStatus == STATUS_DELETE) {
                            mStatus = STATUS_INIT;
                            mOnDiaryItemViewEventListener.diaryLaceChangeListener(this, mPoints, 1, mOldProperty);
                            mOnDiaryItemViewEventListener.onDiaryDelViewListener(view);
                        } else if (mStatus == STATUS_COPY) {
                            mStatus = STATUS_INIT;
                            mOnDiaryItemViewEventListener.copy(this);
                        } else if (mStatus == STATUS_ROTATE_ZOOM) { // 改变角度/边长
                            mStatus = STATUS_INIT;
                            mOnDiaryItemViewEventListener.diaryLaceChangeListener(this, mPoints, 4, mOldProperty);
                        } else if ((mStatus == STATUS_DRAG) && mIsDrag) { // 拖拽花边的位置
                            mStatus = STATUS_INIT;
                            mIsDrag = false;
                            mOnDiaryItemViewEventListener.diaryLaceChangeListener(this, mPoints, 2, mOldProperty);
                        } else {
                            mStatus = STATUS_INIT;
                        }
                    } else {
                        // A tap without forwarded movement makes this layout editable and notifies
                        // the listener. Otherwise the final up is forwarded, and the drag target
                        // reports its own change on up.
                        if (!mIsMove) {
                            isEditable = true;
                            onDiaryViewListener(this);
                            mOnDiaryItemViewEventListener.onDiaryChangeListener();
                        } else {
                            mIsMove = false;
                            moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                        }
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Moves this layout by an outside delta, as forwarded by moveOtherView in another view. DOWN
     * takes the undo snapshot, every call shifts the centre and points, and UP reports a drag with
     * code 2.
     */
    public void moveView(float x, float y, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            setOldProperty();
        }
        mCenterPoint.x += x;
        mCenterPoint.y += y;
        for (int j = 0; j < getLines().size(); j++) {
            List<Point> points = new ArrayList<>();
            for (int i = 0; i < getLines().get(j).getPoints().size(); i++) {
                if (mType == 1) {
                    points.add(new Point(getLines().get(j).getPoints().get(i).getX() + x - mSize / 2,
                            getLines().get(j).getPoints().get(i).getY() + y - mSize / 2));
                } else {
                    points.add(new Point(getLines().get(j).getPoints().get(i).getX() + x,
                            getLines().get(j).getPoints().get(i).getY() + y));
                }

                getLines().get(j).getPoints().get(i).setX(getLines().get(j).getPoints().get(i).getX() + x);
                getLines().get(j).getPoints().get(i).setY(getLines().get(j).getPoints().get(i).getY() + y);
            }
            initExtraViews(points);
            adjustLayout();
            computeRect();
        }
        if (action == MotionEvent.ACTION_UP) {
            mOnDiaryItemViewEventListener.diaryLaceChangeListener(this, mPoints, 2, mOldProperty);
        }
    }

    /**
     * points is a snapshot of mPoints (the last line's points, less mSize/2 for type 1), so every
     * line is moved by the offset of points from the current mPoints.
     */
    public void changePos(List<Point> points) {
        if (points != null) {
            if (points.size() > 0) {
                // The shift is taken from the first point only. Example: a snapshot at (50,80)
                // against a current first point at (40,70) moves every line by (10,10).
                float dx = points.get(0).getX() - mPoints.get(0).getX();
                float dy = points.get(0).getY() - mPoints.get(0).getY();
                for (int j = 0; j < getLines().size(); j++) {
                    for (int i = 0; i < getLines().get(j).getPoints().size(); i++) {
                        getLines().get(j).getPoints().get(i).setX(getLines().get(j).getPoints().get(i).getX() + dx);
                        getLines().get(j).getPoints().get(i).setY(getLines().get(j).getPoints().get(i).getY() + dy);
                    }
                }
                initExtraViews(points);
            }
        }
    }

    public void onDiaryViewListener(View view) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        }
    }

    /**
     * 判断点击的位置，是删除、旋转、复制还是移动点击区域
     *
     * @param x
     * @param y
     * @return
     */
    public int JudgeStatus(float x, float y) {
        // x and y are view-local, and they are compared with the unrotated local corners. A touch
        // counts as a handle hit within the icon's smaller side, or within half of it for copy;
        // delete is checked first, then rotate/zoom, then copy, and anything else is a drag.
        PointF pTouch = new PointF(x, y);
        PointF dDel = new PointF(mDelPoint);
        PointF dControl = new PointF(mControlPoint);
        PointF dCopy = new PointF(mCopyPoint);

        float delDis = distance4PointF(pTouch, dDel);
        float controlDis = distance4PointF(pTouch, dControl);
        float copyDis = distance4PointF(pTouch, dCopy);

        if (delDis < Math.min(mDelDrawableWidth, mDelDrawableHeight)) {
            return STATUS_DELETE;
        } else if (controlDis < Math.min(mDelDrawableWidth, mDelDrawableHeight)) {
            return STATUS_ROTATE_ZOOM;
        } else if (copyDis < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2)) {
            return STATUS_COPY;
        }
        return STATUS_DRAG;
    }

    /**
     * 计算两点之间的距离
     *
     * @param point1
     * @param point2
     * @return
     */
    private float distance4PointF(PointF point1, PointF point2) {
        float disX = point2.x - point1.x;
        float disY = point2.y - point1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * One tenth of the screen width, truncated. setLightPen multiplies it by mScale to get the
     * stroke size.
     */
    private int mPenWidth = (int) (DiaryApplication.getWidth() * 0.1);

    public List<Point> getPoints() {
        return mPoints;
    }

    /**
     * Recomputes everything that depends on the point list: bounds, layout sizes, the child view,
     * the three handle buttons and the centre. Children are created only on the first call and
     * resized or re-shown afterwards. points must be non-empty, since the min/max helpers index
     * the sorted list.
     */
    public void initExtraViews(List<Point> points) {
        // Until setLaceWidth gives another value, the lace width falls back to the brush size.
        if (mLaceWidth == 0) {
            mLaceWidth = mSize;
        }
        mPoints = points;
        List<Float> x_ints = new ArrayList<>();
        for (Point point : points) {
            if (mType == 2) {
                x_ints.add(point.getX());
            } else {
                // mSize / 2 is integer division, so an odd size such as 55 shifts by 27.
                x_ints.add(point.getX() + mSize / 2);
            }
        }
        float max_x = getMaxValue(x_ints);
        mMinPointX = getMinValue(x_ints);

        List<Float> y_ints = new ArrayList<>();
        for (Point point : points) {
            if (mType == 2) {
                y_ints.add(point.getY());
            } else {
                y_ints.add(point.getY() + mSize / 2);
            }
        }
        float max_y = getMaxValue(y_ints);
        mMinPointY = getMinValue(y_ints);

        if (deleteDrawable == null) {
            deleteDrawable = getContext().getResources()
                    .getDrawable(R.mipmap.ic_f_delete_normal);
        }
        if (controlDrawable == null) {
            controlDrawable = getContext().getResources().getDrawable(
                    R.mipmap.ic_f_rotate_normal);
        }
        if (copyDrawable == null) {
            copyDrawable = getContext().getResources().getDrawable(
                    R.mipmap.ic_f_copy_normal);
        }

        mDelDrawableWidth = deleteDrawable.getIntrinsicWidth();
        mDelDrawableHeight = deleteDrawable.getIntrinsicHeight();

        mCopyDrawableWidth = copyDrawable.getIntrinsicWidth();
        mCopyDrawableHeight = copyDrawable.getIntrinsicHeight();

        mWidth = (int) (max_x - mMinPointX);
        mHeight = (int) (max_y - mMinPointY);

        computeRect();

        // Outer size is the scaled content plus one icon width, which leaves half an icon of room
        // on each side for the corner handles.
        mParams = new FrameLayout.LayoutParams((int) (mWidth * mLaceScale + mDelDrawableWidth + mLaceWidth * mLaceScale), (int) (mHeight * mLaceScale + mDelDrawableHeight + mSize * mLaceScale));
        setLayoutParams(mParams);

        if (isEditable) {
            setBackgroundResource(R.drawable.text_bg_border);
        } else {
            setBackgroundResource(R.color.transparent);
        }

        mDelBtnSize = mDelDrawableWidth;

        if (mLaceChildLayout == null) {
            mLaceChildLayout = new LaceChildLayout(getContext());
            // The child is sized without mLaceScale and centred; adjustRotateAndScale scales it
            // with view scale properties instead.
            mLaceParams = new FrameLayout.LayoutParams(mWidth + mDelBtnSize + mLaceWidth, mHeight + mDelBtnSize + mSize);
            mLaceParams.gravity = Gravity.CENTER;
            addView(mLaceChildLayout, mLaceParams);
        } else {
            mLaceParams.width = mWidth + mDelBtnSize + mLaceWidth;
            mLaceParams.height = mHeight + mDelBtnSize + mSize;
            mLaceChildLayout.setLayoutParams(mLaceParams);
        }

        if (mDeleteTip == null) {
            mDeleteTip = new Button(getContext());
            mDeleteTip.setBackgroundResource(R.mipmap.ic_f_delete_normal);
            mDeleteTip.setFocusable(false);
            mDeleteTip.setFocusableInTouchMode(false);
            mDeleteTip.setClickable(false);
            mDelParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
            mDelParams.gravity = Gravity.LEFT | Gravity.TOP;
            addView(mDeleteTip, mDelParams);
            if (isEditable && !isMoving) {
                mDeleteTip.setVisibility(VISIBLE);
            } else {
                mDeleteTip.setVisibility(GONE);
            }
        } else {
            if (isEditable && !isMoving) {
                mDeleteTip.setVisibility(VISIBLE);
            } else {
                mDeleteTip.setVisibility(GONE);
            }
        }

        if (mControlTip == null) {
            mControlTip = new Button(getContext());
            mControlTip.setBackgroundResource(R.mipmap.ic_f_rotate_normal);
            mControlTip.setFocusable(false);
            mControlTip.setFocusableInTouchMode(false);
            mControlTip.setClickable(false);

            mControlParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
            mControlParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

            addView(mControlTip, mControlParams);
            if (isEditable && !isMoving) {
                mControlTip.setVisibility(VISIBLE);
            } else {
                mControlTip.setVisibility(GONE);
            }
        } else {
            if (isEditable && !isMoving) {
                mControlTip.setVisibility(VISIBLE);
            } else {
                mControlTip.setVisibility(GONE);
            }
        }

        if (mCopyTip == null) {
            mCopyTip = new Button(getContext());
            mCopyTip.setBackgroundResource(R.mipmap.ic_f_copy_normal);
            mCopyTip.setFocusable(false);
            mCopyTip.setFocusableInTouchMode(false);
            mCopyTip.setClickable(false);

            mCopyParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
            mCopyParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

            addView(mCopyTip, mCopyParams);
            if (isEditable && !isMoving) {
                mCopyTip.setVisibility(VISIBLE);
            } else {
                mCopyTip.setVisibility(GONE);
            }
        } else {
            if (isEditable && !isMoving) {
                mCopyTip.setVisibility(VISIBLE);
            } else {
                mCopyTip.setVisibility(GONE);
            }
        }

        // The centre of the shifted bounds. setCenterPoint places the layout around it, so this
        // call must come after mParams is created above.
        PointF pCenterPoint = new PointF(
                (max_x + mMinPointX) / 2, (max_y + mMinPointY) / 2);
        setCenterPoint(pCenterPoint);
    }

    public LaceChildLayout getLaceChildLayout() {
        return mLaceChildLayout;
    }

    /**
     * Any unknown code falls back to the top-left corner. The returned object is the shared corner
     * field itself, not a copy.
     */
    private android.graphics.Point LocationToPoint(int location) {
        android.graphics.Point point = null;
        switch (location) {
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

    public void setCenterPoint(PointF pCenterPoint) {
        mCenterPoint = pCenterPoint;
        adjustLayout();
    }

    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    /**
     * Centres the scaled box on mCenterPoint. Example: mWidth 200 at scale 1.5 with icon 40 and
     * lace width 60 gives a width of 300 + 40 + 90 = 430, and a centre x of 500 gives left 285.
     * Both an immediate layout and the margins are set, so the position survives the next layout
     * pass.
     */
    public void adjustLayout() {
        int width = (int) (mWidth * mLaceScale + mDelDrawableWidth + mLaceWidth * mLaceScale);
        int height = (int) (mHeight * mLaceScale + mDelDrawableWidth + mSize * mLaceScale);
        int left = (int) (mCenterPoint.x - width / 2);
        int top = (int) (mCenterPoint.y - height / 2);

        // Plain assignment would have the same effect; the margins and layout below always run.
        if ((mViewPaddingLeft != left) || (mViewPaddingTop != top)) {
            mViewPaddingLeft = left;
            mViewPaddingTop = top;
        }
        layout(mViewPaddingLeft, mViewPaddingTop, width
                + mViewPaddingLeft, height + mViewPaddingTop);
        mParams.setMargins(mViewPaddingLeft, mViewPaddingTop, 0, 0);
        mOnDiaryItemViewEventListener.adjustLayout();
    }

    public void adjustRotateAndScale() {
        // Rotation applies to the whole layout, handles included, while scaling applies only to
        // the drawing child, so the handle buttons keep their size.
        ViewHelper.setRotation(this, mDegree % 360);
        ViewHelper.setScaleX(mLaceChildLayout, mLaceScale);
        ViewHelper.setScaleY(mLaceChildLayout, mLaceScale);

        mParams.width = (int) (mWidth * mLaceScale) + mDelDrawableWidth
                + (int) (mLaceWidth * mLaceScale);
        mParams.height = (int) (mHeight * mLaceScale) + mDelDrawableWidth
                + (int) (mSize * mLaceScale);
        setLayoutParams(mParams);
        computeRect();
    }

    /**
     * Builds the local corners of the scaled box inset by half an icon, shifts copies so their
     * centre lands on mCenterPoint, then rotates the copies about that centre by mDegree. Handle
     * hit points use the unrotated local corners.
     */
    private void computeRect() {
        mLTPoint.x = mDelDrawableWidth / 2;
        mLTPoint.y = mDelDrawableWidth / 2;
        mRTPoint.x = (int) (mWidth * mLaceScale + mDelDrawableWidth / 2 + mLaceWidth * mLaceScale);
        mRTPoint.y = mDelDrawableWidth / 2;
        mLBPoint.x = mDelDrawableWidth / 2;
        mLBPoint.y = (int) (mHeight * mLaceScale + mDelDrawableHeight / 2 + mSize * mLaceScale);
        mRBPoint.x = (int) (mWidth * mLaceScale + mDelDrawableWidth / 2 + mLaceWidth * mLaceScale);
        mRBPoint.y = (int) (mHeight * mLaceScale + mDelDrawableHeight / 2 + mSize * mLaceScale);

        int xMax = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int xMin = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int yMax = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int yMin = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);

        android.graphics.Point pCenterPoint = new android.graphics.Point((xMax + xMin) / 2,
                (yMax + yMin) / 2);

        float dx = mCenterPoint.x - pCenterPoint.x;
        float dy = mCenterPoint.y - pCenterPoint.y;
        mLTPoint1 = new android.graphics.Point();
        mRTPoint1 = new android.graphics.Point();
        mRBPoint1 = new android.graphics.Point();
        mLBPoint1 = new android.graphics.Point();
        mLTPoint1.x = (int) (mLTPoint.x + dx);
        mRTPoint1.x = (int) (mRTPoint.x + dx);
        mRBPoint1.x = (int) (mRBPoint.x + dx);
        mLBPoint1.x = (int) (mLBPoint.x + dx);
        mLTPoint1.y = (int) (mLTPoint.y + dy);
        mRTPoint1.y = (int) (mRTPoint.y + dy);
        mRBPoint1.y = (int) (mRBPoint.y + dy);
        mLBPoint1.y = (int) (mLBPoint.y + dy);

        android.graphics.Point rotatePoint = new android.graphics.Point((int) mCenterPoint.x,
                (int) mCenterPoint.y);

        mLTPoint1 = obtainRoationPoint(rotatePoint, mLTPoint1, mDegree);
        mRTPoint1 = obtainRoationPoint(rotatePoint, mRTPoint1, mDegree);
        mRBPoint1 = obtainRoationPoint(rotatePoint, mRBPoint1, mDegree);
        mLBPoint1 = obtainRoationPoint(rotatePoint, mLBPoint1, mDegree);

        mControlPoint = LocationToPoint(controlLocation);
        mDelPoint = LocationToPoint(deleteLocation);
        mCopyPoint = LocationToPoint(copyLocation);

        mOnDiaryItemViewEventListener.adjustLayout();
    }

    public float getDegree() {
        return mDegree;
    }

    public float getImageX() {
        // Both coordinates are divided by the width captured at construction, so the y value is
        // also in units of screen width.
        return mCenterPoint.x / mParentWidth;
    }

    public float getImageY() {
        return mCenterPoint.y / mParentWidth;
    }

    public float getLaceScale() {
        return mLaceScale;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Sets an absolute angle and scale (for example when restoring a saved layout), then rescales
     * and re-centres.
     */
    public void rotateAndScale(float degree, float scale) {
        mDegree = degree;
        mLaceScale = scale;
        adjustRotateAndScale();
        adjustLayout();
    }

    /**
     * Sorts the caller's list in place and returns its last element; an empty list throws.
     */
    public float getMaxValue(List<Float> array) {
        Collections.sort(array);
        return array.get(array.size() - 1);
    }

    public int getMaxValue(Integer... ints) {
        // Arrays.asList wraps the varargs array, so sorting reorders that array and nothing else.
        List<Integer> array = Arrays.asList(ints);
        Collections.sort(array);
        return array.get(array.size() - 1);
    }

    public float getMinValue(List<Float> array) {
        Collections.sort(array);
        return array.get(0);
    }

    public int getMinValue(Integer... ints) {
        List<Integer> array = Arrays.asList(ints);
        Collections.sort(array);
        return array.get(0);
    }

    /**
     * Assigns the points to the line in progress, builds its pen path at half the pen's width when
     * a pen is set, then commits the line and starts a new one.
     */
    public void setImagePoints(List<Point> points) {
        mCurrentLine.setPoints(points);
        if (mCurrentLine.lightPen != null) {
            float scale = (float) (mCurrentLine.lightPen.lightWidth * 0.5);
            mCurrentLine.lightPen.linePath2(points, mDelDrawableWidth, mLaceWidth, scale);
        }
        setCurrentLine();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Turning editing on or off shows or hides the three handles and swaps the border background;
     * handles not yet created by initExtraViews are skipped.
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        if (!this.isEditable) {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(GONE);
            }
            if (mControlTip != null) {
                mControlTip.setVisibility(GONE);
            }
            if (mCopyTip != null) {
                mCopyTip.setVisibility(GONE);
            }
            setBackgroundResource(R.color.transparent);
        } else {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(VISIBLE);
            }
            if (mControlTip != null) {
                mControlTip.setVisibility(VISIBLE);
            }
            if (mCopyTip != null) {
                mCopyTip.setVisibility(VISIBLE);
            }
            setBackgroundResource(R.drawable.text_bg_border);
        }
    }

    /**
     * Unlike setEditable, hiding the handles here leaves the background unchanged.
     */
    public void setFunVisible(boolean visible) {
        if (!visible) {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(GONE);
            }
            if (mControlTip != null) {
                mControlTip.setVisibility(GONE);
            }
            if (mCopyTip != null) {
                mCopyTip.setVisibility(GONE);
            }
        } else {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(VISIBLE);
            }
            if (mControlTip != null) {
                mControlTip.setVisibility(VISIBLE);
            }
            if (mCopyTip != null) {
                mCopyTip.setVisibility(VISIBLE);
            }
            setBackgroundResource(R.drawable.text_bg_border);
        }
    }

    /**
     * Commits the line in progress and starts a new one with no points that carries over the
     * brush. It copies the pen settings when a pen is set, otherwise the sign list, so the next
     * stroke looks the same.
     */
    public void setCurrentLine() {
        mLines.add(mCurrentLine);
        LaceLine newLine = new LaceLine(getContext());
        newLine.setPoints(null);
        newLine.setScale(mScale);
        if (mCurrentLine.lightPen != null) {
            newLine.lightPen = new PenLine();
            newLine.lightPen.lightAlpha = mCurrentLine.lightPen.getLightAlpha();
            newLine.lightPen.lightWidth = mCurrentLine.lightPen.getLightWidth();
            newLine.lightPen.lightShape = mCurrentLine.lightPen.getLightShape();
            newLine.lightPen.lightColor = mCurrentLine.lightPen.getLightColor();
        } else {
            newLine.setSigns(mCurrentLine.getSigns());
        }
        mCurrentLine = newLine;
        if (mLaceChildLayout != null) {
            mLaceChildLayout.invalidate();
        }
        postInvalidate();
    }

    public LaceLine getCurrentLine() {
        return mCurrentLine;
    }

    /**
     * Switches the current line to bitmap stamping. Each distinct sign is loaded from the cache
     * under the file-name folder, tinted when a colour is set, scaled by mScale and cached under
     * name plus scale, e.g. "a" at 0.5 becomes "a0.5". A null or empty list throws, and signs that
     * fail to load are skipped.
     */
    public void setImagePaint(List<String> sign) {
        if (sign == null || sign.size() == 0) {
            throw new IllegalArgumentException("sign can't is null or sign size is 0");
        }
        if (mScale == 0) {
            mScale = 0.1f;
        }
        mCurrentLine.setSigns(sign);
        mCurrentLine.setScale(mScale);
        HashSet<String> set = new HashSet<String>();
        for (int i = 0; i < sign.size(); i++) {
            if (!set.contains(sign.get(i))) {
                set.add(sign.get(i));
            }
        }
        mCurrentLine.lightPen = null;

        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Bitmap bitmap = Utils.getLocalBitmap(mACache, mFileName + "/" + key);
            if (bitmap != null) {
                if (mDisColor != 0) {
                    bitmap = Utils.tintBitmap(bitmap, mDisColor);
                }
                Bitmap mBitmap = getNewBitmap(bitmap);
                mSignBitmap.put(key + String.valueOf(mScale), mBitmap);
                // mSize becomes the width of whichever bitmap is loaded last; the HashSet gives no
                // particular order, and mSize is unchanged if no bitmap loads.
                mSize = mSignBitmap.get(key + String.valueOf(mScale)).getWidth();
            }
        }
    }

    /**
     * Clamps the brush scale to at least 0.1, then rebuilds the brush for the current line: the
     * pen width when a pen is set, otherwise the sign bitmaps at the new scale.
     */
    public void setScale(double scale) {
        mScale = (float) scale;
        if (mScale < 0.1f) {
            mScale = 0.1f;
        }
        mCurrentLine.setScale(mScale);
        if (mCurrentLine.lightPen != null) {
            setLightPen(mCurrentLine.lightPen);
        } else {
            if (mCurrentLine.getSigns() != null && mCurrentLine.getSigns().size() > 0) {
                setImagePaint(mCurrentLine.getSigns());
            }
        }
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public int getDelDrawableWidth() {
        return mDelDrawableWidth;
    }

    /**
     * The type is stored both here, for bounds and drag offsets, and on the line in progress.
     */
    public void setType(int type) {
        mType = type;
        mCurrentLine.type = type;
    }

    public int getType() {
        return mType;
    }

    public void setPenType(String penType) {
        mPenType = penType;
        mCurrentLine.setPenType(penType);
    }

    public String getRainbowColors() {
        return mRainbowColors;
    }

    public void setRainbowColors(String rainbowColors) {
        mRainbowColors = rainbowColors;
        mCurrentLine.setRainbowColors(rainbowColors);
    }

    public String getPenType() {
        return mPenType;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * Scales with filtering, so a 200-pixel sign at scale 0.3 becomes 60 pixels wide.
     */
    private Bitmap getNewBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(mScale, mScale);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBitmap;
    }

    /**
     * Also writes the app-wide flag that onTouchEvent checks, so the change affects touch handling
     * on every LaceLayout instance.
     */
    public void setInLaceMode(boolean laceMode) {
        mInLaceMode = laceMode;
        Constants.LACE_MODE = mInLaceMode;
    }

    /**
     * Copies colour, alpha and shape into a new pen on the current line, and derives the width
     * from mPenWidth times mScale. Formatting keeps at most three fraction digits. Example: 108 at
     * scale 0.5 gives a width of 54 and an mSize of 54.
     */
    public void setLightPen(PenLine lightPen) {
        mCurrentLine.lightPen = new PenLine();
        mCurrentLine.lightPen.setLightColor(lightPen.lightColor);
        mCurrentLine.lightPen.lightAlpha = lightPen.lightAlpha;
        mCurrentLine.lightPen.lightShape = lightPen.lightShape;
        NumberFormat format = NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE);
        mCurrentLine.lightPen.lightWidth = Float.parseFloat(format.format(mPenWidth * mScale));
        mSize = (int) (mPenWidth * mScale);
        mPenPaint.setStrokeWidth(mSize);
        mCurrentLine.setScale(mScale);
    }

    public Map<String, Bitmap> getSignBitmap() {
        return mSignBitmap;
    }

    public void setLaceWidth(int laceWidth) {
        mLaceWidth = laceWidth;
    }

    public int getLaceWidth() {
        return mLaceWidth;
    }

    /**
     * Rotates sourcePoint about rotatePoint by rotateDegree. In screen coordinates, where y points
     * down, positive angles turn clockwise. The angle of the offset is found per quadrant in
     * 0..360 degrees, the rotation is added, and the point is rebuilt with rounding. Example:
     * offset (10,0) rotated 90 gives (0,10).
     */
    public static android.graphics.Point obtainRoationPoint(android.graphics.Point rotatePoint,
                                                            android.graphics.Point sourcePoint, float rotateDegree) {
        android.graphics.Point relativePoint = new android.graphics.Point();
        relativePoint.x = sourcePoint.x - rotatePoint.x;
        relativePoint.y = sourcePoint.y - rotatePoint.y;

        android.graphics.Point rotatePoint1 = new android.graphics.Point();
        double sourceDegree;
        double lineLength = Math.sqrt(relativePoint.x * relativePoint.x
                + relativePoint.y * relativePoint.y);

        // A point on the centre has no angle, so the centre object itself is returned.
        if ((relativePoint.x == 0) && (relativePoint.y == 0)) {
            return rotatePoint;
        } else {
            if ((relativePoint.x >= 0) && (relativePoint.y >= 0)) {
                sourceDegree = Math.asin(relativePoint.y / lineLength);
            } else if ((relativePoint.x < 0) && (relativePoint.y >= 0)) {
                // Example for this quadrant: offset (-10,0) gives asin(1) + 90 degrees, which is
                // 180 degrees.
                sourceDegree = Math.asin(Math.abs(relativePoint.x)
                        / lineLength) + Math.PI / 2;
            } else if ((relativePoint.x < 0) && (relativePoint.y < 0)) {
                sourceDegree = Math.asin(Math.abs(relativePoint.y)
                        / lineLength) + Math.PI;
            } else if ((relativePoint.x >= 0) && (relativePoint.y < 0)) {
                sourceDegree = Math.asin(relativePoint.x / lineLength)
                        + Math.PI * 3 / 2;
            } else {
                sourceDegree = 0;
            }
            sourceDegree = radianToDegree(sourceDegree);

            double rotateDegreeR = degreeToRadian(sourceDegree + rotateDegree);
            rotatePoint1.x = (int) Math.round(Math.cos(rotateDegreeR)
                    * lineLength);
            rotatePoint1.y = (int) Math.round(Math.sin(rotateDegreeR)
                    * lineLength);

            rotatePoint1.x += rotatePoint.x;
            rotatePoint1.y += rotatePoint.y;

            return rotatePoint1;
        }
    }

    public android.graphics.Point getLTPoint1() {
        return mLTPoint1;
    }

    public void setLTPoint1(android.graphics.Point lTPoint1) {
        mLTPoint1 = lTPoint1;
    }

    public android.graphics.Point getRTPoint1() {
        return mRTPoint1;
    }

    public void setRTPoint1(android.graphics.Point rTPoint1) {
        mRTPoint1 = rTPoint1;
    }

    public android.graphics.Point getRBPoint1() {
        return mRBPoint1;
    }

    public void setRBPoint1(android.graphics.Point rBPoint1) {
        mRBPoint1 = rBPoint1;
    }

    public android.graphics.Point getLBPoint1() {
        return mLBPoint1;
    }

    public void setLBPoint1(android.graphics.Point lBPoint1) {
        mLBPoint1 = lBPoint1;
    }

    public static double radianToDegree(double radian) {
        return radian * 180.0 / Math.PI;
    }

    public static double degreeToRadian(double degree) {
        return degree * Math.PI / 180.0;
    }

    /**
     * Maps a 0..1 alpha to 0..255, truncating toward zero.
     */
    public int translateFloat(float value) {
        float v = 255.0f * value;
        return (int) v;
    }
}
