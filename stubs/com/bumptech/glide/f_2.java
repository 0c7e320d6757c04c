package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for Glide under its obfuscated name (the Glide that is served needs the old support
 * library). It loads with Universal Image Loader, which PlasApplication sets up:
 * {@code f_2.a(context).a(url).a().a(imageView)} shows the image at url in the view.
 */
public class f_2 {
    private String url;

    /** The request manager for a screen. */
    public static f_2 a(Context context) {
        return new f_2();
    }

    /** Loads the image at url. */
    public f_2 a(String url) {
        this.url = url;
        return this;
    }

    /** Fits the image into the view; the view's own scale type does that here. */
    public f_2 a() {
        return this;
    }

    /** Shows the image in the view. */
    public void a(ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
