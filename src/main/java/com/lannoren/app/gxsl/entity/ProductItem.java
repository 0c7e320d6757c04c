package com.lannoren.app.gxsl.entity;

/**
 * A category row of a picker: its id (title), its name (subtitle) and a count of entries.
 */
public class ProductItem {
    /**
     * Plain holder: every field starts null and changes only through its setter.
     */
    private String title;
    private String subtitle;
    /**
     * The count is kept as text and is never parsed here.
     */
    private String counter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }
}
