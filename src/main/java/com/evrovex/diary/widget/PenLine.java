/*
 * A hand-drawn stroke: its points plus color, alpha, width and shape, serializable, with the
 * drawable Path objects rebuilt from those points and excluded from serialization. linePath builds
 * one smoothed path in the points' own coordinates. linePath2 moves the stroke so its smallest x
 * and y sit near the origin, plus padding, and also builds left and right paths offset by the
 * stroke width. drawPath draws only mPath.
 */
package com.evrovex.diary.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手绘路径
 */
public class PenLine implements Serializable {

    /**
     * Serialized; the paths below must be rebuilt from it after loading.
     */
    public List<Point> points;
    public float lightAlpha;
    public int lightColor;
    public String lightShape;
    public float lightWidth;
    ///////////////////////////////////////////////////////////////////////////
    // 用于绘制的数据
    ///////////////////////////////////////////////////////////////////////////
    @Expose(deserialize = false, serialize = false)
    public transient Path mPath;
    @Expose(deserialize = false, serialize = false)
    public transient Path mLeftPath;
    @Expose(deserialize = false, serialize = false)
    public transient Path mRightPath;

    private static final long serialVersionUID = -2171255356626273296L;

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public float getLightAlpha() {
        return lightAlpha;
    }

    public void setLightAlpha(float lightAlpha) {
        this.lightAlpha = lightAlpha;
    }

    public int getLightColor() {
        return lightColor;
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public String getLightShape() {
        return lightShape;
    }

    public void setLightShape(String lightShape) {
        this.lightShape = lightShape;
    }

    public float getLightWidth() {
        return lightWidth;
    }

    public void setLightWidth(float lightWidth) {
        this.lightWidth = lightWidth;
    }

    public Path getPath() {
        return mPath;
    }

    public void setPath(Path path) {
        mPath = path;
    }

    public void drawPath(Canvas canvas, Paint paint) {
        // 绘线
        if (mPath != null) {
            canvas.drawPath(mPath, paint);
        }
    }

    /**
     * Smooths the stroke with quadratic curves: each middle point bends toward the previous point
     * and ends at the midpoint between the two, and the last point is joined with a straight line.
     * For (0,0), (10,0), (20,10) this is moveTo(0,0), quadTo((0,0),(5,0)), lineTo(20,10). An empty
     * list gives an empty path, and null leaves the old path in place.
     */
    public void linePath(List<Point> points) {

        if (points == null) {
            return;
        }
        mPath = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                mPath.moveTo(points.get(i).getX(), points.get(i).getY());
            } else if (i == points.size() - 1) {
                mPath.lineTo(points.get(i).getX(), points.get(i).getY());
            } else {
                mPath.quadTo(points.get(i - 1).getX(), points.get(i - 1).getY(), (points.get(i - 1).getX() + points.get(i).getX()) / 2, (points.get(i - 1).getY() +
                        points.get(i).getY()) / 2);
            }
        }
    }

    //获取最小值
    public float getMinValue(List<Float> list) {
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * points must be non-empty, because getMinValue throws on an empty list.
     */
    public void linePath2(List<Point> points, int shadowRadius, int dx, float lightWidth) {

        if (points == null) {
            return;
        }

        List<Float> xList = new ArrayList<Float>();

        for (Point point : points) {
            xList.add(point.getX());
        }

        float x_min_value = getMinValue(xList);

        List<Float> yList = new ArrayList<Float>();

        for (Point point : points) {
            yList.add(point.getY());
        }

        float y_min_value = getMinValue(yList);

        // Every point is shifted by minus the minimum x plus shadowRadius/2 plus dx/2, and minus
        // the minimum y plus shadowRadius/2 plus the parameter lightWidth/2; shadowRadius/2 and
        // dx/2 are integer divisions. With shadowRadius 4, dx 6, lightWidth 2 and points (10,20),
        // (14,22), the path starts at (5,3) and curves toward (7,4).
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                mPath = new Path();
                mPath.moveTo(points.get(i).getX() - x_min_value + shadowRadius / 2 + dx / 2, points.get(i).getY() - y_min_value + shadowRadius / 2 + lightWidth / 2);


                // The left path sits lightWidth to the left and half of the field lightWidth
                // higher; the right path sits the same distances to the right and lower.
                mLeftPath = new Path();
                mLeftPath.moveTo(points.get(i).getX() - x_min_value + shadowRadius / 2 + dx / 2 - (int) lightWidth, (float) (points.get(i).getY() - y_min_value + shadowRadius / 2 + lightWidth / 2 - this.lightWidth * 0.5));

                mRightPath = new Path();
                mRightPath.moveTo(points.get(i).getX() - x_min_value + shadowRadius / 2 + dx / 2 + (int) lightWidth, (float) (points.get(i).getY() - y_min_value + shadowRadius / 2 + lightWidth / 2 + this.lightWidth * 0.5));

            } else {
                // Unlike linePath, the last point also gets a quadTo, so every path ends at the
                // midpoint of the last two points, not at the last point.
                mPath.quadTo(points.get(i - 1).getX() - x_min_value + shadowRadius / 2 + dx / 2, points.get(i - 1).getY() - y_min_value + shadowRadius / 2 + lightWidth / 2,
                        (points.get(i - 1).getX() - x_min_value + shadowRadius / 2 + dx / 2 + points.get(i).getX() - x_min_value + shadowRadius / 2 + dx / 2) / 2, (points.get(i - 1).getY()
                                - y_min_value
                                + shadowRadius / 2 + lightWidth / 2 + points.get(i).getY() - y_min_value + shadowRadius / 2 + lightWidth / 2) / 2);

                mLeftPath.quadTo(points.get(i - 1).getX() - x_min_value + shadowRadius / 2 + dx / 2 - lightWidth, (float) (points.get(i - 1).getY() - y_min_value + shadowRadius / 2 +
                        lightWidth / 2 - this.lightWidth * 0.5),
                        (points.get(i - 1).getX() - x_min_value + shadowRadius / 2 + dx / 2 + points.get(i).getX() - x_min_value + shadowRadius / 2 + dx / 2) / 2 - lightWidth, (float) ((points
                                .get(i - 1).getY()
                                - y_min_value + shadowRadius / 2 + lightWidth / 2 + points.get(i).getY() - y_min_value + shadowRadius / 2 + lightWidth / 2) /
                                2 - this.lightWidth * 0.5));

                mRightPath.quadTo(points.get(i - 1).getX() - x_min_value + shadowRadius / 2 + dx / 2 + lightWidth, (float) (points.get(i - 1).getY() - y_min_value +
                        shadowRadius / 2 +
                        lightWidth / 2 + this.lightWidth * 0.5),
                        (points.get(i - 1).getX() - x_min_value + shadowRadius / 2 + dx / 2 + points.get(i).getX() - x_min_value + shadowRadius / 2 + dx / 2) / 2 + lightWidth, (float) ((points
                                .get(i - 1).getY()
                                - y_min_value + shadowRadius / 2 + lightWidth / 2 + points.get(i).getY() - y_min_value + shadowRadius / 2 + lightWidth / 2) /
                                2 + this.lightWidth * 0.5));

            }
        }
    }
}
