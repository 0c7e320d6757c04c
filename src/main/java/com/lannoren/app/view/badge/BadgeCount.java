package com.lannoren.app.view.badge;

/**
 * The unread count under one badge key.
 */
public class BadgeCount {
    private final int count;

    /**
     * Any int is kept as given, zero and negatives included.
     */
    public BadgeCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
