/*
 * Drives the supplier screens against a test server started before each test, with the account
 * stored as uid 1001 logged in. The tests cover the supply lists per tab with paging, search and
 * category filters, the publish forms and their validation toasts, bulk price edits and
 * withdrawals, answering counter-offers, and shipping and evidence on contracts. start() opens
 * screens from empty or captured intents, dialogs are answered through Robolectric's latest-dialog
 * shadows, and every step that waits on the server goes through TestServer.waitUntil. Results are
 * checked on screen with texts() and row(), and in the store through record() and myOffers(),
 * which read the server's record lists by id and by owner.
 */
package com.lannoren.app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.provider.adapter.ProviderCnSpotMgrAllAdapter;
import com.lannoren.app.provider.fragment.ProviderMgrContractViewPageFragment;
import com.lannoren.app.provider.fragment.ProviderMgrReplayViewPageFragment;
import com.lannoren.app.provider.fragment.ProviderMgrUpdateDialogFragment;
import com.lannoren.app.provider.fragment.ProviderSupplyMgrCnSpotFragment;
import com.lannoren.app.provider.fragment.ProviderSupplyMgrHkSpotFragment;
import com.lannoren.app.ui.LoginTest;
import com.lannoren.app.view.city.CityFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import server.MarketServer;
import server.Records;

/** Supply management: my supplies, publishing, bulk management, counter-offers and contracts. */
@RunWith(RobolectricTestRunner.class)
public class SupplyManagementTest {
    /**
     * Set anew before each test; record() and myOffers() read their lists from it.
     */
    private MarketServer server;

    @Before
    public void login() throws Exception {
        // The server starts before the login so the login reaches it.
        server = TestServer.start();
        LoginTest.loginAs("13800000001", "plas123");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Setting the class lets an empty intent, or one captured from another screen, open
        // exactly this screen while keeping its extras.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void idle() {
        // The main looper is paused, so clicks only take effect on views after the queued work is
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // Presses the positive button of the newest AlertDialog and runs what that click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private JsonObject record(String list, String id) {
        // A linear scan by the "id" field; it returns null when no record has that id, and callers
        // that chain get() would then throw.
        for (com.google.gson.JsonElement e : Records.list(server, list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** My offers (uid 1001) of a kind in the store. */
    private List<JsonObject> myOffers(int kind) {
        List<JsonObject> mine = new ArrayList<>();
        for (com.google.gson.JsonElement e : Records.list(server, "offers")) {
            JsonObject offer = e.getAsJsonObject();
            // Offers are matched on owner 1001 and on kind; the tests use kind 0 for the mainland
            // spot tab and kind 2 for the Hong Kong tab, as their header texts show.
            if (offer.get("sell_user_id").getAsInt() == 1001 && offer.get("kind").getAsInt() == kind) {
                mine.add(offer);
            }
        }
        return mine;
    }

    /** The list of the first fragment of the host's id_content, or of its child fragment of that type. */
    private static RecyclerView list(FragmentActivity host, Class<? extends Fragment> type) {
        // Returns null when no child of the shown fragment has the given type, so a missing tab
        // turns into a NullPointerException in the caller.
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.id_content);
        for (Fragment child : shown.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return child.getView().findViewById(R.id.auto_recycler_view);
            }
        }
        return null;
    }

    /** The texts of the view {@code id} in the list's rows on screen. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so the result covers the rows now on screen and not the
        // whole adapter; rows without the view, such as a header, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The row of the list whose view {@code id} shows {@code text}, scrolled to, once the list has it. */
    private static View row(RecyclerView list, int id, String text) throws Exception {
        // The lambda cannot assign a local, so the matching row is passed out through an
        // AtomicReference.
        java.util.concurrent.atomic.AtomicReference<View> found = new java.util.concurrent.atomic.AtomicReference<>();
        TestServer.waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                // Each position is scrolled to and laid out before its holder is read, because
                // off-screen positions have no holder.
                list.scrollToPosition(i);
                idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                TextView view = holder == null ? null : holder.itemView.findViewById(id);
                if (view != null && view.getText().toString().equals(text)) {
                    found.set(holder.itemView);
                    return true;
                }
            }
            // No match yet, for example before the list has loaded, so waitUntil runs the whole
            // scan again.
            return false;
        });
        return found.get();
    }

    /** Taps the option {@code text} of the option dialog on screen. */
    private static void pickOption(String text) {
        // Takes the first ListView in the newest dialog's window, which for these option dialogs
        // is the list of choices.
        ListView options = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Every item equal to the text is clicked, passing a null view since only the position
            // is used; idling afterwards applies the choice.
            if (options.getAdapter().getItem(i).equals(text)) {
                options.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /**
     * Depth first, each child is tested before its own children, so the first match in layout
     * order is returned, or null when there is none.
     */
    private static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void mySuppliesAreListedByTabPagedFilteredAndOpenWithTheirCounterOffers() throws Exception {
        ProviderMgrMain main = start(ProviderMgrMain.class, new Intent());
        RecyclerView spot = list(main, ProviderSupplyMgrCnSpotFragment.class);
        // More than one child means that offer rows are laid out and not just the header.
        TestServer.waitUntil(() -> spot.getAdapter() != null && spot.getChildCount() > 1);
        int mine = myOffers(0).size();
        // The 11 rows are one header and ten offers; scrolling to the bottom loads more, up to
        // min(mine, 20) + 1, so with 25 offers the count moves from 11 to 21.
        assertEquals(11, spot.getAdapter().getItemCount());
        // The header, at the top of the on-screen texts, counts all of the owner's kind-0 offers,
        // not only the loaded ones.
        assertEquals("大陆现货共" + mine + "条发盘", texts(spot, R.id.provider_supply_long_archway).get(0));

        spot.scrollBy(0, 20000);
        TestServer.waitUntil(() -> spot.getAdapter().getItemCount() == Math.min(mine, 20) + 1);

        search(main, "T30S");
        // Five rows are the header and four matching offers, and every title shown must be that
        // product.
        TestServer.waitUntil(() -> spot.getAdapter().getItemCount() == 5);
        assertTrue(texts(spot, R.id.provider_supply_title).stream().allMatch(t -> t.equals("PP/镇海炼化/T30S")));
        spot.scrollToPosition(4);
        idle();
        spot.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Row 4 is offer 602, whose id is passed to the detail screen as gx_id.
        assertEquals("602", opened.getStringExtra("gx_id"));
        ProviderMgrSupplyDetailActivity detail = start(ProviderMgrSupplyDetailActivity.class, opened);
        TextView shipping = detail.findViewById(R.id.provider_cn_spot_detail_zyms);
        // The shipping text arrives from the server; 25 t per container and 2 containers make up
        // this offer.
        TestServer.waitUntil(() -> shipping.getText().toString().equals("25吨/40尺 2个柜"));
        // The counter-offer section is shown for an offer that has counter-offers.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.provider_mgr_purchase_huanpan).getVisibility());
        RecyclerView replays = detail.findViewById(R.id.auto_recycler_view);
        assertEquals("8600元/吨", texts(replays, R.id.provider_mgr_replay_price).get(0));
        // Clicking the first counter-offer starts the confirm screen for a result; that start is
        // taken later, after the filter steps on the list.
        replays.getChildAt(0).performClick();

        // An empty search clears the filter, and the list returns to its first page of 11.
        search(main, "");
        TestServer.waitUntil(() -> spot.getAdapter().getItemCount() == 11);
        spot.scrollToPosition(0);
        idle();
        // The category bar is a list inside the header row, which is why position 0 must be
        // scrolled to and laid out first.
        RecyclerView bar = spot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.provider_supply_category);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals("ABS")) {
                bar.getChildAt(i).performClick();
            }
        }
        TestServer.waitUntil(() -> spot.getAdapter().getItemCount() == 5);
        // Choosing a category reloads the list with only that product's offers.
        assertTrue(texts(spot, R.id.provider_supply_title).stream().allMatch(t -> t.startsWith("ABS/")));

        ShadowActivity.IntentForResult counter = shadowOf(detail).getNextStartedActivityForResult();
        // Request code 1 is the code the detail screen uses for the confirm screen, and
        // receiveResult below must route back under that request.
        assertEquals(1, counter.requestCode);
        ProviderCnspotHuanpanConfirm confirm = start(ProviderCnspotHuanpanConfirm.class, counter.intent);
        TestServer.waitUntil(() -> confirm.tvPm.getText().toString().equals("PP"));
        assertEquals("镇海炼化", confirm.tvZz.getText().toString());
        assertEquals("25吨(25吨/40尺 1个柜)", confirm.tvNum.getText().toString());
        // 25 t at 8600 per t gives the total of 215000.
        assertEquals("215000元", confirm.tvTotal.getText().toString());
        confirm.btnDeal.performClick();
        confirm();
        TestServer.waitUntil(confirm::isFinishing);
        JsonObject deal = Records.last(server, "deals");
        // The deal is stored against counter-offer 702, with the logged-in account as its uid.
        assertEquals("702", deal.get("replay_id").getAsString());
        assertEquals(1001, deal.get("uid").getAsInt());
        // The confirm screen's result code and intent are handed back; the detail then opens the
        // management screen on tab 3 and both screens finish.
        shadowOf(detail).receiveResult(counter.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        Intent contracts = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProviderMgrMain.class.getName(), contracts.getComponent().getClassName());
        assertEquals(3, contracts.getIntExtra("selectTab", 0));
        assertTrue(detail.isFinishing() && main.isFinishing());
    }

    private static void search(ProviderMgrMain main, String text) {
        ((EditText) main.findViewById(R.id.et_provider_mgr_key)).setText(text);
        main.findViewById(R.id.tv_provider_mgr_search).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toastAfterPublishing(Activity form) {
        // The latest toast is read right after the tap, so a tap that shows no toast returns the
        // text of an earlier one.
        form.findViewById(R.id.btn_pub).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks PP / 燕山石化 / K8303 in the product picker the form opens. */
    private static void pickProduct(Activity form) {
        // Tapping the product row opens the picker with from=7, and the test answers it instead of
        // running the picker.
        form.findViewById(R.id.ly_provider_pub_pm).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(7, picker.getIntExtra("from", 0));
        // Names and ids come back in pairs for product, producer and grade, as the form reads them
        // from the result.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("pmValue", "PP").putExtra("pmID", "35")
                .putExtra("zzValue", "燕山石化").putExtra("zzID", "101").putExtra("xhValue", "K8303").putExtra("xhID", "1011"));
        idle();
    }

    private static String latestTitle() {
        // Reads the title of the newest AlertDialog, used to tell the confirm dialog from the
        // success dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void aContainerOfferIsPublishedStoredAndShownInItsTab() throws Exception {
        ProviderAddActivity form = start(ProviderAddActivity.class, new Intent());
        idle();
        // With nothing filled in, the first check reached is the grade.
        assertEquals("请选择型号", toastAfterPublishing(form));
        pickProduct(form);
        assertEquals("PP  燕山石化  K8303", text(form, R.id.tv_provider_pub_pm));
        assertEquals("请选择交货地", toastAfterPublishing(form));
        form.findViewById(R.id.ly_provider_pub_jhd).performClick();
        idle();
        // The city picker is a framework fragment, so it is looked up through getFragmentManager,
        // not the support manager.
        CityFragment city = (CityFragment) form.getFragmentManager().findFragmentByTag("CityDialog");
        ((AlertDialog) city.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button takes the picker's preset choice; the second word of the shown place
        // is the city checked in the store later.
        String[] place = text(form, R.id.tv_provider_pub_jhd).split(" ");
        assertEquals("请填写供应量", toastAfterPublishing(form));

        form.findViewById(R.id.ly_provider_pub_zyms).performClick();
        // Choosing full containers shows the container count and weight fields used next.
        pickOption("整柜");
        form.findViewById(R.id.ly_provider_pub_fcl_num).performClick();
        pickOption("2个柜");
        // A lone dot is typed first; the form must survive it before the real weight replaces it.
        type(form, R.id.tv_provider_pub_fcl_weight, ".");
        type(form, R.id.tv_provider_pub_fcl_weight, "25");
        // The total supply is worked out from 2 containers of 25 t each, giving 50.0.
        assertEquals("50.0", text(form, R.id.tv_provider_pub_gyl));
        type(form, R.id.tv_provider_pub_gydj, "8800");
        assertEquals("请选择付款方式", toastAfterPublishing(form));
        form.findViewById(R.id.ly_provider_pub_hkbz).performClick();
        // Payment terms are a multi-choice dialog, and two terms are ticked before its first
        // button is pressed.
        ViewGroup payments = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(payments, ListView.class).setItemChecked(0, true);
        find(payments, ListView.class).setItemChecked(1, true);
        find(payments, Button.class).performClick();
        form.findViewById(R.id.ly_provider_pub_yxq).performClick();
        // A 3-day validity is stored as valid_day "3".
        pickOption("3天");
        type(form, R.id.tv_provider_pub_min_jyl, "0.5");
        // In container mode the minimum must be at least 1 container, so 0.5 is refused.
        assertEquals("整柜的最小交易量至少为1个柜", toastAfterPublishing(form));
        type(form, R.id.tv_provider_pub_min_jyl, "1");

        // With every field valid, publishing first asks for confirmation in a dialog.
        form.findViewById(R.id.btn_pub).performClick();
        assertEquals("发盘信息确认", latestTitle());
        // Counted before the confirm, so exactly one stored offer is added.
        int offers = Records.list(server, "offers").size();
        confirm();
        // The success dialog's title shows that the server answered.
        TestServer.waitUntil(() -> latestTitle().equals("发布成功"));
        JsonObject stored = Records.last(server, "offers");
        assertEquals(offers + 1, Records.list(server, "offers").size());
        assertEquals("8800", stored.get("price").getAsString());
        assertEquals("50.0", stored.get("sl").getAsString());
        assertEquals("2", stored.get("container_sl").getAsString());
        assertEquals("25", stored.get("container_sl2").getAsString());
        assertEquals("20", stored.get("container_type").getAsString());
        assertEquals("10001", stored.get("s_type").getAsString());
        assertEquals("3", stored.get("valid_day").getAsString());
        assertEquals(place[1], stored.get("city_name").getAsString());
        assertEquals(0, stored.get("kind").getAsInt());
        assertEquals(1001, stored.get("sell_user_id").getAsInt());
        // The success dialog's negative button closes the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(form.isFinishing());

        ProviderMgrMain main = start(ProviderMgrMain.class, new Intent());
        RecyclerView spot = list(main, ProviderSupplyMgrCnSpotFragment.class);
        TestServer.waitUntil(() -> spot.getAdapter() != null && spot.getChildCount() > 1);
        // The new offer is listed first in the owner's spot tab, with its price.
        assertEquals("PP/燕山石化/K8303", texts(spot, R.id.provider_supply_title).get(0));
        assertEquals("8800", texts(spot, R.id.provider_supply_price).get(0));

        ProviderAccurateSearch search = start(ProviderAccurateSearch.class, new Intent());
        // A lowercase search still finds the PP offer in the market list.
        type(search, R.id.et_provider_key, "pp");
        search.findViewById(R.id.tv_provider_search).performClick();
        ProviderSearchFuzzy found = start(ProviderSearchFuzzy.class, shadowOf(search).getNextStartedActivity());
        RecyclerView market = found.findViewById(R.id.auto_recycler_view);
        TestServer.waitUntil(() -> market.getChildCount() > 0);
        assertEquals("PP 燕山石化 K8303", ((TextView) market.getChildAt(0).findViewById(R.id.tv_offer_title)).getText().toString());
        assertEquals("8800元/吨", ((TextView) market.getChildAt(0).findViewById(R.id.tv_offer_price)).getText().toString());
        market.getChildAt(0).performClick();
        ProviderPurchaseActivity offer = start(ProviderPurchaseActivity.class, shadowOf(found).getNextStartedActivity());
        // Opening the offer shows its invoice type and, for a spot offer, a zero amount in that
        // field.
        TestServer.waitUntil(() -> text(offer, R.id.provider_cn_spot_detail_bill).equals("普通发票"));
        assertEquals("0元", text(offer, R.id.provider_cn_spot_detail_jncyj));
    }

    @Test
    public void theFormKeepsWhatWasTypedWhenRecreatedAndItsSectionsInANewView() throws Exception {
        // The controller is kept so that recreate() can rebuild the same activity.
        ActivityController<ProviderAddActivity> controller = Robolectric.buildActivity(ProviderAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProviderAddActivity.class)).setup();
        type(controller.get(), R.id.tv_provider_pub_gydj, "8800");
        // recreate() rebuilds the activity through saved state, and the typed price must survive
        // it.
        ProviderAddActivity form = controller.recreate().get();
        assertEquals("8800", text(form, R.id.tv_provider_pub_gydj));

        FragmentManager manager = form.getSupportFragmentManager();
        Fragment shown = manager.findFragmentById(R.id.id_content);
        // Two rounds: the second one checks the view that the detach and attach at the end of the
        // first round made again.
        for (int view = 0; view < 2; view++) {
            form.findViewById(R.id.ly_provider_pub_zyms).performClick();
            // Container mode and futures mode each show their own section, whose fields are
            // checked to exist below.
            pickOption("整柜");
            form.findViewById(R.id.ly_provider_pub_jhsj).performClick();
            pickOption("期货");
            assertNotNull(form.findViewById(R.id.tv_provider_pub_fcl_weight));
            assertNotNull(form.findViewById(R.id.ly_provider_pub_future_time));
            // commitNow runs each transaction at once, so the view is destroyed and rebuilt before
            // the next round taps it.
            manager.beginTransaction().detach(shown).commitNow();
            manager.beginTransaction().attach(shown).commitNow();
        }
        // Both forms' user checks answer here, not in the next test.
        TestServer.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void onlyACheckedCompanyPublishesAndTheFuturesSectionAsksForItsDate() throws Exception {
        ProviderAddActivity form = start(ProviderAddActivity.class, new Intent());
        idle();
        pickProduct(form);
        form.findViewById(R.id.ly_provider_pub_jhsj).performClick();
        // Futures mode hides the warehouse row and shows 50% as its payment share.
        pickOption("期货");
        assertEquals(View.GONE, form.findViewById(R.id.ly_provider_pub_ck).getVisibility());
        assertEquals("50%", text(form, R.id.tv_provider_pub_future_bill));
        form.findViewById(R.id.ly_provider_pub_jhd).performClick();
        idle();
        ((AlertDialog) ((CityFragment) form.getFragmentManager().findFragmentByTag("CityDialog")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The supply is typed straight in here, since futures without containers has no container
        // fields.
        type(form, R.id.tv_provider_pub_gyl, "20");
        type(form, R.id.tv_provider_pub_gydj, "8500");
        form.findViewById(R.id.ly_provider_pub_hkbz).performClick();
        ViewGroup payments = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(payments, ListView.class).setItemChecked(0, true);
        find(payments, Button.class).performClick();
        // With everything else filled in, only the delivery time is missing.
        assertEquals("交货时间不能为空", toastAfterPublishing(form));

        // This account's company is not approved, and the form learns that from the server.
        LoginTest.loginAs("13900000002", "plas456");
        ProviderAddActivity unchecked = start(ProviderAddActivity.class, new Intent());
        // Waits until the application's user.if_sh property reads "0", so the publish check sees
        // the answer for this account.
        TestServer.waitUntil(() -> "0".equals(((com.lannoren.app.PlasApplication) unchecked.getApplication()).getProperty("user.if_sh")));
        pickProduct(unchecked);
        // An unapproved company is refused at publish time.
        assertEquals("您的企业资料未审核通过，无法报价，请联系客服。", toastAfterPublishing(unchecked));
    }

    @Test
    public void aHongKongOfferIsPublishedAndItsTabCountsIt() throws Exception {
        ProviderMgrMain main = start(ProviderMgrMain.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();
        RecyclerView tab = list(main, ProviderSupplyMgrHkSpotFragment.class);
        // The header must show the current count of kind-2 offers before anything is published.
        String before = "香港现货共" + myOffers(2).size() + "条发盘";
        TestServer.waitUntil(() -> tab.getAdapter() != null && texts(tab, R.id.provider_supply_long_archway).contains(before));
        main.findViewById(R.id.tv_provider_mgr_pub).performClick();
        // The publish button on the management screen opens the Hong Kong form.
        ProviderHkAddActivity form = start(ProviderHkAddActivity.class, shadowOf(main).getNextStartedActivity());
        pickProduct(form);
        form.findViewById(R.id.ly_provider_pub_jhd).performClick();
        pickOption("香港");
        type(form, R.id.tv_provider_pub_gyl, "20");
        type(form, R.id.tv_provider_pub_gydj, "1500");
        // One date five days ahead is used for both the validity and the delivery date.
        long later = System.currentTimeMillis() + 5 * 24 * 3600 * 1000L;
        form.findViewById(R.id.ly_provider_pub_yxq).performClick();
        // onDateSet fills the date row that was tapped just before it.
        form.onDateSet(null, later);
        form.findViewById(R.id.ly_provider_hk_pub_wcq).performClick();
        form.onDateSet(null, later);
        form.findViewById(R.id.ly_provider_pub_yxq).performClick();
        // Setting the validity to the same date as delivery breaks the two-day gap between them
        // and shows the toast.
        form.onDateSet(null, later);
        assertEquals("发盘有效截止日期需小于交货日期两天", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.btn_pub).performClick();
        confirm();
        TestServer.waitUntil(() -> latestTitle().equals("发布成功"));
        JsonObject stored = Records.last(server, "offers");
        assertEquals(2, stored.get("kind").getAsInt());
        assertEquals("1500", stored.get("price").getAsString());
        assertEquals("香港", stored.get("city_name").getAsString());
        // The stored delivery date equals the text that the form shows.
        assertEquals(text(form, R.id.tv_provider_hk_pub_wcq), stored.get("wc_date").getAsString());
        // An empty search reloads the tab, whose header must then count the new offer.
        search(main, "");
        String after = "香港现货共" + myOffers(2).size() + "条发盘";
        TestServer.waitUntil(() -> texts(tab, R.id.provider_supply_long_archway).contains(after));
    }

    /** The list of the supply tab {@code type} after its view is destroyed and made again, as a pager does. */
    private static RecyclerView listInANewView(ProviderMgrMain main, Class<? extends Fragment> type) {
        // The tabs are child fragments of the fragment in id_content.
        FragmentManager pages = main.getSupportFragmentManager().findFragmentById(R.id.id_content).getChildFragmentManager();
        for (Fragment child : pages.getFragments()) {
            if (type.isInstance(child)) {
                // Detaching and attaching at once destroys the tab's view and builds a new one
                // while the fragment stays.
                pages.beginTransaction().detach(child).commitNow();
                pages.beginTransaction().attach(child).commitNow();
            }
        }
        // The list is read again, because the old RecyclerView belongs to the destroyed view.
        return list(main, type);
    }

    @Test
    public void mySupplyListsShowTheirRowsInANewViewAndTellAFailedLoad() throws Throwable {
        ProviderMgrMain main = start(ProviderMgrMain.class, new Intent());
        RecyclerView spot = list(main, ProviderSupplyMgrCnSpotFragment.class);
        TestServer.waitUntil(() -> spot.getAdapter() != null && spot.getChildCount() > 1);
        RecyclerView again = listInANewView(main, ProviderSupplyMgrCnSpotFragment.class);
        // The new view must load rows by itself.
        TestServer.waitUntil(() -> again.getAdapter() != null && again.getChildCount() > 1);

        // With the server offline the search fails; waiting for a toast shows that the failure was
        // reported.
        TestServer.offline(() -> search(main, "PP"), () -> ShadowToast.getLatestToast() != null);
        // After the failure the loading dialog must be closed, not left showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView hk = list(main, ProviderSupplyMgrHkSpotFragment.class);
        // The same checks run for the Hong Kong tab.
        TestServer.waitUntil(() -> hk.getAdapter() != null && hk.getChildCount() > 1);
        RecyclerView hkAgain = listInANewView(main, ProviderSupplyMgrHkSpotFragment.class);
        TestServer.waitUntil(() -> hkAgain.getAdapter() != null && hkAgain.getChildCount() > 1);
    }

    @Test
    public void answersThatComeAfterTheSupplyListsWentAreDropped() throws Exception {
        ProviderMgrMain main = start(ProviderMgrMain.class, new Intent());
        RecyclerView spot = list(main, ProviderSupplyMgrCnSpotFragment.class);
        TestServer.waitUntil(() -> spot.getAdapter() != null && spot.getChildCount() > 1);
        // A search that matches nothing, after which each tab that gets selected starts its own
        // load.
        search(main, "无此牌号");
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int tab = 1; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
        }
        // The loading dialogs showing now are kept, to see them closed after their screens have
        // gone.
        List<Dialog> loading = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).collect(Collectors.toList());
        ((android.widget.RadioButton) main.findViewById(R.id.provider_mgr_tab_contract)).setChecked(true);
        // Runs the content swap that checking the contract button queued, so the supply tabs go
        // before their answers arrive.
        main.getSupportFragmentManager().executePendingTransactions();
        // Answers that arrive after the tabs have gone must still leave none of those dialogs
        // showing.
        TestServer.waitUntil(() -> loading.stream().noneMatch(Dialog::isShowing));
    }

    /** The row of the bulk list that shows offer {@code id}. */
    private static View bulkRow(RecyclerView rows, String id) throws Exception {
        // Reads the adapter's entity list to map an offer id to its row.
        ProviderCnSpotMgrAllAdapter adapter = (ProviderCnSpotMgrAllAdapter) rows.getAdapter();
        int position = 0;
        for (int i = 0; i < adapter.listEntities.size(); i++) {
            if (adapter.listEntities.get(i).id.equals(id)) {
                // Row 0 is the header, so an entity's row is its index plus one; if the id is
                // missing the position stays 0 and the header row is returned.
                position = i + 1;
            }
        }
        // The row is scrolled to and laid out so it has a holder.
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bulkManagementSendsOnlyTheChangedRowsWithdrawsAndFilters() throws Exception {
        ProviderCnSpotMgrAll all = start(ProviderCnSpotMgrAll.class, new Intent().putExtra("curFragment", 0));
        // The bulk list loads on a delay, which this 200 ms step runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        RecyclerView rows = all.findViewById(R.id.auto_recycler_view);
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        List<JsonObject> mine = myOffers(0);
        // An offer with no state, or with state "0", counts as valid.
        long valid = mine.stream().filter(o -> !o.has("state") || o.get("state").getAsString().equals("0")).count();
        // The header shows both the total and the valid count.
        assertEquals("大陆现货共" + mine.size() + "条发盘，" + valid + "条有效", texts(rows, R.id.provider_header_summary).get(0));
        // Offer 611's price is kept to show that selecting a row without changing it sends
        // nothing.
        String unchanged = record("offers", "611").get("price").getAsString();

        // Each access goes through bulkRow again, because a scroll or idle may rebind the row to a
        // new view.
        bulkRow(rows, "612").performClick();
        ((EditText) bulkRow(rows, "612").findViewById(R.id.provider_cn_spot_price)).setText("9999");
        bulkRow(rows, "611").performClick();
        // The cancel label counts the two selected rows.
        assertEquals("取消(2)", text(all, R.id.tv_left));
        // Kept to detect the reload, which puts a new adapter on the list.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        all.findViewById(R.id.btn_all_select).performClick();
        // The modify button asks for confirmation before sending.
        assertEquals("修改提示", latestTitle());
        confirm();
        // Only the edited row is sent, so the toast counts one changed offer, not the two
        // selected.
        TestServer.waitUntil(() -> "已修改1条发盘".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9999", record("offers", "612").get("price").getAsString());
        assertEquals(unchanged, record("offers", "611").get("price").getAsString());

        // After the reload the old rows are gone, so rows are looked up in the new adapter.
        TestServer.waitUntil(() -> rows.getAdapter() != before);
        bulkRow(rows, "611").performClick();
        RecyclerView.Adapter<?> listed = rows.getAdapter();
        all.findViewById(R.id.btn_delete_all).performClick();
        assertEquals("撤盘提示", latestTitle());
        confirm();
        TestServer.waitUntil(() -> rows.getAdapter() != listed);
        // Withdrawing sets the offer's state to "2".
        assertEquals("2", record("offers", "611").get("state").getAsString());

        rows.scrollToPosition(0);
        idle();
        // The status filter is a list inside the header row.
        RecyclerView states = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.provider_header_status_list);
        for (int i = 0; i < states.getChildCount(); i++) {
            if (((TextView) states.getChildAt(i)).getText().toString().equals("已过期")) {
                states.getChildAt(i).performClick();
            }
        }
        // Filtering on expired offers leaves a single entity, offer 603.
        TestServer.waitUntil(() -> ((ProviderCnSpotMgrAllAdapter) rows.getAdapter()).listEntities.size() == 1);
        assertEquals("603", ((ProviderCnSpotMgrAllAdapter) rows.getAdapter()).listEntities.get(0).id);
    }

    @Test
    public void bulkRowsWithoutValidityOrWithContainersAreCheckedAsTheOthers() throws Exception {
        // Changes the seed record directly before the screen loads, and the finally block puts "3"
        // back for later tests.
        JsonObject undated = record("offers", "604");
        undated.addProperty("valid_day", "");
        try {
            ProviderCnSpotMgrAll all = start(ProviderCnSpotMgrAll.class, new Intent().putExtra("curFragment", 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            RecyclerView rows = all.findViewById(R.id.auto_recycler_view);
            TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
            rows.scrollBy(0, 20000);
            // 602 is not on the first page, so the test scrolls until it loads.
            TestServer.waitUntil(() -> ((ProviderCnSpotMgrAllAdapter) rows.getAdapter()).listEntities.stream().anyMatch(o -> o.id.equals("602")));
            // An empty validity shows as 0 days instead of breaking the row.
            assertEquals("0天", ((TextView) bulkRow(rows, "604").findViewById(R.id.provider_cn_spot_validate)).getText().toString());
            bulkRow(rows, "604").performClick();
            // Selecting the undated row counts it like any other; the second tap deselects it
            // again.
            assertEquals("取消(1)", text(all, R.id.tv_left));
            bulkRow(rows, "604").performClick();

            bulkRow(rows, "612").performClick();
            bulkRow(rows, "602").performClick();
            ((EditText) bulkRow(rows, "612").findViewById(R.id.provider_cn_spot_price)).setText("100");
            // A price of 100 is below the allowed range, and the toast names the offending row
            // first.
            all.findViewById(R.id.btn_all_select).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("行,价格不得低于3000,小于10000000"));
            ((EditText) bulkRow(rows, "612").findViewById(R.id.provider_cn_spot_price)).setText("9999");
            ((EditText) bulkRow(rows, "602").findViewById(R.id.provider_cn_spot_container_weight)).setText("");
            // With the price fixed, the empty per-container weight on the container row 602 is the
            // next refusal.
            all.findViewById(R.id.btn_all_select).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("行,每柜装运数量不能为空"));
        } finally {
            undated.addProperty("valid_day", "3");
        }
    }

    @Test
    public void aCounterOfferOnMySupplyIsAnsweredWithinItsRules() throws Exception {
        // Tab 2 is the counter-offer tab.
        ProviderMgrMain main = start(ProviderMgrMain.class, new Intent().putExtra("selectTab", 2));
        RecyclerView replays = list(main, ProviderMgrReplayViewPageFragment.class);
        // The row is found by its counter-offer text, and its update button opens the answer
        // dialog.
        row(replays, R.id.replay_mgr_back, "还盘：8400元/吨  10吨").findViewById(R.id.replay_mgr_update).performClick();
        idle();
        // The dialog belongs to the page fragment's child manager under the tag "replay_update".
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.id_content).getChildFragmentManager().getFragments().get(0);
        ProviderMgrUpdateDialogFragment dialog = (ProviderMgrUpdateDialogFragment) page.getChildFragmentManager().findFragmentByTag("replay_update");
        EditText price = dialog.getView().findViewById(R.id.replay_update_price);
        View submit = dialog.getView().findViewById(R.id.submit);
        // Submitted as opened, the answer breaks the rule that it may not exceed the supply price.
        submit.performClick();
        assertEquals("还盘价格不能大于供应价格", ShadowToast.getTextOfLatestToast());
        price.setText("7900");
        // A past date is refused as soon as it is set.
        dialog.onDateSet(null, System.currentTimeMillis() - 3600 * 1000L);
        assertEquals("交货时间要在当前以后的时间", ShadowToast.getTextOfLatestToast());
        submit.performClick();
        idle();
        // The list must show the answered price after the submit.
        row(replays, R.id.replay_mgr_back, "还盘：7900元/吨  10吨");
        // Counter-offer 701 is stored with back_status 3 and shows the replied status.
        assertEquals(3, record("counterOffers", "701").get("back_status").getAsInt());
        assertTrue(texts(replays, R.id.replay_mgr_status).contains("已回复"));
    }

    @Test
    public void aContractIsShippedAndGetsItsEvidence() throws Exception {
        // Tab 3 is the contract tab.
        ProviderMgrMain main = start(ProviderMgrMain.class, new Intent().putExtra("selectTab", 3));
        RecyclerView contracts = list(main, ProviderMgrContractViewPageFragment.class);
        row(contracts, R.id.provider_contract_no, "HT2026030101").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The contract row opens the transport screen with contract id 801.
        assertEquals("801", opened.getStringExtra("id"));
        ProviderMgrContractUpdateTransport transport = start(ProviderMgrContractUpdateTransport.class, opened);
        transport.findViewById(R.id.ly_view_pic_type).performClick();
        pickOption("物流托运");
        // Choosing this shipping type relabels the company field.
        assertEquals("物流公司", text(transport, R.id.tv_view_pic_company_title));
        type(transport, R.id.tv_view_pic_company, "顺丰速运");
        type(transport, R.id.tv_view_pic_num, "SF1001");
        transport.findViewById(R.id.btn_pub).performClick();
        confirm();
        TestServer.waitUntil(() -> "已发货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SF1001", record("contracts", "801").getAsJsonObject("transport").get("num").getAsString());
        // Shipping stores the tracking number and sets status2 to 4.
        assertEquals(4, record("contracts", "801").get("status2").getAsInt());

        // Opened with id_flag 2, the evidence screen asks for pickup details, which are stored
        // under "pickup".
        ProviderMgrContractUpdateEvidenceSupply pickup = start(ProviderMgrContractUpdateEvidenceSupply.class,
                new Intent().putExtra("id", "802").putExtra("id_flag", 2));
        type(pickup, R.id.tv_view_evidence_type, "王明");
        type(pickup, R.id.tv_view_evidence_company, "13800000001");
        pickup.findViewById(R.id.btn_pub).performClick();
        confirm();
        TestServer.waitUntil(() -> "交易凭证已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王明", record("contracts", "802").getAsJsonObject("pickup").get("name").getAsString());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence.jpg");
        File other = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence2.jpg");
        // Two real 40 by 30 JPEGs are written for the gallery answers.
        for (File file : new File[] {photo, other}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        row(contracts, R.id.provider_contract_no, "HT2026030303").performClick();
        ProviderMgrContractUpdateEvidenceSupply evidence = start(ProviderMgrContractUpdateEvidenceSupply.class,
                shadowOf(main).getNextStartedActivity());
        evidence.findViewById(R.id.ly_update_transport_url).performClick();
        // For this contract the evidence types must not offer the pickup-information option.
        ListView types = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            assertTrue(!types.getAdapter().getItem(i).equals("提货人信息"));
        }
        pickOption("付款凭证");
        evidence.findViewById(R.id.ly_update_evidence_url).performClick();
        // The photo popup is reached through the application shadow's latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
        Intent gallery = shadowOf(evidence).getNextStartedActivity();
        // The gallery is opened allowing 2 photos.
        assertEquals(2, gallery.getIntExtra("maxNum", 0));
        ArrayList<PhotoItem> picked = new ArrayList<>();
        // The gallery is answered three times: with an empty list, then with the second file, then
        // with the first file.
        shadowOf(evidence).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("hasList", picked));
        PhotoItem item = new PhotoItem();
        item.setPath(other.getPath());
        picked.add(item);
        shadowOf(evidence).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("hasList", picked));
        item.setPath(photo.getPath());
        shadowOf(evidence).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("hasList", picked));
        evidence.findViewById(R.id.btn_pub).performClick();
        confirm();
        TestServer.waitUntil(() -> "凭证图片已上传".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(evidence.isFinishing());
        // After the three answers, exactly one picture is stored for contract 803.
        assertEquals(1, record("contracts", "803").getAsJsonArray("evidence").size());
        String picture = record("contracts", "803").getAsJsonArray("evidence").get(0).getAsString();
        // The stored name must lead to non-empty uploaded bytes on the server.
        assertTrue(server.upload(picture).length > 0);
    }
}
