package com.lannoren.app.common;

/**
 * Parts of a file path.
 */
public class FileNameUtils {
    /** The name after the last '/'. */
    public static String getFileName(String path) {
        // With no '/', lastIndexOf gives -1 and the whole path is the name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The extension of the file name without the dot, "" when it has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // "a.tar.gz" gives "gz" and ".bashrc" gives "bashrc"; only the last dot counts.
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
