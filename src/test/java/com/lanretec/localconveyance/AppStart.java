/*
 * Follows the app's first two screens. It builds SplashActivity from a launcher intent, takes the
 * intent splash starts next, loads that activity class by name, builds it from that intent, and
 * has show save a picture of each. Nothing is asserted, so the test fails only if one of these
 * steps throws.
 */
package com.lanretec.localconveyance;

import android.app.Activity;
import android.content.Intent;

import com.lanretec.localconveyance.verticle.common.dashboard.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the server stand-in runs, the app's permissions are granted as a user would,
 * the LAUNCHER intent opens SplashActivity, and the app is followed to the screen it opens. Each
 * screen's name is printed and its picture saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        JobSupport.startHost();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lanretec.localconveyance", SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(splash, 1);
        Intent next = JobSupport.nextStarted(splash);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        show(Robolectric.buildActivity(cls, next).setup().get(), 2);
    }

    private static void show(Activity activity, int step) throws Exception {
        String name = activity.getClass().getSimpleName();
        // Prints the step number, the simple class name and the path of the saved picture.
        System.out.println("screen " + step + ": " + name + " -> "
                + JobSupport.screenshot(activity, step + "-" + name).getPath());
    }
}
