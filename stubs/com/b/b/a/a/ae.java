package com.b.b.a.a;

import android.content.Context;

/**
 * Stand-in for the update checker's settings builder: where the version file is, its format,
 * which entry to read, and whether only a newer version is reported.
 */
public class ae {
    String url;
    u format;
    af entry = new af(0);
    boolean newerOnly;

    public ae(Context context) {
    }

    public ae a(String url) {
        this.url = url;
        return this;
    }

    public ae a(u format) {
        this.format = format;
        return this;
    }

    public ae a(af entry) {
        this.entry = entry;
        return this;
    }

    public ae a(boolean newerOnly) {
        this.newerOnly = newerOnly;
        return this;
    }

    public ae a() {
        return this;
    }
}
