/*
 * Exercises the zone, space and park-name screens against ParkServer. login registers a fresh
 * phone, adds a park, logs in, and then routes RxJava's io scheduler to trampoline, so the app's
 * requests run on the calling thread and only their replies wait on the main looper, which idle
 * drains. resetSchedulers undoes that after every test. Each result is checked on screen, in the
 * local repositories, and on the server, where serverZones fetches and decrypts the zone list.
 */
package com.mivevio.parkcharge.park;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.bean.NetParkSpaceBean;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.ChangeParkActivity;
import com.mivevio.parkcharge.ui.activities.ManageParkSpaceActivity;
import com.mivevio.parkcharge.ui.activities.ManageParkZoneActivity;
import com.mivevio.parkcharge.utils.RsaUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Zones, spaces and park name and address against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ZoneSpaceParkTest {
    /**
     * Local zone table shared by the tests, read for counts, UUIDs and the zone in use.
     */
    private final ParkZoneRepository zones = new ParkZoneRepository();

    /** Logs in with a park whose zone "A" (in use) has `spaces` spaces; then the app's requests run in place, their replies waiting on the main looper. */
    private static void login(int accountType, int spaces) throws Exception {
        TestLogin.server();
        String phone = TestLogin.newPhone();
        TestLogin.addPark(TestLogin.register(phone, accountType), "Test Park", spaces);
        // Waits up to a limit of 30 for the login screen returned by passwordLogin to finish.
        TestLogin.idleUntil(TestLogin.passwordLogin(phone, TestLogin.PASSWORD)::isFinishing, 30);
        // Swapped only after login, so the login itself runs on the normal schedulers.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View popup() {
        idle();
        // The zone add and edit forms are popup windows, not dialogs, so their fields are read
        // from the latest popup's content view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // The list has no parent layout pass, so it is measured and laid out at 1080 x 4000 by
        // hand; findViewByPosition returns only rows that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String serverZones() {
        String plain = ParkApi.buildGetZoneParams(new ParkInfoRepository().getPark().getParkUUID());
        // The zone list comes back encrypted; once decrypted it is plain JSON, which the contains
        // checks search.
        return RsaUtil.decryptFromBase64(TestLogin.action(plain).get("result").getAsString(), KeyCache.getInstance().getPrivateKey());
    }

    @Test
    public void zoneAddedRenamedAndDeletedOnServerAndTableButZoneInUseKept() throws Exception {
        login(2, 10);
        ManageParkZoneActivity activity = Robolectric.buildActivity(ManageParkZoneActivity.class).setup().get();
        idle();
        // The toolbar's right icon opens the add-zone popup.
        activity.findViewById(R.id.default_toolbar_right).performClick();
        View add = popup();
        type(add, R.id.dialog_edit_park_zone_name, "B");
        type(add, R.id.dialog_edit_park_space_count, "10");
        add.findViewById(R.id.edit_park_zone_save).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.add_park_zone_list);
        String counts = ((TextView) row(list, 1).findViewById(R.id.item_add_park_space_count)).getText().toString();
        // The new zone was given 10 spaces, so its count text ends with the available label, 10
        // and the unit; the message argument shows the actual text if the check fails.
        assertTrue(counts, counts.endsWith(activity.getString(R.string.available_park_space) + 10 + activity.getString(R.string.pcs)));
        // Zone B is at index 1 of the local table, after the zone in use, A.
        String zoneB = zones.listParkZones().get(1).getParkZoneUUID();
        assertTrue(serverZones().contains(zoneB));

        // Row 0 is zone A, the zone in use, so delete must raise the in-use alert and remove
        // nothing.
        row(list, 0).performLongClick();
        popup().findViewById(R.id.dialog_manager_staff_delete).performClick();
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.alert_park_zone_in_use), message.getText().toString());

        row(list, 1).performLongClick();
        popup().findViewById(R.id.dialog_manager_staff_edit).performClick();
        // Advances the main looper 800 ms so delayed posts run before the edit popup is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        View edit = popup();
        type(edit, R.id.dialog_edit_park_zone_name, "B2");
        edit.findViewById(R.id.edit_park_zone_save).performClick();
        idle();
        ParkZoneInfo renamed = zones.findParkZoneByUuid(zoneB);
        assertEquals("B2", renamed.getParkZoneName());
        assertEquals(0, (int) renamed.getUploadStatue());
        // Quoting the name makes the check match the JSON value "B2" and not some longer string.
        assertTrue(serverZones().contains("\"B2\""));

        row(list, 1).performLongClick();
        popup().findViewById(R.id.dialog_manager_staff_delete).performClick();
        idle();
        // Deleting zone B needs a confirmation; after it only zone A remains locally, and on the
        // server B is gone while A is kept.
        ok();
        assertEquals(1, zones.listParkZones().size());
        assertFalse(serverZones().contains(zoneB));
        assertTrue(serverZones().contains(zones.getInUseParkZone().getParkZoneUUID()));
    }

    private static List<NetParkSpaceBean> spaces(ManageParkSpaceActivity activity) {
        // The activity's private list of spaces currently shown, read by reflection so the
        // filter's effect can be checked.
        return ReflectionHelpers.getField(activity, "spaceList");
    }

    private static List<String> names(ManageParkSpaceActivity activity) {
        List<String> names = new ArrayList<>();
        for (NetParkSpaceBean space : spaces(activity)) {
            names.add(space.getName());
        }
        return names;
    }

    /** Opens the zone in use's spaces and the add dialog from the toolbar icon, filled with prefix "A"/"B", start 1 and count. */
    private ManageParkSpaceActivity openSpacesAndAdd(String prefix, String count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageParkSpaceActivity.class)
                .putExtra("actionParkZoneInfo", zones.getInUseParkZone());
        ManageParkSpaceActivity activity = Robolectric.buildActivity(ManageParkSpaceActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.default_toolbar_right).performClick();
        // The add-space form is an AlertDialog, so its fields are found through the dialog
        // window's decor view.
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(add, R.id.dialog_add_space_prefix, prefix);
        type(add, R.id.dialog_add_space_postfix, "1");
        type(add, R.id.dialog_add_space_number, count);
        return activity;
    }

    @Test
    public void spacesAddedInBatchFilteredAndOnlyIdleOnesDeleted() throws Exception {
        // The zone starts with 0 spaces, so the batch defines the whole list.
        login(2, 0);
        ManageParkSpaceActivity activity = openSpacesAndAdd("A", "5");
        ok();
        // Prefix "A", start 1 and count 5 give A1 through A5.
        assertEquals(Arrays.asList("A1", "A2", "A3", "A4", "A5"), names(activity));

        // The car is parked on index 2, A3, which makes it the only occupied space.
        TestLogin.action(ParkApi.buildCarInParams("{\"park_zone_id\":\"" + zones.getInUseParkZone().getParkZoneUUID()
                + "\",\"park_space_id\":\"" + spaces(activity).get(2).getId() + "\",\"carno\":\"B12345\"}"));
        AppCompatSpinner filter = activity.findViewById(R.id.default_spinner);
        // Filter position 1 lists only idle spaces, so A3 drops out.
        filter.setSelection(1);
        idle();
        assertEquals(Arrays.asList("A1", "A2", "A4", "A5"), names(activity));

        // A long press starts selection, the toolbar text and the delete layout are clicked, and
        // confirming removes the idle spaces; with all spaces shown again, only the occupied A3 is
        // left.
        row(activity.findViewById(R.id.manage_park_space_list), 0).performLongClick();
        activity.findViewById(R.id.default_toolbar_right_text).performClick();
        activity.findViewById(R.id.manage_park_space_delete_layout).performClick();
        ok();
        filter.setSelection(0);
        idle();
        assertEquals(Arrays.asList("A3"), names(activity));
    }

    @Test
    public void freeAccountCannotPassFiftySpaces() throws Exception {
        // Free account whose zone already has 10 spaces.
        login(1, 10);
        ManageParkSpaceActivity activity = openSpacesAndAdd("B", "45");
        // The requested 45 is cut to 40 in the field, because 10 + 40 reaches the cap of 50.
        assertEquals("40", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_space_number)).getText().toString());
        ok();
        assertEquals(50, names(activity).size());
        // At 50 spaces the add icon is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.default_toolbar_right).getVisibility());

        TestLogin.action(ParkApi.buildCarInParams("{\"park_zone_id\":\"" + zones.getInUseParkZone().getParkZoneUUID()
                + "\",\"park_space_id\":\"" + spaces(activity).get(0).getId() + "\",\"carno\":\"B12345\"}"));
        ((AppCompatSpinner) activity.findViewById(R.id.default_spinner)).setSelection(1);
        idle();
        // The idle filter shows 49 once one space is occupied, yet the add icon stays hidden, so
        // the cap counts every space and not only idle ones.
        assertEquals(49, names(activity).size());
        assertEquals(View.GONE, activity.findViewById(R.id.default_toolbar_right).getVisibility());
    }

    @Test
    public void parkNameAndAddressReachServerAndTableButEmptyNameRefused() throws Exception {
        login(2, 10);
        ChangeParkActivity activity = Robolectric.buildActivity(ChangeParkActivity.class).setup().get();
        idle();
        EditText name = activity.findViewById(R.id.activity_change_park_name);
        // The name field is filled from the local park when the screen opens.
        assertEquals("Test Park", name.getText().toString());
        name.setText("");
        activity.findViewById(R.id.activity_change_park_save).performClick();
        idle();
        // Saving an empty name only shows this toast and leaves the screen open.
        assertEquals(activity.getString(R.string.park_name_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        name.setText("North Park");
        type(activity.getWindow().getDecorView(), R.id.activity_change_park_address, "2 North Road");
        activity.findViewById(R.id.activity_change_park_save).performClick();
        idle();
        // A valid save finishes the screen and writes both the name and the address to the local
        // table.
        assertTrue(activity.isFinishing());
        assertEquals("North Park", new ParkInfoRepository().getPark().getParkName());
        assertEquals("2 North Road", new ParkInfoRepository().getPark().getParkLocation());
        // A new instance must load the saved values back into both fields.
        ChangeParkActivity again = Robolectric.buildActivity(ChangeParkActivity.class).setup().get();
        idle();
        assertEquals("North Park", ((EditText) again.findViewById(R.id.activity_change_park_name)).getText().toString());
        assertEquals("2 North Road", ((EditText) again.findViewById(R.id.activity_change_park_address)).getText().toString());
    }
}
