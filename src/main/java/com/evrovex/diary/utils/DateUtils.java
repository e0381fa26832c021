package com.evrovex.diary.utils;

import android.content.Context;

import com.evrovex.diary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between milliseconds and the date texts of the app and the server. A text that does
 * not parse gives 0 ms.
 */
public class DateUtils {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Server time "yyyy-MM-dd HH:mm:ss" (diary addtime) to ms. */
    public static long date2MS(String date) {
        return date2MS(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static long date2MS(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Local diary date "yyyyMMddHHmm" to ms. */
    public static long date2MS2(String date) {
        return date2MS(date, "yyyyMMddHHmm");
    }

    /** Birthday "yyyy-MM-dd" to ms. */
    public static long date2MS3(String date) {
        return date2MS(date, "yyyy-MM-dd");
    }

    /** Server time "yyyy-MM-dd HH:mm:ss" (diary addtime) to ms. */
    public static long date2MS4(String date) {
        return date2MS(date);
    }

    /** "yyyy-MM-dd" to a date; today when it does not parse. */
    public static Date str2Date(String date) {
        long ms = date2MS3(date);
        return ms == 0 ? new Date() : new Date(ms);
    }

    /** Local diary date "yyyyMMddHHmm" to a date; now when it does not parse. */
    public static Date str2Date1(String date) {
        long ms = date2MS2(date);
        return ms == 0 ? new Date() : new Date(ms);
    }

    /** A time stamp (seconds, or ms when longer than 10 digits) as "yyyy-MM-dd HH:mm:ss". */
    public static String stamp2Date(String stamp) {
        long time = Long.parseLong(stamp.trim());
        if (stamp.trim().length() <= 10) {
            time *= 1000;
        }
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** "HH:mm:ss" without the seconds: "08:30:15" gives "08:30". */
    public static String TimedeleteSecond(String time) {
        int last = time.lastIndexOf(':');
        return last > 0 && time.indexOf(':') != last ? time.substring(0, last) : time;
    }

    /** Whole days from the first "yyyyMMdd" day to the second, negative when it is earlier. */
    public static int daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar from = Calendar.getInstance();
        from.setTime(format.parse(start));
        Calendar to = Calendar.getInstance();
        to.setTime(format.parse(end));
        // Rounded, so a day with a daylight saving shift still counts as one.
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (double) DAY_MS);
    }

    /**
     * Days left from now to the end of the day of ms: today gives a value in (0, 1], tomorrow in
     * (1, 2], a past day 0 or less.
     */
    public static double getDateFromToday(long ms) {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(ms);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        end.add(Calendar.DAY_OF_MONTH, 1);
        return (end.getTimeInMillis() - System.currentTimeMillis()) / (double) DAY_MS;
    }

    /** How long ago ms was ("5 min ago"), or the date for older times. */
    public static String getAddTime(long ms) {
        return Utils.getTime(ms);
    }

    /** Save time of a draft: the time of day when it was today, else the date and time. */
    public static String getDraftTime(Context context, long ms) {
        if (isToday(ms)) {
            return ms2HM(ms);
        }
        if (isSameDate(ms + DAY_MS, System.currentTimeMillis())) {
            return context.getString(R.string.yesterday) + " " + ms2HM(ms);
        }
        return ms2YMD_HM(ms);
    }

    public static boolean isToday(long ms) {
        return isSameDate(ms, System.currentTimeMillis());
    }

    public static boolean isSameDate(long one, long two) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(one);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(two);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int ms2Year(long ms) {
        return field(ms, Calendar.YEAR);
    }

    /** Month 1 to 12. */
    public static int ms2Month(long ms) {
        return field(ms, Calendar.MONTH) + 1;
    }

    public static int ms2Day(long ms) {
        return field(ms, Calendar.DAY_OF_MONTH);
    }

    /** Day of the week, Monday 1 to Sunday 7. */
    public static int ms2Week(long ms) {
        int day = field(ms, Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /** Name of the day of the week in the device's language. */
    public static String ms2WeekString(long ms) {
        return format(ms, "EEEE");
    }

    public static String ms2YM1(long ms) {
        return format(ms, "yyyy-MM");
    }

    public static String ms2YMD(long ms) {
        return format(ms, "yyyy-MM-dd");
    }

    public static String ms2YMD_DOT(long ms) {
        return format(ms, "yyyy.MM.dd");
    }

    public static String ms2HM(long ms) {
        return format(ms, "HH:mm");
    }

    public static String ms2YMD_HM(long ms) {
        return format(ms, "yyyy-MM-dd HH:mm");
    }

    public static String ms2YMD_HMS(long ms) {
        return format(ms, "yyyy-MM-dd HH:mm:ss");
    }

    /** A duration in ms as "mm:ss". */
    public static String videoTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static int field(long ms, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return calendar.get(field);
    }

    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }
}
