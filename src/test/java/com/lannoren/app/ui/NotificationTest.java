/*
 * Checks the notification screens against the test server. Badge counts are first pushed through
 * the BadgeManager singleton, so each screen reads them when it is built. The first test checks
 * the tab badges, paging of the shown list and the tab switch. The second sends push broadcasts to
 * the application and checks the main badge and the activity started for an opened notification.
 * The third leaves the screen while a blocking local server holds its list requests, then lets
 * them fail.
 */
package com.lannoren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.view.badge.BadgeManager;
import com.lannoren.app.view.badge.model.BadgeMessage;

import cn.jpush.android.api.JPushInterface;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** Job 5: the notification lists and their badges, and the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Builds a type 0 message for the given target and count and sends it with a callback that
     * does nothing, so tests cannot see whether it was accepted.
     */
    private static void setBadge(int target, int count) {
        BadgeMessage message = new BadgeMessage();
        message.setType(0);
        message.setTarget(target);
        message.setCount(count);
        BadgeManager.getInstance().sendBadge(message, (success, badge) -> { });
    }

    /** The list of the page shown. */
    private static RecyclerView shownList(NotificationActivity screen) {
        // The view must already exist for the current position, or the page lookup below throws on
        // a null view.
        ViewPager pager = screen.findViewById(R.id.fragments_pager);
        // Asks the pager's adapter for the object at the current position, casts it to a Fragment,
        // and takes the list from that fragment's view.
        View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        return page.findViewById(R.id.auto_recycler_view);
    }

    private static int rows(RecyclerView list) {
        // Zero while no adapter is attached, so waitUntil can poll a list that is still loading
        // without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void listsPageThroughTheServerAndTabsShowTheirCounts() throws Exception {
        TestServer.login("13800000001", "plas123");
        // Both counts are set before the activity is built, so the tabs show them on first layout;
        // a count of 0 is expected to leave the second tab's badge invisible.
        setBadge(65541, 3);
        setBadge(131075, 0);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals("3", ((TextView) screen.findViewById(R.id.first_tab_badge_count)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.first_tab_badge_count).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.second_tab_badge_count).getVisibility());

        RecyclerView notifications = shownList(screen);
        TestServer.waitUntil(() -> rows(notifications) == 10);
        // A very large scroll reaches the end of the 10 loaded rows, which must make the screen
        // request another page that brings the total to 12.
        notifications.scrollBy(0, 100000);
        TestServer.waitUntil(() -> rows(notifications) == 12);

        // After the click the pager shows the second page, so shownList now returns that page's
        // list rather than the first one.
        screen.findViewById(R.id.second_tab_button).performClick();
        RecyclerView updates = shownList(screen);
        TestServer.waitUntil(() -> rows(updates) == 3);
        assertEquals(screen.getResources().getColor(R.color.bg_blue),
                ((TextView) screen.findViewById(R.id.second_tab_button)).getCurrentTextColor());
    }

    @Test
    public void pushedMessageReachesTheMainBadgeAndAnOpenedNotificationOpensTheServices() {
        System.setProperty("plas.update.url", "http://127.0.0.1:9/update_plas.xml");
        // A zero count for this target is what leaves the main bar badge invisible before any push
        // arrives.
        setBadge(131075, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_bar_num).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您的报价已审核通过"));
        // Broadcasts are delivered on the main looper, so it is drained before the badge is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_bar_num).getVisibility());

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the notification must start UserServiceActivity and pass the same id, 7, through
        // as an extra.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UserServiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
    }

    @Test
    public void listsThatArriveAfterTheScreenIsLeftAreDropped() throws Exception {
        TestServer.login("13800000001", "plas123");
        CountDownLatch left = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port, which is then read back from the
        // server's address.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool gives each blocked request its own thread, so several list requests can
        // wait on the latch together.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            try {
                // Every request waits here until the test has destroyed the activity, so no
                // response arrives while the screen is alive.
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A length of -1 sends the 503 status with no body, so each late reply is a failure.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        slow.start();
        String server = System.getProperty("plas.server");
        System.setProperty("plas.server", "http://127.0.0.1:" + slow.getAddress().getPort());
        try {
            // Runs the whole lifecycle before any response exists; the latch is released only
            // after destroy.
            Robolectric.buildActivity(NotificationActivity.class).setup().pause().stop().destroy();
            left.countDown();
            // Ten rounds of sleeping 100 ms and draining the main looper let the late failures
            // reach their callbacks; the test passes only if none of them throws.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Restored in finally so later tests reach the usual server even when this one fails.
            System.setProperty("plas.server", server);
            slow.stop(0);
        }
    }
}
