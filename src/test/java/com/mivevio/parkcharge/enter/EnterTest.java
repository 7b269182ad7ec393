/*
 * Tests car entry through EnterActivity, which takes the plate in the recRet extra. confirm
 * presses the entry button and the dialog's OK, idling the main looper after each. The result is
 * then checked three ways: in the local record, in the first zone's free count, and through
 * parkedOnServer. Online entry also prints through a bound print service. A car owing an earlier
 * stay gets a list window with a forced-entry button. Offline, the paid account's entry is kept
 * for upload, while the free account's entry and an incomplete plate are refused. PrintManager is
 * a singleton, so tearDown disconnects it after every test.
 */
package com.mivevio.parkcharge.enter;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.bean.ChargeByTimes;
import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.config.DataSettings;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.EnterActivity;
import com.mivevio.parkcharge.utils.Base64Utils;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.smartdevice.aidl.PrinterStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car entry online, the pursue list of a car that owes a stay, and the offline rules. */
@RunWith(RobolectricTestRunner.class)
public class EnterTest {
    private static final String PLATE = "京A12345";

    @After
    public void tearDown() {
        // Without this, the singleton's printer connection would carry into the next test.
        PrintManager.getInstance().disconnectPrinter();
    }

    private static EnterActivity openEnter(String plate) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class).putExtra("recRet", plate);
        return Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
    }

    /** Presses "confirm enter", then OK in the confirmation dialog. */
    private static void confirm(EnterActivity activity) {
        activity.findViewById(R.id.activity_enter_confirm_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean parkedOnServer(String plate) {
        String parkId = new ParkInfoRepository().getPark().getParkUUID();
        // The state flag of a car-out request for this plate in the logged-in park is taken as the
        // answer.
        return TestLogin.action(ParkApi.buildCarOutParams(plate, parkId)).get("state").getAsBoolean();
    }

    private static int freeSpaces() {
        // Free spaces of the first local zone, compared before and after an entry.
        return new ParkZoneRepository().listParkZones().get(0).getFreeParkSpace();
    }

    private static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are really decoded, as on the device
    public void onlineEntryIsStoredLowersFreeCountAndPrintsTicket() throws Exception {
        TestLogin.loginWithPark();
        PrinterStandIn terminal = new PrinterStandIn();
        // Binding this intent hands back the terminal object, so connectAidlPrinter reaches it and
        // its printed buffer records the ticket.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivevio.aidl.all").setPackage("com.smartdevice.aidl"),
                new ComponentName("com.smartdevice.aidl", "PrintService"), terminal);
        PrintManager.getInstance().connectAidlPrinter();
        int free = freeSpaces();
        // the photo plate recognition took: shown on the entry screen and sent with the entry
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(DataSettings.StoragePaths.imageDir, "entry.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // Only the file name is passed, and the screen finds the photo in the image directory; a
        // non-null drawable shows it was decoded.
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class, new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class)
                .putExtra("recRet", PLATE).putExtra("imgName", photo.getName())).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.activity_enter_ic)).getDrawable());
        confirm(activity);
        TestLogin.idleUntil(activity::isFinishing, 30);

        assertTrue(activity.isFinishing());
        assertTrue(parkedOnServer(PLATE));
        ParkRecord record = new CarInfoRepository().findByCarNo(PLATE);
        // Upload status 0 after an online entry means the record needs no later upload.
        assertEquals(0, (int) record.getUploadStatue());
        assertEquals(free - 1, freeSpaces());
        // Printing runs after the screen finishes, so poll; the assert message shows what was
        // printed if the plate is missing.
        TestLogin.idleUntil(() -> terminal.printed.toString().contains(PLATE), 30);
        assertTrue(terminal.printed.toString(), terminal.printed.toString().contains(PLATE));
    }

    @Test
    public void carOwingAnEarlierStayGetsPursueListAndForcedEntryGoesThrough() throws Exception {
        TestLogin.loginWithPark();
        // The park charges 5 yuan a stay; the car's first stay ends unpaid and is kept for pursuit.
        String rule = Base64Utils.encodeBase64(JsonUtils.toJson(new ChargeByTimes(5)));
        TestLogin.action(ParkApi.buildUpdateChargeModeParams(JsonUtils.toJson(new NetChargeBean(3, rule, 1))));
        EnterActivity first = openEnter(PLATE);
        confirm(first);
        TestLogin.idleUntil(first::isFinishing, 30);
        String carId = new CarInfoRepository().findByCarNo(PLATE).getCarInfoUUID();
        // Signs the first stay out on the server with the current user and amount 0, leaving it
        // unpaid.
        TestLogin.action(ParkApi.buildCarSignOutParams(carId, PLATE, new UserRepository().getCurrentUser().getUuid(), "", 0, 1));

        EnterActivity activity = openEnter(PLATE);
        confirm(activity);
        // The pursue list is a window and not a dialog, so every root view of the window manager
        // is searched for its right button.
        WindowManager windows = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        View[] force = new View[1];
        TestLogin.idleUntil(() -> {
            for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
                // The first button found is kept in a one-slot array, because the lambda cannot
                // assign a local variable.
                force[0] = force[0] != null ? force[0] : root.findViewById(R.id.dialog_listview_right_btn);
            }
            return force[0] != null;
        }, 30);
        // Before the forced entry, the second entry has not reached the server.
        assertFalse(parkedOnServer(PLATE));
        force[0].performClick();
        TestLogin.idleUntil(activity::isFinishing, 30);
        assertTrue(parkedOnServer(PLATE));
    }

    @Test
    public void offlineEntryOfPaidAccountIsKeptForUpload() throws Exception {
        // Account type 2 is the paid account; it is taken offline before the entry.
        TestLogin.loginWithPark(2);
        goOffline();
        int free = freeSpaces();
        confirm(openEnter(PLATE));
        // Offline, the entry is stored with upload status 1 and still lowers the free count, but
        // the server never sees it.
        assertEquals(1, (int) new CarInfoRepository().findByCarNo(PLATE).getUploadStatue());
        assertEquals(free - 1, freeSpaces());
        assertFalse(parkedOnServer(PLATE));
    }

    @Test
    public void offlineEntryOfFreeAccountAndIncompletePlateAreRefused() throws Exception {
        TestLogin.loginWithPark(1);
        goOffline();
        // A plate of only five characters leaves the confirm button disabled.
        assertFalse(openEnter("京A123").findViewById(R.id.activity_enter_confirm_enter).isEnabled());
        EnterActivity activity = openEnter(PLATE);
        confirm(activity);
        // Account type 1 offline is refused with the network toast; the screen stays open and
        // nothing is stored.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.network_disconnect), ShadowToast.getTextOfLatestToast());
        assertNull(new CarInfoRepository().findByCarNo(PLATE));
    }
}
