/*
 * Holds the app's single push connection and turns its callbacks into Listener events and retries.
 * Every open, close or error of the current PushClient reaches this object. It passes the event on
 * and, after a close or a qualifying error, calls scheduleReconnect. A retry runs on a Timer
 * thread after a delay that grows by baseDelay per attempt, up to maxDelay, and replaces the
 * client with a new one built from the same config. disconnect clears config and client, so later
 * reconnect attempts return at once until both are set again.
 */
package com.mivevio.parkcharge.service.push;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.NetworkUtils;
import com.mivevio.parkcharge.config.ServerConfig;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.ImageFileUtils;

import java.net.Proxy;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.java_websocket.handshake.ServerHandshake;

public class PushManager implements PushClient.PushListener {
    public static class ProxyConfig {
        private Proxy proxy;
    }

    public interface Listener {
        void onDisconnected();
        void onClose(int code, String reason, boolean remote);
        void onError(Exception e);
        void onMessage(ServerHandshake message);
    }

    private static final PushManager instance = new PushManager();

    private PushClient client;
    private PushClient.Config config;

    private Listener listener;

    private ProxyConfig proxyConfig;

    private Handler handler = new Handler(Looper.getMainLooper());

    private int baseDelay;
    private int maxDelay;

    private int maxRetries;
    private int retryCount;

    /**
     * Set while a retry task waits on the timer, so repeated close and error callbacks queue at
     * most one retry.
     */
    private AtomicBoolean retryScheduled = new AtomicBoolean(false);
    private Timer timer = new Timer();

    private PushManager() {

    }

    public static PushManager getInstance()  {
        return instance;
    }

    public void disconnect() {
        if (client != null) {
            client.close();
        }
        // Both are cleared, so any close callback arriving afterwards finds them null in
        // scheduleReconnect and does not reconnect.
        this.config = null;
        this.client = null;

        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * Builds a new PushClient from the stored config on every call, so config must be non-null.
     * The proxy is applied before connect() starts the socket.
     */
    synchronized private void connect() {
        client = new PushClient(config);
        client.setListener(this);
        if (proxyConfig != null && proxyConfig.proxy != null) {
            client.setProxy(proxyConfig.proxy);
        }
        client.connect();
    }

    public void scheduleReconnect() {
        log("try reconnect  " + retryCount + "times");
        if (config != null && client != null) {
            if (retryScheduled.get()) {
                return;
            }
            // check config is OK?
            log("config is OK! ");
            // 1. 检查网络是否正常
            if (!NetworkUtils.isConnected()) {
                log("network is unavailable! ");
                return;
            }
            log("network is OK! ");

            // 2. 使用代理且不允许重试时,不进行重试策略
            if (proxyConfig != null) {
                // With a proxy configured, a maxRetries of 0 turns retries off entirely.
                if (maxRetries == 0) {
                    return;
                }
            }
            // 3. 检查sever是否连接正常
            if (client.getState() == ConnectState.CONNECT_SUCCESS || client.getState() == ConnectState.CONNECTING) {
                // success do nothing
                log("sever is connected , finish this trying! ");
                return;
            }
            if (client.getState() == ConnectState.CONNECT_FAILURE) {
                // A negative maxRetries skips this limit, so retries continue without bound. With
                // maxRetries 3, the failure after the third retry stops here.
                if (retryCount >=  maxRetries && maxRetries >= 0) {
                    // over the limits
                    return;
                }
            } else {
                // A null state, before any callback has fired, also ends the attempt.
                return;
            }

            // 4. 计算尝试时常
            retryCount += 1;
            // Linear backoff capped at maxDelay, in milliseconds as Timer expects: with baseDelay
            // 2000 and maxDelay 10000, retries wait 2000, 4000, 6000, 8000, then 10000 ms each.
            long delay = baseDelay * retryCount > maxDelay ? maxDelay : baseDelay * retryCount;
            // A zero or negative product still yields a 1 ms delay.
            if (delay <= 0) {
                delay = 1;
            }
            log("try connect to push service after " + delay / 1000 +" seconds");
            retryScheduled.set(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cleared first so that a close or error from the new connection can schedule
                    // the next retry.
                    retryScheduled.set(false);
                    log("add retry task");
                    if (client != null && client.getState() != ConnectState.CONNECT_SUCCESS) {
                        log("try connect to push service ");
                        connect();
                    }
                }
            }, delay);
        }
    }

    @Override
    public void onMessage(ServerHandshake message) {
        // A completed handshake resets the count, so the backoff starts over from baseDelay.
        retryCount = 0;
        if (listener != null) {
            listener.onMessage(message);
        }

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (listener != null) {
            listener.onClose(code, reason, remote);
        }
        scheduleReconnect();
    }

    @Override
    public void onError(final Exception e) {
        // Errors while the client is still open, or after disconnect has nulled it, are ignored.
        // Only an error that left the socket closed is reported and retried.
        if (client == null || !client.isClosed()) {
            return;
        }
        if (listener != null) {
            listener.onError(e);
        }
        scheduleReconnect();
    }

    private void log(String content) {
        // Writes only when the local server is in use, passing a time-stamped line to a file named
        // after today's date.
        if (ServerConfig.useLocalServer) {
            String dateTime = DateTimeUtils.formatNow("HH:mm:ss");
            String fileName = DateTimeUtils.formatNow("yyyy-MM-dd");
            content = dateTime + ": " + content;
            ImageFileUtils.saveStringToFile(content, fileName + ".log");
        }
    }
}
