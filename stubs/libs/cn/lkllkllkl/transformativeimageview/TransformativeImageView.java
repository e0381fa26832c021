// Stand-in for TransformativeImageView, an ImageView that the user transforms by hand: the
// picture starts centred to fit, one finger drags it, two fingers scale and rotate it.
package cn.lkllkllkl.transformativeimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TransformativeImageView extends ImageView {

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private float mLastX;
    private float mLastY;
    private float mLastDistance;
    private float mLastAngle;
    private float mScale = 1f;

    public TransformativeImageView(Context context) {
        this(context, null);
    }

    public TransformativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    private void fitCenter() {
        // Called from ImageView's constructor too, before this class's fields exist.
        if (mMatrix == null) {
            return;
        }
        mMatrix.reset();
        mScale = 1f;
        Drawable drawable = getDrawable();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                resetGesture(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = midX(event, -1);
                float y = midY(event, -1);
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    float angle = angle(event);
                    if (mLastDistance > 0) {
                        float factor = distance / mLastDistance;
                        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
                        factor = newScale / mScale;
                        mScale = newScale;
                        mMatrix.postScale(factor, factor, x, y);
                        mMatrix.postRotate(angle - mLastAngle, x, y);
                    }
                    mLastDistance = distance;
                    mLastAngle = angle;
                }
                mLastX = x;
                mLastY = y;
                setImageMatrix(mMatrix);
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts the gesture again from the pointers that stay down (skipping the one lifting). */
    private void resetGesture(MotionEvent event, int skip) {
        mLastX = midX(event, skip);
        mLastY = midY(event, skip);
        int remaining = event.getPointerCount() - (skip >= 0 ? 1 : 0);
        if (remaining >= 2 && skip < 0) {
            mLastDistance = distance(event);
            mLastAngle = angle(event);
        } else {
            mLastDistance = 0;
            mLastAngle = 0;
        }
    }

    private static float midX(MotionEvent event, int skip) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += event.getX(i);
                count++;
            }
        }
        return count == 0 ? event.getX() : sum / count;
    }

    private static float midY(MotionEvent event, int skip) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += event.getY(i);
                count++;
            }
        }
        return count == 0 ? event.getY() : sum / count;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
