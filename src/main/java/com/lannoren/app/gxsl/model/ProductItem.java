package com.lannoren.app.gxsl.model;

/**
 * A named entry of a list: a product, a category or a hot word.
 */
public class ProductItem {
    /**
     * Two classes are named ProductItem; the adapters import this one, from the model package.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
