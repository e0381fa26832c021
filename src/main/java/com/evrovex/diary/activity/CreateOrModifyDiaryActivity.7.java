package com.evrovex.diary.activity;
import android.content.Context;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.widget.BaseLineView;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.LaceLine;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.PenLine;
import com.evrovex.diary.widget.Point;
import com.evrovex.diary.widget.RectView;
import java.util.ArrayList;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

/**
 * Diary editing screen that moves the selected item and builds lace strokes from touch events.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener,View.OnClickListener, RectView.EndListener {

    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    @Bind(R.id.base_line_view)
    BaseLineView mBaseLineView;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;

    /**
     * Z index handed to the next lace layout; it grows by one for every stroke started.
     */
    private int m_z_index = 0;
    private View mCurrentView;

    float rainbowPenWidth ;

    private String rainbowColors;
    private String mCurrentPenType;
    private double mLaceScale = 0.3;
    private boolean mIsUseLace = false;
    private int laceType;
    private LaceLayout laceLayout = null;//线条布局
    private List<String> imageSigns;

    /**
     * mCurrentLinePoints holds the points of the line being drawn. mPointList holds the positions
     * passed to initExtraViews, which can be shifted from the line points and, in mode 1,
     * re-spaced.
     */
    private List<Point> mCurrentLinePoints = null;
    private List<Point> mPointList = null;
    private float mLacePenAlpha;
    private int lightcolor;
    private boolean isLaceColor;

    private Context mContext;

    private int mCurrentLineMode;

    /**
     * Start and end of a straight stroke. For type 1 the start is the raw touch point, not the
     * shifted one.
     */
    Point mLaceStartPoint;
    Point mLaceEndPoint;

    /**
     * Moves the selected item by the given offsets and keeps the outline in step. Only
     * DiaryBaseView, DiaryBaseTextView and LaceLayout are handled; any other view is left
     * unchanged.
     */
    private void moveView(float moveX, float moveY, int action) {
        if (mCurrentView instanceof DiaryBaseView) {
            boolean isBg = ((DiaryBaseView) mCurrentView).getIsBg();
            // A background view is never moved, but its outline below is still refreshed.
            if (!isBg) {
                ((DiaryBaseView) mCurrentView).moveView(moveX, moveY, action);
            }
            // The outline follows the four corner points the view reports after the move.
            if (null != mBaseLineView) {
                mBaseLineView.setRectPoint(((DiaryBaseView) mCurrentView).getLTPoint1()
                        , ((DiaryBaseView) mCurrentView).getRTPoint1()
                        , ((DiaryBaseView) mCurrentView).getLBPoint1()
                        , ((DiaryBaseView) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).moveView(moveX, moveY, action);
            if (null != mBaseLineView) {
                mBaseLineView.setRectPoint(((DiaryBaseTextView) mCurrentView).getLTPoint1()
                        , ((DiaryBaseTextView) mCurrentView).getRTPoint1()
                        , ((DiaryBaseTextView) mCurrentView).getLBPoint1()
                        , ((DiaryBaseTextView) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).moveView(moveX, moveY, action);
            if (null != mBaseLineView) {
                mBaseLineView.setRectPoint(((LaceLayout) mCurrentView).getLTPoint1()
                        , ((LaceLayout) mCurrentView).getRTPoint1()
                        , ((LaceLayout) mCurrentView).getLBPoint1()
                        , ((LaceLayout) mCurrentView).getRBPoint1());
            }
        }
    }

    /**
     * Handles the touch events that create, extend and finish a lace line.
     */
    public void laceLayoutTouch(MotionEvent event) {
        // Touches are ignored unless mIsUseLace is set.
        if (!mIsUseLace) {
            return;
        }
        boolean hasLine = false;
        if (laceLayout!= null) {
            // This is read before the switch. On ACTION_DOWN it therefore reflects the previous
            // layout's line, while MOVE and UP see the layout created on the last DOWN.
            mCurrentLinePoints = laceLayout.getCurrentLine().getPoints();
            hasLine = mCurrentLinePoints != null && !mCurrentLinePoints.isEmpty();
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            // Each gesture gets its own LaceLayout on the root view. It receives the counter value
            // before the increment, so later strokes get higher z indices.
            laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
            if (isLaceColor) {
                laceLayout.setDisColor(lightcolor);
                laceLayout.setLaceAlpha(mLacePenAlpha);
                laceLayout.setPenType(mCurrentPenType);
            }
            laceLayout.getCurrentLine().setLineMode(mCurrentLineMode);
            mPointList = new ArrayList<>();
            laceLayout.setDiaryItemViewListener(this);
            laceLayout.setZ_index(m_z_index);
            mRootView.addView(laceLayout);
            m_z_index++;
            // laceType selects the stroke kind: 0 and 2 draw image signs, and 1 draws a light pen
            // whose width depends on the pen type.
            if (laceType == 0) {
                laceLayout.setType(0);
                laceLayout.setScale(mLaceScale);
                laceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                laceLayout.setImagePaint(imageSigns);//设置符号 icon
                laceLayout.setLaceWidth(laceLayout.mSize);
            } else if (laceType == 1) {
                laceLayout.setType(1);//荧光笔
                laceLayout.setPenType(mCurrentPenType);
                laceLayout.setRainbowColors(rainbowColors);
                laceLayout.setScale(mLaceScale);
                PenLine penLine = new PenLine();
                penLine.setLightColor(lightcolor);
                penLine.setLightAlpha(mLacePenAlpha);
                laceLayout.setLightPen(penLine);
                // Offset of the left and right side paths from the centre path; a light width of
                // 10 gives 7. It is only set for type 1, so other types keep the last value.
                rainbowPenWidth = (float) (laceLayout.getCurrentLine().lightPen.lightWidth * 0.7);
                if (mCurrentPenType.equals("rainbow")) {
                    // The rainbow pen uses a wider lace: mSize 40 gives 100 (2.5 × 40, truncated).
                    laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                } else {
                    laceLayout.setLaceWidth(laceLayout.mSize);
                }
            } else if (laceType == 2) {
                laceLayout.setType(2);
                laceLayout.setScale(mLaceScale);
                laceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                laceLayout.setImagePaint(imageSigns);
                laceLayout.setLaceWidth(laceLayout.mSize);
            }

            // Shifting by half the size centres an item on the finger: size 40 and a touch at
            // (100,200) give (80,180). Type 2 uses the raw touch point instead.
            Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
            if (laceType == 2) {
                point = new Point(event.getX(), event.getY());
                mPointList.add(point);
            } else if (laceType == 0) {
                mPointList.add(point);
                mLaceStartPoint = point;
            } else {
                // Type 1 shifts the list point by another half size, so with the numbers above it
                // becomes (60,160). The start point keeps the raw touch (100,200).
                mPointList.add(new Point(point.getX() - laceLayout.getSize() / 2, point.getY() - laceLayout.getSize() / 2));
                mLaceStartPoint = new Point(event.getX(), event.getY());
            }
            laceLayout.getCurrentLine().setPoints(new ArrayList<Point>());
            laceLayout.getCurrentLine().getPoints().add(point);
            if (laceLayout.getCurrentLine().lightPen != null) {
                laceLayout.getCurrentLine().lightPen.mPath = new Path();
                // All three paths start at the same corner, with the side paths shifted diagonally
                // by rainbowPenWidth in opposite directions.
                laceLayout.getCurrentLine().lightPen.mPath.moveTo(laceLayout.getDelDrawableWidth(), laceLayout.getDelDrawableWidth());
                laceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(laceLayout.getDelDrawableWidth() - rainbowPenWidth, laceLayout.getDelDrawableWidth() - rainbowPenWidth);
                laceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(laceLayout.getDelDrawableWidth() + rainbowPenWidth, laceLayout.getDelDrawableWidth() + rainbowPenWidth);
            }
            laceLayout.initExtraViews(mPointList);
            laceLayout.postInvalidate();
            laceLayout.refreshLaceLayout();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // Controls are hidden while dragging and shown again on ACTION_UP.
            laceLayout.setFunVisible(false);
            Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
            if (laceType == 2) {
                point = new Point(event.getX(), event.getY());
            }
            float lastX = 0;
            float lastY = 0;
            // With no points yet, lastX and lastY stay 0, so the distance test below measures from
            // the origin.
            if (hasLine) {
                lastX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                lastY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
            }
            if (laceType == 2) {
                // Type 2 keeps the line to the down point plus one more. The last point is
                // replaced on every move, so the line always ends at the current finger position.
                if (mCurrentLinePoints.size() > 1) {
                    mCurrentLinePoints.remove(mCurrentLinePoints.get(mCurrentLinePoints.size() - 1));
                }
                mCurrentLinePoints.add(point);
                if (mPointList == null) {
                    return;
                }
                if (mPointList != null && mPointList.size() > 1) {
                    mPointList.remove(mPointList.get(mPointList.size() - 1));
                }
                mPointList.add(point);
                laceLayout.initExtraViews(mPointList);
                laceLayout.postInvalidate();
                laceLayout.refreshLaceLayout();
            } else if (laceType == 1) {
                // A point is added only after the finger has moved more than one size in x or y.
                // The test compares the raw touch coordinates with the stored point, which was
                // shifted by half the size.
                if (Math.abs(lastX - event.getX()) > laceLayout.getSize() || Math.abs(lastY - event.getY()) > laceLayout.getSize()) {
                    mCurrentLinePoints.add(point);
                    mPointList.add(new Point(point.getX() - laceLayout.getSize() / 2, point.getY() - laceLayout.getSize() / 2));
                    mLaceEndPoint = point;

                    if (laceLayout.getCurrentLine().lightPen != null && laceLayout.getCurrentLine().lightPen.mPath != null) {

                        List<Float> xList = new ArrayList<>();
                        for (Point info : mCurrentLinePoints) {
                            xList.add(info.getX());
                        }
                        // Subtracting the smallest coordinates moves the path into the layout's
                        // own space. Half of getDelDrawableWidth() plus half the lace width (x) or
                        // size (y) is added as a margin.
                        float minX = getMinValue(xList);

                        List<Float> yList = new ArrayList<>();
                        for (Point info : mCurrentLinePoints) {
                            yList.add(info.getY());
                        }
                        float minY = getMinValue(yList);

                        // The paths are reset before rebuilding, so every move redraws the whole
                        // stroke from the current points instead of appending to it.
                        laceLayout.getCurrentLine().lightPen.mPath.reset();
                        laceLayout.getCurrentLine().lightPen.mLeftPath.reset();
                        laceLayout.getCurrentLine().lightPen.mRightPath.reset();

                        // Mode 0 draws a smooth curve. Each segment uses the previous point as
                        // control and ends at the midpoint between it and the current point, so
                        // the curve passes near, not through, the stored points. The side paths
                        // repeat this shifted by ±rainbowPenWidth on both axes.
                        if (laceLayout.getCurrentLine().getLineMode() == 0) {
                            for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                if (i == 0) {
                                    laceLayout.getCurrentLine().lightPen.mPath = new Path();
                                    laceLayout.getCurrentLine().lightPen.mPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                            mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                    laceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                                    laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                            mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                    laceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                                    laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                            mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                } else {
                                    laceLayout.getCurrentLine().lightPen.mPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                            mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2,
                                            (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2,
                                            (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2);
                                    laceLayout.getCurrentLine().lightPen.mLeftPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                            mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth,
                                            (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 - rainbowPenWidth,
                                            (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 - rainbowPenWidth);
                                    laceLayout.getCurrentLine().lightPen.mRightPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                            mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth,
                                            (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 + rainbowPenWidth,
                                            (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 + rainbowPenWidth);

                                }
                            }

                        } else if (laceLayout.getCurrentLine().getLineMode() == 1) {
                            // Mode 1 is a single straight segment. The point list is cut to the
                            // start and end, and the paths are drawn between them relative to
                            // their smaller corner.
                            mPointList.clear();
                            mPointList.add(mLaceStartPoint);
                            mPointList.add(mLaceEndPoint);
                            Point minPoint = new Point(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                            laceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                    mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                            laceLayout.getCurrentLine().lightPen.mPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                    mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);

                            laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                    mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                            laceLayout.getCurrentLine().lightPen.mLeftPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                    mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);

                            laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                    mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                            laceLayout.getCurrentLine().lightPen.mRightPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                    mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                        }

                    }
                    laceLayout.initExtraViews(mPointList);
                    laceLayout.postInvalidate();
                    laceLayout.refreshLaceLayout();
                }
            } else {
                if (Math.abs(lastX - point.getX()) > laceLayout.getSize() || Math.abs(lastY - point.getY()) > laceLayout.getSize()) {
                    mCurrentLinePoints.add(point);
                    mPointList.add(point);
                    // Mode 1 turns the icon stroke into a straight row of evenly spaced items,
                    // from the first point to the finger.
                    if (laceLayout.getCurrentLine().getLineMode() == 1) {
                        float firstX = mPointList.get(0).getX();
                        float firstY = mPointList.get(0).getY();
                        float fixedX = point.getX() - firstX;
                        float fixedY = point.getY() - firstY;
                        // number of lace items that fit between the first point and the touch point
                        double count = Math.sqrt(fixedX * fixedX + fixedY * fixedY) / laceLayout.getSize();
                        // Truncated for use as the spacing divisor: a 190-pixel drag with size 40
                        // gives count 4.75 and countInt 4.
                        int countInt = (int) count;
                        // Trailing points are trimmed so that no more items remain than fit along
                        // the line. removeCount is truncated: 7 points with count 5.0 remove 2,
                        // but with count 5.5 only 1 is removed, leaving 6.
                        if (mPointList.size() > count) {
                            float removeCount = (int) (mPointList.size() - count);
                            // Line points are trimmed only when the line holds more than
                            // removeCount points, so the two lists can differ in length
                            // afterwards.
                            boolean removeLinePoints = mCurrentLinePoints.size() > removeCount;
                            for (int i = 0; i < removeCount; i++) {
                                mPointList.remove(mPointList.size() - 1);
                                if (removeLinePoints) {
                                    mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                                }
                            }
                        }
                        // spread the remaining points evenly along the straight line
                        for (int i = 1; i < mPointList.size(); i++) {
                            float index = i;
                            mPointList.get(i).setX(fixedX * index / countInt + firstX);
                            mPointList.get(i).setY(index * fixedY / countInt + firstY);
                        }
                    }
                    laceLayout.initExtraViews(mPointList);
                    laceLayout.postInvalidate();
                    laceLayout.refreshLaceLayout();
                }
            }
            break;
        }
        case MotionEvent.ACTION_UP: {
            laceLayout.setFunVisible(true);

            Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
            if (laceType == 2) {
                point = new Point(event.getX(), event.getY());
            }

            float lastX = 0;
            float lastY = 0;
            if (hasLine) {
                lastX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                lastY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
            }
            // The release adds a point only if it is far enough from the last one: more than the
            // lace width horizontally, or more than the size vertically.
            if (Math.abs(lastX - event.getX()) > laceLayout.getLaceWidth() || Math.abs(lastY - event.getY()) > laceLayout.getSize()) {
                mCurrentLinePoints.add(point);
                if (laceType == 2 || laceType == 0) {
                    mPointList.add(point);
                } else {
                    mPointList.add(new Point(point.getX() - laceLayout.getSize() / 2, point.getY() - laceLayout.getSize() / 2));
                }
                mLaceEndPoint = point;
                // For the straight icon stroke, the release point is taken back out of both lists
                // so the spacing laid out on the last move is kept. mLaceEndPoint still records
                // the release point.
                if (laceType == 0 && laceLayout.getCurrentLine().getLineMode() == 1) {
                    mPointList.remove(mPointList.size() - 1);
                    mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                }
            }

            // A stroke that ends with at most one line point removes its layout. Type 0 is the
            // exception, so a single item from a tap is kept.
            if (mCurrentLinePoints.size() <= 1 && laceType != 0) {
                mRootView.removeView(laceLayout);
            } else {
                if (laceLayout.getCurrentLine().lightPen != null && laceLayout.getCurrentLine().lightPen.mPath != null) {
                    List<Float> xList = new ArrayList<>();
                    for (Point info : mCurrentLinePoints) {
                        xList.add(info.getX());
                    }
                    float minX = getMinValue(xList);

                    List<Float> yList = new ArrayList<>();
                    for (Point info : mCurrentLinePoints) {
                        yList.add(info.getY());
                    }
                    float minY = getMinValue(yList);

                    laceLayout.getCurrentLine().lightPen.mPath.reset();
                    laceLayout.getCurrentLine().lightPen.mLeftPath.reset();
                    laceLayout.getCurrentLine().lightPen.mRightPath.reset();

                    if (laceLayout.getCurrentLine().getLineMode() == 0) {
                        for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                            if (i == 0) {
                                laceLayout.getCurrentLine().lightPen.mPath = new Path();
                                laceLayout.getCurrentLine().lightPen.mPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                        mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                laceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                                laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                        mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                laceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                                laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                        mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                            } else {
                                laceLayout.getCurrentLine().lightPen.mPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                        mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2,
                                        (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2,
                                        (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2);
                                laceLayout.getCurrentLine().lightPen.mLeftPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                        mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth,
                                        (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 - rainbowPenWidth,
                                        (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 - rainbowPenWidth);
                                laceLayout.getCurrentLine().lightPen.mRightPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                        mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth,
                                        (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 + rainbowPenWidth,
                                        (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 + rainbowPenWidth);

                            }
                        }

                    } else if (laceLayout.getCurrentLine().getLineMode() == 1) {
                        float firstX = mLaceStartPoint.getX();
                        float firstY = mLaceStartPoint.getY();
                        float fixedX = mLaceEndPoint.getX() - firstX;
                        float fixedY = mLaceEndPoint.getY() - firstY;

                        // Both lists restart from the start and end points, and the points
                        // collected while dragging are dropped.
                        mCurrentLinePoints.clear();
                        mCurrentLinePoints.add(mLaceStartPoint);
                        mCurrentLinePoints.add(mLaceEndPoint);

                        mPointList.clear();
                        mPointList.add(mLaceStartPoint);
                        mPointList.add(mLaceEndPoint);

                        // After the clear the line has exactly two points, so the loop runs twice.
                        // It inserts the midpoint at index 1, then a copy of the end point at
                        // index 2, giving start, mid, end, end. Start (0,0) and end (100,40) give
                        // (0,0), (50,20), (100,40), (100,40). Both lists share the same Point
                        // objects.
                        while (mCurrentLinePoints.size() < 4) {
                            if (mCurrentLinePoints.size() == 2) {
                                Point newPoint = new Point(firstX + fixedX * 1.0f / 2, firstY + fixedY * 1.0f / 2);
                                mPointList.add(1, newPoint);
                                mCurrentLinePoints.add(1, newPoint);
                            } else if (mCurrentLinePoints.size() == 3) {
                                Point newPoint = new Point(firstX + fixedX, firstY + fixedY);
                                mPointList.add(2, newPoint);
                                mCurrentLinePoints.add(2, newPoint);
                            }
                        }
                        Point minPoint = new Point(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                        laceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                        laceLayout.getCurrentLine().lightPen.mPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);

                        laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                        laceLayout.getCurrentLine().lightPen.mLeftPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);

                        laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                        laceLayout.getCurrentLine().lightPen.mRightPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                    }

                }
                // The finished line is stored and replaced by a fresh one with no points. The new
                // line inherits the signs, scale, type and the pen's alpha, width, shape and
                // colour, so the next stroke on this layout keeps the same style.
                laceLayout.getLines().add(laceLayout.getCurrentLine());
                LaceLine line = new LaceLine(mContext);
                line.setPoints(null);
                line.setSigns(laceLayout.getCurrentLine().getSigns());
                line.setScale(laceLayout.getCurrentLine().getScale());
                line.setType(laceLayout.getCurrentLine().getType());
                if (laceLayout.getCurrentLine().lightPen != null) {
                    line.lightPen = new PenLine();
                    line.lightPen.lightAlpha = laceLayout.getCurrentLine().lightPen.getLightAlpha();
                    line.lightPen.lightWidth = laceLayout.getCurrentLine().lightPen.getLightWidth();
                    line.lightPen.lightShape = laceLayout.getCurrentLine().lightPen.getLightShape();
                    line.lightPen.lightColor = laceLayout.getCurrentLine().lightPen.getLightColor();
                }
                laceLayout.mCurrentLine = line;
                laceLayout.initExtraViews(mPointList);
                laceLayout.postInvalidate();
                laceLayout.refreshLaceLayout();
                // Only kept strokes reach this point. A draft step is saved, and the layout with
                // its final point list is passed to diaryLaceChangeListener together with a new
                // RevokeProperty.
                saveStepDraft();
                RevokeProperty mAction = new RevokeProperty();
                diaryLaceChangeListener(laceLayout, mPointList, 0, mAction);
            }
            break;

        }
        }
    }

}
