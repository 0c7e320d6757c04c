package com.lannoren.app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.provider.fragment.ProviderMgrUpdateDialogFragment;
import com.lannoren.app.provider.fragment.ProviderSupplyMgrCnSpotFragment;
import com.lannoren.app.ui.LoginTest;
import com.lannoren.app.view.city.CityFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.MarketServer;
import server.Records;

/** Supply management: my supplies, publishing, bulk management, counter-offers and contracts. */
@RunWith(RobolectricTestRunner.class)
public class SupplyManagementTest {
    private MarketServer server;

    @Before
    public void login() throws Exception {
        server = TestServer.start();
        LoginTest.loginAs("13800000001", "plas123");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private JsonObject record(String list, String id) {
        for (com.google.gson.JsonElement e : Records.list(server, list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list of the first fragment of the host's id_content, or of its child fragment of that type. */
    private static RecyclerView list(FragmentActivity host, Class<? extends Fragment> type) {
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
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static View row(RecyclerView list, int id, String text) throws Exception {
        TestServer.waitUntil(() -> texts(list, id).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the option {@code text} of the option dialog on screen. */
    private static void pickOption(String text) {
        ListView options = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (options.getAdapter().getItem(i).equals(text)) {
                options.performItemClick(null, i, i);
            }
        }
        idle();
    }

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
        TestServer.waitUntil(() -> spot.getAdapter() != null && spot.getChildCount() > 1);
        assertEquals(11, spot.getAdapter().getItemCount());
        assertEquals("大陆现货共13条发盘", texts(spot, R.id.provider_supply_long_archway).get(0));

        spot.scrollBy(0, 20000);
        TestServer.waitUntil(() -> spot.getAdapter().getItemCount() == 14);

        search(main, "T30S");
        TestServer.waitUntil(() -> spot.getAdapter().getItemCount() == 5);
        assertTrue(texts(spot, R.id.provider_supply_title).stream().allMatch(t -> t.equals("PP/镇海炼化/T30S")));
        spot.scrollToPosition(4);
        idle();
        spot.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("602", opened.getStringExtra("gx_id"));
        ProviderMgrSupplyDetailActivity detail = start(ProviderMgrSupplyDetailActivity.class, opened);
        TextView shipping = detail.findViewById(R.id.provider_cn_spot_detail_zyms);
        TestServer.waitUntil(() -> shipping.getText().toString().equals("25吨/40尺 2个柜"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.provider_mgr_purchase_huanpan).getVisibility());
        RecyclerView replays = detail.findViewById(R.id.auto_recycler_view);
        assertEquals("8600元/吨", texts(replays, R.id.provider_mgr_replay_price).get(0));

        search(main, "");
        TestServer.waitUntil(() -> spot.getAdapter().getItemCount() == 11);
        spot.scrollToPosition(0);
        idle();
        RecyclerView bar = spot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.provider_supply_category);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals("ABS")) {
                bar.getChildAt(i).performClick();
            }
        }
        TestServer.waitUntil(() -> spot.getAdapter().getItemCount() == 5);
        assertTrue(texts(spot, R.id.provider_supply_title).stream().allMatch(t -> t.startsWith("ABS/")));
    }

    private static void search(ProviderMgrMain main, String text) {
        ((EditText) main.findViewById(R.id.et_provider_mgr_key)).setText(text);
        main.findViewById(R.id.tv_provider_mgr_search).performClick();
    }
}
