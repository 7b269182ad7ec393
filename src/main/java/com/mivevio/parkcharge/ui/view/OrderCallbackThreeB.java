/*
 * Declares three step callbacks, numbered one to three, each handed a JsonObject result.
 */
package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

public interface OrderCallbackThreeB extends MessageListener {
    void onStep1(JsonObject result);

    void onStep2(JsonObject result);

    void onStep3(JsonObject result);

}
