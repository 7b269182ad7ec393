/*
 * Drives a printer reached through a bound Android service over AIDL, as a single shared instance.
 * bind starts and binds the service. The ServiceConnection callbacks then store the remote
 * interface, set the connection state and notify the listener. print forwards items to the remote
 * service only while connected. The service handle and config are static, so setConfig must run
 * before bind, unbind or reconnect. unbind sets the state to UNAVAILABLE, which makes a later
 * onServiceDisconnected report the service as unavailable instead of considering a retry.
 */
package com.mivevio.parkcharge.component.print;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.smartdevice.aidl.SmartDeviceService;
import com.mivevio.parkcharge.config.DataSettings;

import java.util.List;

public class AidlPrinter implements PrinterDriver {

    /**
     * Created eagerly; the private constructor keeps other code from making another instance.
     */
    private static final AidlPrinter instance = new AidlPrinter();
    /**
     * Main-looper handler used to post delayed reconnects from the disconnect callback.
     */
    private static final Handler     mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Remote interface from the last connection; null before the first connect, after unbind, and
     * after an unavailable disconnect.
     */
    private static SmartDeviceService aidlService;
    private static AidlConfig         config;

    /**
     * Starts null, so getState returns null until a connect callback or unbind sets it.
     */
    private ConnectState state;
    /**
     * Counts reconnects scheduled since the last successful connection; onServiceConnected resets
     * it to 0, and it is compared against config.maxRetries.
     */
    private int          retryCount = 0;
    private AidlListener listener;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Any state other than UNAVAILABLE means the drop did not follow unbind, so the
            // listener is told of a disconnect and a retry may be scheduled.
            if (state != ConnectState.UNAVAILABLE) {
                if (listener != null) {
                    listener.onAidlDisconnected();
                }
                if (aidlService != null) {
                    // A retry needs a non-null handle, retries enabled and fewer than maxRetries
                    // attempts so far; the state becomes CONNECTING at once and reconnect runs
                    // retryDelay ms later on the main thread. With maxRetries 3, a fourth drop in
                    // a row schedules nothing.
                    if (config.retryEnabled) {
                        if (retryCount < config.maxRetries) {
                            mainHandler.postDelayed(() -> reconnect(), config.retryDelay);
                            state = ConnectState.CONNECTING;
                            retryCount++;
                        }
                    }
                }
            } else {
                if (listener != null) {
                    listener.onAidlUnavailable();
                }
                aidlService = null;
                state = ConnectState.DISCONNECTED;
            }

            LogUtils.i("aidl service disConnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL proxy; print can reach the service from here on.
            aidlService = SmartDeviceService.Stub.asInterface(service);
            state = ConnectState.CONNECTED;
            retryCount = 0;
            if (listener != null) {
                listener.onAidlConnected();
            }

            // getStatus is stored in DataSettings.environment for other code to read. A
            // RemoteException is only printed and leaves the state CONNECTED.
            try {
                DataSettings.environment = aidlService.getStatus();
                aidlService.hasFlag(8);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }

            LogUtils.i("aidl service connected");

        }
    };

    private AidlPrinter() {

    }

    public static AidlPrinter getInstance() {
        return instance;
    }

    public AidlPrinter setConfig(AidlConfig config) {
        AidlPrinter.config = config;
        return this;
    }

    @Override
    public void bind() {
        Intent intent = new Intent();
        // Package plus action make the Intent explicit. startService before bindService keeps the
        // service running as a started service, not only while bound.
        intent.setPackage("com.smartdevice.aidl");
        intent.setAction("com.mivevio.aidl.all");
        config.app.startService(intent);
        config.app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbind() {
        // Set before the null check, so the state is UNAVAILABLE even if no connection was ever
        // made.
        state = ConnectState.UNAVAILABLE;
        if (aidlService != null) {
            config.app.unbindService(serviceConnection);
            aidlService = null;
        }
    }

    public void reconnect() {
        // A live connection is released first; in any other state bind is simply called again.
        if (state == ConnectState.CONNECTED && aidlService != null) {
            unbind();
        }
        bind();
    }

    @Override
    @WorkerThread
    public void print(List<PrintItem> list) throws RemoteException {
        // When not connected, the list is skipped without any signal, so callers must check
        // getState themselves. A RemoteException propagates to the caller.
        if (state == ConnectState.CONNECTED && aidlService != null) {
            for (PrintItem item : list) {
                switch (item.getType()) {
                    // A type 1 item's bitmap is recycled right after sending, so the same item
                    // cannot be printed again. Types other than 1 and 2 are ignored.
                    case 1:
                        aidlService.print(item.getBitmap());
                        item.getBitmap().recycle();
                        break;
                    case 2:
                        String content = item.getText();
                        // Null or empty text is not sent.
                        if (!TextUtils.isEmpty(content)) {
                            aidlService.drawText(content,
                                    item.getAlign(),
                                    item.getSize(),
                                    item.getSpacing());
                        }
                        break;
                }
            }
        }
    }

    @Override
    public ConnectState getState() {
        return state;
    }

    public AidlPrinter setListener(AidlListener listener) {
        this.listener = listener;
        return this;
    }

    public interface AidlListener {
        void onAidlConnected();

        void onAidlDisconnected();

        void onAidlUnavailable();
    }

    /**
     * Only the constructor assigns a field, so retryDelay and maxRetries stay 0 and retryEnabled
     * stays false. This means onServiceDisconnected never schedules a retry with such a config.
     */
    public static class AidlConfig {
        private Application app;
        private long        retryDelay;
        private int         maxRetries;
        private boolean     retryEnabled;

        public AidlConfig(Application app) {
            this.app = app;
        }
    }

}
