package com.lannoren.app.localphotoscan.image;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Image loading on top of Universal Image Loader, which PlasApplication sets up.
 */
public class ImageLoaderUtils {
    /** Sets the loader up with its defaults when nothing has yet. */
    public static void init(Context context) {
        // Only the first call configures the loader; later calls leave its setup as it is.
        if (!ImageLoader.getInstance().isInited()) {
            // The loader is a process-wide singleton, so it is given the application context
            // rather than an activity.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /** Shows the image at url in the view, or the one at fallback when url is empty. */
    public static void loadImage(ImageView view, String url, String fallback) {
        // A null url counts as empty. When both url and fallback are empty, the view is left
        // unchanged.
        String address = url == null || url.length() == 0 ? fallback : url;
        if (address != null && address.length() > 0) {
            ImageLoader.getInstance().displayImage(address, view);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Frees the images held in memory. */
    public static void clear() {
        // The loader rejects calls before init, so nothing is cleared until it has been set up.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
