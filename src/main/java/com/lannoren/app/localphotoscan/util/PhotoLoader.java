package com.lannoren.app.localphotoscan.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a picture into a view, showing the placeholder until it arrives or when it cannot.
 */
public class PhotoLoader {
    public static void displayImage(String url, ImageView view, int placeholderRes) {
        // One placeholder covers loading, failure and a null or empty url. Results are cached in
        // memory and on disk, so a repeated url is not fetched again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes)
                .showImageOnFail(placeholderRes).showImageForEmptyUri(placeholderRes)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
