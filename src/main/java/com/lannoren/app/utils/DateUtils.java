package com.lannoren.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates picked in the forms: formatting as "yyyy-MM-dd HH:mm" (callers cut the first 10
 * characters for the date) and the checks the forms make against now and between two dates.
 * The checks read "yyyy-MM-dd HH:mm" as well as plain "yyyy-MM-dd" dates; text that is neither
 * fails every check.
 */
public class DateUtils {
    /**
     * MINUTE is a long, so the products below are long arithmetic. DAY is 86,400,000 ms.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    public static String format(long millis) {
        // A new SimpleDateFormat each call, since that class is not thread-safe. The time is shown
        // in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return format(millis);
    }

    public static String formatDateTime(long millis) {
        return format(millis);
    }

    public static String formatMillis(long millis) {
        return format(millis);
    }

    public static String formatTime(long millis) {
        return format(millis);
    }

    public static String toTimeString(long millis) {
        return format(millis);
    }

    public static String toDisplayTime(long millis) {
        return format(millis);
    }

    /** True when the time is earlier than now. */
    public static boolean isBeforeNow(String time) {
        Date date = parse(time);
        return date != null && date.getTime() < System.currentTimeMillis();
    }

    /** True when the time is less than half an hour from now (or past). */
    public static boolean isWithinHalfHour(String time) {
        Date date = parse(time);
        // Past times count too: anything earlier than now plus 30 minutes.
        return date != null && date.getTime() < System.currentTimeMillis() + 30 * MINUTE;
    }

    public static boolean isTooEarly(String time) {
        return isWithinHalfHour(time);
    }

    /** True when the later time is less than two days after the earlier one. */
    public static boolean lessThanTwoDaysApart(String later, String earlier) {
        Date end = parse(later);
        Date start = parse(earlier);
        // The check is strictly less than. Exactly 48 hours apart is not too close. A later time
        // before the earlier one gives a negative gap and counts as too close.
        return end != null && start != null && end.getTime() - start.getTime() < 2 * DAY;
    }

    public static boolean isTooClose(String later, String earlier) {
        return lessThanTwoDaysApart(later, earlier);
    }

    public static boolean isWithinTwoDays(String later, String earlier) {
        return lessThanTwoDaysApart(later, earlier);
    }

    /** True when "to" lies more than the given number of days after "from". */
    public static boolean exceedsDays(String from, String to, int days) {
        Date start = parse(from);
        Date end = parse(to);
        // days * DAY is long arithmetic, so large day counts do not overflow int. Exactly the
        // given number of days apart does not exceed.
        return start != null && end != null && end.getTime() - start.getTime() > days * DAY;
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        // "yyyy-MM-dd" is exactly 10 characters and reads as midnight of that day; longer text is
        // read with the time.
        String pattern = time.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            // The format is lenient by default, so out-of-range fields roll over instead of
            // failing. Text after the matched pattern is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
