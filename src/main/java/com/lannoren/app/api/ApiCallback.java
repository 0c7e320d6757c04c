package com.lannoren.app.api;

/**
 * Receives a reply read into T (the text itself when T is String), or the failure: "401" when
 * the session is not valid, otherwise the server's message. Called on the main thread.
 */
public abstract class ApiCallback<T> {
    protected abstract void onSuccess(T data);

    /**
     * msg can be null when the failure is an IOException without a message.
     */
    protected abstract void onFail(String msg);
}
