package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Listener with four ordered step callbacks, each receiving a JsonObject event.
 */
public interface OrderCallbackFour extends MessageListener {

    void onStep1(JsonObject event);

    void onStep2(JsonObject event);

    void onStep3(JsonObject event);

    void onStep4(JsonObject event);
}
