package com.lannoren.app.purchasebaiying.event;

/**
 * EventBus event for the purchase hub: show the tab of the given type (2 and 3 refresh it first).
 */
public class RefreshEvent {
    /**
     * The type is not checked here; any int can be posted.
     */
    private final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
