package com.lannoren.app.provider.event;

/**
 * The search text typed for the mainland-spot tab of my supplies.
 */
public class CnSpotSearchEvent {
    /**
     * The text as typed, passed on unchanged.
     */
    private final String value;

    public CnSpotSearchEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
