package com.lannoren.app.provider.event;

/**
 * Asks the supply management tabs to show (or, when already showing, reload) tab {@code index}: 0 mainland spot, 1 mainland futures, 2 Hong Kong spot, 3 Hong Kong futures.
 */
public class ProviderRefreshEvent {
    /**
     * 0 to 3 in tab order: mainland spot, mainland futures, Hong Kong spot, Hong Kong futures.
     */
    private final int index;

    public ProviderRefreshEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
