package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the push SDK's JPushInterface (the JPush client SDK is not served, and there is
 * no push server here). The ACTION_* and EXTRA_* names are this app's own: ui.receiver.MyReceiver
 * is sent intents with them in place of the SDK's. init and setAliasAndTags record what they are
 * given in the "push" preferences; setAliasAndTags reports success (code 0) to the callback.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "com.lannoren.app.push.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "com.lannoren.app.push.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.lannoren.app.push.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.lannoren.app.push.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "com.lannoren.app.push.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "com.lannoren.app.push.CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = "com.lannoren.app.push.extra.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "com.lannoren.app.push.extra.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "com.lannoren.app.push.extra.CONNECTION_CHANGE";
    public static final String EXTRA_MESSAGE = "com.lannoren.app.push.extra.MESSAGE";
    public static final String EXTRA_EXTRA = "com.lannoren.app.push.extra.EXTRA";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    /** Starts push for the app: records that it was started. */
    public static void init(Context context) {
        prefs(context).edit().putBoolean("inited", true).apply();
    }

    /**
     * Records the alias and tags this device receives pushes under (null leaves that one as it
     * was), then reports code 0.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias != null) {
            editor.putString("alias", alias);
        }
        if (tags != null) {
            editor.putStringSet("tags", new HashSet<String>(tags));
        }
        editor.apply();
        // The callback runs at once on the caller's thread with code 0, whereas the JPush SDK
        // reports later, after its server answers.
        callback.gotResult(0, alias, tags);
    }
}
