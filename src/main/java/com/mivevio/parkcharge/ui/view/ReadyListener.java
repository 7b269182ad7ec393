package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a ready callback that receives a JsonObject state value.
 */
public interface ReadyListener extends MessageListener {
    void onReady(JsonObject state);
}
