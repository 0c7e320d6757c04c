package com.lannoren.app.provider.event;

/**
 * Reloads the Hong Kong futures tab of my supplies with a keyword ("mgr" when management asks).
 */
public class HkFutureKeywordEvent {
    /**
     * "mgr" when the management screen asks for the reload.
     */
    private final String value;

    public HkFutureKeywordEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
