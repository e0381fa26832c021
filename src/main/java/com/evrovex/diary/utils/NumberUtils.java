package com.evrovex.diary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number formatting: prices arrive in cents (fen) and show in yuan; large counts show in units of
 * ten thousand.
 */
public class NumberUtils {

    /** Cents as yuan with two decimals: 1234 gives "12.34". */
    public static String getPrice(int cents) {
        return getPrice(cents, "0.00");
    }

    /** Cents as yuan in the given DecimalFormat pattern: 1200 with "0" gives "12". */
    public static String getPrice(int cents, String pattern) {
        BigDecimal yuan = new BigDecimal(cents).divide(new BigDecimal(100));
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(yuan);
    }

    /** A count as text: below 10000 as is, else in ten thousands with one decimal and "w". */
    public static String intChange2Str(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return keepOneRadixPoint(number / 10000f) + "w";
    }

    /** One decimal, rounded half up: 1.25f gives "1.3". */
    public static String keepOneRadixPoint(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).toString();
    }

    public static int floatToInt(float value) {
        return Math.round(value);
    }

    /** The number in the text, or defaultValue when it is empty or not a number. */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
