package com.mivevio.parkcharge.service.push;

import android.support.annotation.WorkerThread;

import java.net.URI;
import java.util.Map;

import org.a.e.h;

@WorkerThread
public class PushClient extends org.a.a.a_2 {

    private PushListener listener;

    private ConnectState state;

    public PushClient(Config config) {
        super(config.uri, config.draft, config.headers, config.timeout);
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(h message) {
        // Receiving a message also marks the connection as up; state stays null until the first
        // callback.
        state = ConnectState.CONNECT_SUCCESS;
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void a(int code, String reason, boolean remote) {
        state = ConnectState.CONNECT_FAILURE;
        if (listener != null) {
            listener.onClose(code, reason, remote);
        }
    }

    @Override
    public void a(Exception e) {
        // State is set to failure only under this check, so some errors leave the previous state
        // in place.
        if (!i() || j()) {
            state = ConnectState.CONNECT_FAILURE;
        }
        if (listener != null) {
            listener.onError(e);
        }
    }

    public ConnectState getState() {
        return state;
    }

    public interface PushListener {
        void onClose(int code, String reason, boolean remote);
        void onError(Exception e);
        void onMessage(h message);
    }

    public static class Config {
        private URI uri;
        private org.a.b.a_2 draft;
        private Map<String, String> headers;
        private int timeout;
    }
}
