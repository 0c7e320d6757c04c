package com.lannoren.app.gxsl.model;

import java.io.Serializable;

/**
 * A comparison material to filter supplies by: the maker (id, name) and its model (subId, code).
 */
public class ComparisonItem implements Serializable {
    private String id;
    /**
     * May be null. idOf and nameOf then use the id or the name alone.
     */
    private String subId;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public String getSubId() {
        return subId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
