/*
 * A long-running service that joins together MQTT push messages, a once-a-minute sync and a
 * repeating IP lookup. onCreate moves it to the foreground on API 26 and later. onStartCommand
 * sets up speech, the presenter, the repositories, a Timer that runs SyncTask, and a Handler chain
 * that runs IpFetchTask. It also registers with EventBus and connects MQTT. A successful connect
 * calls subscribeTopics, which fills the topic list that onMessageArrived uses as its allow-list.
 * SyncTask uploads the location and pending park records in batches through UploadTask. The
 * uploading flag keeps two batches from being in flight at once, and EventBus events trigger
 * subscribe, unsubscribe and reconnect.
 */
package com.mivevio.parkcharge.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.Location;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.bean.NetImageBean;
import com.mivevio.parkcharge.bean.SyncTaskBean;
import com.mivevio.parkcharge.bean.UploadBean;
import com.mivevio.parkcharge.bean.UploadCarInfo;
import com.mivevio.parkcharge.base.TaskExecutor;
import com.mivevio.parkcharge.component.mqtt.MqttClient;
import com.mivevio.parkcharge.component.speech.SpeechManager;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.config.ServerConfig;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.NotificationRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.CarInfo;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.FormRequestPresenter;
import com.mivevio.parkcharge.ui.activities.MessageCenterActivity;
import com.mivevio.parkcharge.ui.frg.RecordFragment;
import com.mivevio.parkcharge.ui.view.DetailListener;
import com.mivevio.parkcharge.ui.widget.NotificationPopup;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.DeviceUtil;
import com.mivevio.parkcharge.utils.ImageFileUtils;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.NotificationHelper;
import com.mivevio.parkcharge.utils.NumberFormatUtil;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreService extends Service implements MqttClient.MqttListener, DetailListener {

    /**
     * Created when the service is constructed, so its posts run on the looper of the thread that
     * built the service. It carries the IP lookup chain and the upload tips, and onDestroy clears
     * it.
     */
    private Handler handler = new Handler();
    private CarInfoRepository carInfoDao;
    private NotificationRepository messageDao;
    private TaskExecutor taskExecutor;
    /**
     * Replaced on every onStartCommand. The old Timer is cancelled first, so only one SyncTask
     * schedule is ever active.
     */
    private Timer timer;
    private SpeechManager ttsManager;
    //置为true时停止定时器
    private boolean timerStopped = false;
    /**
     * The most records one upload sends. hasPendingRecords uses the same limit.
     */
    private final int batchSize = 10;
    /**
     * Set when an UploadTask is constructed and cleared once a response body arrives or an
     * exception is caught. uploadPendingCars reads it to skip a tick while a batch is still in
     * flight.
     */
    private boolean uploading = false;
    private FormRequestPresenter dataReporter;
    private IpFetchTask ipTask;
    /**
     * 20,000 ms. It is both the first delay and the gap between IP lookups.
     */
    private final int ipFetchDelay = 20 * 1000;
    private boolean connected = false;

    /**
     * Kept parallel with qosList: entry i of qosList is the QoS for topics[i]. Both are appended
     * in subscribeTopics and cleared together in unsubscribeTopics.
     */
    private List<String> topics = new ArrayList<>();
    private List<Integer> qosList = new ArrayList<>();

    /**
     * Used only on API 24 and below. It is non-null while a popup is showing and reset to null
     * when the popup is dismissed.
     */
    private NotificationPopup tipDialog;

    String channelId = "com.mivevio.parkcharge";

    @Override
    public void onCreate() {
        super.onCreate();
        //创建并启动前台服务
        if (Build.VERSION.SDK_INT >= 26) {
            // Below API 26 the service is not moved to the foreground here and runs as an ordinary
            // started service.
            NotificationManager manager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);

            String name = "E停管家";
            // A channel with IMPORTANCE_NONE does not show its notifications, so the foreground
            // notification stays silent.
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_NONE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // 创建通知渠道
            manager.createNotificationChannel(channel);
            // 使用Notification创建Builder
            Notification notification = new NotificationCompat.Builder(this, channelId).setOngoing(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE).build();
            // 前台服务
            startForeground(11, notification);
        }
    }

    /**
     * Runs on every start request, not only the first, so the presenter and repositories are
     * rebuilt each time.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ttsManager = SpeechManager.getInstance();
        ttsManager.init();
        ipTask = new IpFetchTask();
        handler.postDelayed(ipTask, ipFetchDelay);
        dataReporter = new FormRequestPresenter(this);
        taskExecutor = TaskExecutor.getInstance();
        carInfoDao = new CarInfoRepository();
        messageDao = new NotificationRepository();
        // Cancelling and purging the previous Timer stops a repeated start from stacking a second
        // sync schedule.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        // The first run happens at once and then repeats every 60,000 ms. A Timer runs its tasks
        // on its own single background thread.
        timer.schedule(new SyncTask(), 0, 60000L);
        // EventBus throws if the same subscriber registers twice, so registration happens only on
        // the first start.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Does nothing if MQTT is already connected.
        connectMqtt();
        return super.onStartCommand(intent, flags, startId);
    }

    private void connectMqtt() {
        if (!MqttClient.getInstance().isConnected()) {
            // With no access token, the Android ID is stored into AppState.accessToken, so later
            // connects and other readers reuse that same value.
            AppState.accessToken = TextUtils.isEmpty(AppState.accessToken) ? DeviceUtil.getAndroidId(this) : AppState.accessToken;
            MqttClient.getInstance().connect(new MqttClient.MqttConfig(Utils.getApp(), ServerConfig.mqttHost, ServerConfig.mqttPort, AppState.accessToken)
                    .setPassword("your_mqtt_password")
                    .setUsername("your_mqtt_username")
                    .setConnectionTimeout(10)
                    .setKeepAliveInterval(60)
                    .setRetryInterval(5000L));
            // Callbacks from this client come back to this service. onConnectSuccess then starts
            // the topic subscription.
            MqttClient.getInstance().setListener(this);
        }
    }

    /**
     * 上传地理位置信息
     */
    private void uploadLocation() {
        // Does nothing when there is no current user or no location.
        Location loc = LocationManager.INSTANCE.getAddress();
        UserRepository ur = new UserRepository();
        UserInfo ui = ur.getCurrentUser();
        if (ui != null && loc != null) {
            // The plain parameter string feeds two things: the signed headers, and the encrypted
            // form body. So the header and the body always come from the same value.
            String sign = ParkApi.buildUploadLocationParams(ui.getUuid(), ui.getParentId(),
                    String.valueOf(loc.getLongitude()), String.valueOf(loc.getLatitude()),
                    loc.getAddress());
            String encrypted = ParkApi.encryptWithToken(sign);
            dataReporter.submit(ParkApi.buildSignedHeadersForAction(sign), ParkApi.buildFormBody(encrypted));
        }
    }

    /**
     * Writes only when useLocalServer is set. Each line starts with the time as HH:mm:ss and goes
     * to a file named after the day in yyyy-MM-dd form with a .log suffix.
     */
    private void writeLog(String message) {
        if (ServerConfig.useLocalServer) {
            ImageFileUtils.saveStringToFile(DateTimeUtils.formatNow("HH:mm:ss") + ": " + message, DateTimeUtils.formatNow("yyyy-MM-dd") + ".log");
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Must run on the main thread, which is why UploadTask posts through handler. Above API 24 it
     * shows a toast. At 24 and below it shows a popup, and a second call while that popup is open
     * only replaces its message.
     */
    private void showTip(String message) {
        if (Build.VERSION.SDK_INT > 24) {
            ToastUtils.showShort(message);
        } else {
            if (tipDialog == null) {
                tipDialog = new NotificationPopup(getApplication(), message);
                tipDialog.setOnBtnClickListener(view -> tipDialog.dismiss());
                tipDialog.setOnDismissListener(() -> tipDialog = null);
                tipDialog.show();
            } else {
                tipDialog.setMessage(message);
            }
        }
    }

    /**
     * Sends one batch of park records to the server and updates local storage based on the reply.
     */
    private class UploadTask implements Runnable {

        List<ParkRecord> cars;
        ParkInfo parkInfo;

        /**
         * Only a List reaches cars, and run reads only cars. The flag is set here on the caller's
         * thread, before the executor runs the task, so the next timer tick cannot queue a second
         * upload in between.
         */
        public <T> UploadTask(T entity) {
            if (entity instanceof List) {
                cars = (List) entity;
            } else if (entity instanceof ParkInfo) {
                parkInfo = (ParkInfo) entity;
            }
            uploading = true;
        }

        @Override
        public void run() {
            // A fresh client for each upload, with 60-second connect and read timeouts and retry
            // on connection failure.
            OkHttpClient client = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true).build();
            // Records become UploadCarInfo objects, are wrapped in an UploadBean and serialised to
            // JSON. The JSON is then put into the history-upload parameters; the headers are
            // signed from that plain string, while the body carries its encrypted form.
            List<UploadCarInfo> uploadCars = toUploadCarInfos(cars);
            UploadBean ub = new UploadBean();
            ub.setCarInfo(uploadCars);
            String data = JsonUtils.toJson(ub);
            LogUtils.i(data);
            String json = ParkApi.buildHistoryUploadParams(data);
            String encrypted = ParkApi.encryptWithToken(json);
            Request request = new Request.Builder().url(ServerConfig.parkActionUrl).headers(Headers.of(ParkApi.buildSignedHeaders(json, false))).post(ParkApi.buildFormBody(encrypted)).build();
            try {
                ResponseBody resp;
                // execute blocks this executor thread until the server replies.
                if ((resp = client.newCall(request).execute().body()) != null) {
                    String body;
                    if (!TextUtils.isEmpty(body = resp.string())) {
                        LogUtils.i(body);
                        // getString turns a boolean true into "true", so the check passes whether
                        // the server sends state as a boolean or as a string.
                        String success = new JSONObject(body).getString("state");
                        if ("true".equals(success)) {
                            uploading = false;
                            // On success the batch gets status 0 and deletePendingCars runs. The
                            // tip appears only when no records remain, so a backlog spread over
                            // several batches gives a single tip at the end.
                            carInfoDao.markUploadStatus(cars, 0);
                            carInfoDao.deletePendingCars();
                            if (!hasPendingRecords()) {
                                handler.post(() -> showTip(getString(R.string.upload_success_tip)));
                            }
                        } else {
                            ToastUtils.showShort(getString(R.string.upload_failure));
                        }
                    }
                    // Cleared after any non-null body, including a failure or an empty body, so
                    // the next tick can try again.
                    uploading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A network error, a JSON parse error or a missing state key all land here and
                // clear the flag.
                uploading = false;
            }

        }
    }

    @Override
    public void onConnectSuccess(IMqttToken asyncActionToken) {
        // Runs on every successful connect, reconnects included.
        subscribeTopics();
    }

    @Override
    public void onConnectFailure(IMqttToken asyncActionToken, Throwable exception) {
        LogUtils.e(exception);
    }

    @Override
    public void onConnectionLost(Throwable cause) {
        LogUtils.e("MQTT SERVER CONNECT LOST !");
        LogUtils.e(cause);
    }

    @Override
    public void onMessageArrived(String topic, MqttMessage message) {
        byte[] msg = message.getPayload();
        // Decodes with the platform default charset, which is UTF-8 on Android.
        String str = new String(msg);
        LogUtils.e("MQTT messageArrived: " + str);
        LogUtils.e("TOPIC: " + topic);
        // Messages are dropped while no topics are recorded, for example after unsubscribeTopics
        // has cleared the list.
        if (TextUtils.isEmpty(topic) || topics.size() == 0)
            return;// 如果主题为空或者支持的主题列表为空，则不接收消息
        boolean containsTopic = false;
        // An exact string match against the subscribed topics. Any other topic is ignored.
        for (String t : topics) {
            if (t.equals(topic)) {
                containsTopic = true;
                break;
            }
        }
        if (!containsTopic) return;
        // Set before the payload is checked, so even an empty or malformed message on a subscribed
        // topic marks the record list for refresh.
        RecordFragment.needsRefresh = true;
        writeLog(str);
        if (TextUtils.isEmpty(str)) return;//空消息无意义
        String plateNo = "";
        String pType = "";
        int isPlay = 0;
        // JSON keys are mapped onto CarInfo fields with different names: type to ownerName, title
        // to color and plateNo, content to carNo and pType, url to ownerPhone, the result object's
        // JSON text to parkZoneName, grade to carType, and the parsed time to exitTime.
        try {
            CarInfo carinfo = new CarInfo();
            JSONObject jo;
            jo = new JSONObject(str);
            carinfo.setOwnerName(jo.getString("type"));
            plateNo = jo.getString("title");
            carinfo.setColor(plateNo);
            pType = jo.getString("content");
            carinfo.setCarNo(pType);
            carinfo.setOwnerPhone(jo.getString("url"));
            JSONObject result = jo.getJSONObject("result");
            carinfo.setParkZoneName(result.toString());
            carinfo.setCarType(jo.getInt("grade"));
            long time = DateTimeUtils.parseDateTime(jo.getString("time"));
            carinfo.setExitTime(time);
            carinfo.setUploaded(false);
            // A message with the same title value and time as a stored notification returns here.
            // It is then neither stored, notified nor spoken.
            int count = messageDao.listNotificationsByPlateAndTime(plateNo, carinfo.getExitTime()).size();
            if (count > 0) return;//如果消息有重复则不入库

            jo.getString("title");
            jo.getString("type");
            // Read after the duplicate check. If the key is missing an exception is thrown, isPlay
            // stays 0 and nothing is spoken.
            isPlay = jo.getInt("isplay");


            // source is optional; when it is absent, parkSpaceName is left unset.
            if (jo.has("source")) {
                carinfo.setParkSpaceName(jo.getString("source"));
            }
            messageDao.insertNotification(carinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, MessageCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every notification shares request code 0, so FLAG_UPDATE_CURRENT reuses one
        // PendingIntent that opens MessageCenterActivity. Android 12 and later require a
        // mutability flag, and FLAG_IMMUTABLE provides it.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A random id from 0 to 999 lets successive notifications stack instead of replacing each
        // other. Two messages that draw the same id replace one another.
        NotificationHelper.showNotification(this, plateNo, pType, new Random().nextInt(1000), pIntent);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.ACTION_RECEIVE_PUSH_MESSAGE));
        // Speech needs both isplay equal to 1 in the message and the "tts" preference, which
        // defaults to false. The plate text is passed through NumberFormatUtil.spaceBetweenChars
        // before it is spoken.
        boolean playPref = PreferenceUtil.getBoolean2("tts", false);
        if (isPlay == 1 && playPref)
            ttsManager.speak(NumberFormatUtil.spaceBetweenChars(plateNo));

    }

    @Override
    public void onDeliveryComplete(IMqttDeliveryToken token) {
        LogUtils.e("MQTT messageArrived: + deliveryComplete");
    }

    @Override
    public void onSubscribeSuccess(IMqttToken asyncActionToken) {

    }

    @Override
    public void onSubscribeFailure(IMqttToken asyncActionToken, Throwable exception) {

    }

    @Override
    public void onUnsubscribeSuccess(IMqttToken asyncActionToken) {
        for (String s : asyncActionToken.getTopics()) {
            LogUtils.e(s + " MQTT subscribe success");
        }
    }

    @Override
    public void onUnsubscribeFailure(IMqttToken asyncActionToken, Throwable exception) {
        for (String s : asyncActionToken.getTopics()) {
            LogUtils.e(s + " MQTT subscribe failure");
        }
    }

    /**
     * Runs on the Timer thread once a minute.
     */
    class SyncTask extends TimerTask {

        @Override
        public void run() {
            // Cancelling stops future runs, but the current run still finishes.
            if (timerStopped) timer.cancel();
            // All of the sync work is skipped while the device reports no connection.
            if (NetworkUtils.isConnected()) {
                // The ping check goes to the executor because isAvailableByPing blocks.
                taskExecutor.execute(new NetworkCheckTask());
                uploadLocation();
                uploadPendingCars();
                new UserRepository().getCurrentUser();
            }
        }
    }

    /**
     * Starts at most one batch per tick. For example, 25 waiting records go up as 10, 10 and 5
     * over three ticks, provided each upload finishes before the next tick.
     */
    private void uploadPendingCars() {
        SyncTaskBean task = new SyncTaskBean();
        List<ParkRecord> cars = carInfoDao.listUploadedCars(batchSize);
        // hasPendingRecords queries the repository a second time, separately from the list just
        // fetched.
        if (hasPendingRecords() && !uploading) {
            task.setCarInfoList(cars);
            taskExecutor.execute(new UploadTask(cars));
        }
    }

    /**
     * True when the same batch-limited query returns at least one record.
     */
    private boolean hasPendingRecords() {
        return carInfoDao.listUploadedCars(batchSize).size() > 0;
    }

    private List<UploadCarInfo> toUploadCarInfos(List<ParkRecord> cars) {
        List<UploadCarInfo> uploadCarInfos = new ArrayList<>();
        UserRepository ur = new UserRepository();
        ParkInfoRepository pr = new ParkInfoRepository();
        // An empty input returns an empty list. The repositories are created before this check.
        if (cars.size() == 0) return uploadCarInfos;
        for (ParkRecord c : cars) {
            UploadCarInfo carInfo = new UploadCarInfo();
            carInfo.setId(c.getCarInfoUUID());
            carInfo.setCarNO(c.getCarNo());
            carInfo.setEnterT(DateTimeUtils.formatDateTimeStandard(c.getEnterTime()));
            long exitTime = c.getExitTime();
            // An exit time of zero or less counts as not exited and is sent as an empty string.
            carInfo.setExitT(exitTime > 0 ? DateTimeUtils.formatDateTimeStandard(exitTime) : "");
            carInfo.setPreAmount("" + c.getPrepaidAmount());
            carInfo.setCharge("" + c.getParkingCharge());
            carInfo.setParkZoneUUID("" + c.getParkZoneUUID());
            carInfo.setParkUUID(pr.getPark().getParkUUID());
            carInfo.setCarType("" + c.getCarType());
            carInfo.setState("" + c.getStatue());
            String enterMark = c.getEnterMark();
            // The marks and operator UUIDs below are all normalised the same way: null or empty
            // becomes "".
            enterMark = TextUtils.isEmpty(enterMark) ? "" : enterMark;
            carInfo.setEnterMark(enterMark);
            String exitMark = c.getExitMark();
            exitMark = TextUtils.isEmpty(exitMark) ? "" : exitMark;
            carInfo.setExitMark(exitMark);
            String enterOperatorUUID = c.getEnterOperatorUUID();
            enterOperatorUUID = TextUtils.isEmpty(enterOperatorUUID) ? "" : enterOperatorUUID;
            carInfo.setEnterOperatorUUID(enterOperatorUUID);
            String exitOperatorUUID = c.getExitOperatorUUID();
            exitOperatorUUID = TextUtils.isEmpty(exitOperatorUUID) ? "" : exitOperatorUUID;
            carInfo.setExitOperatorUUID(exitOperatorUUID);
            String img = c.getResPath();
            // An image is attached only for records that have not exited and whose file exists.
            // The name sent is the text after the last "/": for example, /a/b/c.jpg gives c.jpg,
            // and a path without "/" is sent whole.
            if (ImageFileUtils.fileExists(img) && exitTime <= 0) {
                List<NetImageBean> images = new ArrayList<>();
                images.add(new NetImageBean(ImageFileUtils.bitmapToUrlEncodedBase64(img),
                        img.substring(img.lastIndexOf("/") + 1, img.length())));
                carInfo.setImg(JsonUtils.listToJson(images));
            } else {
                carInfo.setImg("");
            }

            // The current user is looked up again for each record. Without one, the enter operator
            // UUID is used, already normalised to "" when absent.
            UserInfo currentUser = ur.getCurrentUser();
            if (currentUser != null)
                carInfo.setUserId(currentUser.getParentId());
            else
                carInfo.setUserId(carInfo.getEnterOperatorUUID());
            uploadCarInfos.add(carInfo);
        }
        return uploadCarInfos;
    }

    /**
     * Runs on handler, but the request is enqueued, so the response is handled on an OkHttp thread
     * and the calling thread never waits.
     */
    private class IpFetchTask implements Runnable {

        @Override
        public void run() {
            new OkHttpClient().newCall(new Request.Builder().url(ServerConfig.ipLookupUrl).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody resp = response.body();
                    if (resp == null) return;
                    String body = resp.string();
                    String ipPattern = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                    Pattern pattern = Pattern.compile(ipPattern);
                    Matcher matcher = pattern.matcher(body);
                    if (matcher.find()) {
                        AppState.serverIp = matcher.group();
                        LogUtils.i(AppState.serverIp);
                    }
                }
            });
            // Reposted right after enqueueing, without waiting for the response, so a lookup
            // starts every 20 seconds whether or not the previous one has finished.
            handler.postDelayed(ipTask, ipFetchDelay);
        }
    }

    /**
     * Runs on the executor because the ping blocks. Each time it sends exactly one of two
     * broadcast actions.
     */
    private class NetworkCheckTask implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent();
            if (NetworkUtils.isAvailableByPing()) {
                intent.setAction("com.mivevio.parkCharge.netNormal");
                sendBroadcast(intent);
            } else {
                intent.setAction("com.mivevio.parkCharge.noNet");
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getMsgCode()) {
            case MessageEvent.SUBSCRIBE_TOPIC:
                // Appends topics without clearing the lists first; only UNSUBSCRIBE_TOPIC empties
                // them.
                subscribeTopics();
                LogUtils.i("MQTT SUBSCRIBE TOPIC");
                break;
            case MessageEvent.UNSUBSCRIBE_TOPIC:
                unsubscribeTopics();
                LogUtils.i("MQTT UNSSUBSCRIBE TOPIC");
                break;
            case MessageEvent.CONNECT_MQTT:
                //掉线重连
                connectMqtt();
                break;
            case MessageEvent.NETWORK_DISCONNECTED:
                // Only logs this event.
                LogUtils.i("Fragment EventBUS detected network disconnected");
                break;
        }
    }

    /**
     * Builds the topic list: the current user's UUID first, if there is a user, then every park
     * zone UUID, all at QoS 2.
     */
    private void subscribeTopics() {

        UserRepository ur = new UserRepository();
        UserInfo ui = ur.getCurrentUser();
        ParkZoneRepository pr = new ParkZoneRepository();
        List<ParkZoneInfo> pzs = pr.listParkZones();
        if (ui != null) {
            topics.add(ui.getUuid());
            qosList.add(2);
        }
        for (ParkZoneInfo pz : pzs) {
            topics.add(pz.getParkZoneUUID());
            qosList.add(2);
        }
        try {
            // Nothing is subscribed when there is neither a user nor any park zone.
            if (topics.size() > 0) {
                String[] ts = topics.toArray(new String[topics.size()]);
                Integer[] qosArray = qosList.toArray(new Integer[qosList.size()]);
                // Converts the boxed QoS list into the int[] that subscribe takes.
                int[] qi = new int[qosArray.length];
                for (int i = 0; i < qosArray.length; i++) {
                    qi[i] = qosArray[i];
                }

                MqttClient.getInstance().subscribe(ts, qi, null);
            }
        } catch (MqttException exp) {
            exp.printStackTrace();
        }
    }

    private void unsubscribeTopics() {
        String[] ts;
        try {
            //退订所有已订阅的topic
            ts = topics.toArray(new String[topics.size()]);
            // The unsubscribe call is skipped when there is nothing to remove.
            if (ts.length > 0)
                MqttClient.getInstance().unsubscribe(ts);
        } catch (MqttException exp) {
            exp.printStackTrace();
        }
        // The lists are cleared even if unsubscribe throws. onMessageArrived then drops every
        // message until the next subscribe.
        qosList.clear();
        topics.clear();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus first so no event reaches a destroyed service.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // A null token removes every pending post, including the next IP lookup and any queued
        // tips.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetail(JsonObject r) {

    }

    @Override
    public void onMessage(String message) {

    }
}
