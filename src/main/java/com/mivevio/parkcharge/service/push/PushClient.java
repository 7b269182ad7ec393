/*
 * Wraps a Java-WebSocket client so that its lifecycle callbacks update a ConnectState and are
 * passed on to one PushListener. Opening the socket records success and hands the server handshake
 * to the listener's onMessage. Closing records failure. An error records failure only when the
 * socket is not open or is already closed. Text frames are dropped.
 */
package com.mivevio.parkcharge.service.push;

import android.support.annotation.WorkerThread;

import java.net.URI;
import java.util.Map;

import org.java_websocket.handshake.ServerHandshake;

@WorkerThread
public class PushClient extends org.java_websocket.client.WebSocketClient {

    private PushListener listener;

    /**
     * Stays null until the first open, close or error callback, since nothing here sets it
     * earlier.
     */
    private ConnectState state;

    /**
     * All four connection settings come from Config; its private fields can be read here because
     * Config is nested in this class.
     */
    public PushClient(Config config) {
        super(config.uri, config.draft, config.headers, config.timeout);
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOpen(ServerHandshake message) {
        state = ConnectState.CONNECT_SUCCESS;
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        state = ConnectState.CONNECT_FAILURE;
        if (listener != null) {
            listener.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception e) {
        if (!isOpen() || isClosed()) {
            state = ConnectState.CONNECT_FAILURE;
        }
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onMessage(String message) {
        // No listener takes text frames; PushListener.onMessage gets the handshake (onOpen).
    }

    public ConnectState getState() {
        return state;
    }

    public interface PushListener {
        void onClose(int code, String reason, boolean remote);
        void onError(Exception e);
        void onMessage(ServerHandshake message);
    }

    public static class Config {
        private URI uri;
        private org.java_websocket.drafts.Draft draft;
        private Map<String, String> headers;
        private int timeout;
    }
}
