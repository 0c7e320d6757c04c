/*
 * End-to-end Robolectric tests of the zssl screens against the MarketServer returned by
 * TestServer.start. They search by keyword and filters into the list and a detail page, and
 * publish an offer through its pickers and checks. They also set an invalid offer valid, bulk-edit
 * and delete offers, and hit the daily limit on one-key update. The Screens helpers start screens,
 * follow the ones they open, return picker results and press dialog buttons. Each test then reads
 * the server's stored records directly to confirm what was saved.
 */
package com.lannoren.app.zssl;

import static com.lannoren.app.slzj.Screens.answer;
import static com.lannoren.app.slzj.Screens.choose;
import static com.lannoren.app.slzj.Screens.click;
import static com.lannoren.app.slzj.Screens.confirmAndReload;
import static com.lannoren.app.slzj.Screens.next;
import static com.lannoren.app.slzj.Screens.option;
import static com.lannoren.app.slzj.Screens.pick;
import static com.lannoren.app.slzj.Screens.press;
import static com.lannoren.app.slzj.Screens.record;
import static com.lannoren.app.slzj.Screens.row;
import static com.lannoren.app.slzj.Screens.rowWith;
import static com.lannoren.app.slzj.Screens.shows;
import static com.lannoren.app.slzj.Screens.start;
import static com.lannoren.app.slzj.Screens.text;
import static com.lannoren.app.slzj.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.slzj.Screens;
import com.lannoren.app.slzj.ui.SlzjProductActivity;
import com.lannoren.app.slzj.ui.SlzjXhActivity;
import com.lannoren.app.view.pinming.PickerTest;
import com.lannoren.app.view.pinming.SelectActivity;
import com.lannoren.app.zssl.ui.ZsslAddActivity;
import com.lannoren.app.zssl.ui.ZsslDetailActivity;
import com.lannoren.app.zssl.ui.ZsslMgrAllActivity;
import com.lannoren.app.zssl.ui.ZsslMgrMainActivity;
import com.lannoren.app.zssl.ui.ZsslPmSelectActivity;

import me.next.tagview.TagCloudView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.MarketServer;

/**
 * The very tall screen lets long lists lay out many rows at once, so rows the tests look for get
 * views without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ZsslTest {
    /**
     * Kept so tests can read the stored records after the screens have sent their changes.
     */
    private MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void aKeywordInAnyCaseAndTheFiltersListTheOffersAndOneOpensWithItsData() throws Exception {
        ZsslSearchActivity search = start(ZsslSearchActivity.class, new Intent());
        // A lower-case keyword against an upper-case model name checks that matching ignores case.
        type(search, R.id.et_gxsl_key, "abs");
        click(search, R.id.tv_gxsl_search);
        rowWith(next(search, ZsslListActivity.class).findViewById(R.id.auto_recycler_view), "再生ABS-A1");

        // Back on the search screen, the product and use filters are set, and the use text must
        // show the chosen option.
        click(search, R.id.zssl_search_pm);
        pick(search, ZsslPmSelectActivity.class, p -> choose(p, "PP"));
        click(search, R.id.zssl_search_use);
        option("注塑");
        assertEquals("注塑", text(search, R.id.zssl_search_use));

        click(search, R.id.btn_accurate_search);
        ZsslListActivity list = next(search, ZsslListActivity.class);
        RecyclerView rows = list.findViewById(R.id.auto_recycler_view);
        // Row 0 is a header with the total, here one offer; row 1 is that offer.
        assertTrue(shows(row(rows, 0), "共1条"));
        row(rows, 1).performClick();
        ZsslDetailActivity detail = next(list, ZsslDetailActivity.class);
        // The detail loads from the server, so the wait is on the price before the other fields
        // are read.
        TestServer.waitUntil(() -> "6800".equals(text(detail, R.id.gxsl_detail_price)));
        assertEquals("再生PP-T30", text(detail, R.id.gxsl_detail_xh));
        assertEquals("大陆现货", text(detail, R.id.zssl_detail_trade_type));
        assertEquals("上海明达塑料有限公司", text(detail, R.id.gxsl_detail_supplyer));
    }

    @Test
    public void anOfferPublishedWithTheModelsGradeAndColourIsStored() throws Exception {
        TestServer.login("13800000001", "plas123");
        ZsslAddActivity add = start(ZsslAddActivity.class, new Intent());
        // Publishing with nothing chosen must stop at the first check, on the product name.
        click(add, R.id.bottom_btn_left);
        assertEquals("请先选择品名", ShadowToast.getTextOfLatestToast());

        // Product, then maker, then model: each picker is opened from its own row, and its result
        // feeds the next.
        click(add, R.id.ly_zssl_pub_pm);
        pick(add, SelectActivity.class, p -> PickerTest.tap(p, "PP"));
        click(add, R.id.ly_zssl_pub_zz);
        pick(add, SlzjProductActivity.class, p -> choose(p, "金发科技"));
        click(add, R.id.ly_zssl_pub_xh);
        pick(add, SlzjXhActivity.class, p -> choose(p, "再生PP-T30"));
        // Grade and colour are filled in from the chosen model after a server reply, hence the
        // wait.
        TestServer.waitUntil(() -> "一级".equals(text(add, R.id.tv_zssl_pub_dj)));
        assertEquals("白色", text(add, R.id.tv_zssl_pub_color));
        click(add, R.id.ly_zssl_pub_trade_type);
        option("大陆现货");
        click(add, R.id.bottom_btn_left);
        // With the product chain done, the next check that fails is the place.
        assertEquals("请选择省市", ShadowToast.getTextOfLatestToast());

        click(add, R.id.ly_zssl_pub_place);
        // The place picker's result is handed back directly as province and city values with their
        // ids.
        answer(add, new Intent().putExtra("provinceValue", "广东").putExtra("provinceID", "6")
                .putExtra("cityValue", "东莞").putExtra("cityID", "74"));
        type(add, R.id.tv_zssl_pub_price, "7200");
        type(add, R.id.tv_zssl_pub_sysl, "3");
        click(add, R.id.bottom_btn_left);
        // The positive button confirms the publish; the negative one on the success dialog closes
        // the screen with pub=true.
        press(AlertDialog.BUTTON_POSITIVE);
        TestServer.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().equals("发布成功"));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("pub", false));

        // The new offer is found by its unique price of 7200.
        JsonObject offer = record(server, "zsslOffers", "price", "7200");
        assertEquals("金发科技", offer.get("pro_name").getAsString());
        assertEquals("901", offer.get("xh_id").getAsString());
        assertEquals("一级", offer.get("dj").getAsString());
        assertEquals("0", offer.get("trade_type").getAsString());
        // The place is stored as province and city joined by a space.
        assertEquals("广东 东莞", offer.get("place").getAsString());
        ZsslSearchActivity search = start(ZsslSearchActivity.class, new Intent());
        ((TagCloudView) search.findViewById(R.id.tag_cloud_view_pm)).getChildAt(0).performClick();
        RecyclerView rows = next(search, ZsslListActivity.class).findViewById(R.id.auto_recycler_view);
        assertFalse(shows(row(rows, rowWith(rows, "7200")), "null"));
    }

    @Test
    public void anInvalidOfferIsSetValid() throws Exception {
        TestServer.login("13800000001", "plas123");
        ZsslMgrMainActivity main = start(ZsslMgrMainActivity.class, new Intent().putExtra("quanxian", "已开通"));
        RecyclerView rows = main.findViewById(R.id.auto_recycler_view);
        // The set-valid button sits on the row of the invalid offer and needs a confirmation.
        row(rows, rowWith(rows, "再生PE-F1")).findViewById(R.id.tv_set_valid).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // The stored offer 802 must reach status "1".
        TestServer.waitUntil(() -> "1".equals(record(server, "zsslOffers", "id", "802").get("status").getAsString()));
    }

    @Test
    public void bulkManagementSendsOnlyTheCheckedChangedRowsAndDeletes() throws Exception {
        TestServer.login("13800000001", "plas123");
        ZsslMgrAllActivity all = start(ZsslMgrAllActivity.class, new Intent());
        RecyclerView rows = all.findViewById(R.id.auto_recycler_view);
        // One row is edited and checked; the other is a control that is edited but left unchecked.
        int changed = rowWith(rows, "自产PP-R1");
        int control = rowWith(rows, "/再生PP-T30");
        ((EditText) row(rows, changed).findViewById(R.id.zssl_mgr_all_price)).setText("6300");
        ((EditText) row(rows, changed).findViewById(R.id.zssl_mgr_all_num)).setText("4");
        ((EditText) row(rows, control).findViewById(R.id.zssl_mgr_all_price)).setText("6900");
        row(rows, changed).findViewById(R.id.check).performClick();
        // The left button counts the checked rows.
        assertEquals("取消(1)", text(all, R.id.tv_left));
        confirmAndReload(all, R.id.btn_all_select);
        assertEquals("6300", record(server, "zsslOffers", "id", "804").get("price").getAsString());
        assertEquals("4", record(server, "zsslOffers", "id", "804").get("sy_sl").getAsString());
        // Offer 801 keeps 6800 even though its field was changed to 6900, because it was not
        // checked; only checked rows are sent.
        assertEquals("6800", record(server, "zsslOffers", "id", "801").get("price").getAsString());

        click(all, R.id.btn_all_select);
        // After the reload nothing is checked, so the button asks for one row to be selected.
        assertEquals("请选择一条数据", ShadowToast.getTextOfLatestToast());
        // The row is looked up again because the reload may have rebound rows at other positions.
        row(rows, rowWith(rows, "自产PP-R1")).findViewById(R.id.check).performClick();
        confirmAndReload(all, R.id.btn_delete_all);
        // record gives null once the offer is gone from the store.
        assertEquals(null, record(server, "zsslOffers", "id", "804"));
    }

    @Test
    public void theOneKeyUpdateWorksThreeTimesADay() throws Exception {
        // A second user whose offers, including 803, are updated by the one-key button.
        TestServer.login("13900000002", "plas456");
        ZsslMgrAllActivity all = start(ZsslMgrAllActivity.class, new Intent());
        rowWith(all.findViewById(R.id.auto_recycler_view), "再生ABS-A1");
        // Four tries: the first three must succeed and the fourth must hit the daily limit of 3.
        for (int i = 1; i <= 4; i++) {
            // The toast count is taken before each press, so the wait ends only on a new toast and
            // not on the one left from the last round.
            int shown = ShadowToast.shownToastCount();
            click(all, R.id.btn_one_key_update);
            press(AlertDialog.BUTTON_POSITIVE);
            TestServer.waitUntil(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(i <= 3 ? "更新成功" : "每天只能使用3次一键更新", ShadowToast.getTextOfLatestToast());
        }
        // A successful update stamps offer 803 with today's date in yyyy-MM-dd form.
        assertTrue(record(server, "zsslOffers", "id", "803").get("time").getAsString()
                .startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }
}
