package com.lannoren.app.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds page addresses with a query.
 */
public class UrlUtils {
    /** The base address with the params appended as an encoded query (key=value joined by &amp;). */
    public static String buildUrl(String base, Map<String, ?> params) {
        StringBuilder url = new StringBuilder(base);
        // A base that already has a query gets '&' instead, e.g. "a?x=1" with {k: "v w"} gives
        // "a?x=1&k=v+w".
        char separator = base.indexOf('?') < 0 ? '?' : '&';
        // Params follow the map's iteration order. A null value is written as the text "null".
        for (Map.Entry<String, ?> param : params.entrySet()) {
            url.append(separator).append(encode(param.getKey())).append('=')
                    .append(encode(String.valueOf(param.getValue())));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Not reached in practice, because UTF-8 is a charset every Java platform must
            // support.
            throw new IllegalStateException(e);
        }
    }
}
