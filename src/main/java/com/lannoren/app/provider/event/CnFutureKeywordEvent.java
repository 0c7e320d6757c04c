package com.lannoren.app.provider.event;

/**
 * Reloads the mainland-futures tab of my supplies with a keyword ("mgr" when management asks).
 */
public class CnFutureKeywordEvent {
    /**
     * "mgr" when the management screen asks for the reload.
     */
    private final String keyword;

    public CnFutureKeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
