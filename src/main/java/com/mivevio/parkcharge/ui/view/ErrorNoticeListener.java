package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds an error notice callback that receives a JsonObject value.
 */
public interface ErrorNoticeListener extends MessageListener {
    void onNoticeError(JsonObject obj);
}
