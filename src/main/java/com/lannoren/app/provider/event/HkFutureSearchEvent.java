package com.lannoren.app.provider.event;

/**
 * The search text typed for the Hong Kong futures tab of my supplies.
 */
public class HkFutureSearchEvent {
    /**
     * The text as typed, passed on unchanged.
     */
    private final String value;

    public HkFutureSearchEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
