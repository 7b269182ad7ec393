package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Listener with two step callbacks, each receiving a JsonObject event.
 */
public interface OrderCallbackTwo extends MessageListener {
    void onStep1(JsonObject event);

    void onStep2(JsonObject event);
}
