/*
 * Tests for CoreService's MQTT handling, its upload of offline entries, and DownloadService. They
 * run against a Moquette broker on loopback and the test login server. setUp starts the broker
 * once per JVM on a free port and points the static ServerConfig at the broker and at TestLogin's
 * server. startCore binds Paho's MqttService the way the system would, then starts CoreService;
 * tearDown cancels the service's timer and disconnects the printer. Most checks wait with
 * TestLogin.idleUntil, because messages and uploads arrive through the service's background work.
 */
package com.mivevio.parkcharge.service;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.TestLogin;
import com.mivevio.parkcharge.component.mqtt.MqttClient;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.config.ServerConfig;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.NotificationRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.EnterActivity;
import com.mivevio.parkcharge.ui.activities.MessageCenterActivity;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.stream.Collectors;

import io.moquette.broker.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CoreService's MQTT messages (Moquette broker on loopback) and offline-record upload,
 * and DownloadService. MqttClient keeps one static connection per test JVM, so the MQTT test runs
 * first (name order) and the broker stays up for the later tests.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BackgroundServiceTest {
    /**
     * The field is static so the broker outlives each test instance. It is never stopped here, so
     * it runs until the JVM exits.
     */
    private static Server broker;
    /**
     * This is set only by startCore and stays null in tests that don't start the service, which is
     * why tearDown checks it.
     */
    private CoreService core;

    @Before
    public void setUp() throws Exception {
        // The broker is null only on the first test in the JVM, so it is started once.
        if (broker == null) {
            Properties config = new Properties();
            config.setProperty("host", "127.0.0.1");
            // Port 0 lets the operating system pick a free port; broker.getPort() then gives the
            // real one to the app and the publisher.
            config.setProperty("port", "0");
            // With persistence off, the broker keeps messages and retained state in memory only.
            config.setProperty("persistence_enabled", "false");
            config.setProperty("telemetry_enabled", "false");
            // The test publisher connects without credentials, so anonymous connections must be
            // allowed.
            config.setProperty("allow_anonymous", "true");
            broker = new Server();
            broker.startServer(config);
        }
        ServerConfig.mqttHost = "127.0.0.1";
        // The port is read after the broker has started, when the port-0 choice has been resolved.
        ServerConfig.mqttPort = String.valueOf(broker.getPort());
        // Address lookups go to the test server instead of a public service.
        ServerConfig.ipLookupUrl = TestLogin.server();
    }

    @After
    public void tearDown() {
        // CoreService's timer is a private field reached by reflection. Cancelling it stops its
        // scheduled work from running after the test.
        if (core != null) {
            ((Timer) ReflectionHelpers.getField(core, "timer")).cancel();
        }
        PrintManager.getInstance().disconnectPrinter();
    }

    /** Starts CoreService as MainActivity does, with Paho's MqttService bound as the system would. */
    private void startCore() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID keeps anything the app derives from the device id the same on every
        // run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "pos-1");
        MqttService mqtt = Robolectric.buildService(MqttService.class).create().get();
        // Robolectric does not bind real services itself. This hands MqttService's binder to any
        // bind for that component, so Paho's Android client gets a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), mqtt.onBind(new Intent()));
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, as a normal start
        // would.
        core = Robolectric.buildService(CoreService.class).create().startCommand(0, 1).get();
    }

    /**
     * Each call opens a new synchronous client with the fixed id "publisher" and closes it before
     * returning. Calls therefore run one after another and never share that id at the same time.
     */
    private static void publish(String topic, String plate, int isplay) throws Exception {
        org.eclipse.paho.client.mqttv3.MqttClient publisher = new org.eclipse.paho.client.mqttv3.MqttClient(
                "tcp://127.0.0.1:" + broker.getPort(), "publisher", new MemoryPersistence());
        publisher.connect();
        // The plate goes into title, and isplay is written as a bare number.
        String message = "{\"type\":\"1\",\"title\":\"" + plate + "\",\"content\":\"车辆入场\",\"url\":\"\",\"result\":{},"
                + "\"grade\":1,\"time\":\"2026-12-14 10:00:00\",\"isplay\":" + isplay + "}";
        // Retained, so a message sent before the app's subscription lands still reaches it.
        publisher.publish(topic, message.getBytes("UTF-8"), 2, true);
        publisher.disconnect();
        publisher.close();
    }

    /**
     * The count uses only the first page of 10 rows, which is enough because the test expects at
     * most 2.
     */
    private static int storedMessages() {
        return new NotificationRepository().listNotificationsPage(1, 10).size();
    }

    @Test
    public void messageOnUserTopicIsStoredOnceNotifiedListedAndSpoken() throws Exception {
        TestLogin.loginWithPark();
        PreferenceUtil.putBoolean("tts", true);
        startCore();
        // The service must be connected to the broker before publishing, otherwise the topic has
        // no subscriber yet.
        TestLogin.idleUntil(MqttClient.getInstance()::isConnected, 30);
        // The app's subscription topic is the current user's uuid.
        String topic = new UserRepository().getCurrentUser().getUuid();

        // The first message has isplay 1, so it is expected to be stored, notified and spoken.
        publish(topic, "京B54321", 1);
        TestLogin.idleUntil(() -> storedMessages() == 1, 30);
        // The repeat of the identical message must not add a row. The next plate has isplay 0, so
        // it is stored and notified but not spoken.
        publish(topic, "京B54321", 1);
        publish(topic, "京C11111", 0);
        TestLogin.idleUntil(() -> storedMessages() == 2, 30);

        assertEquals(2, storedMessages());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("notification_ID"));
        List<Notification> posted = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "notification_ID".equals(n.getChannelId())).collect(Collectors.toList());
        // Two notifications, one per stored message, show the repeated message was not notified
        // twice.
        assertEquals(2, posted.size());
        assertEquals(MessageCenterActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Only the isplay 1 message is spoken, with a space after each character of the plate:
        // 京B54321 becomes "京 B 5 4 3 2 1 ".
        assertEquals(Collections.singletonList("京 B 5 4 3 2 1 "), shadowOf(tts).getSpokenTextList());

        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The message list is built from the same stored rows, so it shows both.
        assertEquals(2, ((RecyclerView) centre.findViewById(R.id.message_list)).getAdapter().getItemCount());
    }

    @Test
    public void offlineEntryIsUploadedWhenNetworkReturnsAndLocalCopyDeleted() throws Exception {
        TestLogin.loginWithPark();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline entry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app treat itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class).putExtra("recRet", "京A12345");
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
        enter.findViewById(R.id.activity_enter_confirm_enter).performClick();
        // Idling lets the confirmation dialog appear before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The entry is kept locally with upload status 1, the value the later upload is expected
        // to clear.
        assertEquals(1, (int) new CarInfoRepository().findByCarNo("京A12345").getUploadStatue());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The service starts only after the network is back, so its upload can reach the server.
        startCore();
        // The local row is deleted after a successful upload, so its absence is the signal to stop
        // waiting.
        TestLogin.idleUntil(() -> new CarInfoRepository().findByCarNo("京A12345") == null, 30);

        assertNull(new CarInfoRepository().findByCarNo("京A12345"));
        String parkId = new ParkInfoRepository().getPark().getParkUUID();
        // A car-out on the server succeeds here, which shows the offline entry really arrived
        // there.
        assertTrue(TestLogin.action(ParkApi.buildCarOutParams("京A12345", parkId)).get("state").getAsBoolean());
        TestLogin.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30);
        // The success toast comes from the service after the upload.
        assertEquals(core.getString(R.string.upload_success_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadServiceEnqueuesUrlAndFileName() {
        // The URL points to loopback because only the enqueued request is checked; nothing is
        // downloaded.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/fly.apk").putExtra("filename", "fly.apk");
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();

        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The service's downloadId field is the id used to find the request it enqueued in the
        // shadow DownloadManager.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(ReflectionHelpers.getField(service, "downloadId")));
        assertEquals("http://127.0.0.1/fly.apk", request.getUri().toString());
        // The destination must end in the public Download folder plus the given file name.
        assertTrue(request.getDestination().toString(), request.getDestination().toString().endsWith("/Download/fly.apk"));
    }
}
