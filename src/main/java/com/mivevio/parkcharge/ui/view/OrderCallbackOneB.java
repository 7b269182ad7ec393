package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Single callback, numbered as step 3, receiving a JsonObject event.
 */
public interface OrderCallbackOneB extends MessageListener {

    void onStep3(JsonObject event);
}
