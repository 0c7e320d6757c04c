/*
 * Checks that the web screens load the expected addresses: the home page's second advert opens its
 * own page, and the user centre advert loads relative paths under the site but refuses other
 * values.
 */
package com.lannoren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.lannoren.app.R;
import com.lannoren.app.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void theHomesSecondAdvertOpensTheSecondAdvertAddress() throws Exception {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager adverts = main.findViewById(R.id.viewpager_catorage);
        // Moving to page 1 and draining the main looper lets the pager lay out that page before
        // its view is clicked.
        adverts.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        adverts.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewpagerURLActivity.class.getName(), opened.getComponent().getClassName());
        ViewpagerURLActivity activity = Robolectric.buildActivity(ViewpagerURLActivity.class, opened).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        // The address is loaded later, so the test waits for any URL before comparing it.
        TestServer.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://m.market.example/ad/2.jsp", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void userCenterAdvertLoadsOnlyPagesOfTheSite() {
        UserCenterAD site = Robolectric.buildActivity(UserCenterAD.class,
                new Intent().putExtra("url", "/m/ad.jsp")).setup().get();
        assertEquals("http://m.market.example/m/ad.jsp",
                shadowOf((WebView) site.findViewById(R.id.webview)).getLastLoadedUrl());

        UserCenterAD other = Robolectric.buildActivity(UserCenterAD.class,
                new Intent().putExtra("url", "@other.example/x")).setup().get();
        // A value that is not a site path must leave the web view with nothing loaded.
        assertNull(shadowOf((WebView) other.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
