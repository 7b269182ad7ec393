package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a text notify callback, distinct from onMessage, plus an open callback taking JsonObject.
 */
public interface NoticeListener extends MessageListener {
    void onNotify(String message);
    void onOpen(JsonObject obj);
}
