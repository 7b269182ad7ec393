/*
 * Checks the launcher's routing under Robolectric: with no stored user it goes to login, and with
 * a stored user who has no park it goes to the guide with the user id; a boot broadcast starts it
 * only while the boot setting allows. The routing tests share startSplash, which points the app at
 * the local server replacement, grants permissions and lets the splash run.
 */
package com.mivevio.parkcharge;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivevio.parkcharge.config.ServerConfig;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.ui.activities.GuideActivity;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.ui.activities.SplashActivity;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the application from the manifest, then the launcher routes by the stored user and park. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashRoutesToLoginWithEmptyDatabase() throws Exception {
        // The manifest's application is used, and TestApplication is a subclass, so instanceof
        // holds.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ClientApplication);
        SplashActivity splash = startSplash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has routed.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSendsAUserWithoutParkToTheGuideWithTheUserId() throws Exception {
        UserInfo user = new UserInfo();
        user.setUuid("user-1");
        user.setTel("13900000001");
        // Saved with statue 1 and no park, which the test expects to route to the guide.
        user.setStatue(1);
        new UserRepository().saveUserInfo(user);
        Intent next = shadowOf(startSplash()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide receives the stored uuid under the key user_id.
        assertEquals("user-1", next.getStringExtra("user_id"));
    }

    @Test
    public void bootOpensTheLauncherAsANewTaskOnlyWhileTheSettingIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is stored yet, so the expected launcher start shows that the setting defaults to
        // on.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PreferenceUtil.putBoolean("boot_start", false); // what the settings switch stores
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The first start was already taken by getNextStartedActivity, so null here means the
        // second boot started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static SplashActivity startSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.setBaseUrl(ParkServer.start());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives any delayed routing post three seconds of looper time before the caller looks for
        // the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return splash;
    }
}
