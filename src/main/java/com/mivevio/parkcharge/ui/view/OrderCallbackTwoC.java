/*
 * Declares two step callbacks, each receiving a JsonObject result.
 */
package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

public interface OrderCallbackTwoC extends MessageListener {
    void onStep1(JsonObject result);

    void onStep2(JsonObject result);
}
