package com.evrovex.diary.utils;

import android.graphics.PointF;

import java.util.List;

/**
 * A polygon (the corners of a rotated view, in order) that tells whether a point lies inside.
 */
public class Lasso {

    private final float[] mPolyX;
    private final float[] mPolyY;

    public Lasso(List<PointF> points) {
        int size = points.size();
        mPolyX = new float[size];
        mPolyY = new float[size];
        for (int i = 0; i < size; i++) {
            mPolyX[i] = points.get(i).x;
            mPolyY[i] = points.get(i).y;
        }
    }

    /** Even-odd ray casting: true when (x, y) is inside the polygon. */
    public boolean contains(float x, float y) {
        boolean inside = false;
        int count = mPolyX.length;
        for (int i = 0, j = count - 1; i < count; j = i++) {
            if ((mPolyY[i] > y) != (mPolyY[j] > y)
                    && x < (mPolyX[j] - mPolyX[i]) * (y - mPolyY[i]) / (mPolyY[j] - mPolyY[i]) + mPolyX[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
