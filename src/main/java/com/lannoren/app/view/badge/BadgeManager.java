/*
 * Keeps unread counts in a map by key inside one shared instance, and reads them through the
 * synchronized count, which gives 0 for a key never set. sendBadge either adds one to the target's
 * count or replaces it, then reports the new value. Every call answers straight away with success
 * true.
 */
package com.lannoren.app.view.badge;

import com.lannoren.app.view.badge.model.BadgeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's unread counts, kept by badge key while the app runs. Callbacks are called at once.
 */
public class BadgeManager {
    private static final BadgeManager INSTANCE = new BadgeManager();
    private final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so a read sees a whole update from sendBadge; the reentrant monitor lets
     * sendBadge call it while it already holds the lock.
     */
    private synchronized int count(int key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    public void queryBadge(int key, BadgeCountCallback<BadgeCount> callback) {
        callback.onCallback(true, new BadgeCount(count(key)));
    }

    public void queryCount(int key, BadgeCountCallback<BadgeCount> callback) {
        queryBadge(key, callback);
    }

    /** One info a request, with the count kept under its sub key. */
    public void queryBadges(List<BadgeRequest> requests, BadgeListCallback<BadgeInfo> callback) {
        List<BadgeInfo> infos = new ArrayList<BadgeInfo>(requests.size());
        for (BadgeRequest request : requests) {
            // Looks the count up under the sub key, not the key: key 3 with sub key 7 reports the
            // count stored for 7.
            infos.add(new BadgeInfo(request.getKey(), request.getSubKey(), count(request.getSubKey())));
        }
        callback.onCallback(true, infos);
    }

    public void register(List<BadgeRequest> requests, BadgeListCallback<BadgeInfo> callback) {
        queryBadges(requests, callback);
    }

    public void sendBadge(BadgeMessage message, BadgeCountCallback<BadgeCount> callback) {
        int count;
        // Reading and writing under one lock means two type-1 messages for a target at 4 store 5
        // and then 6, never 5 twice.
        synchronized (this) {
            count = message.getType() == 1 ? count(message.getTarget()) + 1 : message.getCount();
            counts.put(message.getTarget(), count);
        }
        callback.onCallback(true, new BadgeCount(count));
    }
}
