/*
 * Checks the bank-account page and the services page of a logged-in user against the test server.
 * The bank test reads both accounts from the page and opens each one in BindBankActivity by
 * replaying the intent the page started for a result. It then saves a changed company account and
 * hands the form's result back to the page so the page reloads. The services test confirms one
 * service action and then finds the request the server recorded.
 */
package com.lannoren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.MarketServer;

/** Job 4: the bank accounts and the services. */
@RunWith(RobolectricTestRunner.class)
public class BankAndServiceTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a link of the bank page and creates the BindBankActivity it starts. */
    private static ShadowActivity.IntentForResult open(UserBankBindActivity page, int link) {
        page.findViewById(link).performClick();
        // Nothing is created here: the captured intent is returned so the caller can build the
        // activity from it, and later pass the same intent to receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BindBankActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void boundPersonalAccountIsOnlyViewedAndTheCompanyAccountIsChanged() throws Exception {
        MarketServer server = TestServer.login("13800000001", "plas123");
        UserBankBindActivity page = Robolectric.buildActivity(UserBankBindActivity.class).setup().get();
        // The person link reading 查看 shows that the page has loaded a bound personal account,
        // which may only be viewed.
        TestServer.waitUntil(() -> text(page, R.id.tv_person_update).equals("查看"));
        assertEquals("银行账号：6222020000000001", text(page, R.id.person_bank_account));
        assertEquals("修改", text(page, R.id.tv_company_update));

        // Opened from the personal link, the form is read-only: the account is filled in but
        // disabled, and the save button is gone.
        BindBankActivity view = Robolectric.buildActivity(BindBankActivity.class,
                open(page, R.id.tv_person_update).intent).setup().get();
        EditText account = view.findViewById(R.id.bind_account);
        assertEquals("6222020000000001", account.getText().toString());
        assertFalse(account.isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.id_txt_btn).getVisibility());

        ShadowActivity.IntentForResult change = open(page, R.id.tv_company_update);
        BindBankActivity form = Robolectric.buildActivity(BindBankActivity.class, change.intent).setup().get();
        // The company form opens prefilled with the stored bank name and accepts a new account
        // number.
        assertEquals("招商银行上海分行", ((EditText) form.findViewById(R.id.bind_bank_name)).getText().toString());
        ((EditText) form.findViewById(R.id.bind_account)).setText("121900000000999");
        form.findViewById(R.id.id_txt_btn).performClick();
        // Saving finishes the form with complete=true and overwrites jiaoyi_account of the first
        // bankAccounts record, which the test takes to be the company account.
        TestServer.waitUntil(form::isFinishing);
        Intent result = shadowOf(form).getResultIntent();
        assertTrue(result.getBooleanExtra("complete", false));
        JsonObject stored = server.store.getAsJsonArray("bankAccounts").get(0).getAsJsonObject();
        assertEquals("121900000000999", stored.get("jiaoyi_account").getAsString());

        // Robolectric does not route results back on its own; receiveResult calls the page's
        // result handling with the same request intent, after which the page shows the new number.
        shadowOf(page).receiveResult(change.intent, shadowOf(form).getResultCode(), result);
        TestServer.waitUntil(() -> text(page, R.id.company_bank_account).equals("银行账号：121900000000999"));
    }

    @Test
    public void aConfirmedServiceActionIsStoredOnTheServer() throws Exception {
        MarketServer server = TestServer.login("13800000001", "plas123");
        UserServiceActivity page = Robolectric.buildActivity(UserServiceActivity.class).setup().get();
        // VIP on the provider button marks the end of loading; the other labels and the visible
        // trial button are read after it.
        TestServer.waitUntil(() -> text(page, R.id.provider_btn_vip).equals("VIP"));
        assertEquals("有效期至2027-03-31", text(page, R.id.zaisheng_service_validate));
        assertEquals("开通", text(page, R.id.zhuji_btn_open));
        assertEquals(View.VISIBLE, page.findViewById(R.id.zhuji_btn_trial).getVisibility());

        page.findViewById(R.id.provider_btn_vip).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要VIP吗？", shadowOf(confirm).getMessage().toString());
        // Confirming sends the request; the dialog's message first names the chosen action.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JsonArray requests = server.store.getAsJsonArray("serviceRequests");
        // The request is sent asynchronously, so the test polls the store's array until something
        // arrives, then checks the newest entry, including the uid 1001 of the logged-in account.
        TestServer.waitUntil(() -> requests.size() > 0);
        JsonObject request = requests.get(requests.size() - 1).getAsJsonObject();
        assertEquals(102, request.get("service").getAsInt());
        assertEquals("VIP", request.get("operation").getAsString());
        assertEquals(1001, request.get("uid").getAsInt());
    }
}
