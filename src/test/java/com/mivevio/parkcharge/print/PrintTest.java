/*
 * Checks that PrintManager sends a receipt to whichever printer is connected. The target is either
 * a Bluetooth printer whose socket output is collected in socketBytes, or a PrinterStandIn bound
 * as the terminal's AIDL print service. setUp resets the printer singletons, stores a park whose
 * name and car types feed the receipt, enables the host's Bluetooth adapter and routes the socket
 * output into socketBytes; tearDown disconnects. Tests wait with await, which idles the main
 * looper between short sleeps. They treat the Bluetooth link as up once the ESC v status query
 * appears in the socket output.
 */
package com.mivevio.parkcharge.print;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.DeviceItem;
import com.mivevio.parkcharge.component.print.BlueToothPrinter;
import com.mivevio.parkcharge.component.print.ConnectState;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.ui.activities.BluetoothSelectorActivity;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.smartdevice.aidl.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receipts built by PrintManager reach the Bluetooth printer or the terminal's AIDL printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    /**
     * The same address is saved as the bound device and used to create the socket that the app
     * later connects to.
     */
    private static final String ADDRESS = "00:11:22:33:AA:BB";
    /**
     * Collects every byte written to the printer's socket over the whole test, including the
     * status query and all receipts.
     */
    private final ByteArrayOutputStream socketBytes = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        // A new process for the app: the printer singletons must not keep an earlier test's Bluetooth adapter.
        ReflectionHelpers.setStaticField(PrintManager.class, "instance", ReflectionHelpers.callConstructor(PrintManager.class));
        ReflectionHelpers.setField(BlueToothPrinter.getInstance(), "scanner", null);
        ParkInfo park = new ParkInfo();
        park.setParkName("东门停车场");
        // Car type id 1 is the type that exitRecord sets with setCarType(1), so its name can be
        // looked up for the receipt.
        park.setCarType("[{\"id\":1,\"carTypeName\":\"小车\"}]");
        new ParkInfoRepository().insertPark(park);
        // The host: Bluetooth on, a printer at ADDRESS whose socket output the test reads, no AIDL service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The socket created here is the one the app gets when it connects to ADDRESS, so its
        // output stream is set before any test runs.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Both write overloads copy into socketBytes and never call the piped stream itself, so no
        // connected reader is needed.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override public void write(byte[] b, int off, int len) { socketBytes.write(b, off, len); }
            @Override public void write(int b) { socketBytes.write(b); }
        });
    }

    @After
    public void tearDown() {
        // Dropping the link after each test keeps a connected printer from carrying over into the
        // next one.
        PrintManager.getInstance().disconnectPrinter();
    }

    private static ParkRecord exitRecord() {
        ParkRecord record = new ParkRecord();
        record.setCarNo("京A12345");
        record.setStatue(2);
        record.setCarType(1);
        record.setParkZoneName("A区");
        record.setParkSpaceName("A-01");
        record.setEnterTime(1700000000000L);
        // The car leaves 90 minutes after entering, which the receipt test expects to see as
        // 1小时30分钟0秒.
        record.setExitTime(1700000000000L + 90 * 60_000L);
        // Prepaid 5.0 and charge 3.0. The receipt test expects 8.0, their sum, as well as 3.0 to
        // be printed.
        record.setPrepaidAmount(5.0);
        record.setParkingCharge(3.0);
        record.setExitOperator("张三");
        return record;
    }

    /**
     * At most 2000 rounds of a 10 ms sleep plus a main-looper idle; if done is still false after
     * them, the final assertion fails the test.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private void connectBluetooth() throws Exception {
        // The saved device is the printer PrintManager falls back to when no AIDL printer binds.
        PreferenceUtil.putObject("bound_device", new DeviceItem("BT-58", ADDRESS, 3));
        // Binding to the AIDL action fails on this host, so connectAidlPrinter finds no terminal
        // printer.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.mivevio.aidl.all");
        PrintManager.getInstance().connectAidlPrinter();
        // No AIDL service answers, so after five seconds the saved Bluetooth printer is connected. The clock
        // goes no further: the host has one socket per device, which a retry while connecting would close.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        awaitLink();
    }

    /** The link is up once PrintService has asked the printer for its status (ESC v). */
    private void awaitLink() throws Exception {
        // Both conditions are needed: the CONNECTED state alone does not show that the output
        // stream has been written to yet.
        await(() -> BlueToothPrinter.getInstance().getState() == ConnectState.CONNECTED
                && contains(socketBytes.toByteArray(), new byte[]{27, 118}));
    }

    /**
     * Looks for part as a contiguous run of bytes in all. An array shorter than part gives false,
     * and an empty part matches at index 0.
     */
    private static boolean contains(byte[] all, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= all.length; i++) {
            for (int j = 0; j < part.length; j++) if (all[i + j] != part[j]) continue outer;
            return true;
        }
        return false;
    }

    @Test
    public void exitReceiptGoesToBluetoothPrinterInGbk() throws Exception {
        connectBluetooth();
        PrintManager.getInstance().printRecord(exitRecord());
        // The receipt ends with five line feeds, so finding them means the whole receipt has been
        // written.
        byte[] feed = "\n\n\n\n\n".getBytes("GBK");
        await(() -> contains(socketBytes.toByteArray(), feed));
        byte[] sent = socketBytes.toByteArray();
        ParkRecord record = exitRecord();
        // Each field must appear GBK-encoded: the park name, the plate, both times in the app's
        // Chinese format, the 90-minute stay, the total 8.0 and the charge 3.0.
        for (String text : new String[]{"东门停车场", "京A12345", DateTimeUtils.formatChineseDateTime(record.getEnterTime()),
                DateTimeUtils.formatChineseDateTime(record.getExitTime()), "1小时30分钟0秒", "8.0", "3.0"}) {
            assertTrue(text, contains(sent, text.getBytes("GBK")));
        }
        assertTrue(contains(sent, new byte[]{27, 97}));  // ESC a: justification
        assertTrue(contains(sent, new byte[]{27, 33}));  // ESC !: print mode
        PrintManager.getInstance().disconnectPrinter();
        // Disconnecting must leave the Bluetooth printer in DISCONNECTED.
        assertEquals(ConnectState.DISCONNECTED, BlueToothPrinter.getInstance().getState());
    }

    @Test
    public void receiptGoesToAidlPrinterWhenTheTerminalHasOne() throws Exception {
        PrinterStandIn terminal = new PrinterStandIn();
        // Binding the com.mivevio.aidl.all action in the com.smartdevice.aidl package now returns
        // terminal as the service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivevio.aidl.all").setPackage("com.smartdevice.aidl"),
                new ComponentName("com.smartdevice.aidl", "PrintService"), terminal);
        PrintManager.getInstance().connectAidlPrinter();
        // The idle delivers the service connection before printRecord runs.
        shadowOf(Looper.getMainLooper()).idle();
        PrintManager.getInstance().printRecord(exitRecord());
        // The printed text is expected to end with the five closing line feeds followed by ], so
        // this waits for the end of the receipt.
        await(() -> terminal.printed.toString().endsWith("\n\n\n\n\n]"));
        String text = terminal.printed.toString();
        assertTrue(text, text.contains("京A12345") && text.contains("东门停车场"));
        // With the AIDL printer in use, nothing reaches the Bluetooth socket.
        assertEquals(0, socketBytes.size());
    }

    @Test
    public void printingWithoutPrinterToastsAndReconnects() throws Exception {
        PreferenceUtil.putObject("bound_device", new DeviceItem("BT-58", ADDRESS, 3));
        // There is a bound device but no link yet, so printing should toast printer_disconnect and
        // start connecting to the bound device.
        PrintManager.getInstance().printRecord(exitRecord());
        await(() -> ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.printer_disconnect)));
        // The reconnect is complete once the status query reaches the socket.
        awaitLink();
    }

    @Test
    public void choosingDiscoveredPrinterSavesItAsBoundDevice() throws Exception {
        ActivityController<BluetoothSelectorActivity> controller = Robolectric.buildActivity(BluetoothSelectorActivity.class).setup();
        BluetoothSelectorActivity activity = controller.get();
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The broadcast reports ADDRESS as a discovered device, which adds it as the list's first
        // row.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = activity.findViewById(R.id.activity_bluetooth_search_list);
        // Clicking row 0 picks the printer; the activity then finishes with that device saved
        // under bound_device.
        shadowOf(found).performItemClick(0);
        await(activity::isFinishing);
        assertEquals(ADDRESS, ((DeviceItem) PreferenceUtil.getObject("bound_device")).getDeviceAddr());
        // destroy runs the activity's onDestroy before the test ends.
        controller.destroy();
    }
}
