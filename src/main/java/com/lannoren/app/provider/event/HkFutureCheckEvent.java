package com.lannoren.app.provider.event;

/**
 * The product name (its id) chosen as the category of the Hong Kong futures tab of my supplies.
 */
public class HkFutureCheckEvent {
    /**
     * The product name's id, as the category bar gives it.
     */
    private final String value;

    public HkFutureCheckEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
