package com.b.b.a.a;

/**
 * Stand-in for the update checker's result callback, called on the main thread.
 */
public interface UpdateListener {
    void onUpdateFound(UpdateInfo info);
}
