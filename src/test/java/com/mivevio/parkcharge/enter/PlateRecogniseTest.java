/*
 * Tests how PlateRecogniseActivity leads to EnterActivity. PlateCameraStandIn.putBeforeCamera sets
 * what the recogniser will read. In the first test the surface callbacks and one preview frame are
 * driven by hand, and the test polls for the started entry intent carrying the plate. In the
 * second test the plate is empty: it waits past the hint delay for the manual-input views, then
 * uses the toolbar button, which opens the entry screen with no plate.
 */
package com.mivevio.parkcharge.enter;

import android.Manifest;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.ui.activities.EnterActivity;
import com.mivevio.parkcharge.ui.activities.PlateRecogniseActivity;
import com.mivevio.parkcharge.ui.view.CameraSurfaceView;

import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import natives.PlateCameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The plate before the camera opens the entry screen with it; manual input opens it empty. */
@RunWith(RobolectricTestRunner.class)
public class PlateRecogniseTest {

    private static PlateRecogniseActivity open() {
        // The camera permission is granted before setup, so the screen can open the camera without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateRecogniseActivity.class)
                .putExtra("jumpSource", "EnterActivity");
        return Robolectric.buildActivity(PlateRecogniseActivity.class, intent).setup().get();
    }

    @Test
    public void plateBeforeCameraOpensEntryWithThatPlate() throws Exception {
        PlateCameraStandIn.putBeforeCamera("京A12345");
        PlateRecogniseActivity activity = open();
        // The host's part: the preview surface comes up, then the camera delivers a frame.
        CameraSurfaceView preview = activity.findViewById(R.id.cameraSurfaceView);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric creates no real surface, so every registered callback gets surfaceCreated
        // and a 480x800 surfaceChanged.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        }
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The buffer is width * height * 3 / 2 bytes, the size of a YUV 4:2:0 frame such as NV21;
        // at 640x480 that is 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        Intent next = null;
        // Recognition runs off the main thread, so poll up to 2000 times at 10 ms, about 20 s,
        // idling the looper each time.
        for (int i = 0; i < 2000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(EnterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("京A12345", next.getStringExtra("recRet"));
    }

    @Test
    public void manualInputOpensEntryWithoutPlate() throws Exception {
        PlateCameraStandIn.putBeforeCamera("");
        PlateRecogniseActivity activity = open();
        // no plate within 6 s: the manual-input hint and the capture button fade in
        assertEquals(View.GONE, activity.findViewById(R.id.plate_recognise_tip).getVisibility());
        // Loops for 6.5 s of real time while idling the looper 300 ms each round, so delays
        // measured either way pass the 6 s mark.
        for (long end = System.currentTimeMillis() + 6500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.plate_recognise_tip).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.takePic).getVisibility());
        // The toolbar's right text is the manual-input action; the intent it starts has no recRet.
        activity.findViewById(R.id.default_toolbar_right_text).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("recRet"));
    }
}
