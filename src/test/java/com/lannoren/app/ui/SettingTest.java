/*
 * Checks that the photo and portrait switches on the Setting screen keep their state in the
 * application, so a second Setting screen shows what the first one left.
 */
package com.lannoren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Returns the drawable resource id the view's background was created from, which tells an on
     * switch from an off one.
     */
    private static int backgroundOf(Setting setting, int id) {
        View view = setting.findViewById(id);
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void switchesKeepTheirStateOnANewSettingScreen() {
        Setting first = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals(R.drawable.settingon, backgroundOf(first, R.id.setting_photo_btn));

        // One click turns the photo switch off; two clicks on the portrait switch bring it back to
        // on, so both kinds of change are tested.
        first.findViewById(R.id.setting_photo_btn).performClick();
        first.findViewById(R.id.setting_portrait_btn).performClick();
        first.findViewById(R.id.setting_portrait_btn).performClick();

        // The state is read from the application, which is what lets a new screen show it.
        assertFalse(((PlasApplication) first.getApplication()).isPhotoEnabled());
        Setting second = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals(R.drawable.settingoff, backgroundOf(second, R.id.setting_photo_btn));
        assertEquals(R.drawable.settingon, backgroundOf(second, R.id.setting_portrait_btn));
    }
}
