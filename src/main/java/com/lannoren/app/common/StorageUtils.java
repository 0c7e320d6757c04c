package com.lannoren.app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks on text typed into forms or kept as a path: empty, dates, numbers.
 */
public class StorageUtils {
    /**
     * Month and day may have one or two digits and are not checked as a real calendar date.
     */
    private static final Pattern YEAR_OR_DATE = Pattern.compile("\\d{4}(-\\d{1,2}(-\\d{1,2})?)?");
    private static final Pattern DAY = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A year ("2008"), or a year with month or with month and day ("2008-6-1"). */
    public static boolean isDate(String s) {
        return s != null && YEAR_OR_DATE.matcher(s).matches();
    }

    /** A real calendar date written yyyy-MM-dd. */
    public static boolean isDateFormat(String s) {
        if (s == null || !DAY.matcher(s).matches()) {
            return false;
        }
        // Made on each call because SimpleDateFormat is not thread-safe. Non-lenient, so
        // "2008-02-30" is rejected instead of rolling into March.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isValidDateFormat(String s) {
        return isDateFormat(s);
    }

    /** A decimal number. */
    public static boolean isNumber(String s) {
        try {
            // This also accepts "1e3", "NaN", "Infinity" and surrounding spaces. Null throws and
            // gives false.
            Double.parseDouble(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Digits only. */
    public static boolean isDigits(String s) {
        // Allows no sign and sets no length limit, so any digit count passes.
        return s != null && s.matches("\\d+");
    }

    /** A whole number. */
    public static boolean isInteger(String s) {
        try {
            // A leading + or - is allowed. Values beyond int range, such as "3000000000", and null
            // give false.
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
