/*
 * Declares five step callbacks, numbered two through six, each receiving a JsonObject event.
 */
package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

public interface OrderCallbackFiveB extends MessageListener {

    void onStep2(JsonObject event);

    void onStep3(JsonObject event);

    void onStep4(JsonObject event);

    void onStep5(JsonObject event);

    void onStep6(JsonObject event);

}
