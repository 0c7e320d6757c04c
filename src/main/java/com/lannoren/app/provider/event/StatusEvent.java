package com.lannoren.app.provider.event;

/**
 * A change to the counter-offers on my supplies; status 1 asks their list to reload.
 */
public class StatusEvent {
    /**
     * 1 asks the counter-offer list to reload.
     */
    private final int status;

    public StatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
