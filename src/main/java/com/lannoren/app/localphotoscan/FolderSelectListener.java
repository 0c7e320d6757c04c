package com.lannoren.app.localphotoscan;

import com.lannoren.app.localphotoscan.model.PhotoFolder;

/**
 * Implemented by the host of PhotoFolderFragment: told which folder the user tapped.
 */
public interface FolderSelectListener {
    /**
     * Called with the tapped folder, whose photos the host then shows.
     */
    void onFolderSelected(PhotoFolder folder);
}
