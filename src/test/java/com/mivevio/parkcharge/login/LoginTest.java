/*
 * Drives LoginActivity and PromptActivity under Robolectric against ParkServer, which every test
 * starts with TestLogin.server(). A test finds each page by its fragment tag after the main looper
 * idles, types into its fields and clicks its buttons. It then waits with TestLogin.idleUntil for
 * a toast, a fragment being shown or the activity finishing. Results are read on the app's side
 * (the greenDAO session, preferences, the next started intent, toasts and dialogs) and, where
 * needed, on the server through TestLogin.action or ParkServer.smsCode.
 */
package com.mivevio.parkcharge.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.MainActivity;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.config.DataSettings;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.GuideActivity;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.ui.activities.PromptActivity;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, first password, post-login data and activation, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Idling first lets pending fragment transactions commit. Without it, findFragmentByTag could
     * still return null and getView would throw.
     */
    private static View page(LoginActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void smsLoginOfNewPhoneSetsFirstPasswordThenGoesToGuide() throws Exception {
        TestLogin.server();
        String phone = TestLogin.newPhone();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View register = page(activity, "login_register_fragment");
        type(register, R.id.phone_num, phone);
        View getCode = register.findViewById(R.id.get_verify_code);
        getCode.performClick();
        // The button turns disabled once the request has gone out, so after this wait the server
        // has issued the code that smsCode reads.
        TestLogin.idleUntil(() -> !getCode.isEnabled(), 30);
        String code = ParkServer.smsCode(phone);
        // The countdown on the button starts at 60s as soon as the code has been sent.
        assertEquals("60s", ((TextView) getCode).getText().toString());

        // Any code but the issued one will do. If the server issued 111111 the test types 222222,
        // otherwise it types 111111.
        type(register, R.id.verification_code, code.equals("111111") ? "222222" : "111111");
        register.findViewById(R.id.register_btn).performClick();
        TestLogin.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30);
        // The server's refusal for a wrong code reaches the user as this toast.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(register, R.id.verification_code, code);
        register.findViewById(R.id.register_btn).performClick();
        // A phone without an account is sent to the set-password page instead of finishing, and no
        // current user is stored yet.
        TestLogin.idleUntil(() -> !activity.getSupportFragmentManager().findFragmentByTag("set_psw_fragment").isHidden(), 30);
        assertNull(new UserRepository().getCurrentUser());

        View setPsw = page(activity, "set_psw_fragment");
        type(setPsw, R.id.change_password_first, "abcd1234");
        type(setPsw, R.id.change_password_again, "abcd1234");
        setPsw.findViewById(R.id.change_psw_btn).performClick();
        // Finishing the activity marks the end of the flow. After it, the user row, the guide
        // intent and a server-side login with the new password are all checked.
        TestLogin.idleUntil(activity::isFinishing, 30);

        List<UserInfo> users = ClientApplication.getInstance().getDaoSession().getUserInfoDao().loadAll();
        assertEquals(phone, users.get(0).getTel());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide screen receives the stored user's uuid under user_id.
        assertEquals(users.get(0).getUuid(), next.getStringExtra("user_id"));
        // The password chosen in the app is the one the server now accepts for this phone.
        assertEquals("true", TestLogin.action(ParkApi.buildLoginParams(phone, "abcd1234")).get("state").getAsString());
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenDownloadsParkAndOpensMain() throws Exception {
        TestLogin.server();
        String phone = TestLogin.newPhone();
        // The account and its park exist on the server before the app is opened, so the login
        // below has a park to download.
        TestLogin.addPark(TestLogin.register(phone, 2), "North Park", 3);

        LoginActivity activity = TestLogin.passwordLogin(phone, "wrong-password");
        TestLogin.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password stores no user.
        assertNull(new UserRepository().getCurrentUser());

        View login = page(activity, "login_fragment");
        type(login, R.id.password, TestLogin.PASSWORD);
        // The same login page is reused: only the password is replaced before logging in again.
        login.findViewById(R.id.login_btn).performClick();
        TestLogin.idleUntil(activity::isFinishing, 30);

        assertEquals(phone, new UserRepository().getCurrentUser().getTel());
        assertEquals("North Park", new ParkInfoRepository().getPark().getParkName());
        // One zone row is stored for the downloaded park.
        assertEquals(1, ClientApplication.getInstance().getDaoSession().getParkZoneInfoDao().loadAll().size());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parkDataThatCannotBeReadEndsTheDownloadAsAFailure() throws Exception {
        TestLogin.server();
        String phone = TestLogin.newPhone();
        TestLogin.addPark(TestLogin.register(phone, 2), "North Park", 3);
        LoginActivity activity = TestLogin.passwordLogin(phone, TestLogin.PASSWORD);
        // one task at a time, so that the key pair changes right after the login reply is handled:
        // the park list that follows is encrypted for the old key and decrypts to nothing
        for (int i = 0; i < 3000 && new UserRepository().getCurrentUser() == null; i++) {
            // Runs one queued main-looper task per round, or sleeps 10 ms while the queue is empty
            // and a request is in flight. It stops as soon as a current user is stored, after at
            // most 3000 rounds.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // This is the key change the comment above describes: it comes after the user has been
        // stored but before the park list reply is handled.
        KeyCache.open(true);
        TestLogin.idleUntil(() -> activity.getString(R.string.get_data_failure_retry).equals(ShadowToast.getTextOfLatestToast()), 30);
        assertEquals(activity.getString(R.string.get_data_failure_retry), ShadowToast.getTextOfLatestToast());
        // The failure closes the progress dialog, removes the user that the loop saw stored, and
        // leaves the login screen open for a retry.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(new UserRepository().getCurrentUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void historyDataWhoseBackupFailsClosesTheUploadProgress() throws Exception {
        TestLogin.server();
        String phone = TestLogin.newPhone();
        TestLogin.addPark(TestLogin.register(phone, 2), "North Park", 3);
        // External storage must read as mounted for the app to look under appRoot. The empty
        // parkCharge.db created there is the history data this test relies on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File history = new File(DataSettings.StoragePaths.appRoot, "parkCharge.db");
        history.getParentFile().mkdirs();
        assertTrue(history.createNewFile());
        try {
            LoginActivity activity = TestLogin.passwordLogin(phone, TestLogin.PASSWORD);
            // The login asks, in an AlertDialog, whether to upload the history data; the positive
            // button accepts.
            TestLogin.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 30);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the copy goes to the device's own databases folder, which this host does not have
            TestLogin.idleUntil(() -> ShadowToast.showedToast(activity.getString(R.string.upload_data_failure)), 30);
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.upload_data_failure)));
            // The upload progress is closed once the failure toast has been shown.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The file is removed even when an assertion fails, so it cannot trigger the history
            // prompt in another test.
            history.delete();
        }
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        TestLogin.server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View register = page(activity, "login_register_fragment");
        // Ten digits is not an accepted phone number, so the register button stays disabled even
        // with a code typed.
        type(register, R.id.phone_num, "1234567890");
        type(register, R.id.verification_code, "1234");
        assertFalse(register.findViewById(R.id.register_btn).isEnabled());
        // Enter and the get-code button are pressed anyway; the assertions at the end show that
        // neither sent a request.
        activity.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        register.findViewById(R.id.get_verify_code).performClick();

        activity.showLoginFragment();
        View login = page(activity, "login_fragment");
        type(login, R.id.phone_num, "");
        type(login, R.id.password, TestLogin.PASSWORD);
        // On the login page an empty phone with a valid password must not start a login either.
        activity.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The condition never holds, so this just lets the looper run for the whole wait and gives
        // any stray request time to show up.
        TestLogin.idleUntil(() -> false, 1);

        // No code was issued for that number, no progress dialog was ever created, and the
        // remember_photo preference is still empty.
        assertNull(ParkServer.smsCode("1234567890"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", PreferenceUtil.getString2("remember_photo"));
    }

    @Test
    public void recreatedLoginScreenKeepsItsThreePagesAndTheOneShown() throws Exception {
        TestLogin.server();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().showLoginFragment();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and rebuilds it from its saved state. The rebuilt one
        // must not add its pages a second time: three fragments remain, and the login page is
        // still the one shown.
        LoginActivity again = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, again.getSupportFragmentManager().getFragments().size());
        assertFalse(again.getSupportFragmentManager().findFragmentByTag("login_fragment").isHidden());
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("login_register_fragment").isHidden());
    }

    @Test
    public void activationIsRefusedAndStoresActivateTypeZero() throws Exception {
        TestLogin.server();
        // PromptActivity opens the page whose tag is given under target_fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromptActivity.class)
                .putExtra("target_fragment", "activate_fragment");
        PromptActivity activity = Robolectric.buildActivity(PromptActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.activated).performClick();
        TestLogin.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30);

        assertEquals(activity.getString(R.string.device_not_activate), ShadowToast.getTextOfLatestToast());
        // activate_type is read with a default of -1, so reading 0 proves the refusal wrote it.
        assertEquals(0, (int) PreferenceUtil.getInt2("activate_type", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
