package com.lannoren.app.api;

/**
 * Receives the result of a call, read into T, on the main thread.
 */
public interface DataCallback<T> {
    /**
     * This has no failure path; CallBack has an onFail for that.
     */
    void onCallback(T data);
}
