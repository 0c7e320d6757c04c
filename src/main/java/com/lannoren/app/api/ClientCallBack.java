package com.lannoren.app.api;

/**
 * Receives the market server's reply text, on the main thread.
 */
public interface ClientCallBack {
    /**
     * The reply arrives as unparsed text; reading it is up to the receiver.
     */
    void onResponse(String response);

    void onError(Exception exception);
}
