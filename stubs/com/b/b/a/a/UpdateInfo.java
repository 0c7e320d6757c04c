package com.b.b.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the update checker's version info, read from the served version file.
 */
public class UpdateInfo {
    int versionCode;
    String versionName;
    String apkUrl;
    final Map<String, String> notes = new HashMap<String, String>();

    /** The version name. */
    public String getVersionName() {
        return versionName;
    }

    /** The release notes by language ("zh", "en", ...). */
    public Map<String, String> getNotes() {
        return notes;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
