/*
 * Runs the exit and payment screens against ParkServer after TestLogin.loginWithPark. setUp sends
 * a by-time charge rule to the server and also stores it in the local park. Cars are entered, and
 * server state is checked, through act, which sends a plain action through the app's request path
 * and decrypts a successful result with the cached private key. Each screen is started with start,
 * driven by clicks and awaited step by step. Results are checked on the screen, on the server
 * through spaces and car-out calls, in CarInfoRepository, and on a PrinterStandIn when one is
 * bound. tearDown disconnects the printer and stops the server.
 */
package com.mivevio.parkcharge.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.bean.BlockCarInfo;
import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.ExitActivity;
import com.mivevio.parkcharge.ui.activities.PayActivity;
import com.mivevio.parkcharge.ui.activities.ScanActivity;
import com.mivevio.parkcharge.utils.Base64Utils;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.parkingwang.keyboard.view.InputView;
import com.smartdevice.aidl.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car exit and payment against the park server replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ExitPayTest {
    private static final String PLATE = "京A12345";
    /**
     * The park's UUID, which each car-out request names.
     */
    private String parkId;
    /**
     * The zone in use after login; cars are placed, and spaces listed, in it.
     */
    private ParkZoneInfo zone;

    @Before
    public void setUp() throws Exception {
        TestLogin.loginWithPark();
        parkId = new ParkInfoRepository().getPark().getParkUUID();
        zone = new ParkZoneRepository().getInUseParkZone();
        // by time: 5 for the first hour, 2 for each further started hour
        String rule = JsonUtils.toJson(new NetChargeBean(1, Base64Utils.encodeBase64("{\"freeMinute\":0,\"firstCharge\":5,\"secondCharge\":2}"), 1));
        // The rule goes to the server here and into the local park on the next line, so online and
        // offline exits charge alike. A car parked under an hour pays 5; a car parked 150 minutes
        // pays 5 + 2 × 2 = 9.
        act(ParkApi.buildUpdateChargeModeParams(rule));
        new ParkInfoRepository().updateChargeData(rule);
    }

    @After
    public void tearDown() {
        PrintManager.getInstance().disconnectPrinter();
        // Each test's login starts with its own server, so the one used here is stopped.
        ParkServer.stop();
    }

    /** The terminal's print service, bound and connected as the app's printer. */
    private static PrinterStandIn terminal() {
        PrinterStandIn terminal = new PrinterStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivevio.aidl.all").setPackage("com.smartdevice.aidl"), new ComponentName("com.smartdevice.aidl", "PrintService"), terminal);
        PrintManager.getInstance().connectAidlPrinter();
        return terminal;
    }

    /** A car entered on the server on the zone's first space, with this prepaid amount. */
    private void carIn(String plate, String prepaid) {
        // Takes the first space listed under status "0". After entry the car's space appears under
        // status "1", which the exit tests read to see whether the car has left.
        String space = spaces("0").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("park_zone_id", zone.getParkZoneUUID());
        data.addProperty("park_space_id", space);
        data.addProperty("carno", plate);
        // The prepaid amount is sent as a string, for example "8" for 8.
        data.addProperty("car_amount", prepaid);
        act(ParkApi.buildCarInParams(data.toString()));
    }

    private JsonArray spaces(String status) {
        // Asks for page 1 with up to 50 spaces of the given status and returns the data array from
        // the decrypted result.
        return act(ParkApi.buildGetSpaceParams(zone.getParkZoneUUID(), "1", "50", status)).getAsJsonObject().getAsJsonArray("data");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is really measured, as on the device
    public void cashExitSettlesAtTheRuleFeeFreesTheSpaceAndPrints() throws Exception {
        PrinterStandIn terminal = terminal();
        carIn(PLATE, "0");
        // The plate is passed under recRet, which the exit screen looks up on the server.
        ExitActivity exit = start(ExitActivity.class, new Intent().putExtra("recRet", PLATE));
        // The detail list gets its adapter only once the server's answer for the plate has been
        // shown.
        await(() -> ((ListView) exit.findViewById(R.id.activity_exit_detail)).getAdapter() != null);
        exit.findViewById(R.id.activity_exit_confim).performClick();
        // The intent the exit screen started carries the car to PayActivity.
        PayActivity pay = start(PayActivity.class, shadowOf(exit).getNextStartedActivity());
        // The car has just entered, so the stay is under an hour and only the first-hour charge of
        // 5 applies.
        assertEquals("5.00", text(pay, R.id.activity_pay_amount));
        // the fee details were sized when the screen opened; measured again now, they need the same height
        shadowOf(Looper.getMainLooper()).idle();
        ListView details = pay.findViewById(R.id.activity_pay_detail);
        int opened = details.getLayoutParams().height;
        // setListViewHeight measures every row again and sets the list's height. With natively
        // measured text the result must equal the height set when the screen opened.
        PayActivity.setListViewHeight(details);
        assertEquals(details.getLayoutParams().height, opened);
        payCash(pay);
        // No occupied space remains once the exit has settled.
        assertEquals(0, spaces("1").size());
        // A second car-out for the plate is refused with park_car_exist_err, which shows the car
        // is no longer in the park.
        assertEquals("park_car_exist_err", act(ParkApi.buildCarOutParams(PLATE, parkId)).getAsJsonObject().getAsJsonObject("error").get("code").getAsString());
        await(() -> terminal.printed.toString().contains(PLATE));
    }

    @Test
    public void unknownPlateOffersSimilarPlatesAndPaysThePickedOne() throws Exception {
        carIn(PLATE, "0");
        // One digit off the entered plate, so the lookup finds no car and the screen offers
        // similar plates instead.
        ExitActivity exit = start(ExitActivity.class, new Intent().putExtra("recRet", "京A12346"));
        RecyclerView grid = exit.findViewById(R.id.recommend_car_list);
        await(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.recommend_car_layout).getVisibility());
        // The RecyclerView creates no item views until it is measured and laid out. A 480 × 800
        // layout is forced so that position 0 has a holder to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        PayActivity pay = start(PayActivity.class, shadowOf(exit).getNextStartedActivity());
        await(() -> "5.00".equals(text(pay, R.id.activity_pay_amount)));
        payCash(pay);
        assertEquals(0, spaces("1").size());
    }

    @Test
    public void anotherPlateTypedAfterALookupDoesNotPayForTheCarLookedUp() throws Exception {
        carIn(PLATE, "0");
        ExitActivity exit = start(ExitActivity.class, new Intent().putExtra("recRet", PLATE));
        await(() -> ((ListView) exit.findViewById(R.id.activity_exit_detail)).getAdapter() != null);
        ((InputView) exit.findViewById(R.id.activity_exit_input_view)).updateNumber("京B54321");
        // The plate now typed no longer matches the car looked up, so confirming must not start
        // payment for that car.
        exit.findViewById(R.id.activity_exit_confim).performClick();
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void offlineExitClosesTheLocalRecordWithTheLocalRuleFee() throws Exception {
        ParkRecord car = new ParkRecord();
        car.setCarNo(PLATE);
        car.setStatue(1);
        car.setCarType(1);
        car.setCarInfoUUID("local-1");
        car.setParkID(zone.getParkId());
        car.setParkZoneID(zone.getParkZoneId());
        // Entered 150 minutes ago, exactly as the fee comment below counts.
        car.setEnterTime(System.currentTimeMillis() - 150 * 60 * 1000L);
        new CarInfoRepository().insertCarInfo(car);
        // With no active network the exit is handled from the local record and the locally stored
        // rule.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExitActivity exit = start(ExitActivity.class, new Intent().putExtra("recRet", PLATE));
        exit.findViewById(R.id.activity_exit_confim).performClick();
        PayActivity pay = start(PayActivity.class, shadowOf(exit).getNextStartedActivity());
        // 150 minutes: 5 for the first hour + 2 x 2 for the two further started hours
        assertEquals("9.00", text(pay, R.id.activity_pay_amount));
        pay.findViewById(R.id.activity_pay_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife re-enables clicks on the next loop
        assertTrue(pay.isFinishing());
        ParkRecord closed = new CarInfoRepository().findByUniqueCode("local-1");
        // Status 2 is the state exitRecord in the print test also uses for a car that has left.
        // The fee, the cash pay type and upload status 1 are stored on the same record.
        assertEquals(2, closed.getStatue());
        assertEquals(9.0, closed.getParkingCharge(), 0.001);
        assertEquals(ParkRecord.PAY_TYPE_CASH, (int) closed.getPayType());
        assertEquals(1, (int) closed.getUploadStatue());
    }

    @Test
    public void whiteListedCarLeavesWithItsFixedPayTypeAndNoPicker() throws Exception {
        carIn(PLATE, "0");
        // The car-out call for the parked car returns its server id, which the block-car data
        // below uses as car_id.
        String id = act(ParkApi.buildCarOutParams(PLATE, parkId)).getAsJsonObject().get("id").getAsString();
        long now = System.currentTimeMillis();
        // A one-hour stay with carType 2 and userType 1, handed to PayActivity under pursue_data
        // instead of through a lookup.
        BlockCarInfo car = JsonUtils.fromJson("{\"car_id\":\"" + id + "\",\"car_no\":\"" + PLATE + "\",\"carType\":2,\"userType\":1,"
                + "\"enterTime\":" + (now - 3600_000L) + ",\"exitTime\":" + now + "}", BlockCarInfo.class);
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("pursue_data", car));
        // For this car the pay-method picker is hidden, and confirming settles the exit at once.
        assertEquals(View.GONE, pay.findViewById(R.id.activity_pay_method_layout).getVisibility());
        pay.findViewById(R.id.activity_pay_confirm).performClick();
        await(pay::isFinishing);
        assertEquals("park_car_exist_err", act(ParkApi.buildCarOutParams(PLATE, parkId)).getAsJsonObject().getAsJsonObject("error").get("code").getAsString());
    }

    @Test
    public void prepaidEntryKnownOnlyAsALocalRecordIsCollected() throws Exception {
        ParkRecord car = new ParkRecord();
        car.setCarNo(PLATE);
        car.setStatue(ParkRecord.IN_PARK);
        car.setCarInfoUUID("local-2");
        car.setParkID(zone.getParkId());
        car.setParkZoneID(zone.getParkZoneId());
        car.setEnterTime(System.currentTimeMillis());
        car.setPrepaidAmount(6);
        // The entry exists only in the local database, with a prepaid amount of 6.
        new CarInfoRepository().insertCarInfo(car);
        // enter_pay_offline asks the screen to collect that prepaid amount, and 6.0 is then stored
        // as the record's parking charge.
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("enter_pay_offline", car));
        assertEquals("6.00", text(pay, R.id.activity_pay_amount));
        pay.findViewById(R.id.activity_pay_confirm).performClick();
        await(pay::isFinishing);
        assertEquals(6.0, new CarInfoRepository().findByUniqueCode("local-2").getParkingCharge(), 0.001);
    }

    @Test
    public void wechatOrderStaysUnpaidUntilPaidThenTheExitSettles() throws Exception {
        carIn(PLATE, "0");
        // exitWithPlate makes the screen look up the fee itself; the amount appears once the
        // server has answered.
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("exitWithPlate", PLATE));
        await(() -> "5.00".equals(text(pay, R.id.activity_pay_amount)));
        pay.findViewById(R.id.activity_pay_confirm).performClick();
        // Confirming without picking cash opens a popup that holds the payment QR code.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ImageView qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_pay_qr);
        await(() -> qr.getDrawable() != null);
        String url = decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // 120 steps move the app's clock on by 12 s while the order is still unpaid. The screen
        // must keep waiting and the car must stay parked.
        for (int i = 0; i < 120; i++) {
            step(); // two polls of the order
        }
        assertFalse(pay.isFinishing());
        assertEquals(1, spaces("1").size());
        // The order id follows pr= in the decoded url: for …?pr=abc it is abc. Marking that order
        // paid lets a later poll settle the exit and finish the screen.
        assertTrue(ParkServer.markPaid(url.substring(url.indexOf("pr=") + 3)));
        await(pay::isFinishing);
        assertEquals(0, spaces("1").size());
    }

    @Test
    public void prepaidAboveTheFeeIsRefundedAndTheReceiptShowsTheFee() throws Exception {
        PrinterStandIn terminal = terminal();
        // Prepaid 8 against a fee of 5, so the screen shows 3.00 with the refund tip, and cash
        // settles it with a refund.
        carIn(PLATE, "8");
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("exitWithPlate", PLATE));
        await(() -> "3.00".equals(text(pay, R.id.activity_pay_amount)));
        assertEquals(pay.getString(R.string.refund_collect_simple), text(pay, R.id.activity_pay_tip));
        payCash(pay);
        assertTrue(ShadowToast.showedToast(pay.getString(R.string.refund_success1)));
        await(() -> terminal.printed.toString().contains(PLATE));
        String receipt = terminal.printed.toString();
        // The receipt shows the full charge of 5.0, not the 3.0 shown on screen, plus 3.0 as the
        // refund.
        assertTrue(receipt, receipt.contains(pay.getString(R.string.total_charge) + "5.0") && receipt.contains(pay.getString(R.string.refund_collect_) + "3.0"));
    }

    @Test
    public void scannerAnswersEachCallerWithItsResultCode() {
        // With wechatScanFlag a numeric payment code is answered with result code 16 and returned
        // under qrcode.
        ScanActivity payment = scanned(AppState.IntentKeys.wechatScanFlag, "134567890123456789");
        assertEquals(16, shadowOf(payment).getResultCode());
        assertEquals("134567890123456789", shadowOf(payment).getResultIntent().getStringExtra("qrcode"));
        // With qrFlag any text is accepted and answered with 18.
        assertEquals(18, shadowOf(scanned(AppState.IntentKeys.qrFlag, "any text")).getResultCode());
        assertEquals(17, shadowOf(scanned(null, "wxp://f2f0abc")).getResultCode());
        assertFalse(scanned(null, "not a payment code").isFinishing());
    }

    private static ScanActivity scanned(String flag, String code) {
        // The caller's flag goes under intentFlag. onScanQRCodeSuccess is called directly, in
        // place of a camera decode.
        ScanActivity scan = start(ScanActivity.class, new Intent().putExtra(AppState.IntentKeys.intentFlag, flag));
        scan.onScanQRCodeSuccess(code);
        return scan;
    }

    private void payCash(PayActivity pay) throws InterruptedException {
        // Cash must be picked before confirming, or the screen takes the QR payment path.
        pay.findViewById(R.id.activity_pay_cash).performClick();
        pay.findViewById(R.id.activity_pay_confirm).performClick();
        await(pay::isFinishing);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Reads a QR code as the customer's phone would. */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        // Copies the bitmap into an ARGB int array, which is the form RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code with nothing around it, which the
        // dialog's bitmap satisfies.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Runs an action through the app's request path; answers the decrypted result, or the refusal. */
    private static JsonElement act(String plain) {
        JsonObject reply = TestLogin.action(plain);
        JsonElement result = reply.get("result");
        // Only a true state with a non-empty string result is decrypted. Otherwise the whole
        // reply, including its error object, is returned; this is how the car-out refusals are
        // read.
        return reply.get("state").getAsBoolean() && result.isJsonPrimitive() && !result.getAsString().isEmpty()
                ? new JsonParser().parse(RsaUtil.decryptFromBase64(result.getAsString(), KeyCache.getInstance().getPrivateKey())) : reply;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1200 steps, two minutes on the app's clock, before the final assertion fails.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            step();
        }
        assertTrue(done.getAsBoolean());
    }

    /** 25 ms for the server, 100 ms on the app's clock. */
    private static void step() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
