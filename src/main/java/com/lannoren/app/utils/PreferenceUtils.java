package com.lannoren.app.utils;

import android.content.Context;

/**
 * Small values kept across starts (the search screens' histories), in the "PlasPrefs"
 * preferences.
 */
public class PreferenceUtils {
    private static final String FILE = "PlasPrefs";

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background; a getString right after already sees the new
        // value.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
