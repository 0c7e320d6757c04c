package com.lannoren.app.view.badge;

/**
 * A badge asked for: a key (also called its type) and a sub key (its sub type), under which the
 * count is kept.
 */
public class BadgeRequest {
    private int key;
    private int subKey;

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * setType and setSubType are other names for setKey and setSubKey and write the same fields.
     */
    public void setType(int type) {
        setKey(type);
    }

    public void setSubKey(int subKey) {
        this.subKey = subKey;
    }

    public void setSubType(int subType) {
        setSubKey(subType);
    }

    public int getKey() {
        return key;
    }

    public int getSubKey() {
        return subKey;
    }
}
