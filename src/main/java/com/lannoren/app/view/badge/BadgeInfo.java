package com.lannoren.app.view.badge;

/**
 * The unread count of one requested key and sub key.
 */
public class BadgeInfo {
    private final int key;
    private final int subKey;
    private final int count;

    /**
     * key is carried over from the request; count is the one kept under subKey, not key.
     */
    public BadgeInfo(int key, int subKey, int count) {
        this.key = key;
        this.subKey = subKey;
        this.count = count;
    }

    public int getKey() {
        return key;
    }

    public int getSubKey() {
        return subKey;
    }

    public int getCount() {
        return count;
    }
}
