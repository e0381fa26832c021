/*
 * A 2D point stored as floats, which can be turned into fractions of a height and scaled back to
 * pixels for another height.
 */
package com.evrovex.diary.widget;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 点
 */
public class Point implements Serializable {

    private float x;
    private float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    private static final long serialVersionUID = -1071250356646273291L;

    private float scaleFloat(float value) {
        // Rounds half-even to four decimal places, e.g. 0.123456 becomes 0.1235.
        return BigDecimal.valueOf(value).setScale(4, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * currentHeight must not be 0: the quotient would then be infinite or NaN, which
     * BigDecimal.valueOf rejects with NumberFormatException. For example, x 540 with height 1080
     * becomes 0.5.
     */
    public void handleData(int currentHeight) {
        x = scaleFloat(x / currentHeight);
        y = scaleFloat(y / currentHeight);
    }

    /**
     * Undoes handleData for a possibly different height, e.g. 0.5 with height 2160 becomes 1080;
     * the four-place rounding is not recovered.
     */
    public void restoreData(int currentHeight) {
        x *= currentHeight;
        y *= currentHeight;
    }
}
