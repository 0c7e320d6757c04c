package com.b.b.a.a;

import android.content.Context;

/**
 * Stand-in for the update checker's settings builder: where the version file is, its format,
 * which entry to read, and whether only a newer version is reported.
 */
public class UpdateConfig {
    String url;
    UpdateFormat format;
    UpdateEntry entry = new UpdateEntry(0);
    boolean newerOnly;

    public UpdateConfig(Context context) {
    }

    public UpdateConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateConfig setFormat(UpdateFormat format) {
        this.format = format;
        return this;
    }

    public UpdateConfig setEntry(UpdateEntry entry) {
        this.entry = entry;
        return this;
    }

    public UpdateConfig setNewerOnly(boolean newerOnly) {
        this.newerOnly = newerOnly;
        return this;
    }

    public UpdateConfig build() {
        return this;
    }
}
