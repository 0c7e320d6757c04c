package com.lannoren.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShotTmp {
    @Test
    public void shot() throws Exception {
        android.app.Activity a = Robolectric.buildActivity(Class.forName(System.getProperty("shot.cls")).asSubclass(android.app.Activity.class)).setup().visible().get();
        System.out.println("SHOT " + StartApp.snapshot(a, "shot.png"));
    }
}
