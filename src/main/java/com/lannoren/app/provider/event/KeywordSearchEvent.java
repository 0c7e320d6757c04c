package com.lannoren.app.provider.event;

/**
 * The offer status (全部, 有效, 已过期, 已撤盘) ticked in the bulk management screen's filter.
 */
public class KeywordSearchEvent {
    /**
     * One of the four status labels, in the Chinese shown by the filter.
     */
    private final String keyword;

    public KeywordSearchEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
