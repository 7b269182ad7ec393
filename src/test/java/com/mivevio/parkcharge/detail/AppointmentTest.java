/*
 * Drives the appointment list and detail screens in Robolectric. The first test seeds two
 * appointments on ParkServer for the logged-in park and opens the list activity. It switches the
 * status filter through the activity's private menu list, then opens one detail screen per
 * appointment to confirm one and cancel the other. The second test builds a detail screen from a
 * bare appointment and hands it a scanned device address. It then completes a simulated GATT
 * connection and compares what was written with a frame built locally. Login and polling go
 * through TestLogin.
 */
package com.mivevio.parkcharge.detail;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.bean.AppointmentInfo;
import com.mivevio.parkcharge.bean.NetParkSpaceBean;
import com.mivevio.parkcharge.component.display.DisplayFrame;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.AppointmentDetailActivity;
import com.mivevio.parkcharge.ui.activities.AppointmentListActivity;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import parkserver.ParkServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Appointment list and detail against the server replacement, and the BLE car park display. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    /** Picks status filter row `row` (1 waiting .. 4 failed) and returns the appointments shown once the reply is in. */
    private static List<AppointmentInfo> filter(AppointmentListActivity list, int row, int count) {
        // menuViews is private, so it is read by reflection; index 0 is the status menu, and the
        // click passes row as both position and id.
        List<ListView> menus = ReflectionHelpers.getField(list, "menuViews");
        menus.get(0).performItemClick(null, row, row);
        List<AppointmentInfo> shown = ReflectionHelpers.getField(list, "appointments");
        // shown is read once, so the wait only ends if the activity fills that same list object.
        // When one entry is expected, its type must also equal row - 1, so a one-item list left by
        // the previous filter does not end the wait; for example, row 3 needs type 2.
        TestLogin.idleUntil(() -> shown.size() == count && (count != 1 || shown.get(0).getType() == row - 1), 30);
        return shown;
    }

    private static AppointmentDetailActivity detail(AppointmentInfo appointment) {
        // The adapter is switched on before setup so the detail screen starts with Bluetooth
        // reported as enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return Robolectric.buildActivity(AppointmentDetailActivity.class, new Intent().putExtra("appoint_data", appointment)).setup().get();
    }

    @Test
    public void listFiltersByStateAndConfirmAndCancelUpdateTheServer() throws Exception {
        TestLogin.loginWithPark();
        // Appointments are added under the park UUID stored by the login, so the list of that park
        // shows them.
        String parkId = new ParkInfoRepository().getPark().getParkUUID();
        ParkServer.addAppointment(parkId, "粤B50001", "2026-01-01 10:00:00");
        ParkServer.addAppointment(parkId, "粤B50002", "2026-01-01 11:00:00");
        AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
        List<AppointmentInfo> waiting = filter(list, 1, 2);
        assertEquals(2, waiting.size());

        String zone = new ParkZoneRepository().listParkZones().get(0).getParkZoneUUID();
        // Fetches spaces of the first zone from the server; the reply's result is Base64 RSA data
        // decrypted with the cached private key, and data[0] becomes the space handed back below.
        JsonObject spaces = TestLogin.action(ParkApi.buildGetSpaceParams(zone, "1", "1", ""));
        String result = RsaUtil.decryptFromBase64(spaces.get("result").getAsString(), KeyCache.getInstance().getPrivateKey());
        NetParkSpaceBean space = JsonUtils.fromJson(JsonUtils.fromJson(result, JsonObject.class).getAsJsonArray("data").get(0).toString(), NetParkSpaceBean.class);
        AppointmentDetailActivity confirm = detail(waiting.get(0));
        confirm.findViewById(R.id.truck_space_number).performClick();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false); // the space pick needs no Bluetooth
        // Answers the activity started by the space-number click with request code 291, carrying
        // the space under the extra key the screen reads.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivity(), 291, new Intent().putExtra("parkSpaceData", space));
        Thread.sleep(600); // BaseActivity drops a second click within 500 ms
        confirm.findViewById(R.id.confirm).performClick();
        // A fresh detail screen for the second appointment; only its cancel button is pressed.
        detail(waiting.get(1)).findViewById(R.id.cancel).performClick();

        // Row 3 must now show exactly the confirmed appointment with the picked space's name, and
        // row 4 the cancelled one.
        List<AppointmentInfo> confirmed = filter(list, 3, 1);
        assertEquals("粤B50001", confirmed.get(0).getPlateNumber());
        assertEquals(space.getName(), confirmed.get(0).getTruckspaceNumber());
        assertEquals("粤B50002", filter(list, 4, 1).get(0).getPlateNumber());
    }

    @Test
    public void scannedDisplayGetsThePlateFrame() {
        AppointmentInfo appointment = new AppointmentInfo();
        appointment.setPlateNumber("粤B60001");
        appointment.setType(2);
        AppointmentDetailActivity activity = detail(appointment);
        activity.findViewById(R.id.show_plate).performClick();
        // The scanned address is delivered under request code 18 in lowercase, while the device is
        // looked up in uppercase below, so the two must name the same device.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 18, new Intent().putExtra("qrcode", "aa:bb:cc:dd:ee:01"));

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        // Takes the first GATT client the activity opened for that device.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // A primary service with one writable characteristic gives service discovery somewhere to
        // write; the UUIDs are random, so nothing here ties the test to fixed ones.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        // The connection change is only simulated; idling the main looper then runs the callbacks
        // the activity posted and the write that follows.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();

        // The expected bytes come from the same frame builder, with the text, effect 0 and mode 5
        // the screen is expected to use.
        byte[] frame = new DisplayFrame.DisplayFrameBuilder(" 预约车位:粤B60001").setEffect((byte) 0).setMode((byte) 5).build().encode();
        byte[] written = shadowOf(gatt).getLatestWrittenBytes();
        // Only the tail of the frame is compared, because the latest write can be the last chunk
        // of a longer frame; with a 40-byte frame and 20 bytes written, bytes 20 to 39 are
        // checked.
        assertArrayEquals(Arrays.copyOfRange(frame, frame.length - written.length, frame.length), written);
    }
}
