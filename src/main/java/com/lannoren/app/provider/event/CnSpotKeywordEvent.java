package com.lannoren.app.provider.event;

/**
 * Reloads the mainland-spot tab of my supplies with a keyword ("mgr" when management asks).
 */
public class CnSpotKeywordEvent {
    /**
     * "mgr" when the management screen asks for the reload.
     */
    private final String value;

    public CnSpotKeywordEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
