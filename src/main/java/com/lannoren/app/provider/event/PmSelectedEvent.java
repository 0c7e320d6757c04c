package com.lannoren.app.provider.event;

/**
 * The product name (its id, "" for all) ticked in the bulk management screen's filter.
 */
public class PmSelectedEvent {
    /**
     * An empty string means every product, not a value left unset.
     */
    private final String pmId;

    public PmSelectedEvent(String pmId) {
        this.pmId = pmId;
    }

    public String getPmId() {
        return pmId;
    }
}
