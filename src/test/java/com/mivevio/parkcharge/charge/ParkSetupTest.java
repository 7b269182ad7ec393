/*
 * Covers the first-run path from a newly registered account through the park guide to the charge
 * rule screen and the main screen, then the saving, reloading and refusing of charge rules. Every
 * rule is entered through the real widgets: the spinner is changed by opening its popup and
 * tapping a row, and hour-step rows are filled through their own fields. Spinner positions 0 to 4
 * store charge methods 1 to 5, as the offline save of position 2 as chargeMethod 3 shows. Results
 * are checked on the server through ParkApi and HttpClient, in the local repositories, and through
 * toasts and started activities.
 */
package com.mivevio.parkcharge.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivevio.parkcharge.MainActivity;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.GuideActivity;
import com.mivevio.parkcharge.ui.activities.HelpActivity;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.ui.activities.SetChargeMethodActivity;
import com.mivevio.parkcharge.utils.RsaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First park setup (GuideActivity) and the charge rules (SetChargeMethodActivity). */
@RunWith(RobolectricTestRunner.class)
public class ParkSetupTest {

    @Test
    public void guideAddsParkAndZoneThenFirstRuleLeadsToMain() throws Exception {
        TestLogin.server();
        String phone = TestLogin.newPhone();
        TestLogin.register(phone, 2);
        LoginActivity login = TestLogin.passwordLogin(phone, TestLogin.PASSWORD);
        TestLogin.idleUntil(login::isFinishing, 30);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(guide, R.id.guide_park_name, "North Park");
        type(guide, R.id.guide_park_add, "2 Test Road");
        type(guide, R.id.guide_park_space_num, "60");
        // Typing 60 leaves 50 in the field, so the space count is limited while typing; the saved
        // zone and the server copy must both hold 50.
        assertEquals("50", text(guide, R.id.guide_park_space_num));
        guide.findViewById(R.id.guide_finish).performClick();
        TestLogin.idleUntil(guide::isFinishing, 30);

        ParkInfo park = new ParkInfoRepository().getPark();
        ParkZoneInfo zone = new ParkZoneRepository().getInUseParkZone();
        assertEquals("North Park", park.getParkName());
        assertEquals(50, zone.getTotalParkSpace());
        // The zone list is fetched straight from the server: the request is encrypted with the
        // token and signed, and the result is decrypted with the cached private key, so local data
        // alone cannot satisfy the check.
        String plain = ParkApi.buildGetZoneParams(park.getParkUUID());
        String zones = RsaUtil.decryptFromBase64(HttpClient.sendWithUpload(ParkApi.buildSignedHeadersForAction(plain),
                ParkApi.buildFormBody(ParkApi.encryptWithToken(plain))).blockingFirst().get("result").getAsString(),
                KeyCache.getInstance().getPrivateKey());
        assertTrue(zones.contains(zone.getParkZoneUUID()) && zones.contains("\"park_zone_num\":50"));

        Intent rules = shadowOf(guide).getNextStartedActivity();
        // The guide starts the rule screen marked as first setup; after the save, this run
        // continues to MainActivity.
        assertEquals("first_setting", rules.getStringExtra("flag"));
        SetChargeMethodActivity screen = open(rules);
        pick(screen, 2);
        type(screen, R.id.charge_by_times_charge, "6");
        screen.findViewById(R.id.activity_set_charge_method_btn).performClick();
        TestLogin.idleUntil(screen::isFinishing, 30);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRuleKindIsSavedOnTheServerAndReloaded() throws Exception {
        TestLogin.loginWithPark();
        // Field ids per spinner position; position 1, the hour steps, has no plain fields and is
        // filled through its list rows instead.
        int[][] fields = {
                {R.id.charge_by_time_free_time, R.id.charge_by_time_first_time_charge, R.id.charge_by_time_later_price},
                {},
                {R.id.charge_by_times_charge},
                {R.id.charge_unit, R.id.charge_unit_free, R.id.charge_unit_price_small_per_unit},
                {R.id.charge_unit_step_free, R.id.charge_step_unit, R.id.charge_unit_step_price_large_per_unit,
                        R.id.charge_step_first_step, R.id.charge_step_price_small_per_unit}};
        // Values match fields entry by entry; only the last value of each kind is checked after
        // the reload.
        String[][] values = {{"15", "5", "2"}, {}, {"10"}, {"30", "10", "2"}, {"0", "60", "2", "5", "3"}};
        for (int kind = 0; kind < 5; kind++) {
            SetChargeMethodActivity screen = open(new Intent());
            pick(screen, kind);
            for (int i = 0; i < fields[kind].length; i++) {
                type(screen, fields[kind][i], values[kind][i]);
            }
            // Add makes a second row and the idle lets the list show it, so both rows can be
            // filled: 8 to 20 at 3, and 20 to 8 at 1.
            if (kind == 1) {
                screen.findViewById(R.id.charge_step_time_add).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                stepRow(screen, 0, "8", "20", "3");
                stepRow(screen, 1, "20", "8", "1");
            }
            screen.findViewById(R.id.activity_set_charge_method_btn).performClick();
            TestLogin.idleUntil(screen::isFinishing, 30);
            assertTrue("kind " + kind, screen.isFinishing());

            // Blank local charge data means the reload must come from the server.
            new ParkInfoRepository().updateChargeData("");
            SetChargeMethodActivity reloaded = open(new Intent());
            int last = fields[kind].length - 1;
            // 0 marks the hour-step kind, which waits for two rows instead of a filled field;
            // checking kind first keeps its last of -1 from being used as an index.
            int reloadedField = kind == 1 ? 0 : fields[kind][last];
            ListView rows = reloaded.findViewById(R.id.charge_step_time_rule);
            TestLogin.idleUntil(() -> reloadedField == 0 ? rows.getAdapter().getCount() == 2 : !text(reloaded, reloadedField).isEmpty(), 30);
            if (kind == 1) {
                assertEquals(2, rows.getAdapter().getCount());
            } else {
                // Compared as numbers, so only the value and not its text form has to survive the
                // round trip.
                assertEquals(Double.valueOf(values[kind][last]), Double.valueOf(text(reloaded, fields[kind][last])));
            }
        }
        // offline, the key shortcut saves the rule locally
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no active network, F1 saves and closes at once without a server wait, and the
        // stored chargeMethod 3 confirms that spinner position 2 means method 3.
        SetChargeMethodActivity offline = open(new Intent());
        pick(offline, 2);
        type(offline, R.id.charge_by_times_charge, "7");
        offline.onKeyDown(KeyEvent.KEYCODE_F1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        assertTrue(offline.isFinishing());
        assertTrue(new ParkInfoRepository().getChargeData().contains("\"chargeMethod\":3"));
    }

    @Test
    public void invalidRulesAreRefusedWithTheCodesMessages() throws Exception {
        TestLogin.loginWithPark();
        SetChargeMethodActivity screen = open(new Intent());
        pick(screen, 2);
        screen.findViewById(R.id.activity_set_charge_method_btn).performClick();
        assertEquals(screen.getString(R.string.not_null), ShadowToast.getTextOfLatestToast());

        pick(screen, 3);
        type(screen, R.id.charge_unit, "30");
        screen.findViewById(R.id.activity_set_charge_method_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This refusal is a view holding the message, found by searching the window's view tree
        // for its exact text.
        assertTrue(find(screen.getWindow().getDecorView(), screen.getString(R.string.charge_per_unit_not_null)) != null);
        find(screen.getWindow().getDecorView(), screen.getString(R.string.help)).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The help screen must also build without error.
        Robolectric.buildActivity(HelpActivity.class, help).setup();

        pick(screen, 1);
        stepRow(screen, 0, "8", "8", "3");
        screen.findViewById(R.id.activity_set_charge_method_btn).performClick();
        // ButterKnife re-enables its click debouncing through the looper; left pending, later tests' clicks are lost
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.start_equal_end), ShadowToast.getTextOfLatestToast());
        // The refused rule keeps the screen open.
        assertFalse(screen.isFinishing());
    }

    private static SetChargeMethodActivity open(Intent intent) {
        SetChargeMethodActivity screen = Robolectric.buildActivity(SetChargeMethodActivity.class, intent).setup().get();
        // The condition never holds, so the call only gives the screen's start-up work time to run
        // before the caller acts; its outcome is not checked.
        TestLogin.idleUntil(() -> false, 1);
        return screen;
    }

    /** Chooses the spinner's rule kind as a user does: opens its drop-down and taps the row. */
    private static void pick(SetChargeMethodActivity screen, int kind) {
        // The click opens the drop-down popup; idling lets it show before it is looked up.
        screen.findViewById(R.id.activity_set_charge_method_spinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // Position, row view and id all use kind, so each drop-down row stands for one rule kind.
        list.performItemClick(list.getChildAt(kind), kind, kind);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills a row of the hour-step list: touching each field makes it the one the row's watcher writes. */
    private static void stepRow(SetChargeMethodActivity screen, int row, String start, String end, String price) {
        // getChildAt returns only rows the list has laid out, so the row must already be shown.
        View item = ((ListView) screen.findViewById(R.id.charge_step_time_rule)).getChildAt(row);
        int[] ids = {R.id.item_charge_step_start_time, R.id.item_charge_step_end_time, R.id.item_charge_step_charge};
        String[] texts = {start, end, price};
        for (int i = 0; i < 3; i++) {
            EditText field = item.findViewById(ids[i]);
            // Touch and focus must come before setText so that the row's watcher writes this value
            // to this field.
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            field.requestFocus();
            field.setText(texts[i]);
        }
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View find(View view, String text) {
        // A depth-first search that returns the first TextView, buttons included, whose whole text
        // equals the string, or null when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
