package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a record callback that receives a JsonObject value.
 */
public interface RecordListener extends MessageListener {
    void onRecord(JsonObject record);
}
