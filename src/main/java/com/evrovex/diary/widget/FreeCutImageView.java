/*
 * Lets the user pick a free-form region of a zoomable image and export it as a PNG that is
 * transparent outside the region. A view-sized bitmap starts as opaque black and is drawn faintly
 * over the image. Enclose and pen gestures wipe its alpha to zero, erase gestures paint black
 * back, and each finished gesture is kept as a path in a capped undo/redo list. Touches are mapped
 * through the inverse of the outer zoom matrix, so paths and mask live in unzoomed view
 * coordinates while onDraw stretches the mask onto the current image bounds. Saving unions the
 * cleared bounds, crops there and keeps image pixels only where the mask is transparent.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself for layout and zoom callbacks while attached; these set up the mask size, the
 * visible rect and the inverse matrix that touch handling and drawing depend on.
 */
public class FreeCutImageView extends PinchImageView implements ViewTreeObserver.OnGlobalLayoutListener,
        PinchImageView.OuterMatrixChangedListener {
    /**
     * Enclose fills a closed lasso and pen strokes a line, both clearing the mask; erase strokes
     * black back onto it at twice the brush width.
     */
    public static final int MODE_ENCLOSE = 0;
    public static final int MODE_PEN = 1;
    public static final int MODE_ERASE = 2;
    /**
     * Once the list holds this many nodes, the oldest is dropped and its cleared bounds are kept
     * in unRemovableRect.
     */
    private static final int MAX_HISTORY_NUM = 100;

    public interface CutListener {
        /**
         * Zoom relative to the unzoomed image, in percent, so a factor of 1.5 arrives as 150.
         */
        public void onScaleChanged(int scale);

        /**
         * curNodeIdx is the last applied node, -1 when everything is undone; nodeTotal also counts
         * undone nodes.
         */
        public void onHistoryChange(int curNodeIdx, int nodeTotal);

        /**
         * Gets the cut result, or null when there was nothing to cut or the image could not be
         * read.
         */
        public void onResultSave(Bitmap bitmap);
    }

    /***
     * 为了方便维护，将路径和对应的状态放入同一个对象中
     */
    public static class HistoryNode {
        private Path mPath;
        private int mMode;

        public HistoryNode(Path path, int mode) {
            mPath = path;
            mMode = mode;
        }

        /***
         * @return path对应的bounds
         */
        public RectF getBound() {
            // Exact bounds of the path geometry only; stroke width is added by getClearedBound for
            // pen nodes.
            RectF bounds = new RectF();
            mPath.computeBounds(bounds, true);
            return bounds;
        }
    }

    /***
     * mask中擦除区域部分的颜色
     */
    private final int MASK_COLOR = Color.parseColor("#000000");
    /***
     * 作为画笔显示蒙版的颜色,底层
     */
    private Bitmap mBitmap;
    /**
     * Draws into mBitmap and is recreated with it whenever the view size changes.
     */
    private Canvas mCanvas;
    private Paint mMaskPaint;
    /**
     * Draws the mask at partial alpha so the image stays visible beneath it.
     */
    private Paint mMaskAlphaPaint;

    /***
     * 画笔颜色为透明，用于擦除mask上的颜色，顶层
     */
    private Paint mClearPaint;

    /**
     * Dashed outline of an enclose path while the finger is still down.
     */
    private Paint mEncloseBoundPaint;

    /***
     * 用户手势绘制出的路径，可能会被修改
     */
    private Path mPath;
    /**
     * Alias of mClearPaint or mMaskPaint chosen by setMode or setRevertMode, so restyling it
     * restyles the shared paint.
     */
    private Paint mPathPaint;
    /***
     * 用户手指按下时的坐标
     */
    private PointF mFirstPoint;
    /**
     * Replaced in init() by the squared touch slop.
     */
    private int MAX_SLOP = 100;
    /***
     * 图片未缩放时的显示范围
     */
    private Rect imageVisibleRect;

    /***
     * 显示的bitmap视图大小
     */
    private Rect maskRect;

    private Context mContext;

    /***
     * 存放涂抹区域的队列
     */
    private List<HistoryNode> mHistoryList = new ArrayList<HistoryNode>();
    /***
     * 操作历史的进度，用于撤销和重做
     */
    private int mCurNodeIdx = 0;

    /***
     * 画笔的宽度
     */
    private int mPathWidth = 40;

    /**
     * True once the current gesture has begun a path; a tap that never moves leaves it false and
     * adds no history.
     */
    private boolean mHadStarted = false;

    /**
     * Set when any event of the gesture had more than one pointer, so the rest of the gesture is
     * left to zooming.
     */
    private boolean hasMultiFinger = false;

    /***
     * 绘制模式
     */
    private int mMode;

    /**
     * Squared distance an enclose drag must travel before its path starts.
     */
    private int mMoveSlop = 100;

    private CutListener mCutListener;

    /**
     * Union of cleared bounds of non-erase nodes evicted from history, so export still covers
     * them; null when none were evicted.
     */
    private RectF unRemovableRect = null;

    /**
     * Inverse of mOuterMatrix, mapping touch points to unzoomed view coordinates.
     */
    private Matrix invertMatrix = new Matrix();

    /**
     * Current on-screen image bounds, zoom included.
     */
    private RectF mImageBound;

    private Matrix mOuterMatrix;

    /**
     * Last reported zoom factor, used to skip tiny changes.
     */
    private float mScale = 1.0f;

    /**
     * Reused buffer for the enclose outline mapped to screen coordinates.
     */
    private Path mEncloseBoundPath = new Path();

    /**
     * Opaque black fill; CornerPathEffect rounds path corners with a radius equal to the brush
     * width.
     */
    private void initMaskPaint() {
        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setPathEffect(new CornerPathEffect(mPathWidth));
        mMaskPaint.setStrokeCap(Paint.Cap.ROUND);
        mMaskPaint.setStrokeJoin(Paint.Join.ROUND);
        mMaskPaint.setColor(MASK_COLOR);
    }

    /**
     * DST_IN scales the destination by the source alpha; with alpha 0 every pixel under the shape
     * becomes fully transparent, which marks it as selected.
     */
    private void initClearPaint() {
        mClearPaint = new Paint();
        mClearPaint.setAlpha(0);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mClearPaint.setPathEffect(new CornerPathEffect(mPathWidth));
        mClearPaint.setAntiAlias(true);
        mClearPaint.setDither(true);
        mClearPaint.setStrokeCap(Paint.Cap.ROUND);
        mClearPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * White dashed stroke, 16 px on and 8 px off, for the enclose preview.
     */
    private void initClearBoundPaint() {
        mEncloseBoundPaint = new Paint();
        mEncloseBoundPaint.setColor(Color.WHITE);
        mEncloseBoundPaint.setAntiAlias(true);
        mEncloseBoundPaint.setDither(true);
        mEncloseBoundPaint.setPathEffect(new DashPathEffect(new float[]{16, 8, 16, 8}, 1));
        mEncloseBoundPaint.setStyle(Paint.Style.STROKE);
        mEncloseBoundPaint.setStrokeWidth(4.0f);
    }

    /**
     * Only the alpha matters: drawBitmap with this paint fades the whole mask, to 75 of 255 here.
     */
    private void initMaskAlphaPaint(int alpha) {
        mMaskAlphaPaint = new Paint();
        mMaskAlphaPaint.setAlpha(alpha);
        mMaskAlphaPaint.setStyle(Paint.Style.FILL);

    }

    private void init() {
        initMaskPaint();
        initMaskAlphaPaint(75);
        initClearPaint();
        initClearBoundPaint();
        // The slop is squared so it can be compared directly with pointsDistance, which returns a
        // squared distance without a root.
        ViewConfiguration viewConfiguration = ViewConfiguration.get(mContext);
        MAX_SLOP = viewConfiguration.getScaledTouchSlop();
        MAX_SLOP *= MAX_SLOP;
        mMoveSlop = MAX_SLOP;
        // New views start in enclose mode.
        setMode(MODE_ENCLOSE);
    }

    public FreeCutImageView(Context context) {
        this(context, null);
        mContext = context;
        init();
    }

    /**
     * mContext is set before init(), which reads the touch slop through it.
     */
    public FreeCutImageView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        init();
    }

    /***
     * 撤销到上一步
     *
     * @return true=可以继续撤销，false=不能继续撤销
     */
    public boolean revert() {
        // Nothing to undo: the index is -1 after undoing everything or after clear(). mCutListener
        // is called without a null check here, in restore and in addNewHistoryNode, so it must be
        // set before gestures end.
        if (mCurNodeIdx < 0 || mHistoryList.isEmpty()) {
            Log.d("history", "1");
            mCutListener.onHistoryChange(mCurNodeIdx, mHistoryList.isEmpty() ? 0 : mHistoryList.size());
            return false;
        }
        int oldMode = mMode;
        HistoryNode node = mHistoryList.get(mCurNodeIdx);
        // Paints the undone path back in opaque black; pen uses width plus 2 in setRevertMode so
        // the anti-aliased edge is covered too. Erase nodes are not painted, since replaying the
        // older nodes below clears again what they blackened.
        if (node.mMode != MODE_ERASE) {
            setRevertMode(node.mMode);
            mCanvas.drawPath(node.mPath, mPathPaint);
        }
        // Replays nodes 0 to idx-1 in order, so areas the undone node covered but older nodes had
        // cleared are cleared again, and later erases still win over earlier clears.
        for (int i = 0; i < mCurNodeIdx; i++) {
            node = mHistoryList.get(i);
            Path path = new Path(node.mPath);
            if (Build.VERSION.SDK_INT >= 19) {
                // Intersecting a copy with itself gives an empty path only when the path encloses
                // no fill area, so such nodes are skipped on API 19 and later.
                path.op(node.mPath, Path.Op.INTERSECT);
                if (path.isEmpty()) {
                    continue;
                }
            }
            setMode(node.mMode);
            mCanvas.drawPath(node.mPath, mPathPaint);
        }
        // Puts back the user's mode, since the replay switched mPathPaint.
        setMode(oldMode);
        invalidate();
        Log.d("history", "1");
        // Example: three nodes at index 2 undo node 2, report index 1 and return true; undoing at
        // index 0 reports -1 and returns false.
        mCutListener.onHistoryChange(--mCurNodeIdx, mHistoryList.size());
        return mCurNodeIdx >= 0;
    }

    /***
     * 重做上一个被撤销的操作
     *
     * @return true=可以继续重做，false=不能继续重做
     */
    public boolean restore() {
        // size is the last valid index; an index at or past it leaves nothing to redo.
        int size = mHistoryList.size() - 1;
        if (mCurNodeIdx >= size) {
            mCutListener.onHistoryChange(mCurNodeIdx, mHistoryList.size());
            return false;
        }
        // After clear() or undoing everything the index is -1, so the first redo lands on node 0.
        if (++mCurNodeIdx < 0) {
            mCurNodeIdx = 0;
        }
        int oldMode = mMode;
        HistoryNode node = mHistoryList.get(mCurNodeIdx);
        // Only this node is reapplied on top of the mask; the nodes before it are already drawn.
        setMode(node.mMode);
        mCanvas.drawPath(node.mPath, mPathPaint);
        setMode(oldMode);
        invalidate();
        mCutListener.onHistoryChange(mCurNodeIdx, mHistoryList.size());
        // Example: with three nodes, moving from index 1 to 2 returns false, since 2 is the last
        // index.
        return mCurNodeIdx < size;
    }

    /**
     * Chooses the paint that gestures draw with. Enclose and pen share mClearPaint, so switching
     * between them restyles it; erase uses the black mask paint at double width, 80 px with the
     * default 40.
     */
    public void setMode(int mode) {
        mMode = mode;
        switch (mode) {
            case MODE_ENCLOSE:
                mPathPaint = mClearPaint;
                mPathPaint.setStyle(Paint.Style.FILL);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_PEN:
                mPathPaint = mClearPaint;
                mPathPaint.setStyle(Paint.Style.STROKE);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_ERASE:
                mPathPaint = mMaskPaint;
                mPathPaint.setStyle(Paint.Style.STROKE);
                mPathPaint.setStrokeWidth(mPathWidth * 2);
                break;
        }
    }

    /**
     * Like setMode but with the black mask paint, to paint an undone node back; MODE_ERASE has no
     * case and leaves mPathPaint as it was.
     */
    public void setRevertMode(int mode) {
        mMode = mode;
        switch (mode) {
            case MODE_ENCLOSE:
                mPathPaint = mMaskPaint;
                mPathPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_PEN:
                mPathPaint = mMaskPaint;
                mPathPaint.setStyle(Paint.Style.STROKE);
                mPathPaint.setStrokeWidth(mPathWidth + 2);
                break;
        }
    }

    /**
     * Repaints the whole mask opaque and drops all history; index -1 tells addNewHistoryNode and
     * restore that nothing is applied. Needs mCanvas and maskRect from onGlobalLayout.
     */
    public void clear() {
        mHadStarted = false;
        mFirstPoint = null;
        mHistoryList.clear();
        mCurNodeIdx = -1;
        setRevertMode(MODE_ENCLOSE);
        mCanvas.drawRect(maskRect, mPathPaint);
        setMode(MODE_ENCLOSE);
        unRemovableRect = null;
        invalidate();
    }

    public void setCutListener(CutListener listener) {
        mCutListener = listener;
    }

    @Override
    public void onOuterMatrixChanged(PinchImageView view) {
        // Refreshes the cached bounds and inverse on every pan or zoom, so the next touch maps
        // correctly.
        mImageBound = getImageBound(null);
        mOuterMatrix = getOuterMatrix(null);
        mOuterMatrix.invert(invertMatrix);
        // Example: unzoomed width 500 and current width 750 give 1.5, reported as 150; changes
        // under 0.01 are not reported.
        float scale = mImageBound.width() / imageVisibleRect.width();
        if (Math.abs(scale - mScale) < 0.01) {
            return;
        }
        mScale = scale;
        if (mCutListener != null) {
            mCutListener.onScaleChanged((int) (mScale * 100));
        }
    }

    @Override
    public void onGlobalLayout() {
        int width = getWidth();
        int height = getHeight();

        if (width <= 0 || height <= 0) {
            return;
        }

        // A size change starts a new all-opaque mask at the new size; the old bitmap is recycled
        // and its contents are not carried over.
        if (maskRect == null || maskRect.width() != width || maskRect.height() != height) {
            maskRect = new Rect(0, 0, width, height);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawRect(maskRect, mMaskPaint);
        }

        mOuterMatrix = getOuterMatrix(null);
        // imageVisibleRect is taken only while unzoomed, because it is the mask area that lines up
        // with the image at no zoom.
        if (!mOuterMatrix.isIdentity()) {
            return;
        }

        mImageBound = getImageBound(null);
        if (imageVisibleRect == null || imageVisibleRect.width() != (int) mImageBound.width() || imageVisibleRect.height() != (int) mImageBound.height()) {
            imageVisibleRect = new Rect((int) mImageBound.left, (int) mImageBound.top, (int) mImageBound.right, (int) mImageBound.bottom);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and removed on detach, so callbacks stop with the window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        addOuterMatrixChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        removeOuterMatrixChangedListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask is in unzoomed coordinates: its imageVisibleRect part is stretched onto the
        // zoomed image bounds, so it pans and zooms with the image. The bitmap, rect and bounds
        // must already be set by onGlobalLayout.
        canvas.drawBitmap(mBitmap, imageVisibleRect, mImageBound, mMaskAlphaPaint);
        if (mPath != null && mMode == MODE_ENCLOSE) {
            // mPath is in unzoomed coordinates, so the preview is mapped by the outer matrix to
            // follow the zoom.
            mPath.transform(mOuterMatrix, mEncloseBoundPath);
            canvas.drawPath(mEncloseBoundPath, mEncloseBoundPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-pointer events go only to the superclass zoom handling.
        if (event.getPointerCount() > 1) {
            hasMultiFinger = true;
            return super.onTouchEvent(event);
        }

        // Single-finger moves are kept from the superclass so a drag draws instead of panning;
        // down and up still reach it.
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            super.onTouchEvent(event);
        }

        float[] srcPoints = new float[2];
        srcPoints[0] = event.getX();
        srcPoints[1] = event.getY();
        float[] dstPoints = new float[2];
        // Maps the touch through the inverse zoom so paths land in mask coordinates.
        invertMatrix.mapPoints(dstPoints, srcPoints);
        float eventX = dstPoints[0];
        float eventY = dstPoints[1];

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!hasMultiFinger) {
                    touchMove(eventX, eventY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (hasMultiFinger) {
                    // A gesture that used two fingers stops drawing. A pen or erase stroke already
                    // drawn on the mask is still added to history.
                    if (mHadStarted && mMode != MODE_ENCLOSE) {
                        addNewHistoryNode();
                    }
                    // With no first point, touchMove ignores the gesture until the next down.
                    mFirstPoint = null;
                } else {
                    touchUp(eventX, eventY);
                }
                // Resets for the next gesture.
                hasMultiFinger = false;
                break;
        }
        return true;
    }

    /***
     * 开始一个新的路径，从手指按下的位置起笔
     */
    private void drawStartPoint() {
        mPath = new Path();
        mPath.moveTo(mFirstPoint.x, mFirstPoint.y);
    }

    private void addNewHistoryNode() {
        // A negative index means every node was undone, so all are discarded; otherwise nodes
        // after the index were undone and are cut off, which ends redo.
        int listSize = mHistoryList.size();
        if (mCurNodeIdx < 0) {
            mHistoryList.clear();
        } else if (mCurNodeIdx >= 0 && mCurNodeIdx < --listSize) {
            mHistoryList = mHistoryList.subList(0, mCurNodeIdx + 1);
        }
        // At the cap the oldest node leaves, and its cleared bounds are merged into
        // unRemovableRect so computeCropRegion still covers that area.
        if (mHistoryList.size() >= MAX_HISTORY_NUM) {
            HistoryNode removeNode = mHistoryList.get(0);
            if (removeNode.mMode != MODE_ERASE) {
                if (unRemovableRect == null) {
                    unRemovableRect = getClearedBound(removeNode);
                } else {
                    unRemovableRect.union(getClearedBound(removeNode));
                }
            }
            mHistoryList.remove(0);
        }
        // The node keeps the live mPath object, not a copy, so later changes to mPath appear in
        // the node.
        mHistoryList.add(new HistoryNode(mPath, mMode));
        mCurNodeIdx = mHistoryList.size() - 1;
        mCutListener.onHistoryChange(mCurNodeIdx, mHistoryList.size());
    }


    private void touchDown(float x, float y) {
        // Starts a new gesture; no path exists until touchMove begins one.
        mFirstPoint = new PointF(x, y);
        mHadStarted = false;
    }

    private void touchMove(float x, float y) {
        if (mFirstPoint == null) {
            return;
        }
        if (!mHadStarted) {
            if (mMode == MODE_ENCLOSE) {
                // Example: a touch slop of 8 gives 64, so a move 6 and 5 px away (36 + 25 = 61) is
                // ignored.
                if (pointsDistance(mFirstPoint, (int) x, (int) y) < mMoveSlop) {
                    return;
                }
            }
            // The path starts at the down point, so the movement inside the slop becomes its first
            // segment.
            drawStartPoint();
            mHadStarted = true;
        }
        mPath.lineTo(x, y);
        if (mMode != MODE_ENCLOSE) {
            // Pen and erase paint the whole growing path on each move, so the mask updates during
            // the drag; enclose only shows its outline in onDraw.
            mCanvas.drawPath(mPath, mPathPaint);
        }
        invalidate();
    }


    private void touchUp(float x, float y) {
        // A gesture that never passed the start check adds nothing.
        if (!mHadStarted) {
            return;
        }
        // The node is added before the closing segments, but since it holds the same Path, the
        // closing lines below end up in the stored path too.
        addNewHistoryNode();
        if (mMode != MODE_ENCLOSE) {
            mPath = null;
            return;
        }
        mPath.lineTo(x, y);
        // Closes the lasso back to the down point and clears its filled area.
        mPath.lineTo(mFirstPoint.x, mFirstPoint.y);
        mCanvas.drawPath(mPath, mPathPaint);
        // Clearing mPath ends the dashed preview in onDraw.
        mPath = null;
        invalidate();
    }

    private RectF getClearedBound(HistoryNode node) {
        RectF bounds = node.getBound();
        if (node.mMode == MODE_PEN) {
            // A pen stroke reaches half the brush width past its path on each side; example: width
            // 40 grows each side by 20. Enclose nodes are fills, so their path bounds already
            // match.
            bounds.inset(-mPathWidth / 2f, -mPathWidth / 2f);
        }
        return bounds;
    }

    private int pointsDistance(PointF p, int x2, int y2) {
        int x1 = (int) p.x;
        int y1 = (int) p.y;

        // Squared distance in whole pixels, compared with the squared slop to avoid a square root.
        int distance = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        return distance;
    }

    private RectF computeCropRegion() {
        // Union of cleared bounds of applied nodes 0 to mCurNodeIdx plus evicted ones in
        // unRemovableRect, in unzoomed view coordinates; undone nodes and erase strokes in the
        // loop do not widen it.
        RectF bounds = new RectF(unRemovableRect);
        if (mHistoryList == null || mHistoryList.size() == 0) {
            return bounds;
        }
        int startIdx = 0;
        // With no evicted area, the union is seeded from node 0's bound instead of the copied
        // rect.
        if (unRemovableRect == null && mCurNodeIdx >= 0) {
            bounds = getClearedBound(mHistoryList.get(0));
            startIdx = 1;
        }

        for (int i = startIdx; i <= mCurNodeIdx; i++) {
            HistoryNode node = mHistoryList.get(i);
            if (node.mMode != MODE_ERASE) {
                bounds.union(getClearedBound(node));
            }
        }
        return bounds;
    }

    /**
     * Bound to the looper of the thread that built the view.
     */
    private Handler mHandler = new Handler();

    private Runnable saveResult = new Runnable() {

        @Override
        public void run() {
            RectF cropRect = computeCropRegion();
            // Less than 5 px on either side counts as nothing selected.
            if (cropRect == null || cropRect.width() < 5f || cropRect.height() < 5f) {
                if (mCutListener != null) {
                    mCutListener.onResultSave(null);
                }
                CustomToask.showToast("没有要保存的区域");
                return;
            }
            // Clamps to the unzoomed image so areas drawn off the image are not exported.
            cropRect.left = Math.max(cropRect.left, imageVisibleRect.left);
            cropRect.top = Math.max(cropRect.top, imageVisibleRect.top);
            cropRect.right = Math.min(cropRect.right, imageVisibleRect.right);
            cropRect.bottom = Math.min(cropRect.bottom, imageVisibleRect.bottom);
            Rect srcRect = new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
            Rect desRect = new Rect(0, 0, srcRect.width(), srcRect.height());
            if (desRect.width() <= 0 || desRect.height() <= 0) {
                if (mCutListener != null) {
                    mCutListener.onResultSave(null);
                }
                CustomToask.showToast("没有要保存的区域");
                return;
            }
            Bitmap myBitmap = Bitmap.createBitmap(desRect.width(), desRect.height(), Bitmap.Config.ARGB_8888);
            Canvas tmpCanvas = new Canvas(myBitmap);
            Paint tmpPaint = new Paint();
            tmpPaint.setAntiAlias(true);
            tmpPaint.setStyle(Paint.Style.STROKE);
            // The mask crop goes in first as destination: alpha 0 where selected, opaque where
            // not.
            tmpCanvas.drawBitmap(mBitmap, srcRect, desRect, tmpPaint);

            // SRC_OUT keeps the source only where destination alpha is 0, so selected pixels take
            // the image and the rest become transparent.
            tmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

            Bitmap imgBitmap = null;
            Drawable imgDrawable = getDrawable();
            if (imgDrawable instanceof GlideBitmapDrawable) {
                imgBitmap = ((GlideBitmapDrawable)imgDrawable).getBitmap();
                Matrix matrix = getInnerMatrix(null);
                // The bitmap is redrawn through the inner matrix; the result starts at 0, so the
                // view-space crop is shifted by the visible rect's origin to index it.
                imgBitmap = Bitmap.createBitmap(imgBitmap, 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight(), matrix, false);
                srcRect.offset(-imageVisibleRect.left, -imageVisibleRect.top);
            } else if (imgDrawable instanceof BitmapDrawable) {
                imgBitmap = ((BitmapDrawable) imgDrawable).getBitmap();
                Matrix matrix = getInnerMatrix(null);
                imgBitmap = Bitmap.createBitmap(imgBitmap, 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight(), matrix, false);
                srcRect.offset(-imageVisibleRect.left, -imageVisibleRect.top);
            } else {
                // Other drawables fall back to the view's drawing cache, which is already in view
                // coordinates, so srcRect is not shifted.
                setDrawingCacheEnabled(true);
                imgBitmap = Bitmap.createBitmap(getDrawingCache());
                setDrawingCacheEnabled(false);
            }
            
            if (imgBitmap == null) {
                if (mCutListener != null) {
                	mCutListener.onResultSave(null);
                }
                CustomToask.showToast("获取原始图片失败");
                return;
            }
            tmpCanvas.drawBitmap(imgBitmap, srcRect, desRect, tmpPaint);
            tmpCanvas.save(Canvas.ALL_SAVE_FLAG);
            // The file is named by the current time in milliseconds.
            final String filepath = "/sdcard/" + String.valueOf(System.currentTimeMillis()) + ".png";
            BitmapUtils.saveBitmap(filepath, myBitmap, 90);
            CustomToask.showToast("保存完成");
            if (mCutListener != null) {
            	mCutListener.onResultSave(myBitmap);
            }
            invalidate();
        }
    };

    /**
     * Calls reset() and runs saveResult 100 ms later on mHandler, so the save happens after this
     * call returns.
     */
    public void saveBitmap() {
        reset();
        mHandler.postDelayed(saveResult, 100);
    }

    /**
     * Same crop and compose as saveResult but run at once, writing to the external cache path and
     * returning that path, or null on failure; an empty clamped crop returns without calling the
     * listener.
     */
    public String getBitmapPath() {
        reset();
        RectF cropRect = computeCropRegion();
        if (cropRect == null || cropRect.width() < 5f || cropRect.height() < 5f) {
            if (mCutListener != null) {
                mCutListener.onResultSave(null);
            }
            CustomToask.showToast("没有要保存的区域");
            return null;
        }
        cropRect.left = Math.max(cropRect.left, imageVisibleRect.left);
        cropRect.top = Math.max(cropRect.top, imageVisibleRect.top);
        cropRect.right = Math.min(cropRect.right, imageVisibleRect.right);
        cropRect.bottom = Math.min(cropRect.bottom, imageVisibleRect.bottom);
        Rect srcRect = new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
        Rect desRect = new Rect(0, 0, srcRect.width(), srcRect.height());
        if (desRect.width() == 0 || desRect.width() < 0 || desRect.height() <= 0) {
            return null;
        }
        Bitmap myBitmap = Bitmap.createBitmap(desRect.width(), desRect.height(), Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(myBitmap);
        Paint tmpPaint = new Paint();
        tmpPaint.setAntiAlias(true);
        tmpPaint.setStyle(Paint.Style.STROKE);
        tmpCanvas.drawBitmap(mBitmap, srcRect, desRect, tmpPaint);

        tmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        Bitmap imgBitmap = null;
        Drawable imgDrawable = getDrawable();
        if (imgDrawable instanceof GlideBitmapDrawable) {
            imgBitmap = ((GlideBitmapDrawable)imgDrawable).getBitmap();
            Matrix matrix = getInnerMatrix(null);
            imgBitmap = Bitmap.createBitmap(imgBitmap, 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight(), matrix, false);
            srcRect.offset(-imageVisibleRect.left, -imageVisibleRect.top);
        } else if (imgDrawable instanceof BitmapDrawable) {
            imgBitmap = ((BitmapDrawable) imgDrawable).getBitmap();
            Matrix matrix = getInnerMatrix(null);
            imgBitmap = Bitmap.createBitmap(imgBitmap, 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight(), matrix, false);
            srcRect.offset(-imageVisibleRect.left, -imageVisibleRect.top);
        } else {
            setDrawingCacheEnabled(true);
            imgBitmap = Bitmap.createBitmap(getDrawingCache());
            setDrawingCacheEnabled(false);
        }

        if (imgBitmap == null) {
            if (mCutListener != null) {
                mCutListener.onResultSave(null);
            }
            CustomToask.showToast("获取原始图片失败");
            return null;
        }

        tmpCanvas.drawBitmap(imgBitmap, srcRect, desRect, tmpPaint);
        tmpCanvas.save(Canvas.ALL_SAVE_FLAG);

        String fileName = String.valueOf(System.currentTimeMillis());
        final String filepath = FileUtils.getExternalCachePath() + "/" + fileName + ".png";
        BitmapUtils.saveBitmap(filepath, myBitmap, 90);
        if (mCutListener != null) {
            mCutListener.onResultSave(myBitmap);
        }
        invalidate();
        return FileUtils.getExternalCachePath() + "/" + fileName + ".png";
    }
}
