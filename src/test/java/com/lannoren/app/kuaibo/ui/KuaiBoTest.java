/*
 * Robolectric tests drive the KuaiBo screens against a market server started before each test, and
 * check both what the screens show and what the server stored. The tests cover the post list and
 * its search, the detail page with its follow toggle, publishing a post with a photo, the login
 * prompt on the other tabs, the 140-character limit and the approval check, the article web page
 * and the tab switch on the news screen. Screens are opened by clicking and then rebuilding the
 * started intent with next(). list() waits until a RecyclerView has laid out its first rows, and
 * Records reads the server's stored lists after each action.
 */
package com.lannoren.app.kuaibo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.bean.Pinming;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.ui.Login;
import com.lannoren.app.ui.LoginTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MarketServer;
import server.Records;

@RunWith(RobolectricTestRunner.class)
public class KuaiBoTest {
    /**
     * Set anew before each test; the store checks read this server through Records.list,
     * Records.last and upload.
     */
    private MarketServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test's Records queries go to the server TestServer.start
        // returned for that test.
        server = TestServer.start();
    }

    /** The activity the screen started last, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so two calls to next on one screen
        // see its two starts in order; if nothing was started the intent is null and the next line
        // throws NullPointerException instead of failing the assert.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible with the captured
        // intent as its starting intent, so its extras reach the screen as in the app.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the list's first posts (the lists load 100 ms after they show). */
    private static RecyclerView list(Activity activity, int rows) throws Exception {
        // The main looper is paused, so idle() alone would leave a delayed load waiting; moving
        // the clock 200 ms runs any task posted with a shorter delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = activity.findViewById(R.id.auto_recycler_view);
        // The count can be reached before a layout pass has made a view holder, so both conditions
        // are needed; text() and the row clicks would otherwise meet a null holder.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() >= rows && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static String text(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no laid-out holder, which is why every
        // caller first waits for findViewHolderForAdapterPosition to be non-null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.kb_content)).getText().toString();
    }

    @Test
    public void newsListSearchAndDetailWithFollow() throws Exception {
        // The account logged in here is the one stored as uid 1001 in the publish test, and its
        // follow state is what the detail page reads.
        LoginTest.loginAs("13800000001", "plas123");
        KuaiBoActivity news = Robolectric.buildActivity(KuaiBoActivity.class).setup().get();
        list(news, 4);

        // The more button on the list opens the search screen, which next() requires to be
        // KuaiBoHqSearch.
        news.findViewById(R.id.id_more_btn).performClick();
        KuaiBoHqSearch search = next(news, KuaiBoHqSearch.class);
        ((EditText) search.findViewById(R.id.kuaibo_main_search_edit)).setText("停车检修");
        search.findViewById(R.id.kuaibo_main_search_button).performClick();
        KuaiBoSearchContent results = next(search, KuaiBoSearchContent.class);
        RecyclerView found = list(results, 1);
        // The search term must match exactly one seed post, so the detail opened below is a known
        // post.
        assertEquals(1, found.getAdapter().getItemCount());

        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        KuaiBoXQDetailedInfo detail = next(results, KuaiBoXQDetailedInfo.class);
        TextView follow = detail.findViewById(R.id.kbhqxq_guanzhu);
        // The follow label is set only when the server's answer arrives, so the test waits for the
        // followed text before it reads the other fields; the seed account already follows this
        // company.
        TestServer.waitUntil(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("镇海炼化PP装置计划3月中旬停车检修，预计持续两周。",
                ((TextView) detail.findViewById(R.id.kbhqxq_content)).getText().toString());
        assertEquals("已发布2条", ((TextView) detail.findViewById(R.id.kbhqxq_yifb)).getText().toString());

        // The first tap unfollows: the label returns to its unfollowed text and the follow list in
        // the store empties, which is checked only after the label changed.
        follow.performClick();
        TestServer.waitUntil(() -> "关注企业".equals(follow.getText().toString()));
        assertEquals(0, Records.list(server, "kuaiboFollows").size());
        // The second tap follows again, and exactly one follow record must come back.
        follow.performClick();
        TestServer.waitUntil(() -> Records.list(server, "kuaiboFollows").size() == 1);
    }

    @Test
    public void theOtherTabsAskForLoginFirst() throws Exception {
        // No login here, so the tabs after the first must send the user to Login.
        KuaiBoActivity news = Robolectric.buildActivity(KuaiBoActivity.class).setup().get();
        ((ViewPager) news.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Paging posts its work, and the login start is only seen after the looper has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent login = shadowOf(news).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // The assert fails if the extra is missing, because the default passed here is 0 and not
        // the expected 6.
        assertEquals(6, login.getIntExtra("LOGINTYPE", 0));

        // Paging far off and back makes the first tab's view again: it keeps one divider.
        ((ViewPager) news.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        // idle() runs the fragment transactions that the jump without smooth scrolling queued.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) news.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A view made again that added its divider a second time would count two decorations here.
        assertEquals(1, ((RecyclerView) news.allFragment.getView().findViewById(R.id.auto_recycler_view)).getItemDecorationCount());
    }

    @Test
    public void aPublishedPostComesFirstInTheList() throws Exception {
        LoginTest.loginAs("13800000001", "plas123");
        KuaiBoActivity news = Robolectric.buildActivity(KuaiBoActivity.class).setup().get();
        RecyclerView all = list(news, 4);
        // Kept so the list can be shown to grow by exactly the one published post.
        int before = all.getAdapter().getItemCount();

        news.findViewById(R.id.id_txt_btn).performClick();
        // peek leaves the start in the queue for next() below, and keeps the request intent that
        // receiveResult needs to route the form's result back.
        Intent publish = shadowOf(news).peekNextStartedActivityForResult().intent;
        KuaiBoPub pub = next(news, KuaiBoPub.class);
        // typeAdapter is null until the post types have loaded, and clicking before then would
        // throw.
        TestServer.waitUntil(() -> pub.typeAdapter != null);
        // Position 3 is the type stored as type_name below; the view argument is null because only
        // the position and id are read.
        pub.typeAdapter.performItemClick(null, 3, 3);
        ((EditText) pub.findViewById(R.id.tweet_pub_content)).setText("PP粒料到港，欢迎询价。");
        attachPhoto(pub);
        // The publish button sits in the form's toolbar, which is also why the lookup goes through
        // pub.toolbar.
        pub.toolbar.findViewById(R.id.id_txt_btn).performClick();
        // Finishing is the form's signal that the server accepted the post.
        TestServer.waitUntil(pub::isFinishing);

        JsonObject stored = Records.last(server, "kuaiboNews");
        assertEquals("PP粒料到港，欢迎询价。", stored.get("content").getAsString());
        assertEquals("装置检修", stored.get("type_name").getAsString());
        // The uid comes from the account logged in at the start of the test, not from anything
        // typed.
        assertEquals(1001, stored.get("uid").getAsInt());
        // pic holds the stored path; dropping the "/upload/" prefix gives the name under which the
        // server kept the uploaded bytes.
        String pic = stored.get("pic").getAsString();
        // The uploaded bytes must equal the file the form kept, byte for byte.
        assertArrayEquals(Files.readAllBytes(pub.pubData.getImageFile().toPath()),
                server.upload(pic.substring("/upload/".length())));
        // Hands the form's result to the list under its request; the list must then hold one more
        // row, with the new post at position 0.
        shadowOf(news).receiveResult(publish, Activity.RESULT_OK, shadowOf(pub).getResultIntent());
        TestServer.waitUntil(() -> all.getAdapter().getItemCount() == before + 1
                && all.findViewHolderForAdapterPosition(0) != null && text(all, 0).startsWith("PP粒料到港"));
    }

    /** Picks one photo from the album through the form's photo grid. */
    private static RecyclerView attachPhoto(KuaiBoPub pub) throws Exception {
        // The grid's first cell opens the upload popup, and the popup's pick_photo button starts
        // the album for a result.
        RecyclerView photos = pub.findViewById(R.id.id_recyclerview);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        pub.uploadPopup.getContentView().findViewById(R.id.pick_photo).performClick();
        // The JVM's ImageIO writes a real 40 by 30 PNG into the form's cache directory, so the
        // upload has real bytes to compare.
        File picture = new File(pub.getCacheDir(), "granules.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        PhotoItem photo = new PhotoItem();
        photo.setPath(picture.getPath());
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(photo);
        // Answers the album request with the same "hasList" list of PhotoItem paths that
        // SelectPhotoActivity returns.
        shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("hasList", picked));
        // The grid is returned so that a caller can remove the picked photo again.
        return photos;
    }

    @Test
    public void aRemovedPhotoIsNotPublished() throws Exception {
        LoginTest.loginAs("13800000001", "plas123");
        KuaiBoActivity news = Robolectric.buildActivity(KuaiBoActivity.class).setup().get();
        news.findViewById(R.id.id_txt_btn).performClick();
        KuaiBoPub pub = next(news, KuaiBoPub.class);
        TestServer.waitUntil(() -> pub.typeAdapter != null);
        pub.typeAdapter.performItemClick(null, 3, 3);
        ((EditText) pub.findViewById(R.id.tweet_pub_content)).setText("PP粒料到港。");
        // Same type and text as the publish test, but the photo is removed before publishing.
        RecyclerView photos = attachPhoto(pub);
        // Lets the grid rebind, so position 0 shows the picked photo with its delete button.
        shadowOf(Looper.getMainLooper()).idle();
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        pub.toolbar.findViewById(R.id.id_txt_btn).performClick();
        TestServer.waitUntil(pub::isFinishing);
        // With the photo removed, the stored pic is an empty string.
        assertEquals("", Records.last(server, "kuaiboNews").get("pic").getAsString());
    }

    @Test
    public void backBeforeTheTypesArriveClosesTheForm() {
        // The type list is static and shared, so it is cleared to make the form open without
        // types.
        Pinming.kuaiBoType.clear();
        // Only create() is run, which leaves the form before resume with no types loaded.
        KuaiBoPub pub = Robolectric.buildActivity(KuaiBoPub.class).create().get();
        pub.onBackPressed();
        assertTrue(pub.isFinishing());
    }

    @Test
    public void theArticlePageLoadsOverHttps() {
        KuaiboWebViewActivity page = Robolectric.buildActivity(KuaiboWebViewActivity.class).setup().get();
        // Only the scheme of the loaded URL is checked.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void onlyApprovedCompaniesPublishAndAtMost140Characters() throws Exception {
        // This account's company is not approved, so the publish button shows a toast instead of
        // opening the form.
        LoginTest.loginAs("13900000002", "plas456");
        KuaiBoActivity news = Robolectric.buildActivity(KuaiBoActivity.class).setup().get();
        news.findViewById(R.id.id_txt_btn).performClick();
        assertEquals("您的企业资料未审核通过，不能发布快播！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(news).getNextStartedActivity());

        // The form is built directly here, so the length and type checks below are reached without
        // the approval check on the list screen.
        KuaiBoPub pub = Robolectric.buildActivity(KuaiBoPub.class).setup().get();
        EditText content = pub.findViewById(R.id.tweet_pub_content);
        // 150 copies of one character, ten more than the field takes.
        content.setText(new String(new char[150]).replace('\0', '料'));
        assertEquals(140, content.getText().length());
        // The counter shows the length the field kept over its limit of 140.
        assertEquals("140/140", ((TextView) pub.findViewById(R.id.tweet_pub_numberwords)).getText().toString());
        pub.toolbar.findViewById(R.id.id_txt_btn).performClick();
        // Content alone is not enough: with no type chosen, publishing stops at the type toast.
        assertEquals("请选择快播类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsScreenSwitchesFromTheArticlesToTheNewsTabs() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The news screen first shows its article web view.
        assertEquals(View.VISIBLE, news.findViewById(R.id.webView).getVisibility());

        news.findViewById(R.id.btn_xunpan).performClick();
        // The button hides the web view, and the list loaded below must then show at least four
        // posts.
        assertEquals(View.GONE, news.findViewById(R.id.webView).getVisibility());
        assertTrue(list(news, 4).getAdapter().getItemCount() >= 4);
    }
}
