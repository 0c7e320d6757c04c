package com.lannoren.app.api;

import android.content.Context;

/**
 * Receives a reply read into T, or the failure, on the main thread. The call of a failure is the
 * Retrofit 2 call that failed; ApiClient makes no such call and passes null. networkError is true
 * when the server could not be reached.
 */
public abstract class CallBack<T> {
    /**
     * The context is not kept; this constructor does nothing with it.
     */
    public CallBack(Context context) {
    }

    public abstract void onSucess(T data);

    public abstract void onFail(retrofit2.Call<T> call, Throwable t, boolean networkError);
}
