package com.lannoren.app.provider.event;

/**
 * The search text typed for the mainland-futures tab of my supplies.
 */
public class SearchTextEvent {
    /**
     * The text typed for the mainland-futures tab, passed on unchanged.
     */
    private final String text;

    public SearchTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
