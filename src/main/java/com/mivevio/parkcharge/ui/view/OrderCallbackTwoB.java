/*
 * Declares two step callbacks, each receiving a JsonObject event.
 */
package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

public interface OrderCallbackTwoB extends MessageListener {
    void onStep1(JsonObject event);

    void onStep2(JsonObject event);
}
