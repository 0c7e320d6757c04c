package com.lannoren.app.localphotoscan.model;

import java.io.Serializable;
import java.util.List;

/**
 * The photos of one folder, passed to PhotoFragment as its "list" argument.
 */
public class PhotoList implements Serializable {
    private List<PhotoItem> photos;

    /**
     * Kept as given. Serializing needs a serializable list such as ArrayList; each item loses its
     * bitmap on the way.
     */
    public PhotoList(List<PhotoItem> photos) {
        this.photos = photos;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }
}
