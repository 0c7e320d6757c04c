package com.lannoren.app.localphotoscan;

import com.lannoren.app.localphotoscan.model.PhotoItem;

/**
 * Implemented by the host of PhotoFragment: told when a photo is ticked or unticked.
 */
public interface PhotoSelectListener {
    /**
     * selected is true for a tick and false for an untick of the same photo.
     */
    void onPhotoSelected(PhotoItem photo, boolean selected);
}
