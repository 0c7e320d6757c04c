package com.lannoren.app.provider.event;

/**
 * The search text typed for the Hong Kong spot tab of my supplies.
 */
public class HkSpotSearchEvent {
    /**
     * The text as typed, passed on unchanged.
     */
    private final String value;

    public HkSpotSearchEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
