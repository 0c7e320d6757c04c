package com.lannoren.app.common;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos on the device: where a picked image is, small decoded previews, and the JPEG thumbnails
 * that are uploaded instead of the full photo.
 */
public class ImageUtils {
    /** The file path of a file: address, null for other addresses. */
    public static String getPath(Uri uri) {
        // A content: address gives null here; getAbsolutePathFromUri handles those.
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    /** The file path the media store gives for a content: address, null when it has none. */
    public static String getAbsolutePathFromUri(Activity activity, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        // query returns null when the provider cannot answer.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty cursor gives null.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The image decoded at about the given size (not smaller), null when it cannot be read. */
    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, not the pixels, so sampleSize can be chosen before
        // memory is spent.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the file cannot be read, the size is -1, the sample stays 1 and the second decode
        // returns null.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadThumbnail(String path, int width, int height) {
        return loadBitmap(path, width, height);
    }

    public static Bitmap decodeBitmap(String path, int width, int height) {
        return loadBitmap(path, width, height);
    }

    /**
     * Writes the image at src to dst as a JPEG whose longer side is at most maxSize pixels, at
     * the given quality (0-100).
     */
    public static void createThumbnail(Context context, String src, String dst, int maxSize, int quality) throws IOException {
        // Sampling only gets within a factor of two, so an exact scale follows. For example,
        // 4000x3000 with maxSize 800 decodes at sample 2 (2000x1500), then scales by 0.4 to
        // 800x600.
        Bitmap bitmap = loadBitmap(src, maxSize, maxSize);
        if (bitmap == null) {
            throw new IOException("Cannot read image " + src);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSize) {
            double scale = (double) maxSize / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) Math.round(bitmap.getWidth() * scale),
                    (int) Math.round(bitmap.getHeight() * scale), true);
            // The larger decode is freed at once, so only one full bitmap is held.
            bitmap.recycle();
            bitmap = scaled;
        }
        File file = new File(dst);
        // A bare file name has no parent. The result of mkdirs is not checked, so a missing folder
        // shows up as the open below failing.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Cannot write image " + dst);
            }
        } finally {
            // The stream and the bitmap are both released, even when compress fails.
            out.close();
            bitmap.recycle();
        }
    }

    public static void compressToFile(Context context, String src, String dst, int maxSize, int quality) throws IOException {
        createThumbnail(context, src, dst, maxSize, quality);
    }

    /**
     * Gives the largest power of two that keeps both sides at or above the requested size. For
     * example, 4000x3000 for 800x800 gives 2, because at 4 the height (750) would fall short.
     */
    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
