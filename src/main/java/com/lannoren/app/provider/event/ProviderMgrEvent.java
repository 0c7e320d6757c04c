package com.lannoren.app.provider.event;

/**
 * Told to the supply management screen that is open; status 1: a new one is being opened in its place.
 */
public class ProviderMgrEvent {
    /**
     * 1 tells the open screen that another screen is taking its place.
     */
    private final int status;

    public ProviderMgrEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
