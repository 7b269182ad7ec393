package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a close callback that receives a JsonObject value.
 */
public interface CloseListener extends MessageListener {
    void onClose(JsonObject obj);
}
