/*
 * Drives the account and settings screens under Robolectric, checking each result on screen and
 * also on the server through login and API calls made with TestLogin.action. Most tests log in
 * first, build the activity, and act through real view clicks and typed text. They then let queued
 * work run through idleUntil before checking toasts, started activities or stored data. The
 * helpers share one pattern: perform the UI action, then idle, so the next assertion sees its
 * effects. Password and name changes are proven through canLogin, so the server must accept or
 * refuse the new credentials.
 */
package com.mivevio.parkcharge.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.AboutActivity;
import com.mivevio.parkcharge.ui.activities.BlackWhiteListActivity;
import com.mivevio.parkcharge.ui.activities.ChangePswActivity;
import com.mivevio.parkcharge.ui.activities.GeneralSettingActivity;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.ui.activities.ManageStaffActivity;
import com.mivevio.parkcharge.ui.activities.ScanActivity;
import com.mivevio.parkcharge.ui.activities.SetQRCodeActivity;
import com.mivevio.parkcharge.ui.activities.StaffInfoActivity;
import com.mivevio.parkcharge.ui.activities.UserActivity;
import com.mivevio.parkcharge.ui.activities.VersionActivity;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.mivevio.parkcharge.TestLogin.action;
import static com.mivevio.parkcharge.TestLogin.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** General settings, own password, staff, version, black list, user centre and shop QR screens (server replacement). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Sends a real login request for these credentials and reads the response's state flag, so a
     * test proves a change reached the server and not only the local database.
     */
    private static boolean canLogin(String phone, String password) {
        return action(ParkApi.buildLoginParams(phone, password)).get("state").getAsBoolean();
    }

    /**
     * Presses the positive button of whichever dialog opened last, so it must be called right
     * after the click that shows a confirmation; the idle afterwards lets the confirmed action run
     * before assertions.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true, 0);
    }

    /**
     * Clicks and then idles, so toasts, dialogs and started activities triggered by the click are
     * in place when the caller checks them.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleUntil(() -> true, 0);
    }

    /**
     * Sets text without idling; the screen reads the fields only when a later click on its button
     * handles them.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void switchStaysOffAfterReopeningAndLogoutOpensLogin() throws Exception {
        TestLogin.loginWithPark();
        GeneralSettingActivity settings = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        settings.findViewById(R.id.activity_setting_print).performClick();
        settings.finish();

        settings = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        assertFalse(((SuperTextView) settings.findViewById(R.id.activity_setting_print)).getSwitchIsChecked());

        click(settings, R.id.activity_setting_logout);
        confirmDialog();
        assertNull(new UserRepository().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangeNeedsTwoMatchingLongEntries() throws Exception {
        TestLogin.loginWithPark();
        String phone = new UserRepository().getCurrentUser().getTel();
        ChangePswActivity screen = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        type(screen, R.id.modify_psw_new_psw, "newpass99");
        type(screen, R.id.modify_psw_again, "newpass98");
        click(screen, R.id.modify_psw_btn);
        assertEquals(screen.getString(R.string.twice_input_not_same), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.modify_psw_new_psw, "short");
        type(screen, R.id.modify_psw_again, "short");
        click(screen, R.id.modify_psw_btn);
        assertEquals(screen.getString(R.string.psw_length_short), ShadowToast.getTextOfLatestToast());
        assertTrue(canLogin(phone, TestLogin.PASSWORD));

        type(screen, R.id.modify_psw_new_psw, "newpass99");
        type(screen, R.id.modify_psw_again, "newpass99");
        click(screen, R.id.modify_psw_btn);
        // The screen finishes only after the change is handled, so waiting on it keeps the login
        // checks below from racing the request.
        idleUntil(screen::isFinishing, 30);
        assertFalse(canLogin(phone, TestLogin.PASSWORD));
        assertTrue(canLogin(phone, "newpass99"));
    }

    /** Opens the staff list and waits until its first load is through (adding is allowed only then). */
    private static ManageStaffActivity openStaff() {
        ManageStaffActivity screen = Robolectric.buildActivity(ManageStaffActivity.class).setup().get();
        // Each try clicks add; once the first load is through, the click starts StaffInfoActivity,
        // and that recorded intent stays queued for the caller to take with
        // getNextStartedActivity.
        idleUntil(() -> {
            screen.findViewById(R.id.activity_manage_staff_add).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        }, 10);
        return screen;
    }

    /** The position of the staff member with this phone in the shown list, or -1. */
    private static int rowOf(ListView shown, String phone) {
        // Scans the adapter's items, not the visible child views, so a row counts even when no
        // view has been laid out for it.
        for (int i = 0; i < shown.getAdapter().getCount(); i++) {
            if (phone.equals(((UserInfo) shown.getAdapter().getItem(i)).getTel())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The phone must be in the list: the row is inflated through the adapter, its edit icon
     * clicked to show the staff menu as a popup, and the entry with the given id is taken from the
     * latest popup window.
     */
    private static View menuItem(ListView shown, String phone, int id) {
        shown.getAdapter().getView(rowOf(shown, phone), null, shown).findViewById(R.id.item_add_staff_edit).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void paidAdminAddsEditsAndDeletesCollector() throws Exception {
        TestLogin.loginWithPark(2);
        ManageStaffActivity staff = openStaff();
        // The intent recorded by openStaff's add click is reused here as the add screen's start
        // intent.
        Intent add = shadowOf(staff).getNextStartedActivity();
        assertEquals(StaffInfoActivity.class.getName(), add.getComponent().getClassName());

        String phone = TestLogin.newPhone();
        StaffInfoActivity info = Robolectric.buildActivity(StaffInfoActivity.class, add).setup().get();
        type(info, R.id.activity_staff_info_name, "Li");
        type(info, R.id.activity_staff_info_phone, phone);
        type(info, R.id.activity_staff_info_psw, "collect88");
        type(info, R.id.activity_staff_info_psw_again, "collect88");
        info.findViewById(R.id.activity_staff_save).performClick();
        idleUntil(info::isFinishing, 30);
        assertTrue(canLogin(phone, "collect88"));

        staff = openStaff();
        ListView shown = staff.findViewById(R.id.activity_manage_staff_list);
        // The list is reloaded when the screen opens, so the new row may appear only after a
        // while; the wait polls until it shows.
        idleUntil(() -> rowOf(shown, phone) >= 0, 30);
        UserInfo collector = (UserInfo) shown.getAdapter().getItem(rowOf(shown, phone));
        assertEquals(phone, new UserRepository().findUserByAccount(collector.getUuid()).getTel());

        // the row's edit icon opens the staff menu: edit, then delete
        shadowOf(staff).getNextStartedActivity();
        // openStaff's add intent was dropped just above, so the next started activity taken below
        // is the one the edit entry launches.
        menuItem(shown, phone, R.id.dialog_manager_staff_edit).performClick();
        // Read before the edit so the stored password can be compared once the edit is saved.
        String password = new UserRepository().findUserByAccount(collector.getUuid()).getPassword();
        info = Robolectric.buildActivity(StaffInfoActivity.class, shadowOf(staff).getNextStartedActivity()).setup().get();
        type(info, R.id.activity_staff_info_name, "Wang");
        info.findViewById(R.id.activity_staff_save).performClick();
        idleUntil(info::isFinishing, 30);
        // Login by the new name with the unchanged password shows the rename reached the server
        // account.
        assertTrue(canLogin("Wang", "collect88"));
        assertEquals("Wang", new UserRepository().findUserByAccount(collector.getUuid()).getUsername());
        // the edit screen hides the password fields, so an edit keeps the stored password
        assertEquals(password, new UserRepository().findUserByAccount(collector.getUuid()).getPassword());

        // The same adapter is reused; the wait below polls it until the deleted row is gone.
        menuItem(shown, phone, R.id.dialog_manager_staff_delete).performClick();
        confirmDialog();
        idleUntil(() -> rowOf(shown, phone) < 0, 30);
        assertFalse(canLogin(phone, "collect88"));
        assertNull(new UserRepository().findUserByAccount(collector.getUuid()));
    }

    @Test
    public void versionShowsServerLevelAndBlackListShowsServerPlates() throws Exception {
        TestLogin.loginWithPark(2);
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        TextView name = version.findViewById(R.id.activity_version_name);
        idleUntil(() -> name.getText().length() > 0, 30);
        assertEquals("旗舰版", name.getText().toString());
        assertEquals(version.getString(R.string.period_validity) + "365",
                ((TextView) version.findViewById(R.id.activity_version_expired)).getText().toString());

        // a car marked left with "add to black list" puts its plate on the park's black list
        String parkId = new ParkInfoRepository().getPark().getParkUUID();
        // The car-in response carries its result encrypted; decrypting it with the cached private
        // key gives JSON whose id the sign-out call needs.
        String in = action(ParkApi.buildCarInParams("{\"park_id\":\"" + parkId + "\",\"carno\":\"京A12345\"}")).get("result").getAsString();
        String carId = new com.google.gson.JsonParser().parse(RsaUtil.decryptFromBase64(in, KeyCache.getInstance().getPrivateKey()))
                .getAsJsonObject().get("id").getAsString();
        action(ParkApi.buildCarSignOutParams(carId, "京A12345", "", "", 1, 0));

        BlackWhiteListActivity lists = Robolectric.buildActivity(BlackWhiteListActivity.class).setup().get();
        RecyclerView rows = lists.findViewById(R.id.activity_black_white_list);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1, 30);
        // The row is created and bound by hand through the adapter, so its plate text can be read
        // without the RecyclerView laying out children.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, 0);
        assertEquals("京A12345", ((TextView) holder.itemView.findViewById(R.id.item_black_white_plate)).getText().toString());
    }

    @Test
    public void userCentreHidesAdminRowsFromCollectorsAndLogsOut() throws Exception {
        TestLogin.loginWithPark();
        UserRepository users = new UserRepository();
        UserInfo user = users.getCurrentUser();
        user.setAccountLevel(1);
        users.updateUser(user);
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals(View.GONE, centre.findViewById(R.id.activity_user_add_staff).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.change_psw_layout).getVisibility());

        click(centre, R.id.logout);
        confirmDialog();
        assertNull(users.getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manualUpdateCheckSaysTheInstalledVersionIsTheNewest() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about, R.id.check_update);
        assertEquals(about.getString(R.string.upgrade_already_latest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedWechatCodeIsKeptAndShown() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SetQRCodeActivity screen = Robolectric.buildActivity(SetQRCodeActivity.class).setup().get();
        click(screen, R.id.set_qr_scan);
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // Returns the scan as the scanner would, with the code under the qrcode extra.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrcode", "wxp://f2f0shop"));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30);
        assertEquals(screen.getString(R.string.wechat_qr_save_success), ShadowToast.getTextOfLatestToast());
        // The scanned code must be stored under the wechat key.
        assertEquals("wxp://f2f0shop", PreferenceUtil.getString2("wechat"));
        assertNotNull(((ImageView) screen.findViewById(R.id.set_qr_wechat)).getDrawable());
    }
}
