package com.lannoren.app.slzj.ui;

import android.app.Activity;
import android.content.Intent;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.ui.Login;

/**
 * What the slzj and zssl screens do when the server refuses their session: forget the login,
 * open Login and close the screen.
 */
public final class SessionExpired {
    private SessionExpired() {
    }

    public static void relogin(Activity activity) {
        ((PlasApplication) activity.getApplication()).logout();
        activity.startActivity(new Intent(activity, Login.class));
        activity.finish();
    }
}
