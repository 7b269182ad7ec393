package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Listener with three step callbacks, each receiving a JsonObject result.
 */
public interface OrderCallbackThree extends MessageListener {
    void onStep1(JsonObject result);

    void onStep2(JsonObject result);

    void onStep3(JsonObject result);

}
