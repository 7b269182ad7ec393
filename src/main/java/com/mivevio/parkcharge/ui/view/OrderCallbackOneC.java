/*
 * Declares a single step-one callback that receives a JsonObject event.
 */
package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

public interface OrderCallbackOneC extends MessageListener {

    void onStep1(JsonObject event);
}
