package com.evrovex.diary.widget.record;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Keeps the device's last known orientation in degrees (0..359) from the sensor and tells its
 * listener each time it changes; an unknown orientation (flat device) keeps the last value. The
 * sensor is on while a listener is set.
 */
public class OrientationDetector extends OrientationEventListener {

    private int mOrientation;
    private OrientationChangedListener mOrientationChangedListener;

    public OrientationDetector(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || orientation == mOrientation) {
            return;
        }
        mOrientation = orientation;
        if (mOrientationChangedListener != null) {
            mOrientationChangedListener.onOrientationChanged();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    /** The sensor is listened to while there is a listener; null stops listening. */
    public void setOrientationChangedListener(OrientationChangedListener listener) {
        mOrientationChangedListener = listener;
        if (listener != null && canDetectOrientation()) {
            enable();
        } else {
            disable();
        }
    }

    public interface OrientationChangedListener {
        void onOrientationChanged();
    }
}
