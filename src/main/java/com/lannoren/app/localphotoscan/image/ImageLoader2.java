package com.lannoren.app.localphotoscan.image;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loading on top of Universal Image Loader, which PlasApplication sets up.
 */
public class ImageLoader2 {
    /** Frees the images held in memory. */
    public static void clear() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
