package com.lannoren.app.localphotoscan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder (media store bucket) of pictures, as listed by PhotoFolderFragment.
 */
public class PhotoFolder {
    private String name;
    /**
     * Starts empty. getPhotos returns this same list, so callers fill the folder through it.
     */
    private List<PhotoItem> photos = new ArrayList<>();

    public PhotoFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }
}
