package com.lannoren.app.provider.event;

/**
 * Posted when a product name is picked in a company's sale list filter; pmId "" is all products.
 */
public class PmChangeEvent {
    /**
     * An empty string means every product, not a value left unset.
     */
    private final String pmId;

    public PmChangeEvent(String pmId) {
        this.pmId = pmId;
    }

    public String getPmId() {
        return pmId;
    }
}
