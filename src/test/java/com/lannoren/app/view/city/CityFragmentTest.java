/*
 * Drives CityFragment's dialog with real touch events. It shows the fragment, drags its province
 * and city wheels, and presses the positive button. It then checks that the callback got the text
 * now on the wheels, and that the picker reports the matching code. dragUp builds each drag from
 * three events sent through touch.
 */
package com.lannoren.app.view.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityFragmentTest {

    /** Drags a wheel up by the given number of items, slowly, and lets go. */
    private static void dragUp(ScrollerNumberPicker wheel, int items) {
        // The finger starts at y = 200 and moves up by whole items; with an itemHeight of 40, for
        // example, two items end at y = 120.
        float from = 200, to = from - items * wheel.itemHeight;
        touch(wheel, MotionEvent.ACTION_DOWN, 0, from);
        // The move comes one second after the down, and the up one second later, so the gesture is
        // slow rather than a flick.
        touch(wheel, MotionEvent.ACTION_MOVE, 1000, to);
        touch(wheel, MotionEvent.ACTION_UP, 2000, to);
    }

    private static void touch(View view, int action, long time, float y) {
        // downTime 0, the given eventTime, x fixed at 10 and metaState 0; only the action and y
        // vary between calls.
        MotionEvent event = MotionEvent.obtain(0, time, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the shared pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void confirmGivesTheProvinceAndCityOnTheWheels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<String>();
        CityFragment fragment = new CityFragment();
        fragment.show(activity.getFragmentManager(), "CityDialog");
        fragment.setCallback(new CityCallback() {
            @Override
            public void onCitySelected(String city) {
                picked.add(city);
            }
        });
        // Idling the main looper runs the pending show, so the dialog and its picker exist before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();

        CityPicker picker = fragment.picker;
        // The selection before any drag.
        assertEquals("浙江 宁波", picker.getCity_string());
        dragUp(picker.provincePicker, 2);
        dragUp(picker.cityPicker, 1);
        ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the button click run before the callback's list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        assertEquals("广东 深圳", picked.get(0));
        // The code comes from the same wheel positions as the text.
        assertEquals("4403", picker.getCity_code_string());
    }
}
