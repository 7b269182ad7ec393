package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds separate start and stop callbacks, each receiving a JsonObject time.
 */
public interface StartStopListener extends MessageListener {
    void onStart(JsonObject time);
    void onStop(JsonObject time);
}
