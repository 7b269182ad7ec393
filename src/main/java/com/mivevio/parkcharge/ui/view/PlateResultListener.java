package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a plate callback carrying a JsonObject result and a text message.
 */
public interface PlateResultListener extends MessageListener {
    void onPlateResult(JsonObject result, String message);
}
