/*
 * Drives the purchase hub, its inquiry form and its reply screens under Robolectric against a
 * local test server, checking both what the screens show and what the server stores. Screens that
 * another activity would open are built directly from the intent the caller started. Results go
 * back through receiveResult, so the caller's own result handling runs. Network loads are awaited
 * with TestServer.waitUntil, and idling the main looper flushes posted work such as dialog
 * fragment commits. Tests that need a signed-in user either answer the hub's login request or call
 * LoginTest.loginAs first.
 */
package com.lannoren.app.purchasebaiying.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.purchasebaiying.ui.frament.MyInquiryFragment;
import com.lannoren.app.purchasebaiying.ui.frament.MyReplayFragment;
import com.lannoren.app.purchasebaiying.ui.frament.SystemSendFragment;
import com.lannoren.app.ui.Login;
import com.lannoren.app.ui.LoginTest;
import com.lannoren.app.view.city.CityFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.MarketServer;
import server.Records;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    /** The list of the hub's tab showing the fragment of the given type, once it has rows. */
    private static RecyclerView tabList(PruchaseBaiyingMain hub, Class<? extends Fragment> type) throws Exception {
        // Idling first lets a tab click that was just made commit its fragment transaction, so
        // getFragments sees the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // The first attached fragment of the requested type is used.
        for (Fragment fragment : hub.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.auto_recycler_view);
                // Waits for rows and for row 0 to be laid out, so callers can read
                // findViewHolderForAdapterPosition(0) without getting null.
                TestServer.waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
                return list;
            }
        }
        // Reached when no fragment of that type is attached, which fails the test.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The inquiry form with PP 燕山石化 4220 picked as the model. */
    private static PurchaseAdd formWithModel(Intent intent) {
        // setup takes the form through create, start and resume, so its views exist before the
        // click.
        PurchaseAdd form = Robolectric.buildActivity(PurchaseAdd.class, intent).setup().get();
        // The model row starts a picker for a result; the test never builds that picker and
        // answers with value and id extras under the pm, zz and xh keys.
        form.findViewById(R.id.ly_cgby_inquiry_xh).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("pmValue", "PP").putExtra("pmID", "35").putExtra("zzValue", "燕山石化")
                        .putExtra("zzID", "101").putExtra("xhValue", "4220").putExtra("xhID", "1012"));
        return form;
    }

    @Test
    public void anInquirySentFromTheHubShowsInMyInquiries() throws Exception {
        // Waiting for the all-inquiries tab's rows lets the hub's first load finish before the tab
        // switch.
        PruchaseBaiyingMain hub = Robolectric.buildActivity(PruchaseBaiyingMain.class).setup().get();
        tabList(hub, com.lannoren.app.purchasebaiying.ui.frament.AllInquiryFragment.class);

        // With nobody signed in, this tap starts the login screen for a result instead of showing
        // the tab.
        hub.findViewById(R.id.id_tab_bottom_inquiry_my).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(96, asked.intent.getIntExtra("LOGINTYPE", 0));
        Login login = LoginTest.typeAndLogin(asked.intent, "13800000001", "plas123");
        // Login finishes itself after signing in, and its result is then handed back to the hub on
        // the same request.
        TestServer.waitUntil(login::isFinishing);
        shadowOf(hub).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        RecyclerView mine = tabList(hub, MyInquiryFragment.class);
        // Taken before submitting, so the end of the test can check the list grew by exactly one.
        int before = mine.getAdapter().getItemCount();

        hub.findViewById(R.id.id_txt_btn).performClick();
        ShadowActivity.IntentForResult add = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(18, add.requestCode);
        PurchaseAdd form = formWithModel(add.intent);
        // This tap shows CityFragment as a dialog tagged CityDialog in the framework fragment
        // manager; confirming it unchanged keeps what it shows by default, which is what the
        // province and city checks below expect.
        form.findViewById(R.id.ly_cgby_inquiry_place).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CityFragment city = (CityFragment) form.getFragmentManager().findFragmentByTag("CityDialog");
        ((AlertDialog) city.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.tv_cgby_inquiry_num)).setText("12");
        // Submit first shows a confirmation AlertDialog, and only its positive button sends the
        // inquiry.
        form.findViewById(R.id.btn_cgby_inquiry_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The xunjiaDialog tag appears only once the server has replied, so after this wait the
        // stored record can be read.
        TestServer.waitUntil(() -> form.getFragmentManager().findFragmentByTag("xunjiaDialog") != null);
        // The newest record in inquiries is the one this test just sent.
        JsonObject stored = Records.last(server, "inquiries");
        assertEquals("4220", stored.get("xh").getAsString());
        assertEquals("12", stored.get("num").getAsString());
        assertEquals("浙江", stored.get("province").getAsString());
        assertEquals("33", stored.get("province_id").getAsString());
        assertEquals("3302", stored.get("city_id").getAsString());
        assertEquals(1001, stored.get("uid").getAsInt());
        View sent = form.getFragmentManager().findFragmentByTag("xunjiaDialog").getView();
        assertEquals("此询价已被推送给1家供应商，请耐心等待供应商报价！", text(sent, R.id.succes_info));

        // This button finishes the form; handing its result back to the hub on the original
        // request is what makes the hub reload my inquiries.
        sent.findViewById(R.id.btn_cgby_inquiry_view_list).performClick();
        assertEquals(true, form.isFinishing());
        shadowOf(hub).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        TestServer.waitUntil(() -> mine.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void repliesToMyInquiryAndAComplaint() throws Exception {
        // Signing in before the hub opens means the my-inquiry tab shows directly, with no login
        // request.
        LoginTest.loginAs("13800000001", "plas123");
        PruchaseBaiyingMain hub = Robolectric.buildActivity(PruchaseBaiyingMain.class).setup().get();
        hub.findViewById(R.id.id_tab_bottom_inquiry_my).performClick();
        RecyclerView mine = tabList(hub, MyInquiryFragment.class);
        // Rows are scrolled to one by one because only laid-out rows have view holders; the loop
        // stops at the first matching model text, and if none matches nothing is clicked.
        for (int i = 0; i < mine.getAdapter().getItemCount(); i++) {
            mine.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = mine.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.tv_cgby_myinquiry_xh).equals("PP / 燕山石化 / K8303")) {
                row.performClick();
                break;
            }
        }
        // The row click starts ReplayList, which is built from that started intent.
        Intent opened = shadowOf(hub).getNextStartedActivity();
        ReplayList replies = Robolectric.buildActivity(ReplayList.class, opened).setup().get();
        ListView list = replies.findViewById(R.id.pull_refresh_list);
        // Two replies are expected, and the bottom counter must agree with them.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("2", text(replies.getWindow().getDecorView(), R.id.cgby_bottom_other_supply_num));

        // performItemClick with a null view opens position 1, the second reply, and the detail
        // screen is built from the intent that tap started.
        list.performItemClick(null, 1, 0);
        ReplayDetail detail = Robolectric.buildActivity(ReplayDetail.class, shadowOf(replies).getNextStartedActivity()).setup().get();
        // The company name is filled only after the detail request returns, so it marks the load
        // as done.
        TestServer.waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_cgby_myinquiry_detail_company_name).equals("杭州华新化工有限公司"));
        assertEquals("价格：8500元/吨", text(detail.getWindow().getDecorView(), R.id.tv_cgby_myreplay_replay));

        // Complaint count before submitting; the wait below expects exactly one more.
        int complaints = Records.list(server, "inquiryComplaints").size();
        detail.findViewById(R.id.tv_cgby_myinquiry_detail_complain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The complaint dialog is looked up by its complainDialog tag after idling lets it attach.
        View complain = detail.getFragmentManager().findFragmentByTag("complainDialog").getView();
        ((CheckBox) complain.findViewById(R.id.cb_price_no_goods)).setChecked(true);
        complain.findViewById(R.id.bt_complain_submit).performClick();
        TestServer.waitUntil(() -> Records.list(server, "inquiryComplaints").size() == complaints + 1);
        // The checked box and the opened reply must reach the server as attitude 2 and reply_id 1.
        assertEquals("2", Records.last(server, "inquiryComplaints").get("attitude").getAsString());
        assertEquals("1", Records.last(server, "inquiryComplaints").get("reply_id").getAsString());
    }

    @Test
    public void aQuoteOnAnInquirySentToMeShowsInMyQuotes() throws Exception {
        LoginTest.loginAs("13800000001", "plas123");
        PruchaseBaiyingMain hub = Robolectric.buildActivity(PruchaseBaiyingMain.class).setup().get();
        // The system-send tab lists inquiries sent to the signed-in user.
        hub.findViewById(R.id.id_tab_bottom_system_send).performClick();
        RecyclerView sent = tabList(hub, SystemSendFragment.class);
        View row = sent.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ABS / 吉林石化 / 0215A", text(row, R.id.tv_trade_xh));

        // The quote button opens yingjiaDialog in the hub's support fragment manager, and idling
        // lets it attach.
        row.findViewById(R.id.btn_trade_yingjia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int replies = Records.list(server, "inquiryReplies").size();
        hub.getSupportFragmentManager().findFragmentByTag("yingjiaDialog").getView()
                .findViewById(R.id.btn_cgby_yingjia_submit).performClick();
        // Submitting with no price must only show a toast, and the unchanged reply count confirms
        // nothing was sent.
        TestServer.waitUntil(() -> "请填写正确的报价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(replies, Records.list(server, "inquiryReplies").size());

        // The dialog is opened again and looked up afresh before a price is typed.
        row.findViewById(R.id.btn_trade_yingjia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View quote = hub.getSupportFragmentManager().findFragmentByTag("yingjiaDialog").getView();
        ((EditText) quote.findViewById(R.id.et_cgby_yingjia_price)).setText("11000");
        quote.findViewById(R.id.btn_cgby_yingjia_submit).performClick();
        // The success toast marks the request as done, so the stored reply can then be checked for
        // the user and the price.
        TestServer.waitUntil(() -> "报价成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = Records.last(server, "inquiryReplies");
        assertEquals(1001, stored.get("uid").getAsInt());
        assertEquals("11000", stored.get("price").getAsString());

        // Switching to the my-replay tab reloads it; its first row must show the new price.
        hub.findViewById(R.id.id_tab_bottom_my_replay).performClick();
        RecyclerView quotes = tabList(hub, MyReplayFragment.class);
        assertEquals("报价：11000元/吨", text(quotes.findViewHolderForAdapterPosition(0).itemView, R.id.tv_myreplay_price));
    }

    @Test
    public void theInquiryFormChecksModelQuantityAndPlace() throws Exception {
        // Taken first, so the end of the test can show that no rejected submit stored anything.
        int inquiries = Records.list(server, "inquiries").size();
        // A form with no model picked is rejected first, on the model.
        PurchaseAdd empty = Robolectric.buildActivity(PurchaseAdd.class).setup().get();
        empty.findViewById(R.id.btn_cgby_inquiry_submit).performClick();
        assertEquals("请选择型号", ShadowToast.getTextOfLatestToast());

        // Once a model is set, each submit stops at the first failing check in this order:
        // quantity empty, "." not a number, 0.3 below the 0.5 minimum, then no place picked.
        PurchaseAdd form = formWithModel(new Intent());
        EditText quantity = form.findViewById(R.id.tv_cgby_inquiry_num);
        form.findViewById(R.id.btn_cgby_inquiry_submit).performClick();
        assertEquals("请填写数量", ShadowToast.getTextOfLatestToast());
        quantity.setText(".");
        form.findViewById(R.id.btn_cgby_inquiry_submit).performClick();
        assertEquals("请填写数量", ShadowToast.getTextOfLatestToast());
        quantity.setText("0.3");
        form.findViewById(R.id.btn_cgby_inquiry_submit).performClick();
        assertEquals("此品名数量不得低于0.5吨", ShadowToast.getTextOfLatestToast());
        quantity.setText("2");
        form.findViewById(R.id.btn_cgby_inquiry_submit).performClick();
        assertEquals("请选择交货地", ShadowToast.getTextOfLatestToast());

        // No confirmation dialog was ever shown, so every rejection happened before the send step.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(inquiries, Records.list(server, "inquiries").size());
    }
}
