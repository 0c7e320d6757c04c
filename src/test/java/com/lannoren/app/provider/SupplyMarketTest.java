/*
 * Robolectric tests that drive the supply market screens against a test server started fresh
 * before each test, checking what each screen shows and what it hands to the next one. A test
 * usually taps a view, takes the intent the screen started with next(), then builds the target
 * activity from that same intent, so one screen's output becomes the next screen's input. rows()
 * is the usual way to wait, since it blocks until a list has laid out an exact number of rows. The
 * server's records are read through Records, both to set up expectations and to confirm that posts
 * arrived.
 */
package com.lannoren.app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.purchasebaiying.ui.PruchaseBaiyingMain;
import com.lannoren.app.ui.LoginTest;
import com.lannoren.app.ui.WebActivity;
import com.lannoren.app.utils.PreferenceUtils;
import com.lannoren.app.view.pinming.PickerTest;

import me.next.tagview.TagCloudView;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.MarketServer;
import server.Records;

/**
 * The tall screen matters because rows() waits for the child count to equal the item count, and a
 * RecyclerView only keeps child views for rows that fit on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SupplyMarketTest {
    /**
     * Replaced before every test by startServer, so records written by one test are not carried
     * into the next.
     */
    private MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    /**
     * Intent.setClass changes and returns the same intent, so an intent captured from another
     * screen is retargeted in place before setup() runs the activity through create, start and
     * resume.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Robolectric removes the intent it returns from its queue, so each tap that starts a screen
     * must be paired with exactly one call here, and a call with nothing started returns null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Throws if the id is missing from the tree or names a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the rows' views with that id, once the list shows {@code count} rows. */
    private static List<String> rows(RecyclerView list, int count, int id) throws Exception {
        // Both counts must match, so an adapter that has its data but has not yet laid out its
        // rows is not read too early.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // A row without that view adds null instead of being skipped, so indexes in the result
            // stay equal to child positions.
            texts.add(view == null ? null : view.getText().toString());
        }
        return texts;
    }

    /** Taps the option {@code text} of the option dialog on screen. */
    private static void pickOption(String text) {
        // Only the first ListView found depth-first in the latest dialog's window is searched.
        ListView options = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Items are compared with equals against the text, so the adapter must hold the
            // strings themselves; every matching position is clicked, and no match clicks nothing.
            if (options.getAdapter().getItem(i).equals(text)) {
                options.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Depth-first and pre-order: each child is tested before its own children are searched, the
     * root itself is never tested, and null means no match anywhere below it.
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

    private static void confirm() {
        // Idling the main looper lets the work posted by the button click run before the test
        // reads any results.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs {@code steps} with the server unreachable, then waits until the progress dialog is closed. */
    private static void offline(ThrowingRunnable steps) throws Throwable {
        // The condition reads the latest dialog of any kind, so the steps must have shown one
        // before it is checked.
        TestServer.offline(steps, () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theHomeShowsHistoryTagsPricesAndTheNewestOffersAndLeadsOn() throws Exception {
        // Stored comma-joined with a trailing comma; the test expects this to give two history
        // tags, ABS at index 0 and PP at index 1.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "provider_search_history", "ABS,PP,");
        // The market's four offers (501-504) alone: the other offers wait aside.
        com.google.gson.JsonArray offers = Records.list(server, "offers");
        com.google.gson.JsonArray mine = new com.google.gson.JsonArray();
        // The loop runs backwards so that removing an element never shifts one that is still to be
        // visited; matches() must match the whole id, so only 501 to 504 stay.
        for (int i = offers.size() - 1; i >= 0; i--) {
            if (!offers.get(i).getAsJsonObject().get("id").getAsString().matches("50[1-4]")) {
                mine.add(offers.remove(i));
            }
        }
        ProviderMain home = start(ProviderMain.class, new Intent());
        RecyclerView list = home.findViewById(R.id.provider_recyclerview);
        // The finally block puts the removed offers back even when the assertion fails; because
        // removal ran backwards, they are appended at the end of the array in reverse order.
        try {
            assertEquals("ABS 奇美 PA-757", rows(list, 4, R.id.tv_offer_title).get(0));
        } finally {
            offers.addAll(mine);
        }
        assertEquals("4", text(home.getWindow().getDecorView(), R.id.provider_main_count));
        // The price panel fills after the list, so the test waits for value0 before reading the
        // offset and value6 from the same panel.
        TestServer.waitUntil(() -> text(home.getWindow().getDecorView(), R.id.provider_current_value0).equals("8600"));
        assertEquals("+50", text(home.getWindow().getDecorView(), R.id.provider_current_offset0));
        assertEquals("9400", text(home.getWindow().getDecorView(), R.id.provider_current_value6));
        // Formatted with the JVM's default time zone, so the screen's date must use the same zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                text(home.getWindow().getDecorView(), R.id.provider_current_time));

        TagCloudView history = home.findViewById(R.id.tag_cloud_view_history);
        assertEquals(2, history.getChildCount());
        // Index 1 is the PP tag; the tests expect send_to to be 1 for a history tag, 3 for a
        // product tag and 2 for a city tag.
        history.getChildAt(1).performClick();
        Intent byHistory = next(home);
        assertEquals("PP", byHistory.getStringExtra("query"));
        assertEquals(1, byHistory.getIntExtra("send_to", 0));
        ((TagCloudView) home.findViewById(R.id.tag_cloud_view_pm)).getChildAt(2).performClick();
        Intent byModel = next(home);
        assertEquals("1021", byModel.getStringExtra("xh"));
        assertEquals(3, byModel.getIntExtra("send_to", 0));
        ((TagCloudView) home.findViewById(R.id.tag_cloud_view_area)).getChildAt(5).performClick();
        Intent byCity = next(home);
        assertEquals("74", byCity.getStringExtra("city"));
        assertEquals(2, byCity.getIntExtra("send_to", 0));

        home.findViewById(R.id.provider_main_purchase_getmore).performClick();
        assertEquals(PruchaseBaiyingMain.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.provider_search).performClick();
        assertEquals(ProviderAccurateSearch.class.getName(), next(home).getComponent().getClassName());
        // Child 3 is the fourth row, which must be offer 501 while row 0 is the ABS offer; the
        // extras it passes are the ones the offer screen reads.
        list.getChildAt(3).performClick();
        Intent offer = next(home);
        assertEquals("501", offer.getStringExtra("supply_id"));
        assertEquals("1002", offer.getStringExtra("com_id"));
        assertEquals("PP 燕山石化 K8303", offer.getStringExtra("title"));

        // The byCity intent from the home screen is reused as it is, so the fuzzy list is tested
        // with exactly the extras the city tag sent.
        ProviderSearchFuzzy found = start(ProviderSearchFuzzy.class, byCity);
        RecyclerView inCity = found.findViewById(R.id.auto_recycler_view);
        assertEquals("PP 镇海炼化 T30S", rows(inCity, 1, R.id.tv_offer_title).get(0));
        inCity.getChildAt(0).performClick();
        Intent opened = next(found);
        assertEquals(ProviderPurchaseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("502", opened.getStringExtra("supply_id"));
        assertEquals("PP 镇海炼化 T30S", opened.getStringExtra("title"));
    }

    /** Taps the names in turn in the picker the screen has opened, and hands its answer back. */
    private static void pick(Activity screen, String... names) throws Exception {
        // The picker's class is taken from the started intent and built with that same intent, so
        // it receives the request extras; asSubclass throws if the class is not an Activity.
        Intent request = next(screen);
        Activity picker = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName())
                .asSubclass(Activity.class), request).setup().get();
        for (String name : names) {
            PickerTest.tap(picker, name);
        }
        // Robolectric looks up the request code the screen used when it started this intent and
        // passes that code to the screen's onActivityResult.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, PickerTest.result(picker));
    }

    @Test
    public void theSearchOpensTheFuzzyListOrTheModelsDetailList() throws Exception {
        ProviderAccurateSearch search = start(ProviderAccurateSearch.class, new Intent());
        ((EditText) search.findViewById(R.id.et_provider_key)).setText("pa-757");
        search.findViewById(R.id.tv_provider_search).performClick();
        assertTrue(PreferenceUtils.getString(search, "provider_search_history", "").startsWith("pa-757,"));
        Intent byKeyword = next(search);
        assertEquals("pa-757", byKeyword.getStringExtra("query"));
        ProviderSearchFuzzy keyword = start(ProviderSearchFuzzy.class, byKeyword);
        assertEquals(2, rows(keyword.findViewById(R.id.auto_recycler_view), 2, R.id.tv_offer_title).size());

        search.findViewById(R.id.ly_accurate_search_pm).performClick();
        pick(search, "PP");
        search.findViewById(R.id.ly_accurate_search_zz).performClick();
        pick(search, "镇海炼化");
        search.findViewById(R.id.ly_accurate_search_xh).performClick();
        pick(search, "T30S");
        View page = search.getWindow().getDecorView();
        assertEquals("PP", text(page, R.id.tv_accurate_search_pm));
        assertEquals("镇海炼化", text(page, R.id.tv_accurate_search_zz));
        // The province is filled even though the province picker was never opened in this test.
        assertEquals("广东 东莞", text(page, R.id.tv_accurate_search_province));
        search.findViewById(R.id.btn_accurate_search).performClick();
        Intent fuzzy = next(search);
        assertEquals(ProviderSearchFuzzy.class.getName(), fuzzy.getComponent().getClassName());
        // With only product, maker and model chosen, the button opens the fuzzy list with send_to
        // 3, the same value the product tag on the home screen sends.
        assertEquals(3, fuzzy.getIntExtra("send_to", 0));
        ProviderSearchFuzzy picked = start(ProviderSearchFuzzy.class, fuzzy);
        assertEquals("PP 镇海炼化 T30S", rows(picked.findViewById(R.id.auto_recycler_view), 1, R.id.tv_offer_title).get(0));

        search.findViewById(R.id.ly_accurate_search_type).performClick();
        pickOption("香港现货");
        search.findViewById(R.id.ly_accurate_search_province).performClick();
        pick(search, "广东", "东莞");
        // Once a type option and a province are also chosen, the same button opens the detail list
        // instead, with a composite id and kind 2.
        search.findViewById(R.id.btn_accurate_search).performClick();
        Intent detail = next(search);
        assertEquals(ProviderSearchDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("35_102_1021_74_0_", detail.getStringExtra("id"));
        assertEquals(2, detail.getIntExtra("kind", 0));

        // A copy is used with kind 0, which lists the matching offer; the original detail intent,
        // still kind 2, must show the empty-state view.
        ProviderSearchDetail models = start(ProviderSearchDetail.class, new Intent(detail).putExtra("kind", 0));
        assertEquals("PP 镇海炼化 T30S", rows(models.findViewById(R.id.auto_recycler_view), 1, R.id.tv_offer_title).get(0));
        assertEquals("PP 镇海炼化 T30S", ((TextView) models.toolbar.findViewById(R.id.tool_title)).getText().toString());
        ProviderSearchDetail hongKong = start(ProviderSearchDetail.class, detail);
        TestServer.waitUntil(() -> hongKong.findViewById(R.id.tv_no_thing).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anOfferShowsItsTermsAndCounterOffersAndItsCompany() throws Exception {
        // A logged-in account is set up first, since the later purchase step posts to the server.
        LoginTest.loginAs("13800000001", "plas123");
        ProviderPurchaseActivity offer = start(ProviderPurchaseActivity.class, new Intent().putExtra("supply_id", "501")
                .putExtra("kind", 0).putExtra("bjyear", "3").putExtra("if_jiaoyi", "1").putExtra("com_id", "1002")
                .putExtra("company", "杭州华新化工有限公司").putExtra("title", "PP 燕山石化 K8303"));
        View page = offer.getWindow().getDecorView();
        // Waiting on the supply amount covers the other detail fields, which the test expects to
        // be filled at the same moment.
        TestServer.waitUntil(() -> text(page, R.id.provider_cn_spot_detail_gyl).equals("100吨 散货"));
        assertEquals("8600元", text(page, R.id.provider_cn_spot_detail_gydj));
        assertEquals("浙江杭州", text(page, R.id.provider_cn_spot_detail_jhd));
        assertEquals("该发盘信息支持现汇,承兑", text(page, R.id.provider_purchase_stype));
        // Counts the counter offers stored for 501, adding 1 per match, so rows waits for exactly
        // as many rows as the server holds.
        int counters = 0;
        for (com.google.gson.JsonElement c : Records.list(server, "counterOffers")) {
            counters += c.getAsJsonObject().get("supply_id").getAsString().equals("501") ? 1 : 0;
        }
        assertTrue(rows(offer.mRecyclerView, counters, R.id.tv_replay_price).contains("8400元/吨"));

        // Neither bottom button opens a flow; each is expected to show only its toast.
        offer.findViewById(R.id.bottom_tv_left).performClick();
        assertEquals("交易系统升级中，暂无还价！", ShadowToast.getTextOfLatestToast());
        offer.findViewById(R.id.bottom_tv_right).performClick();
        assertEquals("交易系统升级中，暂无法成交！", ShadowToast.getTextOfLatestToast());
        // onActivityResult is called directly with request code 1 and LOGIN true, since no started
        // intent exists to match; the test waits until the server holds exactly one more purchase
        // and checks that it is for 501.
        int purchases = Records.list(server, "purchases").size();
        offer.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("LOGIN", true));
        TestServer.waitUntil(() -> Records.list(server, "purchases").size() == purchases + 1);
        assertEquals("501", Records.last(server, "purchases").get("supply_id").getAsString());

        // The company screen must receive com_id and bjyear taken from the offer's own extras.
        offer.findViewById(R.id.ly_provider_purchase_bj_com).performClick();
        Intent company = next(offer);
        assertEquals(ProviderCompanyDetails.class.getName(), company.getComponent().getClassName());
        assertEquals("1002", company.getStringExtra("com_id"));
        assertEquals("3", company.getStringExtra("bjyear"));
    }

    @Test
    public void aCompanysProfileShopAndOffersByProduct() throws Exception {
        ProviderCompanyDetails company = start(ProviderCompanyDetails.class, new Intent().putExtra("com_id", "1002")
                .putExtra("kind", 0).putExtra("company", "杭州华新化工有限公司").putExtra("bjyear", "3").putExtra("if_jiaoyi", "1"));
        // The activity's view fields are read directly; the name field is the one awaited because
        // the address and main product are expected to be set with it.
        TestServer.waitUntil(() -> company.tvBjcom.getText().toString().equals("杭州华新化工有限公司"));
        assertEquals("浙江省杭州市萧山区化工路6号", company.provider_company_details_addr.getText().toString());
        assertEquals("改性PP", company.provider_company_details_main.getText().toString());
        company.btnLeft.performClick();
        Intent shop = next(company);
        assertEquals(WebActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getStringExtra("extra_url").endsWith("?id=1002"));
        // The right button starts the on-sale list, whose intent the next line takes with next()
        // and starts.
        company.btnRight.performClick();

        CompanyOnSaleAcitivty sales = start(CompanyOnSaleAcitivty.class, next(company));
        // Company 1002 is expected to have four offers, covering both the ABS and the PP ones.
        List<String> all = rows(sales.mRecyclerView, 4, R.id.tv_offer_title);
        assertTrue(all.contains("ABS 奇美 PA-757") && all.contains("PP 燕山石化 K8303"));
        RecyclerView strip = sales.adapter.pmHolder.pmListView;
        // The strip holds three product names; tapping ABS filters the list to two rows, the
        // second of which must open offer 504 with the company's extras.
        TestServer.waitUntil(() -> strip.getChildCount() == 3);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals("ABS")) {
                strip.getChildAt(i).performClick();
            }
        }
        assertEquals("ABS 奇美 PA-757", rows(sales.mRecyclerView, 2, R.id.tv_offer_title).get(1));
        sales.mRecyclerView.getChildAt(1).performClick();
        Intent offer = next(sales);
        assertEquals("504", offer.getStringExtra("supply_id"));
        assertEquals("1002", offer.getStringExtra("com_id"));
        assertEquals("3", offer.getStringExtra("bjyear"));
    }

    @Test
    public void aWarehouseAndItsPartGoBackToTheCaller() throws Exception {
        // recreate() rebuilds the activity after setup, and the child-count check confirms that
        // the rebuilt screen holds a single child in its content container.
        CkActivity picker = Robolectric.buildActivity(CkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CkActivity.class)).setup().recreate().get();
        assertEquals(1, ((ViewGroup) picker.findViewById(R.id.id_content)).getChildCount());
        RecyclerView warehouses = picker.findViewById(R.id.id_recyclerview);
        assertEquals("宁波仓", rows(warehouses, 2, R.id.tv_name).get(1));
        // After the tap the looper is idled and the list is looked up again by id, so the parts
        // are read from whatever list is on screen after the change.
        warehouses.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView parts = picker.findViewById(R.id.id_recyclerview);
        assertEquals("东莞仓", text(picker.getWindow().getDecorView(), R.id.nav_title));
        assertEquals("B区", rows(parts, 2, R.id.tv_name).get(1));
        // Tapping a part must finish the picker with RESULT_OK and return the warehouse, part and
        // location values together.
        parts.getChildAt(1).performClick();

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("7", result.getStringExtra("ckID"));
        assertEquals("72", result.getStringExtra("ckChildID"));
        assertEquals("东莞仓", result.getStringExtra("ckName"));
        assertEquals("B区", result.getStringExtra("ckChildName"));
        assertEquals("广东", result.getStringExtra("provinceValue"));
        assertEquals("东莞", result.getStringExtra("cityValue"));
    }

    @Test
    public void aNewModelRequestNeedsEveryFieldIsListedAndCanBeDeletedWhilePending() throws Throwable {
        LoginTest.loginAs("13800000001", "plas123");
        // The first start runs with the server unreachable and must end in the load-failure toast;
        // the controller built after it keeps the form, so it can be paused and resumed later.
        offline(() -> start(XhRequestActivity.class, new Intent()));
        assertEquals("获取数据失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        ActivityController<XhRequestActivity> controller = Robolectric.buildActivity(XhRequestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XhRequestActivity.class)).setup();
        XhRequestActivity form = controller.get();
        assertEquals("审核成功", rows(form.mRecyclerView, 1, R.id.item_xh_status).get(0));

        // Each press of the publish button reports only the first missing field, in fixed order:
        // product, maker, typed maker, model, grade and photo.
        form.findViewById(R.id.btn_pub).performClick();
        assertEquals("请选择品名", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ly_xh_request_pm).performClick();
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().putExtra("pmValue", "PP").putExtra("pmID", "35"));
        form.findViewById(R.id.btn_pub).performClick();
        assertEquals("请选择生产商", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ly_xh_request_zz).performClick();
        // The maker picker's answer is given with result code 272 and these extras, and after the
        // pause and resume the typed-maker field must be visible while the chosen product stays.
        shadowOf(form).receiveResult(next(form), 272, new Intent().putExtra("data", "right").putExtra("input", true));
        controller.pause().resume();
        assertEquals(View.VISIBLE, form.etZz.getVisibility());
        assertEquals("PP", form.tvPm.getText().toString());
        form.findViewById(R.id.btn_pub).performClick();
        assertEquals("请填写生产商", ShadowToast.getTextOfLatestToast());
        form.etZz.setText("新华塑化");
        form.findViewById(R.id.btn_pub).performClick();
        assertEquals("请填写型号", ShadowToast.getTextOfLatestToast());
        form.tvXh.setText("X-100");
        form.findViewById(R.id.btn_pub).performClick();
        assertEquals("请选择等级", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ly_xh_request_dj).performClick();
        pickOption("一级");
        form.findViewById(R.id.btn_pub).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ly_xh_request_pic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
        Intent pick = next(form);
        // A cancelled result with null data comes first, so the form must accept an empty answer
        // before the real one.
        shadowOf(form).receiveResult(pick, Activity.RESULT_CANCELED, null);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "xh.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap is written as JPEG at quality 90, then passed in the hasList extra
            // as a one-item PhotoItem list.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoItem item = new PhotoItem();
        item.setImagePath(photo.getPath());
        ArrayList<PhotoItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("hasList", picked));
        form.findViewById(R.id.btn_pub).performClick();
        // Publishing asks for confirmation; after it the list must show two rows, with the new
        // pending request first.
        confirm();
        List<String> statuses = rows(form.mRecyclerView, 2, R.id.item_xh_status);
        assertEquals("待审核", statuses.get(0));
        JsonObject stored = Records.last(server, "xhRequests");
        assertEquals("新华塑化", stored.get("VCManuName").getAsString());
        assertEquals("X-100", stored.get("modelName").getAsString());
        assertEquals("一级", stored.get("level").getAsString());
        // The stored imageUrl is resolved through the server, whose bytes for it must be
        // non-empty.
        byte[] firstPhoto = server.upload(stored.get("imageUrl").getAsString());
        assertTrue(firstPhoto.length > 0);

        // Deleting while offline must fail with a toast; the later online delete of the same first
        // row must succeed and leave only the approved request.
        offline(() -> {
            form.mRecyclerView.getChildAt(0).findViewById(R.id.btn_item_xh_delete).performClick();
            confirm();
        });
        assertEquals("型号删除失败", ShadowToast.getTextOfLatestToast());
        form.mRecyclerView.getChildAt(0).findViewById(R.id.btn_item_xh_delete).performClick();
        confirm();
        assertEquals("审核成功", rows(form.mRecyclerView, 1, R.id.item_xh_status).get(0));
        assertEquals("型号删除成功", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ly_xh_request_pic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
        File second = new File(RuntimeEnvironment.getApplication().getCacheDir(), "xh2.jpg");
        try (FileOutputStream out = new FileOutputStream(second)) {
            Bitmap.createBitmap(20, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The same PhotoItem and list are reused with only the path changed, and the second image
        // has a different size, so the final check fails if the first image's bytes were sent
        // again.
        item.setImagePath(second.getPath());
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().putExtra("hasList", picked));
        form.findViewById(R.id.btn_pub).performClick();
        confirm();
        // Called only to wait for two rows, so the server's last request is the new one before its
        // upload is read.
        rows(form.mRecyclerView, 2, R.id.item_xh_status);
        byte[] secondPhoto = server.upload(Records.last(server, "xhRequests").get("imageUrl").getAsString());
        assertTrue(secondPhoto.length > 0 && !java.util.Arrays.equals(firstPhoto, secondPhoto));
    }
}
