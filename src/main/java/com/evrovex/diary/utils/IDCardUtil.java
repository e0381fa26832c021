package com.evrovex.diary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number: its length, digits, birth date and, for 18 digits, the
 * check digit.
 */
public class IDCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * The number itself when it is valid (an 18-digit number with its check letter in upper
     * case; a 15-digit one in its 18-digit form when to18 is set), else a message that says what
     * is wrong.
     */
    public static String validate_effective(String number, boolean to18) {
        String id = number == null ? "" : number.trim();
        if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return "ID number: 15 digits expected";
            }
            String id17 = id.substring(0, 6) + "19" + id.substring(6);
            if (!isDate(id17.substring(6, 14))) {
                return "ID number: invalid birth date";
            }
            return to18 ? id17 + checkCode(id17) : id;
        }
        if (id.length() == 18) {
            if (!id.matches("\\d{17}[0-9Xx]")) {
                return "ID number: 17 digits and a digit or X expected";
            }
            if (!isDate(id.substring(6, 14))) {
                return "ID number: invalid birth date";
            }
            String upper = id.toUpperCase(Locale.ROOT);
            if (upper.charAt(17) != checkCode(upper.substring(0, 17))) {
                return "ID number: wrong check digit";
            }
            return upper;
        }
        return "ID number: 15 or 18 characters expected";
    }

    private static char checkCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    /** A real past day in yyyyMMdd. */
    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.getTime() <= System.currentTimeMillis() && yyyyMMdd.compareTo("18000101") >= 0;
        } catch (ParseException e) {
            return false;
        }
    }
}
