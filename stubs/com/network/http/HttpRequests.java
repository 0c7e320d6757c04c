package com.network.http;

/**
 * Stand-in for the HTTP helper com.network.http.HttpRequests (no registry serves it): cancels the
 * requests to an address that are running through it. The app's requests all go through
 * api.ApiClient, so none run through this class and cancel finds nothing to stop.
 */
public class HttpRequests {

    /** Cancels the requests to {@code url} running through this class; there are none. */
    public static void cancel(String url) {
    }
}
