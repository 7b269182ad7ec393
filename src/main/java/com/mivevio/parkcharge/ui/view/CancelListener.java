package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a cancel callback that receives a JsonObject value.
 */
public interface CancelListener extends MessageListener {
    void onCancel(JsonObject obj);
}
