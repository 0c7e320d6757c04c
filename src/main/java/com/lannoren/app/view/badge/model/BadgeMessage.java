package com.lannoren.app.view.badge.model;

/**
 * A change to one badge: type 1 is one new message for the target; any other type sets the
 * target's count.
 */
public class BadgeMessage {
    private int type;
    private int target;
    private int count;

    /**
     * Only type 1 is handled apart, and for it the count is ignored. Fields never set read as 0.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getTarget() {
        return target;
    }

    public int getCount() {
        return count;
    }
}
