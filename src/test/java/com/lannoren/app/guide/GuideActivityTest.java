package com.lannoren.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();

        pager.findViewById(R.id.start_Button).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.tv_setting).performClick();
        assertEquals(Setting.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
