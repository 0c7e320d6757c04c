/*
 * Checks that CangChuWuLiu shows prices for the city and zone picked in its two spinners, and that
 * its footer tabs switch which section is visible.
 */
package com.lannoren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannoren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CangChuWuLiuTest {

    private static String text(CangChuWuLiu activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pricesFollowTheChosenCityAndZoneAndTabsSwitchSections() {
        CangChuWuLiu activity = Robolectric.buildActivity(CangChuWuLiu.class).setup().get();
        assertEquals("120", text(activity, R.id.psfw_5ton));

        ((Spinner) activity.findViewById(R.id.psfw_city)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.psfw_zone)).setSelection(1);
        // Spinner selection callbacks are posted to the main looper, so it is idled before the
        // prices are read, here 230 and 165 for city 2 and zone 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("230", text(activity, R.id.psfw_5ton));
        assertEquals("165", text(activity, R.id.psfw_15ton));

        activity.findViewById(R.id.chwl_foot3).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sjt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.psfw).getVisibility());
        activity.findViewById(R.id.sjt_image4).performClick();
        // A tapped image is expected to take the gray color resource as its background.
        assertEquals(shadowOf(activity.findViewById(R.id.sjt_image4).getBackground()).getCreatedFromResId(), R.color.gray);
    }
}
