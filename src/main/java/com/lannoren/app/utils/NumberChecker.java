package com.lannoren.app.utils;

/**
 * Checks on the numbers typed into the forms (quantities, prices). Text that is not a number
 * fails every comparison.
 */
public class NumberChecker {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when min <= value < max: "不得低于min,必须小于max". */
    public static boolean isInRange(String value, double min, double max) {
        Double v = toNumber(value);
        // The upper bound is exclusive: with max 100, "100" fails and "99.9" passes.
        return v != null && v >= min && v < max;
    }

    /** True when a <= b. */
    public static boolean isNotGreaterThan(String a, String b) {
        Double x = toNumber(a);
        Double y = toNumber(b);
        return x != null && y != null && x <= y;
    }

    /** True when a < b. */
    public static boolean isLessThan(String a, String b) {
        Double x = toNumber(a);
        Double y = toNumber(b);
        return x != null && y != null && x < y;
    }

    private static Double toNumber(String s) {
        try {
            // Null text throws from trim and non-numbers from valueOf. Both give null, so every
            // comparison fails.
            return Double.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
