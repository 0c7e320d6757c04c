package com.analytics.agent;

import android.app.Activity;

/**
 * Stand-in for the analytics agent the app was built with. It records nothing.
 */
public class Analytics {
    public static void setDebugMode(boolean enabled) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
