package com.lannoren.app.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper, for the screens' timed tasks (banner autoplay).
 */
public class MainHandler extends Handler {
    public MainHandler() {
        // Tied to the main looper, so posted tasks run on the UI thread, whatever thread creates
        // it.
        super(Looper.getMainLooper());
    }
}
