/*
 * Receives whether a badge query succeeded and the count it found.
 */
package com.lannoren.app.view.badge;

public interface BadgeCountCallback<T> {
    void onCallback(boolean success, T count);
}
