package com.lannoren.app.localphotoscan.image;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

/**
 * Asks the system media scanner to index the pictures on external storage, so the photo picker
 * finds new ones.
 */
public class LocalPhotoScanner {
    /**
     * Scans the public DCIM and Pictures directories only. Pictures stored elsewhere are not
     * indexed here.
     */
    public static void scan(Context context) {
        // The application context keeps the scanner connection from holding an activity. With null
        // mime types the type is taken from the file extension, and with a null callback no
        // completion is reported.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath(),
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()},
                null, null);
    }
}
