package com.mivevio.parkcharge.enter;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.EnterActivity;
import com.smartdevice.aidl.PrinterStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, J11: car entry online, the confirmation a listed car needs, and the offline rules. */
@RunWith(RobolectricTestRunner.class)
public class EnterTest {
    private static final String PLATE = "京A12345";

    @After
    public void tearDown() {
        PrintManager.getInstance().disconnectPrinter();
    }

    private static EnterActivity openEnter(String plate) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class).putExtra("recRet", plate);
        return Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
    }

    /** Presses "confirm enter", then OK in the confirmation dialog; returns that dialog. */
    private static Dialog confirm(EnterActivity activity) {
        activity.findViewById(R.id.activity_enter_confirm_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static boolean parkedOnServer(String plate) {
        String parkId = new ParkInfoRepository().getPark().getParkUUID();
        return TestLogin.action(ParkApi.buildCarOutParams(plate, parkId)).get("state").getAsBoolean();
    }

    private static int freeSpaces() {
        return new ParkZoneRepository().listParkZones().get(0).getFreeParkSpace();
    }

    private static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void onlineEntryIsStoredLowersFreeCountAndPrintsTicket() throws Exception {
        TestLogin.loginWithPark();
        PrinterStandIn terminal = new PrinterStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivevio.aidl.all").setPackage("com.smartdevice.aidl"),
                new ComponentName("com.smartdevice.aidl", "PrintService"), terminal);
        PrintManager.getInstance().connectAidlPrinter();
        int free = freeSpaces();

        EnterActivity activity = openEnter(PLATE);
        confirm(activity);
        TestLogin.idleUntil(activity::isFinishing, 10);

        assertTrue(activity.isFinishing());
        assertTrue(parkedOnServer(PLATE));
        ParkRecord record = new CarInfoRepository().findByCarNo(PLATE);
        assertEquals(0, (int) record.getUploadStatue());
        assertEquals(free - 1, freeSpaces());
        TestLogin.idleUntil(() -> terminal.printed.toString().contains(PLATE), 10);
        assertTrue(terminal.printed.toString(), terminal.printed.toString().contains(PLATE));
    }

    @Test
    public void listedCarIsEnteredOnlyWhenForced() throws Exception {
        TestLogin.loginWithPark();
        EnterActivity first = openEnter(PLATE);
        confirm(first);
        TestLogin.idleUntil(first::isFinishing, 10);
        // The car leaves without paying and is put on the black list (as ParkSpaceDialog's "mark left" does).
        String carId = new CarInfoRepository().findByCarNo(PLATE).getCarInfoUUID();
        TestLogin.action(ParkApi.buildCarSignOutParams(carId, PLATE, new UserRepository().getCurrentUser().getUuid(), "", 1, 0));

        EnterActivity activity = openEnter(PLATE);
        Dialog confirmation = confirm(activity);
        TestLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != confirmation
                && ShadowDialog.getLatestDialog() instanceof AlertDialog, 10);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.continue_enter), alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(parkedOnServer(PLATE));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestLogin.idleUntil(activity::isFinishing, 10);
        assertTrue(parkedOnServer(PLATE));
    }

    @Test
    public void offlineEntryOfPaidAccountIsKeptForUpload() throws Exception {
        TestLogin.loginWithPark(2);
        goOffline();
        int free = freeSpaces();
        confirm(openEnter(PLATE));
        assertEquals(1, (int) new CarInfoRepository().findByCarNo(PLATE).getUploadStatue());
        assertEquals(free - 1, freeSpaces());
        assertFalse(parkedOnServer(PLATE));
    }

    @Test
    public void offlineEntryOfFreeAccountAndIncompletePlateAreRefused() throws Exception {
        TestLogin.loginWithPark(1);
        goOffline();
        assertFalse(openEnter("京A123").findViewById(R.id.activity_enter_confirm_enter).isEnabled());
        EnterActivity activity = openEnter(PLATE);
        confirm(activity);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.network_disconnect), ShadowToast.getTextOfLatestToast());
        assertNull(new CarInfoRepository().findByCarNo(PLATE));
    }
}
