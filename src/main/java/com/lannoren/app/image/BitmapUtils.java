package com.lannoren.app.image;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {
    /** The bitmap scaled to the given width and height in pixels. */
    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        // Sizes are cut to int, so 99.7 gives 99. Filtering smooths the scaled picture.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }
}
