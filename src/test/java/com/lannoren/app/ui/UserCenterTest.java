/*
 * Checks the user centre, registration and the home screen buttons against the test server. The
 * user centre is opened through the intent MainActivity starts, first logged out and then logged
 * in, and its rows are checked by the class name of the activity each one starts. Registration is
 * walked through each rejected field before a valid submit. The home buttons are driven with
 * synthetic touch events, and one test builds the profile while the server is offline.
 */
package com.lannoren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.purchasebaiying.ui.UserRegister;
import com.lannoren.app.view.HomeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MarketServer;
import server.Records;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String next(Activity activity) {
        // Throws NullPointerException when nothing was started, so a row that opens nothing fails
        // the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userCentreShowsTheProfileOpensItsRowsAndLogsOutEverywhere() throws Exception {
        MarketServer server = TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_usercenter).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Logged out, the company row must send the user to Login instead of a company screen.
        UserCenter loggedOut = Robolectric.buildActivity(UserCenter.class, open).setup().get();
        loggedOut.findViewById(R.id.ly_user_company).performClick();
        assertEquals(Login.class.getName(), next(loggedOut));

        TestServer.login("13800000001", "plas123");
        String session = TestServer.session();
        // Built again from the same intent after logging in, so the screen loads the profile for
        // the session.
        UserCenter uc = Robolectric.buildActivity(UserCenter.class, open).setup().get();
        TestServer.waitUntil(() -> text(uc, R.id.tv_company_name).length() > 0);
        assertEquals("上海明达塑料有限公司", text(uc, R.id.tv_company_name));
        assertEquals("退出登录", text(uc, R.id.bt_login_out));
        uc.findViewById(R.id.ly_user_person).performClick();
        assertEquals(UserPersonInfo.class.getName(), next(uc));
        uc.findViewById(R.id.ly_user_gxsl).performClick();
        // The management screen is named by string and matched on the class name only.
        assertEquals("com.lannoren.app.gxsl.ui.ModifiedPlasticManageMain", next(uc));

        uc.findViewById(R.id.bt_login_out).performClick();
        TestServer.waitUntil(() -> !((PlasApplication) uc.getApplication()).isLoggedIn());
        // Logging out must end the session on the server, clear the application's login state and
        // zero the stored uid.
        assertNull(Records.sessionUid(server, session));
        assertEquals(0, uc.getSharedPreferences("PlasData", 0).getInt("uid", 0));
    }

    @Test
    public void registrationChecksItsFieldsThenLogsTheNewAccountInAndOpensTheUserCentre() throws Exception {
        MarketServer server = TestServer.start();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login_reg).performClick();
        UserRegister reg = Robolectric.buildActivity(UserRegister.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) reg.findViewById(R.id.et_reg_phone)).setText("13700000007");
        reg.findViewById(R.id.btn_reg_send_message).performClick();
        // The toast confirms the code request finished, so the private code field holds the code
        // the app kept.
        TestServer.waitUntil(() -> ShadowToast.showedToast("验证码已发送"));
        ((EditText) reg.findViewById(R.id.et_reg_company_name)).setText("苏州新材料有限公司");

        ((EditText) reg.findViewById(R.id.et_reg_send)).setText("000000".equals(code(reg)) ? "111111" : "000000");
        reg.findViewById(R.id.btn_reg_submit).performClick();
        assertEquals("验证码长度不符", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.et_reg_send)).setText(code(reg));
        ((EditText) reg.findViewById(R.id.et_reg_pwd)).setText("1234");
        reg.findViewById(R.id.btn_reg_submit).performClick();
        // A four-character password is refused with the toast for the allowed length and
        // characters.
        assertEquals("密码由4-20数字和字母组成", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.et_reg_pwd)).setText("secret7");
        ((EditText) reg.findViewById(R.id.et_reg_pwd_confrim)).setText("secret8");
        reg.findViewById(R.id.btn_reg_submit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());

        ((EditText) reg.findViewById(R.id.et_reg_pwd_confrim)).setText("secret7");
        reg.findViewById(R.id.btn_reg_submit).performClick();
        // A valid submit must finish the screen, start UserCenter and leave the new account logged
        // in.
        TestServer.waitUntil(reg::isFinishing);
        assertEquals(UserCenter.class.getName(), next(reg));
        assertEquals("苏州新材料有限公司", Records.last(server, "accounts").get("cpname").getAsString());
        assertTrue(((PlasApplication) reg.getApplication()).isLoggedIn());
    }

    private static String code(UserRegister reg) throws Exception {
        // The code is read by reflection from the private verifyCode field because the test
        // server's reply is not on screen.
        java.lang.reflect.Field field = UserRegister.class.getDeclaredField("verifyCode");
        field.setAccessible(true);
        return (String) field.get(reg);
    }

    @Test
    public void eachHomeButtonOpensItsModule() {
        // visible() attaches the views to a window so they take touch events.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        int[] buttons = {R.id.price, R.id.kuaibo, R.id.storage, R.id.slzj, R.id.jczx, R.id.gxsl, R.id.zssl, R.id.qyzx, R.id.purchase};
        String[] screens = {"provider.ProviderMain", "kuaibo.ui.KuaiBoActivity", "ui.CangChuWuLiu", "slzj.SlzjSearchActivity",
                "jczx.JczxActivity", "gxsl.ModifiedPlasticsMainActivity", "zssl.ZsslSearchActivity", "qyzx.QyzxSearchActivity",
                "ui.Login"};
        // The two arrays pair by index: each button must start the class named by the same
        // position under the app's package.
        for (int i = 0; i < buttons.length; i++) {
            long now = SystemClock.uptimeMillis();
            // A single ACTION_UP at (1, 1), with down and event time both now, is what triggers
            // each button here.
            main.findViewById(buttons[i]).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            Intent started = shadowOf(main).getNextStartedActivity();
            // The message names the expected screen when a button starts nothing.
            assertNotNull(screens[i], started);
            assertEquals("com.lannoren.app." + screens[i], started.getComponent().getClassName());
        }
    }

    @Test
    public void aHomeButtonMadeInCodeDraws() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeButton button = new HomeButton(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(button);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the button picks its own size; the
        // test passes if drawing on a 100 by 100 bitmap throws nothing.
        button.measure(0, 0);
        button.layout(0, 0, button.getMeasuredWidth(), button.getMeasuredHeight());
        button.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void rowsOpenTheirScreensWhenTheProfileCouldNotBeLoaded() throws Throwable {
        TestServer.login("13800000001", "plas123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_usercenter).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // A one-element array lets the lambda store the built activity, since lambdas can only
        // capture effectively final locals.
        UserCenter[] uc = new UserCenter[1];
        // The user centre is built while offline, and the wait ends once a toast appears, which
        // signals the failed profile load.
        TestServer.offline(() -> uc[0] = Robolectric.buildActivity(UserCenter.class, opened).setup().get(),
                () -> ShadowToast.getLatestToast() != null);
        // Even with no profile, each management row must still open its screen.
        uc[0].findViewById(R.id.ly_user_gxsl).performClick();
        assertEquals("com.lannoren.app.gxsl.ui.ModifiedPlasticManageMain", next(uc[0]));
        uc[0].findViewById(R.id.ly_user_zssl).performClick();
        assertEquals("com.lannoren.app.zssl.ui.ZsslMgrMainActivity", next(uc[0]));
        uc[0].findViewById(R.id.ly_user_slzj).performClick();
        assertEquals("com.lannoren.app.slzj.ui.SlzjMgrMainActivity", next(uc[0]));
    }
}
