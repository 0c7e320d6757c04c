package com.lannoren.app.provider.event;

/**
 * The product name (its id) chosen as the category of the mainland-futures tab of my supplies.
 */
public class CategorySelectEvent {
    /**
     * Holds the product name's id, not text typed by the user.
     */
    private final String keyword;

    public CategorySelectEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
