package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a timeout callback that receives a JsonObject value.
 */
public interface TimeoutListener extends MessageListener {
    void onTimeout(JsonObject timout);
}
