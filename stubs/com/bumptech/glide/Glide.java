package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for Glide (the Glide that is served needs the old support library). It loads with
 * Universal Image Loader, which PlasApplication sets up:
 * {@code Glide.with(context).load(url).fitCenter().into(imageView)} shows the image at url in the
 * view.
 */
public class Glide {
    private String url;

    /** The request manager for a screen. */
    public static Glide with(Context context) {
        return new Glide();
    }

    /** Loads the image at url. */
    public Glide load(String url) {
        this.url = url;
        return this;
    }

    /** Fits the image into the view; the view's own scale type does that here. */
    public Glide fitCenter() {
        return this;
    }

    /** Shows the image in the view. */
    public void into(ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
