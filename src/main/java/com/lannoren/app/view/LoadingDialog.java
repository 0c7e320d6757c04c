/*
 * Wraps a ProgressBar in a Dialog, made through the constructor or either factory method, which
 * both do the same thing.
 */
package com.lannoren.app.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A small busy indicator shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // Because the dialog is cancelable, the back key can dismiss it while the request is still
        // running.
        setCancelable(true);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public static LoadingDialog createDialog(Context context) {
        return create(context);
    }
}
