package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Lets tests read what the market server stand-in holds. */
public final class Records {
    /** The stored list {@code key}. */
    public static JsonArray list(MarketServer server, String key) {
        return server.store.getAsJsonArray(key);
    }

    /** The last record of the stored list {@code key}. */
    public static JsonObject last(MarketServer server, String key) {
        JsonArray list = list(server, key);
        // An empty list makes get(-1) throw, and a key that was never stored gives a null list.
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /** The uid a session id was given to, or null. */
    public static Integer sessionUid(MarketServer server, String sessionid) {
        return server.sessions.get(sessionid);
    }
}
