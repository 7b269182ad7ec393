package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a select callback that receives a JsonObject info value.
 */
public interface SelectListener extends MessageListener {
    void onSelect(JsonObject info);
}
