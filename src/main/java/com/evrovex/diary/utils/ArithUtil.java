package com.evrovex.diary.utils;

import java.math.BigDecimal;

/**
 * Exact decimal sums of floats, so 0.1f + 0.2f gives 0.3f.
 */
public class ArithUtil {

    public static float addFloat(float a, float b) {
        return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static float subFloat(float a, float b) {
        return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
    }
}
