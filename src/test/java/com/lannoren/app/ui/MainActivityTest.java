/*
 * Tests MainActivity's update check and its back-key exit. startWithServedVersion serves an update
 * XML from a local HttpServer, points the plas.update.url system property at it, and builds the
 * screen. It then waits until the file has been fetched and lets the main looper run. The tests
 * then look for the update dialog, the download notification, or their absence. A separate test
 * checks that pressing back twice within the time limit closes every open activity.
 */
package com.lannoren.app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set only by tests that serve an update file; stopServer frees its port after each test.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves an update file for the given version on loopback and starts the main screen. */
    private MainActivity startWithServedVersion(int versionCode, String versionName) throws Exception {
        final byte[] xml = ("<update><versionCode>" + versionCode + "</versionCode><versionName>" + versionName
                + "</versionName><url>http://127.0.0.1/plas.apk</url><notes lang=\"zh\">修复问题</notes></update>")
                .getBytes("UTF-8");
        final CountDownLatch served = new CountDownLatch(1);
        // Port 0 takes any free loopback port; the chosen port is then written into the update
        // URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/update_plas.xml", exchange -> {
            exchange.sendResponseHeaders(200, xml.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(xml);
            }
            // Counted down after the response is written, so the await below shows that the app
            // really requested the file.
            served.countDown();
        });
        server.start();
        System.setProperty("plas.update.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/update_plas.xml");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request must come within 10 seconds; after it, twenty 100 ms pauses idle the main
        // looper for about two seconds, so the parsed result can reach the UI.
        assertTrue(served.await(10, TimeUnit.SECONDS));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        // 283 is treated as newer than the running build, so a dialog opens naming version 8.0.2.
        startWithServedVersion(283, "8.0.2");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现新版本：8.0.2"));
    }

    @Test
    public void theUpdatesDownloadNotificationCannotBeGivenAnotherTarget() throws Exception {
        MainActivity main = startWithServedVersion(283, "8.0.2");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the download is confirmed, the notification's content intent must be an immutable
        // PendingIntent.
        assertTrue(main.notificationBuilder.build().contentIntent.isImmutable());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        // 282 is taken as the installed version, so no dialog appears.
        startWithServedVersion(282, "8.0.1");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void secondBackWithinTheTimeClosesEveryScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        // After 1600 ms the first press has lapsed, so the next press counts as a new first press
        // and main stays open; the press right after it finishes main and the Setting screen as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
    }
}
