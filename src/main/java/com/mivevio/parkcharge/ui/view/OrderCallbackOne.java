package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Listener with a single step callback receiving a JsonObject event.
 */
public interface OrderCallbackOne extends MessageListener {
    void onStep1(JsonObject event);
}
