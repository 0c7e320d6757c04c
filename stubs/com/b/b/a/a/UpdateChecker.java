package com.b.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the update checker the app was built with. It fetches the version file
 * at the configured address on a background thread:
 * {@code <update><versionCode/><versionName/><url/><notes lang="zh"/></update>} (several
 * {@code <update>} elements may stand under one root), and calls back on the main thread when the
 * chosen entry is newer than the installed app, or always when newer-only is off. A failed fetch
 * reports nothing.
 */
public class UpdateChecker {
    private final Context context;

    public UpdateChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public void check(Context ctx, final UpdateConfig config, final UpdateListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    final UpdateInfo info = fetch(config);
                    int installed = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (info != null && (!config.newerOnly || info.versionCode > installed)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUpdateFound(info);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w("update", "no update info: " + e);
                }
            }
        }.start();
    }

    static UpdateInfo fetch(UpdateConfig config) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(config.url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        InputStream in = connection.getInputStream();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int seen = -1;
            UpdateInfo info = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("update".equals(tag)) {
                    seen++;
                    if (seen == config.entry.entry) {
                        info = new UpdateInfo();
                    } else if (info != null) {
                        break;
                    }
                } else if (info != null && seen == config.entry.entry) {
                    String lang = parser.getAttributeValue(null, "lang");
                    String text = parser.nextText().trim();
                    if ("versionCode".equals(tag)) {
                        info.versionCode = Integer.parseInt(text);
                    } else if ("versionName".equals(tag)) {
                        info.versionName = text;
                    } else if ("url".equals(tag)) {
                        info.apkUrl = text;
                    } else if ("notes".equals(tag)) {
                        info.notes.put(lang, text);
                    }
                }
            }
            return info;
        } finally {
            in.close();
            connection.disconnect();
        }
    }
}
