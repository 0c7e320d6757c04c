package com.lannoren.app.localphotoscan.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One picture: its media id (923445 marks a camera shot), its file path, whether it is ticked in
 * the picker, and a preview bitmap set by screens that decode one themselves (not serialized).
 */
public class PhotoItem implements Serializable {
    /**
     * Written by setId, setImageId and setType alike; all three are one field under different
     * names.
     */
    private int id;
    private String path;
    private boolean selected;
    /**
     * Transient, so a PhotoItem passed through a Bundle or Intent arrives without its bitmap and
     * must decode it again.
     */
    private transient Bitmap bitmap;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Same as setId.
     */
    public void setImageId(int id) {
        setId(id);
    }

    public void setType(int type) {
        setId(type);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Same as getPath.
     */
    public String getImagePath() {
        return getPath();
    }

    public void setImagePath(String path) {
        setPath(path);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
