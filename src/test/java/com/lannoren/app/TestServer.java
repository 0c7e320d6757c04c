package com.lannoren.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.bean.Pinming;
import com.lannoren.app.bean.User;

import org.junit.function.ThrowingRunnable;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import java.util.function.BooleanSupplier;

import server.MarketServer;

/** Starts the market server stand-in on loopback once and points the app at it. */
public final class TestServer {
    private static MarketServer server;

    public static synchronized MarketServer start() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which port() reads back.
            server = MarketServer.start(0);
            // Both addresses are set only once, when the server starts; later calls reuse them.
            System.setProperty("plas.server", "http://127.0.0.1:" + server.port());
            System.setProperty("plas.site", "http://127.0.0.1:" + server.port());
        }
        // Base data is loaded on every call, even with the server already up. The wait ends once
        // Pinming.pinmings has entries.
        ApiClient.getInstance().loadBaseData();
        waitUntil(() -> !Pinming.pinmings.isEmpty());
        return server;
    }

    /** Logs a seed account in and keeps its session in "PlasData" as the app's Login does. */
    public static MarketServer login(String account, String pwd) throws Exception {
        MarketServer market = start();
        final AtomicReference<User> user = new AtomicReference<>();
        ApiClient.getInstance().login(account, pwd, new ClientCallBack() {
            @Override
            public void onResponse(String response) {
                // An error leaves user null, so the wait below times out.
                user.set(User.parse(response));
            }

            @Override
            public void onError(Exception exception) {
            }
        });
        waitUntil(() -> user.get() != null);
        // commit, not apply, so the session is written before this returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("PlasData", 0).edit()
                .putInt("uid", user.get().uid).putString("sessionid", user.get().sessionid).commit();
        return market;
    }

    /** The session the last login kept. */
    public static String session() {
        // Empty when no login has been kept.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PlasData", 0).getString("sessionid", "");
    }

    /** Runs {@code steps} with the server unreachable until {@code done} holds, then points the app back at it. */
    public static void offline(ThrowingRunnable steps, BooleanSupplier done) throws Throwable {
        String address = System.getProperty("plas.server");
        // Nothing is expected to listen on port 1 of loopback, so requests fail.
        System.setProperty("plas.server", "http://127.0.0.1:1");
        try {
            steps.run();
            waitUntil(done);
        } finally {
            System.setProperty("plas.server", address);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep come to about ten seconds, plus the time idling takes.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the loop, so a timeout fails the test.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
