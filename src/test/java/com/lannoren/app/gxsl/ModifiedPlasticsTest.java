/*
 * Runs the modified-plastics screens end to end under Robolectric against a MarketServer started
 * before each test. The tests cover searching and filtering supplies, trial requests, publishing,
 * managing, editing and picturing one's own supplies, and answering requests. Robolectric does not
 * launch the activities a screen starts, so each step reads the started intent with next, builds
 * the following screen from it with start, and feeds picker results back with receiveResult.
 * Assertions check both the widgets and the records in the server's JSON store, which lets a test
 * prove that a rejected form stored nothing. The tall screen qualifier gives the lists room, since
 * row and titles see only rows that have been laid out.
 */
package com.lannoren.app.gxsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.ui.FlActivity;
import com.lannoren.app.gxsl.ui.ModifiedPlasticManageMain;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsAdd;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsCategoryList;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsDetail;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsList;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsMgrMainAll;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsRequestUse;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsUpdate;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsUpdatePic;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsUseDetail;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsUseManage;
import com.lannoren.app.gxsl.ui.PmMoreSelectActivity;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.utils.PreferenceUtils;
import com.lannoren.app.view.pinming.PickerTest;
import com.lannoren.app.view.pinming.PinmingItem;
import com.lannoren.app.view.pinming.SelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.MarketServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ModifiedPlasticsTest {
    /**
     * Kept so tests can read the server's store and uploaded files after the app has talked to it.
     */
    private MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    /**
     * setClass changes the given intent in place, so an intent taken from next is pointed at the
     * wanted class before the activity is created, started and resumed.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Robolectric removes the intent it returns from the started queue, so two calls after one tap
     * do not see the same intent; null means nothing was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the list whose title is {@code title}, once the list shows it. */
    private static View row(RecyclerView list, String title) throws Exception {
        // The wait condition is a lambda that cannot assign a local, so the matching row is handed
        // out through this holder.
        AtomicReference<View> found = new AtomicReference<>();
        TestServer.waitUntil(() -> {
            // Only children currently attached to the RecyclerView are searched; children without
            // a title view are skipped, and the first match wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(R.id.tv_row_title);
                if (view != null && view.getText().toString().equals(title)) {
                    found.set(list.getChildAt(i));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** The titles the list shows. */
    private static List<String> titles(RecyclerView list) {
        // Titles come in child order, the order the rows are laid out on screen, which the
        // list-equality asserts rely on.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.tv_row_title);
            if (view != null) {
                titles.add(view.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Linear scan of the store array named list, comparing each record's key as a string. The
     * first match is returned, or null when none matches. Every record scanned must carry the key,
     * or get returns null and the call throws.
     */
    private JsonObject record(String list, String key, String value) {
        for (JsonElement e : server.store.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the option {@code text} of the option dialog on screen. */
    private static void pickOption(String text) {
        // Searches the latest dialog's decor view depth first for the first ListView, then clicks
        // every entry whose adapter item equals text, passing the position as both position and
        // id.
        ListView options = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (options.getAdapter().getItem(i).equals(text)) {
                options.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Depth-first and pre-order: a child is tested before its descendants, so the outermost
     * matching view is returned, or null when the tree has none.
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
    public void searchListsTheMatchingSuppliesAndADetailShowsOneWithItsShop() throws Exception {
        ModifiedPlasticsMainActivity home = start(ModifiedPlasticsMainActivity.class, new Intent());
        RecyclerView grid = home.findViewById(R.id.id_recyclerview);
        // Waits for the adapter and all three cards before tapping the second one, index 1, whose
        // extras carry id 48 and name ABS.
        TestServer.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        Intent byProduct = next(home);
        assertEquals("48", byProduct.getStringExtra("pm_id"));
        assertEquals("ABS", byProduct.getStringExtra("pm_name"));

        type(home, R.id.et_gxsl_key, "pp-gf");
        home.findViewById(R.id.tv_gxsl_search).performClick();
        // The searched term is written at the front of the comma-separated history in preferences.
        assertTrue(PreferenceUtils.getString(home, "gxsl_search_history", "").startsWith("pp-gf,"));
        Intent search = next(home);
        // A keyword search sends flag 1, while the category test below opens the list with flag 2
        // and a product id and name.
        assertEquals(1, search.getIntExtra("flag", 0));

        ModifiedPlasticsList list = start(ModifiedPlasticsList.class, search);
        RecyclerView rows = list.findViewById(R.id.auto_recycler_view);
        // The lowercase term finds a row titled in uppercase, so matching ignores case, and that
        // row is the only one shown.
        row(rows, "PP PP-GF30").performClick();
        assertEquals(1, titles(rows).size());

        ModifiedPlasticsDetail detail = start(ModifiedPlasticsDetail.class, next(list));
        // Waits for the model field, because the detail fills in only after the screen has
        // started.
        TestServer.waitUntil(() -> text(detail, R.id.gxsl_detail_xh).equals("PP-GF30"));
        assertEquals("燕山石化 K8303", text(detail, R.id.gxsl_detail_bdxh));
        assertEquals("正牌新料", text(detail, R.id.gxsl_detail_xh_type));
        detail.findViewById(R.id.gxsl_detail_supplyer).performClick();
        // The supplier link opens a page for the supplier id, carried as a query parameter at the
        // end of extra_url.
        assertTrue(next(detail).getStringExtra("extra_url").endsWith("?id=1001"));
    }

    @Test
    public void categoryStripsAndTheLetterPickerNarrowTheList() throws Exception {
        ModifiedPlasticsList list = start(ModifiedPlasticsList.class,
                new Intent().putExtra("flag", 2).putExtra("pm_id", "35").putExtra("pm_name", "PP"));
        // Waits for the product list to load before id_txt_btn opens the category list.
        row(list.findViewById(R.id.auto_recycler_view), "PP PP-HI");
        list.findViewById(R.id.id_txt_btn).performClick();

        ModifiedPlasticsCategoryList category = start(ModifiedPlasticsCategoryList.class, next(list));
        RecyclerView rows = category.findViewById(R.id.auto_recycler_view);
        row(rows, "PP PP-GF30");
        // The grade strip sits inside the first child of the list, and its four options are
        // present only after the wait below.
        RecyclerView grades = rows.getChildAt(0).findViewById(R.id.rv_filter_dj);
        TestServer.waitUntil(() -> grades.getChildCount() == 4);
        for (int i = 0; i < grades.getChildCount(); i++) {
            if (((TextView) grades.getChildAt(i)).getText().toString().equals("二级")) {
                grades.getChildAt(i).performClick();
            }
        }
        // Picking one grade leaves exactly two of the product's rows, in this order.
        TestServer.waitUntil(() -> titles(rows).size() == 2);
        assertEquals(Arrays.asList("PP PP-HI", "PP PP-T20"), titles(rows));

        rows.getChildAt(0).findViewById(R.id.tv_more_compare).performClick();
        Intent more = next(category);
        PmMoreSelectActivity picker = start(PmMoreSelectActivity.class, more);
        ListView names = picker.findViewById(R.id.lv_pm_more);
        assertEquals(3, names.getAdapter().getCount());
        // Walks the adapter to the named entry; if it were absent, getItem would run past the
        // three items and throw.
        int position = 0;
        while (!((PinmingItem) names.getAdapter().getItem(position)).getName().equals("T30S_镇海炼化")) {
            position++;
        }
        names.performItemClick(null, position, position);
        Intent picked = shadowOf(picker).getResultIntent();
        // The picker's result intent carries the chosen entry's id as pmID.
        assertEquals("102_1021", picked.getStringExtra("pmID"));

        // Passing back the same intent that was started lets Robolectric match the original
        // request code when it delivers the result.
        shadowOf(category).receiveResult(more, Activity.RESULT_OK, picked);
        // The extra filter narrows the two grade-filtered rows to one.
        TestServer.waitUntil(() -> titles(rows).size() == 1);
        assertEquals("PP PP-T20", titles(rows).get(0));
    }

    @Test
    public void aTrialRequestNeedsAnAmountWithinTheOfferAndAnAddress() throws Exception {
        // Clearing PlasData removes any stored login, so the first tap on the request button must
        // divert to the login screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("PlasData", 0).edit().clear().commit();
        ModifiedPlasticsDetail detail = start(ModifiedPlasticsDetail.class, new Intent().putExtra("gx_id", "1"));
        // Waits until the remaining offered amount, 25, is shown; it is the cap the form checks
        // against.
        TestServer.waitUntil(() -> text(detail, R.id.gxsl_detail_sy_sl).equals("25"));
        detail.findViewById(R.id.bottom_btn_left).performClick();
        Intent toLogin = next(detail);
        assertEquals("com.lannoren.app.ui.Login", toLogin.getComponent().getClassName());
        assertEquals(97, toLogin.getIntExtra("LOGINTYPE", 0));

        // After logging in as the second account, the same tap opens the request form filled with
        // the supplier and the 25 on offer.
        TestServer.login("13900000002", "plas456");
        detail.findViewById(R.id.bottom_btn_left).performClick();
        ModifiedPlasticsRequestUse form = start(ModifiedPlasticsRequestUse.class, next(detail));
        assertEquals("上海明达塑料有限公司", text(form, R.id.tv_gxsl_request_supplyer));
        assertEquals("25", text(form, R.id.tv_gxsl_request_num));
        // Baseline count: after every rejected submit below, the store must still hold the same
        // number of requests.
        int requests = server.store.getAsJsonArray("gxUseRequests").size();

        // Rejected cases follow. 30 exceeds 25. 99999999999 does not fit in an int, yet it still
        // gets the over-limit toast rather than failing. An empty field and 0 both count as no
        // amount. 20 passes, but the empty address stops it.
        type(form, R.id.tv_gxsl_request_num, "30");
        form.findViewById(R.id.btn_gxsl_request_submit).performClick();
        assertEquals("可用申领数量大于可申领数量", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_gxsl_request_num, "99999999999");
        form.findViewById(R.id.btn_gxsl_request_submit).performClick();
        assertEquals("可用申领数量大于可申领数量", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_gxsl_request_num, "");
        form.findViewById(R.id.btn_gxsl_request_submit).performClick();
        assertEquals("请填写申领数量", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_gxsl_request_num, "0");
        form.findViewById(R.id.btn_gxsl_request_submit).performClick();
        assertEquals("请填写申领数量", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_gxsl_request_num, "20");
        form.findViewById(R.id.btn_gxsl_request_submit).performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.store.getAsJsonArray("gxUseRequests").size());

        type(form, R.id.tv_gxsl_request_addr, "宁波市北仑区");
        form.findViewById(R.id.btn_gxsl_request_submit).performClick();
        // The form finishes after a valid submit. The stored request then carries offer 1, amount
        // 20, the second account's uid 1002 and status 0.
        TestServer.waitUntil(form::isFinishing);
        JsonObject request = record("gxUseRequests", "addr", "宁波市北仑区");
        assertEquals("1", request.get("gx_id").getAsString());
        assertEquals("20", request.get("num").getAsString());
        assertEquals(1002, request.get("uid").getAsInt());
        assertEquals("0", request.get("status").getAsString());
    }

    @Test
    public void aPublishedSupplyIsStoredAndThenListed() throws Exception {
        TestServer.login("13800000001", "plas123");
        // Each submit below is refused with the toast for the first field still missing, in the
        // form's check order: product name, producer, model, grade, price.
        ModifiedPlasticsAdd form = start(ModifiedPlasticsAdd.class, new Intent());
        int supplies = server.store.getAsJsonArray("gxSupplies").size();
        form.findViewById(R.id.bottom_btn_left).performClick();
        assertEquals("请先选择品名", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ly_gxsl_pub_pm).performClick();
        // A RESULT_OK with no extras leaves the product name unset, so the same toast repeats.
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent());
        form.findViewById(R.id.bottom_btn_left).performClick();
        assertEquals("请先选择品名", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ly_gxsl_pub_pm).performClick();
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().putExtra("pmValue", "ABS").putExtra("pmID", "48"));
        form.findViewById(R.id.ly_gxsl_pub_compare).performClick();
        Intent makers = next(form);
        // The maker picker is driven by tapping the maker entry, then the model entry.
        SelectActivity picker = start(SelectActivity.class, makers);
        PickerTest.tap(picker, "奇美");
        PickerTest.tap(picker, "PA-757");
        // The picker's own result code and intent are handed back, as the system would do when it
        // finishes.
        shadowOf(form).receiveResult(makers, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("奇美 PA-757", text(form, R.id.tv_gxsl_pub_compare));
        form.findViewById(R.id.bottom_btn_left).performClick();
        assertEquals("请选择生产商", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ly_gxsl_pub_product).performClick();
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().putExtra("proID", "203").putExtra("proName", "道恩股份"));

        form.findViewById(R.id.ly_gxsl_pub_fl).performClick();
        Intent additives = next(form);
        FlActivity fl = start(FlActivity.class, additives);
        RecyclerView flList = fl.findViewById(R.id.id_recyclerview);
        // Waits for more than three rows so that index 3, the additive chosen here, exists.
        TestServer.waitUntil(() -> flList.getChildCount() > 3);
        flList.getChildAt(3).performClick();
        shadowOf(form).receiveResult(additives, shadowOf(fl).getResultCode(), shadowOf(fl).getResultIntent());
        assertEquals("阻燃剂", text(form, R.id.tv_gxsl_pub_fl));

        form.findViewById(R.id.bottom_btn_left).performClick();
        assertEquals("请填写型号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_gxsl_pub_xh, "ABS-NEW");
        form.findViewById(R.id.bottom_btn_left).performClick();
        assertEquals("请填写等级", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ly_gxsl_pub_dj).performClick();
        pickOption("一级");
        form.findViewById(R.id.bottom_btn_left).performClick();
        assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
        // No supply was stored while any field was missing.
        assertEquals(supplies, server.store.getAsJsonArray("gxSupplies").size());

        type(form, R.id.tv_gxsl_pub_price, "15800");
        form.findViewById(R.id.bottom_btn_left).performClick();
        TestServer.waitUntil(form::isFinishing);
        // The form reports the publish to its caller with pub set to true.
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("pub", false));
        JsonObject supply = record("gxSupplies", "xh", "ABS-NEW");
        assertEquals("48", supply.get("pm_id").getAsString());
        // zz_id 104 and xh_id 1041 come from the maker picker's choices, not from any text typed
        // into the form.
        assertEquals("104", supply.get("zz_id").getAsString());
        assertEquals("1041", supply.get("xh_id").getAsString());
        assertEquals("道恩股份", supply.get("pro_name").getAsString());
        assertEquals("一级", supply.get("dj").getAsString());
        assertEquals("1", supply.get("jc").getAsString());

        // A fresh keyword search in lowercase finds the new supply by its model.
        ModifiedPlasticsList list = start(ModifiedPlasticsList.class, new Intent().putExtra("flag", 1).putExtra("searchtext", "abs-new"));
        row(list.findViewById(R.id.auto_recycler_view), "ABS ABS-NEW");
    }

    /** Publishes a supply of the logged-in user through the client, as the publish form does. */
    private void publish(String xh) throws Exception {
        // Holds either the response entity or the failure message; the wait only needs something
        // to arrive.
        AtomicReference<Object> done = new AtomicReference<>();
        // The uid and session come from PlasData, so a login must precede each call.
        int uid = RuntimeEnvironment.getApplication().getSharedPreferences("PlasData", 0).getInt("uid", 0);
        String session = RuntimeEnvironment.getApplication().getSharedPreferences("PlasData", 0).getString("sessionid", "");
        // Every field but the model is fixed: product 48 ABS, producer 203, maker 103 with model
        // 1031, price 14000. The edit test relies on that price and xh_id.
        ApiClient.getInstance().publishSupply(uid, session, "48", "ABS", "2", "203", "道恩股份", xh, "103", "1031", "吉林石化",
                "0215A", "14000", "10", "1", "一级", "", "", "", "玻纤", "20", new ApiCallback<BaseEntity<String>>() {
                    @Override
                    protected void onSuccess(BaseEntity<String> data) {
                        done.set(data);
                    }

                    @Override
                    protected void onFail(String msg) {
                        done.set(msg);
                    }
                });
        TestServer.waitUntil(() -> done.get() != null);
    }

    @Test
    public void myListLeadsToItsScreensAndBatchWorkChangesPricesAndDeletes() throws Exception {
        TestServer.login("13800000001", "plas123");
        publish("MGR-A");
        publish("MGR-B");
        // The same quanxian value opens the list in the other tests of own supplies; the
        // no-permission test passes a different one.
        ModifiedPlasticManageMain manage = start(ModifiedPlasticManageMain.class, new Intent().putExtra("quanxian", "已开通"));
        RecyclerView mine = manage.findViewById(R.id.auto_recycler_view);
        // Waiting for the newer of the two published supplies means the list has loaded; a title
        // it must not show is then checked absent.
        row(mine, "ABS MGR-B");
        assertFalse(titles(mine).contains("ABS ABS-FR"));
        // The three buttons lead to the publish form, the request manager and batch editing; the
        // batch intent is kept for reuse below.
        manage.findViewById(R.id.id_txt_btn).performClick();
        assertEquals(ModifiedPlasticsAdd.class.getName(), next(manage).getComponent().getClassName());
        manage.findViewById(R.id.bottom_tv_left).performClick();
        assertEquals(ModifiedPlasticsUseManage.class.getName(), next(manage).getComponent().getClassName());
        manage.findViewById(R.id.bottom_tv_right).performClick();
        Intent batch = next(manage);

        ModifiedPlasticsMgrMainAll all = start(ModifiedPlasticsMgrMainAll.class, batch);
        RecyclerView rows = all.findViewById(R.id.auto_recycler_view);
        View a = row(rows, "ABS MGR-A");
        all.findViewById(R.id.btn_all_select).performClick();
        // Select all counts every adapter item, not just the rows on screen, and shows that count
        // in its label.
        assertEquals("已选(" + rows.getAdapter().getItemCount() + ")", text(all, R.id.btn_all_select));
        all.findViewById(R.id.btn_all_cancel).performClick();
        assertEquals("全选", text(all, R.id.btn_all_select));
        // Ticking two rows and giving each a new price makes the label read two.
        for (String title : new String[]{"ABS MGR-A", "ABS MGR-B"}) {
            row(rows, title).findViewById(R.id.cb_select).performClick();
            ((EditText) row(rows, title).findViewById(R.id.et_price)).setText("9999");
        }
        assertEquals("已选(2)", text(all, R.id.btn_all_select));
        all.findViewById(R.id.btn_update_all).performClick();
        // The batch update waits for confirmation in an alert; the positive button sends it, and
        // the screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(all::isFinishing);
        assertEquals("9999", record("gxSupplies", "xh", "MGR-A").get("price").getAsString());
        assertEquals("9999", record("gxSupplies", "xh", "MGR-B").get("price").getAsString());

        // The saved batch intent opens the screen a second time, listing the updated supplies.
        ModifiedPlasticsMgrMainAll again = start(ModifiedPlasticsMgrMainAll.class, batch);
        RecyclerView rows2 = again.findViewById(R.id.auto_recycler_view);
        row(rows2, "ABS MGR-A").findViewById(R.id.cb_select).performClick();
        again.findViewById(R.id.btn_delete_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion is checked in the store and on screen together, and the unticked supply stays.
        TestServer.waitUntil(() -> record("gxSupplies", "xh", "MGR-A") == null && !titles(rows2).contains("ABS MGR-A"));
        assertTrue(titles(rows2).contains("ABS MGR-B"));
    }

    @Test
    public void aFailedNextPageOfMySuppliesIsAskedForAgain() throws Throwable {
        TestServer.login("13800000001", "plas123");
        // Nine more supplies on top of the account's existing ones make more than ten, so a second
        // page exists.
        for (int i = 0; i < 9; i++) {
            publish("PAGE-" + i);
        }
        ModifiedPlasticManageMain manage = start(ModifiedPlasticManageMain.class, new Intent().putExtra("quanxian", "已开通"));
        RecyclerView mine = manage.findViewById(R.id.auto_recycler_view);
        // The first page holds ten items.
        TestServer.waitUntil(() -> mine.getAdapter().getItemCount() == 10);
        // TestServer.offline wraps this loadMore, and the wait is for one toast. The next plain
        // loadMore must then grow the list past ten, so the failed page was not marked as loaded.
        TestServer.offline(manage::loadMore, () -> ShadowToast.shownToastCount() == 1);
        manage.loadMore();
        TestServer.waitUntil(() -> mine.getAdapter().getItemCount() > 10);
    }

    @Test
    public void withoutPermissionAnEmptyListOffersToAskForIt() throws Exception {
        TestServer.login("13700000003", "plas789");
        // An account given a different quanxian value gets an empty list with a visible notice
        // that opens the user service screen.
        ModifiedPlasticManageMain manage = start(ModifiedPlasticManageMain.class, new Intent().putExtra("quanxian", "未开通"));
        View notice = manage.findViewById(R.id.tv_request_quanxian);
        TestServer.waitUntil(() -> notice.getVisibility() == View.VISIBLE);
        notice.performClick();
        assertEquals("com.lannoren.app.ui.UserServiceActivity", next(manage).getComponent().getClassName());
    }

    @Test
    public void oneOfMySuppliesIsEditedAndGetsAPicture() throws Exception {
        TestServer.login("13800000001", "plas123");
        publish("EDIT-C");
        ModifiedPlasticManageMain manage = start(ModifiedPlasticManageMain.class, new Intent().putExtra("quanxian", "已开通"));
        row(manage.findViewById(R.id.auto_recycler_view), "ABS EDIT-C").performClick();
        Intent edit = next(manage);
        // The row's intent carries the supply id, later used to find its record in the store.
        String id = edit.getStringExtra("gx_id");

        ModifiedPlasticsUpdate form = start(ModifiedPlasticsUpdate.class, edit);
        // The form fills in after it starts; price 14000 and the maker and model shown are the
        // values publish sent.
        TestServer.waitUntil(() -> text(form, R.id.tv_gxsl_pub_price).equals("14000"));
        assertEquals("吉林石化 0215A", text(form, R.id.tv_gxsl_pub_compare));
        // An emptied price is refused with the price toast before anything is sent.
        type(form, R.id.tv_gxsl_pub_price, "");
        form.findViewById(R.id.bottom_btn_left).performClick();
        assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_gxsl_pub_price, "13500");
        form.findViewById(R.id.ly_gxsl_pub_dj).performClick();
        pickOption("二级");
        form.findViewById(R.id.bottom_btn_left).performClick();
        TestServer.waitUntil(form::isFinishing);
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("update", false));
        JsonObject supply = record("gxSupplies", "id", id);
        assertEquals("13500", supply.get("price").getAsString());
        assertEquals("二级", supply.get("dj").getAsString());
        // xh_id keeps the 1031 from publishing, since only price and grade were changed.
        assertEquals("1031", supply.get("xh_id").getAsString());

        // A small real JPEG in the cache directory gives the upload actual bytes to send.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ModifiedPlasticsUpdatePic pictures = start(ModifiedPlasticsUpdatePic.class,
                new Intent().putExtra("gx_id", id).putExtra("category", 27));
        RecyclerView grid = pictures.findViewById(R.id.id_recyclerview);
        // The picture grid shows a single cell; tapping its image opens a popup whose pick entry
        // starts the photo picker.
        TestServer.waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
        // The picker's result is faked: a list of one PhotoItem pointing at the file, under
        // hasList.
        PhotoItem item = new PhotoItem();
        item.setImagePath(photo.getPath());
        ArrayList<PhotoItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(pictures).receiveResult(next(pictures), Activity.RESULT_OK, new Intent().putExtra("hasList", picked));
        pictures.findViewById(R.id.btn_pic_upload).performClick();
        TestServer.waitUntil(pictures::isFinishing);
        String image = record("gxSupplies", "id", id).getAsJsonArray("images").get(0).getAsString();
        // The first stored image name must resolve to a non-empty upload on the server.
        assertTrue(server.upload(image).length > 0);
    }

    @Test
    public void aTrialRequestOnMySupplyIsProvidedOnce() throws Exception {
        TestServer.login("13800000001", "plas123");
        ModifiedPlasticsUseManage requests = start(ModifiedPlasticsUseManage.class, new Intent());
        // The row title joins the product, the model and the requested amount 5; opening it passes
        // request id 1 with status 0.
        row(requests.findViewById(R.id.auto_recycler_view), "PP PP-GF30  5").performClick();
        Intent open = next(requests);
        assertEquals("1", open.getStringExtra("sy_id"));
        assertEquals("0", open.getStringExtra("status"));

        ModifiedPlasticsUseDetail detail = start(ModifiedPlasticsUseDetail.class, open);
        // Waits until the requester's company has loaded; the address is checked next.
        TestServer.waitUntil(() -> text(detail, R.id.tv_gxsl_use_request_company).equals("杭州华新化工有限公司"));
        assertEquals("杭州市余杭区", text(detail, R.id.tv_gxsl_use_request_addr));
        // Providing finishes the screen and sets the stored request's status to 1.
        detail.findViewById(R.id.bottom_btn_left).performClick();
        TestServer.waitUntil(detail::isFinishing);
        assertEquals("1", record("gxUseRequests", "id", "1").get("status").getAsString());
        // The detail's result goes back to the manager, which still lists the request.
        shadowOf(requests).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        row(requests.findViewById(R.id.auto_recycler_view), "PP PP-GF30  5");

        // Opened with status 1, both answer buttons are disabled, so a request is provided only
        // once.
        ModifiedPlasticsUseDetail answered = start(ModifiedPlasticsUseDetail.class,
                new Intent().putExtra("sy_id", "1").putExtra("status", "1"));
        assertFalse(answered.findViewById(R.id.bottom_btn_left).isEnabled());
        assertFalse(answered.findViewById(R.id.bottom_btn_right).isEnabled());
    }
}
