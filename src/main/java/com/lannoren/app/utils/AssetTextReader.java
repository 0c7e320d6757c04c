package com.lannoren.app.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads text files shipped in the app's assets. readLines works without a Context, on the
 * application context that PlasApplication hands over at start.
 */
public class AssetTextReader {
    /** The home screen's advert list: one image address per line. */
    public static final String ADV_LIST_PATH = "adv/adv_list.txt";

    private static Context appContext;

    /**
     * Must be called before readLines. Keeping the application context means no activity is held.
     */
    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The whole asset as text, "" when it cannot be read. */
    public static String readAsset(Context context, String path) {
        StringBuilder text = new StringBuilder();
        for (String line : read(context, path, false)) {
            // Every line ends with a newline, the last one too: lines "a" and "b" give "a\nb\n".
            text.append(line).append('\n');
        }
        return text.toString();
    }

    /** The asset's non-empty lines, trimmed; an empty list when it cannot be read. */
    public static List<String> readLines(String path) {
        return read(appContext, path, true);
    }

    private static List<String> read(Context context, String path, boolean entries) {
        List<String> lines = new ArrayList<String>();
        try {
            // Assets are read as UTF-8, so Chinese text does not depend on the device's default
            // charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!entries) {
                        lines.add(line);
                    } else if (line.trim().length() > 0) {
                        lines.add(line.trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // A failure part-way drops the lines already read, so the caller gets all the lines or
            // none.
            lines.clear();
        }
        return lines;
    }
}
