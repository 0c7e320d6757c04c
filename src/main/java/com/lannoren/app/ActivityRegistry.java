package com.lannoren.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, in the order they were created, so the app can close them all at once.
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Finishing runs over a copy, so the list may change during the loop, for instance through
        // removeActivity.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Cleared afterwards because finish() only asks an activity to close and leaves the
        // registry as it was.
        activities.clear();
    }
}
