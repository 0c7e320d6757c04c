package com.lannoren.app.utils;

import java.util.regex.Pattern;

/**
 * String checks used across the app.
 */
public class StringUtils {
    /** Letters, digits, Chinese characters and _!@#$&*+=.| up to 40 characters: what a push tag may hold. */
    private static final Pattern TAG = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]{1,40}$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // Unlike isEmpty, text of whitespace only counts as blank.
        return s == null || s.trim().length() == 0;
    }

    /** Also true for the text "null" that the server sends for a missing value. */
    public static boolean isNullOrEmpty(String s) {
        // Only the lowercase text "null" matches; "NULL" and " null" do not.
        return isEmpty(s) || "null".equals(s);
    }

    public static boolean isValidTag(String s) {
        // The whole string must match: 1 to 40 characters, each from the allowed set.
        return s != null && TAG.matcher(s).matches();
    }
}
