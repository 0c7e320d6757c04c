/*
 * Tests the Login screen against the test server: a successful login, a wrong password, an empty
 * field, and an account whose if_jiaoyi is blank. Success is judged by what Login leaves behind:
 * the uid and session id in the PlasData preferences, user properties on PlasApplication, a push
 * tag, and an OK result carrying LOGIN=true. Two static helpers, typeAndLogin and loginAs, fill in
 * and submit the form, and loginAs waits until Login has finished.
 */
package com.lannoren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ViewSwitcher;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MarketServer;
import server.Records;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    /** Types the account into the Login screen started with the intent and taps 登录. */
    public static Login typeAndLogin(Intent intent, String account, String pwd) {
        // setClass points the caller's intent at Login while keeping its extras; the helper
        // returns right after the tap, leaving the caller to wait for whatever outcome it expects.
        Login login = Robolectric.buildActivity(Login.class,
                intent.setClass(RuntimeEnvironment.getApplication(), Login.class)).setup().get();
        login.accountInput.setText(account);
        login.passwordInput.setText(pwd);
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    /** Logs in through the Login screen, as a test's first step. */
    public static void loginAs(String account, String pwd) throws Exception {
        // Starts the server itself, so it does not depend on a @Before method, and returns only
        // once Login is finishing, as it does after a successful login.
        TestServer.start();
        Login login = typeAndLogin(new Intent(), account, pwd);
        TestServer.waitUntil(login::isFinishing);
    }

    @Test
    public void loginStoresTheSessionAndTheUsersPropertiesAndReturnsToTheAskingScreen() throws Exception {
        // The LOGINTYPE extra stands in as the asking screen's intent; the login must end with
        // RESULT_OK and LOGIN=true.
        Intent asking = new Intent().putExtra("LOGINTYPE", 96);
        Login login = Robolectric.buildActivity(Login.class,
                asking.setClass(RuntimeEnvironment.getApplication(), Login.class)).setup().get();
        login.accountInput.setText("13800000001");
        login.passwordInput.setText("plas123");
        login.rememberMeCheckBox.setChecked(true);
        login.findViewById(R.id.login_btn_login).performClick();
        TestServer.waitUntil(login::isFinishing);

        SharedPreferences data = login.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        assertEquals(1001, data.getInt("uid", 0));
        // The stored session id must be one that the server maps back to uid 1001.
        assertEquals(Integer.valueOf(1001), Records.sessionUid(server, data.getString("sessionid", "")));
        PlasApplication app = (PlasApplication) login.getApplication();
        assertEquals("1", app.getProperty("user.if_sh"));
        assertEquals("", app.getProperty("user.faceURL"));
        assertEquals("13800000001", app.getLoginUser().account);
        // The uid is also added, as a string, to the push tags.
        assertTrue(login.getSharedPreferences("push", Context.MODE_PRIVATE).getStringSet("tags", null).contains("1001"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("LOGIN", false));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Login login = typeAndLogin(new Intent(), "13800000001", "wrong");
        // Login runs asynchronously, so the test waits for the server's error toast; afterwards
        // the screen stays open, the view switcher is on its first child, and no uid is saved.
        TestServer.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertEquals(0, ((ViewSwitcher) login.findViewById(R.id.logindialog_view_switcher)).getDisplayedChild());
        assertEquals(0, login.getSharedPreferences("PlasData", Context.MODE_PRIVATE).getInt("uid", 0));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeSending() {
        Login login = typeAndLogin(new Intent(), "13800000001", "");

        // Read without waiting: the empty password is refused on the spot, before any request is
        // sent.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewSwitcher) login.findViewById(R.id.logindialog_view_switcher)).getDisplayedChild());
    }

    @Test
    public void anAccountWithoutATradingFlagLogsIn() throws Exception {
        // The account record is looked up in the server's list; if no record matched, account
        // would stay null and addProperty would throw.
        com.google.gson.JsonObject account = null;
        for (com.google.gson.JsonElement e : Records.list(server, "accounts")) {
            if (e.getAsJsonObject().get("account").getAsString().equals("13800000001")) {
                account = e.getAsJsonObject();
            }
        }
        account.addProperty("if_jiaoyi", "");
        try {
            loginAs("13800000001", "plas123");
            assertEquals(1001, RuntimeEnvironment.getApplication().getSharedPreferences("PlasData", Context.MODE_PRIVATE).getInt("uid", 0));
        } finally {
            // The flag is put back in finally, so it is restored even when the login or the
            // assertion fails.
            account.addProperty("if_jiaoyi", "1");
        }
    }
}
