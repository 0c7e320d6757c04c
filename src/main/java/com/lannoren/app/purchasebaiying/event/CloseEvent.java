package com.lannoren.app.purchasebaiying.event;

/**
 * EventBus event for the purchase hub: type 1 closes it.
 */
public class CloseEvent {
    /**
     * Any int is accepted; this class gives no value a meaning.
     */
    private final int type;

    public CloseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
