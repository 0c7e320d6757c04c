/*
 * A grade with an id and a display name; only the name can be set after loading.
 */
package com.lannoren.app.gxsl.model;

import java.io.Serializable;

/**
 * A grade to filter supplies by.
 */
public class LevelItem implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
