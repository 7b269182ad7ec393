package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a single callback that receives a JsonObject state value.
 */
public interface VehicleListener extends MessageListener {
    void onVehicle(JsonObject state);
}
