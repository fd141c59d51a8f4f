/*
 * Shared helpers that every test class here calls. startHost restarts the ClaimsServer and grants
 * permissions before each test, and logIn walks LoginActivity to obtain the intent that opens the
 * Dashboard. waitFor and its two wrappers poll the main looper while work on other threads
 * finishes, and screenshot renders activity and dialog windows to PNG files. Results from other
 * threads reach the views only when the main looper runs, so every wait idles that looper before
 * checking its condition. All methods are static, and the class keeps no state of its own.
 */
package com.lanretec.localconveyance;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanretec.localconveyance.verticle.common.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import lc.stub.ClaimsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests and the start share: the server stand-in, the host's part, waiting, screenshots. */
public final class JobSupport {

    /**
     * Granted in startHost; tests take one of these back to reach the path where a permission is
     * missing.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private JobSupport() {
    }

    /** Starts the server stand-in with its seed state and grants the app's permissions. */
    public static void startHost() throws Exception {
        ClaimsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Runs the main looper until the condition holds (AsyncTasks work on real threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The budget is 20 seconds of wall-clock time. The condition is checked right after each
        // idle, so a condition that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs queued main-thread work, such as results posted from other threads, before each
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A short sleep gives the other threads time to progress between idles instead of
                // spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns the intent it started. */
    public static Intent nextStarted(Activity from) {
        // A one-slot array lets the lambda keep the intent it took. getNextStartedActivity removes
        // the intent from its queue, so a second call would return another intent or null.
        Intent[] next = new Intent[1];
        waitFor("an activity started by " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        // The description is built once, before the wait starts, so a timeout message shows the
        // toast that was latest at the start.
        waitFor("toast \"" + text + "\" (latest: " + ShadowToast.getTextOfLatestToast() + ")",
                () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through LoginActivity as a user would; returns the intent it opens (the Dashboard). */
    public static Intent logIn(String user, String password) {
        // The username is checked first by tapping the organisation button. The password field
        // appears only after that check is answered, so the wait must come before the password is
        // typed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUsernameEditText)).setText(user);
        login.findViewById(R.id.organisationImageButton).performClick();
        waitFor("the password field", () -> login.findViewById(R.id.passwordLayout).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.loginPasswordEditText)).setText(password);
        ((Button) login.findViewById(R.id.loginButton)).performClick();
        // A successful login starts the Dashboard; this waits for that start and returns its
        // intent, from which callers build the Dashboard.
        return nextStarted(login);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        // Each side is at least 1 pixel, because createBitmap rejects a zero size, which a window
        // not yet laid out can have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Draws the activity's window and, over it, a dialog's own window (dimmed behind and centred, as
     * the system shows a dialog) into target/screens/NAME.png.
     */
    public static File screenshot(Activity activity, android.app.Dialog dialog, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        View top = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        root.draw(canvas);
        android.view.WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        if ((attrs.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            // dimAmount runs from 0 to 1 and maps to alpha 0 to 255 over black; for example, 0.6
            // gives Math.round(153.0) = 153.
            canvas.drawColor(android.graphics.Color.argb(Math.round(255 * attrs.dimAmount), 0, 0, 0));
        }
        // Centres the dialog: on a bitmap 1080 pixels wide, a dialog 900 pixels wide is shifted
        // (1080 - 900) / 2 = 90 pixels right, and the height is handled the same way.
        canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
        top.draw(canvas);
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
