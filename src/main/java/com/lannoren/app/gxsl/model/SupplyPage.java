package com.lannoren.app.gxsl.model;

import java.util.List;

/**
 * A page of a supply search, with the filter lists of the whole search.
 */
public class SupplyPage extends BaseEntity<List<SupplierInfo>> {
    /**
     * Comes beside "data" in the same reply; Gson fills it from the key "search".
     */
    public SearchData search;
}
