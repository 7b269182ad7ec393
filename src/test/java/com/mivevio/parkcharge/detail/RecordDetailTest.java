/*
 * Tests the record detail screen, the message centre with its web page, and the history report
 * against local repositories and the server reached through TestLogin. The record helper builds
 * either a car still inside (status 1) or one that left with a charge. parkedCar registers an
 * entry on the server and stores the same record locally with the server's id, so later renames
 * and exits can be checked on both sides. rename and the mark-exit step press the dialog buttons
 * taken from ShadowDialog. Offline cases are made by clearing the active network.
 */
package com.mivevio.parkcharge.detail;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.google.gson.JsonObject;
import com.just.agentweb.AgentWeb;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.NotificationRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.CarInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.HistoryReportActivity;
import com.mivevio.parkcharge.ui.activities.MessageCenterActivity;
import com.mivevio.parkcharge.ui.activities.RecordDetailActivity;
import com.mivevio.parkcharge.ui.activities.WebViewActivity;
import com.mivevio.parkcharge.ui.widget.StampView;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record detail, message centre and web page, history report. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailTest {

    /**
     * With status 1 the record has no exit time and no charge status; any other status exits one
     * minute ago with charge status 1. Every record entered an hour ago in zone 1 of park 1.
     */
    private static ParkRecord record(String carNo, int statue, Integer payType, double charge) {
        ParkRecord record = new ParkRecord();
        record.setCarNo(carNo);
        record.setStatue(statue);
        record.setPayType(payType);
        record.setParkingCharge(charge);
        record.setChargeStatue(statue == 1 ? null : 1);
        record.setParkZoneID(1L);
        record.setParkID(1L);
        record.setEnterTime(System.currentTimeMillis() - 3600_000);
        record.setExitTime(statue == 1 ? 0 : System.currentTimeMillis() - 60_000);
        return record;
    }

    /**
     * Builds and runs a detail screen with one serializable extra under the given key.
     */
    private static RecordDetailActivity detail(String key, java.io.Serializable value) {
        return Robolectric.buildActivity(RecordDetailActivity.class, new Intent().putExtra(key, value)).setup().get();
    }

    /** Opens the rename dialog from the plate row's edit icon, types the plate and presses OK. */
    private static void rename(RecordDetailActivity activity, String plate) {
        ((SuperTextView) activity.findViewById(R.id.activity_record_plate)).getRightIconIV().performClick();
        // Idling lets the rename dialog show before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.simple_edittext1)).setText(plate);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A car entered on the server in the logged-in park's zone, and the same record stored locally. */
    private static ParkRecord parkedCar(String carNo) {
        String zone = new ParkZoneRepository().listParkZones().get(0).getParkZoneUUID();
        // The car-in body is built by hand as JSON holding the zone UUID and plate.
        JsonObject reply = TestLogin.action(ParkApi.buildCarInParams("{\"park_zone_id\":\"" + zone + "\",\"carno\":\"" + carNo + "\"}"));
        String result = RsaUtil.decryptFromBase64(reply.get("result").getAsString(), KeyCache.getInstance().getPrivateKey());
        ParkRecord record = record(carNo, 1, null, 0);
        // The decrypted reply's id becomes the record's car UUID, which is how the server copy is
        // looked up later through serverCar.
        record.setCarInfoUUID(JsonUtils.fromJson(result, JsonObject.class).get("id").getAsString());
        record.setParkZoneUUID(zone);
        new CarInfoRepository().insertCarInfo(record);
        return record;
    }

    @Test
    public void chargedRecordShowsPaidTotalAndChargedStamp() {
        // Only an empty park row is stored locally; this test does not log in.
        new ParkInfoRepository().insertPark(new ParkInfo());
        ParkRecord record = record("粤B12345", 2, ParkRecord.PAY_TYPE_CASH, 5);
        // A prepaid 10 plus a charge of 5 gives the 15.00 checked below.
        record.setPrepaidAmount(10);
        RecordDetailActivity activity = detail("car_detail", record);
        StampView stamp = activity.findViewById(R.id.activity_record_detail_stamp);
        assertEquals(View.VISIBLE, stamp.getVisibility());
        assertEquals(activity.getString(R.string.charged), ReflectionHelpers.getField(stamp, "text"));
        SuperTextView paid = activity.findViewById(R.id.activity_record_detail_actual_in);
        // The total sits in the first child of the parent of the row's bottom centre text view.
        assertEquals("15.00", ((TextView) ((ViewGroup) paid.getCenterBottomTextView().getParent()).getChildAt(0)).getText().toString());
    }

    /** The server's copy of a car record, as park.car.details returns it. */
    private static String serverCar(String id) {
        JsonObject details = TestLogin.action(ParkApi.buildCarDetailsParams(id, "", "", ""));
        return RsaUtil.decryptFromBase64(details.get("result").getAsString(), KeyCache.getInstance().getPrivateKey());
    }

    @Test
    public void renameAndMarkLeftReachServerOnlineAndOfflineRenameIsKeptForUpload() throws Exception {
        TestLogin.loginWithPark();
        ParkRecord car = parkedCar("粤B10001");
        rename(detail("car_detail", car), "粤B10002");
        // The rename is applied in the background, so poll for the new plate; upload status 0
        // means nothing is left to send.
        TestLogin.idleUntil(() -> new CarInfoRepository().findByCarNo("粤B10002") != null, 30);
        assertEquals(0, (int) new CarInfoRepository().findByCarNo("粤B10002").getUploadStatue());
        assertTrue(serverCar(car.getCarInfoUUID()).contains("粤B10002"));

        ParkRecord leaving = parkedCar("粤B10003");
        ParkZoneRepository zones = new ParkZoneRepository();
        ParkZoneInfo zone = zones.getInUseParkZone();
        // With free set to total - 2, one freed space after the exit gives the total - 1 checked
        // below.
        zone.setFreeParkSpace(zone.getTotalParkSpace() - 2);
        zones.updateParkZone(zone);
        RecordDetailActivity activity = detail("car_detail", leaving);
        activity.findViewById(R.id.activity_record_detail_mark_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the exit finishes the screen once the server reply is in, so poll for that.
        TestLogin.idleUntil(activity::isFinishing, 30);
        assertNull(new CarInfoRepository().findByCarNo("粤B10003"));
        assertEquals(zone.getTotalParkSpace() - 1, zones.getInUseParkZone().getFreeParkSpace());
        // The server copy must now carry status 3, and the local record is gone.
        assertTrue(serverCar(leaving.getCarInfoUUID()).contains("\"statue\":3"));

        // Clearing the active network makes the app treat itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // This record exists only locally, with no car-in call; the rename is stored at once with
        // upload status 1, checked without any wait.
        new CarInfoRepository().insertCarInfo(record("粤B20001", 1, null, 0));
        rename(detail("car_detail", record("粤B20001", 1, null, 0)), "粤B20002");
        assertEquals(1, (int) new CarInfoRepository().findByCarNo("粤B20002").getUploadStatue());
    }

    @Test
    public void messageWithRecordOpensItsDetailFromServerAndUrlOpensWebPage() throws Exception {
        TestLogin.loginWithPark();
        parkedCar("粤B30001");
        NotificationRepository messages = new NotificationRepository();
        CarInfo record = new CarInfo();
        record.setColor("车辆入场");
        record.setExitTime(System.currentTimeMillis());
        // NotificationRepository stores CarInfo rows; the JSON naming the car goes in
        // parkZoneName, which the message centre reads to open the record.
        record.setParkZoneName("{\"id\":\"\",\"carNo\":\"粤B30001\",\"type\":\"1\"}");
        messages.insertNotification(record);
        CarInfo page = new CarInfo();
        // One second older than the record message, which puts it at position 1 of the list.
        page.setExitTime(System.currentTimeMillis() - 1000);
        page.setOwnerPhone("http://127.0.0.1/notice");
        messages.insertNotification(page);

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the centre marks every message read.
        assertTrue(messages.listUnreadNotifications().isEmpty());
        RecyclerView list = center.findViewById(R.id.message_list);
        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_message_layout).performClick();
        Intent open = shadowOf(center).getNextStartedActivity();
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, open).setup().get();
        TextView plate = ((SuperTextView) detail.findViewById(R.id.activity_record_plate)).getRightTextView();
        // The message carries an empty id, and the plate is shown only after the screen's request
        // completes, so poll until it appears.
        TestLogin.idleUntil(() -> plate.getText().length() > 0, 30);
        assertEquals("粤B30001", plate.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_message_layout).performClick();
        open = shadowOf(center).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // agentWeb is private; its WebView's last loaded URL shows which page was opened.
        WebView view = ((AgentWeb) ReflectionHelpers.getField(web, "agentWeb")).getWebCreator().getWebView();
        assertEquals("http://127.0.0.1/notice", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void historyReportShowsCashAndWechatTotals() {
        CarInfoRepository records = new CarInfoRepository();
        // Cash sums to 5 + 3.5 = 8.50 and WeChat to 8.00; the layout holds three children, and the
        // pay-type lines are at 1 and 2.
        records.insertCarInfo(record("粤B40001", 2, ParkRecord.PAY_TYPE_CASH, 5));
        records.insertCarInfo(record("粤B40002", 2, ParkRecord.PAY_TYPE_CASH, 3.5));
        records.insertCarInfo(record("粤B40003", 2, ParkRecord.PAY_TYPE_WECHAT, 8));
        HistoryReportActivity activity = Robolectric.buildActivity(HistoryReportActivity.class).setup().get();
        LinearLayout payTypes = activity.findViewById(R.id.pay_type_layout);
        assertEquals(3, payTypes.getChildCount());
        assertEquals("现金: 8.50", ((TextView) payTypes.getChildAt(1)).getText().toString());
        assertEquals("微信: 8.00", ((TextView) payTypes.getChildAt(2)).getText().toString());
    }
}
