/*
 * Drives the intro pager to its last page, index 3, and checks both ways of leaving it: the start
 * button and a swipe past the end. Each must start MainActivity and finish the guide. The first
 * test then follows the main screen's setting text to the Setting screen.
 */
package com.lannoren.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.lannoren.app.R;
import com.lannoren.app.ui.MainActivity;
import com.lannoren.app.ui.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void startButtonOnLastPageLeadsToMainWhoseSettingTextOpensSetting() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Jumping without animation and then idling the main looper lets the pager build the last
        // page, so the start button below can be found in it.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();

        pager.findViewById(R.id.start_Button).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Builds the main screen from the very intent the guide started, as the system would
        // launch it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.tv_setting).performClick();
        assertEquals(Setting.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingPastTheLastPageLeadsToMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();

        // All three events share one down time, and the finger goes from x 250 to 150 to 50 at a
        // fixed y over 100 ms. That is a 200 px leftward drag on the page that has no successor.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 100, 0));

        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
