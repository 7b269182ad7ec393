/*
 * Keeps one process-wide Paho MqttAndroidClient and relays its connect results, lost connections,
 * arriving messages, deliveries and subscribe outcomes to a single MqttListener. connect() takes
 * an MqttConfig and builds the connection options. It then either connects or, when already
 * connected, disconnects and reconnects with the new options. The underlying client is created by
 * the first connect() only, so later configs change the options but not the server address or
 * client id. Set the listener before connect(), since results arriving while it is null are
 * dropped.
 */
package com.mivevio.parkcharge.component.mqtt;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttClient implements IMqttActionListener, MqttCallback {
    private static final MqttClient instance = new MqttClient();
    /**
     * Static and created lazily in connect(); isConnected() treats null as not connected.
     */
    private static MqttAndroidClient client;
    private MqttConfig config;
    private boolean connecting = false;
    /**
     * new Handler() binds to the looper of the thread that creates it. The singleton is built when
     * the class loads, so the class must first be used on a thread with a Looper, or construction
     * throws.
     */
    private Handler handler = new Handler();
    private MqttListener listener;
    private int retryCount = 0;

    private MqttClient() {
    }

    public static MqttClient getInstance() {
        return instance;
    }

    /**
     * Synchronized so overlapping calls cannot both see client as null and create two clients.
     * Clean session is off, so the broker keeps this client id's session across reconnects, and
     * automatic reconnect is on. Username and password are applied only when non-empty. Exceptions
     * thrown directly by connect or disconnect are only logged and never reach the listener.
     */
    public synchronized void connect(MqttConfig _config) {
        this.config = _config;
        String serverURI = "tcp://" + config.host + ":" + config.port;
        final MqttConnectOptions options = new MqttConnectOptions();
        options.setConnectionTimeout(config.connectionTimeout);
        options.setKeepAliveInterval(config.keepAliveInterval);
        options.setAutomaticReconnect(true);
        options.setCleanSession(false);
        if (!TextUtils.isEmpty(config.username)) options.setUserName(config.username);
        if (!TextUtils.isEmpty(config.password)) options.setPassword(config.password.toCharArray());
        if (client == null) {
            LogUtils.i("CREATE CLIENT--->");
            client = new MqttAndroidClient(config.context, serverURI, config.clientId);
            client.setCallback(this);
        }

        try {
            if (!client.isConnected()) {
                LogUtils.i("CLIENT--->" + client);
                client.connect(options, null, this);
            } else {
                client.disconnect(null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        try {
                            client.connect(options, null, MqttClient.this);
                        } catch (MqttException e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        MqttClient.this.onFailure(asyncActionToken, exception);
                    }
                });
            }
        } catch (MqttException e) {
            LogUtils.e(e);
        }
    }

    public void subscribe(String[] topic, int[] qos, Object userContext) throws MqttException {
        // Returns silently when not connected or before any connect(), so the caller gets no
        // callback in that case.
        if (!isConnected() || config == null) return;
        client.subscribe(topic, qos, userContext, unsubscribeCallback);
    }

    public void unsubscribe(String[] topic) throws MqttException {
        if (!isConnected()) return;
        client.unsubscribe(topic);
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * Receives the result of the connect calls, which pass this object as their action listener.
     */
    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        retryCount = 0;
        if (listener != null) listener.onConnectSuccess(asyncActionToken);
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // Reads the client id from the token, so asyncActionToken must not be null here.
        LogUtils.e("ClientId:" + asyncActionToken.getClient().getClientId());
        LogUtils.e(exception);
        if (listener != null) listener.onConnectFailure(asyncActionToken, exception);
    }

    /**
     * These MqttCallback events arrive because connect() registered this object with setCallback.
     */
    @Override
    public void connectionLost(Throwable cause) {
        LogUtils.e(cause);
        if (listener != null) listener.onConnectionLost(cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        if (listener != null) listener.onMessageArrived(topic, message);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        if (listener != null) listener.onDeliveryComplete(token);
    }

    public void setListener(MqttListener listener) {
        this.listener = listener;
    }

    private IMqttActionListener unsubscribeCallback = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            if (listener != null) listener.onUnsubscribeSuccess(asyncActionToken);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            if (listener != null) listener.onUnsubscribeFailure(asyncActionToken, exception);
        }
    };
    private IMqttActionListener subscribeCallback = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            if (listener != null) listener.onSubscribeSuccess(asyncActionToken);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            if (listener != null) listener.onSubscribeFailure(asyncActionToken, exception);
        }
    };

    /**
     * Connection settings read by connect(); host and port are joined as text into the server URI.
     */
    public static class MqttConfig {
        private Context context;
        private String host;
        private String port;
        private String clientId;
        private String username;
        private String password;
        /**
         * Both values are in seconds, the unit MqttConnectOptions uses for the timeout and the
         * keep-alive.
         */
        private int connectionTimeout = 30;
        private int keepAliveInterval = 60;
        private long retryInterval = 3000L;
        private int qualityOfService = -1;

        public MqttConfig(Context context, String host, String port, String clientId) {
            this.host = host;
            this.port = port;
            this.clientId = clientId;
            // Keeps the application context, so the long-lived singleton does not hold on to an
            // activity passed in.
            this.context = context.getApplicationContext();
        }

        /**
         * Unlike connect(), which just skips empty credentials, these setters throw on null or
         * empty input.
         */
        public MqttConfig setUsername(String username) {
            if (TextUtils.isEmpty(username))
                throw new IllegalArgumentException("username not be null");
            this.username = username;
            return this;
        }

        public MqttConfig setPassword(String password) {
            if (TextUtils.isEmpty(password))
                throw new IllegalArgumentException("password not be null");
            this.password = password;
            return this;
        }

        public MqttConfig setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public MqttConfig setKeepAliveInterval(int keepAliveInterval) {
            this.keepAliveInterval = keepAliveInterval;
            return this;
        }

        public MqttConfig setRetryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

    }

    /**
     * Every callback is optional in effect: each forwarding call is skipped while no listener is
     * set.
     */
    public interface MqttListener {
        void onMessageArrived(String topic, MqttMessage message);

        void onConnectionLost(Throwable cause);

        void onDeliveryComplete(IMqttDeliveryToken token);

        void onConnectSuccess(IMqttToken asyncActionToken);

        void onConnectFailure(IMqttToken asyncActionToken, Throwable exception);

        void onSubscribeSuccess(IMqttToken asyncActionToken);

        void onSubscribeFailure(IMqttToken asyncActionToken, Throwable exception);

        void onUnsubscribeSuccess(IMqttToken asyncActionToken);

        void onUnsubscribeFailure(IMqttToken asyncActionToken, Throwable exception);

    }
}
