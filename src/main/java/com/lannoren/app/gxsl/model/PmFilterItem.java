/*
 * A product name and its id, both readable and settable; the chip strip shows the name and reports
 * the id.
 */
package com.lannoren.app.gxsl.model;

import java.io.Serializable;

/**
 * A product name to filter supplies by.
 */
public class PmFilterItem implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
