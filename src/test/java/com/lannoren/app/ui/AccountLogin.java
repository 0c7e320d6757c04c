package com.lannoren.app.ui;

import com.lannoren.app.TestServer;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.bean.User;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.MarketServer;

/** Starts the server stand-in and logs in as the app's Login does: uid and sessionid in "PlasData". */
final class AccountLogin {
    static MarketServer as(String account, String pwd) throws Exception {
        MarketServer server = TestServer.start();
        final AtomicReference<User> user = new AtomicReference<>();
        ApiClient.getInstance().login(account, pwd, new ClientCallBack() {
            @Override
            public void onResponse(String response) {
                user.set(User.parse(response));
            }

            @Override
            public void onError(Exception exception) {
            }
        });
        TestServer.waitUntil(() -> user.get() != null);
        RuntimeEnvironment.getApplication().getSharedPreferences("PlasData", 0).edit()
                .putInt("uid", user.get().uid).putString("sessionid", user.get().sessionid).commit();
        return server;
    }

    static String session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PlasData", 0).getString("sessionid", "");
    }
}
