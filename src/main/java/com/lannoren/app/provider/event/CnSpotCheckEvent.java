package com.lannoren.app.provider.event;

/**
 * The product name (its id) chosen as the category of the mainland-spot tab of my supplies.
 */
public class CnSpotCheckEvent {
    /**
     * The product name's id, as the category bar gives it.
     */
    private final String value;

    public CnSpotCheckEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
