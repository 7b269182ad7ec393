/*
 * Drives the real app under Robolectric against a local server replacement and records what its
 * first screens show. The main looper is paused between steps, so each screen gets three seconds
 * of looper time before the next started activity is looked up; the chain ends when a screen
 * starts nothing or after three screens. The native graphics mode is what lets the drawn bitmaps
 * hold real pixels.
 */
package com.mivevio.parkcharge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivevio.parkcharge.config.ServerConfig;
import com.mivevio.parkcharge.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import parkserver.ParkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): does the host's part and no more. It
 * starts the park server replacement on loopback, creates the app through its manifest, launches the
 * launcher activity, runs its looper, then follows the screens it starts, printing each screen's
 * visible texts and writing target/start-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The base URL is set before the launcher is built, so requests from the first screen
        // already go to the local server.
        ServerConfig.setBaseUrl(ParkServer.start());
        ServerConfig.mqttHost = "127.0.0.1";           // the push broker and the public-IP lookup
        ServerConfig.ipLookupUrl = ParkServer.url();   // stay on this machine too
        // Granted up front so the app's permission checks succeed without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int n = 1; activity != null && n <= 3; n++) {
            show(activity, n);
            // Advances the paused looper's clock by three seconds and runs the delayed posts that
            // fall due, e.g. a timed move away from the splash.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            // Takes and removes the next recorded start; null means this screen started nothing,
            // which ends the loop.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The new activity is built with the recorded intent so that its extras arrive.
            activity = next == null ? null : Robolectric.buildActivity(Class.forName(
                    next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        ParkServer.stop();
    }

    private static void show(Activity activity, int n) throws Exception {
        // Runs pending posts first so the texts and the drawing show the current state.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(decor, texts);
        System.out.println("== screen " + n + ": " + activity.getClass().getSimpleName() + " ==" + texts);
        // The test window has no real size, so the decor is measured and laid out at 480x800
        // before it is drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        String file = "target/start-" + n + "-" + activity.getClass().getSimpleName() + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown also checks the ancestors, so a hidden container skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            texts.append("\n   [").append(((TextView) view).getHint()).append("]");
        }
        // Depth-first in child order, so the texts come out in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
