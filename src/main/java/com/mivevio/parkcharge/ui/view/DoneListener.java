package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a done callback that receives a JsonObject time value.
 */
public interface DoneListener extends MessageListener {
    void onDone(JsonObject time);
}
