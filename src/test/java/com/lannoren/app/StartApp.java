package com.lannoren.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lannoren.app.guide.GuideActivity;
import com.lannoren.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host: starts the market server stand-in on loopback, launches the
 * launcher activity under Robolectric with the real manifest and resources, walks through the guide into the main screen, saves a picture of it
 * under target/ and prints its path. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server comes up first so the base data loads from it before any activity starts.
        TestServer.start();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Index 3 is the fourth page, which holds the start button clicked below. Idling the
        // looper lets the page change take effect.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.start_Button).performClick();
        // Robolectric only records the intent, so MainActivity is built from it below.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Runs pending main-thread work so the screen has loaded before the picture.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen picture: " + snapshot(main, "main.png").getAbsolutePath());
    }

    static File snapshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the 360dp by 640dp screen of the qualifiers at xhdpi, 2 pixels per
        // dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the target directory must exist under the working directory.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
