/*
 * Drives MainActivity under Robolectric after TestLogin signs in with a park, checking the home
 * tab, the hardware key shortcuts, the no-network bar, the records tab online and offline, and the
 * settings tab for each account level. Cars reach the park in one of two ways. The action helper
 * sends a signed, encrypted car-in request along the app's own upload path, while localCarIn
 * writes straight into the local table and needs offline() so the app reads that table. Every
 * screen is built through open, and each UI step is followed by idle or waitFor so requests,
 * refresh indicators and main-looper work finish before anything is asserted.
 */
package com.mivevio.parkcharge.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.MainActivity;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.db.adapter.AbnormalRecordAdapter;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.service.CoreService;
import com.mivevio.parkcharge.ui.activities.PlateRecogniseActivity;
import com.mivevio.parkcharge.ui.activities.SplashActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity and its Home, Records and Settings tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Car number used across the record tests; the search text "A123" matches it but not the
     * second car, 京B67890.
     */
    private static final String PLATE = "京A12345";

    @Test
    public void loginLandsOnMainWhoseHomeShowsTheZoneAndTakesTheKeys() throws Exception {
        // Asserting the component of the returned intent checks that a login with a park routes to
        // MainActivity and not to some other screen.
        assertEquals(MainActivity.class.getName(), TestLogin.loginWithPark().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper three seconds so delayed work posted by the splash screen runs
        // and its next activity is queued.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = open(next);
        // getNextStartedService pops services in start order, so this call sees the first one and
        // the next line sees CoreService; swapping the two asserts would fail.
        assertEquals("com.mivevio.aidl.all", shadowOf(main).getNextStartedService().getAction()); // the printer first
        assertEquals(CoreService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        View circle = main.findViewById(R.id.fragment_home_circle_view);
        // The circle view's counts are private fields, read by reflection; with no car in yet, the
        // free count equals the total count.
        assertEquals(10, (int) ReflectionHelpers.getField(circle, "leftParkSpace"));
        assertEquals(10, (int) ReflectionHelpers.getField(circle, "totalParkSpace"));
        assertEquals("Test Park", text(main, R.id.default_toolbar_title));

        // Key code 131 must start PlateRecogniseActivity tagged with jumpSource "EnterActivity",
        // and key code 132 must start the same screen tagged "ExitActivity".
        main.onKeyDown(131, new KeyEvent(KeyEvent.ACTION_DOWN, 131));
        Intent enter = shadowOf(main).getNextStartedActivity();
        assertEquals(PlateRecogniseActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals("EnterActivity", enter.getStringExtra("jumpSource"));
        main.onKeyDown(132, new KeyEvent(KeyEvent.ACTION_DOWN, 132));
        assertEquals("ExitActivity", shadowOf(main).getNextStartedActivity().getStringExtra("jumpSource"));

        // Each broadcast is followed by idle so the receiver runs and updates the alert bar before
        // its visibility is read.
        main.sendBroadcast(new Intent("com.mivevio.parkCharge.noNet"));
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_net_alert_bar).getVisibility());
        main.sendBroadcast(new Intent("com.mivevio.parkCharge.netNormal"));
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.no_net_alert_bar).getVisibility());
    }

    @Test
    public void recordsListSearchesAndMarksACarLeft() throws Exception {
        TestLogin.loginWithPark();
        // The server-side zone UUID goes into the car-in JSON; localCarIn instead uses the local
        // getParkZoneId.
        String zone = new ParkZoneRepository().getInUseParkZone().getParkZoneUUID();
        action(ParkApi.buildCarInParams("{\"park_zone_id\":\"" + zone + "\",\"carno\":\"" + PLATE + "\"}"));
        action(ParkApi.buildCarInParams("{\"park_zone_id\":\"" + zone + "\",\"carno\":\"京B67890\"}"));
        MainActivity main = open(new Intent());
        tab(main, R.id.tab_record);
        ListView list = main.findViewById(R.id.record_list);
        // The list is filled by an asynchronous request, so the adapter is null until the first
        // reply; two cars entered means two rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) main.findViewById(R.id.search_view_edit)).setText("A123");
        // "A123" matches only PLATE, so filtering drops the count from 2 to 1.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(PLATE, plate(list, R.id.item_enter_record_carno));

        // Row 0 is built through the adapter and its mark-leave button clicked; idle lets the
        // confirm dialog appear before its positive button is pressed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_enter_record_btn_mark_leave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Success is checked through the toast text, since marking a car as left is confirmed only
        // by that toast.
        waitFor(() -> main.getString(R.string.mark_left_success).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) main.findViewById(R.id.search_view_edit)).setText("");
        // With the search cleared, every car still in the park is listed; PLATE has left, so only
        // 京B67890 remains.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("京B67890", plate(list, R.id.item_enter_record_carno));
        ((AppCompatSpinner) main.findViewById(R.id.default_spinner)).setSelection(1);
        waitFor(() -> list.getAdapter() instanceof AbnormalRecordAdapter && list.getAdapter().getCount() == 1);
        assertEquals(PLATE, plate(list, R.id.item_abnormal_record_carno));
    }

    @Test
    public void recordsTabShowsAnInParkRecordWithItsPhoto() throws Exception {
        TestLogin.loginWithPark();
        String zone = new ParkZoneRepository().getInUseParkZone().getParkZoneUUID();
        // car_path carries one image entry with a file name, which is what makes the row below
        // show its photo icon.
        action(ParkApi.buildCarInParams("{\"park_zone_id\":\"" + zone + "\",\"carno\":\"" + PLATE
                + "\",\"car_path\":[{\"images\":\"AAAA\",\"fileName\":\"entry.jpg\"}]}"));
        MainActivity main = open(new Intent());
        tab(main, R.id.tab_record);
        ListView list = main.findViewById(R.id.record_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.activity_enter_record_ic).getVisibility());
        assertEquals(PLATE, plate(list, R.id.item_enter_record_carno));
    }

    @Test
    public void offlineTheInParkListComesFromTheLocalTable() throws Exception {
        TestLogin.loginWithPark();
        // The record is written only to the local table; no request reaches the server.
        localCarIn(PLATE, System.currentTimeMillis());
        offline();
        MainActivity main = open(new Intent());
        // The bar is already visible when the screen opens, with no broadcast sent, because
        // offline() ran first.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_net_alert_bar).getVisibility());
        tab(main, R.id.tab_record);
        // No waitFor is used here because the offline list is read from the local table while the
        // tab switch idles.
        assertEquals(PLATE, plate(main.findViewById(R.id.record_list), R.id.item_enter_record_carno));
    }

    @Test
    public void offlineLoadMoreAddsEachLocalPageOnce() throws Exception {
        TestLogin.loginWithPark();
        // Sixty-one records whose enter times step back one minute each, so pages of 30 give
        // totals of 30, 60 and then 61.
        for (int i = 0; i < 61; i++) {
            localCarIn(String.format("京A%05d", i), System.currentTimeMillis() - i * 60000L);
        }
        offline();
        MainActivity main = open(new Intent());
        tab(main, R.id.tab_record);
        ListView list = main.findViewById(R.id.record_list);
        SmartRefreshLayout refresh = main.findViewById(R.id.record_refresh);
        // A positive dy drags down and refreshes; a negative dy, as used in the loop, drags up and
        // loads more.
        pull(refresh, 2000); // a pull down reloads the first page
        // After the third load-more there is no page left, and the count must stay at 61, which
        // proves no page was appended twice.
        for (int count : new int[]{30, 60, 61}) {
            assertEquals(count, list.getAdapter().getCount());
            pull(refresh, -2000);
        }
    }

    /** A car in the park in the local table only, in the zone in use. */
    private static void localCarIn(String plate, long enterTime) {
        ParkRecord record = new ParkRecord();
        record.setCarNo(plate);
        record.setStatue(1);
        record.setEnterTime(enterTime);
        // The local row takes the local zone and park ids, not the UUIDs that server requests
        // carry.
        record.setParkZoneID(new ParkZoneRepository().getInUseParkZone().getParkZoneId());
        record.setParkID(new ParkInfoRepository().getPark().getParkId());
        new CarInfoRepository().insertCarInfo(record);
    }

    private static void offline() {
        // A null active network applies to the whole application, so every MainActivity opened
        // afterwards starts offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** Drags the refresh layout by dy pixels and lets go. */
    private static void pull(SmartRefreshLayout refresh, int dy) {
        // Touch goes down at y 2000 and up at 2000 + dy; for dy -2000 it lifts at y 0, a 2000 px
        // drag upward.
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 2000, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000 + dy, 0));
        idle();
    }

    @Test
    public void paidAdminGetsAllSettingsAndTheServersIncome() throws Exception {
        // Account level 2 is the one this test treats as a paid admin.
        TestLogin.loginWithPark(2);
        String zone = new ParkZoneRepository().getInUseParkZone().getParkZoneUUID();
        action(ParkApi.buildCarInParams("{\"park_zone_id\":\"" + zone + "\",\"carno\":\"" + PLATE + "\"}"));
        // The confirm-out request carries "12" as its amount, so both today's and the total income
        // read 12 afterwards.
        action(ParkApi.buildConfirmOutParams("", PLATE, "12", "", "1", "0", ""));
        MainActivity admin = open(new Intent());
        tab(admin, R.id.tab_setting);
        ListView rows = admin.findViewById(R.id.setting_listView);
        // Seven rows; for this account the type label on row 3 stays hidden.
        assertEquals(7, rows.getAdapter().getCount());
        assertEquals(View.GONE, rows.getAdapter().getView(3, null, rows).findViewById(R.id.setting_account_type_label).getVisibility());
        admin.findViewById(R.id.setting_income).performClick();
        // The income figures arrive in a server reply, so the test waits until the layout is
        // actually shown.
        waitFor(() -> admin.findViewById(R.id.setting_income_layout).isShown());
        assertEquals(12, Double.parseDouble(text(admin, R.id.setting_today_income)), 0.001);
        assertEquals(12, Double.parseDouble(text(admin, R.id.setting_total_income)), 0.001);
    }

    @Test
    public void freeAccountsAndCollectorsGetFewerSettings() throws Exception {
        TestLogin.loginWithPark(1);
        MainActivity free = open(new Intent());
        tab(free, R.id.tab_setting);
        ListView rows = free.findViewById(R.id.setting_listView);
        assertEquals(View.VISIBLE, rows.getAdapter().getView(3, null, rows).findViewById(R.id.setting_account_type_label).getVisibility());
        // For a free account, clicking row 3 must show a dialog and must not start any activity.
        rows.performItemClick(null, 3, 3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(free).getNextStartedActivity());

        UserInfo user = new UserRepository().getCurrentUser();
        // Changing the stored user's level to 1 turns the same login into a collector; a newly
        // built MainActivity reads it and shows 3 rows with no income entry.
        user.setAccountLevel(1);
        new UserRepository().updateUser(user);
        MainActivity collector = open(new Intent());
        tab(collector, R.id.tab_setting);
        assertEquals(3, ((ListView) collector.findViewById(R.id.setting_listView)).getAdapter().getCount());
        assertEquals(View.GONE, collector.findViewById(R.id.setting_income).getVisibility());
    }

    private static MainActivity open(Intent intent) {
        // a terminal without the vendor's print service: binding it fails, as on such a device
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.mivevio.aidl.all");
        // setup() runs create, start and resume, and the idle that follows lets the first requests
        // and layout finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    private static void tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(item);
        idle();
    }

    /** Lets requests, refresh indicators and layout finish. */
    private static void idle() {
        // The condition is never true, so idleUntil always waits out its full limit of 1; the main
        // looper then gets one more second.
        TestLogin.idleUntil(() -> false, 1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static void waitFor(BooleanSupplier done) {
        // Waits until done holds, up to a limit of 30, then idles once more so the layout catches
        // up with the data.
        TestLogin.idleUntil(done, 30);
        idle();
    }

    private static String plate(ListView list, int id) {
        // Row 0 is built fresh through getView, so reading it does not depend on the ListView
        // having laid out its children.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Mirrors the app's upload path: signed headers come from the plain text, the body is
     * encrypted with the token, and blockingFirst returns the first reply.
     */
    private static JsonObject action(String plain) {
        return HttpClient.sendWithUpload(ParkApi.buildSignedHeadersForAction(plain),
                ParkApi.buildFormBody(ParkApi.encryptWithToken(plain))).blockingFirst();
    }
}
