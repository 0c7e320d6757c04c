/*
 * Drives the slzj trial-listing screens end to end under Robolectric against a MarketServer that
 * is started before every test. The tests cover keyword and hot-word search, publishing a listing
 * through a chain of picker screens, adding and editing a model, bulk editing and deleting of
 * listings, and an expired session. Each step goes through the static Screens helpers. Each
 * outcome is checked on the views, toasts and dialogs the app shows, or on the records the server
 * keeps in its store, read through record or server.store. All tests run with a 360dp-wide,
 * 2000dp-tall screen configuration.
 */
package com.lannoren.app.slzj;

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
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.slzj.ui.SlzjAddActivity;
import com.lannoren.app.slzj.ui.SlzjCategoryActivity;
import com.lannoren.app.slzj.ui.SlzjDetailActivity;
import com.lannoren.app.slzj.ui.SlzjListActivity;
import com.lannoren.app.slzj.ui.SlzjMgrAllActivity;
import com.lannoren.app.slzj.ui.SlzjMgrMainActivity;
import com.lannoren.app.slzj.ui.SlzjMgrUpdateActivity;
import com.lannoren.app.slzj.ui.SlzjMgrViewActivity;
import com.lannoren.app.slzj.ui.SlzjProductActivity;
import com.lannoren.app.slzj.ui.SlzjPubCategoryActivity;
import com.lannoren.app.slzj.ui.SlzjXhActivity;
import com.lannoren.app.slzj.ui.SlzjXhAddActivity;
import com.lannoren.app.slzj.ui.TxUseMultiSelectActivity;
import com.lannoren.app.slzj.ui.UseRangeMultiSelectActivity;
import com.lannoren.app.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.MarketServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SlzjTest {
    /**
     * Set anew by startServer before each test; tests read its store to see what the app actually
     * sent.
     */
    private MarketServer server;

    /**
     * Runs before every test, so server always holds the instance returned by the latest
     * TestServer.start.
     */
    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    /** Ticks the rows of a multiple-choice picker and confirms. */
    private static void tick(android.app.Activity picker, int... positions) throws Exception {
        ListView list = picker.findViewById(R.id.lv_select);
        // Waits for the adapter because setItemChecked on a list that has no rows yet would tick
        // nothing before the confirm tap.
        TestServer.waitUntil(() -> list.getAdapter() != null);
        for (int position : positions) {
            // Positions are zero-based rows: tick(p, 0, 1) on the use picker makes the saved model
            // carry tx_use_id "1,2" in aModelIsAddedViewedAndEdited.
            list.setItemChecked(position, true);
        }
        click(picker, R.id.id_txt_btn);
    }

    @Test
    public void keywordSearchListsTheTrialsAndOpensOneWithItsData() throws Exception {
        SlzjSearchActivity search = start(SlzjSearchActivity.class, new Intent());
        type(search, R.id.et_gxsl_key, "1010");
        click(search, R.id.tv_gxsl_search);
        // Searching is expected to put the keyword at the front of the comma-separated search
        // history preference before the list opens.
        assertTrue(PreferenceUtils.getString(search, "slzj_search_history", "").startsWith("1010,"));
        SlzjListActivity list = next(search, SlzjListActivity.class);
        RecyclerView rows = list.findViewById(R.id.auto_recycler_view);
        // Row 0 is the result header with the total count, so the only result sits at row 1, and
        // that is the row tapped.
        assertTrue(shows(row(rows, 0), "共1条"));
        row(rows, 1).performClick();

        SlzjDetailActivity detail = next(list, SlzjDetailActivity.class);
        // The detail arrives asynchronously; waiting for the price first means the supplier, bill
        // and formula fields are read only after the response has been shown.
        TestServer.waitUntil(() -> "45000".equals(text(detail, R.id.gxsl_detail_price)));
        assertEquals("上海明达塑料有限公司", text(detail, R.id.gxsl_detail_supplyer));
        assertEquals("增值税发票", text(detail, R.id.slzj_detail_bill));
        assertEquals("C73H108O12", text(detail, R.id.slzj_detail_fzs));
    }

    @Test
    public void aHotWordListsItsCategoriesAndACategoryItsTrials() throws Exception {
        SlzjSearchActivity search = start(SlzjSearchActivity.class, new Intent());
        // Row 3 of the hot-word list is tapped; the category screen it opens must carry that hot
        // word as its title.
        row(search.findViewById(R.id.id_recyclerview), 3).performClick();
        SlzjCategoryActivity categories = next(search, SlzjCategoryActivity.class);
        assertEquals("改善老化性能", text(categories, R.id.tool_title));
        choose(categories, "光稳定剂");
        SlzjListActivity list = next(categories, SlzjListActivity.class);
        // rowWith is used only to require a row with the category/maker/model text; its index is
        // not needed here.
        rowWith(list.findViewById(R.id.auto_recycler_view), "光稳定剂/天罡助剂/770");
    }

    @Test
    public void aListingPublishedThroughThePickersIsStored() throws Exception {
        TestServer.login("13800000001", "plas123");
        SlzjAddActivity add = start(SlzjAddActivity.class, new Intent());
        // Counted before any submit and compared again after the refused attempts, to show that
        // none of them reached the server.
        int stored = server.store.getAsJsonArray("slzjOffers").size();
        // With nothing filled in, the first check to fail is the product name.
        click(add, R.id.bottom_btn_left);
        assertEquals("请先选择品名", ShadowToast.getTextOfLatestToast());

        click(add, R.id.ly_slzj_pub_pm);
        pick(add, SlzjPubCategoryActivity.class, p -> choose(p, "光稳定剂"));
        click(add, R.id.ly_slzj_pub_product);
        pick(add, SlzjProductActivity.class, p -> choose(p, "天罡助剂"));
        click(add, R.id.ly_slzj_pub_xh);
        pick(add, SlzjXhActivity.class, p -> choose(p, "770"));
        // Choosing a maker again after the model, even the same maker, clears the model, so the
        // next submit is refused on the model.
        click(add, R.id.ly_slzj_pub_product);
        pick(add, SlzjProductActivity.class, p -> choose(p, "天罡助剂"));
        click(add, R.id.bottom_btn_left);
        assertEquals("a new maker asks for the model again", "请填写型号", ShadowToast.getTextOfLatestToast());
        click(add, R.id.ly_slzj_pub_xh);
        pick(add, SlzjXhActivity.class, p -> choose(p, "770"));
        // A lone decimal point is refused as the trial quantity.
        type(add, R.id.tv_slzj_pub_sysl, ".");
        click(add, R.id.bottom_btn_left);
        assertEquals("请填写试用量", ShadowToast.getTextOfLatestToast());
        type(add, R.id.tv_slzj_pub_sysl, "2");
        click(add, R.id.ly_slzj_pub_place);
        // A place result with a province but no cityID, and 地区 as its city text, still leaves the
        // delivery place unchosen.
        answer(add, new Intent().putExtra("provinceValue", "江苏").putExtra("provinceID", "32").putExtra("cityValue", "地区"));
        click(add, R.id.bottom_btn_left);
        assertEquals("请选择交货地", ShadowToast.getTextOfLatestToast());
        click(add, R.id.ly_slzj_pub_place);
        answer(add, new Intent().putExtra("provinceValue", "江苏").putExtra("provinceID", "32")
                .putExtra("cityValue", "苏州").putExtra("cityID", "3205"));
        type(add, R.id.tv_slzj_pub_price, "51000");
        click(add, R.id.bottom_btn_left);
        assertEquals("请选择票据类型", ShadowToast.getTextOfLatestToast());
        // After five refused submits the store still holds the same number of offers.
        assertEquals(stored, server.store.getAsJsonArray("slzjOffers").size());

        click(add, R.id.ly_slzj_pub_bill);
        option("增值税发票");
        click(add, R.id.ly_slzj_pub_validate);
        // The validity date goes through the date picker; the server later stores it as
        // 2099-01-15.
        Screens.date(add, 2099, 1, 15);
        click(add, R.id.bottom_btn_left);
        // Submitting asks for confirmation first; the success dialog's negative button then closes
        // the form, which must return pub=true to its caller.
        press(AlertDialog.BUTTON_POSITIVE);
        TestServer.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().equals("发布成功"));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("pub", false));

        // The price 51000 is unique to this test, so it finds the new offer; the picked category,
        // model and bill arrive as ids, and the place as province and city joined by a space.
        JsonObject offer = record(server, "slzjOffers", "price", "51000");
        assertEquals("12", offer.get("one_id").getAsString());
        assertEquals("天罡助剂", offer.get("zz_name").getAsString());
        assertEquals("503", offer.get("xh_id").getAsString());
        assertEquals("1", offer.get("bill").getAsString());
        assertEquals("2099-01-15", offer.get("validate").getAsString());
        assertEquals("江苏 苏州", offer.get("place").getAsString());
        // The new offer must also be found by searching its model name, and its row must show its
        // place.
        SlzjListActivity list = start(SlzjListActivity.class, new Intent().putExtra("searchtext", "770"));
        rowWith(list.findViewById(R.id.auto_recycler_view), "江苏 苏州");
    }

    @Test
    public void aModelIsAddedViewedAndEdited() throws Exception {
        TestServer.login("13800000001", "plas123");
        // Opened with quanxian set to 已开通; the left bottom button leads to the new-model form.
        SlzjMgrMainActivity main = start(SlzjMgrMainActivity.class, new Intent().putExtra("quanxian", "已开通"));
        click(main, R.id.bottom_tv_left);
        SlzjXhAddActivity form = next(main, SlzjXhAddActivity.class);
        click(form, R.id.btn_cgby_inquiry_submit);
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
        click(form, R.id.ly_slzj_detail_category);
        pick(form, SlzjPubCategoryActivity.class, p -> choose(p, "光稳定剂"));
        click(form, R.id.ly_slzj_detail_tx_use);
        // This use is ticked under the first category and is lost when the category changes at the
        // next step.
        pick(form, TxUseMultiSelectActivity.class, p -> tick(p, 0));
        click(form, R.id.ly_slzj_detail_category);
        pick(form, SlzjPubCategoryActivity.class, p -> choose(p, "抗氧剂"));
        click(form, R.id.btn_cgby_inquiry_submit);
        assertEquals("a new category asks for its use again", "请选择特性用途", ShadowToast.getTextOfLatestToast());
        click(form, R.id.ly_slzj_detail_tx_use);
        // Ticking rows 0 and 1 joins both names and both ids with commas in row order, giving
        // 耐热氧老化,加工稳定 and 1,2.
        pick(form, TxUseMultiSelectActivity.class, p -> tick(p, 0, 1));
        click(form, R.id.ly_slzj_detail_use_range);
        pick(form, UseRangeMultiSelectActivity.class, p -> tick(p, 0));
        type(form, R.id.tv_slzj_detail_xh_name, "AO-T1");
        type(form, R.id.tv_slzj_detail_fzs, "C10H12");
        click(form, R.id.btn_cgby_inquiry_submit);
        // Saving asks for confirmation; the form finishing is the sign that the save has
        // completed.
        press(AlertDialog.BUTTON_POSITIVE);
        TestServer.waitUntil(form::isFinishing);
        JsonObject model = record(server, "slzjModels", "xh_name", "AO-T1");
        assertEquals("耐热氧老化,加工稳定", model.get("tx_use").getAsString());
        assertEquals("1,2", model.get("tx_use_id").getAsString());
        assertEquals("汽车", model.get("use_range").getAsString());
        // pro_id is expected to equal 1001, the uid that LoginTest expects this same account to
        // receive.
        assertEquals("1001", model.get("pro_id").getAsString());

        // The view screen is opened by the id the server gave the new record, and is read only
        // once the formula has loaded.
        SlzjMgrViewActivity view = start(SlzjMgrViewActivity.class, new Intent().putExtra("zj_id", model.get("id").getAsString()));
        TestServer.waitUntil(() -> "C10H12".equals(text(view, R.id.slzj_detail_fzs)));
        click(view, R.id.id_txt_btn);
        SlzjXhAddActivity edit = next(view, SlzjXhAddActivity.class);
        // In edit mode the model name is locked while the category comes back prefilled, so only
        // the other fields can change.
        assertFalse(edit.findViewById(R.id.tv_slzj_detail_xh_name).isEnabled());
        assertEquals("抗氧剂", text(edit, R.id.tv_slzj_detail_category));
        type(edit, R.id.tv_slzj_detail_fzs, "C10H14");
        click(edit, R.id.btn_cgby_inquiry_submit);
        press(AlertDialog.BUTTON_POSITIVE);
        TestServer.waitUntil(edit::isFinishing);
        // The form's formula field is saved as formula_structural on the model record.
        assertEquals("C10H14", model.get("formula_structural").getAsString());
    }

    @Test
    public void theOlderModelFormSavesAModel() throws Exception {
        TestServer.login("13800000001", "plas123");
        // SlzjMgrUpdateActivity picks the use from a single-choice option list rather than a
        // multi-select screen, and saves without a confirmation dialog, finishing on success.
        SlzjMgrUpdateActivity form = start(SlzjMgrUpdateActivity.class, new Intent());
        click(form, R.id.ly_slzj_detail_category);
        pick(form, SlzjPubCategoryActivity.class, p -> choose(p, "润滑剂"));
        click(form, R.id.ly_slzj_detail_tx_use);
        option("内润滑");
        assertEquals("内润滑", text(form, R.id.tv_slzj_detail_tx_use));
        type(form, R.id.tv_slzj_detail_xh_name, "LB-9");
        click(form, R.id.btn_cgby_inquiry_submit);
        TestServer.waitUntil(form::isFinishing);
        // The model is found by its name; 润滑剂 is expected to be saved as one_id 13.
        assertEquals("13", record(server, "slzjModels", "xh_name", "LB-9").get("one_id").getAsString());
    }

    @Test
    public void bulkManagementSendsOnlyTheCheckedChangedRows() throws Exception {
        TestServer.login("13800000001", "plas123");
        SlzjMgrMainActivity main = start(SlzjMgrMainActivity.class, new Intent().putExtra("quanxian", "已开通"));
        // The listing must first be visible on the main management list before the bulk screen is
        // opened from the right bottom button.
        rowWith(main.findViewById(R.id.auto_recycler_view), "抗氧剂/利安隆/168");
        click(main, R.id.bottom_tv_right);
        SlzjMgrAllActivity all = next(main, SlzjMgrAllActivity.class);
        RecyclerView rows = all.findViewById(R.id.auto_recycler_view);
        // Rows are found by text, not by fixed position: the /168 row is offer 704, edited and
        // checked, and the /MD-AO1 row is offer 702, edited only, as a control.
        int changed = rowWith(rows, "/168");
        int control = rowWith(rows, "/MD-AO1");

        // The left header button toggles select-all: with every row checked it reads 取消 with the
        // row count, and a second tap returns it to 全选.
        click(all, R.id.tv_left);
        assertEquals("取消(" + rows.getAdapter().getItemCount() + ")", text(all, R.id.tv_left));
        click(all, R.id.tv_left);
        assertEquals("全选", text(all, R.id.tv_left));

        ((EditText) row(rows, changed).findViewById(R.id.slzj_mgr_all_price)).setText("31000");
        ((EditText) row(rows, control).findViewById(R.id.slzj_mgr_all_price)).setText("39000");
        row(rows, changed).findViewById(R.id.check).performClick();
        // Only the row whose check box was tapped counts, even though both rows have edited
        // prices.
        assertEquals("取消(1)", text(all, R.id.tv_left));
        // Only the checked row is sent: 704 takes 31000, while 702 keeps 38000 despite its edited
        // 39000.
        confirmAndReload(all, R.id.btn_all_select);
        assertEquals("31000", record(server, "slzjOffers", "id", "704").get("price").getAsString());
        assertEquals("38000", record(server, "slzjOffers", "id", "702").get("price").getAsString());

        // The reload rebuilds the list, so the row index is looked up again before the next
        // change.
        changed = rowWith(rows, "/168");
        row(rows, changed).findViewById(R.id.slzj_mgr_all_validate).performClick();
        Screens.date(all, 2099, 3, 3);
        row(rows, changed).findViewById(R.id.check).performClick();
        confirmAndReload(all, R.id.btn_all_select);
        assertEquals("2099-03-03", record(server, "slzjOffers", "id", "704").get("validate").getAsString());

        row(rows, rowWith(rows, "/168")).findViewById(R.id.check).performClick();
        // Deleting the checked row removes offer 704 from the store, so record returns null for
        // it.
        confirmAndReload(all, R.id.btn_delete_all);
        assertEquals(null, record(server, "slzjOffers", "id", "704"));
        // Leaving through the right header button must return update=true.
        click(all, R.id.tv_right);
        assertTrue(shadowOf(all).getResultIntent().getBooleanExtra("update", false));
    }

    @Test
    public void anExpiredSessionEndsTheLoginAndOpensLogin() throws Exception {
        // A uid with an expired session id is written straight into PlasData; commit writes it
        // synchronously, before the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("PlasData", 0).edit()
                .putInt("uid", 1001).putString("sessionid", "expired").commit();
        SlzjMgrMainActivity main = start(SlzjMgrMainActivity.class, new Intent());
        // The screen is expected to close itself, open the Login activity and clear the logged-in
        // state of the application.
        TestServer.waitUntil(main::isFinishing);
        assertEquals("com.lannoren.app.ui.Login", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(((PlasApplication) main.getApplication()).isLoggedIn());
    }
}
