/*
 * Tests the two screens a buyer reaches from a supply offer: dealing at the offer price and
 * sending a counter-offer. Both screens are started with the same intent that offer() builds,
 * after the @Before method starts the server and logs in. Each test then enters values, confirms
 * the dialog, waits for the screen to finish and checks the record the server stored. The
 * counter-offer test walks through the validation toasts in the order the screen checks them and
 * shows that a refused submit stores nothing.
 */
package com.lannoren.app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.provider.model.ProviderPurchaseModel;
import com.lannoren.app.ui.LoginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.MarketServer;
import server.Records;

@RunWith(RobolectricTestRunner.class)
public class DealAndCounterOfferTest {
    private MarketServer server;

    @Before
    public void login() throws Exception {
        // The server is started before the login, so that the login goes to this test's server.
        server = TestServer.start();
        LoginTest.loginAs("13800000001", "plas123");
    }

    /** The intent ProviderPurchaseActivity starts the screen with, for seed offer 501 (PP, 100 t at 8600). */
    private static Intent offer(Class<? extends Activity> screen) {
        // DataEntity is an inner class, so it is made through an instance of its outer model.
        ProviderPurchaseModel.DataEntity model = new ProviderPurchaseModel().new DataEntity();
        model.sell_user_id = 1002;
        model.pm_id = "35";
        model.type = 1;
        // sl is the most that can be bought (100), and price is the offer price (8600) that the
        // counter-offer must not exceed.
        model.sl = "100";
        model.sl_low = "5";
        model.price = "8600";
        model.s_type = "10001";
        model.province_id = "33";
        model.province_name = "浙江";
        model.city_id = "3301";
        model.city_name = "杭州";
        model.short_name = "";
        // supply_id "501" names the offer on the server, and com_id repeats sell_user_id as a
        // string.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("providerModel", model)
                .putExtra("supply_id", "501").putExtra("kind", 0).putExtra("com_id", "1002");
    }

    private static void confirm() {
        // Presses the positive button of the newest AlertDialog, then idles so that the work its
        // click posted runs before the test waits or asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDealAtTheOfferPriceIsStored() throws Exception {
        DealWithPubPriceActivity deal = Robolectric.buildActivity(DealWithPubPriceActivity.class,
                offer(DealWithPubPriceActivity.class)).setup().get();
        // The supplier name arrives from the server, so the test waits for it before it types
        // anything.
        TestServer.waitUntil(() -> deal.tvStype.getText().toString().endsWith("供应商：杭州华新化工有限公司"));

        deal.etNum.setText("10");
        // Submitting only opens a confirm dialog; the deal is sent once confirm() presses its
        // positive button.
        deal.btnSubmit.performClick();
        confirm();
        TestServer.waitUntil(deal::isFinishing);

        JsonObject stored = Records.last(server, "deals");
        assertEquals("501", stored.get("supply_id").getAsString());
        assertEquals("10", stored.get("num").getAsString());
        // The price is not typed anywhere; it comes from the model's 8600.
        assertEquals("8600", stored.get("price").getAsString());
        // uid 1001 is the account logged in by the @Before method.
        assertEquals(1001, stored.get("uid").getAsInt());
        // The screen finishes with RESULT_OK so that the screen that started it can react.
        assertEquals(Activity.RESULT_OK, shadowOf(deal).getResultCode());
    }

    @Test
    public void aCounterOfferKeepsToItsRulesAndIsStored() throws Exception {
        ProviderPurchaseHuanpan huanpan = Robolectric.buildActivity(ProviderPurchaseHuanpan.class,
                offer(ProviderPurchaseHuanpan.class)).setup().get();
        EditText num = huanpan.findViewById(R.id.et_replay_with_num);
        EditText price = huanpan.findViewById(R.id.et_replay_with_price);
        TextView submit = huanpan.findViewById(R.id.replay_with_submit);
        // Counted before the refused submits, so the later compare proves that none of them stored
        // anything.
        int offers = Records.list(server, "counterOffers").size();

        // 200 is more than the supply of 100.
        num.setText("200");
        submit.performClick();
        assertEquals("还盘数量要小于最大供应量", ShadowToast.getTextOfLatestToast());
        num.setText("10");
        // 2000 is below the lower end of the allowed price range, which starts at 3000.
        price.setText("2000");
        submit.performClick();
        assertEquals("价格须在3000到10000000元/吨之间", ShadowToast.getTextOfLatestToast());
        // 9000 is inside the range but above the offer price of 8600.
        price.setText("9000");
        submit.performClick();
        assertEquals("还盘价格不能大于供应价格", ShadowToast.getTextOfLatestToast());
        // 8200 passes both price checks, so the missing deadline is the next thing refused.
        price.setText("8200");
        submit.performClick();
        assertEquals("请填写还盘截止日期", ShadowToast.getTextOfLatestToast());
        // onDateSet is called directly with a time an hour ago, and the screen refuses it when it
        // is set, not on submit.
        huanpan.onDateSet(null, System.currentTimeMillis() - 3600 * 1000L);
        assertEquals("交货时间要在当前以后的时间", ShadowToast.getTextOfLatestToast());
        assertEquals(offers, Records.list(server, "counterOffers").size());

        // Two days ahead passes, and the same submit now reaches the confirm dialog.
        huanpan.onDateSet(null, System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
        submit.performClick();
        confirm();
        TestServer.waitUntil(huanpan::isFinishing);
        JsonObject stored = Records.last(server, "counterOffers");
        assertEquals("8200", stored.get("price").getAsString());
        // The city comes from the model's city_name, since nothing was typed for it.
        assertEquals("杭州", stored.get("city").getAsString());
        // Only that some deadline text was stored is checked, not its format.
        assertTrue(stored.get("dead_time").getAsString().length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(huanpan).getResultCode());
    }
}
