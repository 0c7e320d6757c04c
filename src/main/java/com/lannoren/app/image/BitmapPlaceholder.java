package com.lannoren.app.image;

import android.graphics.Bitmap;

/**
 * The picture an avatar shows until its own one is loaded.
 */
public class BitmapPlaceholder {
    /**
     * Holds the bitmap it was given, not a copy.
     */
    private final Bitmap bitmap;

    public BitmapPlaceholder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
